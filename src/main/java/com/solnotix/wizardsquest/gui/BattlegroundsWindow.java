/*
 * A shop window for the battlegrounds mode. The player pays gold and premium currency to train
 * warriors, mages and clerics at rising prices, then starts a randomly chosen battlegrounds level.
 * The per-type counts in bought and highestLevelReached are the window's state; the constructor
 * restores them from PersistenceData and getPersistenceData exports them. tick recomputes which
 * buttons are disabled from the player's funds, and renderUI draws the header, portraits, counts
 * and a cost label over each buy button. An optional wrappedWindow receives visibility, resize,
 * tick and render calls, and is disposed once it becomes invisible. The static getReward builds
 * the loot sack for a number of levels won.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.inventory.FoodPorkAndChips;
import com.solnotix.wizardsquest.engine.player.inventory.SackOfGoods;
import com.solnotix.wizardsquest.engine.player.inventory.ScrollOfEternalParty;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class BattlegroundsWindow extends EngineUIWindow {

    /**
     * Indexes into bought, buyButtons and the cost methods; the order matches the left-to-right
     * columns (Warrior, Mage, Cleric).
     */
    public static final int WARRIOR_INDEX = 0;
    public static final int MAGE_INDEX = 1;
    public static final int CLERIC_INDEX = 2;

    private static ManagedRegion textureCloseButtonUp = new ManagedRegion("gui/gui-battlegrounds", 197, 0, 27, 10);
    private static ManagedRegion textureCloseButtonDown = new ManagedRegion("gui/gui-battlegrounds", 197, 11, 27, 10);

    private static ManagedRegion textureBuyButtonUp = new ManagedRegion("gui/gui-battlegrounds", 197, 22, 55, 12);
    private static ManagedRegion textureBuyButtonDown = new ManagedRegion("gui/gui-battlegrounds", 197, 35, 55, 12);

    private static ManagedRegion textureStartButtonUp = new ManagedRegion("gui/gui-battlegrounds", 197, 48, 44, 12);
    private static ManagedRegion textureStartButtonDown = new ManagedRegion("gui/gui-battlegrounds", 197, 61, 44, 12);

    private ManagedRegion textureBattlegroundWindow = new ManagedRegion("gui/gui-battlegrounds", 0, 0, 196, 82);
    private EngineUIWindow wrappedWindow;

    private ButtonHandler handler = new ButtonHandler();
    private BuyButton[] buyButtons = new BuyButton[3];
    private int[] bought = new int[3];
    /**
     * Only raised, never lowered, through setHighestLevelReached.
     */
    private int highestLevelReached = 0;
    private InputHandler inputHandler = new InputHandler();
    private StartButton startButton;

    public BattlegroundsWindow(Player player, Engine.Controls engineControls, PersistenceData persistenceData) {
        super(player, engineControls, 196, 82);

        this.setInputHandler();

        // Buy buttons
        for (int i = 0; i < 3; i++) {
            // A final copy of the loop variable, so each callback keeps its own unit index.
            final int index = i;
            // The buttons sit 51 units apart at x 25, 76 and 127, all at y 45.
            buyButtons[i] = new BuyButton(this, 25 + 51 * i, 45, "", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    // Prices are read before the count rises, so the player pays the current
                    // price: the first warrior costs 50 gold and 200 premium, the second 100 and
                    // 400. Funds are not checked here; tick marks the button disabled when the
                    // player cannot pay. On desktop the count rises without any charge.
                    int goldCost = getGoldCostFor(index);
                    int resourceCost = getResourceCostFor(index);
                    if (Gdx.app.getType() != Application.ApplicationType.Desktop) { // buying is free on desktop
                        player.getStatsPack().changeGold(-goldCost);
                        player.getStatsPack().changePremiumCurrency(-resourceCost);
                    }
                    bought[index]++;
                }
            });
            handler.buttons.add(buyButtons[i]);
        }

        this.startButton = new StartButton(this, 136, 65, "Start Battlegrounds!", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                // MathUtils.random(1, 7) includes both ends, so one of seven level files from
                // battlegrounds-1.txt to battlegrounds-7.txt is chosen.
                String levelName = "battlegrounds-" + MathUtils.random(1, 7) + ".txt";
                player.setLevelAndSaveExit(levelName, false);
            }
        });
        handler.buttons.add(startButton);

        // Close button
        handler.buttons.add(new CloseButton(this, 164, 4, "Close", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                BattlegroundsWindow.this.player.hideUI();
            }
        }));

        // With no saved data, all counts and the highest level stay 0. Only indexes present in
        // both arrays are copied, so a shorter saved array leaves the remaining counts at 0 and
        // extra saved entries are ignored.
        if (persistenceData != null) {
            this.highestLevelReached = persistenceData.highestLevelReached;
            for (int i = 0; i < this.bought.length; i++) {
                if (persistenceData.bought.length > i) {
                    this.bought[i] = persistenceData.bought[i];
                }
            }
        }

    }

    // focus

    public void setInputHandler() {
        // Index 0 puts this processor ahead of those already registered, so it sees input first.
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
    }

    @Override
    public void setVisibility(boolean visibility) {
        // Unlike the ad window there is no change guard; each call is passed on to the wrapped
        // window and clears the mouse when hiding.
        super.setVisibility(visibility);

        if (this.wrappedWindow != null) {
            this.wrappedWindow.setVisibility(visibility);
        }

        if (!visibility) {
            handler.clearMouse();
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        if (this.wrappedWindow != null) {
            this.wrappedWindow.resize(width, height);
        }
    }

    // ticking

    @Override
    public void tick() {
        for (int i = 0; i < 3; i++) {
            BuyButton buyButton = this.buyButtons[i];
            // A buy button is disabled if either currency is below the next price; this is
            // re-evaluated every tick because both funds and prices change.
            buyButton.disabled = player.getStatsPack().getGold() < getGoldCostFor(i) || player.getStatsPack().getPremiumCurrency() < getResourceCostFor(i);
        }

        // Starting requires at least one trained unit of any type.
        if (getCount(WARRIOR_INDEX) > 0 || getCount(CLERIC_INDEX) > 0 || getCount(MAGE_INDEX) > 0) {
            this.startButton.disabled = false;
        }
        else {
            this.startButton.disabled = true;
        }

        // Cleanup runs before the tick call below, so a wrapped window that has been hidden is
        // disposed and never ticked again.
        if (this.wrappedWindow != null && !this.wrappedWindow.isVisible()) {
            this.wrappedWindow.dispose();
            this.wrappedWindow = null;
        }

        if (this.visible && this.wrappedWindow != null) {
            this.wrappedWindow.tick();
        }
    }

    // drawing

    @Override
    public void renderUI() {
        if (this.visible) {
            // background
            RenderUtils.blit(textureBattlegroundWindow, this.getWindowTopLeftX(), this.getWindowTopLeftY(), (float)windowSizeX * sizeScale, (float)windowSizeY * sizeScale, 0, false);

            // Header layout in window units: the gold icon sits at (6, 8) and its number at x 56;
            // the premium icon sits at x 61 and its number at x 111. Both numbers are at y 12, 4
            // units below the top of the 8-unit icons.
            int startX = this.getWindowTopLeftX();
            startX += 6 * sizeScale;
            int startY = this.getWindowTopLeftY();
            startY += 8 * sizeScale;

            // resources
            // gold icon
            TextureRegion coinTextureRegion = DrawableData.findTextureRegion("icons/icon-coin");
            float factor = 1;
            RenderUtils.blit(coinTextureRegion, startX, startY, factor * 8 * sizeScale, factor * 8 * sizeScale, 0.f, false);
            // gold number
            startX += 50 * sizeScale;

            startY += 4 * sizeScale;

            String playersCurrentGoldString = "" + engineControls.getPlayer().getStatsPack().getGold();
            setBigFontScale();
            RenderUtils.blitText(playersCurrentGoldString, startX, startY, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.MIDDLE);

            startX = this.getWindowTopLeftX();
            startX += 61 * sizeScale;

            startY = this.getWindowTopLeftY();
            startY += 8 * sizeScale;

            // premium currency icon
            TextureRegion coinTextureRegionPremium = DrawableData.findTextureRegion("icons/icon-premium-currency");
            factor = 1;
            RenderUtils.blit(coinTextureRegionPremium, startX, startY, factor * 8 * sizeScale, factor * 8 * sizeScale, 0.f, false);
            // premium currency number
            startX += 50 * sizeScale;

            startY += 4 * sizeScale;

            String playersCurrentPremiumCurrencyString = "" + player.getStatsPack().getPremiumCurrency();
            setBigFontScale();
            RenderUtils.blitText(playersCurrentPremiumCurrencyString, startX , startY, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.MIDDLE);

            // character pictures
            RenderUtils.blit(DrawableData.findTextureRegion("units/unit-battlegrounds-knight"), this.getWindowTopLeftX() + 39 * sizeScale, this.getWindowTopLeftY() + 28 * sizeScale, 16 * sizeScale, 16 * sizeScale, 0, 0, 16, 16, 0f, false);
            RenderUtils.blit(DrawableData.findTextureRegion("units/unit-battlegrounds-mage"), this.getWindowTopLeftX() + 90 * sizeScale, this.getWindowTopLeftY() + 28 * sizeScale, 16 * sizeScale, 16 * sizeScale, 0, 0, 16, 16, 0f, false);
            RenderUtils.blit(DrawableData.findTextureRegion("units/unit-battlegrounds-cleric"), this.getWindowTopLeftX() + 141 * sizeScale, this.getWindowTopLeftY() + 28 * sizeScale, 16 * sizeScale, 16 * sizeScale, 0, 0, 16, 16, 0f, false);

            // character names
            setFontScale();
            RenderUtils.blitText("Warrior", this.getWindowTopLeftX() + 47 * sizeScale, this.getWindowTopLeftY() + 25 * sizeScale, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.TOP);
            RenderUtils.blitText("Mage", this.getWindowTopLeftX() + 98 * sizeScale, this.getWindowTopLeftY() + 25 * sizeScale, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.TOP);
            RenderUtils.blitText("Cleric", this.getWindowTopLeftX() + 149 * sizeScale, this.getWindowTopLeftY() + 25 * sizeScale, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.TOP);

            // character count
            RenderUtils.blitText("Trained: " + this.bought[WARRIOR_INDEX], this.getWindowTopLeftX() + 47 * sizeScale, this.getWindowTopLeftY() + 58 * sizeScale, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
            RenderUtils.blitText("Trained: " + this.bought[MAGE_INDEX], this.getWindowTopLeftX() + 98 * sizeScale, this.getWindowTopLeftY() + 58 * sizeScale, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
            RenderUtils.blitText("Trained: " + this.bought[CLERIC_INDEX], this.getWindowTopLeftX() + 149 * sizeScale, this.getWindowTopLeftY() + 58 * sizeScale, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);

            // highest level text
            RenderUtils.blitText("Highest level you were able to reach: " + this.highestLevelReached, this.getWindowTopLeftX() + 5 * sizeScale, this.getWindowTopLeftY() + 71 * sizeScale, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);

            // buttons and texts on buttons
            handler.render();

            // text details on Buy buttons
            for (int i = 0; i < 3; i++) {
                // Cost labels are drawn after handler.render so they appear on top of the button
                // textures; buttonStartY starts one unit below the button top.
                int buttonStartY = this.getWindowTopLeftY() + this.buyButtons[i].posy * sizeScale;
                buttonStartY += sizeScale;

                // icons and costs
                int goldCosts = getGoldCostFor(i);
                int resourceCost = getResourceCostFor(i);

                setFontScale();
                RenderUtils.GL.setText(DrawableData.getCurrentFont(), "" + goldCosts);
                float goldCostsWidth = RenderUtils.GL.width;
                RenderUtils.GL.setText(DrawableData.getCurrentFont(), "" + resourceCost);
                float resourceWidth = RenderUtils.GL.width;
                float spaceBetweenTwoCosts = 14 * sizeScale;

                float positionX = this.getWindowTopLeftX() + this.buyButtons[i].posx * sizeScale;

                // Centres the two numbers and the 14-unit gap within 42 units from the button's
                // left edge. With sizeScale 1 and text widths 10 and 15 the offset is (42 - 39) /
                // 2 = 1.5.
                positionX += (42 * sizeScale - (goldCostsWidth + resourceWidth + spaceBetweenTwoCosts)) / 2;

                TextureRegion icon = DrawableData.findTextureRegion("icons/icon-coin");
                RenderUtils.blit(icon, positionX, buttonStartY + 3 * sizeScale, 4 * sizeScale, 4 * sizeScale, 0, false);
                positionX += 5 * sizeScale;

                // Each number is drawn twice: first in black one pixel right and down as a shadow,
                // then in white if the player can afford it or red if not.
                RenderUtils.blitText("" + goldCosts, (int)positionX + 1, buttonStartY + 5 * sizeScale + 1, Color.BLACK, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);
                GlyphLayout textDrawnResult = RenderUtils.blitText("" + goldCosts, (int)positionX, buttonStartY + 5 * sizeScale, player.getStatsPack().getGold() >= goldCosts ? Color.WHITE : Color.RED, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);
                // The gold number's drawn width, plus a 3-unit gap, moves the cursor to where the
                // premium icon goes.
                positionX += textDrawnResult.width;
                positionX += 3 * sizeScale;

                icon = DrawableData.findTextureRegion("icons/icon-premium-currency");
                RenderUtils.blit(icon, positionX, buttonStartY + 3 * sizeScale, 4 * sizeScale, 4 * sizeScale, 0, false);
                positionX += 5 * sizeScale;

                RenderUtils.blitText("" + resourceCost, (int)positionX + 1, buttonStartY + 5 * sizeScale + 1, Color.BLACK, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);
                RenderUtils.blitText("" + resourceCost, (int)positionX, buttonStartY + 5 * sizeScale, player.getStatsPack().getPremiumCurrency() >= resourceCost ? Color.WHITE : Color.RED, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);

            }

        }

        // Rendered outside the visibility check, so the wrapped window draws according to its own
        // visibility.
        if (this.wrappedWindow != null) {
            this.wrappedWindow.renderUI();
        }
    }

    @Override
    public void dispose() {
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
    }

    /**
     * touchDragged is consumed too while visible, so drags do not reach processors behind this
     * window.
     */
    private class InputHandler extends InputAdapter {
        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            if (BattlegroundsWindow.this.visible) {
                BattlegroundsWindow.this.handler.touchDown(screenX, screenY, pointer, button);
                return true;
            }
            return false;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            if (BattlegroundsWindow.this.visible) {
                BattlegroundsWindow.this.handler.touchUp(screenX, screenY, pointer, button);
                return true;
            }
            return false;
        }

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            if (BattlegroundsWindow.this.visible) {
                return true;
            }
            return false;
        }
    }

    /**
     * Sizes here are in window units passed to GameButton; the three subclasses differ only in
     * size and texture pair.
     */
    private static class BuyButton extends GameButton {

        public BuyButton(UIWindow window, int posx, int posy, String buttonText, Button.ButtonCallback buttonCallback) {
            super(window, posx, posy, 44, 12, buttonText, buttonCallback);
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

    public static class StartButton extends GameButton {

        public StartButton(UIWindow window, int posx, int posy, String buttonText, Button.ButtonCallback buttonCallback) {
            super(window, posx, posy, 55, 12, buttonText, buttonCallback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureStartButtonUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureStartButtonDown;
        }

    }

    private static class CloseButton extends GameButton {

        public CloseButton(UIWindow window, int posx, int posy, String buttonText, Button.ButtonCallback buttonCallback) {
            super(window, posx, posy, 27, 10, buttonText, buttonCallback);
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

    public int getGoldCostFor(int unitIndex) {
        // Prices grow linearly with the count: with 2 bought the next costs 150 gold and 600
        // premium.
        return (bought[unitIndex] + 1) * 50;
    }

    public int getResourceCostFor(int unitIndex) {
        return (bought[unitIndex] + 1) * 200;
    }

    public int getCount(int unitType) {
        return bought[unitType];
    }

    /**
     * Zeroes every count, which also drops each price back to the base 50 / 200 and disables Start
     * at the next tick.
     */
    public void startBattleground() {
        for (int i = 0; i < bought.length; i++) {
            bought[i] = 0;
        }
    }

    /**
     * Keeps the maximum and returns the stored value: with 5 stored, passing 3 returns 5.
     */
    public int setHighestLevelReached(int levelAmount) {
        if (levelAmount > this.highestLevelReached) {
            this.highestLevelReached = levelAmount;
        }
        return this.highestLevelReached;
    }

    public int getHighestLevelReached() {
        return this.highestLevelReached;
    }

    /**
     * For levelsWon of 0 or less this returns an empty sack. Otherwise a budget of total = 5 *
     * itemLevel * levelsWon is split: half for equipment, half minus a tenth for usables, and the
     * remainder for potions or a recipe. With itemLevel 2 and 4 levels won, total is 40, equipment
     * 20, usables 16 and the remainder 4; integer division rounds each share down.
     */
    public static SackOfGoods getReward(int levelsWon, Player player, int itemLevel, int potionLevel) {
        SackOfGoods sackOfGoods = new SackOfGoods();

        if (levelsWon > 0) {

            int total = 5 * itemLevel * levelsWon;

            int equipmentPercent = total / 2;
            int usablesPercent = equipmentPercent - total / 10;
            int goldPercent = total - equipmentPercent - usablesPercent;

            // 3x - 6x armory items
            int armoryCount = MathUtils.random(3, 6);
            int actualEquipmentItem = 0;
            // The first armoryCount - 1 items each draw between partOfAmount - partOfAmount/3 and
            // partOfAmount, and the last item gets what is left. With 20 and 4 items, partOfAmount
            // is 5, three items take 4 or 5 each, and the last gets 5 to 8. Each value is divided
            // by 6 before it is passed to addRandomEquipment.
            int partOfAmount = equipmentPercent / armoryCount;
            for (int i = 0; i < armoryCount - 1; i++) {
                actualEquipmentItem = MathUtils.random(partOfAmount - partOfAmount/3, partOfAmount);
                sackOfGoods.getLoot().addRandomEquipment(actualEquipmentItem / 6);
                equipmentPercent -= actualEquipmentItem;
            }
            sackOfGoods.getLoot().addRandomEquipment(equipmentPercent / 6);

            // resources
            int resources = usablesPercent / 16;
            for (int i = 0; i < resources; i++) {
                sackOfGoods.getLoot().addRandomResource(1f, itemLevel, potionLevel);
            }

            // either usables or a recipe
            if (MathUtils.random(0f, 1f) < 0.35f && goldPercent > 25 + potionLevel * 25) {
                sackOfGoods.getLoot().addUnknownRecipe(player);
            }
            else {
                int remainingSpace = goldPercent;
                int potionSpace = 15;

                int potionCount = remainingSpace / potionSpace;

                for (int i = 0; i < potionCount; i++) {
                    if (MathUtils.randomBoolean()) {
                        sackOfGoods.getLoot().addPotion(100f, potionLevel);
                    }
                    else {
                        sackOfGoods.getLoot().addItem(new FoodPorkAndChips());
                    }
                }

            }

            // Scroll of Eternal Party after more than 15 levels
            if (levelsWon > 15) {
                // Only runs when more than 15 levels were won; MathUtils.random(1f) lies between 0
                // and 1, so this is a 10% chance.
                if (MathUtils.random(1f) < 0.1f) { // 10% chance
                    sackOfGoods.getLoot().addItem(new ScrollOfEternalParty());
                }
            }

        }

        return sackOfGoods;
    }

    public PersistenceData getPersistenceData() {
        BattlegroundsWindow.PersistenceData persistenceData = new BattlegroundsWindow.PersistenceData();
        persistenceData.highestLevelReached = this.highestLevelReached;
        // The array is copied, so later purchases do not change a snapshot that has already been
        // taken.
        persistenceData.bought = new int[this.bought.length];
        System.arraycopy(this.bought, 0, persistenceData.bought, 0, this.bought.length);
        return persistenceData;
    }

    /**
     * Holds the counts and the highest level, moving between getPersistenceData and the
     * constructor; bought is null until it is filled in.
     */
    public static class PersistenceData {
        public int[] bought;
        public int highestLevelReached = 0;
    }

}
