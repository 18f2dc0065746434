/*
 * Restores health once per 60 ticks, and mana too when the target is a Hero, for a duration given
 * in seconds. It ends early as soon as the target takes damage. The time counter measures the
 * whole effect, while tickTime tracks the phase to the next restore. Both counters are saved along
 * with the rates, the duration and the icon texture name.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Hero;

public class EatingBuff extends Buff {

    private int time = 0;
    private int tickTime = 0;

    private int healthPerSecond;
    private int manaPerSecond;
    private Attackable target;
    // in frames
    private int duration;

    private String textureName;

    public EatingBuff(Attackable target, int healthPerSecond, int manaPerSecond, int secondsDuration, String textureName) {
        this.target = target;
        this.healthPerSecond = healthPerSecond;
        this.manaPerSecond = manaPerSecond;
        // Seconds become ticks here: 5 seconds gives a duration of 300.
        this.duration = secondsDuration * 60;
        this.textureName = textureName;
    }

    @Override
    public void tick() {
        time++;
        tickTime++;
        // One restore every 60 ticks, so a 5-second buff applies five times.
        if (tickTime >= 60) {
            tickTime -= 60;
            target.changeHealth(healthPerSecond);
            // Only a Hero has mana to change; other targets get just the health part.
            if (target instanceof Hero) {
                ((Hero) target).changeMana(manaPerSecond);
            }
        }
    }

    @Override
    public boolean remove() {
        return time >= duration;
    }

    @Override
    public TextureRegion getIcon() {
        // Looked up by the saved name on every call rather than cached.
        return DrawableData.findTextureRegion(textureName);
    }

    @Override
    public void refresh() {
        time = 0;
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public float getPercentualModifier(Buff.Stat stat) {
        return 0;
    }

    @Override
    public float getPercentualDone() {
        // Fraction of the duration used: time 150 of 300 gives 0.5.
        return (float) time / (float) duration;
    }

    public EatingBuff() {

    }

    @Override
    public void damageTaken(int damage) {
        // Setting time to duration makes the next remove check true, so any restore still pending
        // in tickTime is dropped.
        time = duration; // destroy buff
    }

    @Override
    public String getName() {
        return "Eating";
    }

    @Override
    public PersistentBuff save() {
        PersistentBuff result = new PersistentBuff();
        result.buffClassName = getClass().getName();
        result.data.put("textureName", textureName);
        result.data.put("time", Integer.toString(time));
        result.data.put("tickTime", Integer.toString(tickTime));
        result.data.put("duration", Integer.toString(duration));
        result.data.put("healthPerSecond", Integer.toString(healthPerSecond));
        result.data.put("manaPerSecond", Integer.toString(manaPerSecond));
        return result;
    }

    @Override
    public void load(PersistentBuff persistentBuff, Attackable target, Engine.Controls engineControls) {
        // The texture name is read back as a plain string. Numeric keys go through parseInt, which
        // throws on a missing key for loadBuff to catch.
        textureName = persistentBuff.data.get("textureName");
        time = Integer.parseInt(persistentBuff.data.get("time"));
        tickTime = Integer.parseInt(persistentBuff.data.get("tickTime"));
        duration = Integer.parseInt(persistentBuff.data.get("duration"));
        this.target = target;
        healthPerSecond = Integer.parseInt(persistentBuff.data.get("healthPerSecond"));
        manaPerSecond = Integer.parseInt(persistentBuff.data.get("manaPerSecond"));
    }
}
