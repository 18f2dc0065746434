/*
 * Chest-slot enchant that acts when the hero is hit instead of changing stats. onGetHit first runs
 * the base Enchant handling and then puts a FrozenBuff on the attacker. A single cyan attribute
 * line describes the effect, and the enchant has its own freezer icon.
 */
package com.solnotix.wizardsquest.engine.player.inventory.enchants.chest;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;
import com.solnotix.wizardsquest.engine.player.spell.buff.FrozenBuff;

public class Freezer1 extends Enchant {

    /**
     * The one attribute line is built once per instance, and getAttributes returns this same
     * array.
     */
    private Item.Attribute[] attributes = new Item.Attribute[] {
        new Item.Attribute("Freezes every attacker for 1 second", Color.CYAN)
    };

    public Freezer1() {
        super(Equipment.Slot.CHEST);
    }

    @Override
    public void onGetHit(Hero hero, Attackable attacker, int damage) {
        // The base call runs first so that Enchant's own hit handling still takes place before the
        // freeze.
        super.onGetHit(hero, attacker, damage);
        // A hit with no attacker (null) adds no freeze, which avoids calling addBuff on null.
        if(attacker != null) {
            // Every hit with an attacker creates a new FrozenBuff. Its arguments are the attacker
            // as target, 60 as the second argument, and the hero's engine controls.
            attacker.addBuff(new FrozenBuff(attacker, 60, hero.getEngineControls()));
        }
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.findTextureRegion("icons/icon-enchant-freezer");
    }

    @Override
    public Item.Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public String getName() {
        return "Freezer I";
    }
}
