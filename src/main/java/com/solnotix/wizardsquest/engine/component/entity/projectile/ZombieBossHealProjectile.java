/*
 * Arcing projectile that draws a single static brain texture. ArchProjectile supplies the flight,
 * and this class supplies the look and a destruction particle.
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class ZombieBossHealProjectile extends ArchProjectile {
    public static final float SPEED = 1f / 12f;
    public static final float DIAMETER = 0.3f;

    /**
     * One region shared by every instance, loaded when the class loads.
     */
    protected static ManagedRegion texture = new ManagedRegion("projectiles/projectile-brain");

    public ZombieBossHealProjectile(Vector2 position, Vector2 targetPosition, Engine.Controls engineControls, Callback callback) {
        super(position, targetPosition, DIAMETER, SPEED, engineControls, callback);
    }

    @Override
    public void create() {
        decal = engineControls.createDecal(position, diameter, diameter, texture);
        setNormalDecalY();
    }

    @Override
    public Decal getDecal() {
        decal.setTextureRegion(texture);
        decal.setPosition(position.x, currentY, position.y);
        return decal;
    }

    @Override
    public void onRemove() {
        // The particle is sized by this projectile's diameter, 0.3, and placed at the position
        // where it was removed.
        engineControls.addEntity(Particle.BRAIN_DESTROY.get(position, diameter, engineControls));
    }

    @Override
    protected void onProjectileArrived() {

    }
}
