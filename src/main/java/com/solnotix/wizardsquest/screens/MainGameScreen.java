/*
 * Game screen that forwards each lifecycle call to an Engine and handles music: game music plays
 * on create and resume and stops on pause. A page view is tracked on construction. The engine is
 * built on the first create and reused after that, so tick, render, renderUI, resize and dispose
 * need create to have run first.
 */
package com.solnotix.wizardsquest.screens;

import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.engine.Engine;

public class MainGameScreen extends Screen {

	private Engine engine;
	
	public MainGameScreen(MainApplicationListener.Controls controls) {
		super(controls);
		GoogleAnalyticsHandler.getClient().trackPageView(getClass().getSimpleName());
	}
	
	@Override
	public void create() {
		mainControls.playGameMusic();
		// Later create calls keep the existing engine and only call its create again.
		if(engine == null){
			engine = new Engine(this, mainControls);
		}
		engine.create();
	}

	@Override
	public void tick() {
		engine.tick();
	}

	@Override
	public void render() {
		engine.render();
	}
	
	@Override
	public void renderUI() {
		engine.renderUI();
	}

	@Override
	public void pause() {
		mainControls.stopMusic();
	}

	@Override
	public void resume() {
		mainControls.playGameMusic();
	}

	@Override
	public void dispose() {
		engine.dispose();
	}
	
	@Override
	public void updateMainControls(MainApplicationListener.Controls controls){
		super.updateMainControls(controls);
	}

	@Override
	public void resize(int width, int height) {
		engine.resize(width, height);
	}

}
