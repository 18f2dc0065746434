/*
 * Play submenu of the main menu: it starts or continues the saved game and, when the platform uses
 * Google Play Game Services, offers sign-in, sign-out and loading a cloud save. tick recomputes
 * button labels and visibility from the save and sign-in state on every frame, so the constructor
 * only creates and positions the buttons. Loading a cloud save over an existing local one goes
 * through a confirmation popup. This window ticks, renders, resizes and disposes that popup along
 * with itself.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.gui.popup.PersistentDataPopup;
import com.solnotix.wizardsquest.gui.popup.Popup;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.screens.MainGameScreen;
import com.solnotix.wizardsquest.screens.MainMenuScreen;
import com.solnotix.wizardsquest.screens.WonGameScreen;

public class PlayMenuWindow extends MainMenuScreen.MenuWindow {
	
	/**
	 * Created as a field initializer so it exists before the constructor adds it; tick replaces
	 * its "Play" label.
	 */
	private GameButton useFileButton = new MainMenuScreen.LargeMenuButton(this, 0, Y1, "Play", new Button.ButtonCallback() {

		@Override
		public void onClick() {
			// The level "FINISH" marks a completed game, so the won-game screen is shown instead
			// of the game.
			if (PersistentData.get().currentLevel.equals("FINISH")){
				mainControls.setScreen(new WonGameScreen(mainControls));
			} else {
				mainControls.setScreen(new MainGameScreen(mainControls));
			}
		}
	});

	private GameButton useCloudButton;
	private SignInButton signInButton;
	private GameButton signOutButton;

	public PlayMenuWindow(final MainMenuScreen owner, MainApplicationListener.Controls controls) {
		super(owner, controls);
		
		handler.buttons.add(useFileButton);
		
		if (PlatformSpecificControlsHandler.getClient().useGooglePlayGameServices()){
			
			useCloudButton = new MainMenuScreen.LargeMenuButton(this, 0, Y2, "Load from cloud save", new Button.ButtonCallback() {

				@Override
				public void onClick() {
					// With no local progress the cloud save is adopted directly; otherwise the
					// player must confirm in a popup.
					if (PersistentData.get().statsPack != null){
						// there is a save, ask first
						if (PlatformSpecificControlsHandler.getClient().getCloudSave() != null){
							// Any earlier popup is disposed first, so its input handler leaves the
							// multiplexer before the new one is added.
							if (popup != null){
								popup.dispose();
							}
							popup = new PersistentDataPopup(null, null, PersistentData.get(), PlatformSpecificControlsHandler.getClient().getCloudSave(), new PersistentDataPopup.Callback() {
								
								@Override
								public void consent() {
									PersistentData.setPersistentData(PlatformSpecificControlsHandler.getClient().getCloudSave());
								}
							}){
								// Overridden so that disposing the popup removes exactly the
								// handler added just below from the owner's multiplexer.
								public void dispose(){
									owner.getInputMultiplexer().removeProcessor(getInputHandler());
								}
							};
							// Index 0 gives the popup first claim on touches, ahead of this
							// window's buttons.
							owner.getInputMultiplexer().addProcessor(0, popup.getInputHandler());
						}
					} else {
						PersistentData.setPersistentData(PlatformSpecificControlsHandler.getClient().getCloudSave());
					}
				}
			});
			

			handler.buttons.add(useCloudButton);

			// Placed at Y3-8 and 32 tall, overlapping the sign-out button's slot; tick keeps
			// exactly one of the two visible.
			signInButton = new SignInButton(this, 0, Y3-8, "", new Button.ButtonCallback() {

				@Override
				public void onClick() {
					PlatformSpecificControlsHandler.getClient().requestSignIn();
				}
			});

			
			handler.buttons.add(signInButton);
			
			signOutButton = new MainMenuScreen.LargeMenuButton(this, 0, Y3, "Sign out", new Button.ButtonCallback() {

				@Override
				public void onClick() {
					PlatformSpecificControlsHandler.getClient().requestSignOut();
				}
			});

			handler.buttons.add(signOutButton);
		}
		
		handler.buttons.add(new MainMenuScreen.LargeMenuButton(this, 0, Y4, "Back", new Button.ButtonCallback() {

			@Override
			public void onClick() {

				owner.setWindow(new MainMenuWindow(owner, mainControls));
			}
		}));
	}

	/**
	 * Null until a cloud load needs confirmation; tick, renderUI, resize and dispose each check it
	 * for null.
	 */
	private Popup popup;
	
	@Override
	public void tick() {
		
		super.tick();

		// A null statsPack means no game has been started yet.
		if (PersistentData.get().statsPack == null){
			useFileButton.text = "New Game";
		} else {
			useFileButton.text = "Continue Game";
		}
		
		if (PlatformSpecificControlsHandler.getClient().useGooglePlayGameServices()){
			boolean isSignedIn = PlatformSpecificControlsHandler.getClient().isSignedIn();
			signInButton.hidden = isSignedIn;
			signOutButton.hidden = !isSignedIn;
			
			signOutButton.text = "Sign out from Google";
			// Hidden by default, then shown only when the player is signed in with a loaded,
			// non-null cloud save whose persistentDataId differs from the local one. This keeps an
			// identical save from being offered.
			useCloudButton.hidden = true;
			if (isSignedIn){
				if (useCloudButton != null){
					useCloudButton.hidden = 
							!PlatformSpecificControlsHandler.getClient().isCloudSaveLoaded()
							||
							PlatformSpecificControlsHandler.getClient().getCloudSave() == null 
							||
							PlatformSpecificControlsHandler.getClient().getCloudSave().persistentDataId == PersistentData.get().persistentDataId;
				}
			}
		}
		
		if (popup != null){
			popup.tick();
		}
	}

	@Override
	public void renderUI() {
		super.renderUI();

		if (PlatformSpecificControlsHandler.getClient().useGooglePlayGameServices()){
			setFontScale();
			if (PlatformSpecificControlsHandler.getClient().isSignedIn()){
				if (!PlatformSpecificControlsHandler.getClient().isCloudSaveLoaded()){
					// Starts left of the window at posX(-26) and wraps within scale(180); align 1
					// centres each line.
					DrawableData.getCurrentFont().draw(DrawableData.spriteBatch,
							"Fetching cloud save from network..",
							posX(-26), posY(Y2+10), scale(180), 1, true);

				}

			} else {
				DrawableData.getCurrentFont().draw(DrawableData.spriteBatch,
						"Log in to Google for cloud saves, achievements and leaderboards.",
						posX(-26), posY(Y2+8), scale(180), 1, true);
			}
		}
		
		// Drawn after the menu so that the popup appears on top of it.
		if (popup != null){
			popup.renderUI();
		}
	}

	public void resize(int sizeScaleX, int sizeScaleY){
		super.resize(sizeScaleX, sizeScaleY);

		if (popup != null){
			popup.resize(sizeScaleX, sizeScaleY);
		}
	}

	public void dispose(){
		super.dispose();

		if (popup != null){
			popup.dispose();
		}
	}


	/**
	 * Each getter wraps the whole of its sign-in texture in a new TextureRegion on every call; the
	 * button is 128 by 32.
	 */
	public static class SignInButton extends GameButton {

		public SignInButton(UIWindow window, int x, int y, String text, Button.ButtonCallback callback) {
			super(window, x, y, 128, 32, text, callback);
		}

		@Override
		protected TextureRegion getButtonManagedRegionUp() {
			return new TextureRegion(DrawableData.getTexture("gui/gplus-signin-up"));
		}

		@Override
		protected TextureRegion getButtonManagedRegionDown() {
			return new TextureRegion(DrawableData.getTexture("gui/gplus-signin-down"));
		}

	}

}
