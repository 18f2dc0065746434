/*
 * Chest-slot enchant that adds 2 AGILITY and 4 VITALITY through getStatModifier and 0 for every
 * other stat. It has no attribute lines and shares the chest enchant icon with the other flat-stat
 * chest enchants.
 */
package com.solnotix.wizardsquest.engine.player.inventory.enchants.chest;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;

public class Defense2Vitality4 extends Enchant {

    public Defense2Vitality4() {
        super(Equipment.Slot.CHEST);
    }

    @Override
    public int getStatModifier(Equipment.StatType stat) {
        // Each stat is answered separately; stats not matched by a case, ATTACK among them, fall
        // to default and get 0.
        switch (stat) {
            case AGILITY:
                return 2;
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
        // Returns null instead of an array, so callers must handle having no attribute lines.
        return null;
    }

    @Override
    public String getName() {
        // The label must match the 2 and 4 returned above when those values change.
        return "+2 Agil/+4 Vit";
    }
}
