/*
 * Defines the Regeneration spell, a self-cast that adds a buff restoring a percentage of the
 * caster's maximum health every second. For heroes the buff also restores a percentage of maximum
 * mana. Both percentages equal the displayed level. The per-second amounts are fixed at cast time
 * from the caster's maxima at that moment.
 */
package com.solnotix.wizardsquest.engine.player.spell.upgradable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.buff.RegenerationBuff;

public class Regeneration extends UpgradableSpell {
    public Regeneration() {
        super(9, //level required for level 0
              new int[]{9, 17, 25, 33, 41, 49, 57}, //levels required for upgrades 1-7
                         7,
                         60,
                         5000, Spell.Type.SELF);
    }

    /**
     * A per-instance overlay color, unlike the static color field in Frost Bolt.
     */
    private Color color = new Color(0.24705882f, 0.76470588f, 0.72156864f, 1f);

    @Override
    public void cast(final Engine.Controls controls, final Unit unit) {
        super.cast(controls, unit);

        controls.addEntity(Particle.CASTER_MANY_BLUE_STARS.get(unit.getPosition(), 1f, controls));

        // Truncated: a unit with 500 max health at displayed level 2 gets 500 * 2 / 100 = 10 per
        // second, and small maxima can round down to 0.
        int healthPerSec = (int)(unit.getMaxHealth() * getPercentualHealthPerSec() / 100f);
        // Units that are not heroes get 0 mana per second.
        int manaPerSec = unit instanceof Hero ? (int)(((Hero)unit).getMaxMana() * getPercentualManaPerSec() / 100f) : 0;

        // 20 is the same figure the tooltip states as the effect's length in seconds.
        unit.addBuff(new RegenerationBuff(unit, healthPerSec, manaPerSec, 20));
        SoundData.playSound("spell-arcane", 0.3f);
    }

    @Override
    public int getManaCost() {
        // Truncated linear cost: 13 at level 0, 34 at level 1 (from 34.1).
        return (int)(getShowLevel() * 20.5f + 13.6f);
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.findTextureRegion("icons/icon-spell-regeneration");
    }

    @Override
    public String getText() {
        // At displayed level 3 both percentages print as 3.0.
        return "Replenishes health and mana over time. Restores " + String.format("%.1f", getPercentualHealthPerSec()) + "% health/sec, " + String.format("%.1f", getPercentualManaPerSec()) + "% mana/sec for 20 seconds. Any damage cancels the effect.";
    }

    public float getPercentualHealthPerSec() {
        return getShowLevel() * 1f;
    }

    public float getPercentualManaPerSec() {
        return getShowLevel() * 1f;
    }

    @Override
    public Color getCastingOverlayColor() {
        return color;
    }

    @Override
    public String getName() {
        return "Regeneration";
    }

    @Override
    public boolean inRange(Vector2 caster, Vector2 groundPosition) {
        return true;
    }

}
