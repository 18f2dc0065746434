/*
 * A timed heal-over-time. Each tick counts toward both the total duration and a 60-tick payout
 * cycle. Each completed cycle adds healthPerSecond to the target's health and, when the target is
 * a Hero, adds manaPerSecond to its mana. Taking damage ends the buff by pushing time to duration.
 * save() and load() round-trip every counter, including the partial cycle in tickTime, so a loaded
 * buff pays out on the same schedule.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Hero;

public class RegenerationBuff extends Buff {

    private int time = 0;
    private int tickTime = 0;
    private Attackable target;
    private int healthPerSecond;
    private int manaPerSecond;
    private int duration;

    public RegenerationBuff() {
    }

    public RegenerationBuff(Attackable target, int healthPerSecond, int manaPerSecond, int duration) {
        this.target = target;
        this.healthPerSecond = healthPerSecond;
        this.manaPerSecond = manaPerSecond;
        // The duration argument is multiplied by 60 to count in ticks. For example, 5 becomes 300
        // ticks, giving payouts on ticks 60 through 300, five in all; the last lands on the same
        // tick that makes remove() true.
        this.duration = duration * 60;
    }

    @Override
    public void tick() {
        time++;
        tickTime++;
        // The first payout comes on tick 60 and the cycle is 60 ticks after that; the leftover
        // carries over rather than resetting.
        if (tickTime >= 60) {
            tickTime -= 60;
            target.changeHealth(healthPerSecond);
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
        return DrawableData.findTextureRegion("icons/icon-spell-regeneration");
    }

    @Override
    public float getPercentualModifier(Stat stat) {
        return 0;
    }

    @Override
    public void refresh() {
        time = 0;
    }

    @Override
    public void damageTaken(int amount) {
        // The amount is ignored, so any call ends the buff at the next remove() check. Payouts
        // already made stay applied.
        time = duration;
    }

    @Override
    public float getPercentualDone() {
        return time / (float) duration;
    }

    @Override
    public PersistentBuff save() {
        PersistentBuff pb = new PersistentBuff();
        pb.buffClassName = this.getClass().getName();

        pb.data.put("time", (Integer.toString(time)));
        pb.data.put("tickTime", (Integer.toString(tickTime)));
        pb.data.put("duration", (Integer.toString(duration)));
        pb.data.put("healthPerSecond", (Integer.toString(healthPerSecond)));
        pb.data.put("manaPerSecond", (Integer.toString(manaPerSecond)));

        return pb;
    }

    @Override
    public void load(PersistentBuff pb, Attackable entity, Engine.Controls engineControls) {
        time = (Integer.parseInt(pb.data.get("time")));
        tickTime = (Integer.parseInt(pb.data.get("tickTime")));
        // duration is stored already scaled, so it is read back without multiplying by 60 again.
        duration = (Integer.parseInt(pb.data.get("duration")));
        target = entity;
        healthPerSecond = (Integer.parseInt(pb.data.get("healthPerSecond")));
        manaPerSecond = (Integer.parseInt(pb.data.get("manaPerSecond")));
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public String getName() {
        return "Regen.";
    }

}
