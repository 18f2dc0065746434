/*
 * Moves a large rolling-fire decal toward a target and repeatedly passes its current position to a
 * damage callback. tick() runs the base update first, then counts down. The first damage pulse
 * comes after half a period and each later one after a full period. Rendering picks a direction
 * row and an animation frame from the sprite sheet on every getDecal() call.
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class ProjectileSpellRollingFire extends DecalProjectile {

    /**
     * Supplied by whoever creates the projectile; it receives the projectile's position at each
     * damage pulse.
     */
    public interface RollingFireDamager {
        void dealDamage(Vector2 entityPosition);
    }

    public static final float DIAMETER = 1.5f;
    public static final float SPEED = 0.06f / 3.6f;

    private static final int TICK_COUNT = 60;
    protected static ManagedRegion[][] texture = Animation.cutAnimation3way("projectiles/projectile-rolling-fire", 0, 25, 25, 3);

    private RollingFireDamager ticker;
    /**
     * Starting at half of TICK_COUNT makes the first pulse arrive sooner than the later ones.
     */
    private int ticksLeft = TICK_COUNT / 2;

    public ProjectileSpellRollingFire(Vector2 position, Vector2 targetPosition, float speed, Engine.Controls engineControls, Projectile.Callback projectileCallback, RollingFireDamager ticker) {
        super(position, targetPosition, DIAMETER, speed, engineControls, projectileCallback);
        this.ticker = ticker;
    }

    @Override
    public void tick() {
        super.tick();

        // Trace: ticksLeft counts down from 30 and reaches 0 on the 30th tick, where damage fires
        // and the counter resets to 60. Pulses therefore land on ticks 30, 90, 150 and so on.
        ticksLeft--;
        if (ticksLeft <= 0) {
            ticksLeft = TICK_COUNT;
            // Called with no null check, so a ticker must be supplied.
            ticker.dealDamage(position);
        }
    }

    @Override
    protected void onProjectileArrived() {
    }

    @Override
    public void create() {
        decal = engineControls.createDecal(position, diameter, diameter, texture[0][0]);
    }

    @Override
    public void onRemove() {

    }

    @Override
    public Decal getDecal() {
        tmp.set(targetPosition).sub(position);
        int directionIndex = Animation.getDirectionIndex(tmp);
        // Frame index is (animationStep / 5) % 3; step 7 gives frame 1.
        decal.setTextureRegion(texture[directionIndex][(animationStep / 5) % 3]);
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
