/*
 * A pop-up window that lets the player finish the craft running in a CraftWindow at once, paid in
 * premium currency. The constructor puts its own input processor at the front of the engine's
 * input multiplexer and builds three buttons: "Buy more" opens a currency-purchase popup, "Back"
 * hides the window, and "Finish" charges the player and completes the craft. On every frame
 * renderUI() works out the cost from the craft time left, greys out the pay button when the
 * balance is too low, and draws the balance, the price, the buttons and any popup. dispose() must
 * run to take the input processor off the multiplexer again.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.StatsPack;
import com.solnotix.wizardsquest.engine.player.crafting.Recipe;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.gui.support.BuyCurrencyWindow;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class InstantCraftWindow extends EngineUIWindow implements Disposable {
	/**
	 * Static because the static nested button classes read these regions and cannot reach instance
	 * fields.
	 */
	private static ManagedRegion textureButtonUp = new ManagedRegion("gui/gui-craft-main", 197, 1, 42, 14);
	private static ManagedRegion textureButtonDown = new ManagedRegion("gui/gui-craft-main", 197, 16, 42, 14);
	
	private static ManagedRegion textureButtonPayUp = new ManagedRegion("gui/gui-craft-main", 0, 97, 42, 18); 
	private static ManagedRegion textureButtonPayDown = new ManagedRegion("gui/gui-craft-main", 0, 116, 42, 18);
	private static ManagedRegion currencyLeft = new ManagedRegion("gui/gui-craft-main", 0, 82, 78, 14);
	
	private ManagedRegion textureEmptyWindow = new ManagedRegion("gui/gui-empty-window", 0, 0, 196, 81);
	
	private ButtonHandler handler = new ButtonHandler();
	/**
	 * Stays null until "Buy more" is first clicked; each click makes a new window, which is then
	 * drawn, resized, hidden and disposed along with this one.
	 */
	private EngineUIWindow popup;
	
	private InputHandler inputHandler = new InputHandler();
	private StatsPack statsPack;
	private CraftWindow craftWindow;
	
	private MenuButton instantCraftButton;
	private PayButton payButton;
	
	
	public InstantCraftWindow(final Player player, final Engine.Controls engineControls, final CraftWindow craftWindow) {
		super(player, engineControls, 196, 81);
		setInputHandler();
		statsPack = player.getStatsPack();
		this.craftWindow = craftWindow;
		setVisibility(true);
		
		instantCraftButton = new MenuButton(this, 114, 5, "Buy more", new Button.ButtonCallback() {
			@Override
			public void onClick() {
				popup = new BuyCurrencyWindow(player, engineControls);
			}
		});
		
		handler.buttons.add(instantCraftButton);
		
		handler.buttons.add(new MenuButton(this, 35, 61, "Back", new Button.ButtonCallback() {
			@Override
			public void onClick() {
				visible = false;
			}
		}));

		payButton = new PayButton(this, 113, 57, "Finish", new Button.ButtonCallback() {
			@Override
			public void onClick() {
				// The cost comes from the time left at the moment of the click, using the same
				// formula renderUI uses to enable the button.
				int cost = Recipe.getInstantCost(craftWindow.getCraftTimeLeft());

				// If no craft is running or the balance is too low, the click does nothing.
				// Otherwise the analytics event is sent, the currency is taken from the player,
				// and the craft is finished, in that order.
				if(craftWindow.isCrafting()) {
					if(statsPack.getPremiumCurrency() >= cost) {
						GoogleAnalyticsHandler.getClient().trackEvent("In-App", "Instant Craft Finish", craftWindow.getCraftingRecipe().getEnumKey().name(), cost);
						player.substractPremiumCurrency(cost);
						craftWindow.instantFinishCraft(cost);
					}
				}
			}
		});
		
		handler.buttons.add(payButton);
	}
	
	public void setInputHandler() {
		// Index 0 puts this processor ahead of every other one. In libGDX a multiplexer stops at
		// the first processor that returns true, so while this window is visible no touches reach
		// the processors behind it.
		engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
	}
	
	@Override
	public void setVisibility(boolean visible) {
		// Hiding the window clears any pressed button state and hides the popup as well; showing
		// it again does not reopen the popup.
		super.setVisibility(visible);
		
		//clear mouse
		if(!visible) {
			handler.clearMouse();
		}
		
		if(popup != null) {
			if(!visible) {
				popup.setVisibility(visible);
			}
		}
	}
	
	@Override
	public void tick() {
		if(visible) {
		}
	}
	@Override
	public void renderUI() {
		if(visible) {
			
			//enable disable button pay on current number of premium currency
			if(statsPack.getPremiumCurrency() >= Recipe.getInstantCost(craftWindow.getCraftTimeLeft())) {
				payButton.disabled = false;
			} else {
				payButton.disabled = true;
			}
			
			//background
			RenderUtils.blit(textureEmptyWindow, getWindowTopLeftX(), getWindowTopLeftY(), windowSizeX*sizeScale, windowSizeY*sizeScale, 0, false);
			
			//current money
			int topLeftX = getWindowTopLeftX();
			int topLeftY = getWindowTopLeftY();
			// Offsets are in unscaled window pixels multiplied by sizeScale, the same layout
			// scheme the buttons use.
			RenderUtils.blit(currencyLeft, topLeftX + 34*sizeScale, topLeftY + 5*sizeScale, 78*sizeScale, 14*sizeScale, 0, false);
			RenderUtils.blit(DrawableData.findTextureRegion("icons/icon-premium-currency"), topLeftX + 36*sizeScale, topLeftY + 7*sizeScale, 10*sizeScale, 10*sizeScale, 0, false);
			setBigFontScale();
			RenderUtils.blitText(""+statsPack.getPremiumCurrency(), topLeftX + 110*sizeScale, topLeftY + 12*sizeScale, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.MIDDLE);
			
			//finish for $$
			int price = Recipe.getInstantCost(craftWindow.getCraftTimeLeft());
			float currentY = topLeftY + 27*sizeScale;
			String instantCraftText = "Finish your craft for ";
			// The returned bounds' height moves currentY below the heading, and then an 8-pixel
			// scaled gap is added before the price line.
			currentY += RenderUtils.blitText(instantCraftText, topLeftX + 95*sizeScale, (int)currentY, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM).height;
			currentY += 8*sizeScale;
			
			//calculate width first, then render
			RenderUtils.GL.setText(DrawableData.getCurrentFont(), ""+price);
			float width = RenderUtils.GL.width + 10*sizeScale;
			float currentX = topLeftX + 95*sizeScale - width/2;
			currentX += RenderUtils.blitText(""+price, (int)currentX, (int)currentY+5*sizeScale, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE).width;
			RenderUtils.blit(DrawableData.findTextureRegion("icons/icon-premium-currency"), currentX, currentY, 10*sizeScale, 10*sizeScale, 0, false);
			
			// Buttons are drawn after the background so they sit on top of it, and the popup is
			// drawn last so it covers the window.
			handler.render();
			
			if(popup != null) {
				popup.renderUI();
			}
		}
	}
	
	/**
	 * While the window is visible, every touch down and touch up is consumed, even outside the
	 * buttons. Escape and Back are consumed only when they close a visible popup; otherwise they
	 * pass on to later processors.
	 */
	private class InputHandler extends InputAdapter {

		@Override
		public boolean touchDown(int screenX, int screenY, int pointer, int button) {
			boolean handled = false;
			
			if(visible) {
				handler.touchDown(screenX, screenY, pointer, button);
				handled = true;
			}
			
			return handled;
		}
		
		@Override
		public boolean touchUp(int screenX, int screenY, int pointer, int button) {
			boolean handled = false;
			
			if(visible) {
				handler.touchUp(screenX, screenY, pointer, button);
				handled = true;
			}
			
			return handled;
		}
		
		@Override
		public boolean keyDown(int keycode) {
			boolean handled = false;
			if(visible) {
				if(keycode == Keys.ESCAPE || keycode == Keys.BACK) {
					if(popup != null && popup.isVisible()) {
						popup.setVisibility(false);
						handled = true;
					}
				}
			}
			return handled;
		}
		
	}
	
	@Override
	public void resize(int sizeX, int sizeY) {
		super.resize(sizeX, sizeY);	
		// The popup has its own layout, so it gets the new screen size too.
		if(popup != null) {
			popup.resize(sizeX, sizeY);
		}
	}
	
	@Override
	public void dispose() {
		engineControls.getInputMultiplexer().removeProcessor(inputHandler);
		if(popup != null) {
			popup.dispose();
		}
	}
		
	/**
	 * Standard 42x14 button using the shared up and down textures.
	 */
	private static class MenuButton extends GameButton {

		public MenuButton(UIWindow parent, int posx, int posy, String text, Button.ButtonCallback callback) {
			super(parent, posx, posy, 42, 14, text, callback);
		}

		@Override
		protected TextureRegion getButtonManagedRegionUp() {
			return textureButtonUp;
		}

		@Override
		protected TextureRegion getButtonManagedRegionDown() {
			return textureButtonDown;
		}
		
	}
	
	/**
	 * Taller 42x18 button with an icon. Its own visible flag, separate from the window's, hides
	 * the button and makes hits() fail.
	 */
	private static class PayButton extends GameButton {

		public boolean visible = true;
		
		public PayButton(UIWindow parent, int posx, int posy, String text, Button.ButtonCallback callback) {
			super(parent, posx, posy, 42, 18, text, callback);
		}

		@Override
		protected TextureRegion getButtonManagedRegionUp() {
			return textureButtonPayUp;
		}

		@Override
		protected TextureRegion getButtonManagedRegionDown() {
			return textureButtonPayDown;
		}
		
		@Override
		public boolean hits(float x, float y){
			return visible && super.hits(x, y);
		}
		
		@Override
		public void render() {
			if(visible) {
				int sizeScale = parent.getSizeScale();
				
				int sizeX = originalSizeX * sizeScale;
				int sizeY = originalSizeY * sizeScale;
				int newX = parent.getWindowTopLeftX() + posx * sizeScale;
				int newY = parent.getWindowTopLeftY() + posy * sizeScale;
				
				if(disabled) {
					// A grey tint shows the disabled state, along with the pressed texture below;
					// the tint is reset to white at the end so later sprites are not tinted.
					DrawableData.spriteBatch.setColor(0.7f, 0.7f, 0.7f, 1f);
				}
				
				if(clicked || disabled) {
					RenderUtils.blit(getButtonManagedRegionDown(), newX, newY, sizeX, sizeY, 0, false);
				} else {
					RenderUtils.blit(getButtonManagedRegionUp(), newX, newY, sizeX, sizeY, 0, false);
				}
				
				parent.setFontScale();
				
				//we calculate length of text to be rendered, add it to position of texture and divide by two
				//and we can get center for text
				RenderUtils.GL.setText(DrawableData.getCurrentFont(), text);
				// The width is the text plus 16 scaled pixels for the icon, and the icon sits at
				// the left of the centred group. For example, at scale 2 with sizeX 84 and
				// 40-pixel text, width is 72, the icon is at newX + 6 and the text at newX + 38.
				int width = (int)(RenderUtils.GL.width + 16*sizeScale);
				RenderUtils.blitText(text, newX + sizeX/2 - width/2 + 16*sizeScale, newY + sizeY/2,
						disabled ? Color.GRAY : Color.WHITE, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);
				RenderUtils.blit(DrawableData.findTextureRegion("icons/icon-craft"), newX + sizeX/2 - width/2, newY + 2*sizeScale, 14*sizeScale, 14*sizeScale, 0, false);
				
				DrawableData.spriteBatch.setColor(1, 1, 1, 1);
			}
		}
		
		
	}

}
