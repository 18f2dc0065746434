/*
 * Chest-slot enchant that gives flat stat bonuses. getStatModifier answers one stat at a time: 4
 * for ATTACK, 12 for both AGILITY and VITALITY, and 0 for anything else. It has no attribute lines
 * and uses the shared chest enchant icon.
 */
package com.solnotix.wizardsquest.engine.player.inventory.enchants.chest;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;

public class Attack4Defense12Vitality12 extends Enchant {

    public Attack4Defense12Vitality12() {
        super(Equipment.Slot.CHEST);
    }

    @Override
    public int getStatModifier(Equipment.StatType stat) {
        // AGILITY falls through into the VITALITY case, so both return 12. Every stat not listed
        // reaches default and gets 0.
        switch (stat) {
            case ATTACK:
                return 4;
            case AGILITY:
            case VITALITY:
                return 12;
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
        // The label repeats the three numbers returned by getStatModifier, so change them
        // together.
        return "+4 Att/+12 Agil/+12 Vit";
    }
}
