/*
 * Acid spray that flies in an arc to its target, plays a splash sound on arrival and spawns an
 * acid particle when removed. create() builds the decal and then records its height as the arc's
 * floor. getDecal() alternates two frames and places the decal at the arc height computed by
 * ArchProjectile.tick().
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class AcidSprayProjectile extends ArchProjectile {

    public static final float DIAMETER = 0.3f;
    /**
     * Distance moved per tick, about 0.083 map units.
     */
    public static final float SPEED = 2f / 24f;
    protected static ManagedRegion[] texture = Animation.cutRow(
            "projectiles/projectile-spell-acid-spray", 0, 9, 8, 3);

    public AcidSprayProjectile(Vector2 targetPos, Vector2 startPosition, Engine.Controls engineControls,
            Callback callback) {
        super(targetPos, startPosition, DIAMETER, SPEED, engineControls, callback);
    }

    @Override
    protected void onProjectileArrived() {
        SoundData.playSound("splash", 0.25f);
    }

    @Override
    public void create() {
        decal = engineControls.createDecal(position, diameter, diameter, texture[0]);
        // Must follow decal creation because it reads the decal's height; that height becomes the
        // lowest point the arc may reach.
        setNormalDecalY();
    }

    @Override
    public Decal getDecal() {
        // Frames 0 and 1 alternate every 5 ticks: steps 0 to 4 use frame 0, 5 to 9 frame 1, 10 to
        // 14 frame 0 again.
        decal.setTextureRegion(texture[(animationStep/5) % 2]);
        decal.setPosition(position.x, currentY, position.y);
        return decal;
    }

    @Override
    public void onRemove() {
        // A copy is offset so the particle sits 0.1 further along map y without moving the
        // projectile's own position.
        engineControls.addEntity(Particle.ACID_DESTROY.get(position.cpy().add(0,0.1f), DIAMETER, engineControls));
    }

}
