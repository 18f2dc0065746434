/*
 * Shows the account and cloud-save page of the unified window. A row of swap buttons replaces the
 * parent's current fragment with another page. Sign-in and sign-out buttons and an overwrite/save
 * button are shown, hidden and relabelled on every render from the platform client's current
 * state. A progress bar shows completed goals against all goals, and those counts are read once
 * when the fragment is built. setInputHandler adds an input processor that consumes touches and
 * drags while visible, and dispose removes it.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.gui.popup.PersistentDataPopup;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.gui.support.GameProgressBar;
import com.solnotix.wizardsquest.gui.support.UnifiedWindowRenderer;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class GooglePlusUnifiedWindow extends UnifiedWindow.Fragment {

	/**
	 * All six regions come from one sheet, stacked down column 0. Normal up/down sit at y 26 and
	 * 41, premium at 56 and 75, and share at 94 and 112. Each region's size matches the base size
	 * its button class passes to GameButton.
	 */
	private static ManagedRegion textureNormalButtonUp = new ManagedRegion("buttons/buttons-rectangle", 0, 26, 42, 14);
	private static ManagedRegion textureNormalButtonDown = new ManagedRegion("buttons/buttons-rectangle", 0, 26 + 15, 42, 14);
	
	private static ManagedRegion texturePremiumButtonUp = new ManagedRegion("buttons/buttons-rectangle", 0, 26 + 15 * 2, 58, 18);
	private static ManagedRegion texturePremiumButtonDown = new ManagedRegion("buttons/buttons-rectangle", 0, 26 + 15 * 2 + 19, 58, 18);
	
	private static ManagedRegion textureShareButtonUp = new ManagedRegion("buttons/buttons-rectangle", 0, 26 + 15 * 2 + 19 * 2, 58, 18);
	private static ManagedRegion textureShareButtonDown = new ManagedRegion("buttons/buttons-rectangle", 0, 26 + 15 * 2 + 19 * 2 + 18, 58, 18);
	


	private NormalButton signOutButton;
	private NormalButton overwriteButton;
	private GooglePlusLogInButton signInButton;
	private GameProgressBar progressBar;

	
	private InputHandler inputHandler = new InputHandler();
	private int allGoals;
	private int completedGoals;
	
	public GooglePlusUnifiedWindow(UnifiedWindow parent, Player player, Engine.Controls engineControls) {
		super(parent, player, engineControls);
		
		// The swap buttons sit at x 0, 26, 52 and 110 on row 1. Each one builds a new fragment for
		// the parent, except inventory, which reuses the player's existing inventory object.
		this.handler.buttons.add(new UnifiedWindow.SwapButton(this, 0, 1, new Button.ButtonCallback() {
			@Override
			public void onClick() {
				parent.setFragment(new CharacterUnifiedWindow(parent, player, engineControls));
			}
		}));
		
		this.handler.buttons.add(new UnifiedWindow.SwapButton(this, 26, 1, new Button.ButtonCallback() {
			@Override
			public void onClick() {
				parent.setFragment(new SpellsUnifiedWindow(parent, player, engineControls));
			}
		}));
		this.handler.buttons.add(new UnifiedWindow.SwapButton(this, 26 + 26, 1, new Button.ButtonCallback() {
			@Override
			public void onClick() {
				parent.setFragment(player.getInventory());
			}
		}));
		
		this.handler.buttons.add(new UnifiedWindow.SwapButton(this, 110, 1, new Button.ButtonCallback() {
			@Override
			public void onClick() {
				parent.setFragment(new SocialUnifiedWindow(parent, player, engineControls));
			}
		}));
		
		
		// The label is empty, so what the button shows comes entirely from its two whole-texture
		// images.
		this.signInButton = new GooglePlusLogInButton(this, 84, 34, "", new Button.ButtonCallback() {
			@Override
			public void onClick() {
				PlatformSpecificControlsHandler.getClient().requestSignIn();
			}
		});
		this.handler.buttons.add(signInButton);
		
		this.signOutButton = new NormalButton(this, 23, 36, "Sign out", new Button.ButtonCallback() {
			@Override
			public void onClick() {
				PlatformSpecificControlsHandler.getClient().requestSignOut();
			}
		});
		this.handler.buttons.add(signOutButton);
		
		this.overwriteButton = new NormalButton(this, 136, 36, "Overwrite", new Button.ButtonCallback() {
			@Override
			public void onClick() {
				// A conflict means a cloud save exists and its persistentDataId differs from the
				// local one. In that case a popup asks for consent before the forced save;
				// otherwise the save is forced at once. renderUI uses the same test to pick the
				// button label, so the two must stay in step.
				if (PlatformSpecificControlsHandler.getClient().getCloudSave() != null && PlatformSpecificControlsHandler.getClient().getCloudSave().persistentDataId != PersistentData.get().persistentDataId) {
					parent.setPopup(new PersistentDataPopup(engineControls, player, PlatformSpecificControlsHandler.getClient().getCloudSave(), PersistentData.get(), new PersistentDataPopup.Callback() {
						@Override
						public void consent() {
							PlatformSpecificControlsHandler.getClient().doCloudSave(true);
						}
					}));
				}
				else {
					PlatformSpecificControlsHandler.getClient().doCloudSave(true);
				}
			}
		});
		this.handler.buttons.add(overwriteButton);
		
		
		this.progressBar = new GameProgressBar(this, 63, 56, 1f);
		
		// The goal counts are fixed at construction. Progress made while this fragment is open
		// appears only after a new fragment is built.
		allGoals = BuyPremiumWindow.getAllGoals();
		completedGoals = BuyPremiumWindow.getCompletedGoals();
	}
	
	@Override
	public void setInputHandler() {
		// The processor is registered here rather than in the constructor. Index 0 places it ahead
		// of existing processors, and dispose removes it again.
		engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
	}
	
	@Override
	public void resize(int w, int h) {
		super.resize(w, h);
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
		
		// The five icons are looked up fresh on each frame and passed, in tab order, to the shared
		// window renderer.
		TextureRegion[] regionList = new TextureRegion[5];
		regionList[0] = DrawableData.findTextureRegion("gui/gui-button-character");

		regionList[1] = DrawableData.findTextureRegion("gui/gui-icon-unified-spells");
		regionList[2] = DrawableData.findTextureRegion("gui/gui-button-backpack");
		regionList[3] = DrawableData.findTextureRegion("gui/gui-table-letter");
		regionList[4] = DrawableData.findTextureRegion("gui/gui-icon-social");
		
		UnifiedWindowRenderer.renderWindow(getWindowTopLeftX(), getWindowTopLeftY(), 5, 3, sizeScale, regionList);
		
		setFontScale();

		
		boolean signedIn = PlatformSpecificControlsHandler.getClient().isSignedIn();
		// The overwrite button is hidden again every frame. It becomes visible only when the
		// player is signed in and the cloud save has loaded, and it reads "Overwrite" on a
		// conflict and "Save now" otherwise.
		overwriteButton.hidden = true;
		if (signedIn) {
			RenderUtils.blitText("Logged in as " + PlatformSpecificControlsHandler.getClient().getPlayerDisplayName(), posX(43), posY(40 - 8), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.TOP);
			
			if (PlatformSpecificControlsHandler.getClient().isCloudSaveLoaded()) {
				
				if (PlatformSpecificControlsHandler.getClient().getCloudSave() != null && PlatformSpecificControlsHandler.getClient().getCloudSave().persistentDataId != PersistentData.get().persistentDataId) {
					RenderUtils.blitText("Current save is not cloud saved because of conflict.", posX(157), posY(40 - 8), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.TOP);
					overwriteButton.text = "Overwrite";
					overwriteButton.hidden = false;
				}
				else {
					RenderUtils.blitText("Save is successfully cloud saved every few minutes.", posX(157), posY(40 - 8), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.TOP);
					overwriteButton.text = "Save now";
					overwriteButton.hidden = false;
				}
				
				
			}
			else {
				// While the cloud save is still loading, this message wraps, centred, to a scaled
				// width of 137.
				DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "Loading cloud save from network.. If this takes a lot of time, something is wrong!", posX(86), posY(36 - 8), this.scale(137), Align.center, true);
			}
			
		}
		else {
			RenderUtils.blitText("Sign in to your Google account to unlock achievements and leaderboards.", posX(115), posY(40 - 8), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.TOP);
		}
		
		// Example: with 3 of 12 goals done, the bar is set to 0.25 and the text reads "Game
		// Completed 25%", since %.0f rounds to whole percent.
		progressBar.setCompletion((float) completedGoals / (float) allGoals);
		progressBar.setText("Game Completed " + String.format("%.0f", (float) completedGoals / (float) allGoals * 100f) + "%");
		progressBar.render();
		

		// The message wraps, centred, to a scaled width of 130 units.
		DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "Thank you for playing Dungeon Madness!\nWe hope you enjoy the game.\nIf you have a question, suggestion or a problem, please send us an email at:\nsupport@mail.example", posX(50), posY(80), this.scale(130), Align.center, true);
		
		
		// Both flags come from the same sign-in check, so exactly one of the sign-in and sign-out
		// buttons shows at any time.
		signInButton.hidden = PlatformSpecificControlsHandler.getClient().isSignedIn();
		
		signOutButton.hidden = !PlatformSpecificControlsHandler.getClient().isSignedIn();

		handler.render();
	}
	
	@Override
	public void dispose() {
		engineControls.getInputMultiplexer().removeProcessor(inputHandler);
	}
	
	private class InputHandler extends InputAdapter {
		@Override
	    public boolean touchDown (int screenX, int screenY, int pointer, int button) {
			if (visible == false) {
				return false;
			}
			// The handler's result is ignored and true is returned, so while visible this fragment
			// consumes every touch, even one that misses all buttons.
			handler.touchDown(screenX, screenY, pointer, button);
			return true;
		}
		
		@Override
	    public boolean touchUp (int screenX, int screenY, int pointer, int button) {
			if (visible == false) {
				return false;
			}
			
			handler.touchUp(screenX, screenY, pointer, button);
			return true;
		}
		
		  /**
		   * Drags are consumed while visible with no action, so processors behind this one never
		   * see them.
		   */
		  @Override
		  public boolean touchDragged (int screenX, int screenY, int pointer) {
		        if (visible == false) {
		            return false;
		        }
		        return true;
		  }
		  
		  
	}
	


	
	
	/**
	 * Each call wraps a whole texture in a new TextureRegion instead of using a shared
	 * ManagedRegion.
	 */
	public static class GooglePlusLogInButton extends GameButton {

		
		public GooglePlusLogInButton(UIWindow parent, int posx, int posy, String text, Button.ButtonCallback callback) {
			super(parent, posx, posy, 64, 16, text, callback);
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
	
	/**
	 * Uses a base size of 42x14, matching the normal-button regions.
	 */
	public static class NormalButton extends GameButton {
		
		
		
		public NormalButton(UIWindow parent, int posx, int posy, String text, Button.ButtonCallback callback) {
			super(parent, posx, posy, 42, 14, text, callback);
		}
	
		@Override
		protected TextureRegion getButtonManagedRegionUp() {
			return textureNormalButtonUp;
		}
	
		@Override
		protected TextureRegion getButtonManagedRegionDown() {
			return textureNormalButtonDown;
		}
	}
	
	/**
	 * Uses the share regions at a base size of 58x18; nothing in this class builds one.
	 */
	private static class ShareButton extends GameButton {
		
		public ShareButton(UIWindow parent, int posx, int posy, String text, Button.ButtonCallback callback) {
			super(parent, posx, posy, 58, 18, text, callback);
		}
	
		@Override
		protected TextureRegion getButtonManagedRegionUp() {
			return textureShareButtonUp;
		}
	
		@Override
		protected TextureRegion getButtonManagedRegionDown() {
			return textureShareButtonDown;
		}
	}
	
	/**
	 * Uses the premium regions at a base size of 58x18.
	 */
	public static class BuyPremiumButton extends GameButton {
		
		public BuyPremiumButton(UIWindow parent, int posx, int posy, String text, Button.ButtonCallback callback) {
			super(parent, posx, posy, 58, 18, text, callback);
		}
	
		@Override
		protected TextureRegion getButtonManagedRegionUp() {
			return texturePremiumButtonUp;
		}
	
		@Override
		protected TextureRegion getButtonManagedRegionDown() {
			return texturePremiumButtonDown;
		}
	}
	
	

	

}
