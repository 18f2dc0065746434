/*
 * Drives a caster that fights the first hostile found within 10 units, using one offensive spell
 * and melee, and heals allies within 7.5 units. It follows no other unit and engages only enemies
 * it finds itself. Each tick first keeps or drops the target, firing the spell at it when ready
 * and in line of sight. Next it tries a heal. Then it runs the IDLE, WALK, ATTACK, CASTING state
 * machine, using MonsterBehaviour's inherited seek, separation and stall state.
 */
package com.solnotix.wizardsquest.engine.component.entity.behaviour;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.mobs.HealTarget;

import java.util.List;

public class GoblinMageBehaviour extends MonsterBehaviour {
    
    /**
     * Offensive spell cast at the current target whenever it is off cooldown.
     */
    protected Spell spell;
    protected HealTarget healTarget;

    public GoblinMageBehaviour(Spell spell, HealTarget healTarget) {
        this.spell = spell;
        this.healTarget = healTarget;
    }
    
    @Override
    public void tick(Engine.Controls controls, Unit unit) {
        Vector2 unitPos = unit.getPosition();
        if (target != null) {
            // Drops the target at 10 units or more; WALK uses a strict greater-than, so a target
            // at exactly 10 is already cleared here.
            if (target.getPosition().dst(unit.getPosition()) >= 10 || target.isDead()) {
                target = null;
                unit.setPath(null);
                unit.setState(Unit.State.IDLE);
            } else {
                Vector2 targetPos = target.getPosition();
                // Fires from any state, even while walking, but only along a Bresenham line of
                // sight over the collision map.
                if (!spell.isOnCooldown(controls) && BresenhamCollisionChecker.isInLineOfSight(controls.getCollisionMap(), unitPos.x, unitPos.y, 
                        targetPos.x, targetPos.y)) {
                    unit.startCast(spell, target, target.getPosition());
                }
            }
        }
        // Healing needs no free slot beyond not casting, so after a spell began above this block
        // is skipped.
        if (!unit.isCasting() && !healTarget.isOnCooldown(controls)) {
            List<Attackable> targets = controls.getEntityManager().getAttackableEntities(unit.getPosition(), 7.5f);
            for (Attackable attackable : targets) {
                Vector2 attackablePos = attackable.getPosition();
                if (attackable.getTeam() == unit.getTeam()) {
                    // The whole heal must fit under max health: with max 50 and a heal of 10,
                    // health 40 qualifies and 41 does not.
                    if (attackable.getHealth() + healTarget.getHealAmount() <= attackable.getMaxHealth() &&
                            BresenhamCollisionChecker.isInLineOfSight(controls.getCollisionMap(), unitPos.x, unitPos.y, 
                                    attackablePos.x, attackablePos.y)) {
                        unit.startCast(healTarget, attackable, attackablePos);
                        break;
                    }
                }
            }
        }
        if (unit.getState() == Unit.State.IDLE) {
            // Without a target, scans 10 units for the first living entity that is neither team 0
            // nor on the mage's team, and stays IDLE if none is found.
            if (target == null) {
                List<Attackable> targets = controls.getEntityManager().getAttackableEntities(unit.getPosition(), 10);
                for (Attackable attackable : targets) {
                    if (!attackable.isDead() && attackable.getTeam() != 0 && attackable.getTeam() != unit.getTeam()) {
                        target = attackable;
                        break;
                    }
                }
                if (target != null) {
                    unit.setState(Unit.State.WALK);
                }
            } else {
                // A target kept from an earlier tick moves straight to WALK.
                unit.setState(Unit.State.WALK);
            }
        } else if (unit.getState() == Unit.State.WALK) {
            float distance = target.getPosition().dst(unit.getPosition());
            if (distance > 10) {
                target = null;
                resetStall();
                unit.setPath(null);
                unit.setState(Unit.State.IDLE);
            } else {
                // In range, the state switches to ATTACK at once and movement is skipped this
                // tick.
                if (unit.isInRangeForAttack(target)) {
                    resetStall();
                    unit.setState(Unit.State.ATTACK);
                    return;
                }
                seekCheckSteps++;
                // About every 121 ticks, probes for a path; seeking stays on only if one exists,
                // and the probe path is cleared.
                if (seekCheckSteps > 120) {
                    doSeek = false;
                    getPath(controls, unit);
                    if (unit.getPath() != null) {
                        doSeek = true;
                        unit.setPath(null);
                    }
                    seekCheckSteps = 0;
                }
                if (doSeek) {
                    checkStall(unit);
                    if (!stall) {
                        seek(controls, unit);
                        separate(controls, unit);
                    } else {
                        getPath(controls, unit);
                        followPath(unit.getPath(), unit);
                        stallSteps++;
                        // Path following while stalled lasts more than (stallsOccured + 1) * 60
                        // steps, e.g. over 180 when stallsOccured is 2.
                        if (stallSteps > (stallsOccured + 1) * 60) {
                            stall = false;
                            unit.setPath(null);
                        }
                    }
                }
            }
        } else if (unit.getState() == Unit.State.ATTACK) {
            // Out of range returns to IDLE, which re-enters WALK next tick while the target is
            // kept.
            if (!unit.isInRangeForAttack(target)) {
                unit.setPath(null);
                unit.setState(Unit.State.IDLE);
            } else {
                unit.attack(target);
            }
        } else if (unit.getState() == Unit.State.CASTING) {
            // CASTING is not held by the behaviour; the next tick treats the unit as IDLE.
            unit.setState(Unit.State.IDLE);
        }
    }
}
