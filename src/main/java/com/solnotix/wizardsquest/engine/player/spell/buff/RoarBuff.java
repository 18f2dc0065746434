/*
 * A 600-tick buff whose strength comes from a level index into Roar.modifierLevels. The same
 * modifier applies to both ATTACK_SPEED and MOVEMENT_SPEED, and every other stat gets 0. save()
 * and load() keep life and level, while the length is a constant.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.unused.Roar;

public class RoarBuff extends Buff {

    private int level;
    private int life = 0;
    private static final int lifeLength = 600;

    public RoarBuff() {

    }

    public RoarBuff(int level) {
        this.level = level;
    }

    @Override
    public void tick() {
        life++;
    }

    @Override
    public boolean remove() {
        // life counts up from 0 to the fixed 600 ticks, and refresh() sets it back to 0.
        return life >= lifeLength;
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.findTextureRegion("icons/icon-spell-roar");
    }

    @Override
    public float getPercentualModifier(Stat stat) {
        if (stat == Stat.ATTACK_SPEED || stat == Stat.MOVEMENT_SPEED) {
            // level must be a valid index into modifierLevels or this throws
            // ArrayIndexOutOfBoundsException. The default constructor leaves level at 0.
            return Roar.modifierLevels[level];
        }
        return 0;
    }

    @Override
    public void refresh() {
        life = 0;
    }

    @Override
    public float getPercentualDone() {
        // For example, life 300 of 600 gives 0.5.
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
        pb.data.put("level", (Integer.toString(level)));

        return pb;
    }

    @Override
    public void load(PersistentBuff pb, Attackable entity, Engine.Controls engineControls) {
        life = (Integer.parseInt(pb.data.get("life")));
        level = (Integer.parseInt(pb.data.get("level")));
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public String getName() {
        return "Roar";
    }

}
