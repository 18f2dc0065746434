/*
 * Damage-over-time effect that hits its target for the stored damage every 60 ticks and ends 60
 * ticks after it was applied or last refreshed. Its icon region is created with each instance
 * rather than on demand. save and load carry life, time and damage.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class CrushedBuff extends Buff {

    private int life = 0;
    private int time = 0;
    private int damage;
    /**
     * Created in the field initializer, so instances built by loadBuff through the no-argument
     * constructor also have it.
     */
    private TextureRegion texture = new ManagedRegion("icons/icon-buff-rock-magic");
    private Attackable target;

    public CrushedBuff(Attackable target, int damagePerSecond) {
        this.target = target;
        this.damage = damagePerSecond;
    }

    private static final int lifeLenght = 60;

    @Override
    public void tick() {
        life++;
        time++;
        // A hit every 60 ticks; with lifeLenght 60 an unrefreshed buff lands one hit on its
        // last tick.
        if (time >= 60) {
            time -= 60;
            target.getHit(damage, false, null);
        }
    }

    @Override
    public boolean remove() {
        return life >= lifeLenght;
    }

    @Override
    public TextureRegion getIcon() {
        return texture;
    }

    @Override
    public void refresh() {
        // Resets only life and leaves time's phase intact, so a refresh does not restart the hit
        // schedule.
        this.life = 0;
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public float getPercentualModifier(Buff.Stat stat) {
        return 0;
    }

    @Override
    public float getPercentualDone() {
        // Fraction of the lifetime used, from 0 to 1: at life 45 this gives 0.75.
        return (float) life / (float) lifeLenght;
    }

    public CrushedBuff() {

    }

    @Override
    public void damageTaken(int damage) {

    }

    @Override
    public String getName() {
        return "Crushed";
    }

    @Override
    public PersistentBuff save() {
        PersistentBuff result = new PersistentBuff();
        result.buffClassName = getClass().getName();
        result.data.put("life", Integer.toString(life));
        result.data.put("time", Integer.toString(time));
        result.data.put("damage", Integer.toString(damage));
        return result;
    }

    @Override
    public void load(PersistentBuff persistentBuff, Attackable target, Engine.Controls engineControls) {
        // The target comes from the loader rather than from the save data; a missing key makes
        // parseInt throw for loadBuff to catch.
        life = Integer.parseInt(persistentBuff.data.get("life"));
        time = Integer.parseInt(persistentBuff.data.get("time"));
        this.target = target;
        damage = Integer.parseInt(persistentBuff.data.get("damage"));
    }
}
