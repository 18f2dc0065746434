/*
 * Runs a shop window for the idle game where the player buys party members from five buy buttons,
 * set out as three on the top row and two below, plus a close button. Each purchase takes gold and
 * premium currency, and both prices grow with how many of that kind are already owned. The window
 * puts its own input processor at the front of the controls' multiplexer, so while it is visible
 * it takes touch events first; dispose removes that processor again. tick refreshes each button's
 * disabled flag from the player's balances, and renderUI draws the balances and each button's
 * name, count, costs and description. A wrapped window, when one is set, gets the visibility,
 * resize, tick and render calls passed on and is disposed once it is hidden.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.idlegame.IdleGame;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class IdleGamePartyWindow extends EngineUIWindow {
    private IdleGame game;

    /**
     * Up and down states sit one above the other in the same atlas, and their 27x10 size matches
     * the CloseButton dimensions.
     */
    private static ManagedRegion textureCloseButtonUp = new ManagedRegion("gui/gui-idlegame-party", 197, 0, 27, 10);
    private static ManagedRegion textureCloseButtonDown = new ManagedRegion("gui/gui-idlegame-party", 197, 11, 27, 10);

    /**
     * These 60x25 regions match the BuyButton size and the 60-unit width that renderUI uses to
     * centre text on each button.
     */
    private static ManagedRegion textureBuyButtonUp = new ManagedRegion("gui/gui-idlegame-party", 197, 22, 60, 25);
    private static ManagedRegion textureBuyButtonDown = new ManagedRegion("gui/gui-idlegame-party", 197, 48, 60, 25);

    private EngineUIWindow wrappedWindow;
    private ManagedRegion textureWindow = new ManagedRegion("gui/gui-idlegame-party", 0, 0, 196, 82);
    private InputHandler inputHandler = new InputHandler();

    private ButtonHandler handler;
    /**
     * Slots 0 to 4 follow the same order as getCount, getName, getDescription and buy.
     */
    private BuyButton[] buyButtons = new BuyButton[5];

    public IdleGamePartyWindow(Player player, Engine.Controls controls, IdleGame game) {
        super(player, controls, 196, 82);
        this.handler = new ButtonHandler();
        // Index 0 puts this processor ahead of those already registered, so its true return values
        // stop events from reaching them.
        controls.getInputMultiplexer().addProcessor(0, inputHandler);
        this.game = game;

        // Row i and column j form a 2x3 grid, and skipping cell (1,2) leaves exactly indices 0 to
        // 4. For example, row 1, column 1 gives index 4 at x = 6 + 62 = 68 and y = 22 + 29 = 51.
        for (int i = 0; i < 2; ++i) {
            for (int j = 0; j < 3; ++j) {
                if (i == 1 && j == 2) {
                    continue;
                }
                // Each callback captures its own final copy, so every button buys for its own slot
                // rather than for the last loop value.
                final int index = i * 3 + j;
                // The label is left empty because renderUI draws the name and cost text over the
                // button itself.
                buyButtons[index] = new BuyButton(this, 6 + j * 62, 22 + i * 29, "", new Button.ButtonCallback() {
                    @Override
                    public void onClick() {
                        buy(index);
                    }
                });
                handler.buttons.add(buyButtons[index]);
            }
        }

        handler.buttons.add(new CloseButton(this, 164, 4, "Close", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                setVisibility(false);
            }
        }));
    }

    @Override
    public void setVisibility(boolean visibility) {
        super.setVisibility(visibility);

        if (wrappedWindow != null) {
            wrappedWindow.setVisibility(visibility);
        }

        if (!visibility) {
            handler.clearMouse();
        }
    }


    @Override
    public void resize(int x, int y) {
        super.resize(x, y);

        if (wrappedWindow != null) {
            wrappedWindow.resize(x, y);
        }
    }

    @Override
    public void tick() {
        for (int i = 0; i < 5; ++i) {
            // This runs on every tick, so the flags follow balance changes made by purchases. A
            // button is disabled if either currency is short; with two soldiers owned, the soldier
            // needs 60 gold and 240 premium.
            buyButtons[i].disabled = player.getStatsPack().getGold() < getGoldCostFor(i) || player.getStatsPack().getPremiumCurrency() < getResourceCostFor(i);
        }

        // A hidden wrapped window is disposed and dropped before the tick below, so it is never
        // ticked after hiding.
        if (wrappedWindow != null && !wrappedWindow.isVisible()) {
            wrappedWindow.dispose();
            wrappedWindow = null;
        }

        if (visible && wrappedWindow != null) {
            wrappedWindow.tick();
        }
    }

    @Override
    public void renderUI() {
        if (visible) {
            RenderUtils.blit(textureWindow, getWindowTopLeftX(), getWindowTopLeftY(), windowSizeX * sizeScale, windowSizeY * sizeScale, 0, false);
            // The coin and premium icons are 8 units square, and each balance is drawn after its
            // icon at x = 56 and x = 111, scaled by sizeScale.
            RenderUtils.blit(DrawableData.findTextureRegion("icons/icon-coin"), getWindowTopLeftX() + 6 * sizeScale, getWindowTopLeftY() + 8 * sizeScale, 8 * sizeScale, 8 * sizeScale, 0, false);
            RenderUtils.blit(DrawableData.findTextureRegion("icons/icon-premium-currency"), getWindowTopLeftX() + 61 * sizeScale, getWindowTopLeftY() + 8 * sizeScale, 8 * sizeScale, 8 * sizeScale, 0, false);
            setBigFontScale();
            RenderUtils.blitText("" + player.getStatsPack().getGold(), getWindowTopLeftX() + 56 * sizeScale, getWindowTopLeftY() + 12 * sizeScale, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.MIDDLE);
            RenderUtils.blitText("" + player.getStatsPack().getPremiumCurrency(), getWindowTopLeftX() + 111 * sizeScale, getWindowTopLeftY() + 12 * sizeScale, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.MIDDLE);

            handler.render();
            for (int i = 0; i < 2; ++i) {
                for (int j = 0; j < 3; ++j) {
                    if (i == 1 && j == 2) {
                        continue;
                    }

                    int index = i * 3 + j;
                    // The name is centred on the middle of the 60-unit button, and its bottom edge
                    // sits 2 units below the button's top.
                    int textCenterX = getWindowTopLeftX() + buyButtons[index].posx * sizeScale + 60 * sizeScale / 2;
                    int textBottomY = getWindowTopLeftY() + buyButtons[index].posy * sizeScale + 2 * sizeScale;

                    int goldCost = getGoldCostFor(index);
                    int resourceGost = getResourceCostFor(index);

                    setFontScale();
                    // Cost line is placed below the name line
                    int costLineY = (int) (textBottomY + RenderUtils.blitText(getName(index) + " (" + getCount(index) +"x)", textCenterX, textBottomY, Color.WHITE, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM).height);
                    // The widths of both cost strings are measured first, and 14 units are added
                    // for the two icons and the gaps between them. The whole cost row is then
                    // centred inside the button.
                    RenderUtils.GL.setText(DrawableData.getCurrentFont(), "" + goldCost);
                    float width = RenderUtils.GL.width;
                    RenderUtils.GL.setText(DrawableData.getCurrentFont(), "" + resourceGost);
                    width += RenderUtils.GL.width;
                    width += 14 * sizeScale;
                    float startX = getWindowTopLeftX() + buyButtons[index].posx * sizeScale + (60 * sizeScale - width)/2;
                    // Each cost icon is 4 units square and sits 2 units below the line that
                    // blitText returned height for.
                    RenderUtils.blit(DrawableData.findTextureRegion("icons/icon-coin"), startX, costLineY + 2 * sizeScale, 4 * sizeScale, 4 * sizeScale, 0, false);
                    startX += 5 * sizeScale;
                    // Each number is drawn twice: first in black, shifted one pixel as a shadow,
                    // then in white if the player can afford it or red if not.
                    RenderUtils.blitText("" + goldCost, (int)startX + 1, costLineY + 4 * sizeScale + 1,
                            Color.BLACK, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);
                    // The pen moves right by the drawn width plus a 3-unit gap before the premium
                    // icon.
                    startX += RenderUtils.blitText("" + goldCost, (int)startX, costLineY + 4 * sizeScale,
                            player.getStatsPack().getGold() >= goldCost ? Color.WHITE : Color.RED,
                            RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE).width + 3 * sizeScale;
                    RenderUtils.blit(DrawableData.findTextureRegion("icons/icon-premium-currency"), startX,
                            costLineY + 2 * sizeScale, 4 * sizeScale, 4 * sizeScale, 0, false);
                    startX += 5 * sizeScale;
                    RenderUtils.blitText("" + resourceGost, (int)startX + 1, costLineY + 4 * sizeScale + 1,
                            Color.BLACK, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);
                    RenderUtils.blitText("" + resourceGost, (int)startX, costLineY + 4 * sizeScale,
                            player.getStatsPack().getPremiumCurrency() >= resourceGost ? Color.WHITE : Color.RED,
                            RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);

                    // The description starts 7 units below the cost line.
                    int topY = costLineY + 7 * sizeScale;

                    RenderUtils.GL.setText(DrawableData.getCurrentFont(), getDescription(index));
                    float textSize = RenderUtils.GL.height;
                    // The description is measured first and drawn only if its full height ends
                    // within 23 units of the button top; otherwise it is left out completely. It
                    // wraps at 56 units, is inset 2 units, and uses halign 1, which is centre
                    // alignment in libGDX.
                    if (textSize + topY <= getWindowTopLeftY() + buyButtons[index].posy * sizeScale + 23 * sizeScale) {
                        DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, getDescription(index), getWindowTopLeftX() + buyButtons[index].posx * sizeScale + 2 * sizeScale, topY, 56 * sizeScale, 1, true);
                    }
                }
            }
        }

        // The wrapped window is drawn after this window, on top of it, even when this window
        // itself is hidden.
        if (wrappedWindow != null) {
            wrappedWindow.renderUI();
        }
    }

    @Override
    public void dispose() {
        // This only removes the input processor; until it runs, the handler stays first in the
        // multiplexer.
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
    }

    /**
     * The price grows linearly with the owned count, as (n + 1) * 20 gold. The first unit costs 20
     * gold and the fourth costs 80.
     */
    public int getGoldCostFor(int idx) {
        return (getCount(idx) + 1) * 20;
    }

    /**
     * The premium price is always four times the gold price: 80 for the first unit and 320 for the
     * fourth.
     */
    public int getResourceCostFor(int idx) {
        return (getCount(idx) + 1) * 80;
    }

    /**
     * Each slot index maps to its count field in the game data; any other index throws.
     */
    public int getCount(int idx) {
        switch (idx) {
            case 0:
                return game.getData().soldierCount;
            case 1:
                return game.getData().medicCount;
            case 2:
                return game.getData().scoutCount;
            case 3:
                return game.getData().collectorCount;
            case 4:
                return game.getData().cartographerCount;
        }
        throw new IllegalArgumentException("Unknown index!");
    }

    public void buy(int idx) {
        // Both prices are read before the count goes up, so the player is charged and tracked at
        // the current price, not the next one.
        int goldCost = getGoldCostFor(idx);
        int resourceCost = getResourceCostFor(idx);
        player.getStatsPack().changeGold(-goldCost);
        player.getStatsPack().changePremiumCurrency(-resourceCost);
        // The currency is deducted and this notification is sent before the index is checked, so
        // an unknown index still charges the player and notifies before the default case throws.
        PlatformSpecificControlsHandler.getClient().getLeaderboardsAchievementsBox().onMercenaryBuy();

        switch (idx) {
            case 0:
                game.addSoldier();
                // Analytics records only the gold cost as the event value, not the premium cost.
                GoogleAnalyticsHandler.getClient().trackEvent("Idle Game", "Buy Mercenary", "Soldier", goldCost);
                break;
            case 1:
                game.addMedic();
                GoogleAnalyticsHandler.getClient().trackEvent("Idle Game", "Buy Mercenary", "Medic", goldCost);
                break;
            case 2:
                game.addScout();
                GoogleAnalyticsHandler.getClient().trackEvent("Idle Game", "Buy Mercenary", "Scout", goldCost);
                break;
            case 3:
                game.addCollector();
                GoogleAnalyticsHandler.getClient().trackEvent("Idle Game", "Buy Mercenary", "Collector", goldCost);
                break;
            case 4:
                game.addCartographer();
                GoogleAnalyticsHandler.getClient().trackEvent("Idle Game", "Buy Mercenary", "Cartographer", goldCost);
                break;
            default:
                throw new IllegalArgumentException("Unknown index!");
        }
    }

    public String getName(int idx) {
        switch (idx) {
            case 0:
                return "Soldier";
            case 1:
                return "Medic";
            case 2:
                return "Scout";
            case 3:
                return "Collector";
            case 4:
                return "Cartographer";
        }
        throw new IllegalArgumentException("Unknown index!");
    }

    public String getDescription(int idx) {
        switch (idx) {
            case 0:
                return "+2 attk/+1 def\n+10% total attk";
            case 1:
                return "+1 attk/+2 def\n+10% total def";
            case 2:
                return "+1 attk/+1 def\n-% encounter";
            case 3:
                return "+1 attk/+1 def\n+% loot";
            case 4:
                return "+1 attk/+1 def\n+ max dist";
        }
        throw new IllegalArgumentException("Unknown index!");
    }

    /**
     * Its 60x25 size matches the buy button textures and the layout maths in renderUI.
     */
    private static class BuyButton extends GameButton {
        public BuyButton(UIWindow parentWindow, int posx, int posy, String text, ButtonCallback callback) {
            super(parentWindow, posx, posy, 60, 25, text, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureBuyButtonUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureBuyButtonDown;
        }
    }

    private static class CloseButton extends GameButton {
        public CloseButton(UIWindow parentWindow, int posx, int posy, String text, ButtonCallback callback) {
            super(parentWindow, posx, posy, 27, 10, text, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureCloseButtonUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureCloseButtonDown;
        }
    }

    /**
     * While the window is visible, every handler returns true so that processors after it never
     * see touches. Drags are swallowed without being passed to the button handler. When the window
     * is hidden, each returns false, so events pass on.
     */
    private class InputHandler extends InputAdapter {
        @Override
        public boolean touchDown(int x, int y, int pointer, int button) {
            if (visible) {
                handler.touchDown(x, y, pointer, button);
                return true;
            }
            return false;
        }

        @Override
        public boolean touchUp(int x, int y, int pointer, int button) {
            if (visible) {
                handler.touchUp(x, y, pointer, button);
                return true;
            }
            return false;
        }

        @Override
        public boolean touchDragged(int x, int y, int pointer) {
            if (visible) {
                return true;
            }
            return false;
        }
    }
}
