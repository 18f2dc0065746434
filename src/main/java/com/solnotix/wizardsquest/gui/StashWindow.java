/*
 * Lets the player move items between their inventory and a stash list held by this window, showing
 * three rows of each side at a time with one scrollbar per side. The constructor rebuilds the
 * stash from persisted class names and key-value maps, puts a touch processor at the front of the
 * engine's input multiplexer, and creates one move button per visible row. getPersistenceData
 * writes the stash back in the same form. Each row button moves its item to the other side and
 * then calls updateItemBar, which rebuilds the visible ItemPack arrays from the scrollbar
 * positions. Showing the window, resizing it and dragging a scrollbar also call updateItemBar.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.gui.support.Scrollbar;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the stash, where items can be moved between the inventory and the stash.
 */
public class StashWindow extends EngineUIWindow implements Disposable {
    /**
     * Close and big button textures come from the same sheet as the window background, to the
     * right of its 196-unit-wide frame, with the down state stacked below the up state.
     */
    private static ManagedRegion textureButtonCloseUp = new ManagedRegion("gui/gui-stash", 197, 0, 27, 10);
    private static ManagedRegion textureButtonCloseDown = new ManagedRegion("gui/gui-stash", 197, 11, 27, 10);

    private static ManagedRegion textureButtonBigUp = new ManagedRegion("gui/gui-stash", 197, 22, 77, 20);
    private static ManagedRegion textureButtonBigDown = new ManagedRegion("gui/gui-stash", 197, 43, 77, 20);

    private ManagedRegion textureStashWindow = new ManagedRegion("gui/gui-stash", 0, 0, 196, 82);
    private ButtonHandler handler = new ButtonHandler();
    /**
     * Scrollbar being dragged. It is set on touch down over a scrollbar and cleared on touch up or
     * when the window hides; while it is set, drags scroll it instead of reaching the buttons.
     */
    private Scrollbar lockedScrollBar = null;

    private InputHandler inputHandler = new InputHandler();

    /**
     * Items held in the stash, in display order; stash ItemPacks refer to entries here by their
     * list index.
     */
    private ArrayList<Item> stashItems;

    private Scrollbar stashScrollBar;
    private Scrollbar inventoryScrollBar;

    /**
     * Grid of the player's inventory slots as returned at construction; the move code reads and
     * clears slots in it directly.
     */
    private InventoryUnifiedWindow.ItemSlot[][] inventoryItems;
    /**
     * Rows currently shown on each side; an entry is null when its row is empty, and each index
     * matches the button of the same index.
     */
    private ItemPack[] inventoryPacks;
    private BigButton[] inventoryButtons;
    private ItemPack[] stashPacks;
    private BigButton[] stashButtons;

    /**
     * Index of the first item shown in the inventory column, derived from the scrollbar position
     * in updateInventoryBar.
     */
    private int inventoryItemsCurrentTop;
    private int stashItemsCurrentTop;

    /**
     * Initializes the stash bar.
     *
     * @param player       player whose stash is shown
     * @param engineControls the controls
     * @param persistenceData data
     */
    public StashWindow(Player player, Engine.Controls engineControls, PersistenceData persistenceData) {
        super(player, engineControls, 196, 82);

        InputMultiplexer multiplexer = engineControls.getInputMultiplexer();
        // Index 0 puts this handler ahead of processors already in the multiplexer, so the window
        // sees touches first.
        multiplexer.addProcessor(0, inputHandler);

        stashItems = new ArrayList<>();

        // Without persisted data the stash starts empty.
        if (persistenceData != null) {
            for (int i = 0; i < persistenceData.stashItems.length; i++) {
                if (persistenceData.stashItems[i] == null) {
                    continue;
                }

                // Each entry is rebuilt reflectively through its class's no-argument constructor
                // and then fed its saved map. Any failure is logged and reported to analytics, and
                // that item is skipped so the rest still load.
                try {
                    Class<?> clss = Class.forName(persistenceData.stashItems[i].className);
                    Item item = (Item) clss.newInstance();
                    item.load(persistenceData.stashItems[i].data);
                    stashItems.add(item);
                } catch (Exception exc) {
                    System.err.println("Loading an item (" + persistenceData.stashItems[i].className + ") has failed.");
                    exc.printStackTrace(System.err);
                    GoogleAnalyticsHandler.getClient().trackException("Inventory item loading", exc, false);
                }

            }
        }

        // The stash scrollbar sits at the left edge and the inventory one at the right, both
        // starting 16 units down and 60 units tall, matching three 20-unit rows.
        stashScrollBar = new Scrollbar(this, 6, 16, 60);
        inventoryScrollBar = new Scrollbar(this, 180, 16, 60);

        inventoryItems = player.getInventory().getItemSlots();
        inventoryPacks = new ItemPack[3];

        inventoryButtons = new BigButton[3];

        // Rows are 20 units apart starting at y 16; each callback captures a final copy of the row
        // index, since the loop variable itself can't be captured.
        for (int i = 0; i < inventoryButtons.length; i++) {
            final int index = i;
            inventoryButtons[i] = new BigButton(this, 100, i * 20 + 16, "", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    clickedInventoryButton(index);
                }
            });
            handler.buttons.add(inventoryButtons[i]);
        }

        stashPacks = new ItemPack[3];

        stashButtons = new BigButton[3];

        for (int i = 0; i < stashButtons.length; i++) {
            final int index = i;
            stashButtons[i] = new BigButton(this, 19, i * 20 + 16, "", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    clickedStashButton(index);
                }
            });
            handler.buttons.add(stashButtons[i]);
        }

        // Fills the packs and button visibility from the current scroll positions.
        updateItemBar();

        // Closing is handed to player.hideUI rather than changing visibility here.
        handler.buttons.add(new CloseButton(this, 164, 4, "Close", new Button.ButtonCallback() {
            @Override public void onClick() {
                StashWindow.this.player.hideUI();
            }
        }));
    }

    /**
     * Adds the input handler to the front of the multiplexer.
     */
    public void setInputHandler() {
        // Inserting again at index 0 puts the handler back ahead of any processors added since
        // construction.
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
    }

    @Override public void setVisibility(boolean visibility) {
        super.setVisibility(visibility);
        // Showing refreshes both columns, since the inventory may have changed while hidden.
        // Hiding clears button press state and any scrollbar lock, so a drag does not carry over.
        if (visibility)
            updateItemBar();
        else {
            handler.clearMouse();
            lockedScrollBar = null;
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Packs store absolute pixel positions built from sizeScale and the window corner, so they
        // must be rebuilt after a resize.
        updateItemBar();
    }

    @Override
    public void tick() {
        boolean visibleOld = visible;
        // nothing to do here
    }

    @Override
    public void renderUI() {
        if (!visible)
            return;
        
        RenderUtils.blit(textureStashWindow, getWindowTopLeftX(), getWindowTopLeftY(), windowSizeX * sizeScale, windowSizeY * sizeScale, 0, false);

        // Each label is drawn twice: first in black, one pixel right and down, as a shadow, then
        // in its colour on top.
        RenderUtils.blitText("Stash has " + stashItems.size() + " items.", getWindowTopLeftX() + sizeScale * 57 + 1, getWindowTopLeftY() + sizeScale * 13 + 1, Color.BLACK, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.TOP);
        RenderUtils.blitText("Stash has " + stashItems.size() + " items.", getWindowTopLeftX() + sizeScale * 57, getWindowTopLeftY() + sizeScale * 13, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.TOP);

        if (player.getInventory().isFull()) {
            RenderUtils.blitText("Inventory is full.", getWindowTopLeftX() + sizeScale * 99 + 1, getWindowTopLeftY() + sizeScale * 13 + 1, Color.BLACK, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.TOP);
            RenderUtils.blitText("Inventory is full.", getWindowTopLeftX() + sizeScale * 99, getWindowTopLeftY() + sizeScale * 13, Color.ORANGE, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.TOP);
        }

        handler.render();

        setFontScale();

        for (int i = 0; i < inventoryPacks.length; i++) {
            if (inventoryPacks[i] != null) {
                inventoryPacks[i].render();

                Item item = inventoryPacks[i].item;
                // Measures the name wrapped in a 56-unit-wide box to centre it vertically against
                // the 16-unit icon; for example, sizeScale 3 and a 20-pixel-high layout give textY
                // = (48 - 20) / 2 = 14.
                RenderUtils.GL.setText(DrawableData.getCurrentFont(), item.getName(), Color.WHITE, sizeScale * 56, Align.left, true);
                float textHeight = RenderUtils.GL.height;
                int textY = (int)((sizeScale * 16 - textHeight) / 2.0f);

                DrawableData.setFontColor(Color.BLACK);
                // The name starts 17 units right of the icon's left edge, just past the 16-unit
                // icon.
                DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, item.getName(),
                        inventoryPacks[i].itemPosX + sizeScale * 17 + 1, inventoryPacks[i].itemPosY + textY + 1,
                        sizeScale * 56, Align.left, true);
                DrawableData.setFontColor(item.getNameColor());
                DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, item.getName(),
                        inventoryPacks[i].itemPosX + sizeScale * 17, inventoryPacks[i].itemPosY + textY,
                        sizeScale * 56, Align.left, true);
                // Restores white so later text isn't tinted with the item colour.
                DrawableData.setFontColor(Color.WHITE);
            }
        }

        // Stash rows are drawn the same way as inventory rows, 21 units in from the window's left.
        for (int i = 0; i < stashPacks.length; i++) {
            if (stashPacks[i] != null) {
                stashPacks[i].render();

                Item item = stashPacks[i].item;
                RenderUtils.GL.setText(DrawableData.getCurrentFont(), item.getName(), Color.WHITE, sizeScale * 56, Align.left, true);
                float textHeight = RenderUtils.GL.height;
                int textY = (int)((sizeScale * 16 - textHeight) / 2.0f);

                DrawableData.setFontColor(Color.BLACK);
                DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, item.getName(),
                        stashPacks[i].itemPosX + sizeScale * 17 + 1, stashPacks[i].itemPosY + textY + 1,
                        sizeScale * 56, Align.left, true);
                DrawableData.setFontColor(item.getNameColor());
                DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, item.getName(),
                        stashPacks[i].itemPosX + sizeScale * 17, stashPacks[i].itemPosY + textY,
                        sizeScale * 56, Align.left, true);
                DrawableData.setFontColor(Color.WHITE);
            }
        }

        stashScrollBar.render();
        inventoryScrollBar.render();
    }

    @Override
    public void dispose() {
        // Removes the processor added in the constructor, so a disposed window stops receiving
        // touches.
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
    }

    /**
     * Counts occupied slots across the whole grid; every slot must be non-null, since its item is
     * read directly.
     */
    private int getInventoryItemsCount() {
        int count = 0;
        for (InventoryUnifiedWindow.ItemSlot[] slots : inventoryItems) {
            for (InventoryUnifiedWindow.ItemSlot slot : slots) {
                if (slot.item != null)
                    count++;
            }
        }
        return count;
    }

    /**
     * Returns the index-th occupied slot, walking the second grid index in the outer loop and the
     * first in the inner one, so row order follows that walk. It returns null when fewer occupied
     * slots exist. The length of row 0 is used for every row, so the grid must be rectangular and
     * non-empty.
     */
    private ItemPack getInventoryItemPackByIndex(int index) {
        int counter = 0;

        for (int j = 0; j < inventoryItems[0].length; j++) {
            for (int i = 0; i < inventoryItems.length; i++) {
                if (inventoryItems[i][j].item != null) {
                    if (counter == index) {
                        ItemPack pack = new ItemPack();
                        pack.item = inventoryItems[i][j].item;
                        pack.slotIndexX = i;
                        pack.slotIndexY = j;
                        return pack;
                    }

                    counter++;
                }
            }
        }

        return null;
    }

    /**
     * A stackable item merges into the first stash item that equals it, by adding its count.
     * Otherwise, including for non-stackable duplicates, the item is appended as a new entry.
     */
    public void addItem(Item item) {
        boolean stacked = false;
        if (item.isStackable()) {
            for (Item item1 : stashItems) {
                if (item1.equals(item)) {
                    item1.addToStack(item.getCount());
                    stacked = true;
                    break;
                }
            }
        }

        if (!stacked) {
            stashItems.add(item);
        }
    }

    /**
     * The stash always accepts the item, so the inventory slot found through the pack's grid
     * coordinates is cleared right after adding, and both columns are rebuilt.
     */
    private void clickedInventoryButton(int index) {
        ItemPack pack = inventoryPacks[index];
        // move from character to stash

        addItem(pack.item);

        inventoryItems[pack.slotIndexX][pack.slotIndexY].item = null;
        updateItemBar();
    }

    private void clickedStashButton(int index) {
        // For stash packs, slotIndexX holds the index into stashItems, which remove(int) drops
        // after the item is added to the inventory; nothing moves when the inventory has no room
        // for it.
        ItemPack pack = stashPacks[index];
        // move from stash to character

        if (!player.getInventory().isFullFor(pack.item)) {
            player.getInventory().addItemToInventory(pack.item);

            stashItems.remove(pack.slotIndexX);

            updateItemBar();
        }
    }

    private void updateInventoryBar() {
        // Hides all three rows first, so rows past the end stay empty when fewer than three items
        // are shown.
        for (int i = 0; i < inventoryPacks.length; i++) {
            inventoryPacks[i] = null;
            inventoryButtons[i].visible = false;
        }

        int itemsCount = getInventoryItemsCount();
        if (itemsCount == 0)
            return;

        // Treats the scrollbar position as a percentage split into one band per item; with 5 items
        // each band is 20, so a position of 50 gives top 2 and the rows show items 2, 3 and 4.
        float interv = (100f / itemsCount);
        float pos = inventoryScrollBar.getPercentualPosition();

        inventoryItemsCurrentTop = (int) (pos / interv);

        // A position of exactly 100 gives top == itemsCount, which would show no rows, so it is
        // clamped to the last item.
        if (inventoryItemsCurrentTop == itemsCount && itemsCount > 0)
            inventoryItemsCurrentTop = itemsCount - 1;

        // Only items whose offset from the top falls in 0..2 get a row; the pack's top-left sits
        // 102 units in and 18 units down, plus 20 units per row.
        for (int i = 0; i < itemsCount; i++) {
            int useIndex = i - inventoryItemsCurrentTop;
            if (useIndex >= 0 && useIndex < 3) {
                inventoryPacks[useIndex] = getInventoryItemPackByIndex(i);
                inventoryPacks[useIndex].itemPosX = getWindowTopLeftX() + sizeScale * 102;
                inventoryPacks[useIndex].itemPosY = getWindowTopLeftY() + sizeScale * 18 + useIndex * 20 * sizeScale;
                inventoryButtons[useIndex].visible = true;

            }
        }
    }

    private void updateStashBar() {
        for (int i = 0; i < stashPacks.length; i++) {
            stashPacks[i] = null;
            stashButtons[i].visible= false;
        }

        if (stashItems.size() == 0)
            return;

        float interv = (100f / stashItems.size());
        float pos = stashScrollBar.getPercentualPosition();

        stashItemsCurrentTop = (int) (pos / interv);

        if (stashItemsCurrentTop == stashItems.size() && stashItems.size() > 0)
            stashItemsCurrentTop = stashItems.size() - 1;

        for (int i = 0; i < stashItems.size(); i++) {
            int useIndex = i - stashItemsCurrentTop;
            if (useIndex >= 0 && useIndex < 3) {
                stashPacks[useIndex] = new ItemPack();
                stashPacks[useIndex].item = stashItems.get(i);
                stashPacks[useIndex].itemPosX = getWindowTopLeftX() + sizeScale * 21;
                stashPacks[useIndex].itemPosY = getWindowTopLeftY() + sizeScale * 18 + useIndex * 20 * sizeScale;
                // Stash packs use slotIndexX as the list index that clickedStashButton removes.
                stashPacks[useIndex].slotIndexX = i;
                // The move button is hidden when the inventory can't take this item, so that row
                // can't be clicked.
                stashButtons[useIndex].visible = !player.getInventory().isFullFor(stashItems.get(i));

            }
        }
    }

    /**
     * Both columns are rebuilt together, since every move changes both sides.
     */
    private void updateItemBar() {
        updateInventoryBar();
        updateStashBar();
    }

    /**
     * Saves each stash item as its runtime class name plus whatever its save call writes into a
     * fresh map, the form the constructor reads back.
     */
    public PersistenceData getPersistenceData() {
        PersistenceData data = new PersistenceData();

        data.stashItems = new PersistentItem[stashItems.size()];

        for (int i = 0; i < stashItems.size(); i++) {
            data.stashItems[i] = new PersistentItem();
            data.stashItems[i].className = stashItems.get(i).getClass().getName();
            stashItems.get(i).save(data.stashItems[i].data);
        }

        return data;
    }

    /**
     * Close button with a visible flag; while hidden it neither draws nor reports hits, so the
     * handler can't press it.
     */
    private static class CloseButton extends GameButton {
        public boolean visible = true;

        public CloseButton(UIWindow window, int px, int py, String text, Button.ButtonCallback callback) {
            super(window, px, py, 27, 10, text, callback);
        }

        @Override public void render() {
            if (!visible)
                return;

            super.render();
        }

        @Override
        public boolean hits(float x, float y) {
            if (!visible)
                return false;

            return super.hits(x, y);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureButtonCloseUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureButtonCloseDown;
        }
    }

    /**
     * Row move button; the update methods toggle its visible flag so empty or blocked rows neither
     * draw nor take hits.
     */
    private static class BigButton extends GameButton {
        public boolean visible = true;

        public BigButton(UIWindow window, int px, int py, String text, Button.ButtonCallback callback) {
            super(window, px, py, 77, 20, text, callback);
        }

        @Override public void render() {
            if (!visible)
                return;

            super.render();
        }

        @Override
        public boolean hits(float x, float y) {
            if (!visible)
                return false;

            return super.hits(x, y);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureButtonBigUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureButtonBigDown;
        }
    }

    /**
     * Consumes every touch while the window is visible, so processors behind it get none; while
     * hidden it passes every event on.
     */
    private class InputHandler extends InputAdapter {

        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            if (StashWindow.this.visible) {
                // Scrollbars are checked before buttons; a hit locks that scrollbar for the drags
                // that follow.
                if (stashScrollBar.hits(screenX, screenY)) {
                    lockedScrollBar = stashScrollBar;
                    return true;
                } else if (inventoryScrollBar.hits(screenX, screenY)) {
                    lockedScrollBar = inventoryScrollBar;
                    return true;
                } else {
                    handler.touchDown(screenX, screenY, pointer, button);
                    return true;
                }
            }

            return false;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            if (StashWindow.this.visible) {
                // A release that ends a scrollbar drag isn't forwarded to the buttons.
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
            if (StashWindow.this.visible) {
                if (lockedScrollBar != null) {
                    // Moves the locked scrollbar to the pointer's y and rebuilds the rows, so the
                    // lists follow the drag.
                    lockedScrollBar.handleMouseY(screenY);

                    if (lockedScrollBar == stashScrollBar)
                        updateItemBar();
                    if (lockedScrollBar == inventoryScrollBar)
                        updateItemBar();
                }

                return true;
            }

            return false;
        }
    }

    /**
     * One visible row: the item, its top-left pixel position, and where the item lives (grid
     * coordinates for inventory rows, list index in slotIndexX for stash rows).
     */
    private class ItemPack {
        public Item item;
        public int itemPosX, itemPosY;
        public int slotIndexX, slotIndexY;

        public void render() {
            int size = sizeScale * 16;

            setFontScale();
            item.render(itemPosX, itemPosY, size, true);

            // Resets the batch tint to opaque white, so a tint left by the item's drawing doesn't
            // affect later draws.
            DrawableData.spriteBatch.setColor(1f, 1f, 1f, 1f);
        }

        /**
         * Hit test over the 16-unit icon square, exclusive at all four edges.
         */
        public boolean hits(float x, float y) {
            if (x > itemPosX && x < itemPosX + sizeScale * 16 && y > itemPosY && y < itemPosY + sizeScale * 16)
                return true;
            return false;
        }
    }

    /**
     * Saved form of one item: its class name for reflective construction and the key-value map its
     * save and load use.
     */
    public static class PersistentItem {
        public String className;
        public Map<String, String> data = new HashMap<>();
    }

    public static class PersistenceData {
        public PersistentItem[] stashItems;
    }
}
