/*
 * Drives a follower spellcaster with the same leash, target choice, steering and melee steps as
 * KnightBehaviour. While it keeps a target, it also tries each tick to cast one of the two spells
 * passed to its constructor. Frost bolt is preferred over flamestrike. A spell is cast only when
 * it is off cooldown, the target is not on the leader's team, and a Bresenham line from the unit
 * to the target is clear on the collision map. Afterward the state machine runs as usual; a unit
 * in CASTING goes back to IDLE on the next tick.
 */
package com.solnotix.wizardsquest.engine.component.entity.behaviour;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.spell.mobs.MobFlamestrike;
import com.solnotix.wizardsquest.engine.player.spell.mobs.MobFrostBolt;

import java.util.Iterator;

public class MageBehaviour extends MonsterBehaviour{

    private static final float REACT_DISTANCE = 15f;
    private static final float FOLLOW_DISTANCE = 5f;
    
    private Attackable following;
    
    /**
     * Spell instances supplied by the caller; their cooldowns are checked against the engine
     * controls every tick.
     */
    protected MobFlamestrike flamestrike;
    protected MobFrostBolt frostBolt;
    
    
    private static final Vector2 tmp = new Vector2();
    
    public MageBehaviour(Attackable follow, MobFlamestrike flamestrike, MobFrostBolt frostBolt){
        this.following = follow;
        this.flamestrike = flamestrike;
        this.frostBolt = frostBolt;
    }
    
    @Override
    public void tick(Engine.Controls c, Unit entity) {
        // Spell casting runs before the state machine, so it can happen whether the unit is
        // walking, idle or attacking.
        if(target != null){
            // Same leash rules as the knight: 15 from an enemy target, target dead, or over 20 from the
            // leader while fighting.
            if((target != following && target.getPosition().dst(entity.getPosition()) >= REACT_DISTANCE) || target.isDead() || (target != following && entity.getPosition().dst(following.getPosition()) > 20f)){
                target = null;
                entity.setPath(null);
                entity.setState(Unit.State.IDLE);
            } else{
                Vector2 p1 = entity.getPosition();
                Vector2 p2 = target.getPosition();
                // Skips the line-of-sight test when neither spell is ready.
                if(!flamestrike.isOnCooldown(c) || !frostBolt.isOnCooldown(c)){
                    // Comparing teams rather than identity keeps the leader, and anything on the
                    // leader's team, from being targeted by spells.
                    if(target.getTeam() != following.getTeam()){
                        if(BresenhamCollisionChecker.isInLineOfSight(c.getCollisionMap(), p1.x, p1.y, p2.x, p2.y)){
                            // Only one spell is started per tick, with frost bolt checked first;
                            // flamestrike is used only while frost bolt is on cooldown.
                            if(!frostBolt.isOnCooldown(c)){
                                entity.startCast(frostBolt, target, target.getPosition());
                            } else if(!flamestrike.isOnCooldown(c)){
                                entity.startCast(flamestrike, target, target.getPosition());
                            }
                        }
                    }
                }
            }
        }
        
        // Choosing target
        if(entity.getState() == Unit.State.IDLE){
            // Enemies are searched for only within 5 of the leader; the first live entity that is
            // neither team 0 nor the mage's team is taken.
            if(entity.getPosition().dst(following.getPosition()) <= FOLLOW_DISTANCE){
                Iterator<Attackable> it = c.getEntityManager().getAttackableEntities(entity.getPosition(), REACT_DISTANCE).iterator();
                while(it.hasNext()){
                    Attackable a = it.next();
                    if(!a.isDead() && a.getTeam() != 0 && a.getTeam() != entity.getTeam()){
                            target = a;
                            entity.setState(Unit.State.WALK);
                        break;
                    }
                }
            } else{
                // Too far from the leader: walk back to it.
                target = following;
                entity.setState(Unit.State.WALK);
            }
        } else if(entity.getState() == Unit.State.WALK){
            float distance = target.getPosition().dst(entity.getPosition());
            if(target != following){
                if(distance > REACT_DISTANCE){
                    target = null;
                    resetStall();
                    entity.setPath(null);
                    entity.setState(Unit.State.IDLE);
                    return;
                }
                if(entity.isInRangeForAttack(target)){
                    resetStall();
                    entity.setState(Unit.State.ATTACK);
                    return;
                }
            } else if(entity.getPosition().dst(following.getPosition()) < FOLLOW_DISTANCE){
                target = null;
                resetStall();
                entity.setPath(null);
                entity.setState(Unit.State.IDLE);
                return;
            }
            
            // Reachability probing, steering and stall handling are the same as in
            // MonsterBehaviour.tick.
            seekCheckSteps++;
            if(seekCheckSteps > 120){
                doSeek = false;
                getPath(c, entity);
                if(entity.getPath() != null){
                    doSeek = true;
                    entity.setPath(null);
                }
                seekCheckSteps = 0;
            }
            if(doSeek){
                checkStall(entity);
                if(!stall){
                    seek(c, entity);
                    separate(c, entity);
                } else{
                    Array<Vector2> path = getPath(c, entity);
                    followPath(path, entity);
                    stallSteps++;
                    if(stallSteps > (stallsOccured + 1)*60){
                        stall = false;
                        entity.setPath(null);
                    }
                }
            }
        } else if(entity.getState() == Unit.State.ATTACK){
            // Without a spell ready the mage still fights in melee while in attack range, and
            // drops to IDLE once out of range.
            if(!entity.isInRangeForAttack(target)){
                entity.setPath(null);
                entity.setState(Unit.State.IDLE);
            } else{
                entity.attack(target);
            }
        } else if(entity.getState() == Unit.State.CASTING){
            entity.setState(Unit.State.IDLE);
        }
        
        
    }
    
    
}
