/*
 * Mummy hands projectile that flies straight with Projectile movement and animates three frames
 * per direction. Speed can be given or defaults to SPEED. It spawns nothing on removal and does
 * nothing extra on arrival, and it draws the same red debug square as its parent.
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class ProjectileMummyTangledHands extends DecalProjectile {

    /**
     * Larger than the arrows, so it also needs to be within 0.375 of the target to count as
     * arrived.
     */
    public static final float DIAMETER = 0.75f;
    /**
     * About 0.083 map units per tick.
     */
    public static final float SPEED = 2f / 24f;
    
    /**
     * Indexed first by direction and then by animation frame.
     */
    protected static ManagedRegion[][] texture = Animation.cutAnimation4way("projectiles/projectile-mummy", 0, 17, 17, 3);

    public ProjectileMummyTangledHands(Vector2 targetPos, Vector2 startPosition, Engine.Controls engineControls, Callback callback) {
        // Uses the default SPEED.
        this(targetPos, startPosition, SPEED, engineControls, callback);
    }
    
    /**
     * Allows a custom speed while keeping the fixed diameter.
     */
    public ProjectileMummyTangledHands(Vector2 targetPos, Vector2 startPosition, float speed, Engine.Controls engineControls, Callback callback) {
        super(targetPos, startPosition, DIAMETER, speed, engineControls, callback);
    }

    @Override
    protected void onProjectileArrived() {
        
    }

    @Override
    public void create() {
        // Starts on the first frame of direction 0 until getDecal() picks the real direction.
        decal = engineControls.createDecal(position, diameter, diameter, texture[0][0]);
    }

    @Override
    public Decal getDecal() {
        tmp.set(targetPosition).sub(position);
        int index = Animation.getDirectionIndex(tmp);
        // Each of the 3 frames shows for 5 ticks: steps 0 to 4 frame 0, 5 to 9 frame 1, 10 to 14
        // frame 2, then step 15 returns to frame 0.
        decal.setTextureRegion(texture[index][(animationStep / 5) % 3]);
        decal.setPosition(position.x, decal.getY(), position.y);
        return decal;
    }

    @Override
    public void onRemove() {

    }
    
    @Override
    public void debugRender() {
        // Red outline with side diameter centred on the position, the same square DecalProjectile
        // draws.
        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        DrawableData.shapeRenderer.setColor(1, 0, 0, 1f);
        DrawableData.shapeRenderer.rect(
                position.x-diameter/2, 
                position.y -diameter/2, 
                diameter,
                diameter
        );
        DrawableData.shapeRenderer.end();
    }
}
