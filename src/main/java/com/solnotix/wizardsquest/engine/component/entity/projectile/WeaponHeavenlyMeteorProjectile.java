/*
 * Drops a meteor diagonally onto a target point. The start is forced to a fixed offset of (-10,
 * -10) from the target, and tick() steps it straight toward the target. getDecal() lifts the
 * sprite in proportion to the remaining distance, so it appears to fall. Within half a diameter of
 * the target it fires the callback once, and removal leaves an impact particle at the target.
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class WeaponHeavenlyMeteorProjectile extends DecalProjectile {

    /**
     * Frames are shared by all meteors, and the static block mirrors them horizontally once, when
     * the class loads.
     */
    protected static ManagedRegion[] texture = Animation.cutRow("projectiles/projectile-weapon-heavenly", 0, 25, 24, 3);
    public static final float SPEED = 1 / 7.5f;
    public static final float DIAMETER = 0.5f;
    public static final float OFFSET = -10;
    static {
        for (final ManagedRegion region : texture) {
            region.flip(true, false);
        }
    }
    /**
     * Ground-level decal height, captured by setNormalDecalY, which must run after the decal
     * exists.
     */
    protected float normalY;

    public WeaponHeavenlyMeteorProjectile(Vector2 position, Vector2 targetPosition, Engine.Controls engineControls, Callback callback) {
        super(position, targetPosition, DIAMETER, SPEED, engineControls, callback);
        // Replaces the start passed to super, so the meteor always begins 10 units back on both
        // axes; at about 0.133 per tick the 14.14-unit trip takes roughly 106 ticks.
        this.position = targetPosition.cpy().add(OFFSET, OFFSET);
    }

    public void setNormalDecalY() {
        normalY = decal.getY();
    }

    @Override
    public void tick() {
        tmp.set(targetPosition);
        tmp.sub(position);
        angle = tmp.angle();
        // A full step is taken only while farther than one step; otherwise it snaps to the target,
        // so it cannot overshoot and oscillate.
        if (tmp.len() > speed) {
            tmp.nor();
            tmp.scl(speed);
            position.add(tmp);
        } else {
            position.set(targetPosition);
        }
        animationStep++;
        if (!remove()) {
            // hit makes the callback and onProjectileArrived fire at most once, even while the
            // meteor stays on the target.
            if (targetPosition.dst(position) < diameter / 2 && !hit) {
                callback.onProjectileArrived(targetPosition);
                onProjectileArrived();
                hit = true;
            }
        }
    }

    @Override
    public void create() {
        decal = engineControls.createDecal(position, diameter, diameter, texture[0]);
        setNormalDecalY();
    }

    @Override
    public Decal getDecal() {
        // Height is normalY plus half the remaining distance (10 / 20): about 7.07 above the
        // ground at the start, and ground level on arrival.
        float y = normalY + position.dst(targetPosition) * 10 / Math.abs(OFFSET * 2);
        decal.setTextureRegion(texture[(animationStep / 5) % texture.length]);
        decal.setPosition(position.x, y, position.y);
        return decal;
    }

    @Override
    public void onRemove() {
        engineControls.addEntity(Particle.PROJECTILE_DESTROY_HEAVENLY.get(targetPosition, 1, engineControls));
    }

    @Override
    protected void onProjectileArrived() {
    }
}
