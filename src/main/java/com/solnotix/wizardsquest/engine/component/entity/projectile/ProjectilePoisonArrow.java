/*
 * Another poison arrow, built the same way as PoisonArrow and using the same sprite sheet. It
 * flies straight with Projectile movement, points its sprite toward the target and spawns the
 * arrow destroy particle when removed.
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class ProjectilePoisonArrow extends DecalProjectile{
    
    public static final float DIAMETER = 0.5f;
    /**
     * About 0.167 map units per tick.
     */
    public static final float SPEED = 4f/24f;
            
    /**
     * Same sheet and cut as PoisonArrow, one frame for each direction.
     */
    protected static ManagedRegion[] texture = Animation.cutRow("projectiles/projectile-poison-arrow", 0, 9, 8, 4);
    
    public ProjectilePoisonArrow(Vector2 targetPos, Vector2 startPosition, Engine.Controls engineControls, Callback callback) {
        super(targetPos, startPosition, DIAMETER, SPEED, engineControls, callback);
    }

    @Override
    public void create() {
        decal = engineControls.createDecal(position, diameter, diameter, texture[0]);
    }

    @Override
    public Decal getDecal() {
        // The remaining vector to the target picks the direction frame every draw.
        tmp.set(targetPosition).sub(position);
        int index = Animation.getDirectionIndex(tmp);
        decal.setTextureRegion(texture[index]);
        // Keeps the created height and moves only on the ground plane.
        decal.setPosition(position.x, decal.getY(), position.y);
        return decal;
    }

    @Override
    public void onRemove() {
        // Spawns the shared arrow destroy particle at the final position with this arrow's
        // diameter.
        engineControls.addEntity(Particle.ARROW_DESTROY.get(position, diameter, engineControls));
    }

    @Override
    protected void onProjectileArrived() {
    }
    
}
