/*
 * Shared base for projectiles drawn with a decal. It adds a tick counter that subclasses use to
 * choose animation frames, and draws a red debug square the size of the projectile centred on its
 * position.
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;

public abstract class DecalProjectile extends Projectile {
 
    /**
     * Created by each subclass's create(); getDecal() in the subclasses assumes it exists.
     */
    protected Decal decal;
    /**
     * Incremented once per tick, after the parent's movement.
     */
    protected int animationStep = 0;
    
    public DecalProjectile(Vector2 targetPos, Vector2 position, float diameter, float speed, Engine.Controls engineControls, Callback callback) {
        super(targetPos, position, diameter, speed, engineControls, callback);
    }

    @Override
    public void tick() {
        super.tick();
        animationStep++;
    }

    @Override
    public void debugRender() {
        // Red outline with side diameter, centred on the map position.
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
