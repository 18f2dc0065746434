/*
 * Self-cast upgradable spell that spawns a yellow star particle at the caster, adds a RoarBuff
 * built from the current level, and plays the "roar" sound. Mana cost and the percentage shown in
 * the description come from static tables indexed by the inherited level, which has to stay within
 * 0..7.
 */
package com.solnotix.wizardsquest.engine.player.spell.upgradable.unused;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.buff.RoarBuff;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.UpgradableSpell;

public class Roar extends UpgradableSpell {
    private static int[] manaLevels = { 26, 26, 42, 51, 67, 78, 89, 103};
    // modifier percentages shown in the description
    private static int[] modifierLevelsText = { 13, 13, 15, 17, 19, 21, 23, 25};
    /**
     * Fractional form of the bonus, exposed publicly; for levels 1..7 it equals modifierLevelsText
     * divided by 100, e.g. level 3 gives 17 and 0.17f.
     */
    public static float[] modifierLevels = { 0f, 0.13f, 0.15f, 0.17f, 0.19f, 0.21f, 0.23f, 0.25f};

    public Roar() {
        super(9, new int[] { 1, 8, 16, 24, 32, 40, 48}, 7, 120, 0, Spell.Type.SELF);
    }

    @Override
    public void cast(Engine.Controls controls, Unit caster) {
        super.cast(controls, caster);
        controls.addEntity(Particle.CASTER_BIG_YELLOW_STAR.get(caster.getPosition(), 1f, controls));
        // The buff is built from the raw level rather than from a looked-up modifier value.
        caster.addBuff(new RoarBuff(level));
        SoundData.playSound("roar", 1f);
    }

    @Override
    public int getManaCost() {
        return manaLevels[level];
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.findTextureRegion("icons/icon-spell-roar");
    }

    @Override
    public String getText() {
        // At level 2, for example, this reads "...movement speed by 15% for 10 seconds."
        return "Warrior roars in pure rage resulting in increased attack and movement speed by "
                + modifierLevelsText[level] + "% for 10 seconds.";
    }

    @Override
    public Color getCastingOverlayColor() {
        return Color.GREEN;
    }

    @Override
    public String getName() {
        return "Roar";
    }

    @Override
    public boolean inRange(Vector2 casterPos, Vector2 targetPos) {
        return true;
    }
}
