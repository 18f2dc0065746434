/*
 * Straight-flying arrow that picks one of the direction frames toward its target each frame and
 * spawns an arrow particle when removed. Movement, crash and arrival checks come from
 * Projectile.tick(). Arrival itself has no extra effect.
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class Arrow extends DecalProjectile{
    
    public static final float DIAMETER = 0.5f;
    /**
     * Moves about 0.167 map units per tick, twice the acid spray speed.
     */
    public static final float SPEED = 4f/24f;
            
    protected static ManagedRegion[] texture = Animation.cutRow("projectiles/projectile-arrow", 0, 9, 8, 4);
    
    public Arrow(Vector2 targetPos, Vector2 startPosition, Engine.Controls engineControls, Callback callback) {
        super(targetPos, startPosition, DIAMETER, SPEED, engineControls, callback);
    }

    @Override
    public void create() {
        decal = engineControls.createDecal(position, diameter, diameter, texture[0]);
    }

    @Override
    public Decal getDecal() {
        // The remaining vector to the target selects the direction frame, so the sprite points
        // where the arrow is still heading.
        tmp.set(targetPosition).sub(position);
        int index = Animation.getDirectionIndex(tmp);
        decal.setTextureRegion(texture[index]);
        // Only the ground position changes; the height set when the decal was created is kept.
        decal.setPosition(position.x, decal.getY(), position.y);
        return decal;
    }

    @Override
    public void onRemove() {
        // Spawns the destroy particle at the final position with the arrow's diameter.
        engineControls.addEntity(Particle.ARROW_DESTROY.get(position, diameter, engineControls));
    }

    @Override
    protected void onProjectileArrived() {
    }
    
}
