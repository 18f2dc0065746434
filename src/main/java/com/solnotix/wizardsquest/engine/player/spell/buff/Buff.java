/*
 * Base type for timed effects on an Attackable. A subclass advances its own counters in tick,
 * signals expiry through remove, and supplies per-stat percentage modifiers, a movement lock
 * through canMove and hooks for damage. Saving goes through PersistentBuff: save records the
 * concrete class name with string fields, and loadBuff rebuilds that class by reflection before
 * calling load.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;

public abstract class Buff {
    public static Buff loadBuff(PersistentBuff savedBuff, Attackable target, Engine.Controls engineControls) {
        Buff buff = null;
        try {
            // Needs a public no-argument constructor, which each buff here declares. Any failure
            // is printed; if it came from load, the partly loaded instance is still returned,
            // otherwise null.
            buff = (Buff) Class.forName(savedBuff.buffClassName).newInstance();
            buff.load(savedBuff, target, engineControls);
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
        return buff;
    }

    public abstract void tick();

    public abstract boolean remove();

    public abstract TextureRegion getIcon();

    public enum Stat {
        ATTACK, AGILITY, HEALTH, MANA, ATTACK_SPEED, MOVEMENT_SPEED, CAST_SPEED, CRIT_CHANCE;
    }

    public abstract float getPercentualModifier(Stat stat);

    public abstract void refresh();

    public abstract boolean isRefreshable();

    public abstract float getPercentualDone();

    public boolean canMove() {
        return true;
    }

    public abstract void damageTaken(int damage);

    public int absorbDamage(Attackable source, Attackable target, int damage) {
        return damage;
    }

    public void onRemove() {
    }

    public abstract PersistentBuff save();

    public abstract void load(PersistentBuff persistentBuff, Attackable caster, Engine.Controls engineControls);

    public boolean doSave() {
        return true;
    }

    public abstract String getName();
}
