/*
 * Arcing projectile moving at 1/24 per tick, half the heal projectile's speed, with a three-frame
 * animation. It adds no arrival or removal effect of its own.
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class ZombieBossSpawnProjectile extends ArchProjectile {
    public static final float SPEED = 1f / 24f;
    public static final float DIAMETER = 0.5f;

    /**
     * Three frames cut once and shared by every instance.
     */
    protected static ManagedRegion[] texture = Animation.cutRow("projectiles/projectile-zombiemedic", 0, 9, 8, 3);

    public ZombieBossSpawnProjectile(Vector2 position, Vector2 targetPosition, Engine.Controls engineControls, Callback callback) {
        super(position, targetPosition, DIAMETER, SPEED, engineControls, callback);
    }

    @Override
    public void create() {
        decal = engineControls.createDecal(position, diameter, diameter, texture[0]);
        setNormalDecalY();
    }

    @Override
    public Decal getDecal() {
        // animationStep is advanced outside this class; the frame changes every 5 steps and cycles
        // through all 3.
        decal.setTextureRegion(texture[(animationStep / 5) % 3]);
        decal.setPosition(position.x, currentY, position.y);
        return decal;
    }

    @Override
    protected void onProjectileArrived() {
    }

    @Override
    public void onRemove() {

    }
}
