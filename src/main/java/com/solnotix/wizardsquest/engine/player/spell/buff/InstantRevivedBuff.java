/*
 * Boost that raises agility by 100 percent for 600 ticks, ten seconds at 60 ticks per second. Only
 * life is saved and restored; load ignores the target and engine controls.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;

public class InstantRevivedBuff extends Buff {

    private static final int lifeLenght = 600;

    private int life = 0;

    @Override
    public void tick() {
        life++;
    }

    @Override
    public boolean remove() {
        return life >= lifeLenght;
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.findTextureRegion("icons/icon-revive");
    }

    @Override
    public float getPercentualModifier(Buff.Stat stat) {
        if (stat == Buff.Stat.AGILITY) {
            // 1f is a full 100 percent increase; no other stat is affected.
            return 1f;
        }
        return 0f;
    }

    @Override
    public void refresh() {
        life = 0;
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public float getPercentualDone() {
        // At life 300 this reports 0.5.
        return (float) life / (float) lifeLenght;
    }

    public InstantRevivedBuff() {

    }

    @Override
    public void damageTaken(int damage) {

    }

    @Override
    public String getName() {
        return "Revived";
    }

    @Override
    public PersistentBuff save() {
        PersistentBuff result = new PersistentBuff();
        result.buffClassName = getClass().getName();
        // String concatenation gives the same decimal text as Integer.toString, so parseInt in
        // load reads it back.
        result.data.put("life", "" + life);
        return result;
    }

    @Override
    public void load(PersistentBuff persistentBuff, Attackable target, Engine.Controls engineControls) {
        life = Integer.parseInt(persistentBuff.data.get("life"));
    }
}
