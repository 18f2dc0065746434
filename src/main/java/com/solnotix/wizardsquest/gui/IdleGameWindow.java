/*
 * Shows the idle game as an engine UI panel with a scrolling, colour-coded message log, party
 * stats, and Close and Party buttons. The engine's tick advances the idle game once per 60 engine
 * ticks. The idle game reports loot chances through a callback into addLoot, which collects them
 * until a threshold is crossed, rolls loot into the player's stash and logs it. An optional Party
 * window is wrapped: this window forwards visibility, resize, tick and render to it, and disposes
 * it once it is hidden. Touch input goes through an InputHandler added in the constructor and
 * removed in dispose, and getPersistentData saves the game data and unspent loot for the
 * constructor to restore.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.loot.EmptyLoot;
import com.solnotix.wizardsquest.engine.component.entity.loot.Loot;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.inventory.FoodPorkAndChips;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.gui.support.Scrollbar;
import com.solnotix.wizardsquest.idlegame.IdleGame;
import com.solnotix.wizardsquest.idlegame.IdleGameData;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

import java.util.ListIterator;

public class IdleGameWindow extends EngineUIWindow {

    /**
     * tick increments before the strict > test, so the first idle tick fires on the 61st call (61
     * becomes 1) and then every 60 calls after that.
     */
    private static final int GAME_TICKS_PER_IDLE_GAME_TICK = 60;

    /**
     * addLoot uses a strict >, so exactly 15 accumulated gives no loot, while 15.5 gives one roll
     * and leaves 0.5.
     */
    public static final int LOOT_THRESHOLD = 15;

    /**
     * These three tints are picked in renderUI by matching substrings in each log message.
     */
    private static final Color BAD_THING_COLOR = new Color(1.0f, 0.8f, 0.8f, 1.0f);
    private static final Color GOOD_THING_COLOR = new Color(0.8f, 1.0f, 0.8f, 1.0f);
    private static final Color LOOT_THING_COLOR = new Color(0.8f, 0.8f, 1.0f, 1.0f);


    /**
     * Static and shared, so every CloseButton, including the Party button, draws from these two
     * regions.
     */
    private static ManagedRegion textureCloseButtonUp = new ManagedRegion("gui/gui-idlegame", 197, 12, 30, 12);
    private static ManagedRegion textureCloseButtonDown = new ManagedRegion("gui/gui-idlegame", 197, 25, 30, 12);

    private EngineUIWindow wrappedWindow;
    private ManagedRegion textureWindow = new ManagedRegion("gui/gui-idlegame", 0, 0, 196, 82);

    private Scrollbar textScrollBar;
    private ButtonHandler handler = new ButtonHandler();
    /**
     * Set when a touch starts on the scrollbar and cleared on touch up. While it is set, drags
     * move the scrollbar and the release is not passed to the buttons.
     */
    private Scrollbar lockedScrollBar = null;

    private int ticksAccumulated = 0;
    /**
     * Kept as a float here, but getPersistentData saves it as an int, so the fractional part is
     * lost between sessions.
     */
    private float lootAccumulated = 0;
    /**
     * -1 means no loot has dropped yet this session, so the first drop reports no interval.
     */
    private long lastLootTime = -1;

    private InputHandler inputHandler = new InputHandler();

    private IdleGame idleGame;

    /**
     * Starts from fresh IdleGameData unless saved data has some. unspentLoot is restored whenever
     * persistentData exists, even if it has no idleGameData.
     */
    public IdleGameWindow(final Player player, Engine.Controls engineControls, PersistentData persistentData) {
        super(player, engineControls, 196, 82);

        setInputHandler();

        // Initialize idle game.
        IdleGameData idleGameData = new IdleGameData();
        if (persistentData != null) {
            if (persistentData.idleGameData != null) {
                idleGameData = persistentData.idleGameData;
            }
            lootAccumulated = persistentData.unspentLoot;
        }
        // The callback sends the idle game's loot chances into this window's addLoot, where the
        // stash and the log are updated.
        idleGame = new IdleGame(idleGameData, new IdleGame.IdleGameCallback(){
            @Override
            public void addLoot(float probability) {
                IdleGameWindow.this.addLoot(probability);
            }
        });

        handler.buttons.add(new CloseButton(this, 161, 65, "Close", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                player.hideUI();
            }
        }));

        // Each click builds a new party window over the idle game. tick disposes it once that
        // window has hidden itself.
        handler.buttons.add(new CloseButton(this, 121, 65, "Party", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                wrappedWindow = new IdleGamePartyWindow(player, engineControls, idleGame);
                wrappedWindow.setVisibility(true);
            }
        }));

        textScrollBar = new Scrollbar(this, 108, 6, 70);
    }

    /**
     * Index 0 puts this handler ahead of other processors. While this window is visible, its
     * handlers return true and use up touch events before the others see them.
     */
    public void setInputHandler() {
        this.engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
    }

    @Override
    public void setVisibility(boolean visible) {
        // On show, the action bar items are re-checked. On hide, the buttons' mouse state is
        // cleared so no button stays pressed while hidden.
        super.setVisibility(visible);
        if (this.wrappedWindow != null) {
            this.wrappedWindow.setVisibility(visible);
        }
        if (visible) {
            this.player.getActionBar().checkActionbarItems();
        } else {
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

    @Override
    public void tick() {
        // A party window that hid itself is disposed here, so later ticks and renders go to this
        // window alone.
        if (wrappedWindow != null && !wrappedWindow.isVisible()) {
            wrappedWindow.dispose();
            wrappedWindow = null;
        }

        if (visible && wrappedWindow != null) {
            wrappedWindow.tick();
        }

        // The idle game advances whether or not the window is visible. Only the wrapped window's
        // tick depends on visibility.
        ticksAccumulated++;
        while (ticksAccumulated > GAME_TICKS_PER_IDLE_GAME_TICK) {
            ticksAccumulated -= GAME_TICKS_PER_IDLE_GAME_TICK;
            idleGame.tick();
            // Check distance achievement.
            PlatformSpecificControlsHandler.getClient().getLeaderboardsAchievementsBox().onMercenariesDistance(idleGame.getData().currentDistance);
        }
    }

    @Override
    public void renderUI() {
        if (visible) {
            RenderUtils.blit(textureWindow, getWindowTopLeftX(), getWindowTopLeftY(), sizeScale * 196, sizeScale * 81, 0, false);
            final float MAX_WIDTH = 97;
            setFontScale();
            DrawableData.setFontColor(Color.WHITE);
            // Print messages.
            IdleGameData idleGameData = idleGame.getData();
            if (idleGameData.messages.size() > 0) {
                // step is the scrollbar percentage per message. With 4 messages step is 25, so a
                // scrollbar at 60% starts at message 2.
                final float step = 100.0f / idleGameData.messages.size();
                int startIndex = (int)(textScrollBar.getPercentualPosition() / step);
                // At 100% the index equals the size (4 with 4 messages). It is clamped to the last
                // message so at least one line can still show.
                if (startIndex == idleGameData.messages.size() && idleGameData.messages.size() > 0) {
                    startIndex = idleGameData.messages.size() - 1;
                }

                // Messages stack from 7 scaled units down and stop before 74 units.
                float y = sizeScale * 7;
                for (ListIterator<String> i = idleGameData.messages.listIterator(startIndex); i.hasNext(); ) {
                    String message = i.next();
                    Color color = Color.WHITE;
                    // The bad check comes first, so a message with both "-" and "+" is tinted bad.
                    // The loot tint applies only when neither sign is present.
                    if (message.contains("Party lost") || message.contains("-")) {
                        color = BAD_THING_COLOR;
                    } else if (message.contains("+")) {
                        color = GOOD_THING_COLOR;
                    } else if (message.contains("Party has found")) {
                        color = LOOT_THING_COLOR;
                    }
                    // Check text height.
                    RenderUtils.GL.setText(DrawableData.getCurrentFont(), message, Color.WHITE, sizeScale * MAX_WIDTH, Align.center, true);
                    // Wrapped height is measured before drawing. The first message that would
                    // reach 74 units ends the loop, even if later ones are shorter.
                    if (RenderUtils.GL.height + y >= sizeScale * 74) {
                        break;
                    }
                    DrawableData.setFontColor(color);
                    GlyphLayout bounds = DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, message, getWindowTopLeftX() + sizeScale * 7, getWindowTopLeftY() + y, sizeScale * MAX_WIDTH, Align.center, true);
                    // Moves down by the drawn height plus a 3-unit gap.
                    y += bounds.height + sizeScale * 3;
                }
            }

            // Resets the colour, since the loop leaves the last message's tint active.
            DrawableData.setFontColor(Color.WHITE);
            // Render descriptions.
            RenderUtils.blitText("Soldiers:", getWindowTopLeftX() + sizeScale * 121, getWindowTopLeftY() + sizeScale * 5, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
            RenderUtils.blitText("Medics:", getWindowTopLeftX() + sizeScale * 121, getWindowTopLeftY() + sizeScale * 11, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
            RenderUtils.blitText("Scouts:", getWindowTopLeftX() + sizeScale * 121, getWindowTopLeftY() + sizeScale * 17, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
            RenderUtils.blitText("Collectors:", getWindowTopLeftX() + sizeScale * 121, getWindowTopLeftY() + sizeScale * 23, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
            RenderUtils.blitText("Cartographers:", getWindowTopLeftX() + sizeScale * 121, getWindowTopLeftY() + sizeScale * 29, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
            RenderUtils.blitText("Attack:", getWindowTopLeftX() + sizeScale * 121, getWindowTopLeftY() + sizeScale * 35, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
            RenderUtils.blitText("Defense:", getWindowTopLeftX() + sizeScale * 121, getWindowTopLeftY() + sizeScale * 41, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
            RenderUtils.blitText("Current distance:", getWindowTopLeftX() + sizeScale * 121, getWindowTopLeftY() + sizeScale * 47, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
            RenderUtils.blitText("Max distance:", getWindowTopLeftX() + sizeScale * 121, getWindowTopLeftY() + sizeScale * 53, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
            // Render values.
            RenderUtils.blitText("" + idleGameData.soldierCount, getWindowTopLeftX() + sizeScale * 190, getWindowTopLeftY() + sizeScale * 5, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.BOTTOM);
            RenderUtils.blitText("" + idleGameData.medicCount, getWindowTopLeftX() + sizeScale * 190, getWindowTopLeftY() + sizeScale * 11, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.BOTTOM);
            RenderUtils.blitText("" + idleGameData.scoutCount, getWindowTopLeftX() + sizeScale * 190, getWindowTopLeftY() + sizeScale * 17, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.BOTTOM);
            RenderUtils.blitText("" + idleGameData.collectorCount, getWindowTopLeftX() + sizeScale * 190, getWindowTopLeftY() + sizeScale * 23, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.BOTTOM);
            RenderUtils.blitText("" + idleGameData.cartographerCount, getWindowTopLeftX() + sizeScale * 190, getWindowTopLeftY() + sizeScale * 29, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.BOTTOM);
            // Attack and defense are cut to whole numbers for display.
            RenderUtils.blitText("" + (int)idleGameData.getAttack(), getWindowTopLeftX() + sizeScale * 190, getWindowTopLeftY() + sizeScale * 35, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.BOTTOM);
            RenderUtils.blitText("" + (int)idleGameData.getDefense(), getWindowTopLeftX() + sizeScale * 190, getWindowTopLeftY() + sizeScale * 41, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.BOTTOM);
            // A unit of 1 shows distances unchanged, followed by "m".
            final int distUnit = 1;
            RenderUtils.blitText(idleGameData.currentDistance / distUnit + "m", getWindowTopLeftX() + sizeScale * 190, getWindowTopLeftY() + sizeScale * 47, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.BOTTOM);
            RenderUtils.blitText(idleGameData.getMaxDistance() / distUnit + "m", getWindowTopLeftX() + sizeScale * 190, getWindowTopLeftY() + sizeScale * 53, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.BOTTOM);

            handler.render();
            textScrollBar.render();
        }
        // The wrapped window is drawn last, on top, and even when this window is not visible.
        if (wrappedWindow != null) {
            wrappedWindow.renderUI();
        }
    }

    @Override
    public void dispose() {
        // Removes the input processor. The wrapped window is not disposed here.
        this.engineControls.getInputMultiplexer().removeProcessor(inputHandler);
    }

    /**
     * Each threshold crossing gives one loot roll. For example, 14 plus 17 makes 31, which gives
     * two rolls and leaves 1.
     */
    public void addLoot(float probability) {
        lootAccumulated += probability;
        while (lootAccumulated > LOOT_THRESHOLD){
            lootAccumulated -= LOOT_THRESHOLD;

            // Report analytics.
            long currentLootTimestamp = System.currentTimeMillis();
            // The interval in milliseconds between drops is reported from the second drop onward,
            // labelled with max distance and collector count.
            if (lastLootTime > 0) {
                GoogleAnalyticsHandler.getClient().trackTiming("Idle Game", currentLootTimestamp - lastLootTime, "Loot interval", idleGame.getData().getMaxDistance() + "m collectors: " + idleGame.getData().collectorCount);
            }
            lastLootTime = currentLootTimestamp;

            Loot loot = new EmptyLoot();
            // Roll for equipment.
            if (MathUtils.random(1.0f) < 0.05f) {
                loot.addRandomEquipment(player.getStatsPack().getLevel());
            } else {
                // Roll for resources, potions and food.
                for (int i = 0; i < 2; i++) {
                    loot.addRandomResource(0.5f, player.getStatsPack().getLevel(), player.getCrafting().getResearchTier());
                    loot.addPotion(1.0f, player.getCrafting().getResearchTier());

                    if (MathUtils.random(1.0f) < 0.02f) {
                        loot.addItem(new FoodPorkAndChips());
                    }
                }
            }

            // An empty roll logs nothing. Otherwise each item goes to the stash and the names are
            // joined with ", ".
            if (loot.getItems().size() > 0) {
                boolean isFirst = true;
                StringBuilder lootStringBuilder = new StringBuilder();
                for (Item item : loot.getItems()) {
                    if (!isFirst) {
                        lootStringBuilder.append(", ");
                    }
                    isFirst = false;
                    lootStringBuilder.append(item.getName());
                    player.getStash().addItem(item);
                }
                // The "Party has found" prefix is what renderUI matches to tint this message as
                // loot.
                this.idleGame.addMessageToLog("Party has found", lootStringBuilder.toString());
            }
        }
    }

    /**
     * A fixed 30x12 button with the shared close textures, used for both the Close and Party
     * buttons.
     */
    private static class CloseButton extends GameButton {

        public CloseButton(UIWindow owner, int x, int y, String text, ButtonCallback callback) {
            super(owner, x, y, 30, 12, text, callback);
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
     * While the window is visible, every touch event is used up here. While it is hidden, all
     * touches pass through to later processors.
     */
    private class InputHandler extends InputAdapter {
        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            if (visible) {
                // A press on the scrollbar locks it for dragging. Any other press goes to the
                // buttons.
                if (textScrollBar.hits(screenX, screenY)) {
                    lockedScrollBar = textScrollBar;
                } else {
                    handler.touchDown(screenX, screenY, pointer, button);
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            if (visible) {
                // A release that ends a scrollbar drag is not passed to the buttons, so it cannot
                // click one.
                if (lockedScrollBar == null) {
                    handler.touchUp(screenX, screenY, pointer, button);
                }
                lockedScrollBar = null;
                return true;
            }
            return false;
        }

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            if (visible) {
                if (lockedScrollBar != null) {
                    // Only the vertical position moves the scrollbar.
                    lockedScrollBar.handleMouseY(screenY);
                    if (lockedScrollBar == textScrollBar) {
                    }
                }
                return true;
            }
            return false;
        }
    }

    /**
     * unspentLoot is truncated, so 14.7 is saved as 14.
     */
    public PersistentData getPersistentData() {
        PersistentData persistentData = new PersistentData();
        persistentData.idleGameData = idleGame.getData();
        persistentData.unspentLoot = (int) lootAccumulated;
        return persistentData;
    }

    public static class PersistentData {
        public IdleGameData idleGameData;
        public int unspentLoot;
    }
}
