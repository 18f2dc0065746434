/*
 * Copies the inventory window's equipment slots and inventory grid into Data records, along with
 * the two loot-source flags. Each item is stored as its fully qualified runtime class name plus a
 * string map filled by the item's own save(). Empty slots stay null, so every array index still
 * matches its slot. Ooze, gold and silver keys are left out of the grid snapshot, so renaming or
 * moving an item class changes what gets written.
 */
package com.solnotix.wizardsquest.engine.persistence;

import com.solnotix.wizardsquest.engine.player.inventory.KeyGold;
import com.solnotix.wizardsquest.engine.player.inventory.KeyOoze;
import com.solnotix.wizardsquest.engine.player.inventory.KeySilver;
import com.solnotix.wizardsquest.gui.InventoryUnifiedWindow;

import java.util.HashMap;
import java.util.Map;

public class InventoryPersistence {

    public static class Data {
        public InventoryItem[] equipment;
        public InventoryItem[][] inventory;
        public boolean lootFromBoss, lootFromChest;
    }

    /**
     * One saved item: the runtime class name used to identify it, and whatever key/value pairs its
     * save() puts into data.
     */
    public static class InventoryItem {
        public String className;
        public Map<String, String> data = new HashMap<>();
    }

    public static Data getPersistenceData(InventoryUnifiedWindow inventoryUnifiedWindow) {
        Data data = new Data();

        data.lootFromBoss = inventoryUnifiedWindow.isLootFromBoss();
        data.lootFromChest = inventoryUnifiedWindow.isLootFromChest();
        InventoryUnifiedWindow.ItemSlot[] equipment = inventoryUnifiedWindow.getEquipmentSlots();
        data.equipment = new InventoryItem[equipment.length];
        for (int i = 0; i < equipment.length; i++) {
            if (equipment[i].item != null) {
                data.equipment[i] = new InventoryItem();
                data.equipment[i].className = equipment[i].item.getClass().getName();
                equipment[i].item.save(data.equipment[i].data);
            }
        }

        InventoryUnifiedWindow.ItemSlot[][] inventory = inventoryUnifiedWindow.getInventory();
        // The grid must be rectangular with at least one row, because the column count comes from
        // row 0. An empty grid throws ArrayIndexOutOfBoundsException here, and so does a later row
        // longer than row 0.
        data.inventory = new InventoryItem[inventory.length][inventory[0].length];

        for (int i = 0; i < inventory.length; i++) {
            for (int j = 0; j < inventory[i].length; j++) {
                if (inventory[i][j].item != null) {
                    // Key items get a null cell, the same as an empty slot, so they are not
                    // carried over by this snapshot.
                    if (inventory[i][j].item instanceof KeyOoze || inventory[i][j].item instanceof KeyGold ||
                            inventory[i][j].item instanceof KeySilver) {
                        data.inventory[i][j] = null;
                    } else {
                        data.inventory[i][j] = new InventoryItem();
                        data.inventory[i][j].className = inventory[i][j].item.getClass().getName();
                        inventory[i][j].item.save(data.inventory[i][j].data);
                    }
                }
            }
        }
        return data;
    }

}
