/*
 * Poison effect that makes the caster deal spell damage to the target once every 60 ticks. It also
 * lowers the target's movement speed by 30 percent until the duration, given in seconds, runs out.
 * The damage goes through the caster's dealDamageTo rather than being applied to the target
 * directly. save and load carry the elapsed time, the tick phase, the duration and the damage
 * rate.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;

public class PoisonArrowBuff extends Buff {

    private int time = 0;
    private int tickTime = 0;

    private int healthPerSecond;
    private Attackable target;
    private Unit caster;
    // in frames
    private int duration;

    public PoisonArrowBuff(Unit caster, Attackable target, int healthPerSecond, int secondsDuration) {
        this.caster = caster;
        this.target = target;
        this.healthPerSecond = healthPerSecond;
        // Seconds become ticks: 4 seconds gives 240, so four hits land before remove turns true.
        this.duration = secondsDuration * 60;
    }

    @Override
    public void tick() {
        time++;
        tickTime++;
        // Damage every 60 ticks, once for each second of the duration.
        if (tickTime >= 60) {
            tickTime -= 60;
            if (caster != null) {
                // The caster applies the damage, with SPELL as its source.
                caster.dealDamageTo(healthPerSecond, target, Unit.DamageSource.SPELL, false, 0.1f);
            }
        }
    }

    @Override
    public boolean remove() {
        return time >= duration;
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.findTextureRegion("to-do");
    }

    @Override
    public float getPercentualModifier(Buff.Stat stat) {
        // A fraction of -0.3, so 30 percent slower; other stats get 0.
        if (stat == Buff.Stat.MOVEMENT_SPEED) {
            return -0.3f;
        }
        return 0;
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
    public float getPercentualDone() {
        // Fraction of the duration used: time 60 of 240 gives 0.25.
        return (float) time / (float) duration;
    }

    public PoisonArrowBuff() {

    }

    @Override
    public void damageTaken(int damage) {
        // do nothing
    }

    @Override
    public String getName() {
        return "Poison";
    }

    @Override
    public PersistentBuff save() {
        PersistentBuff result = new PersistentBuff();
        result.buffClassName = getClass().getName();
        // The elapsed time is stored under the key life, and load reads it back from that same
        // key.
        result.data.put("life", Integer.toString(time));
        result.data.put("tickTime", Integer.toString(tickTime));
        result.data.put("duration", Integer.toString(duration));
        result.data.put("healthPerSecond", Integer.toString(healthPerSecond));
        return result;
    }

    @Override
    public void load(PersistentBuff persistentBuff, Attackable target, Engine.Controls engineControls) {
        time = Integer.parseInt(persistentBuff.data.get("life"));
        tickTime = Integer.parseInt(persistentBuff.data.get("tickTime"));
        duration = Integer.parseInt(persistentBuff.data.get("duration"));
        // The caster is not saved, so a loaded buff has a null caster and tick deals no damage.
        this.target = target;
        healthPerSecond = Integer.parseInt(persistentBuff.data.get("healthPerSecond"));
    }
}
