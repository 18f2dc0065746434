/*
 * Runs a slot-machine panel in which the player picks a stake, spins a scrolling reel of random
 * prizes and then decides what to do with the prize that stops under the red marker. The stages
 * follow in order through the flags selectingStack, spinning, animatingItem and showingItemChoice,
 * and reset() returns to selectingStack. Each frame, tick() moves the reel and the animations
 * forward, renderUI() draws whichever stage is active, and InputHandler passes touches to the
 * button group of that stage. The stake is reserved when Spin is clicked but charged only in
 * reset(), after the prize has been accepted, stashed or transmuted, and the hero data is then
 * saved.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.interactable.SlotMachine;
import com.solnotix.wizardsquest.engine.component.entity.loot.Loot;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.StatsPack;
import com.solnotix.wizardsquest.engine.player.crafting.Recipe;
import com.solnotix.wizardsquest.engine.player.crafting.RecipeList;
import com.solnotix.wizardsquest.engine.player.gamemode.BaseGameMode;
import com.solnotix.wizardsquest.engine.player.inventory.DynamicEquipment;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.EquipmentSets;
import com.solnotix.wizardsquest.engine.player.inventory.FoodPorkAndChips;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.Picklock;
import com.solnotix.wizardsquest.engine.player.inventory.PotionHealth;
import com.solnotix.wizardsquest.engine.player.inventory.PotionMana;
import com.solnotix.wizardsquest.engine.player.inventory.PotionOoze;
import com.solnotix.wizardsquest.engine.player.inventory.ScrollOfEternalParty;
import com.solnotix.wizardsquest.engine.player.inventory.SpinningWheelTicket;
import com.solnotix.wizardsquest.engine.player.inventory.Usable;
import com.solnotix.wizardsquest.engine.player.inventory.definitions.ResourceItem;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.gui.support.IconButton;
import com.solnotix.wizardsquest.gui.support.UnifiedWindowRenderer;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SlotMachineUnifiedWindow extends UnifiedWindow.Fragment {

    /**
     * Button rows for the prize-choice stage: Stash sits on the row at 64, and Accept and
     * Transmute sit on the row at 87.
     */
    private static final int ITEM_BUTTON_TOP_ROW_Y = 64;
    private static final int ITEM_BUTTON_BOTTOM_ROW_Y = 87;
    /**
     * TEXT_TWO_ROWS_Y works out to 52, TEXT_ONE_ROW_Y to 60 and ONE_ROW_BUTTON_Y to 75, so the
     * one-button layout for non-inventory prizes is placed relative to the two-row one.
     */
    private static final int TEXT_TWO_ROWS_Y = 72 - 20;
    private static final int TEXT_ONE_ROW_Y = TEXT_TWO_ROWS_Y + 8;
    private static final int ONE_ROW_BUTTON_Y = TEXT_TWO_ROWS_Y + 23;

    /**
     * Regions are cut from shared atlases by x, y, width and height; the 54x73 slot frame sets the
     * reel pitch of 54 units that tick, renderItems and onSpinningHalted all rely on.
     */
    private static ManagedRegion textureMainWell = new ManagedRegion("gui/gui-unified-lottery", 0, 0, 218, 75);
    private static ManagedRegion textureCoinsWell = new ManagedRegion("gui/gui-unified-crafting", 0, 34, 54, 12);
    /**
     * A 1-unit-wide strip that renderSelector tints red and draws at x 142 to mark the winning
     * position.
     */
    private static ManagedRegion textureDividerLine = new ManagedRegion("gui/gui-unified-lottery", 274, 0, 1, 73);
    private static ManagedRegion textureSlotItem = new ManagedRegion("gui/gui-unified-lottery", 219, 0, 54, 73);

    private static ManagedRegion textureGrayButtonUp = new ManagedRegion("buttons/buttons-rectangle", 63, 100, 58, 18);
    private static ManagedRegion textureGrayButtonDown = new ManagedRegion("buttons/buttons-rectangle", 63, 119, 58, 18);
    private static ManagedRegion textureGreenButtonUp = new ManagedRegion("buttons/buttons-rectangle", 0, 94, 58, 18);
    private static ManagedRegion textureGreenButtonDown = new ManagedRegion("buttons/buttons-rectangle", 0, 113, 58, 18);
    private static ManagedRegion textureYellowButtonUp = new ManagedRegion("buttons/buttons-rectangle", 0, 56, 58, 18);
    private static ManagedRegion textureYellowButtonDown = new ManagedRegion("buttons/buttons-rectangle", 0, 75, 58, 18);

    private static ManagedRegion texturePlusButtonUp = new ManagedRegion("buttons/buttons-square", 0, 19, 16, 16);
    private static ManagedRegion texturePlusButtonDown = new ManagedRegion("buttons/buttons-square", 17, 19, 16, 16);
    private static ManagedRegion textureMinusButtonUp = new ManagedRegion("buttons/buttons-square", 0, 36, 16, 16);
    private static ManagedRegion textureMinusButtonDown = new ManagedRegion("buttons/buttons-square", 17, 36, 16, 16);

    /**
     * Static, so all instances share one stake value, and each constructor overwrites it; the plus
     * and minus callbacks and the constructor keep it in 1..20, while a ticket spin sets it to 5.
     */
    private static int spinningStackSize = 0;

    /**
     * Gems reserved by the current spin; they are deducted from the stats only in reset(), and
     * until then renderUI subtracts them from the displayed balance.
     */
    private int premiumCurrencySpent = 0;
    /**
     * Set to 1 by a ticket spin; reset() removes this many tickets when premiumCurrencySpent is
     * zero.
     */
    private int ticketsSpent = 0;
    private boolean selectingStack = false;
    private ButtonHandler selectingStackHandler = new ButtonHandler();

    private boolean spinning = false;
    private LinkedList<LotteryItem> spinningLotteryItems = new LinkedList<LotteryItem>();
    /**
     * Scroll offset of the reel inside one 54-unit slot; tick wraps it back below 54 by dropping
     * the first item.
     */
    private float spinningDeltaX;
    /**
     * Units scrolled per tick; it starts at 15 and decays until the reel halts.
     */
    private float spinningVelocity;
    /**
     * Armed each time a slot wraps and cleared once the offset passes half a slot, so the tick
     * sound plays once per item that passes.
     */
    private boolean playSpinningSound = false;
    private boolean animatingItem = false;
    /**
     * Eased 0..1 progress of the won item sliding to the left slot.
     */
    private float animatingProgress = 0;
    private LotteryItem animatingLotteryItem;
    /**
     * Screen x, already passed through posX, at which the won item stopped.
     */
    private int animatingItemX;
    private boolean showingItemChoice = false;
    /**
     * Alpha of the prompt and the buttons in the choice stage; it rises from 0 to 1.
     */
    private float showingItemChoiceProgress = 0;
    private ButtonHandler showingItemChoiceHandler = new ButtonHandler();


    private InputHandler inputHandler = new InputHandler();
    /**
     * Accept serves both prize layouts; renderUI rewrites its text, row and disabled state every
     * frame to suit the prize type.
     */
    private GameButton acceptButton = new GreenButton(this, 144, ITEM_BUTTON_BOTTOM_ROW_Y, "Accept", new Button.ButtonCallback() {
        @Override
        public void onClick() {
            acceptClicked();
        }
    });
    private GameButton transmuteButton;
    private GameButton putToStashButton;
    private GameButton plusButton;
    private GameButton minusButton;
    private GameButton spinButton;
    

    /**
     * Registers each button with the handler of the stage in which it is used, sets the starting
     * stake from the gem balance, and then calls reset() to enter stake selection.
     */
    public SlotMachineUnifiedWindow(UnifiedWindow parent, Player player, Engine.Controls engineControls) {
        super(parent, player, engineControls);
        showingItemChoiceHandler.buttons.add(acceptButton);
        transmuteButton = new YellowButton(this, 70, ITEM_BUTTON_BOTTOM_ROW_Y, "Transmute", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                transmuteClicked();
            }
        });
        showingItemChoiceHandler.buttons.add(transmuteButton);
        putToStashButton = new GrayButton(this, 144, ITEM_BUTTON_TOP_ROW_Y, "Stash", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                stashClicked();
            }
        });
        showingItemChoiceHandler.buttons.add(putToStashButton);
        
        // Raises the stake by one, up to 20.
        plusButton = new PlusButton(this, 145, 71, "", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                spinningStackSize = spinningStackSize + 1;
                if (spinningStackSize > 20) {
                    spinningStackSize = 20;
                }
            }
        });
        selectingStackHandler.buttons.add(plusButton);
        // Lowers the stake by one, down to 1.
        minusButton = new MinusButton(this, 69, 71, "", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                spinningStackSize = spinningStackSize - 1;
                if (spinningStackSize < 1) {
                    spinningStackSize = 1;
                }
                
            }
        });
        selectingStackHandler.buttons.add(minusButton);
        // Starts the reel at velocity 15. If the inventory holds a ticket, the stake is forced to
        // 5 and no gems are reserved; otherwise the gem cost of the current stake is reserved.
        // Neither payment is taken here, because reset() collects it after the prize is handled.
        spinButton = new GreenButton(this, 70 + 16, 92, "Spin!", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                selectingStack = false;
                spinning = true;
                spinningVelocity = 15;
                if (player.getInventory().has(new SpinningWheelTicket())) {
                    spinningStackSize = 5;
                    premiumCurrencySpent = 0;
                    ticketsSpent = 1;
                    GoogleAnalyticsHandler.getClient().trackEvent("Slot Machine", "Spin started", "For ticket", 0);
                } else {
                    premiumCurrencySpent = getPremiumCurrencyCost();
                    ticketsSpent = 0;
                    GoogleAnalyticsHandler.getClient().trackEvent("Slot Machine", "Spin started", "For premium currency", getPremiumCurrencyCost());
                }
            }
        });
        selectingStackHandler.buttons.add(spinButton);

        // One step of stake per 500 gems, at most 20; for example, 1750 gems gives 3. A balance
        // below 500 yields 0, which the next check raises to 1.
        int newSpinningStackSize = Math.min(player.getStatsPack().getPremiumCurrency() / 500 , 20);
        spinningStackSize = newSpinningStackSize;
        if (spinningStackSize <= 0 || spinningStackSize > 20) {
            spinningStackSize = 1;
        }

        // Nothing is charged here because both spent counters start at 0, but reset() still saves
        // hero data and randomizes the starting reel offset.
        this.reset();
    }

    @Override
    public void setInputHandler() {
        // Index 0 puts this processor first in the libGDX multiplexer; because InputHandler
        // returns true for touches while visible, processors after it do not receive them.
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
    }

    @Override
    public void resize(int screenWidth, int screenHeight) {
        super.resize(screenWidth, screenHeight);
    }

    @Override
    public void tick() {
        if (!visible) {
            return;
        }

        // Checked every tick because both the stake and the balance can change: Spin is hidden
        // when the player can neither afford the gem cost nor holds a ticket.
        if (selectingStack) {
            spinButton.hidden = player.getStatsPack().getPremiumCurrency() < getPremiumCurrencyCost() && !player.getInventory().has(new SpinningWheelTicket());
        }

        if (spinning) {
            // Velocity shrinks by 0.5% per tick; starting from 15, it takes about
            // ln(0.1/15)/ln(0.995), roughly 1000 ticks, to fall below 0.1, and at that point the
            // reel halts.
            spinningDeltaX = spinningDeltaX + spinningVelocity;
            spinningVelocity *= 0.995f;
            if (spinningVelocity < 0.1f) {
                spinningVelocity = 0;
                onSpinningHalted();
            }
            // Each full 54 units scrolled drops the leftmost item and tops the list up to 5 prizes
            // at the current stake. reset() does not clear the list, so a new spin starts by
            // scrolling the previous spin's items; the isEmpty guard covers the first spin, when
            // the list is empty.
            while (spinningDeltaX > 54) {
                spinningDeltaX -= 54;
                if (!spinningLotteryItems.isEmpty()) {
                    spinningLotteryItems.removeFirst();
                }
                while (spinningLotteryItems.size() < 5) {
                    generateLotteryItem(spinningStackSize);
                }
                playSpinningSound = true;
            }

            // Plays the tick once per slot, when the offset passes the midpoint at 27.
            if (spinningDeltaX > 27 && playSpinningSound) {
                SoundData.playSound("spinning-wheel-tick", 1.0f);
                playSpinningSound = false;
            }
        }

        if (animatingItem) {
            // Eases in: each tick adds 1/300 and then multiplies by 1.05, so progress follows
            // 0.07*(1.05^n - 1) and passes 1 after about 56 ticks, at which point the choice stage
            // begins.
            animatingProgress += 1 / 300.0f;
            animatingProgress *= 1.05f;
            if (animatingProgress > 1) {
                animatingItem = false;
                showingItemChoice = true;
                showingItemChoiceProgress = 0;
            }
        }
        if (showingItemChoice) {
            // The fade-in reaches full opacity after 30 ticks (0.5/15 per tick) and stays clamped
            // at 1.
            showingItemChoiceProgress += 0.5f / 15.0f;
            if (showingItemChoiceProgress > 1) {
                showingItemChoiceProgress = 1;
            }
        }
    }

    @Override
    public void renderUI() {
        if (!visible) {
            return;
        }

        TextureRegion[] icons = new TextureRegion[]{SlotMachine.texture[0]};
        UnifiedWindowRenderer.renderWindow(getWindowTopLeftX(), getWindowTopLeftY(), 1, 0, sizeScale, icons);

        // Draws the main reel well and the two balance wells, with the coin and gem icons inside
        // them.
        RenderUtils.blit(textureMainWell, posX(6), posY(40), scale(218), scale(75), 0, false);
        RenderUtils.blit(textureCoinsWell, posX(57), posY(26), scale(54), scale(12), 0, false);
        RenderUtils.blit(textureCoinsWell, posX(120), posY(26), scale(54), scale(12), 0, false);
        RenderUtils.blit(DrawableData.findTextureRegion("icons/icon-coin"), posX(59), posY(28), scale(8), scale(8), 0, false);
        RenderUtils.blit(DrawableData.findTextureRegion("icons/icon-premium-currency"), posX(122), posY(28), scale(8), scale(8), 0, false);

        setBigFontScale();
        RenderUtils.blitText(Integer.toString(player.getStatsPack().getGold()), posX(109), posY(32), RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.MIDDLE);
        // Shows the balance minus the reserved gems, so the cost looks paid as soon as Spin is
        // clicked even though reset() deducts it later.
        RenderUtils.blitText(Integer.toString(player.getStatsPack().getPremiumCurrency() - premiumCurrencySpent), posX(172), posY(32), RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.MIDDLE);

        if (selectingStack) {
            setBigFontScale();
            RenderUtils.blitText("Spin to win!", posX(getWindowSizeX() / 2), posY(47), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
            if (!player.getInventory().has(new SpinningWheelTicket())) {
                // Centers the cost number and the gem icon as one group: the group width is the
                // measured text width plus 10 scaled units, the text starts half that width left
                // of center, and the icon is placed 2 scaled units past the width of the drawn
                // text. The number turns red when the balance cannot cover it.
                int costNum = getPremiumCurrencyCost();
                RenderUtils.GL.setText(DrawableData.getCurrentFont(), "" + costNum);
                float costWidth = (RenderUtils.GL.width + scale(10));
                float costX = posX(getWindowSizeX() / 2) - (costWidth / 2);
                float iconX = costX + RenderUtils.blitText("" + costNum, (int) costX, posY(79), player.getStatsPack().getPremiumCurrency() < getPremiumCurrencyCost() ? Color.RED : Color.WHITE, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE).width + scale(2);
                RenderUtils.blit(DrawableData.findTextureRegion("icons/icon-premium-currency"), iconX, posY(75), scale(8), scale(8), 0, false);
                setFontScale();
                RenderUtils.blitText("More gems you put into spin, higher chance of getting something useful.", posX(getWindowSizeX() / 2), posY(59), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
                // Plus and minus are shown only for gem spins; a ticket spin always uses stake 5,
                // so they are hidden in that case.
                plusButton.hidden = false;
                minusButton.hidden = false;
            } else {
                setFontScale();
                RenderUtils.blitText("Use one of your tickets.", posX(getWindowSizeX() / 2), posY(69), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
                plusButton.hidden = true;
                minusButton.hidden = true;
            }
            selectingStackHandler.render();
        }

        if (spinning) {
            renderItems();
            renderSelector();
        }

        if (animatingItem) {
            // Slides the won item from where it stopped to the left slot at posX(7) by linear
            // interpolation over the eased progress.
            renderItem((int) MathUtils.lerp(animatingItemX, posX(7), animatingProgress), animatingLotteryItem);
        }

        if (showingItemChoice) {
            renderItem(posX(7), animatingLotteryItem);
            int rowY;
            // Inventory prizes get three buttons on two rows and a prompt set for two rows; any
            // other prize gets a single Accept button on ONE_ROW_BUTTON_Y.
            if (animatingLotteryItem instanceof InventoryLotteryItem) {
                rowY = posY(TEXT_TWO_ROWS_Y);
                acceptButton.hidden = false;
                acceptButton.posy = ITEM_BUTTON_BOTTOM_ROW_Y;
                acceptButton.text = "Put into inventory";
                // Accept is disabled when the inventory is full for this item, and a red warning
                // fades in with the buttons; Stash and Transmute still work in that case.
                acceptButton.disabled = player.getInventory().isFullFor(((InventoryLotteryItem) animatingLotteryItem).getItem());
                if (acceptButton.disabled) {
                    setFontScale();
                    RenderUtils.blitText("Inventory is full.", posX(100 + 73), posY(107), new Color(1, 0, 0, showingItemChoiceProgress), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
                }
                putToStashButton.hidden = false;
                putToStashButton.posy = ITEM_BUTTON_TOP_ROW_Y;
                transmuteButton.hidden = false;
                transmuteButton.posy = ITEM_BUTTON_BOTTOM_ROW_Y;
            } else {
                rowY = posY(TEXT_ONE_ROW_Y);
                acceptButton.text = "Accept";
                acceptButton.hidden = false;
                acceptButton.posy = ONE_ROW_BUTTON_Y;
                acceptButton.disabled = false;
                putToStashButton.hidden = true;
                putToStashButton.posy = ITEM_BUTTON_TOP_ROW_Y;
                transmuteButton.hidden = true;
                transmuteButton.posy = ITEM_BUTTON_BOTTOM_ROW_Y;
            }

            setBigFontScale();
            RenderUtils.blitText("What do you want to do with it?", posX(66), rowY, new Color(1, 1, 1, showingItemChoiceProgress), RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);
            // Tints the sprite batch so the buttons fade in with the prompt, then restores full
            // opacity so later drawing is not faded.
            DrawableData.spriteBatch.setColor(1, 1, 1, showingItemChoiceProgress);
            showingItemChoiceHandler.render();
            DrawableData.spriteBatch.setColor(1, 1, 1, 1);
        }

        if (selectingStack) {
            // The shared handler is drawn last, and only during stake selection.
            handler.render();
        }
    }

    /**
     * Clips the reel to the well using the depth buffer. With color writes off, a filled rectangle
     * over the well writes only depth; the items are then drawn with GL_EQUAL, so only pixels at
     * that rectangle's depth pass, which hides the parts of items scrolled past the well's edges.
     * The sprite batch must be ended before the ShapeRenderer draws and begun again after it.
     */
    private void renderItems() {
        DrawableData.spriteBatch.end();
        Gdx.gl.glDepthFunc(GL20.GL_LESS);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        Gdx.gl.glDepthMask(true);
        Gdx.gl.glColorMask(false, false, false, false);

        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        DrawableData.shapeRenderer.rect(posX(7), posY(41), scale(216), scale(73));
        DrawableData.shapeRenderer.end();

        DrawableData.spriteBatch.begin();
        Gdx.gl.glColorMask(true, true, true, true);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        Gdx.gl.glDepthFunc(GL20.GL_EQUAL);

        for (int i = 0; i < spinningLotteryItems.size(); i++) {
            // Item i starts i*54 units from the well edge at 7, shifted left by the scroll offset;
            // with an offset of 20, the second item starts at 41.
            float x = (i * 54) + 7 - spinningDeltaX;
            renderItem(posX(x), spinningLotteryItems.get(i));
        }

        // Flushes while depth testing is still on, so the queued reel sprites are drawn under the
        // clipping test before it is disabled.
        DrawableData.spriteBatch.flush();
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
    }

    /**
     * Draws one 54x73 slot at screen x with a 32-unit icon, the wrapped name and, if there is one,
     * an extra line placed the name's wrapped height plus 2 units below it. Inventory prizes draw
     * through Item.render; other prizes draw through their own texture.
     */
    private void renderItem(int x, LotteryItem lotteryItem) {
        RenderUtils.blit(textureSlotItem, x, posY(41), scale(54), scale(73), 0, false);
        setBigFontScale();
        if (lotteryItem instanceof InventoryLotteryItem) {
            Item item = ((InventoryLotteryItem) lotteryItem).getItem();
            item.render(x + scale(11), posY(45), scale(32), true);
        } else {
            RenderUtils.blit(lotteryItem.getTexture(), x + scale(11), posY(45), scale(32), scale(32), 0, false);
        }
        setFontScale();
        DrawableData.getCurrentFont().setColor(lotteryItem.getNameColor());
        GlyphLayout layout = DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, lotteryItem.getName(), x + scale(1), posY(85), scale(52), Align.center, true);
        float textY = layout.height;
        // The font is shared, so its color goes back to white after each colored string.
        DrawableData.getCurrentFont().setColor(Color.WHITE);
        if (lotteryItem.getExtraText() != null) {
            DrawableData.getCurrentFont().setColor(lotteryItem.getExtraTextColor());
            DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, lotteryItem.getExtraText(), x + scale(1), posY(85) + textY + scale(2), scale(52), Align.center, true);
            DrawableData.getCurrentFont().setColor(Color.WHITE);
        }
    }

    private void renderSelector() {
        DrawableData.spriteBatch.setColor(1, 0, 0, 0.5f);
        RenderUtils.blit(textureDividerLine, posX(142), posY(41), scale(1), scale(73), 0, false);
        DrawableData.spriteBatch.setColor(1, 1, 1, 1);
    }

    /**
     * Picks the item whose span from x to x+54 covers the marker at 142; with an offset of 30,
     * item 3 starts at 7+162-30 = 139 and wins. The items are contiguous and 54 apart, so at most
     * one span covers the marker.
     */
    private void onSpinningHalted() {
        spinning = false;
        for (int i = 0; i < spinningLotteryItems.size(); i++) {
            float xPos = (i * 54) + 7 - spinningDeltaX;
            if ((xPos <= 142) && (xPos + 54 > 142)) {
                // This item is selected.
                animatingItem = true;
                animatingItemX = posX(xPos);
                animatingProgress = 0;
                animatingLotteryItem = spinningLotteryItems.get(i);
            }
        }
    }

    /**
     * Appends exactly one prize for the given stake. The chance of a special prize is the stake
     * times 5 percent, so stake 1 gives 5% and stake 20 gives 100%; otherwise the prize is a stack
     * of stake-many consumables or crafting resources.
     */
    private void generateLotteryItem(int stackSize) {
        int originalSize = spinningLotteryItems.size();
        int playerLevel = player.getStatsPack().getLevel();
        int researchTier = player.getCrafting().getResearchTier();
        if (MathUtils.random(100.0f) < stackSize * 5.0f) {
            // A single roll in 0..100 is split into the cumulative bands checked below.
            float rand = MathUtils.random(100.0f);

            // Equipment tiers around the research tier: research tier 6 gives 6, 5 and 5, and
            // research tier 0 gives 1, 0 and 1, with tier 0 falling through to the fallback staff
            // in getRandomEquipmentItemForTier.
            int tier1 = Math.min(6, researchTier + 1);
            int tier2 = Math.min(5, researchTier);
            int tier3 = Math.max(1, researchTier - 1);

            if (rand < 10) {
                // 10% tier one above
                spinningLotteryItems.addLast(new InventoryLotteryItem(getRandomEquipmentItemForTier(tier1)));

            } else if (rand < 25) {
                // 15% current tier
                spinningLotteryItems.addLast(new InventoryLotteryItem(getRandomEquipmentItemForTier(tier2)));

            } else if (rand < 40) {
                // 15% tier below
                spinningLotteryItems.addLast(new InventoryLotteryItem(getRandomEquipmentItemForTier(tier3)));

            } else if (rand < 50) {
                // 10% Gold
                int num = MathUtils.random(2);
                // MathUtils.random(2) returns 0, 1 or 2 with equal odds; a stake of 4 yields 60,
                // 100 or 140 gold.
                if (num == 0) {
                    spinningLotteryItems.addLast(new GoldLotteryItem(stackSize * 15));
                } else if (num == 1) {
                    spinningLotteryItems.addLast(new GoldLotteryItem(stackSize * 25));
                } else {
                    spinningLotteryItems.addLast(new GoldLotteryItem(stackSize * 35));
                }

            } else if (rand < 80) {
                // 30% gems
                int num = MathUtils.random(3);
                // MathUtils.random(3) gives four equal outcomes; a stake of 4 yields 2000, 3000,
                // 4000 or 8000 gems.
                if (num == 0) {
                    spinningLotteryItems.addLast(new GemsLotteryItem(stackSize * 500));
                } else if (num == 1) {
                    spinningLotteryItems.addLast(new GemsLotteryItem(stackSize * 750));
                } else if (num == 2) {
                    spinningLotteryItems.addLast(new GemsLotteryItem(stackSize * 1000));
                } else {
                    spinningLotteryItems.addLast(new GemsLotteryItem(stackSize * 2000));
                }

            } else if (rand < 93) {
                // 13% levels
                spinningLotteryItems.addLast(getLevelUpLotteryItem(stackSize));

            } else if (rand < 98) {
                // 5% recipes
                RecipeList nextRecepie = RecipeList.getRandomUnknownRecipe(player);
                // When every recipe is already known, this band gives a level-up prize instead.
                if (nextRecepie == null) {
                    spinningLotteryItems.addLast(getLevelUpLotteryItem(stackSize));
                } else {
                    spinningLotteryItems.addLast(new RecipeLotteryItem(nextRecepie.getNewRecipe()));
                }
                
            } else {
                // 2% scroll of eternal party!
                spinningLotteryItems.addLast(new InventoryLotteryItem(new ScrollOfEternalParty()));
            }
        } else {
            // Fill with guaranteed useful items
            List<Item> possibleItems = new ArrayList<Item>();

            possibleItems.add(new FoodPorkAndChips());
            possibleItems.add(new PotionHealth());
            possibleItems.add(new PotionMana());
            possibleItems.add(new PotionOoze());
            possibleItems.add(Loot.getRareResource(playerLevel, researchTier).getItem());
            possibleItems.add(ResourceItem.FIREWOOD.getItem());
            possibleItems.add(ResourceItem.FROG.getItem());
            possibleItems.add(ResourceItem.VATTYPLEA_BLOOM.getItem());
            possibleItems.add(ResourceItem.RED_MUSHROOM.getItem());
            possibleItems.add(ResourceItem.METAL_SCRAPS.getItem());
            possibleItems.add(ResourceItem.FOOD_PORK_RAW.getItem());
            possibleItems.add(ResourceItem.FOOD_POTATO_RAW.getItem());

            // Resources based on level and research tier
            if (playerLevel > 19 && researchTier >= 3) {
                // The highest resource set needs a level above 39 and research tier 5 or more, the
                // middle set a level above 19 and tier 3 or more, and the lowest set is used
                // otherwise.
                if (playerLevel > 39 && researchTier >= 5) {
                    possibleItems.add(ResourceItem.BOLT_OF_ETERSILK_CLOTH.getItem());
                    possibleItems.add(ResourceItem.FAERIE_DUST.getItem());
                    possibleItems.add(ResourceItem.FINE_LEATHER.getItem());
                    possibleItems.add(ResourceItem.EMERALD_3.getItem());
                    possibleItems.add(ResourceItem.AMETHYST_3.getItem());
                } else {
                    possibleItems.add(ResourceItem.BOLT_OF_FIREBREATH_CLOTH.getItem());
                    possibleItems.add(ResourceItem.MAGIC_DUST.getItem());
                    possibleItems.add(ResourceItem.STRONG_LEATHER.getItem());
                    possibleItems.add(ResourceItem.EMERALD_2.getItem());
                    possibleItems.add(ResourceItem.AMETHYST_2.getItem());
                }

            } else {
                possibleItems.add(ResourceItem.BOLT_OF_WOOLEN_CLOTH.getItem());
                possibleItems.add(ResourceItem.DOOR_GHOST_RESIDUE.getItem());
                possibleItems.add(ResourceItem.RUGGED_LEATHER.getItem());
                possibleItems.add(ResourceItem.EMERALD_1.getItem());
                possibleItems.add(ResourceItem.AMETHYST_1.getItem());
            }
            possibleItems.add(new Picklock());

            // The random index runs from 0 to size-1 inclusive, and the chosen item's count
            // becomes the stake, so stake 7 gives a stack of 7.
            Item possibleItem = possibleItems.get(MathUtils.random(possibleItems.size() - 1));
            spinningLotteryItems.addLast(new InventoryLotteryItem(possibleItem.setCount(stackSize)));
        }

        if (spinningLotteryItems.size() == originalSize) {
            // Fallback in case nothing was added.
            spinningLotteryItems.addLast(new InventoryLotteryItem(new FoodPorkAndChips()));
        }
    }

    /**
     * MathUtils.random(4) gives five equal outcomes: 0.5, 1, 2 or 4 levels, or as many levels as
     * the stake, so stake 9 can yield 9 levels.
     */
    private LotteryItem getLevelUpLotteryItem(int stackSize) {
        int levelRand = MathUtils.random(4);
        if (levelRand == 0) {
            // Half of level
            return new LevelUpLotteryItem(0.5f);

        } else if (levelRand == 1) {
            // One level
            return new LevelUpLotteryItem(1.0f);

        } else if (levelRand == 2) {
            // Two levels
            return new LevelUpLotteryItem(2.0f);

        } else if (levelRand == 3) {
            // Four levels
            return new LevelUpLotteryItem(4.0f);

        } else {
            // Level up by stack size
            return new LevelUpLotteryItem(stackSize);

        }
    }

    @Override
    public void dispose() {
        // Removes the processor that setInputHandler added at the front of the multiplexer.
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
    }

    /**
     * How renderItem and the choice stage see a prize; getExtraText may return null, in which case
     * renderItem skips the extra line and does not read its color.
     */
    private interface LotteryItem {

        public String getExtraText();

        public Color getExtraTextColor();

        public String getName();

        public Color getNameColor();

        public TextureRegion getTexture();
    }

    private static class InventoryLotteryItem implements LotteryItem {

        private static Color extraTextColor = new Color(0xde / 255f, 0xb9 / 255f, 0x76 / 255f, 1f);

        private Item item;

        public InventoryLotteryItem(Item item) {
            this.item = item;
        }

        @Override
        public TextureRegion getTexture() {
            return item.getTexture();
        }

        @Override
        public String getExtraText() {
            // Equipment is checked first, so an item that is both Equipment and Usable shows its
            // slot in angle brackets.
            if (item instanceof Equipment) {
                return "<" + ((Equipment) item).getSlot().toString() + ">";
            } else if (item instanceof Usable) {
                return "Usable";
            }
            return null;
        }

        @Override
        public Color getExtraTextColor() {
            return extraTextColor;
        }

        @Override
        public String getName() {
            return item.getName();
        }

        @Override
        public Color getNameColor() {
            return item.getNameColor();
        }

        public Item getItem() {
            return item;
        }
    }

    private static class RecipeLotteryItem implements LotteryItem {

        private static Color extraTextColor = new Color(0xde / 255f, 0xb9 / 255f, 0x76 / 255f, 1f);

        private Recipe recipe;

        public RecipeLotteryItem(Recipe recipe) {
            this.recipe = recipe;
        }

        @Override
        public TextureRegion getTexture() {
            return DrawableData.findTextureRegion("items/pickable-recipe");
        }

        @Override
        public String getExtraText() {
            // The recipe's long type appears as the extra line under its name.
            return recipe.getLongType();
        }

        @Override
        public Color getExtraTextColor() {
            return extraTextColor;
        }

        @Override
        public String getName() {
            return recipe.getName();
        }

        @Override
        public Color getNameColor() {
            return recipe.getNameColor();
        }

        public Recipe getRecipe() {
            return recipe;
        }
    }

    /**
     * Chooses gold icon 1 or 2 once, at construction, so the icon stays the same while the item
     * scrolls.
     */
    private class GoldLotteryItem implements LotteryItem {

        private int index;
        private int goldAmount;

        public GoldLotteryItem(int goldAmount) {
            this.goldAmount = goldAmount;
            index = MathUtils.random(1) + 1;
        }

        @Override
        public TextureRegion getTexture() {
            return DrawableData.findTextureRegion("icons/icon-golds-" + index);
        }

        @Override
        public String getExtraText() {
            return null;
        }

        @Override
        public Color getExtraTextColor() {
            return null;
        }

        @Override
        public String getName() {
            return goldAmount + " Gold";
        }

        @Override
        public Color getNameColor() {
            return Item.MODIFIER_COLOR;
        }

        public int getGoldAmount() {
            return goldAmount;
        }
    }

    private class GemsLotteryItem implements LotteryItem {

        private int index;
        private int gemsAmount;

        public GemsLotteryItem(int gemsAmount) {
            this.gemsAmount = gemsAmount;
            // Chooses one of four gem icons once, at construction.
            index = MathUtils.random(3) + 1;
        }

        @Override
        public TextureRegion getTexture() {
            return DrawableData.findTextureRegion("gui/gui-icon-gems-" + index);
        }

        @Override
        public String getExtraText() {
            return null;
        }

        @Override
        public Color getExtraTextColor() {
            return null;
        }

        @Override
        public String getName() {
            return gemsAmount + " Gems";
        }

        @Override
        public Color getNameColor() {
            return Color.GREEN;
        }

        public int getGemsAmount() {
            return gemsAmount;
        }
    }

    private static class LevelUpLotteryItem implements LotteryItem {

        private float levelUpBy;

        public LevelUpLotteryItem(float levelUpBy) {
            this.levelUpBy = levelUpBy;
        }

        @Override
        public TextureRegion getTexture() {
            return DrawableData.findTextureRegion("icons/icon-lottery-item-level-up");
        }

        @Override
        public String getExtraText() {
            return null;
        }

        @Override
        public Color getExtraTextColor() {
            return null;
        }

        @Override
        public String getName() {
            // Amounts of 1 or more are shown as whole numbers and smaller ones as floats: 0.5
            // gives "Extra 0.5 Level", 1 gives "Extra 1 Level" and 2 gives "Extra 2 Levels".
            String levelUpString = levelUpBy >= 1.0f ? "" + ((int) levelUpBy) : "" + levelUpBy;
            return "Extra " + levelUpString + " Level" + (levelUpBy > 1.0 ? "s" : "");
        }

        @Override
        public Color getNameColor() {
            return Item.VITALITY_COLOR;
        }

        public float getLevelUpBy() {
            return levelUpBy;
        }
    }

    /**
     * The yellow, green and gray buttons share the 58x18 size and differ only in their up and down
     * regions.
     */
    private static class YellowButton extends GameButton {

        public YellowButton(UIWindow parent, int xPos, int yPos, String displayText, Button.ButtonCallback callback) {
            super(parent, xPos, yPos, 58, 18, displayText, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureYellowButtonUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureYellowButtonDown;
        }
    }

    private static class GreenButton extends GameButton {

        public GreenButton(UIWindow parent, int xPos, int yPos, String displayText, Button.ButtonCallback callback) {
            super(parent, xPos, yPos, 58, 18, displayText, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureGreenButtonUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureGreenButtonDown;
        }
    }

    private static class GrayButton extends GameButton {

        public GrayButton(UIWindow parent, int posx, int posy, String displayText, Button.ButtonCallback callback) {
            super(parent, posx, posy, 58, 18, displayText, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureGrayButtonUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureGrayButtonDown;
        }
    }

    /**
     * A green 58x18 button that also passes an icon region to IconButton.
     */
    public static class BuyMoreButton extends IconButton {

        public BuyMoreButton(UIWindow parent, int posx, int posy, String displayText, Button.ButtonCallback callback) {
            super(parent, posx, posy, 58, 18, displayText, "gui/gui-icon-buy-gems", 10, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureGreenButtonUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureGreenButtonDown;
        }
    }

    /**
     * Square 16x16 buttons used to step the stake.
     */
    private static class PlusButton extends GameButton {

        public PlusButton(UIWindow parent, int posx, int posy, String displayText, Button.ButtonCallback callback) {
            super(parent, posx, posy, 16, 16, displayText, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return texturePlusButtonUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return texturePlusButtonDown;
        }
    }

    private static class MinusButton extends GameButton {

        public MinusButton(UIWindow parent, int posx, int posy, String displayText, Button.ButtonCallback callback) {
            super(parent, posx, posy, 16, 16, displayText, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureMinusButtonUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureMinusButtonDown;
        }
    }

    /**
     * Passes touches to the shared handler and to the handler of the active stage. While visible,
     * it returns true for touch down, up and drag, so later processors in the multiplexer never
     * see them; while hidden, it returns false so they pass through.
     */
    private class InputHandler extends InputAdapter {

        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            if (!visible) {
                return false;
            }

            handler.touchDown(screenX, screenY, pointer, button);
            if (selectingStack) {
                selectingStackHandler.touchDown(screenX, screenY, pointer, button);
            }
            if (showingItemChoice) {
                showingItemChoiceHandler.touchDown(screenX, screenY, pointer, button);
            }
            return true;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            if (!visible) {
                return false;
            }

            handler.touchUp(screenX, screenY, pointer, button);
            if (selectingStack) {
                selectingStackHandler.touchUp(screenX, screenY, pointer, button);
            }
            if (showingItemChoice) {
                showingItemChoiceHandler.touchUp(screenX, screenY, pointer, button);
            }
            return true;
        }

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            if (!visible) {
                return false;
            }

            return true;
        }
    }

    /**
     * Applies the prize by its type, logs an analytics event, and then calls reset(), which also
     * charges the stake.
     */
    private void acceptClicked() {
        if (showingItemChoice) {
            if (animatingLotteryItem instanceof InventoryLotteryItem) {
                Item item = ((InventoryLotteryItem) animatingLotteryItem).getItem();
                GoogleAnalyticsHandler.getClient().trackEvent("Slot Machine", "Accepted", "Item: " + item.getName(), item.getCount());
                player.addInventoryItemDropIfFull(item);
            } else if (animatingLotteryItem instanceof RecipeLotteryItem) {
                Recipe recipe = ((RecipeLotteryItem) animatingLotteryItem).getRecipe();
                GoogleAnalyticsHandler.getClient().trackEvent("Slot Machine", "Accepted", "Recipe: " + recipe.getName(), 1);
                player.learnRecipe(recipe);
            } else if (animatingLotteryItem instanceof LevelUpLotteryItem) {
                StatsPack stats = player.getStatsPack();
                // Progress through the current level as a fraction; 300 of 1000 experience gives
                // 0.3.
                float reachedCurrentLevel = ((float) stats.getCurrentExperience()) / stats.getRequiredExperience();

                float levelUpBy = ((LevelUpLotteryItem) animatingLotteryItem).getLevelUpBy();
                GoogleAnalyticsHandler.getClient().trackEvent("Slot Machine", "Accepted", "Level up by: " + levelUpBy, 1);
                // When the bonus exceeds the current progress, levels are granted directly. With
                // progress 0.3 and a bonus of 2.0, experience is cleared, two levels are gained,
                // and 0.3 of the new level's requirement is rewarded, which keeps the fraction the
                // player had reached.
                if (levelUpBy > reachedCurrentLevel) {
                    stats.clearCurrentExperience();
                    // Whole levels first, the fractional part is added below
                    for (int i = 0; i < (int) levelUpBy; i++) {
                        stats.levelUp();
                        player.onLevelUp();
                    }
                    // The kept progress plus the bonus's fractional part; if the sum passes 1, one
                    // more level is granted and the rest is paid as experience.
                    float remainingXp = reachedCurrentLevel + (levelUpBy - ((int) levelUpBy));
                    if (remainingXp > 1) {
                        stats.levelUp();
                        player.onLevelUp();
                        remainingXp = remainingXp - 1;
                    }
                    stats.rewardExperience((int) (stats.getRequiredExperience() * remainingXp));
                } else {
                    // Otherwise the bonus is paid as a share of the current requirement; a bonus
                    // of 0.5 at progress 0.8, with 1000 required, rewards 500 experience.
                    stats.rewardExperience((int) (stats.getRequiredExperience() * levelUpBy));
                }
            } else if (animatingLotteryItem instanceof GoldLotteryItem) {
                int gold = ((GoldLotteryItem) animatingLotteryItem).getGoldAmount();
                GoogleAnalyticsHandler.getClient().trackEvent("Slot Machine", "Accepted", "Gold: " + gold, gold);
                player.getStatsPack().changeGold(gold);
            } else if (animatingLotteryItem instanceof GemsLotteryItem) {
                int gems = ((GemsLotteryItem) animatingLotteryItem).getGemsAmount();
                GoogleAnalyticsHandler.getClient().trackEvent("Slot Machine", "Accepted", "Gems: " + gems, gems);
                player.getStatsPack().changePremiumCurrency(gems);
            }
            this.reset();
        }
    }

    /**
     * Acts only on inventory prizes, and only those reach reset() through this button.
     */
    private void stashClicked() {
        if (showingItemChoice) {
            if (animatingLotteryItem instanceof InventoryLotteryItem) {
                Item item = ((InventoryLotteryItem) animatingLotteryItem).getItem();
                GoogleAnalyticsHandler.getClient().trackEvent("Slot Machine", "Stashed", item.getName(), 0);
                player.getStash().addItem(item);
                this.reset();
            }
        }
    }

    private void transmuteClicked() {
        if (showingItemChoice) {
            if (animatingLotteryItem instanceof InventoryLotteryItem) {
                Item item = ((InventoryLotteryItem) animatingLotteryItem).getItem();
                // The logged value is the item's transmute value times its count.
                GoogleAnalyticsHandler.getClient().trackEvent("Slot Machine", "Transmuted", item.getName(), item.getTransmuteValue() * item.getCount());
                player.getInventory().transmuteItem(item, true);
                this.reset();
            }
        }
    }

    /**
     * Settles the finished spin and returns to stake selection. Reserved gems are deducted if
     * there are any; otherwise a recorded ticket spin removes that many tickets when the inventory
     * holds them. Hero data is saved under BaseGameMode, and the reel offset is set to a random
     * integer from 0 to 54 so spins do not start aligned.
     */
    private void reset() {
        if (premiumCurrencySpent > 0) {
            player.getStatsPack().changePremiumCurrency(-premiumCurrencySpent);
        } else if (ticketsSpent > 0) {
            if (player.getInventory().has(new SpinningWheelTicket().setCount(ticketsSpent))) {
                player.getInventory().removeItem(new SpinningWheelTicket().setCount(ticketsSpent));
            }
        }

        if (player.getGameMode() instanceof BaseGameMode) {
            player.getGameMode().saveHeroData();
        }

        selectingStack = true;
        showingItemChoice = false;
        animatingItem = false;
        spinning = false;
        premiumCurrencySpent = 0;
        spinningDeltaX = MathUtils.random(54);
    }

    /**
     * 200 gems per stake step; stake 5 costs 1000 and the maximum stake of 20 costs 4000.
     */
    private int getPremiumCurrencyCost() {
        return (spinningStackSize * 200);
    }

    /**
     * MathUtils.random(3) chooses belt, robe, hat or staff with equal odds, and tiers 1 to 6 each
     * map to one equipment set; any other tier returns a new tutorial staff.
     */
    private Item getRandomEquipmentItemForTier(int tier) {
        int itemRandomPart = MathUtils.random(3);
        switch (tier) {
            case 1:
                // Leather
                if (itemRandomPart == 0) {
                    return EquipmentSets.ITEM_BELT_LEATHER.get();
                } else if (itemRandomPart == 1) {
                    return EquipmentSets.ITEM_ROBE_LEATHER.get();
                } else if (itemRandomPart == 2) {
                    return EquipmentSets.ITEM_HAT_LEATHER.get();
                } else if (itemRandomPart == 3) {
                    return EquipmentSets.ITEM_STAFF_LEATHER.get();
                }
                break;
            case 2:
                // Woolen
                if (itemRandomPart == 0) {
                    return EquipmentSets.ITEM_BELT_WOOLEN.get();
                } else if (itemRandomPart == 1) {
                    return EquipmentSets.ITEM_ROBE_WOOLEN.get();
                } else if (itemRandomPart == 2) {
                    return EquipmentSets.ITEM_HAT_WOOLEN.get();
                } else if (itemRandomPart == 3) {
                    return EquipmentSets.ITEM_STAFF_WOOLEN.get();
                }
                break;
            case 3:
                // Occult
                if (itemRandomPart == 0) {
                    return EquipmentSets.ITEM_BELT_OCCULT.get();
                } else if (itemRandomPart == 1) {
                    return EquipmentSets.ITEM_ROBE_OCCULT.get();
                } else if (itemRandomPart == 2) {
                    return EquipmentSets.ITEM_HAT_OCCULT.get();
                } else if (itemRandomPart == 3) {
                    return EquipmentSets.ITEM_STAFF_OCCULT.get();
                }
                break;
            case 4:
                // Demonic
                if (itemRandomPart == 0) {
                    return EquipmentSets.ITEM_BELT_DEMONIC.get();
                } else if (itemRandomPart == 1) {
                    return EquipmentSets.ITEM_ROBE_DEMONIC.get();
                } else if (itemRandomPart == 2) {
                    return EquipmentSets.ITEM_HAT_DEMONIC.get();
                } else if (itemRandomPart == 3) {
                    return EquipmentSets.ITEM_STAFF_DEMONIC.get();
                }
                break;
            case 5:
                // Law/doom
                if (itemRandomPart == 0) {
                    return EquipmentSets.ITEM_BELT_LAWDOOM.get();
                } else if (itemRandomPart == 1) {
                    return EquipmentSets.ITEM_ROBE_LAWDOOM.get();
                } else if (itemRandomPart == 2) {
                    return EquipmentSets.ITEM_HAT_LAWDOOM.get();
                } else if (itemRandomPart == 3) {
                    return EquipmentSets.ITEM_STAFF_LAWDOOM.get();
                }
                break;
            case 6:
                // Heavenly
                if (itemRandomPart == 0) {
                    return EquipmentSets.ITEM_BELT_HEAVENLY.get();
                } else if (itemRandomPart == 1) {
                    return EquipmentSets.ITEM_ROBE_HEAVENLY.get();
                } else if (itemRandomPart == 2) {
                    return EquipmentSets.ITEM_HAT_HEAVENLY.get();
                } else if (itemRandomPart == 3) {
                    return EquipmentSets.ITEM_STAFF_HEAVENLY.get();
                }
                break;
            default:
        }
        // Fallback for tiers outside 1-6
        return new DynamicEquipment(Equipment.Slot.WEAPON, 2, 0, 0, "equipments/equip-staff-leather",
                "items/item-staff-leather", Item.GREEN, 4, "Tutorial staff", "Cannot be found anywhere else! YAY!");
    }
}
