/*
 * A belt enchant that adds 2 to agility and nothing to any other stat. It uses the shared belt
 * enchant icon and has no attribute lines.
 */
package com.solnotix.wizardsquest.engine.player.inventory.enchants.belt;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;

public class Agility2 extends Enchant {
    public Agility2() {
        super(Equipment.Slot.BELT);
    }


    @Override
    public int getStatModifier(Equipment.StatType statType) {
        // Only AGILITY has a case. Any other stat type falls out of the switch and reaches the
        // return 0 below.
        switch (statType) {
            case AGILITY:
                return 2;
        }
        return 0;
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.findTextureRegion("icons/icon-enchant-belt");
    }

    @Override
    public Item.Attribute[] getAttributes() {
        // Returns null instead of an array, so this enchant lists no attribute lines.
        return null;
    }

    @Override
    public String getName() {
        return "+2 Agility";
    }
}
