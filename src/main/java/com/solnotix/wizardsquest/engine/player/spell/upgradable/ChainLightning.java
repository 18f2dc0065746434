/*
 * Upgradable lightning spell aimed at one unit. It hits the chosen unit, then jumps from unit to
 * unit, each jump striking the nearest unhit enemy in line of sight of the previous victim. The
 * first hit rolls a randomized damage from getDamage, and each jump deals a quarter less than the
 * one before. canCast refuses targets on the caster's own team or out of sight, and a per-level
 * table sets the number of jump attempts.
 */
package com.solnotix.wizardsquest.engine.player.spell.upgradable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.component.particle.ParticleLightningRay;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.spell.Spell;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ChainLightning extends UpgradableSpell {

    private static final float RANGE = 7.5f;
    private static final float JUMPING_RANGE = 4f;

    /**
     * Light violet casting overlay, held per instance and returned by getCastingOverlayColor.
     */
    private Color overlay = new Color(0.75f, 0.58f, 0.86f, 1f);
    /**
     * Maximum jumps per level; cast reads it with level and getText reads it with getShowLevel, so
     * both must stay within its eight entries.
     */
    private static int[] targets = new int[] {2, 2, 2, 3, 3, 4, 4, 5};

    public ChainLightning() {
        super(9, new int[] { 8, 16, 24, 32, 40, 48, 56 }, 7, 60, 5000, Spell.Type.TARGET);
    }

    @Override
    public void cast(Engine.Controls controls, final Unit caster, Attackable target) {
        super.cast(controls, caster, target);
        controls.addEntity(Particle.CASTER_OVERLAY_LIGHTNING.get(caster.getPosition(), 1f, controls));
        controls.addEntity(new ParticleLightningRay(caster.getPosition(), target.getPosition(), 10, controls));
        controls.addEntity(Particle.ELECTRIC_HIT.get(target, 1f, controls));
        int spread = (getDamage() / 10);
        // The spread is a tenth of the base and MathUtils.random(4) gives 0 to 4. A base of 113
        // yields a spread of 11 and a hit of 135, 124, 113, 102 or 91.
        int damage = getDamage() + (spread * 2 - spread * MathUtils.random(4));
        caster.dealDamageTo(damage, target, Unit.DamageSource.SPELL, true);

        // Jump damage starts at three quarters of the rolled hit, using integer division, and each
        // successful jump cuts it by another quarter: 100 becomes 75, then 57, then 43.
        int fDamage = damage - damage / 4;
        // Holds every unit already struck, starting with the primary target, so the chain never
        // strikes the same unit twice.
        Set<Attackable> hit = new TreeSet<Attackable>();
        hit.add(target);
        Attackable prev = target;
        // Each pass tries one jump. If no candidate qualifies, the pass ends with no hit and prev
        // unchanged, so the next pass repeats the same search.
        for (int i = 0; i < targets[level]; i++) {
            // Candidates are gathered around the original target within JUMPING_RANGE, while the
            // sort and the sight check below use prev's position.
            List<Attackable> targets = controls.getEntityManager().getAttackableEntities(target.getPosition(), JUMPING_RANGE);
            final Vector2 targetPosition = prev.getPosition();
            Collections.sort(targets, new Comparator<Attackable>() {
                @Override
                public int compare(Attackable a1, Attackable a2) {
                    // Orders candidates nearest-first relative to prev, using the sign of the
                    // distance difference (-1, 0 or 1).
                    return (int) Math.signum(a1.getPosition().dst(targetPosition) - a2.getPosition().dst(targetPosition));
                }
            });
            for (Attackable potentialTarget : targets) {
                // Skips units already hit, units on the caster's team and units on team 0.
                if (!hit.contains(potentialTarget) && potentialTarget.getTeam() != caster.getTeam() &&
                        potentialTarget.getTeam() != 0) {
                    if (BresenhamCollisionChecker.isInLineOfSight(controls.getCollisionMap(),
                            targetPosition.x, targetPosition.y,
                            potentialTarget.getPosition().x, potentialTarget.getPosition().y)) {
                        controls.addEntity(new ParticleLightningRay(prev.getPosition(),
                                potentialTarget.getPosition(), 10, controls));
                        controls.addEntity(Particle.ELECTRIC_HIT.get(potentialTarget, 1f, controls));
                        caster.dealDamageTo(fDamage, potentialTarget, Unit.DamageSource.SPELL, true);
                        fDamage -= fDamage / 4;
                        hit.add(potentialTarget);
                        prev = potentialTarget;
                        // Stops at the first qualifying unit, so one pass makes at most one jump.
                        break;
                    }
                }
            }
        }

        SoundData.playSound("spell-chain-lightning", 1f);
    }

    @Override
    public boolean canCast(Engine.Controls controls, Unit caster, Vector2 targetPosition, Attackable target) {
        // A same-team target is refused with a message on the player's action bar, before any
        // sight check.
        if (caster.getTeam() == target.getTeam()) {
            controls.getPlayer().getActionBar().setMessage("That would be mean to your friend!");
            return false;
        } else {
            Vector2 casterPosition = caster.getPosition();
            Vector2 trgtPostion = target.getPosition();
            // Sight is traced across the collision map from caster to target; if it fails, a
            // message is posted and false is returned.
            if (BresenhamCollisionChecker.isInLineOfSight(controls.getCollisionMap(),
                    casterPosition.x, casterPosition.y,
                    trgtPostion.x, trgtPostion.y)) {
                return true;
            } else {
                controls.getPlayer().getActionBar().setMessage("Target is not in sight!");
                return false;
            }
        }
    }

    @Override
    public boolean inRange(Vector2 casterPosition, Vector2 targetPosition) {
        return casterPosition.dst(targetPosition) < RANGE;
    }

    @Override
    public int getManaCost() {
        return (int) (17.5f * getShowLevel() + 28.2f);
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.findTextureRegion("icons/icon-spell-chainlightning");
    }

    @Override
    public String getName() {
        return "Chain Lightning";
    }

    @Override
    public String getText() {
        return "Deals " + getDamage() + " damage and jumps up to " +
                targets[getShowLevel()] + " enemies. Damage decreases with each jump.";
    }

    public int getDamage() {
        // Shown level 0 gives 72 and level 1 gives (int) 113.15 = 113; this is the base value
        // before the random spread is applied.
        return (int) (getShowLevel() * 40.45f + 72.7f);
    }

    @Override
    public Color getCastingOverlayColor() {
        return overlay;
    }

}
