/*
 * A belt enchant that adds 6 to both agility and vitality and nothing else. It uses the belt
 * enchant icon and has no attribute lines.
 */
package com.solnotix.wizardsquest.engine.player.inventory.enchants.belt;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;

public class Defense6Vitality6 extends Enchant {
    public Defense6Vitality6() {
        super(Equipment.Slot.BELT);
    }

    @Override
    public int getStatModifier(Equipment.StatType statType) {
        switch (statType) {
            // AGILITY has no body of its own and falls through to VITALITY, so both yield 6. Every
            // other stat type reaches return 0.
            case AGILITY:
            case VITALITY:
                return 6;
        }

        return 0;
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.findTextureRegion("icons/icon-enchant-belt");
    }

    @Override
    public Item.Attribute[] getAttributes() {
        // Returns null rather than an array, so there are no attribute lines.
        return null;
    }

    @Override
    public String getName() {
        return "+6 Agil/+6 Vit";
    }
}
