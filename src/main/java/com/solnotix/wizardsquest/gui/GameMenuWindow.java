/*
 * Builds and runs the in-game pause menu. The constructor puts a private input processor at the
 * front of the engine's input multiplexer and fills a ButtonHandler with five buttons: resume,
 * inventory, character, a sound toggle and exit to the main menu. Touches reach those buttons only
 * while the window is visible. renderUI draws a title and then the buttons. dispose must be called
 * to take the input processor back out of the multiplexer.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.screens.MainMenuScreen;
import com.solnotix.wizardsquest.util.RenderUtils;

public class GameMenuWindow extends EngineUIWindow implements Disposable {
	
	private ButtonHandler handler = new ButtonHandler();
	private MainMenuScreen.LargeMenuButton soundButton;
	
	private InputHandler inputHandler = new InputHandler();
	
	public GameMenuWindow(Player player, Engine.Controls engineControls) {
		super(player, engineControls, 128, 159);
		
		// Index 0 puts this processor ahead of those already registered, so it sees touches first.
		// Because it returns the handler's result, touches that hit no button fall through to the
		// processors behind it.
		engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
		
		// Positions are in unscaled window units. The rows sit at y 16, 53 (16*3+5), 90 (16*5+10)
		// and 127 (16*8-1). Inventory and Character share the 53 row, with Character at x 66.
		handler.buttons.add(new MainMenuScreen.LargeMenuButton(this, 0, 16, "Resume", new Button.ButtonCallback() {
			@Override
			public void onClick() {
				player.hideUI();
			}
		}));
		
		handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, 0, 16 * 3 + 5, "Inventory", new Button.ButtonCallback() {
			@Override
			public void onClick() {
				player.showInventory();
			}
		}));
		handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, 16 * 4 + 2, 16 * 3 + 5, "Character", new Button.ButtonCallback() {
			@Override
			public void onClick() {
				player.showCharacterWindow();
			}
		}));
		
		// The label is chosen once from the global flag here; after that the callback rewrites it
		// on every toggle. If sound is on when the menu is built, it reads "Turn Sound OFF".
		soundButton = new MainMenuScreen.LargeMenuButton(this, 0, 16 * 5 + 10, "Turn Sound " + ((SoundData.SOUND_IS_ON) ? "OFF" : "ON"), new Button.ButtonCallback() {
			@Override
			public void onClick() {
				if (SoundData.SOUND_IS_ON) {
					SoundData.SOUND_IS_ON = false;
					soundButton.text = "Turn Sound ON";
				}
				else {
					SoundData.SOUND_IS_ON = true;
					soundButton.text = "Turn Sound OFF";
				}
				
				// This runs in both branches after the flag has been flipped, so the music call
				// always sees the new value.
				engineControls.getMainControls().playGameMusic();
			}
		});
		handler.buttons.add(soundButton);
		handler.buttons.add(new MainMenuScreen.LargeMenuButton(this, 0, 16 * 8 - 1, "Exit To Menu", new Button.ButtonCallback() {
			@Override
			public void onClick() {
				// The game mode's exit hook runs before the engine leaves for the main menu.
				player.getGameMode().onExitGame();
				engineControls.goToMainMenu();
			}
		}));
	}
	
	@Override
	public void setVisibility(boolean t) {
		super.setVisibility(t);
		// Hiding resets the button handler's mouse state through clearMouse; showing the window
		// leaves that state as it is.
		if (t == false) {
			handler.clearMouse();
		}
	}
	
	@Override
	public void tick() {
		if (visible == false) {
			return;
		}
		
	}
	
	@Override
	public void renderUI() {
		if (visible == false) {
			return;
		}
		
		setFontScale();

		// The title is centred at half of the 128-unit window width, scaled by sizeScale. It is
		// bottom-aligned to the window's top edge, so it sits just above the window.
		RenderUtils.blitText("PAUSE MENU", getWindowTopLeftX() + sizeScale * (128 / 2), getWindowTopLeftY(), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
        
		handler.render();
		
		
	}
	
	@Override
	public void dispose() {
		engineControls.getInputMultiplexer().removeProcessor(inputHandler);
	}
	
	/**
	 * Returns false while hidden, so touches pass through to later processors instead of being
	 * swallowed.
	 */
	private class InputHandler extends InputAdapter {
		@Override
	    public boolean touchDown (int screenX, int screenY, int pointer, int button) {
			if (visible == false) {
				return false;
			}
			
			return handler.touchDown(screenX, screenY, pointer, button);
		}
		
		@Override
	    public boolean touchUp (int screenX, int screenY, int pointer, int button) {
			if (visible == false) {
				return false;
			}
			
			return handler.touchUp(screenX, screenY, pointer, button);
		}
	}

	@Override
	public void setFontScale() {
		setBigFontScale();
	}
	
}
