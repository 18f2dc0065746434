/*
 * Popup for buying premium currency that shows the player's current balance and five purchase
 * tiles, three in the first row and two in the second. Each tile shows an amount, a store price,
 * an optional gem icon and a bonus bubble. Clicking a tile logs an analytics event tagged with
 * where the popup was opened from, asks the platform layer to buy the matching SKU, and hides the
 * popup. The texts, skus, bonus, rotation and icons arrays are read in parallel by tile index, so
 * that index must match the order in which the buy buttons are created.
 */
package com.solnotix.wizardsquest.gui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.gui.UIWindow;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class BuyCurrencyWindow extends Popup {

	/**
	 * Tile labels in the same index order as skus, bonus, rotation and icons. Each of these arrays
	 * needs five entries for the five-tile drawing loop.
	 */
	private static final String[] texts = {
			"20 000",
			"50 000",
			"100 000",
			"250 000",
			"1 000 000"
	};
	private static final String[] skus = {
			MainApplicationListener.SKU_CURRENCY_20000,
			MainApplicationListener.SKU_CURRENCY_50000,
			MainApplicationListener.SKU_CURRENCY_100000,
			MainApplicationListener.SKU_CURRENCY_250000,
			MainApplicationListener.SKU_CURRENCY_1000000
	};
	/**
	 * A value of zero or below draws no bonus bubble, so the first tile has none.
	 */
	private static final int[] bonus = { -1, 25, 75, 150, 500 };
	private static final float[] rotation = { 0.0f, 180.0f, -7.5f, 0.0f, 7.5f };
	/**
	 * A null entry draws no gem icon for that tile.
	 */
	private static final String[] icons = {
			null,
			"gui/gui-icon-gems-4",
			"gui/gui-icon-gems-3",
			"gui/gui-icon-gems-2",
			"gui/gui-icon-gems-1"
	};

	/**
	 * Background of the whole 196 by 82 popup. The button images come from the same sheet to its
	 * right, starting at x 197.
	 */
	private ManagedRegion textureEmptyWindow = new ManagedRegion("gui/gui-buy-more-gems", 0, 0, 196, 82);

	private static ManagedRegion textureButtonBackUp = new ManagedRegion("gui/gui-buy-more-gems", 197, 0, 27, 10);
	private static ManagedRegion textureButtonBackDown = new ManagedRegion("gui/gui-buy-more-gems", 197, 11, 27, 10);
	private static ManagedRegion textureButtonBuyUp = new ManagedRegion("gui/gui-buy-more-gems", 197, 22, 60, 27);
	private static ManagedRegion textureButtonBuyDown = new ManagedRegion("gui/gui-buy-more-gems", 197, 50, 60, 27);

	private static class MenuButton extends GameButton {

		public MenuButton(UIWindow w, int posx, int posy, String text, Button.ButtonCallback callback) {
			super(w, posx, posy, 27, 10, text, callback);
		}

		@Override
		protected TextureRegion getButtonManagedRegionUp() {
			return textureButtonBackUp;
		}

		@Override
		protected TextureRegion getButtonManagedRegionDown() {
			return textureButtonBackDown;
		}

	}

	private static class BuyButton extends GameButton {

		public BuyButton(UIWindow w, int posx, int posy, String text, Button.ButtonCallback callback) {
			super(w, posx, posy, 60, 27, text, callback);
		}

		@Override
		protected TextureRegion getButtonManagedRegionUp() {
			return textureButtonBuyUp;
		}

		@Override
		protected TextureRegion getButtonManagedRegionDown() {
			return textureButtonBuyDown;
		}

	}

	public BuyCurrencyWindow(Player player, final String source, Engine.Controls engineControls) {
		super(player, engineControls, 196, 82);

		// Close sits at x 164 and is 27 wide, so it ends at 191, inside the 196-wide popup.
		handler.buttons.add(new MenuButton(this, 164, 4, "Close", new Button.ButtonCallback() {
			@Override
			public void onClick() {
				BuyCurrencyWindow.this.setVisibility(false);
			}
		}));

		// Create buy buttons
		handler.buttons.add(new BuyButton(this, getBuyButtonX(0), getBuyButtonY(0), "", new Button.ButtonCallback() {
			@Override
			public void onClick() {
				// The analytics value is the currency amount being bought, and the label names the
				// source passed to the constructor.
				GoogleAnalyticsHandler.getClient().trackEvent("In-App", "Buy Initiated from " + source,
						MainApplicationListener.SKU_CURRENCY_20000, 20000L);
				PlatformSpecificControlsHandler.getClient().requestBuySku(MainApplicationListener.SKU_CURRENCY_20000);
				// The field is set directly, so the popup hides without the setVisibility call
				// that the Close button uses.
				BuyCurrencyWindow.this.visible = false;
			}
		}));
		handler.buttons.add(new BuyButton(this, getBuyButtonX(1), getBuyButtonY(0), "", new Button.ButtonCallback() {
			@Override
			public void onClick() {
				GoogleAnalyticsHandler.getClient().trackEvent("In-App", "Buy Initiated from " + source,
						MainApplicationListener.SKU_CURRENCY_50000, 50000L);
				PlatformSpecificControlsHandler.getClient().requestBuySku(MainApplicationListener.SKU_CURRENCY_50000);
				BuyCurrencyWindow.this.visible = false;
			}
		}));
		handler.buttons.add(new BuyButton(this, getBuyButtonX(2), getBuyButtonY(0), "", new Button.ButtonCallback() {
			@Override
			public void onClick() {
				GoogleAnalyticsHandler.getClient().trackEvent("In-App", "Buy Initiated from " + source,
						MainApplicationListener.SKU_CURRENCY_100000, 100000L);
				PlatformSpecificControlsHandler.getClient().requestBuySku(MainApplicationListener.SKU_CURRENCY_100000);
				BuyCurrencyWindow.this.visible = false;
			}
		}));
		// Tile 3 starts the second row at column 0, matching i % 3 = 0 and i / 3 = 1 in the
		// drawing loop.
		handler.buttons.add(new BuyButton(this, getBuyButtonX(0), getBuyButtonY(1), "", new Button.ButtonCallback() {
			@Override
			public void onClick() {
				GoogleAnalyticsHandler.getClient().trackEvent("In-App", "Buy Initiated from " + source,
						MainApplicationListener.SKU_CURRENCY_250000, 250000L);
				PlatformSpecificControlsHandler.getClient().requestBuySku(MainApplicationListener.SKU_CURRENCY_250000);
				BuyCurrencyWindow.this.visible = false;
			}
		}));
		handler.buttons.add(new BuyButton(this, getBuyButtonX(1), getBuyButtonY(1), "", new Button.ButtonCallback() {
			@Override
			public void onClick() {
				GoogleAnalyticsHandler.getClient().trackEvent("In-App", "Buy Initiated from " + source,
						MainApplicationListener.SKU_CURRENCY_1000000, 1000000L);
				PlatformSpecificControlsHandler.getClient().requestBuySku(MainApplicationListener.SKU_CURRENCY_1000000);
				BuyCurrencyWindow.this.visible = false;
			}
		}));
	}

	@Override
	public void renderPopupBeforeHandler() {
		// The background is stretched to the scaled window size, and the balance icon and number
		// are drawn before the buttons.
		RenderUtils.blit(textureEmptyWindow, getWindowTopLeftX(), getWindowTopLeftY(), windowSizeX * sizeScale,
				windowSizeY * sizeScale, 0.0f, false);

		RenderUtils.blit(DrawableData.findTextureRegion("icons/icon-premium-currency"), posX(73),
				posY(6), 8 * sizeScale, 8 * sizeScale, 0.0f, false);
		setBigFontScale();
		RenderUtils.blitText("" + player.getStatsPack().getPremiumCurrency(), posX(123),
				posY(10), RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.MIDDLE);
	}

	@Override
	public void renderPopupAfterHandler() {
		setFontScale();

		// Tile i sits in column i % 3 and row i / 3. For example, tile 4 gives column 1, row 1, so
		// x = 6 + 62 = 68 and y = 18 + 32 = 50.
		for (int i = 0; i < 5; ++i) {
			int px = getBuyButtonX(i % 3);
			int py = getBuyButtonY(i / 3);
			RenderUtils.blit(DrawableData.findTextureRegion("icons/icon-premium-currency"), posX(px + 48),
					posY(py + 2), 10 * sizeScale, 10 * sizeScale, 0.0f, false);
			RenderUtils.blitText(texts[i], posX(px + 47), posY(py + 7),
					RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.MIDDLE);

			// The price text is fetched from the platform layer on every frame, keyed by the
			// tile's SKU.
			String price = PlatformSpecificControlsHandler.getClient().getPriceForSku(skus[i]);
			RenderUtils.blitText(price, posX(px + 2), posY(py + 22),
					RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);

			if (icons[i] != null) {
				RenderUtils.blit(DrawableData.findTextureRegion(icons[i]), posX(px + 2),
						posY(py + 2), 16 * sizeScale, 16 * sizeScale, 0.0f, false);
			}

			if (bonus[i] > 0) {
				// The bubble is 28 by 17 at offset 27, 12 inside the tile and is turned by the
				// tile's rotation. The percentage is centred at 27 + 14 and 12 + 8.
				RenderUtils.blit(DrawableData.findTextureRegion("gui/gui-bonus-bubble"), posX(px + 27),
						posY(py + 12), 28 * sizeScale, 17 * sizeScale, rotation[i], false);
				RenderUtils.blitText("+" + bonus[i] + "%", posX(px + 27 + 28 / 2),
						posY(py + 12 + 17 / 2), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
			}
		}
	}

	/**
	 * The base scale is the largest whole multiple of the window that fits each axis, and it is
	 * never below 1. On screens of at least 800 by 480 where the vertical space left over is under
	 * 120 density units, 60 density units are kept in deltaY and the scale is recomputed from the
	 * reduced height. For example, 1280 by 720 at density 2 gives a base of min(6, 8) = 6 and a
	 * leftover of 720 - 492 = 228 < 240, so deltaY = 120 and the result is min(6, 600 / 82 = 7) =
	 * 6.
	 */
	protected int findScale(int screenSizeX, int screenSizeY) {
		int baseScale = Math.min(Math.max(screenSizeX / windowSizeX, 1), Math.max(screenSizeY / windowSizeY, 1));
		float density = Gdx.graphics.getDensity();

		if (screenSizeX >= 800 && screenSizeY >= 480 && (screenSizeY - baseScale * windowSizeY) < 120 * density) {
			deltaY = (int) (60 * density);
		} else {
			deltaY = 0;
		}

		return Math.min(Math.max(screenSizeX / windowSizeX, 1), Math.max((screenSizeY - deltaY) / windowSizeY, 1));
	}

	private int getBuyButtonX(int id) {
		// Columns are 62 units apart starting at x 6, giving 6, 68 and 130. A 60-wide button at
		// 130 ends at 190.
		return 6 + 62 * id;
	}

	private int getBuyButtonY(int id) {
		// Rows are 32 units apart starting at y 18, giving 18 and 50, which leaves a 5-unit gap
		// below each 27-tall button.
		return 18 + 32 * id;
	}
}
