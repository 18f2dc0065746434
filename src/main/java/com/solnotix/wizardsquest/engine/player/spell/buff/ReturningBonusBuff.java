/*
 * A fixed-length buff with no stat effect that counts ticks up to 36000 and then reports itself
 * done through remove(). Only life is saved and loaded. The length is a constant, so a loaded buff
 * resumes with whatever remains of the same 36000 ticks.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;

public class ReturningBonusBuff extends Buff {

    private int life = 0;
    /**
     * Not persisted, so changing this value also changes the remaining time of buffs loaded from
     * earlier saves.
     */
    private static final int lifeLength = 36000;

    public ReturningBonusBuff() {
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
        return DrawableData.findTextureRegion("icons/icon-buff-experience");
    }

    @Override
    public float getPercentualModifier(Stat stat) {
        return 0;
    }

    @Override
    public void refresh() {
        // Restarts the full 36000-tick run.
        life = 0;
    }

    @Override
    public float getPercentualDone() {
        // Progress fraction. For example, life 9000 gives 0.25.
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

        return pb;
    }

    @Override
    public void load(PersistentBuff pb, Attackable entity, Engine.Controls engineControls) {
        life = (Integer.parseInt(pb.data.get("life")));

    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public String getName() {
        return "Bonus";
    }
}
