/*
 * Runs the same targeting and movement as the goblin mage, but with chain heal as its only spell,
 * so it damages enemies only through unit.attack in the ATTACK state. Each tick drops a target
 * that died or moved 10 units away, then heals an ally within 7.5 units when possible. Finally it
 * advances the IDLE, WALK, ATTACK, CASTING state machine with MonsterBehaviour's inherited seek,
 * separation and stall fields.
 */
package com.solnotix.wizardsquest.engine.component.entity.behaviour;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.spell.mobs.ChainHeal;

import java.util.List;

public class GoblinMageBossBehaviour extends MonsterBehaviour {
    
    protected ChainHeal chainHeal;

    public GoblinMageBossBehaviour(ChainHeal chainHeal) {
        this.chainHeal = chainHeal;
    }
    
    @Override
    public void tick(Engine.Controls controls, Unit unit) {
        Vector2 unitPos = unit.getPosition();
        // The greater-or-equal test clears a target at exactly 10 units before WALK's strict
        // greater-than check can see it.
        if (target != null && (target.getPosition().dst(unit.getPosition()) >= 10 || target.isDead())) {
            target = null;
            unit.setPath(null);
            unit.setState(Unit.State.IDLE);
        }
        // Only starts a heal when no cast is running and the spell is ready.
        if (!unit.isCasting() && !chainHeal.isOnCooldown(controls)) {
            List<Attackable> targets = controls.getEntityManager().getAttackableEntities(unit.getPosition(), 7.5f);
            for (Attackable attackable : targets) {
                Vector2 attackablePos = attackable.getPosition();
                if (attackable.getTeam() == unit.getTeam()) {
                    // The boss's own team qualifies, and the whole heal must fit: with max 200 and
                    // a heal of 30, health 170 qualifies but 171 does not.
                    if (attackable.getHealth() + chainHeal.getHealAmount() <= attackable.getMaxHealth() &&
                            BresenhamCollisionChecker.isInLineOfSight(controls.getCollisionMap(), unitPos.x, unitPos.y, 
                                    attackablePos.x, attackablePos.y)) {
                        unit.startCast(chainHeal, attackable, attackablePos);
                        break;
                    }
                }
            }
        }
        if (unit.getState() == Unit.State.IDLE) {
            if (target == null) {
                // Picks the first living entity within 10 units whose team is nonzero and differs
                // from the boss's team.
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
                // A target kept from the previous tick skips the scan.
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
                // Switching to ATTACK returns early, so no seek or stall step runs this tick.
                if (unit.isInRangeForAttack(target)) {
                    resetStall();
                    unit.setState(Unit.State.ATTACK);
                    return;
                }
                seekCheckSteps++;
                // Roughly every 121 ticks, tests whether a path exists; seeking is enabled only
                // then, and the probe path is discarded.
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
                        // The stall phase ends after more than (stallsOccured + 1) * 60 steps of
                        // path following.
                        if (stallSteps > (stallsOccured + 1) * 60) {
                            stall = false;
                            unit.setPath(null);
                        }
                    }
                }
            }
        } else if (unit.getState() == Unit.State.ATTACK) {
            // Out of range returns to IDLE, which resumes WALK next tick toward the same target.
            if (!unit.isInRangeForAttack(target)) {
                unit.setPath(null);
                unit.setState(Unit.State.IDLE);
            } else {
                unit.attack(target);
            }
        } else if (unit.getState() == Unit.State.CASTING) {
            unit.setState(Unit.State.IDLE);
        }
    }
}
