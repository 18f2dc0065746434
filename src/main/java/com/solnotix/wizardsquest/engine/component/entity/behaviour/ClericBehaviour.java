/*
 * Drives a support unit that stays near another attackable, heals and shields its own team, and
 * fights enemies it finds near the unit it follows. Each tick first drops a stale target. Then,
 * when the unit is not already casting, it tries a chain heal and a shield on allies within 7.5
 * units. Last, it advances an IDLE, WALK, ATTACK, CASTING state machine. IDLE picks either an
 * enemy, only while the cleric is within 5 units of the followed unit, or the followed unit
 * itself. WALK moves toward that target with the seek, separation and stall fields inherited from
 * MonsterBehaviour, which persist between ticks.
 */
package com.solnotix.wizardsquest.engine.component.entity.behaviour;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.spell.buff.ShieldBuff;
import com.solnotix.wizardsquest.engine.player.spell.mobs.ChainHeal;
import com.solnotix.wizardsquest.engine.player.spell.mobs.ShieldTarget;

import java.util.List;

public class ClericBehaviour extends MonsterBehaviour {
    
    /**
     * Radius for finding enemies and for giving up a chase; half of it, 7.5, is the radius for
     * heal and shield candidates.
     */
    private static final float REACT_DISTANCE = 15;
    /**
     * At this distance or less from the followed unit, IDLE looks for enemies; farther away, the
     * cleric walks back.
     */
    private static final float FOLLOW_DISTANCE = 5;
    
    private static final Vector2 tmp = new Vector2();
    /**
     * The unit the cleric stays near; it can itself become the walk target, and every
     * distance-based drop below exempts it.
     */
    private Attackable following;
    protected ChainHeal chainHeal;
    protected ShieldTarget shieldTarget;

    public ClericBehaviour(Attackable following, ChainHeal chainHeal,
            ShieldTarget shieldTarget) {
        this.following = following;
        this.chainHeal = chainHeal;
        this.shieldTarget = shieldTarget;
    }
    
    @Override
    public void tick(Engine.Controls controls, Unit unit) {
        // Drop the target when it leaves react range (unless it is the followed unit), dies, or
        // pulls the cleric more than 20 units (5 + 15) away from the one it follows.
        if (target != null && ((target != following && target.getPosition().dst(unit.getPosition()) >= REACT_DISTANCE)
                || target.isDead() || (target != following && unit.getPosition().dst(following.getPosition()) > FOLLOW_DISTANCE + 15))) {
            target = null;
            unit.setPath(null);
            unit.setState(Unit.State.IDLE);
        }
        
        // Scans allies only when no cast is in progress and at least one of the two spells is
        // ready.
        if (!unit.isCasting() && !(chainHeal.isOnCooldown(controls) && shieldTarget.isOnCooldown(controls))) {
            Vector2 unitPos = unit.getPosition();
            // One query serves both spell loops, and each loop takes the first qualifying entity
            // in the returned order.
            List<Attackable> targets = controls.getEntityManager().getAttackableEntities(unit.getPosition(), REACT_DISTANCE / 2);
            if (!chainHeal.isOnCooldown(controls)) {
                for (Attackable attackable : targets) {
                    Vector2 attackablePos = attackable.getPosition();
                    if (attackable.getTeam() == unit.getTeam()) {
                        // Heals only when the whole amount fits: with max 100 and a heal of 20,
                        // health 80 qualifies but 81 does not. Unlike the shield loop, this one
                        // does not exclude the cleric itself.
                        if (attackable.getHealth() + chainHeal.getHealAmount() <= attackable.getMaxHealth() &&
                                BresenhamCollisionChecker.isInLineOfSight(controls.getCollisionMap(), unitPos.x, unitPos.y, 
                                        attackablePos.x, attackablePos.y)) {
                            unit.startCast(chainHeal, attackable, attackablePos);
                            break;
                        }
                    }
                }
            }
            if (!shieldTarget.isOnCooldown(controls)) {
                for (Attackable attackable : targets) {
                    Vector2 attackablePos = attackable.getPosition();
                    if (attackable.getTeam() == unit.getTeam()) {
                        // Skips the cleric, the player's hero and anyone already holding a
                        // ShieldBuff, so an ally is not shielded again while its buff lasts.
                        if (attackable != unit && attackable != controls.getPlayer().getHero()
                                && !attackable.hasBuff(ShieldBuff.class) &&
                                BresenhamCollisionChecker.isInLineOfSight(controls.getCollisionMap(), unitPos.x, unitPos.y, 
                                        attackablePos.x, attackablePos.y)) {
                            unit.startCast(shieldTarget, attackable, attackablePos);
                            break;
                        }
                    }
                }
            }
        }
        if (unit.getState() == Unit.State.IDLE) {
            // Looks for enemies only while close to the followed unit, and team 0 entities are
            // never treated as enemies.
            if (unit.getPosition().dst(following.getPosition()) <= FOLLOW_DISTANCE) {
                List<Attackable> targets = controls.getEntityManager().getAttackableEntities(unit.getPosition(), REACT_DISTANCE);
                for (Attackable attackable : targets) {
                    if (!attackable.isDead() && attackable.getTeam() != 0 && attackable.getTeam() != unit.getTeam()) {
                        target = attackable;
                        unit.setState(Unit.State.WALK);
                        break;
                    }
                }
            } else {
                // Too far from the followed unit, so the cleric makes it the walk target.
                target = following;
                unit.setState(Unit.State.WALK);
            }
        } else if (unit.getState() == Unit.State.WALK) {
            float distance = target.getPosition().dst(unit.getPosition());
            // Only enemies are abandoned beyond 15 units; the followed unit is pursued at any
            // distance.
            if (target != following && distance > REACT_DISTANCE) {
                target = null;
                resetStall();
                unit.setPath(null);
                unit.setState(Unit.State.IDLE);
            } else {
                if (target != following) {
                    if (unit.isInRangeForAttack(target)) {
                        resetStall();
                        unit.setState(Unit.State.ATTACK);
                        return;
                    }
                } else if (unit.getPosition().dst(following.getPosition()) < FOLLOW_DISTANCE) {
                    target = null;
                    resetStall();
                    unit.setPath(null);
                    unit.setState(Unit.State.IDLE);
                    return;
                }
                // Roughly every 121 ticks, probes for a path: seeking stays on only if one exists.
                // The probe path is then cleared, so steering, not the path, moves the unit.
                seekCheckSteps++;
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
                    // While stalled, the unit follows a computed path instead of steering. The
                    // stall ends when stallSteps exceeds (stallsOccured + 1) * 60; with
                    // stallsOccured at 1, that is after more than 120 steps.
                    checkStall(unit);
                    if (!stall) {
                        seek(controls, unit);
                        separate(controls, unit);
                    } else {
                        getPath(controls, unit);
                        followPath(unit.getPath(), unit);
                        stallSteps++;
                        if (stallSteps > (stallsOccured + 1) * 60) {
                            stall = false;
                            unit.setPath(null);
                        }
                    }
                }
            }
        } else if (unit.getState() == Unit.State.ATTACK) {
            // Leaving attack range goes to IDLE rather than WALK, so the next tick chooses a
            // target again.
            if (!unit.isInRangeForAttack(target)) {
                unit.setPath(null);
                unit.setState(Unit.State.IDLE);
            } else {
                unit.attack(target);
            }
        } else if (unit.getState() == Unit.State.CASTING) {
            // The CASTING state is not held here; it turns back to IDLE on the next tick.
            unit.setState(Unit.State.IDLE);
        }
    }
}
