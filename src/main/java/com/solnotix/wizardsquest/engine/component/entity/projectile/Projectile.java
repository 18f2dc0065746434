/*
 * Base projectile that moves a fixed distance toward a target each tick and reports crashes and
 * arrival through a Callback. tick() computes the next step in a shared scratch vector, refuses to
 * move into a cell that is neither walkable nor debris, and once within half the diameter of the
 * target reports arrival once. Setting hit makes remove() true, so the engine drops the projectile
 * after either outcome. offsetRandomPos is a separate helper for picking a random offset around a
 * point.
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;

public abstract class Projectile extends Entity {

    /**
     * Callback for the owner: onProjectileArrived gets the target, onProjectileCrashed gets the
     * last position reached.
     */
    public static interface Callback {

        public void onProjectileArrived(Vector2 targetPosition);
        
        public void onProjectileCrashed(Vector2 position);
    }
    protected Vector2 targetPosition;
    protected Vector2 position;
    protected float diameter;
    protected float speed;
    protected float angle;
    /**
     * Set on crash or arrival; remove() returns it, which ends the projectile.
     */
    protected boolean hit = false;

    /**
     * One scratch vector shared by all projectiles, so its value is only meaningful within a
     * single method call.
     */
    protected static final Vector2 tmp = new Vector2();

    protected Callback callback;

    public Projectile(Vector2 targetPosition, Vector2 position, float diameter, float speed, Engine.Controls engineControls, Callback callback) {
        super(engineControls);
        this.targetPosition = targetPosition;
        this.position = position;
        this.diameter = diameter;
        this.speed = speed;
        this.callback = callback;
    }

    @Override
    public void tick() {
        tmp.set(targetPosition);
        tmp.sub(position);

        angle = tmp.angle();

        if (tmp.len() > speed) {
            tmp.nor();
            tmp.scl(speed);
            // tmp now holds the candidate next position, one step of length speed toward the
            // target.
            tmp.add(position);
            // A step into a cell that is neither walkable nor debris is a crash and the position
            // stays at the last good point.
            if (!engineControls.getCollisionMap().isWalkable(tmp) && !engineControls.getCollisionMap().isDebris(tmp)) {
                hit = true;
                callback.onProjectileCrashed(position);
            } else {
                position.set(tmp);
            }
        } else {
            // When the target is within one step, the target cell itself decides between crash and
            // snapping to the target.
            if (!engineControls.getCollisionMap().isWalkable(targetPosition) && !engineControls.getCollisionMap().isDebris(targetPosition)) {
                hit = true;
                callback.onProjectileCrashed(position);
            } else {
                position.set(targetPosition);
            }
        }

        // After snapping the distance is 0, so arrival fires; the hit checks stop it from firing
        // after a crash or a second time.
        if (!remove() && targetPosition.dst(position) < diameter / 2 && !hit) {
            callback.onProjectileArrived(targetPosition);
            onProjectileArrived();
            hit = true;
        }
    }

    protected abstract void onProjectileArrived();

    @Override
    public boolean remove() {
        return hit;
    }

    /**
     * Returns an offset, not a position: for pos (10,10) and mapSize (4,2) the random point lies
     * between (8,9) and (12,11) in whole steps, so the offset ranges from (-2,-1) to (2,1).
     */
    public static Vector2 offsetRandomPos(Vector2 pos, Vector2 mapSize) {
        Vector2 mapStartPos = pos.cpy().sub(mapSize.cpy().scl(0.5f));
        // MathUtils.random(int) includes both 0 and the bound, and the cast drops any fraction of
        // the size.
        int random = MathUtils.random((int) mapSize.x);
        int random2 = MathUtils.random((int) mapSize.y);
        Vector2 random_pos = new Vector2(mapStartPos.x + random, mapStartPos.y + random2);
        return random_pos.sub(pos);
    }
}
