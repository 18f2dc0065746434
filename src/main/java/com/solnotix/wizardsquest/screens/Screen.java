/*
 * Abstract base for all screens. It holds the current Controls, which updateMainControls can
 * replace, and its own InputMultiplexer that windows add processors to. Subclasses implement the
 * lifecycle hooks.
 */
package com.solnotix.wizardsquest.screens;

import com.badlogic.gdx.InputMultiplexer;
import com.solnotix.wizardsquest.MainApplicationListener;

public abstract class Screen {


	/**
	 * A public flag that nothing in this class reads or sets.
	 */
	public boolean created = false;
	
	public Screen(MainApplicationListener.Controls mainControls) {
		this.mainControls = mainControls;
	}
	
	protected MainApplicationListener.Controls mainControls;
	
	public void updateMainControls(MainApplicationListener.Controls mainControls){
		this.mainControls = mainControls;
	}
	
	public abstract void create();
	public abstract void tick();
	public abstract void render();
	public abstract void renderUI();
	public abstract void pause();
	public abstract void resume();
	public abstract void dispose();
	public abstract void resize(int width, int height);
	
	/**
	 * Each screen gets its own multiplexer, so processors added by one screen's windows stay on
	 * that screen.
	 */
	protected InputMultiplexer inputMultiplexer = new InputMultiplexer();
	
	public InputMultiplexer getInputMultiplexer() {
		return inputMultiplexer;
	}
}
