/*
 * Defines a weapon-slot enchant that may restore 100 health to the hero and show a white refresh
 * particle on the hero when the hero hits a defender. The defender and damage values are only
 * forwarded to the base hook.
 */
package com.solnotix.wizardsquest.engine.player.inventory.enchants.weapon;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;

public class HealBot extends Enchant {


    private Item.Attribute[] attributes = {new Item.Attribute("30% chance to heal 100 damage when you hit enemy", Color.CYAN)};

    public HealBot() {
        super(Equipment.Slot.WEAPON);
    }


    @Override
    public void onAttack(Hero hero, Attackable defender, int attackDamage, boolean critical) {
        super.onAttack(hero, defender, attackDamage, critical);

        // random(100) spans 0 to 100 inclusive, so 30 of its 101 values trigger the heal.
        if(MathUtils.random(100) < 30){
            hero.changeHealth(100);
            // The particle is spawned only on a successful roll; it is built from the hero and its
            // engine controls and added as a new entity.
            hero.getEngineControls().addEntity(Particle.CASTER_WHITE_REFRESH.get(hero, 1f,
                    hero.getEngineControls()));
        }

    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.findTextureRegion("icons/icon-enchant-healbot");
    }

    @Override
    public Item.Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public String getName() {
        return "HealBot";
    }
}
