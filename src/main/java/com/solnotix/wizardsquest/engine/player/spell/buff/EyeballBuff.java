/*
 * Timed boost lasting 900 ticks, fifteen seconds at 60 ticks per second. It raises agility by 20
 * percent, movement speed by 50 percent and attack by 10 percent. Only the elapsed life counter is
 * saved; the icon is looked up by name on each call.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;

public class EyeballBuff extends Buff {

    private static final int lifeLenght = 60 * 15;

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
        return DrawableData.findTextureRegion("items/item-eyeball");
    }

    @Override
    public float getPercentualModifier(Buff.Stat stat) {
        // Values are fractions of the stat; any stat not listed here gets 0.
        if (stat == Buff.Stat.AGILITY) {
            return 0.2f;
        } else if (stat == Stat.MOVEMENT_SPEED) {
            return 0.5f;
        } else if (stat == Stat.ATTACK) {
            return 0.1f;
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
        // At life 450 this reports 0.5.
        return (float) life / (float) lifeLenght;
    }

    public EyeballBuff() {

    }

    @Override
    public void damageTaken(int damage) {

    }

    @Override
    public String getName() {
        return "Eyeball";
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
        // Target and engine controls are not needed; only life is restored.
        life = Integer.parseInt(persistentBuff.data.get("life"));
    }
}
