/*
 * A timed buff that raises cast speed: each tick adds one to life, and once life reaches
 * lifeLength remove() reports it done. Only CAST_SPEED gets the speed value as its percentual
 * modifier, and every other stat gets 0. save() writes life, lifeLength and speed as strings under
 * fixed keys, and load() parses the same keys back, so the two must stay in step.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;

public class QuickHandsBuff extends Buff {

    private float speed;
    private int life = 0;
    private int lifeLength;

    public QuickHandsBuff() {
    }

    public QuickHandsBuff(float speed, int lifeLength) {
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
        return DrawableData.findTextureRegion("icons/icon-spell-quickhands");
    }

    @Override
    public float getPercentualModifier(Stat stat) {
        if (stat == Stat.CAST_SPEED) {
            return speed;
        }
        return 0;
    }

    @Override
    public void refresh() {
        // Sets life back to 0 so the buff runs a full lifeLength again, although isRefreshable()
        // returns false.
        life = 0;
    }

    @Override
    public float getPercentualDone() {
        // Fraction of the lifetime already used. For example, life 150 of lifeLength 300 gives
        // 0.5.
        return (float) life / (float) lifeLength;
    }

    @Override
    public void damageTaken(int amount) {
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
        return "Q. Hands";
    }

}
