/*
 * Defines a weapon-slot enchant that runs the base attack hook and then rolls a chance on each
 * hit. On success it deals a fixed 100 extra damage to the same enemy, tagged as enchant damage
 * and never critical.
 */
package com.solnotix.wizardsquest.engine.player.inventory.enchants.weapon;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;

public class ExtraPunch extends Enchant {

    /**
     * This is the tooltip line for the enchant; getAttributes returns this same array instance.
     */
    private Item.Attribute[] attributes = {new Item.Attribute("30% chance to deal 100 damage on hit", Color.CYAN)};

    public ExtraPunch() {
        super(Equipment.Slot.WEAPON);
    }


    @Override
    public void onAttack(Hero hero, Attackable enemy, int attackDamage, boolean critical) {
        super.onAttack(hero, enemy, attackDamage, critical);

        // MathUtils.random(100) returns an int from 0 to 100 inclusive, so only 0 through 29
        // succeed, which is 30 of 101 outcomes.
        if(MathUtils.random(100) < 30){
            // The bonus is fixed and does not depend on attackDamage or critical.
            hero.dealDamageTo(100, enemy, Unit.DamageSource.ENCHANT, false);
        }

    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.findTextureRegion("icons/icon-enchant-weapon-extrapunch");
    }

    @Override
    public Item.Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public String getName() {
        return "Extra Punch!";
    }
}
