/*
 * Runs the inventory tab of the unified window: a 7×5 backpack grid and four equipment slots,
 * restored from saved data, plus a gold and premium-currency readout. A tap on a filled slot
 * stores it in picked and opens a popup; the popup's use or transmute callback then acts on that
 * slot, equipping or unequipping, consuming a usable, or converting one unit into gold. Each tick
 * copies equipment stat totals into the player's stats pack. Transmuted items fly as coins toward
 * the gold icon, and the shown gold rises only as each one lands, so the counter lags the real
 * balance.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.pickable.PickableItem;
import com.solnotix.wizardsquest.engine.persistence.InventoryPersistence;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.StatsPack;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.Usable;
import com.solnotix.wizardsquest.engine.player.inventory.definitions.ResourceItem;
import com.solnotix.wizardsquest.gui.popup.EquipmentOrUsablePopup;
import com.solnotix.wizardsquest.gui.popup.ItemPopup;
import com.solnotix.wizardsquest.gui.popup.Popup;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.UnifiedWindowRenderer;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class InventoryUnifiedWindow extends UnifiedWindow.Fragment {

    /**
     * Size of equipmentSlots, tmpEquipment and the saved equipment array read in the constructor;
     * slot i of each refers to the same position.
     */
    public static final int EQUIPMENT_SLOTS = 4;

    /**
     * Background panel of the inventory, drawn at window offset (9, 5) below the tabs at a size of
     * 211×90 units.
     */
    private static ManagedRegion textureInventory = new ManagedRegion("gui/gui-unified-inventory", 0, 30, 211, 90);
    /**
     * Placeholder icons, one per equipment slot in the same index order, drawn only while that
     * slot is empty.
     */
    private static ManagedRegion[] textureSlotEqType = {
            new ManagedRegion("gui/gui-unified-inventory", 0, 0, 14, 14),
            new ManagedRegion("gui/gui-unified-inventory", 30, 0, 14, 14),
            new ManagedRegion("gui/gui-unified-inventory", 15, 0, 14, 14),
            new ManagedRegion("gui/gui-unified-inventory", 0, 15, 14, 14)
    };

    /**
     * Loot preferences, true unless saved data overrides them, exposed through the getters and
     * setters below.
     */
    private boolean lootFromBoss = true;
    private boolean lootFromChest = true;
    /**
     * Slot most recently tapped; the popup callbacks act on it, and renderUI clears it while the
     * window is hidden.
     */
    private ItemSlot picked = null;
    /**
     * Gold figure actually drawn; it trails the real gold and catches up as each flying coin lands
     * in tick.
     */
    private int goldShowed = 0;
    /**
     * Coins in flight after a transmute; tick advances and removes them, and renderUI draws them.
     */
    private ArrayList<FlyingItem> flyingItems = new ArrayList<FlyingItem>();
    private InputHandler inputHandler = new InputHandler();

    /**
     * Reused return buffer for getEquipment, refilled on every call rather than reallocated.
     */
    private Equipment[] tmpEquipment;
    private StatsPack statsPack;
    private ItemSlot[][] inventory;
    private ItemSlot[] equipmentSlots;


    /**
     * Builds the tab buttons, then restores equipment and backpack from data (null means an empty
     * inventory with both loot flags true), merges duplicate stackables, and syncs the shown gold.
     */
    public InventoryUnifiedWindow(final UnifiedWindow parent, Player player, Engine.Controls controls, InventoryPersistence.Data data) {
        super(parent, player, controls);

        statsPack = player.getStatsPack();

        // Tab buttons sit at x offsets 0, 26, 84 and 110; each replaces this fragment in the
        // parent with another tab.
        handler.buttons.add(new UnifiedWindow.SwapButton(this, 0, 1, new Button.ButtonCallback() {

            @Override
            public void onClick() {
                parent.setFragment(new CharacterUnifiedWindow(parent, player, engineControls));
            }
        }));

        handler.buttons.add(new UnifiedWindow.SwapButton(this, 26, 1, new Button.ButtonCallback() {

            @Override
            public void onClick() {
                parent.setFragment(new SpellsUnifiedWindow(parent, player, engineControls));
            }
        }));

        // The last two tabs exist only when the platform client reports game services; renderUI
        // draws 5 or 3 tabs to match.
        if (PlatformSpecificControlsHandler.getClient().useGooglePlayGameServices()) {
            handler.buttons.add(new UnifiedWindow.SwapButton(this, 84, 1, new Button.ButtonCallback() {

                @Override
                public void onClick() {
                    parent.setFragment(new GooglePlusUnifiedWindow(parent, player, engineControls));
                }
            }));

            handler.buttons.add(new UnifiedWindow.SwapButton(this, 110, 1, new Button.ButtonCallback() {

                @Override
                public void onClick() {
                    parent.setFragment(new SocialUnifiedWindow(parent, player, engineControls));
                }
            }));
        }

        if (data != null) {
            lootFromBoss = data.lootFromBoss;
            lootFromChest = data.lootFromChest;
        }

        // Equipment slot positions in window units: slots 0 and 1 form the left column, slots 2
        // and 3 the right column at x 68.
        int[] xPos = {10, 10, 68, 68};
        int[] yPos = {31, 60, 31, 60};

        equipmentSlots = new ItemSlot[EQUIPMENT_SLOTS];
        for (int i = 0; i < EQUIPMENT_SLOTS; i++) {
            equipmentSlots[i] = new ItemSlot(xPos[i], yPos[i]);

            // Each saved item is rebuilt by reflection: load the class by name, call its
            // no-argument constructor, then let it read its own data. A failure is logged and
            // loading moves on to the next slot.
            if (data != null && data.equipment[i] != null) {
                try {
                    Class<?> clazz = Class.forName(data.equipment[i].className);
                    equipmentSlots[i].item = (Item) clazz.newInstance();
                    equipmentSlots[i].item.load(data.equipment[i].data);
                } catch (Exception e) {
                    System.err.println("Loading an item (" + data.equipment[i] + ") has failed.");
                    e.printStackTrace(System.err);
                }
            }
        }
        tmpEquipment = new Equipment[EQUIPMENT_SLOTS];

        // Grid indexed [x][y] with 7 columns and 5 rows.
        inventory = (ItemSlot[][]) Array.newInstance(ItemSlot.class, 7, 5);
        for (int x = 0; x < 7; x++) {
            for (int y = 0; y < 5; y++) {
                // Slots are 18 units apart, starting at (95, 27); for example, column 2, row 3
                // sits at (2*18+95, 3*18+27) = (131, 81).
                inventory[x][y] = new ItemSlot(x * 18 + 95, y * 18 + 27);
                if (data != null) {
                    try {
                        // When the saved grid is smaller than 7×5, the out-of-range read throws
                        // and the catch below swallows it, so the extra slots simply stay empty.
                        if (data.inventory[x][y] != null) {
                            try {
                                Class<?> clazz = Class.forName(data.inventory[x][y].className);
                                inventory[x][y].item = (Item) clazz.newInstance();
                                inventory[x][y].item.load(data.inventory[x][y].data);
                            } catch (Exception e) {
                                System.err.println("Loading an item (" + data.inventory[x][y] + ") has failed.");
                                e.printStackTrace(System.err);
                                GoogleAnalyticsHandler.getClient().trackException("Inventory item loading", e, false);
                            }
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {}
                }
            }
        }

        /* Merge stackable items and restore their counts. */
        HashMap<Item, Item> stackM = new HashMap<Item, Item>();
        // First pass, column by column: the first stackable item seen for each equals/hashCode key
        // becomes the keeper, and every later equal item adds one to the keeper's stack.
        for (int x = 0; x < inventory.length; x++) {
            for (int y = 0; y < inventory[x].length; y++) {
                if (inventory[x][y].item != null) {
                    if (inventory[x][y].item.isStackable()) {
                        Item inventoryItem = inventory[x][y].item;
                        if (stackM.containsKey(inventoryItem)) {
                            stackM.get(inventoryItem).addToStack();
                        } else {
                            stackM.put(inventoryItem, inventoryItem);
                        }
                    }
                }
            }
        }

        // Second pass, in the same order: the first equal item is kept and later equal ones are
        // cleared. Three equal potions therefore become one slot whose stack was increased twice,
        // with the other two slots emptied.
        HashSet stackS = new HashSet();
        for (int x = 0; x < inventory.length; x++) {
            for (int y = 0; y < inventory[x].length; y++) {
                if (inventory[x][y].item != null) {
                    if (inventory[x][y].item.isStackable()) {
                        if (stackS.contains(inventory[x][y].item)) {
                            inventory[x][y].item = null;
                        } else {
                            stackS.add(inventory[x][y].item);
                        }
                    }
                }
            }
        }

        goldShowed = statsPack.getGold();
    }

    @Override
    public void setInputHandler() {
        // Inserted at index 0 of the multiplexer so this window sees touches before processors
        // already registered.
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
    }

    @Override
    public void setVisibility(boolean visible) {
        super.setVisibility(visible);
        // Showing or hiding drops any coins still in flight, so the display jumps straight to the
        // real gold instead of waiting for them.
        this.goldShowed = statsPack.getGold();
        flyingItems.clear();
    }

    @Override
    public void tick() {
        // Equipment bonuses are pushed every tick, even while the window is hidden, so stats
        // follow equipment changes made elsewhere.
        statsPack.setEquipmentPointsAttack(getEquipmentStatModifier(Equipment.StatType.ATTACK));
        statsPack.setEquipmentPointsAgility(getEquipmentStatModifier(Equipment.StatType.AGILITY));
        statsPack.setEquipmentPointsVitality(getEquipmentStatModifier(Equipment.StatType.VITALITY));

        if (visible) {
            Popup popup = parent.getPopup();
            // Coin animations pause while a popup is open; renderUI also stops drawing them then.
            if (popup == null || !popup.isVisible()) {
                for (FlyingItem potion : this.flyingItems) potion.tick();

                // At most one landed coin is credited per tick. The break ends iteration right
                // after the removal, because continuing a for-each over an ArrayList after
                // removing from it would throw ConcurrentModificationException.
                for (FlyingItem removable : this.flyingItems) {
                    if (removable.remove()) {
                        this.goldShowed += removable.getValue();
                        this.flyingItems.remove(removable);
                        SoundData.playSound("transmute", 0.5f);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void renderUI() {
        if (visible) {
            // Tab icons in tab order; renderUI passes a tab count of 5 or 3, which decides how
            // many of these are used.
            TextureRegion[] spriteMap = {
                    DrawableData.findTextureRegion("gui/gui-button-character"),
                    DrawableData.findTextureRegion("gui/gui-icon-unified-spells"),
                    DrawableData.findTextureRegion("gui/gui-button-backpack"),
                    DrawableData.findTextureRegion("gui/gui-table-letter"),
                    DrawableData.findTextureRegion("gui/gui-icon-social")
            };
            if (PlatformSpecificControlsHandler.getClient().useGooglePlayGameServices()) {
                UnifiedWindowRenderer.renderWindow(getWindowTopLeftX(), getWindowTopLeftY(), 5, 2, sizeScale, spriteMap);
            } else {
                UnifiedWindowRenderer.renderWindow(getWindowTopLeftX(), getWindowTopLeftY(), 3, 2, sizeScale, spriteMap);
            }

            // Content is shifted down by the tab strip height, in scaled pixels.
            int offsetY = scale(UnifiedWindowRenderer.TABS_HEIGHT);
            RenderUtils.blit(textureInventory, posX(9), offsetY + posY(5), scale(211), scale(90), 0, false);

            DrawableData.spriteBatch.setColor(1, 1, 1, 1);
            this.setBigFontScale();
            // Shows goldShowed, not the real gold, so the counter climbs as coins land.
            RenderUtils.blitText(Integer.toString(this.goldShowed), posX(72), posY(88), RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.MIDDLE);
            RenderUtils.blitText(Integer.toString(this.player.getStatsPack().getPremiumCurrency()), posX(72), posY(105), RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.MIDDLE);
            this.player.getHero().renderCharacter2D(posX(33), posY(40), scale(28));

            for (int x = 0; x < this.equipmentSlots.length; x++) {
                // An empty equipment slot shows its type icon inset by one unit, keeping the
                // 14-unit icon inside the 16-unit slot.
                if (this.equipmentSlots[x].item == null)
                    RenderUtils.blit(this.textureSlotEqType[x], posX(this.equipmentSlots[x].posx + 1), posY(this.equipmentSlots[x].posy + 1), scale(14), scale(14), 0, false);
                this.equipmentSlots[x].render();
            }

            for (int x = 0; x < this.inventory.length; x++) {
                for (int y = 0; y < this.inventory[x].length; y++)
                    this.inventory[x][y].render();
            }

            this.handler.render();

            Popup popup = parent.getPopup();
            if (popup == null || !popup.isVisible()) {
                // Coins are drawn after the slots and buttons so they fly over them.
                for (FlyingItem potion : this.flyingItems) potion.render();
            }

            RenderUtils.blit(DrawableData.findTextureRegion("icons/icon-coin"), posX(22), posY(84), scale(8), scale(8), 0, false);
            RenderUtils.blit(DrawableData.findTextureRegion("icons/icon-premium-currency"), posX(22), posY(101), scale(8), scale(8), 0, false);
        } else {
            // Hiding the window forgets the picked slot, so no popup callback acts on a stale
            // slot.
            this.picked = null;
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    @Override
    public void dispose() {
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
    }

    /**
     * Searches by identity (==), not equals, scanning column by column; returns -1 when the
     * instance is not in the backpack. Equipment slots are not searched.
     */
    public int getItemX(Item item) {
        for (int x = 0; x < this.inventory.length; x++) {
            for (int y = 0; y < this.inventory[x].length; y++) {
                if (this.inventory[x][y].item == item)
                    return x;
            }
        }

        return -1;
    }

    /**
     * Same identity search as getItemX, returning the row, or -1 when absent.
     */
    public int getItemY(Item item) {
        for (int x = 0; x < this.inventory.length; x++) {
            for (int y = 0; y < this.inventory[x].length; y++) {
                if (this.inventory[x][y].item == item)
                    return y;
            }
        }

        return -1;
    }

    /**
     * Out-of-range coordinates return null rather than throwing.
     */
    public Item getItem(int x, int y) {
        if (x >= 0 && x < this.inventory.length && y >= 0 && y < this.inventory[x].length) {
            return this.inventory[x][y].item;
        }
        return null;
    }

    /* Returns first occurrence of an item whose simple class name matches className. */
    public Item getItem(String className) {
        for (int x = 0; x < this.inventory.length; x++) {
            for (int y = 0; y < this.inventory[x].length; y++) {
                if (this.inventory[x][y].item != null) {
                    if (this.inventory[x][y].item.getClass().getSimpleName().equals(className))
                        return inventory[x][y].item;
                }
            }
        }

        return null;
    }

    /**
     * False as soon as any slot is empty or holds a stackable item equal to the given one; only
     * then could addItemToInventory still succeed.
     */
    public boolean isFullFor(Item item) {
        for (int y = 0; y < this.inventory[0].length; y++) {
            for (int x = 0; x < this.inventory.length; x++) {
                if (this.inventory[x][y].item == null) {
                    return false;
                } else if (this.inventory[x][y].item.isStackable() && this.inventory[x][y].item.equals(item)) {
                    return false;
                }
            }
        }

        return true;
    }

    public boolean isFull() {
        for (int y = 0; y < this.inventory[0].length; y++)
            for (int x = 0; x < this.inventory.length; x++)
                if (this.inventory[x][y].item == null)
                    return false;

        return true;
    }

    /**
     * A stackable item is first merged into the first equal item, scanning row by row, adding its
     * whole count. Otherwise it takes the first empty slot in the same order. Returns false,
     * storing nothing, when neither is possible.
     */
    public boolean addItemToInventory(Item item) {
        if (item.isStackable()) {
            for (int y = 0; y < inventory[0].length; y++) {
                for (int x = 0; x < inventory.length; x++) {
                    if (inventory[x][y].item != null) {
                        if (inventory[x][y].item.equals(item)) {
                            // The merged stack takes the incoming count, but the item passed in is
                            // not placed anywhere.
                            inventory[x][y].item.addToStack(item.getCount());
                            return true;
                        }
                    }
                }
            }
        }

        for (int y = 0; y < inventory[0].length; y++) {
            for (int x = 0; x < inventory.length; x++) {
                if (inventory[x][y].item == null) {
                    inventory[x][y].item = item;
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * With a positive count, units are removed one at a time across equal stacks in row-major
     * order until the count reaches zero. With a count of zero or less, the first equal slot is
     * cleared outright.
     */
    public boolean removeItem(Item item) {
        int count = item.getCount();
        if (count > 0) {
            for (int y = 0; y < inventory[0].length; y++) {
                for (int x = 0; x < inventory.length; x++) {
                    if (inventory[x][y].item != null && inventory[x][y].item.equals(item)) {
                        while (count > 0) {
                            count--;
                            // removeFromStack returning false empties the slot, and the remaining
                            // count carries on to the next equal slot; for example, a request for
                            // 5 against stacks of 3 and 4 uses up the first and takes 2 from the
                            // second.
                            if (!inventory[x][y].item.removeFromStack()) {
                                inventory[x][y].item = null;
                                break;
                            }
                        }

                        if (count <= 0) {
                            return true;
                        }
                    }
                }
            }
        } else {
            for (int y = 0; y < inventory[0].length; y++) {
                for (int x = 0; x < inventory.length; x++) {
                    if (inventory[x][y].item != null && inventory[x][y].item.equals(item)) {
                        inventory[x][y].item = null;
                        return true;
                    }
                }
            }
        }

        // Reached when too few units were found, which gives false for a positive count; when no
        // equal slot was found, it is true only if the requested count was exactly zero.
        return count == 0;
    }

    /**
     * Totals counts over all equal slots and compares them with the item's own count, so a
     * template item carrying count 3 asks whether at least 3 units are held.
     */
    public boolean has(Item item) {
        int itemsAtPlayer = 0;
        for (int y = 0; y < inventory[0].length; y++) {
            for (int x = 0; x < inventory.length; x++) {
                if (inventory[x][y].item != null && inventory[x][y].item.equals(item)) {
                    itemsAtPlayer += inventory[x][y].item.getCount();
                }
            }
        }

        return itemsAtPlayer >= item.getCount();
    }

    public int getCount(Item item) {
        int itemCount = 0;
        for (int y = 0; y < inventory[0].length; y++) {
            for (int x = 0; x < inventory.length; x++) {
                if (inventory[x][y].item != null && inventory[x][y].item.equals(item)) {
                    itemCount += inventory[x][y].item.getCount();
                }
            }
        }

        return itemCount;
    }

    /**
     * Counts first so the array is sized exactly, then fills it in row-major order; each stack
     * appears once regardless of its count.
     */
    public Usable[] getUsableItems() {
        int count = 0;
        for (ItemSlot[] itemSlots : inventory) {
            for (ItemSlot slot : itemSlots) {
                if (slot.item != null && slot.item instanceof Usable) {
                    count++;
                }
            }
        }

        Usable[] usableItems = new Usable[count];
        int index = 0;
        for (int y = 0; y < inventory[0].length; y++) {
            for (int x = 0; x < inventory.length; x++) {
                if (inventory[x][y].item != null && inventory[x][y].item instanceof Usable) {
                    usableItems[index] = (Usable) inventory[x][y].item;
                    index++;
                }
            }
        }

        return usableItems;
    }

    /**
     * Keeps one usable per simple class name: the first pass counts distinct names, the set is
     * cleared, and the second pass, in the same order, takes the first item of each name.
     */
    public Usable[] getUniqueUsableItems() {
        int count = 0;
        Set<String> classnamesFound = new TreeSet<String>();
        for (ItemSlot[] itemSlots : inventory) {
            for (ItemSlot slot : itemSlots) {
                if (slot.item != null && slot.item instanceof Usable) {
                    if (!classnamesFound.contains(slot.item.getClass().getSimpleName())) {
                        classnamesFound.add(slot.item.getClass().getSimpleName());
                        count++;
                    }
                }
            }
        }
        classnamesFound.clear();

        Usable[] usableItems = new Usable[count];
        int index = 0;
        for (ItemSlot[] itemSlots : inventory) {
            for (ItemSlot slot : itemSlots) {
                if (slot.item != null && slot.item instanceof Usable) {
                    if (!classnamesFound.contains(slot.item.getClass().getSimpleName())) {
                        classnamesFound.add(slot.item.getClass().getSimpleName());
                        usableItems[index] = (Usable) slot.item;
                        index++;
                    }
                }
            }
        }

        return usableItems;
    }

    /**
     * Adds up the base modifier of every equipped Equipment and its enchant's modifier when there
     * is one; empty slots and non-equipment items add nothing.
     */
    public int getEquipmentStatModifier(Equipment.StatType type) {
        int modifier = 0;
        for (ItemSlot slot : equipmentSlots) {
            if (slot.item instanceof Equipment) {
                Equipment equipment = (Equipment) slot.item;
                modifier += equipment.getStatModifier(type);
                if (equipment.getEnchant() != null) {
                    modifier += equipment.getEnchant().getStatModifier(type);
                }
            }
        }

        return modifier;
    }

    /**
     * Returns the shared tmpEquipment array, so its contents change on the next call; a null entry
     * marks an empty slot or one that does not hold Equipment.
     */
    public Equipment[] getEquipment() {
        for (int i = 0; i < equipmentSlots.length; ++i) {
            if (equipmentSlots[i].item instanceof Equipment) {
                tmpEquipment[i] = (Equipment) equipmentSlots[i].item;
            } else {
                tmpEquipment[i] = null;
            }
        }
        return tmpEquipment;
    }

    public ItemSlot[][] getItemSlots() {
        return inventory;
    }

    public boolean isLootFromBoss() {
        return lootFromBoss;
    }

    public void setLootFromBoss(boolean lootFromBoss) {
        this.lootFromBoss = lootFromBoss;
    }

    public boolean isLootFromChest() {
        return lootFromChest;
    }

    public void setLootFromChest(boolean lootFromChest) {
        this.lootFromChest = lootFromChest;
    }

    public ItemSlot[][] getInventory() {
        return inventory;
    }

    public ItemSlot[] getEquipmentSlots() {
        return equipmentSlots;
    }

    /**
     * Does nothing while the player is dead or with no picked item. Equipment in an equipment slot
     * is unequipped, and equipment in the backpack is swapped into its own slot. A usable is
     * consumed one unit at a time.
     */
    private void usePickedItem() {
        if (picked != null && !player.isDead() && picked.item != null) {

            if (picked.item instanceof Equipment) {
                boolean onlyInInventory = true;
                // The picked slot being one of the equipment slots means an unequip: the item goes
                // back into the backpack, or is dropped at the hero's position as a pickable
                // entity when the backpack has no room.
                for (ItemSlot slot : equipmentSlots) {
                    if (slot == picked) {
                        onlyInInventory = false;
                        if (!addItemToInventory(slot.item)) {
                            engineControls.addEntity(new PickableItem(player.getHero().getPosition().cpy(), engineControls, slot.item));
                        }
                        slot.item = null;
                    }
                }

                if (onlyInInventory) {
                    Equipment equipment = (Equipment) picked.item;
                    // The target slot index comes from the item's own slot type; any item already
                    // there moves into the backpack slot the new item left.
                    int i = equipment.getSlot().getIndex();
                    Item swap = picked.item;
                    if (equipmentSlots[i].item != null) {
                        picked.item = equipmentSlots[i].item;
                    } else {
                        picked.item = null;
                    }
                    equipmentSlots[i].item = swap;

                    GoogleAnalyticsHandler.getClient().trackEvent("Equip", equipment.getSlot().toString(), equipment.getName(), 0L);
                    PlatformSpecificControlsHandler.getClient().getLeaderboardsAchievementsBox().onEquip(equipment, player);
                }

                SoundData.playSound("equip", 1f);
            }

            if (picked.item instanceof Usable) {
                // The usable reference is kept before the slot may be cleared, so use still runs
                // on the last unit of a stack.
                Usable usable = (Usable) picked.item;
                if (!picked.item.removeFromStack()) {
                    picked.item = null;
                }
                usable.use(player.getHero());
            }
        }
    }

    /**
     * Converts one unit of the picked item into gold and launches a coin; items with a negative
     * transmute value cannot be transmuted.
     */
    private void transmutePickedItem() {
        if (picked != null && !player.isDead() && picked.item != null) {
            if (picked.item.getTransmuteValue() >= 0) {
                for (int _i = 0; _i < 1; _i++) {
                    GoogleAnalyticsHandler.getClient().trackEvent("Item", "Transmute", picked.item.getName(), picked.item.getTransmuteValue());
                    // Gold is credited at once with allCounts false, that is one unit's value;
                    // only the displayed figure waits for the coin.
                    this.transmuteItem(picked.item, false);
                    PlatformSpecificControlsHandler.getClient().getLeaderboardsAchievementsBox().onItemTransmute(picked.item);

                    // The coin starts at the slot's top-left corner on screen and ends at window
                    // offset (23, 85), next to the coin icon drawn at (22, 84). It shrinks from 16
                    // to 6 units and carries the unit value for goldShowed.
                    this.flyingItems.add(new FlyingItem(new Vector2(this.getWindowTopLeftX() + picked.posx * sizeScale, this.getWindowTopLeftY() + picked.posy * sizeScale), new Vector2(
                            posX(23), posY(85)), scale(16), scale(16), scale(6), scale(6), picked.item.getTransmuteValue(), picked.item.getTexture())
                    );

                    // Value and texture are read before this line because the slot may be emptied
                    // by it.
                    if (!picked.item.removeFromStack()) {
                        picked.item = null;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Gold changes by the unit value times the stack count, or times 1; for example, value 15 with
     * count 4 and allCounts true gives 60. The resource token also grants a fixed 1200 premium
     * currency per unit counted.
     */
    public void transmuteItem(Item item, boolean allCounts) {
        this.statsPack.changeGold(item.getTransmuteValue() * (allCounts ? item.getCount() : 1));

        if (item.equals(ResourceItem.MADNESS_TOKEN.getItem())) {
            this.statsPack.changePremiumCurrency((allCounts ? item.getCount() : 1) * 1200);
        }
    }

    /**
     * One cell of the grid or of the equipment column, with its position in unscaled window units;
     * item is null when empty.
     */
    public class ItemSlot {

        public Item item = null;
        public int posx, posy;

        public ItemSlot(int x, int y) {
            this.posx = x;
            this.posy = y;
        }

        /**
         * Converts unit coordinates to pixels: with sizeScale 3, posx 95 becomes window x + 285
         * and the cell is 48 pixels wide.
         */
        public void render() {
            if (this.item != null) {
                int posX = InventoryUnifiedWindow.this.getWindowTopLeftX() + this.posx * InventoryUnifiedWindow.this.sizeScale;
                int posY = InventoryUnifiedWindow.this.getWindowTopLeftY() + this.posy * InventoryUnifiedWindow.this.sizeScale;
                int size = 16 * InventoryUnifiedWindow.this.sizeScale;
                InventoryUnifiedWindow.this.setFontScale();
                this.item.render(posX, posY, size, true);
            }
        }

        /**
         * Strict comparisons leave the cell's edge pixels out of the hit area.
         */
        public boolean hits(float x, float y) {
            int slotX = InventoryUnifiedWindow.this.getWindowTopLeftX() + this.posx * InventoryUnifiedWindow.this.sizeScale;
            int slotY = InventoryUnifiedWindow.this.getWindowTopLeftY() + this.posy * InventoryUnifiedWindow.this.sizeScale;
            int size = 16 * InventoryUnifiedWindow.this.sizeScale;
            return (x > slotX && x < slotX + size &&
                    y > slotY && y < slotY + size);
        }
    }

    /**
     * Coin animation along a quadratic Bézier curve from start to end, shrinking linearly toward
     * its target size.
     */
    private static class FlyingItem {

        private static final float MAX_STEPPING = 1f / 60f;
        private static final float MIN_STEPPING = 1f / 42f;
        private float sizeX, sizeY, targetSizeX, targetSizeY, step = 0, steppingSpeed;
        private int value;
        private TextureRegion itemTexture;
        private Vector2 start, end, curvePoint;

        private FlyingItem(Vector2 start, Vector2 end, float sizeX, float sizeY, float targetSizeX, float targetSizeY, int value, TextureRegion itemTexture) {
            this.start = start;
            this.end = end;
            this.value = value;
            this.sizeX = sizeX;
            this.sizeY = sizeY;
            this.targetSizeX = targetSizeX;
            this.targetSizeY = targetSizeY;
            this.itemTexture = itemTexture;

            // The control point is the midpoint pushed sideways along the perpendicular by a
            // random amount up to half the distance either way, so coins arc to either side or go
            // straight.
            Vector2 perpendicularVec = end.cpy().sub(start);
            float length = perpendicularVec.len() / 2f;
            perpendicularVec.nor().set(-perpendicularVec.y, perpendicularVec.x).scl(length * MathUtils.random(-1f, 1f));
            this.curvePoint = end.cpy().sub(start).scl(0.5f).add(start).add(perpendicularVec);

            // Each tick advances step by a random amount between 1/60 and 1/42, so a flight lasts
            // about 42 to 60 ticks.
            steppingSpeed = MathUtils.random(MIN_STEPPING, MAX_STEPPING);
        }

        public void tick() {
            // step is clamped to 1, where remove() reports the coin as landed.
            if ((step += steppingSpeed) > 1f) step = 1f;
        }

        public void render() {
            // Standard quadratic Bézier: (1-t)²·start + 2(1-t)t·control + t²·end, with t = step.
            float px = (1 - step) * (1 - step) * start.x + (1 - step) * 2 * step * curvePoint.x + step * step * end.x;
            float py = (1 - step) * (1 - step) * start.y + (1 - step) * 2 * step * curvePoint.y + step * step * end.y;
            // Size falls linearly, from sizeX at step 0 to targetSizeX at step 1.
            float sx = sizeX - (sizeX - targetSizeX) * step;
            float sy = sizeY - (sizeY - targetSizeY) * step;
            RenderUtils.blit(itemTexture, px, py, sx, sy, 0, false);
        }

        public boolean remove() {
            return step >= 1f;
        }

        public int getValue() {
            return value;
        }
    }

    private class InputHandler extends InputAdapter {

        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            // While visible, every touch is consumed, so processors added later never see it.
            if (InventoryUnifiedWindow.this.visible) {
                ItemSlot slot = null;
                boolean fromEquipment = false;
                // Only filled slots count as hits; the inventory scan runs after the equipment
                // scan, so a filled backpack slot would win.
                for (ItemSlot eqSlot : InventoryUnifiedWindow.this.equipmentSlots) {
                    if (eqSlot.hits(screenX, screenY)) {
                        if (eqSlot.item != null) {
                            slot = eqSlot;
                            fromEquipment = true;
                        }
                    }
                }

                for (int x = 0; x < InventoryUnifiedWindow.this.inventory.length; x++) {
                    for (int y = 0; y < InventoryUnifiedWindow.this.inventory[x].length; y++) {
                        if (InventoryUnifiedWindow.this.inventory[x][y].hits(screenX, screenY)) {
                            if (InventoryUnifiedWindow.this.inventory[x][y].item != null) {
                                slot = InventoryUnifiedWindow.this.inventory[x][y];
                            }
                        }
                    }
                }

                if (slot != null) {
                    InventoryUnifiedWindow.this.picked = slot;
                    // Equipment and usables get a popup that offers use; other items get the plain
                    // item popup. Both route to the same use and transmute methods acting on
                    // picked.
                    if (picked.item instanceof Equipment || picked.item instanceof Usable) {
                        InventoryUnifiedWindow.this.parent.setPopup(new EquipmentOrUsablePopup(picked.item, getSizeScale(), player, engineControls, fromEquipment, new EquipmentOrUsablePopup.Callback() {

                            @Override
                            public void use() {
                                usePickedItem();
                            }

                            @Override
                            public void transmute() {
                                transmutePickedItem();
                            }
                        }));
                    } else {
                        InventoryUnifiedWindow.this.parent.setPopup(new ItemPopup(picked.item, getSizeScale(), player, engineControls, fromEquipment, new ItemPopup.Callback() {

                            @Override
                            public void use() {
                                usePickedItem();
                            }

                            @Override
                            public void transmute() {
                                transmutePickedItem();
                            }
                        }));
                    }
                    return true;
                }

                // A touch on no filled slot goes to the tab buttons instead.
                InventoryUnifiedWindow.this.handler.touchDown(screenX, screenY, pointer, button);
                return true;
            }

            return false;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            if (InventoryUnifiedWindow.this.visible) {
                InventoryUnifiedWindow.this.handler.touchUp(screenX, screenY, pointer, button);
                return true;
            }

            return false;
        }
    }
}
