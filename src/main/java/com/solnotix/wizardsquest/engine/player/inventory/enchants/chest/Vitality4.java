/*
 * Chest-slot enchant that adds a flat 4 VITALITY through getStatModifier and nothing to any other
 * stat. It has no attribute lines and uses the shared chest enchant icon.
 */
package com.solnotix.wizardsquest.engine.player.inventory.enchants.chest;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;

public class Vitality4 extends Enchant {

    public Vitality4() {
        super(Equipment.Slot.CHEST);
    }

    @Override
    public int getStatModifier(Equipment.StatType stat) {
        // Only VITALITY gets a bonus; every other stat, ATTACK and AGILITY included, reaches
        // default and gets 0.
        switch (stat) {
            case VITALITY:
                return 4;
            default:
                return 0;
        }
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.findTextureRegion("icons/icon-enchant-chest");
    }

    @Override
    public Item.Attribute[] getAttributes() {
        // Returns null instead of an array, so callers must cope with having no attribute lines.
        return null;
    }

    @Override
    public String getName() {
        // The name repeats the 4 returned above, so change them together.
        return "+4 Vitality";
    }
}
