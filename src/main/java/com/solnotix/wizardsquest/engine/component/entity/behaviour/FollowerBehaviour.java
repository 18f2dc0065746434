/*
 * Keeps a unit within 2 units of another attackable and lets it attack enemies within 10 while it
 * stands there. Each tick drops a stale target, then runs an IDLE, WALK, ATTACK, CASTING state
 * machine with no spellcasting. Whenever the follower drifts more than 2 units away, the followed
 * unit becomes its walk target. Target, seek and stall state are inherited from MonsterBehaviour
 * and persist between ticks.
 */
package com.solnotix.wizardsquest.engine.component.entity.behaviour;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;

import java.util.List;

public class FollowerBehaviour extends MonsterBehaviour {
    
    /**
     * Radius for picking enemies and for abandoning a chase in WALK.
     */
    private static final float REACT_DISTANCE = 10;
    /**
     * At or under this distance the follower counts as beside the unit it follows; beyond it, IDLE
     * sends the follower back.
     */
    private static final float FOLLOW_DISTANCE = 2;
    
    private static final Vector2 tmp = new Vector2();
    private Attackable following;
    
    public FollowerBehaviour(Attackable following) {
        this.following = following;
    }
    
    @Override
    public void tick(Engine.Controls controls, Unit unit) {
        // Drop the target when it dies, or, unless it is the followed unit, when it leaves react
        // range or draws the follower more than 12 units (2 + 10) from the one it follows.
        if (target != null && ((target != following && target.getPosition().dst(unit.getPosition()) >= REACT_DISTANCE)
                || target.isDead() || (target != following && unit.getPosition().dst(following.getPosition()) > FOLLOW_DISTANCE + 10))) {
            target = null;
            unit.setPath(null);
            unit.setState(Unit.State.IDLE);
        }
        if (unit.getState() == Unit.State.IDLE) {
            // Scans for enemies only while beside the followed unit; team 0 and dead entities are
            // skipped.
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
                // Too far away, so the followed unit becomes the target to walk to.
                target = following;
                unit.setState(Unit.State.WALK);
            }
        } else if (unit.getState() == Unit.State.WALK) {
            float distance = target.getPosition().dst(unit.getPosition());
            // Enemies farther than 10 units are dropped; the followed unit is pursued at any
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
                seekCheckSteps++;
                // About every 121 ticks, checks whether a path exists; seeking runs only when one
                // does, and the probe path is cleared afterwards.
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
                        // The stall mode lasts more than (stallsOccured + 1) * 60 steps, for
                        // example over 60 when stallsOccured is 0.
                        if (stallSteps > (stallsOccured + 1) * 60) {
                            stall = false;
                            unit.setPath(null);
                        }
                    }
                }
            }
        } else if (unit.getState() == Unit.State.ATTACK) {
            // Out of range returns to IDLE so the next tick reassesses the target.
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
