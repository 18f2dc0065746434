/*
 * Drives a follower unit that stays near the leader given to its constructor and fights enemies
 * only while close to that leader. It reuses the target, steering and stall state and the movement
 * helpers of MonsterBehaviour, but replaces tick. Each tick first drops a target that has left the
 * leash. IDLE then picks an enemy within 15 if the unit is within 5 of the leader, and otherwise
 * makes the leader the target. WALK steers toward the target, ATTACK strikes while in range, and
 * CASTING falls back to IDLE.
 */
package com.solnotix.wizardsquest.engine.component.entity.behaviour;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;

import java.util.Iterator;

public class KnightBehaviour extends MonsterBehaviour{

    private static final float REACT_DISTANCE = 15f;
    private static final float FOLLOW_DISTANCE = 5f;
    
    /**
     * The leader. While the target is this object, the knight walks back to it and never attacks
     * it.
     */
    private Attackable following;
    
    
    private static final Vector2 tmp = new Vector2();
    
    public KnightBehaviour(Attackable follow){
        this.following = follow;
    }
    
    @Override
    public void tick(Engine.Controls c, Unit entity) {
        if(target != null){
            // Drops the target when it is an enemy 15 or more away, dead, or when chasing an enemy has
            // pulled the knight over 20 from the leader.
            if((target != following && target.getPosition().dst(entity.getPosition()) >= REACT_DISTANCE) || target.isDead() || (target != following && entity.getPosition().dst(following.getPosition()) > 20f)){
                target = null;
                entity.setPath(null);
                entity.setState(Unit.State.IDLE);
            }
        }
        
        // Choosing target
        if(entity.getState() == Unit.State.IDLE){
            // Enemies are searched for only when within 5 of the leader. The first returned entity
            // that is alive, has a team other than 0 and is not on the knight's team is taken.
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
                // Too far from the leader: the leader becomes the target, so the WALK branch
                // brings the knight back.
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
            
            // Steering and stall handling work exactly as in MonsterBehaviour.tick.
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
            // Leaving attack range sends the knight back to IDLE, where it chooses again on the
            // next tick.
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
