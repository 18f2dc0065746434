/*
 * Draws a frost bolt as a decal with a separate frame row for each direction. DecalProjectile
 * moves it; this class only sets up and updates the visuals. create() must run before getDecal(),
 * because getDecal writes to the decal that create() assigns. Each getDecal() call turns the
 * vector to the target into a row index, turns animationStep into one of three frames, and moves
 * the decal to the current position.
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class ProjectileSpellFrostBolt extends DecalProjectile {

    public static final float DIAMETER = 0.75f;
    public static final float SPEED = 0.3f / 3.6f;

    /**
     * Static and loaded once for all frost bolts, so all instances share the same regions.
     */
    protected static ManagedRegion[][] texture = Animation.cutAnimation4way("projectiles/projectile-spell-frostbolt", 0, 13, 13, 3);

    public ProjectileSpellFrostBolt(Vector2 position, Vector2 targetPosition, Engine.Controls engineControls, Projectile.Callback projectileCallback) {
        this(position, targetPosition, SPEED, engineControls, projectileCallback);
    }

    public ProjectileSpellFrostBolt(Vector2 position, Vector2 targetPosition, float speed, Engine.Controls engineControls, Projectile.Callback projectileCallback) {
        super(position, targetPosition, DIAMETER, speed, engineControls, projectileCallback);
    }

    @Override
    public void create() {
        decal = engineControls.createDecal(position, diameter, diameter, texture[0][0]);
    }

    @Override
    public void onRemove() {

    }

    @Override
    protected void onProjectileArrived() {
    }

    @Override
    public Decal getDecal() {
        // tmp is reused as scratch space for the direction toward the target, which avoids
        // allocating a vector each frame.
        tmp.set(targetPosition).sub(position);
        int directionIndex = Animation.getDirectionIndex(tmp);
        // Frame index is (animationStep / 5) % 3; step 9 gives 9 / 5 = 1, frame 1.
        decal.setTextureRegion(texture[directionIndex][(animationStep / 5) % 3]);
        // The 2D y goes to the decal's z axis while its height is left as it was.
        decal.setPosition(position.x, decal.getY(), position.y);
        return decal;
    }

    @Override
    public void debugRender() {
        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        DrawableData.shapeRenderer.setColor(1, 0, 0, 1);
        DrawableData.shapeRenderer.rect(position.x - diameter / 2, position.y - diameter / 2, diameter, diameter);
        DrawableData.shapeRenderer.end();
    }
}
