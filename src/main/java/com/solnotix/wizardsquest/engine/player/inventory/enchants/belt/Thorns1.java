/*
 * A belt enchant that strikes back at whoever hits the hero for a fixed 15 damage, tagged as
 * enchant damage, no matter how much damage the hit dealt. It adds no stats and shows one cyan
 * attribute line with the shield thorns icon.
 */
package com.solnotix.wizardsquest.engine.player.inventory.enchants.belt;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;

public class Thorns1 extends Enchant {


    /**
     * The 15 in this text is a separate literal from the one in onGetHit, so changing the damage
     * needs both edits to keep the tooltip accurate.
     */
    private Item.Attribute[] attributes = new Item.Attribute[]{
            new Item.Attribute("Returns " + 15 + " damage to every attacker",
                    Color.CYAN),
    };

    public Thorns1() {
        super(Equipment.Slot.BELT);
    }

    @Override
    public void onGetHit(Hero hero, Attackable attacker, int damage) {
        super.onGetHit(hero, attacker, damage);
        // A null attacker skips the return damage. The incoming damage value is ignored either
        // way, so a hit of 1 or 1000 both return exactly 15.
        if (attacker != null) {
            hero.dealDamageTo(15, attacker, Unit.DamageSource.ENCHANT, false);
        }
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.findTextureRegion("icons/icon-enchant-shield-thorns");
    }

    @Override
    public Item.Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public String getName() {
        return "Thorns I";
    }
}
