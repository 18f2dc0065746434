/*
 * Defines the Quick Hands spell, a self-cast that gives the caster a casting-speed buff lasting
 * 600 ticks, which the tooltip states as ten seconds. The buff strength comes from modifierLevels
 * indexed by the stored level. The tooltip reads a separate percent table indexed by the displayed
 * level.
 */
package com.solnotix.wizardsquest.engine.player.spell.upgradable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.buff.QuickHandsBuff;

public class QuickHands extends UpgradableSpell {
    public QuickHands() {
        super(9, //level required for level 0
                new int[]{21, 29, 37, 45, 53, 61, 69}, //levels required for upgrades 1-7
                7,
                0,
                30000, Spell.Type.SELF);
    }

    @Override
    public void cast(final Engine.Controls controls, final Unit unit) {
        super.cast(controls, unit);
        controls.addEntity(Particle.CASTER_OVERLAY_ARCANE.get(unit.getPosition(), 1f, controls));
        // 60 * 10 gives 600 ticks, and the stored level must stay within the eight entries of
        // modifierLevels.
        unit.addBuff(new QuickHandsBuff(modifierLevels[this.level], 60*10));
        SoundData.playSound("spell-quick-hands", 1.0f);
    }


    @Override
    public int getManaCost() {
        // Truncated linear cost: 65 at level 0, 87 at level 1 (from 87.1).
        return (int) (getShowLevel() * 21.5f + 65.6f);
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.findTextureRegion("icons/icon-spell-quickhands");
    }

    @Override
    public String getText() {
        return "Increases casting speed by " + modifierLevelsText[getShowLevel()] + "% for 10 seconds.";
    }

    @Override
    public Color getCastingOverlayColor() {
        return Color.WHITE;
    }

    /**
     * Whole-number percents used only for the tooltip; the buff itself receives the float from
     * modifierLevels.
     */
    private static int[] modifierLevelsText = new int[]{
            70, //%
            70, //%
            75, //%
            80,
            85,
            90,
            95,
            100
    };

    /**
     * Fractions handed to the buff, indexed by the stored level; index 1 holds 0.7, matching the
     * 70 at text index 1.
     */
    public static float[] modifierLevels = new float[]{
            0f,
            0.7f,
            0.75f,
            0.8f,
            0.85f,
            0.9f,
            0.95f,
            1f
    };


    @Override
    public String getName() {
        return "Quick Hands";
    }

    @Override
    public boolean inRange(Vector2 caster, Vector2 groundPosition) {
        return true;
    }

}
