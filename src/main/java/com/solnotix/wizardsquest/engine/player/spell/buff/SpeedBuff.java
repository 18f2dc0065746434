/*
 * A timed movement-speed buff that ends early when its holder takes damage. Only MOVEMENT_SPEED
 * receives the speed value, and other stats get 0. save() writes life, lifeLength and speed as
 * strings, and load() reads the same keys back.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;

public class SpeedBuff extends Buff {

    private float speed;
    private int life = 0;
    private int lifeLength;

    public SpeedBuff() {
    }

    public SpeedBuff(float speed, int lifeLength) {
        this.speed = speed;
        this.lifeLength = lifeLength;
    }

    @Override
    public void tick() {
        life++;
    }

    @Override
    public boolean remove() {
        return life >= lifeLength;
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.findTextureRegion("icons/icon-spell-speed");
    }

    @Override
    public float getPercentualModifier(Stat stat) {
        if (stat == Stat.MOVEMENT_SPEED) {
            return speed;
        }
        return 0;
    }

    @Override
    public void refresh() {
        // Sets life back to 0, which also undoes an early end from damageTaken() if it is called
        // before the buff is removed.
        life = 0;
    }

    @Override
    public float getPercentualDone() {
        // For example, life 60 of lifeLength 240 gives 0.25.
        return (float) life / (float) lifeLength;
    }

    @Override
    public void damageTaken(int amount) {
        // Whatever the amount, any call jumps life to lifeLength, so remove() is true at the next
        // check and getPercentualDone() reports 1.
        life = lifeLength;
    }

    @Override
    public PersistentBuff save() {
        PersistentBuff pb = new PersistentBuff();
        pb.buffClassName = this.getClass().getName();

        pb.data.put("life", (Integer.toString(life)));
        pb.data.put("lifeLength", (Integer.toString(lifeLength)));
        pb.data.put("speed", (Float.toString(speed)));

        return pb;
    }

    @Override
    public void load(PersistentBuff pb, Attackable entity, Engine.Controls engineControls) {
        life = (Integer.parseInt(pb.data.get("life")));
        lifeLength = (Integer.parseInt(pb.data.get("lifeLength")));
        speed = (Float.parseFloat(pb.data.get("speed")));
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public String getName() {
        return "Speed";
    }

}
