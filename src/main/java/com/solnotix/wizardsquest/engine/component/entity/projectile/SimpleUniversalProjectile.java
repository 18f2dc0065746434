/*
 * Builds a decal projectile whose look and effects come from constructor data rather than from a
 * subclass. It cuts one row of frames from the named texture and cycles through them by
 * animationStep. Arrival and removal are forwarded to an optional callback along with this
 * projectile's position, diameter and engine controls. SimpleProjectile supplies this data for
 * each type.
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class SimpleUniversalProjectile extends DecalProjectile {

    /**
     * Stateless hooks: the projectile passes its own state on every call, so one instance can
     * serve many projectiles.
     */
    public interface UniversalProjectileCallback {
        void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls);
        void onRemove(Vector2 position, float diameter, Engine.Controls engineControls);
    }

    protected ManagedRegion[] textures;
    private int textureSwapTime;
    private UniversalProjectileCallback callback;

    public SimpleUniversalProjectile(Vector2 position, Vector2 targetPosition, float speed, float diameter, Engine.Controls engineControls, Projectile.Callback projectileCallback, String textureName, int textureSizeX, int textureSizeY, int textureCount, int textureSwapTime, UniversalProjectileCallback callback) {
        super(position, targetPosition, diameter, speed, engineControls, projectileCallback);

        textures = Animation.cutRow(textureName, 0, textureSizeX + 1, textureSizeY, textureCount);
        this.textureSwapTime = textureSwapTime;
        this.callback = callback;
    }

    @Override
    protected void onProjectileArrived() {
        // With a null callback, arrival and removal have no side effects.
        if (callback != null) {
            callback.onProjectileArrived(position, diameter, engineControls);
        }
    }

    @Override
    public void create() {
        decal = engineControls.createDecal(position, diameter, diameter, textures[0]);
    }

    @Override
    public Decal getDecal() {
        // Frame index is (animationStep / textureSwapTime) % textures.length. With swap time 5 and
        // three frames, step 14 gives 14 / 5 = 2, frame 2, and step 15 wraps to frame 0. A swap
        // time of 0 would throw.
        decal.setTextureRegion(textures[(animationStep / textureSwapTime) % textures.length]);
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

    @Override
    public void onRemove() {
        if (callback != null) {
            callback.onRemove(position, diameter, engineControls);
        }
    }
}
