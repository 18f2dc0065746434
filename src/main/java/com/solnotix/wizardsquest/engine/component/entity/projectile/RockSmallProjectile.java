/*
 * Flies a small single-frame rock along an ArchProjectile arch. On arrival it plays a breaking
 * sound, and on removal it adds a rock-destroy particle. create() must build the decal before the
 * starting height is set. getDecal() then moves the decal to the 2D position at arch height
 * currentY.
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class RockSmallProjectile extends ArchProjectile {

    public static final float DIAMETER = 0.3f;
    public static final float SPEED = 0.3f / 3.6f;

    /**
     * One region shared by all small rocks; there is no animation.
     */
    protected static ManagedRegion texture = new ManagedRegion("projectiles/projectile-rock-small");

    public RockSmallProjectile(Vector2 position, Vector2 direction, Engine.Controls engineControls, Callback projectileCallback) {
        super(position, direction, DIAMETER, SPEED, engineControls, projectileCallback);
    }

    @Override
    public void create() {
        decal = engineControls.createDecal(position, diameter, diameter, texture);
        setNormalDecalY();
    }

    @Override
    public Decal getDecal() {
        decal.setTextureRegion(texture);
        // 2D y maps to the decal's z axis; the decal's y is the arch height
        decal.setPosition(position.x, currentY, position.y);
        return decal;
    }

    @Override
    protected void onProjectileArrived() {
        SoundData.playSound("rock-destroy", .35f);

    }

    @Override
    public void onRemove() {
        // Particle size 0.5, half the size RockBigProjectile uses.
        engineControls.addEntity(Particle.ROCK_DESTROY.get(position, .5f, engineControls));
    }
}
