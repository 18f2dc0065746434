/*
 * Defines a weapon-slot enchant that adds a flat 6 to the attack stat and nothing to any other
 * stat, and shows the shared weapon enchant icon.
 */
package com.solnotix.wizardsquest.engine.player.inventory.enchants.weapon;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;

public class Attack6 extends Enchant {

    public Attack6() {
        super(Equipment.Slot.WEAPON);
    }

    @Override
    public int getStatModifier(Equipment.StatType type) {
        // Only ATTACK gets the bonus; every other stat type falls to default and adds 0.
        switch(type){
            case ATTACK:
                return 6;
            default:
                return 0;
        }
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.findTextureRegion("icons/icon-enchant-weapon");
    }

    @Override
    public Item.Attribute[] getAttributes() {
        // Returns null because this enchant has no descriptive attribute lines beyond its stat
        // bonus.
        return null;
    }

    @Override
    public String getName() {
        return "+6 Attack";
    }
}
