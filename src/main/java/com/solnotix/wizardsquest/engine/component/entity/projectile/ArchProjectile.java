/*
 * Projectile that moves in a straight line on the map while its drawn height follows an arc
 * between start and target. tick() replaces the parent's movement: it moves the position, derives
 * currentY from how close the projectile is to the midpoint of its path, and checks for a low
 * crash or arrival. setNormalDecalY() has to run after the decal exists so the arc has a floor.
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;

public abstract class ArchProjectile extends DecalProjectile {

    protected float currentY;
    protected float normalY;
    /**
     * Start point of the flight, used to measure the whole path length for the arc.
     */
    protected Vector2 originPos;

    public ArchProjectile(Vector2 targetPos, Vector2 startPosition, float diameter, float speed, Engine.Controls engineControls,
            Callback callback) {
        // Separate copies are kept so moving position never changes the caller's vector or the
        // stored origin.
        super(targetPos, startPosition.cpy(), diameter, speed, engineControls, callback);
        this.originPos = startPosition.cpy();
    }

    public void setNormalDecalY(){
        normalY = decal.getY();
    }

    @Override
    public void tick() {
        tmp.set(targetPosition);
        tmp.sub(position);

        angle = tmp.angle();

        // Moves at most speed per tick and snaps to the target when closer than that; unlike
        // Projectile, it moves before any collision check.
        if (tmp.len() > speed) {
            tmp.nor();
            tmp.scl(speed);

            position.add(tmp);
        } else {
            position.set(targetPosition);
        }

        // arc height from the distance to the midpoint of the flight path
        float halfDist = originPos.dst(targetPosition)/2;
        // Example: for a path of length 4, halfDist is 2; at the midpoint halfPosDist is 0 and h
        // is 2, at the start halfPosDist is 2 and h is 0.
        float halfPosDist = Math.abs(halfDist-position.dst(targetPosition));
        float h = (float)Math.sqrt((halfDist*halfDist) - (halfPosDist*halfPosDist));
        // Paths with halfDist up to 2.3 use h squared, so the length 4 example peaks at 4; longer
        // paths use h itself, so a length 6 path peaks at 3.
        if(halfDist <= 2.3f){
            currentY= h*h;
        } else {
            currentY = h;
        }
        
        // The arc never drops below the height recorded from the decal.
        if(currentY < normalY){
            currentY = normalY;
        }
        
        // A blocked cell only counts as a crash while the arc is at height 1 or lower, so a high
        // arc passes over walls.
        if(!engineControls.getCollisionMap().isWalkable(position) && !engineControls.getCollisionMap().isDebris(position) && currentY <= 1){
            hit = true;
            callback.onProjectileCrashed(position);
        } 

        // Arrival fires only once, when within half the diameter of the target and not already
        // crashed.
        if (!remove() && targetPosition.dst(position) < diameter / 2 && !hit) {
            callback.onProjectileArrived(targetPosition);
            onProjectileArrived();
            hit = true;
        }

        // Counted here because this tick() does not call DecalProjectile.tick().
        animationStep++;
    }

}
