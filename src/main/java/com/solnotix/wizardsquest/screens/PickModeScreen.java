/*
 * Screen wrapping a single PickModeWindow. Each create builds a new window and makes it visible,
 * and the other calls forward to it. Pause stops the music and resume restarts menu music. tick,
 * renderUI, resize and dispose need create to have run first.
 */
package com.solnotix.wizardsquest.screens;

import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.gui.PickModeWindow;

public class PickModeScreen extends Screen {

	private PickModeWindow menu;
	
	public PickModeScreen(MainApplicationListener.Controls controls) {
		super(controls);
		
	}
	
	@Override
	public void create() {
		// Each create replaces the window reference with a newly built one.
		menu = new PickModeWindow(this, mainControls);
		menu.setVisibility(true);
	}
	
	@Override
	public void tick() {
		menu.tick();
	}
	
	@Override
	public void render() {
		/* All rendering takes place in renderUI() */
	}

	@Override
	public void renderUI() {
		menu.renderUI();
	}
	
	@Override
	public void pause() {
		mainControls.stopMusic();
	}

	@Override
	public void resume() {
		mainControls.playMenuMusic();
	}

	@Override
	public void dispose() {
		menu.dispose();
	}
	
	@Override
	public void updateMainControls(MainApplicationListener.Controls controls){
		super.updateMainControls(controls);
	}

	@Override
	public void resize(int width, int height) {
		menu.resize(width, height);
	}

}
