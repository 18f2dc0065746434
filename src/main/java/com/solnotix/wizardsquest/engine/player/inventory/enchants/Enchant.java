/*
 * Abstract base for equipment enchants. Each enchant is bound to one equipment slot at
 * construction and supplies its name, icon and attribute lines. Subclasses may override the stat
 * getters and the attack, spell-cast and get-hit hooks, whose defaults add nothing.
 */
package com.solnotix.wizardsquest.engine.player.inventory.enchants;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.spell.buff.Buff;

public abstract class Enchant {

    protected Equipment.Slot slot;

    public Enchant(Equipment.Slot slot) {
        this.slot = slot;
    }

    public Equipment.Slot getSlot() {
        return slot;
    }

    public Color getNameColor() {
        return Color.CYAN;
    }

    public abstract Item.Attribute[] getAttributes();

    public abstract String getName();

    /**
     * The default of 0 means an enchant contributes nothing to a stat unless a subclass overrides
     * the matching getter.
     */
    public float getPercentualModifier(Buff.Stat stat) {
        return 0;
    }

    public int getStatModifier(Equipment.StatType statType) {
        return 0;
    }

    public abstract TextureRegion getTexture();

    /**
     * The hooks are empty, so subclasses override only the events they react to. Calling super
     * from an override does nothing extra.
     */
    public void onAttack(Hero hero, Attackable target, int damage, boolean critical) {

    }

    public void onSpellCast(Hero hero) {

    }

    public void onGetHit(Hero hero, Attackable attacker, int damage) {

    }
}
