/*
 * Runs a boss that switches between a ranged mode and a melee mode every SWITCH_TIME ticks and
 * yells a random taunt above itself each time it enters melee. While it is ranged and has a living
 * target within 10 units, it casts its spell when not casting, off cooldown and in clear line of
 * sight. In that mode WALK does nothing and ATTACK falls back to IDLE, so the boss holds its
 * position. In melee mode it does not cast; it walks toward the target with seeking, periodic path
 * checks and stall handling, then attacks when in range. The target, mode and counters persist on
 * this behaviour between ticks.
 */
package com.solnotix.wizardsquest.engine.component.entity.behaviour;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.YellText;
import com.solnotix.wizardsquest.engine.player.spell.Spell;

public class VampireBossBehaviour extends MonsterBehaviour {

    public static final int SWITCH_TIME = 60 * 7; // in ticks

    /**
     * Ticks since the last mode switch, kept in the range 0 to SWITCH_TIME - 1 because it grows by
     * one per tick and drops by SWITCH_TIME on reaching it.
     */
    protected int ticks = 0;

    /**
     * Starting ranged means the first switch, at tick 420, puts the boss into melee and triggers a
     * yell.
     */
    protected boolean ranged = true;

    protected Spell spell;

    public VampireBossBehaviour(Spell spell) {
        this.spell = spell;
    }

    @Override
    public void tick(Engine.Controls controls, Unit unit) {

        ticks++;

        if (ticks >= SWITCH_TIME) {
            ticks -= SWITCH_TIME;
            ranged = !ranged;

            if (!ranged) {
                // MathUtils.random(3) returns 0 to 3 inclusive, so each of the four messages can
                // be chosen.
                String[] messages = new String[] {"I'd start running, if I were you!", "RUN!", "DON'T RUN!", "I WANT YOUR BLAD"};
                // The 2D position maps to 3D as (x, 0, y), and the text is placed 1.25 units
                // before the unit on that axis.
                YellText yell = new YellText(controls, new Vector3(unit.getPosition().x, 0, unit.getPosition().y - 1.25f), messages[MathUtils.random(3)], Color.RED);

                controls.getPlayer().getTextEffectManager().addTextEffect(yell);
            }
        }

        // target exists
        if (target != null) {
            // too far away or died
            if (target.getPosition().dst(unit.getPosition()) >= 10f || target.isDead()) {

                // Clearing the target together with setting IDLE lets the IDLE branch below pick a
                // new target in this same tick.
                target = null;
                unit.setPath(null);
                unit.setState(Unit.State.IDLE);
            } else {

                // Casting happens only in ranged mode and before the state switch, so it can begin
                // from any state.
                if (ranged) {
                    Vector2 targetPosition = target.getPosition();
                    Vector2 unitPos = unit.getPosition();
                    // not casting, spell ready and target in line of sight
                    if (!unit.isCasting()
                            && !spell.isOnCooldown(controls)
                            && BresenhamCollisionChecker.isInLineOfSight(controls.getCollisionMap(), unitPos.x, unitPos.y, targetPosition.x, targetPosition.y)) {

                        unit.startCast(spell, target, target.getPosition());

                    }
                }
            }
        }


        if (unit.getState() == Unit.State.IDLE) {
            // no target -> search
            if (target == null) {

                // The first living attackable in the returned order that is not on team 0 or on
                // the boss's team becomes the target.
                for (Attackable attackable : controls.getEntityManager().getAttackableEntities(unit.getPosition(), 10f)) {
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

            // In ranged mode WALK does nothing, so the boss stands still and relies on its spell.
            if (!ranged) {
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
                // Every 121 melee WALK ticks, a path is computed only to test whether the target
                // can be reached; it is discarded so the boss seeks directly.
                if (seekCheckSteps > 120) {
                    doSeek = false;


                    // only seek if a path to the target exists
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
                        // The stall path is followed for more than (stallsOccured + 1) * 60 ticks,
                        // for example over 60 ticks when no stall has happened before.
                        if (stallSteps > (stallsOccured + 1) * 60) {
                            stall = false;
                            unit.setPath(null);
                        }
                    }

                }
            }

        } else if (unit.getState() == Unit.State.ATTACK) {
            if (!ranged) {
                if (!unit.isInRangeForAttack(target)) {
                    unit.setPath(null);
                    unit.setState(Unit.State.IDLE);
                } else {
                    unit.attack(target);
                }
            } else {
                // A ranged boss never melees, so ATTACK drops to IDLE, which returns to WALK on
                // the next tick while the target is kept.
                unit.setState(Unit.State.IDLE);
            }
        } else if (unit.getState() == Unit.State.CASTING) {
            unit.setState(Unit.State.IDLE);
        }

    }
}
