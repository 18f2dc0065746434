/*
 * Debuff that lowers attack speed and movement speed by 40 percent for 300 ticks, five seconds at
 * the 60 ticks per second the other buffs use. Only the elapsed life counter is saved, and load
 * ignores the target and engine controls.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;

public class DizzyBuff extends Buff {

    /**
     * With one increment per tick, remove turns true on the 300th tick.
     */
    private static final int lifeLenght = 300;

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
        return DrawableData.findTextureRegion("icons/icon-buff-dizzy");
    }

    @Override
    public float getPercentualModifier(Buff.Stat stat) {
        // Returned as a fraction, so -0.4 means 40 percent less; every other stat gets 0.
        if (stat == Buff.Stat.ATTACK_SPEED || stat == Stat.MOVEMENT_SPEED) {
            return -0.4f;
        }
        return 0;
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
        // At life 150 this reports 0.5.
        return (float) life / (float) lifeLenght;
    }

    public DizzyBuff() {

    }

    @Override
    public void damageTaken(int damage) {

    }

    @Override
    public String getName() {
        return "Dizzy";
    }

    @Override
    public PersistentBuff save() {
        PersistentBuff result = new PersistentBuff();
        result.buffClassName = getClass().getName();
        result.data.put("life", Integer.toString(life));
        return result;
    }

    @Override
    public void load(PersistentBuff persistentBuff, Attackable target, Engine.Controls engineControls) {
        life = Integer.parseInt(persistentBuff.data.get("life"));
    }
}
