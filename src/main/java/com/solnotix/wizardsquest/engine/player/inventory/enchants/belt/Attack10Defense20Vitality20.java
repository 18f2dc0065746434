/*
 * A belt enchant that adds 10 attack and 20 each to agility and vitality. It uses the belt enchant
 * icon and has no attribute lines.
 */
package com.solnotix.wizardsquest.engine.player.inventory.enchants.belt;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;

public class Attack10Defense20Vitality20  extends Enchant {

    public Attack10Defense20Vitality20() {
        super(Equipment.Slot.BELT);
    }

    @Override
    public int getStatModifier(Equipment.StatType statType) {
        switch (statType) {
            // ATTACK yields 10. AGILITY has no body of its own and falls through to VITALITY, so
            // both yield 20, and any stat type without a case reaches the final return 0.
            case ATTACK:
                return 10;
            case AGILITY:
            case VITALITY:
                return 20;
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
        return "+10 Attk/+20 Agil/+20 Vit";
    }
}
