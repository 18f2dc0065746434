/*
 * Defines a weapon-slot enchant that runs the base attack hook and then may strike the attacked
 * enemy with 250 extra enchant-sourced damage. On the same roll it draws a lightning ray from the
 * hero to that enemy; apart from the 250 figure and its name, it behaves like Thunder1.
 */
package com.solnotix.wizardsquest.engine.player.inventory.enchants.weapon;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.particle.ParticleLightningRay;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;

public class Thunder2 extends Enchant {

    private Item.Attribute[] attributes = {new Item.Attribute("30% chance to deal 250 damage on hit", Color.CYAN)};

    public Thunder2() {
        super(Equipment.Slot.WEAPON);
    }

    @Override
    public void onAttack(Hero hero, Attackable enemy, int attackDamage, boolean critical) {
        super.onAttack(hero, enemy, attackDamage, critical);
        // random(100) yields 0 to 100 inclusive, and only 0 through 9 pass, which is 10 of 101
        // outcomes.
        if(MathUtils.random(100) < 10){
            // The bonus is a flat 250, independent of attackDamage and critical, and is never
            // itself marked critical.
            hero.dealDamageTo(250, enemy, Unit.DamageSource.ENCHANT, false);
            // The ray is added only together with the bonus damage and spans from the hero's
            // position to the enemy's position.
            hero.getEngineControls().addEntity(new ParticleLightningRay(hero.getPosition(), enemy.getPosition(), 10, hero.getEngineControls()));
        }
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.findTextureRegion("icons/icon-enchant-thunderbolt");
    }

    @Override
    public Item.Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public String getName() {
        return "Thunder 2";
    }
}
