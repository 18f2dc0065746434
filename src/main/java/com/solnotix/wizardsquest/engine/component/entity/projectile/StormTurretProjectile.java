/*
 * Arcing turret projectile that reuses ArchProjectile's flight and adds its own texture, a burst
 * particle on removal and a splash sound on arrival.
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.particle.Particle;

public class StormTurretProjectile extends ArchProjectile {

    public static final float SPEED = 1f / 12f;
    public static final float DIAMETER = 0.3f;

    public StormTurretProjectile(Vector2 position, Vector2 targetPosition, Engine.Controls engineControls, Callback callback) {
        super(position, targetPosition, DIAMETER, SPEED, engineControls, callback);
    }

    @Override
    public void create() {
        // The region is looked up by name each time a projectile is created, not cached in a
        // static field.
        decal = engineControls.createDecal(position, diameter, diameter, DrawableData.findTextureRegion("projectiles/projectile-storm-ward"));
        setNormalDecalY();
    }

    @Override
    public Decal getDecal() {
        // The ground position comes from position and the height from currentY, which this class
        // never writes.
        decal.setPosition(position.x, currentY, position.y);
        return decal;
    }

    @Override
    public void onRemove() {
        // The particle sits on a copy raised 0.1 on the second axis, so the projectile's own
        // position is left unchanged.
        engineControls.addEntity(Particle.STORM_TURRET_DESTROY.get(position.cpy().add(0,0.1f), DIAMETER, engineControls));
    }

    @Override
    protected void onProjectileArrived() {
        SoundData.playSound("splash", 0.25f);
    }
}
