/*
 * Defines the Healing Ward spell, which places a ward unit on the caster's team at a ground point
 * within range. Per the tooltip, the ward heals nearby friendly units every second for a fixed
 * lifetime. The heal rate is the displayed level's base rate plus a fifth of a hero caster's
 * defense-spell modifier.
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
import com.solnotix.wizardsquest.engine.component.entity.units.spells.UnitHealingWard;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.Spell;

public class HealingWard extends UpgradableSpell {

    private static final float RANGE = 10f;
    /**
     * Lifetime in ticks; the tooltip divides it by 60 and prints 10 seconds.
     */
    public static final int lifeLength = 600;//60 = 1 second

    public HealingWard() {
        super(9, //level required for level 0
                new int[]{25, 33, 41, 49, 57, 65, 73}, //levels required for upgrades 1-7
                7,
                180,
                25000, Spell.Type.POSITION);
    }

    @Override
    public void cast(Engine.Controls controls, Unit unit, Vector2 groundPosition) {
        super.cast(controls, unit, groundPosition);

        // Integer division drops the remainder, so a modifier of 12 adds 2 per second; non-hero
        // casters add nothing.
        final int healingModifier = unit instanceof Hero ? ((Hero) unit).getAdditionalDefenseSpellModifier()/5 : 0;

        controls.addEntity(Particle.CASTER_OVERLAY_ARCANE.get(unit.getPosition(), 1f, controls));

        // This value uses the stored level (50 at level 0, 400 at level 7), while the heal rate
        // uses the displayed level through getHealPerSec.
        controls.addEntity(new UnitHealingWard(unit, groundPosition, unit.getTeam(), this.level*50+50, getHealPerSec(healingModifier), controls));
        SoundData.playSound("spell-heal", 1.0f);
        SoundData.playSound("spell-arcane", 0.3f);
    }

    @Override
    public boolean inRange(Vector2 caster, Vector2 groundPosition) {
        return caster.dst(groundPosition) < RANGE;
    }

    @Override
    public int getManaCost() {
        // Truncated linear cost: 125 at level 0, 176 at level 1 (from 176.3).
        return (int) (getShowLevel() * 50.65f + 125.65f);
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.findTextureRegion("icons/icon-spell-healingward");
    }

    @Override
    public String getText() {
        return  "Creates a ward, which heals nearby friendly units for " + getHealPerSec(0) + " health points every second for " + (lifeLength/60) + " seconds.";
    }

    @Override
    public Color getCastingOverlayColor() {
        return Color.GREEN;
    }

    public int getHealPerSec(int healingModifier) {
        // Level 3 with no modifier gives 3 * 8 + 24 = 48 per second.
        return getShowLevel() * 8 + 24 + healingModifier;
    }

    @Override
    public String getName() {
        return "Healing Ward";
    }

}
