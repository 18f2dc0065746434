/*
 * Runs one tick of a monster that fights with one spell and in melee, keeping its target and seek
 * and stall counters on this behaviour between ticks. A living target closer than 10 units is
 * kept, and the spell is cast at it whenever the unit is not casting, the spell is off cooldown
 * and a Bresenham line check finds clear sight. The unit state then moves on: IDLE looks for a
 * target, WALK steers toward it, ATTACK strikes while in range, and CASTING falls back to IDLE.
 */
package com.solnotix.wizardsquest.engine.component.entity.behaviour;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.spell.Spell;

public class SingleSpellMonsterBehaviour extends MonsterBehaviour {

    /**
     * The single spell this monster casts; its cooldown is checked through the engine controls
     * passed to each tick.
     */
    protected Spell spell;

    public SingleSpellMonsterBehaviour(Spell spell) {
        this.spell = spell;
    }

    @Override
    public void tick(Engine.Controls engineControls, Unit unit) {

        // target exists
        if (target != null) {
            // too far away or died
            if (target.getPosition().dst(unit.getPosition()) >= 10f || target.isDead()) {

                // The target is cleared and the state set to IDLE together, so the IDLE branch
                // below searches for a new target in this same tick instead of chasing one that
                // has left or died.
                target = null;
                unit.setPath(null);
                unit.setState(Unit.State.IDLE);
            } else {
                Vector2 targetPosition = target.getPosition();
                Vector2 unitPos = unit.getPosition();
                // not casting, spell ready and target in line of sight
                if (!unit.isCasting()
                        && !spell.isOnCooldown(engineControls)
                        && BresenhamCollisionChecker.isInLineOfSight(engineControls.getCollisionMap(), unitPos.x, unitPos.y, targetPosition.x, targetPosition.y)) {

                    // This check runs before the state switch, so a cast can start in any state;
                    // the target's position at this moment becomes the cast point.
                    unit.startCast(spell, target, target.getPosition());

                }
            }
        }


        if (unit.getState() == Unit.State.IDLE) {
            // no target -> search
            if (target == null) {

                // Only the first match in the order the entity manager returns becomes the target;
                // dead entities, team 0 and the unit's own team are skipped, and if none match the
                // unit stays IDLE.
                for (Attackable attackable : engineControls.getEntityManager().getAttackableEntities(unit.getPosition(), 10f)) {
                    if (!attackable.isDead() && attackable.getTeam() != 0 && attackable.getTeam() != unit.getTeam()) {
                        target = attackable;
                        unit.setState(Unit.State.WALK);
                        break;
                    }
                }
                // has target
            } else {
                unit.setState(Unit.State.WALK);
            }

        } else if (unit.getState() == Unit.State.WALK) {

            // if target too far
            if (target.getPosition().dst(unit.getPosition()) > 10f) {
                target = null;

                resetStall();
                unit.setPath(null);
                unit.setState(Unit.State.IDLE);

                return;
            }

            if (unit.isInRangeForAttack(target)) {
                resetStall();
                unit.setState(Unit.State.ATTACK);

                return;
            }

            // Seek + separation


            seekCheckSteps++;
            // After 121 WALK ticks a path is computed only to test whether the target can be
            // reached; the path is then dropped, so seeking steers straight at the target rather
            // than along it.
            if (seekCheckSteps > 120) {
                doSeek = false;


                // only seek if a path to the target exists
                getPath(engineControls, unit);

                if (unit.getPath() != null) {
                    doSeek = true;
                    unit.setPath(null);
                }

                seekCheckSteps = 0;
            }

            if (doSeek) {
                // A detected stall switches the unit from direct seeking to following a computed
                // path for a while.
                checkStall(unit);

                if (!stall) {
                    seek(engineControls, unit);
                    separate(engineControls, unit);
                } else {
                    getPath(engineControls, unit);
                    followPath(unit.getPath(), unit);

                    stallSteps++;
                    // Path following lasts longer after more stalls: with stallsOccured at 1 it
                    // ends once stallSteps passes 120.
                    if (stallSteps > (stallsOccured + 1) * 60) {
                        stall = false;
                        unit.setPath(null);
                    }
                }

            }


        } else if (unit.getState() == Unit.State.ATTACK) {
            if (!unit.isInRangeForAttack(target)) {
                unit.setPath(null);
                unit.setState(Unit.State.IDLE);
            } else {
                unit.attack(target);
            }
        } else if (unit.getState() == Unit.State.CASTING) {
            // CASTING lasts only one tick here; since the target is kept, the next IDLE tick sets
            // WALK again.
            unit.setState(Unit.State.IDLE);
        }

    }
}
