/*
 * Screen shown after the game is won: it records an analytics page view when constructed, then in
 * create starts the menu music, shows a WonGameWindow and asks the platform to show a rating
 * request. Each tick keeps ads showing and forwards the tick to the window, which also draws the
 * UI, handles resizing and is disposed with the screen. Pause stops the music and resume restarts
 * it.
 */
package com.solnotix.wizardsquest.screens;

import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.gui.WonGameWindow;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;

public class WonGameScreen extends Screen {
	private WonGameWindow menu;

	public WonGameScreen(MainApplicationListener.Controls mainControls) {
		super(mainControls);
		GoogleAnalyticsHandler.getClient().trackPageView(this.getClass().getSimpleName());
	}

	@Override
	public void create() {

		mainControls.playMenuMusic();

		menu = new WonGameWindow(this, mainControls);
		menu.setVisibility(true);
		PlatformSpecificControlsHandler.getClient().showRatingRequest();
	}

	@Override
	public void render() {

	}

	@Override
	public void tick() {
		PlatformSpecificControlsHandler.getClient().showAds(true, false);
		menu.tick();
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

	/**
	 * create must have run first, because menu is only assigned there.
	 */
	@Override
	public void dispose() {
		menu.dispose();
	}

	@Override
	public void updateMainControls(MainApplicationListener.Controls mainControls) {
		super.updateMainControls(mainControls);
	}

	@Override
	public void resize(int width, int height) {
		menu.resize(width, height);
	}
}
