/*
 * Head-slot enchant that raises casting speed by a fraction. getPercentualModifier returns 0.12
 * for CAST_SPEED and 0 for every other Buff.Stat. It does not override getStatModifier, so flat
 * stats come from the base Enchant. It shows one yellow attribute line and uses the casting-speed
 * icon.
 */
package com.solnotix.wizardsquest.engine.player.inventory.enchants.helmet;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;
import com.solnotix.wizardsquest.engine.player.spell.buff.Buff;

public class CastingSpeed12 extends Enchant {

    /**
     * The yellow line is built once per instance, and its "+12%" text describes the 0.12f below,
     * so keep the two in step.
     */
    private Item.Attribute[] attributes = new Item.Attribute[] {
        new Item.Attribute("+12% casting speed", Color.YELLOW)
    };

    public CastingSpeed12() {
        super(Equipment.Slot.HEAD);
    }

    @Override
    public float getPercentualModifier(Buff.Stat stat) {
        // The value is a fraction and not a percent: 0.12f means 12%, as the label says. Any stat
        // other than CAST_SPEED returns 0f.
        switch (stat) {
            case CAST_SPEED:
                return 0.12f;
            default:
                return 0f;
        }
    }


    @Override
    public TextureRegion getTexture() {
        return DrawableData.findTextureRegion("icons/icon-enchant-casting-speed");
    }

    @Override
    public Item.Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public String getName() {
        // This short name carries the same 12 as the attribute line and the modifier.
        return "+12% Casting";
    }
}
