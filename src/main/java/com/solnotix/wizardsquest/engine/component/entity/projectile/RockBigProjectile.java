/*
 * Flies a single-frame rock along the arch that ArchProjectile provides. It plays a breaking sound
 * on arrival and adds a rock-destroy particle when it is removed. create() builds the decal and
 * then sets its starting height. getDecal() reads the current arch height through currentY on
 * every frame.
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class RockBigProjectile extends ArchProjectile {

    public static final float DIAMETER = 0.6f;
    public static final float SPEED = 0.15f / 3.6f;

    protected static ManagedRegion texture = new ManagedRegion("projectiles/projectile-rock-big");

    public RockBigProjectile(Vector2 position, Vector2 direction, Engine.Controls engineControls, Callback projectileCallback) {
        super(position, direction, DIAMETER, SPEED, engineControls, projectileCallback);
    }

    @Override
    public void create() {
        decal = engineControls.createDecal(position, diameter, diameter, texture);
        // Runs only after decal has been assigned on the line above.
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
        // Same sound and volume as RockSmallProjectile.
        SoundData.playSound("rock-destroy", .35f);

    }

    @Override
    public void onRemove() {
        // Particle size 1, twice the size RockSmallProjectile uses.
        engineControls.addEntity(Particle.ROCK_DESTROY.get(position, 1, engineControls));
    }
}
