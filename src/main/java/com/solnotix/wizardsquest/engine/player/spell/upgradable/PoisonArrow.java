/*
 * Defines the Poison Arrow spell, which fires a projectile at a target unit. On arrival it deals
 * direct spell damage and attaches a poison buff carrying the damage-over-time amount. canCast
 * refuses same-team targets and targets outside the caster's line of sight, each with its own
 * action-bar message. A crashed projectile does nothing. Damage, poison total and cost all grow
 * with the displayed level.
 */
package com.solnotix.wizardsquest.engine.player.spell.upgradable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.ProjectilePoisonArrow;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.buff.PoisonArrowBuff;

public class PoisonArrow extends UpgradableSpell {
    private static final float RANGE = 7.5f;

    public PoisonArrow() {
        super(9, //level required for level 0
              new int[]{3, 11, 19, 27, 35, 43, 51}, //levels required for upgrades 1-7
                         7,
                         60,
                         0, Spell.Type.TARGET);
    }

    @Override
    public void cast(Engine.Controls controls, final Unit caster, final Attackable target) {
        super.cast(controls, caster, target);

        controls.addEntity(Particle.CASTER_OVERLAY_ARCANE.get(caster.getPosition(), 1f, controls));

        // The projectile aims at the target's position at cast time. The callback captures caster
        // and target, so the damage lands on that target when the arrow arrives.
        controls.addEntity(new ProjectilePoisonArrow(target.getPosition(), caster.getPosition().cpy(), controls, new Projectile.Callback() {
            @Override
            public void onProjectileArrived(Vector2 position) {
                caster.dealDamageTo(getDamage(), target, Unit.DamageSource.SPELL, true);
                // Passes a tenth of the total, truncated, together with 10; at level 0 the 76
                // total becomes 7.
                target.addBuff(new PoisonArrowBuff(caster, target, getDamageOverTime() / 10, 10));
                SoundData.playSound("arrow-hit", 1f);
            }

            // A crashed arrow deals no damage and adds no buff.
            @Override
            public void onProjectileCrashed(Vector2 position) {
            }
        }));

        SoundData.playSound("arrow-2", 1f);
    }

    @Override
    public boolean canCast(Engine.Controls controls, Unit caster, Vector2 position, Attackable target) {
        // The team check runs first, so a friendly target gets its own message even when it is in
        // sight.
        if(caster.getTeam() == target.getTeam()) {
            controls.getPlayer().getActionBar().setMessage("That would be mean to your friend!");
            return false;
        }
        Vector2 c = caster.getPosition();
        Vector2 t = target.getPosition();
        // Sight is traced from caster to target on the collision map; a blocked line refuses the
        // cast with a message.
        if(BresenhamCollisionChecker.isInLineOfSight(controls.getCollisionMap(), c.x, c.y, t.x, t.y)) {
            return true;
        } else {
            controls.getPlayer().getActionBar().setMessage("Target is not in sight!");
            return false;
        }
    }

    @Override
    public boolean inRange(Vector2 caster, Vector2 target) {
        // Strict comparison: a target exactly 7.5 units away is out of range.
        return caster.dst(target) < RANGE;
    }

    @Override
    public int getManaCost() {
        // Truncated linear cost: 13 at level 0, 26 at level 1 (from 26.2).
        return (int)(getShowLevel() * 12.6f + 13.6f);
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.findTextureRegion("icons/icon-spell-poisonarrow");
    }

    @Override
    public String getText() {
        return "Shoots a poison arrow to target dealing initial " + getDamage() + " damage and then additional " + getDamageOverTime() + " damage over 10 seconds. Slows the target by 30%.";
    }

    @Override
    public Color getCastingOverlayColor() {
        return Color.GREEN;
    }

    private int getDamage() {
        // Direct hit damage: 20 at level 0, 36 at level 1.
        return (int)(getShowLevel() * 15.2f + 20.8f);
    }

    private int getDamageOverTime() {
        // Total poison damage over time: 76 at level 0, 128 at level 1.
        return (int)(getShowLevel() * 52f + 76f);
    }

    @Override
    public String getName() {
        return "Poison arrow";
    }

}
