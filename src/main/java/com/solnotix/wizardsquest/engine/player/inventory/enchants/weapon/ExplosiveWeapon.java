/*
 * Defines a weapon-slot enchant that splashes half the attack damage onto other hostile attackable
 * entities near the struck enemy on each hero attack. The base Enchant hook runs first. The entity
 * manager is then queried around the enemy's position, and each qualifying entity takes
 * enchant-sourced, non-critical damage from the hero.
 */
package com.solnotix.wizardsquest.engine.player.inventory.enchants.weapon;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;

public class ExplosiveWeapon extends Enchant {

    /**
     * This radius is passed to the entity manager's area query, which is centred on the enemy
     * rather than on the hero.
     */
    private static final float RANGE = 2f;

    private Item.Attribute[] attributes = {new Item.Attribute("Deals 50% of attack damage to surrounding units.", Color.CYAN)};

    public ExplosiveWeapon() {
        super(Equipment.Slot.WEAPON);
    }


    @Override
    public void onAttack(Hero hero, Attackable enemy, int attackDamage, boolean critical) {
        super.onAttack(hero, enemy, attackDamage, critical);

        for(Attackable attackable : hero.getEngineControls().getEntityManager().getAttackableEntities(enemy.getPosition(), RANGE)){
            // don't deal extra damage to the unit we're actually attacking
            if(attackable == enemy){
                continue;
            }
            // The team comparison keeps the hero and its allies out of the splash, even when they
            // stand inside the radius.
            if(attackable.getTeam() != hero.getTeam()){
                // Integer division rounds down, so 15 attack damage splashes 7 and 1 splashes 0.
                hero.dealDamageTo(attackDamage/2, attackable, Unit.DamageSource.ENCHANT, false);
            }
        }
    }



    @Override
    public TextureRegion getTexture() {
        return DrawableData.findTextureRegion("icons/icon-enchant-weapon-explosive");
    }

    @Override
    public Item.Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public String getName() {
        return "Explosive weapon";
    }
}
