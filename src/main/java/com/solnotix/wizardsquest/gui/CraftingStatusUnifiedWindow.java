/*
 * Shows the player's current craft as a window fragment: the recipe, the time left as a progress
 * bar, the premium currency balance, and buttons to cancel, finish instantly for premium currency,
 * watch a rewarded video or redeem the result. Each frame, tick() reads the crafting core and
 * decides which buttons are shown and where the progress bar sits. renderUI() then draws the
 * frame, the texts and the buttons from the same core state. setInputHandler() puts the private
 * input handler at the front of the engine's input multiplexer, and dispose() takes it out again.
 * While the fragment is visible, that handler forwards touches to the shared button handler. The
 * nested button classes supply textures, and two of them draw their own icon-and-label layout.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.CraftingCore;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.crafting.Recipe;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.CraftingProgressBar;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.gui.support.IconButton;
import com.solnotix.wizardsquest.gui.support.UnifiedWindowRenderer;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.util.DateFormatter;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class CraftingStatusUnifiedWindow extends UnifiedWindow.Fragment {

	/**
	 * Shared static regions for every instance. The last two numbers match the sizes passed to the
	 * buttons that use them, for example 39 and 14 for BuyMoreButton.
	 */
	private static ManagedRegion textureButtonBuyMoreUp = new ManagedRegion("buttons/buttons-rectangle", 59, 40, 39, 14);
	private static ManagedRegion textureButtonBuyMoreDown = new ManagedRegion("buttons/buttons-rectangle", 59, 55, 39, 14);

	private static ManagedRegion textureButtonCancelUp = new ManagedRegion("buttons/buttons-square", 0, 53, 16, 16);
	private static ManagedRegion textureButtonCancelDown = new ManagedRegion("buttons/buttons-square", 17, 53, 16, 16);

	private static ManagedRegion textureButtonInstantFinishUp = new ManagedRegion("buttons/buttons-rectangle", 43, 0, 42, 18);
	private static ManagedRegion textureButtonInstantFinishDown = new ManagedRegion("buttons/buttons-rectangle", 43, 19, 42, 18);
	
	private static ManagedRegion textureButtonRewardedVideoUp = new ManagedRegion("buttons/buttons-rectangle", 0, 132, 62, 18);
	private static ManagedRegion textureButtonRewardedVideoDown = new ManagedRegion("buttons/buttons-rectangle", 0, 151, 62, 18);

	private static ManagedRegion textureButtonSquareUp = new ManagedRegion("buttons/buttons-square-14x14", 0, 0, 14, 14);
	private static ManagedRegion textureButtonSquareDown = new ManagedRegion("buttons/buttons-square-14x14", 15, 0, 14, 14);

	private static ManagedRegion textureCoinsWell = new ManagedRegion("gui/gui-unified-crafting", 0,  34, 54, 12);

	/**
	 * tick() moves posX between 53 and 63 depending on whether the cancel button at 161,47 is
	 * shown.
	 */
	private CraftingProgressBar progressBar = new CraftingProgressBar(this, 53, 47);
	private InputHandler inputHandler = new InputHandler();
	/**
	 * Fetched once in the constructor and read by the callbacks, tick() and renderUI().
	 */
	private CraftingCore craftingCore;

	/**
	 * Kept as fields so tick() can flip their hidden flags every frame.
	 */
	private InstantFinishButton instantFinishButton;
	private RewardedVideoButton rewardedVideoButton;
	private CancelButton cancelButton;
	private RedeemButton redeemButton;

	public CraftingStatusUnifiedWindow(UnifiedWindow parent, final Player player, final Engine.Controls controls) {
		super(parent, player, controls);
		craftingCore = player.getCrafting();

		// swap button
		handler.buttons.add(new UnifiedWindow.SwapButton(this, 0,  1, new Button.ButtonCallback() {

			public void onClick() {
				parent.setFragment(null);
			}
			
		}));
		
		// Placed at 94,96, the same spot as redeemButton. tick() never unhides both at once, so
		// they never overlap.
		instantFinishButton = new InstantFinishButton(this, 94, 96, "Finish", new Button.ButtonCallback() {
			public void onClick() {
				// The cost is recomputed from the time left when the click happens. The purchase
				// goes ahead only if a craft is still running and the balance covers the cost;
				// otherwise the click does nothing.
				int instantCost = Recipe.getInstantCost(craftingCore.getCraftTimeLeft());
				if (craftingCore.isCrafting() && player.getStatsPack().getPremiumCurrency() >= instantCost) {
					GoogleAnalyticsHandler.getClient().trackEvent("In-App", "Instant Craft Finish", craftingCore.getCraftingRecipe().getEnumKey().name(), instantCost);
					// The currency is taken from the player first, and the same cost is then
					// passed to the core's instant finish.
					player.substractPremiumCurrency(instantCost);
					craftingCore.instantFinishCraft(instantCost);
				}
			}
		});
		handler.buttons.add(instantFinishButton);
		
		rewardedVideoButton = new RewardedVideoButton(this, 28, 96, "Watch video", new Button.ButtonCallback() {
			public void onClick() {
				GoogleAnalyticsHandler.getClient().trackEvent("Rewarded Video", "Clicked", "Clicked", 0);
				// Nothing is granted here. The callback only tracks the click and asks the
				// platform client for a video.
				PlatformSpecificControlsHandler.getClient().requestRewardedVideo();
			}
		});
		handler.buttons.add(rewardedVideoButton);
		
		cancelButton = new CancelButton(this, 161, 47, "", new Button.ButtonCallback() {
			public void onClick() {
				// The fragment is hidden only if the core reports the cancel succeeded. This is
				// unlike swap and redeem, which clear the parent's fragment.
				if (craftingCore.cancel(player))
					setVisibility(false);
			}
		});
		handler.buttons.add(cancelButton);
		
		redeemButton = new RedeemButton(this, 94, 96, "Redeem item", new Button.ButtonCallback() {
			public void onClick() {
				// If redeem returns false, the fragment stays as it is.
				if (craftingCore.redeem(player)) {
					parent.setFragment(null);
				}
			}
		});
		handler.buttons.add(redeemButton);
		
	}

	@Override
	public void setInputHandler() {
		// Inserting at index 0 lets this handler see touches before the processors already
		// registered.
		engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}

	@Override
	public void tick() {

		// Button flags are only updated while visible; rendering and input are gated on visible as
		// well.
		if (visible) {
			
			// All four buttons are hidden first and then re-enabled for the current state, so no
			// button from an earlier state stays on screen.
			cancelButton.hidden = true;
			instantFinishButton.hidden = true;
			rewardedVideoButton.hidden = true;
			redeemButton.hidden = true;
			
			if (craftingCore.isCrafting()) {
				
				if (craftingCore.getCraftTimeLeft() > 0) {
					// The float cast avoids integer division. For example, 30000 ms elapsed of a
					// 120000 ms recipe gives a completion of 0.25.
					progressBar.setCompletion((float)craftingCore.getCraftTimeElapsed() / craftingCore.getCraftingRecipe().getCraftMillisTime());
					progressBar.setText("Time left: " + DateFormatter.formatDate(craftingCore.getCraftTimeLeft(), false));
					// The bar sits at 53 only when the cancel button is shown; in the other states
					// it sits at 63.
					progressBar.posX = 53;
					cancelButton.hidden = false;
					instantFinishButton.hidden = false;
					
					if (PlatformSpecificControlsHandler.getClient().hasRewardedVideo()) {
						// Shown only when the platform client reports a video is available.
						rewardedVideoButton.hidden = false;
					}
					
				}
				else {
					// A craft is still set but no time is left, so it is finished and waiting to
					// be redeemed; only the redeem button is offered.
					progressBar.setCompletion(1);
					progressBar.setText("Completed!");
					progressBar.posX = 63;
					
					redeemButton.hidden = false;
				}
				
			}
			else {
				progressBar.setCompletion(0);
				progressBar.setText("");
				progressBar.posX = 63;
			}
			

		}
	}

	@Override
	public void renderUI() {
		
		if (visible) {

			TextureRegion[] regions = {DrawableData.findTextureRegion("gui/gui-icon-recipes"), DrawableData.findTextureRegion("gui/gui-button-crafting")};
			// Draws the window frame, with the recipes and crafting icons passed as its two
			// regions.
			UnifiedWindowRenderer.renderWindow(getWindowTopLeftX(), getWindowTopLeftY(), 2, 1, sizeScale, regions);

			RenderUtils.blit(textureCoinsWell, posX(90), posY(68), scale(54), scale(12), 0, false);
			RenderUtils.blit(DrawableData.findTextureRegion("icons/icon-premium-currency"), posX(92), posY(70), scale(8), scale(8), 0, false);		
			setBigFontScale();
			// The balance is drawn next to the coin well and the currency icon.
			RenderUtils.blitText(Integer.toString(player.getStatsPack().getPremiumCurrency()), posX(142), posY(74), RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.MIDDLE);
			
			long craftTimeLeft = craftingCore.getCraftTimeLeft();
			// The header is centred as one unit: the status text, plus, while crafting, the recipe
			// name and 18 scaled units for the icon (16 icon + 2 gap).
			float leftPartWidth = 0;
			String statusText;
			
			if (craftingCore.isCrafting()) {
				statusText = (craftTimeLeft > 0 ? "Crafting: " : "Crafted: ");
				setFontScale();
				RenderUtils.GL.setText(DrawableData.getCurrentFont(), craftingCore.getCraftingRecipe().getName());
				leftPartWidth += RenderUtils.GL.width + sizeScale * 18;
			}
			else
				statusText = "Not Crafting";
			
			setBigFontScale();
			RenderUtils.GL.setText(DrawableData.getCurrentFont(), statusText);

			float totalWidth = leftPartWidth + RenderUtils.GL.width;
			// For example, with a scaled window width of 460 and a totalWidth of 200, startX is
			// the left edge + 230 - 100 = left + 130.
			int startX = getWindowTopLeftX() + scale(getWindowSizeX()) / 2 - (int)totalWidth / 2;

			// The icon starts where the status text ends: startX plus the width returned by
			// blitText.
			int iconX = (int)(startX + RenderUtils.blitText(statusText, startX, posY(35), Color.WHITE, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE).width);
			
			if (craftingCore.isCrafting()) {
				Recipe craftingRecipe = craftingCore.getCraftingRecipe();
				
				RenderUtils.blit(craftingRecipe.getIcon(), iconX, posY(27), 16 * sizeScale, 16 * sizeScale, 0, false);
				
				setFontScale();
				int rewardCount = craftingRecipe.getRewardCount();
				if (rewardCount > 1) {
					// A black copy is drawn one pixel down and right, then a white copy on top, as
					// a drop shadow. The count only appears when a recipe yields more than one
					// item.
					RenderUtils.blitText(rewardCount + "x", iconX + scale(16) + 1, posY(43) + 1, Color.BLACK, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
					RenderUtils.blitText(rewardCount + "x", iconX + scale(16), posY(43), Color.WHITE, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
				}
				
				// This matches the 18 units reserved in leftPartWidth. The name sits above
				// posY(29) and the type hangs below posY(41), to the right of the icon.
				int nameX = iconX + 18 * sizeScale;
				
				RenderUtils.blitText(craftingRecipe.getName(), nameX, posY(29), craftingRecipe.getNameColor(), RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
				RenderUtils.blitText(craftingRecipe.getType(), nameX, posY(41), Color.GRAY, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.TOP);
				
				if (craftingCore.getCraftTimeLeft() > 0) {
					int instantCost = Recipe.getInstantCost(craftingCore.getCraftTimeLeft());
					
					setFontScale();
					float costBaseY = posY(90);
					// The measured width, plus scale(10) for the currency icon, is used to centre
					// the whole "finish instantly" line on the window.
					RenderUtils.GL.setText(DrawableData.getCurrentFont(), instantCost + "Finish instantly for ");
					float costTextWidth = RenderUtils.GL.width + scale(10);
					float costStartX = posX(getWindowSizeX() / 2) - costTextWidth / 2;
					
					float costIconX = costStartX + RenderUtils.blitText("Finish instantly for ", (int)costStartX, (int)costBaseY, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE).width;
					// The icon is raised by scale(5) so it centres on the text line, and the value
					// follows at scale(11) past the icon's left edge.
					RenderUtils.blit(DrawableData.findTextureRegion("icons/icon-premium-currency"), costIconX, costBaseY - scale(5), 10 * sizeScale, 10 * sizeScale, 0, false);

					float costValueX = costIconX + scale(11);
					RenderUtils.blitText("" + instantCost, (int)costValueX, (int)costBaseY, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);
				}
				else {
					// Priority order: a redeem error (red) wins over redeem info (yellow), which
					// wins over the default prompt.
					if (craftingCore.getCraftingRecipe().getRedeemError(player) != null) {
						RenderUtils.blitText(craftingCore.getCraftingRecipe().getRedeemError(player), posX(115), posY(90), Color.RED, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
					}
					else if (craftingCore.getCraftingRecipe().getRedeemInfo(player) != null) {
						RenderUtils.blitText(craftingCore.getCraftingRecipe().getRedeemInfo(player), posX(115), posY(90), Color.YELLOW, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
					}
					else {
						RenderUtils.blitText("Your craft is finished! Click to redeem.", posX(115), posY(90), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
					}
				}
				
			}
			
			
			// buttons
			handler.render();
			
			progressBar.render();

		}

	}

	@Override
	public void dispose() {
		// This undoes setInputHandler(); without it, the handler would stay in the multiplexer
		// after the fragment is gone.
		engineControls.getInputMultiplexer().removeProcessor(inputHandler);
	}

	/**
	 * While visible, touch down and touch up go to the button handler and always return true, even
	 * when no button is hit, so processors behind this one get nothing. When not visible, it
	 * returns false and input passes through.
	 */
	private class InputHandler extends InputAdapter {

		@Override
		public boolean touchDown(int screenX, int screenY, int pointer, int button) {
			if (visible) {
				handler.touchDown(screenX, screenY, pointer, button);
				return true;
			}
			else
				return false;
		}

		@Override
		public boolean touchUp(int screenX, int screenY, int pointer, int button) {
			if (visible) {
				handler.touchUp(screenX, screenY, pointer, button);
				return true;
			}
			else
				return false;
		}

		@Override
		public boolean touchDragged(int screenX, int screenY, int pointer) {
			if (visible) {
				// Drags are consumed while visible but not forwarded to any button.
				return true;
			}
			else
				return false;
		}
	}
	
	/**
	 * Draws its own face: the background texture, then a centred pair made of a 14x14 craft icon
	 * and the label to its right.
	 */
	private static class InstantFinishButton extends GameButton {

		public InstantFinishButton(UIWindow window, int x, int y, String text, ButtonCallback callback) {
			super(window, x, y, 42, 18, text, callback);
		}

		@Override
		protected TextureRegion getButtonManagedRegionUp() {
			return textureButtonInstantFinishUp;
		}

		@Override
		protected TextureRegion getButtonManagedRegionDown() {
			return textureButtonInstantFinishDown;
		}
		
		@Override
		public void render() {
			if (!hidden) {
				int sizeScale = parent.getSizeScale();
				int buttonWidth = originalSizeX * sizeScale;
				int buttonHeight = originalSizeY * sizeScale;
				int screenX = parent.getWindowTopLeftX() + posx * sizeScale;
				int screenY = parent.getWindowTopLeftY() + posy * sizeScale;
				
				// A disabled button is tinted 0.7 grey and always shows the down texture.
				if (disabled) {
					DrawableData.spriteBatch.setColor(0.7f, 0.7f, 0.7f, 1f);
				}
				
				if (clicked || disabled) {
					RenderUtils.blit(getButtonManagedRegionDown(), screenX, screenY, buttonWidth, buttonHeight, 0, false);
				}
				else {
					RenderUtils.blit(getButtonManagedRegionUp(), screenX, screenY, buttonWidth, buttonHeight, 0, false);
				}
				
				// text processing 
				parent.setFontScale();
				RenderUtils.GL.setText(DrawableData.getCurrentFont(), this.text);
				
				float width = RenderUtils.GL.width;
				
				// This is a 14-unit icon plus 2 units of gap. For example, at scale 2 with a text
				// width of 40, the button is 84 wide, textX = screenX + 42 - 72/2 = screenX + 6,
				// and the text starts at screenX + 38.
				int textOffset = 16 * sizeScale;
				
				// render text
				String text = this.text;
				int textX = screenX + buttonWidth/2 - ((int)(width + textOffset))/2;
				RenderUtils.blitText(text, textX + textOffset, screenY + buttonHeight/2, disabled?Color.GRAY:Color.WHITE, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);
				RenderUtils.blit(DrawableData.findTextureRegion("icons/icon-craft"), textX, screenY + 2 * sizeScale, 14 * sizeScale, 14 * sizeScale, 0, false);
				
				// The batch tint is reset to white so the grey used for a disabled button does not
				// carry over into later draws.
				DrawableData.spriteBatch.setColor(1f, 1f, 1f, 1f);
			}
		}
		
	}
	
	
	/**
	 * Same layout as InstantFinishButton, but with a TV icon and a 62-unit-wide texture.
	 */
	private static class RewardedVideoButton extends GameButton {

		public RewardedVideoButton(UIWindow window, int x, int y, String text, ButtonCallback callback) {
			super(window, x, y, 62, 18, text, callback);
		}

		@Override
		protected TextureRegion getButtonManagedRegionUp() {
			return textureButtonRewardedVideoUp;
		}

		@Override
		protected TextureRegion getButtonManagedRegionDown() {
			return textureButtonRewardedVideoDown;
		}
		
		@Override
		public void render() {
			if (!hidden) {
				int sizeScale = parent.getSizeScale();
				int buttonWidth = originalSizeX * sizeScale;
				int buttonHeight = originalSizeY * sizeScale;
				int screenX = parent.getWindowTopLeftX() + posx * sizeScale;
				int screenY = parent.getWindowTopLeftY() + posy * sizeScale;
				
				if (disabled) {
					DrawableData.spriteBatch.setColor(0.7f, 0.7f, 0.7f, 1f);
				}
				
				if (clicked || disabled) {
					RenderUtils.blit(getButtonManagedRegionDown(), screenX, screenY, buttonWidth, buttonHeight, 0, false);
				}
				else {
					RenderUtils.blit(getButtonManagedRegionUp(), screenX, screenY, buttonWidth, buttonHeight, 0, false);
				}
				
				// text processing 
				parent.setFontScale();
				RenderUtils.GL.setText(DrawableData.getCurrentFont(), this.text);
				
				float width = RenderUtils.GL.width;
				
				int textOffset = 16 * sizeScale;
				
				// render text
				String text = this.text;
				int textX = screenX + buttonWidth/2 - ((int)(width + textOffset))/2;
				RenderUtils.blitText(text, textX + textOffset, screenY + buttonHeight/2, disabled?Color.GRAY:Color.WHITE, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);
				RenderUtils.blit(DrawableData.findTextureRegion("gui/gui-icon-tv"), textX, screenY + 2 * sizeScale, 14 * sizeScale, 14 * sizeScale, 0, false);
				
				DrawableData.spriteBatch.setColor(1f, 1f, 1f, 1f);
			}
		}
		
	}
	
	/**
	 * An icon-only 16x16 button with empty text, drawn by the GameButton rendering.
	 */
	private static class CancelButton extends GameButton {

		public CancelButton(UIWindow window, int x, int y, String text, ButtonCallback callback) {
			super(window, x, y, 16, 16, text, callback);
		}

		@Override
		protected TextureRegion getButtonManagedRegionUp() {
			return textureButtonCancelUp;
		}

		@Override
		protected TextureRegion getButtonManagedRegionDown() {
			return textureButtonCancelDown;
		}

	}

	/**
	 * Uses the same textures and 42x18 size as InstantFinishButton, but without the icon-drawing
	 * override.
	 */
	private static class RedeemButton extends GameButton {

		public RedeemButton(UIWindow window, int x, int y, String text, ButtonCallback callback) {
			super(window, x, y, 42, 18, text, callback);
		}

		@Override
		protected TextureRegion getButtonManagedRegionUp() {
			return textureButtonInstantFinishUp;
		}

		@Override
		protected TextureRegion getButtonManagedRegionDown() {
			return textureButtonInstantFinishDown;
		}

	}
	
	/**
	 * A 39x14 IconButton carrying the buy-gems icon; the value 10 is passed through to IconButton.
	 */
	public static class BuyMoreButton extends IconButton {

		public BuyMoreButton(UIWindow window, int x, int y, String text, ButtonCallback callback) {
			super(window, x, y, 39, 14, text, "gui/gui-icon-buy-gems", 10, callback);
		}

		@Override
		protected TextureRegion getButtonManagedRegionUp() {
			return textureButtonBuyMoreUp;
		}

		@Override
		protected TextureRegion getButtonManagedRegionDown() {
			return textureButtonBuyMoreDown;
		}

	}
	

	/**
	 * The square 14x14 variant with the same icon and no text.
	 */
	public static class IconBuyGemsButton extends IconButton {

		public IconBuyGemsButton(UIWindow window, int x, int y, Button.ButtonCallback callback) {
			super(window, x, y, 14, 14, "", "gui/gui-icon-buy-gems", 10, callback);
		}

		@Override
		protected TextureRegion getButtonManagedRegionUp() {
			return textureButtonSquareUp;
		}

		@Override
		protected TextureRegion getButtonManagedRegionDown() {
			return textureButtonSquareDown;
		}

	}
	

}
