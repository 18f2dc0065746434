/*
 * Shows a store window that lists premium-currency packs on two pages, three smaller and two
 * bigger, switched by a toggle button whose label names the page not currently shown. Two
 * ButtonHandlers hold the same Back and toggle button instances plus their own Buy buttons, and
 * the `more` flag chooses which handler renders and receives touches. The constructor inserts an
 * input processor at the front of the engine's input multiplexer, and dispose removes it. Each Buy
 * button logs an analytics event with its SKU and coin amount, asks the platform client to buy
 * that SKU, and hides the window.
 */
package com.solnotix.wizardsquest.gui.support;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.gui.EngineUIWindow;
import com.solnotix.wizardsquest.gui.UIWindow;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class BuyCurrencyWindow extends EngineUIWindow implements Disposable {

    /**
     * Static regions cut from the same atlas image by pixel rectangle, so every instance of the
     * window shares them.
     */
    private static ManagedRegion textureButtonUp = new ManagedRegion("gui/gui-craft-main",
            197, 1, 42, 14);
    private static ManagedRegion textureButtonDown = new ManagedRegion("gui/gui-craft-main",
            197, 16, 42, 14);

    private static ManagedRegion textureButtonBuyUp = new ManagedRegion("gui/gui-craft-main",
            280, 31, 28, 14);
    private static ManagedRegion textureButtonBuyDown = new ManagedRegion("gui/gui-craft-main",
            309, 31, 28, 14);

    /**
     * Sized 196x81 to match the window dimensions passed to the superclass.
     */
    private ManagedRegion textureEmptyWindow = new ManagedRegion("gui/gui-empty-window",
            0, 0, 196, 81);


    /**
     * Row offsets are 18 units apart, matching the Buy buttons' posy steps; on each page the
     * deltaY, text and sku arrays are index-parallel, and the render loop runs over deltaY's
     * length.
     */
    private static final int[] smallerdeltaY = {0, 18, 36};
    private static final int[] biggerDeltaY = {0, 18};
    private static final String[] smallerText = {"20 000", "50 000", "100 000"};
    private static final String[] biggerText = {"250 000", "1 000 000"};
    private static final String[] smallerSkus = {MainApplicationListener.SKU_CURRENCY_20000,
            MainApplicationListener.SKU_CURRENCY_50000,
            MainApplicationListener.SKU_CURRENCY_100000};
    private static final String[] biggerSkus = {MainApplicationListener.SKU_CURRENCY_250000,
            MainApplicationListener.SKU_CURRENCY_1000000};


    /**
     * Each handler holds one page's buttons; the Back and toggle buttons are the same objects in
     * both.
     */
    private ButtonHandler smallerHandler = new ButtonHandler(), biggerHandler = new ButtonHandler();
    private boolean more = false;
    private InputHandler inputHandler = new InputHandler();
    private MenuButton moreButton;


    public BuyCurrencyWindow(Player player, Engine.Controls engineControls) {
        super(player, engineControls, 196, 81);
        setInputHandler();
        setVisibility(true);
        Button menuButton = new MenuButton(this, 35, 61, "Back", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                visible = false;
            }
        });
        // The same button instance is added to both handlers, so its state is shared across the
        // two pages.
        smallerHandler.buttons.add(menuButton);
        biggerHandler.buttons.add(menuButton);
        moreButton = new MenuButton(this, 113, 61, "", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                // Only flips the page; the toggle label is updated from this flag on the next
                // renderUI.
                more = !more;
            }
        });
        smallerHandler.buttons.add(moreButton);
        biggerHandler.buttons.add(moreButton);

        // The rows' buttons span y 7 to 21, 25 to 39 and 43 to 57; each price line is drawn at the
        // panel top (5) plus deltaY plus 9, which is 14, 32 and 50, the centres of these buttons.
        int posy = 7;
        smallerHandler.buttons.add(new BuyButton(this, 123, posy, "Buy", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                // The coin amount goes as the long value of the event, alongside the SKU as its
                // label.
                GoogleAnalyticsHandler.getClient().trackEvent("In-App", "Buy Initiated", MainApplicationListener.SKU_CURRENCY_20000, 20000L);
                PlatformSpecificControlsHandler.getClient().requestBuySku(MainApplicationListener.SKU_CURRENCY_20000);
                visible = false;
            }
        }));
        posy += 18;
        smallerHandler.buttons.add(new BuyButton(this, 123, posy, "Buy", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                GoogleAnalyticsHandler.getClient().trackEvent("In-App", "Buy Initiated", MainApplicationListener.SKU_CURRENCY_50000, 50000L);
                PlatformSpecificControlsHandler.getClient().requestBuySku(MainApplicationListener.SKU_CURRENCY_50000);
                visible = false;
            }
        }));
        posy += 18;
        smallerHandler.buttons.add(new BuyButton(this, 123, posy, "Buy", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                GoogleAnalyticsHandler.getClient().trackEvent("In-App", "Buy Initiated", MainApplicationListener.SKU_CURRENCY_100000, 100000L);
                PlatformSpecificControlsHandler.getClient().requestBuySku(MainApplicationListener.SKU_CURRENCY_100000);
                visible = false;
            }
        }));

        // Reset so the bigger page's two rows reuse the first two row positions.
        posy = 7;
        biggerHandler.buttons.add(new BuyButton(this, 123, posy, "Buy", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                GoogleAnalyticsHandler.getClient().trackEvent("In-App", "Buy Initiated", MainApplicationListener.SKU_CURRENCY_250000, 250000L);
                PlatformSpecificControlsHandler.getClient().requestBuySku(MainApplicationListener.SKU_CURRENCY_250000);
                visible = false;
            }
        }));
        posy += 18;
        biggerHandler.buttons.add(new BuyButton(this, 123, posy, "Buy", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                GoogleAnalyticsHandler.getClient().trackEvent("In-App", "Buy Initiated", MainApplicationListener.SKU_CURRENCY_1000000, 1000000L);
                PlatformSpecificControlsHandler.getClient().requestBuySku(MainApplicationListener.SKU_CURRENCY_1000000);
                visible = false;
            }
        }));

    }


    public void setInputHandler() {
        // Index 0 places this processor first, ahead of any already registered.
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
    }

    @Override
    public void setVisibility(boolean visibility) {
        super.setVisibility(visibility);
        // Both handlers are cleared because either page may have received a press before hiding.
        if (!visibility) {
            smallerHandler.clearMouse();
            biggerHandler.clearMouse();
        }
    }

    @Override
    public void tick() {
        if (!visible) return;
        // Do nothing here
    }

    @Override
    public void renderUI() {
        if (visible) {
            RenderUtils.blit(textureEmptyWindow, getWindowTopLeftX(), getWindowTopLeftY(), windowSizeX * sizeScale, windowSizeY * sizeScale,
                    0f, false);

            // These locals shadow the window size fields inside this block and describe an inner
            // panel 34 units in from the left and 5 units down from the top.
            final int windowTopLeftX = getWindowTopLeftX() + sizeScale * 34, windowTopLeftY = getWindowTopLeftY() + sizeScale * 5, windowSizeX = sizeScale * 122, windowSizeY = sizeScale * 71;
            setFontScale();
            String[] text;
            int[] deltaY;
            String[] skus;
            int fromLeft = 5;
            if (!more) {
                deltaY = smallerdeltaY;
                text = smallerText;
                skus = smallerSkus;
                // The label is set every frame to the page that is not showing, so it always
                // matches the current flag.
                moreButton.text = "Bigger";
                smallerHandler.render();
            } else {
                deltaY = biggerDeltaY;
                text = biggerText;
                skus = biggerSkus;
                moreButton.text = "Smaller";
                biggerHandler.render();
            }
            for (int i = 0; i < deltaY.length; i++) {
                // The price string comes from the platform client per SKU and is anchored 120
                // units from the outer window's left edge, not from the inner panel.
                RenderUtils.blitText(PlatformSpecificControlsHandler.getClient().getPriceForSku(skus[i]), getWindowTopLeftX() + sizeScale * 120, windowTopLeftY + sizeScale * (deltaY[i] + 9), RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.MIDDLE);
                // The returned text width places the currency icon directly after the amount; with
                // sizeScale 2 the amount is drawn 10 pixels right of the panel edge.
                float width = RenderUtils.blitText(text[i], windowTopLeftX + sizeScale * fromLeft, windowTopLeftY + sizeScale * (deltaY[i] + 9), RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE).width;

                // The 5-unit icon starts 6.5 units down the row so its centre (6.5 + 2.5) lines up
                // with the text's middle at 9.
                RenderUtils.blit(DrawableData.findTextureRegion("icons/icon-premium-currency"), windowTopLeftX + sizeScale * (fromLeft) + width, windowTopLeftY + sizeScale * (deltaY[i] + 6.5f), sizeScale * 5, sizeScale * 5,
                        0f, false);
            }
        }
    }

    @Override
    public void resize(int screenWidth, int screenHeight) {
        super.resize(screenWidth, screenHeight);
    }

    @Override
    public void dispose() {
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
    }

    private class InputHandler extends InputAdapter {
        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            // While hidden the event is passed to later processors; while visible every touch is
            // consumed, even outside any button, which blocks input below this window.
            if (!visible) return false;
            if (more) biggerHandler.touchDown(screenX, screenY, pointer, button);
            else smallerHandler.touchDown(screenX, screenY, pointer, button);
            return true;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            if (!visible) return false;
            if (more) biggerHandler.touchUp(screenX, screenY, pointer, button);
            else smallerHandler.touchUp(screenX, screenY, pointer, button);
            return true;
        }
    }

    private static class BuyButton extends GameButton {

        /**
         * Clearing this flag hides the button and also makes hits return false.
         */
        public boolean visible = true;

        public BuyButton(UIWindow parent, int posx, int posy, String text, Button.ButtonCallback callback) {
            // 28x14 units, the same size as the buy texture rectangles.
            super(parent, posx, posy, 28, 14, text, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return BuyCurrencyWindow.textureButtonBuyUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return BuyCurrencyWindow.textureButtonBuyDown;
        }

        @Override
        public boolean hits(float x, float y) {
            return visible && super.hits(x, y);
        }

        @Override
        public void render() {
            if (visible)
                super.render();
        }
    }

    private static class MenuButton extends GameButton {
        public MenuButton(UIWindow parent, int posx, int posy, String text, Button.ButtonCallback callback) {
            // 42x14 units, the same size as the menu button texture rectangles.
            super(parent, posx, posy, 42, 14, text, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return BuyCurrencyWindow.textureButtonUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return BuyCurrencyWindow.textureButtonDown;
        }
    }
}
