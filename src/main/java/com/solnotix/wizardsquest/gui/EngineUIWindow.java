/*
 * A base for game windows that stores the player and the engine controls and picks an integer
 * pixel scale for the current screen when it is built. findScale also sets deltaY, a bottom margin
 * that is only reserved on screens of at least 800x480 where the window would nearly fill the
 * height.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;

public abstract class EngineUIWindow extends UIWindow implements Disposable {
	
	protected Player player;
	protected Engine.Controls engineControls;
	
	public EngineUIWindow(Player player, Engine.Controls controls, int windowSizeX, int windowSizeY) {
		super(windowSizeX, windowSizeY);
		this.player = player;
		this.engineControls = controls;
		
		sizeScale = findScale(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}
	
	@Override
	protected int findScale(int sizeX, int sizeY) {
		// For example, at density 1 with a 200x120 window on an 800x480 screen, scale is 4 and no
		// height is left over (0 < 120), so deltaY becomes 60 and the result drops to min(4,
		// 420/120 = 3) = 3.
		int scale = Math.min(Math.max(sizeX / windowSizeX, 1), Math.max(sizeY / windowSizeY, 1));
		int referenceY = 480;
		int referenceX = 800;
		float referenceDensity = 1.0f;
		float myDensity = Gdx.graphics.getDensity();
		if (sizeX >= referenceX && sizeY >= referenceY && (sizeY - scale*windowSizeY) < (120 * myDensity)) {
			// keep a margin at the bottom when the window would nearly fill the screen height
			deltaY = (int)(60 * (myDensity/referenceDensity));
		}
		else {
			deltaY = 0;
		}
		return Math.min(Math.max(sizeX / windowSizeX, 1), Math.max((sizeY - deltaY) / windowSizeY, 1));
	}

	public void dispose() {
		
	}

}
