/*
 * Monster spell cast on a single unit. It gives the unit a ShieldBuff built from the absorb amount
 * and duration set at construction, then plays a whoosh sound. No team check is made here; range
 * is 7.5 units and there is no mana cost.
 */
package com.solnotix.wizardsquest.engine.player.spell.mobs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.buff.ShieldBuff;

public class ShieldTarget extends Spell {

    /**
     * Public so other code can read the reach; inRange compares strictly, so a target exactly 7.5
     * units away is out of range.
     */
    public static final float RANGE = 7.5f;
    private int absorbs;
    private int shieldTime;


    public ShieldTarget(int cooldown, int castingTime, int absorbs, int shieldTime) {
        super(cooldown, castingTime, Type.TARGET);
        this.absorbs = absorbs;
        this.shieldTime = shieldTime;
    }

    @Override
    public void cast(Engine.Controls controls, Unit caster, Attackable target) {
        super.cast(controls, caster, target);
        // Each cast builds a fresh ShieldBuff instance from the stored values and hands it to the
        // target's addBuff.
        ShieldBuff shield = new ShieldBuff(target, shieldTime, absorbs, controls);
        target.addBuff(shield);
        SoundData.playSound("spell-whoosh", 1f);
    }

    @Override
    public boolean inRange(Vector2 casterPosition, Vector2 targetPosition) {
        return casterPosition.dst(targetPosition) < RANGE;
    }

    @Override
    public int getManaCost() {
        return 0;
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.findTextureRegion("icons/icon-spell-shield");
    }

    @Override
    public String getName() {
        return "Shield Target";
    }

    @Override
    public String getText() {
        return "";
    }

    @Override
    public Color getCastingOverlayColor() {
        return Color.WHITE;
    }

}
