/*
 * Draws one animated particle as a flat decal at a fixed height, timed by ticks. The Particle
 * constant supplies the frame sheet, swap step, lifetime and offsets. create must run before
 * getDecal, and each tick advances the frame clock. Once the lifetime is reached, the optional
 * callback receives the particle's position.
 */
package com.solnotix.wizardsquest.engine.component.particle;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class FlatParticle extends Entity {

    /**
     * Notified once from onRemove with the particle's position; the callback field may be null.
     */
    public interface Callback {
        void onRemove(Vector2 position);
    }

    protected Particle particle;
    protected Decal decal;
    protected ManagedRegion[] texture;
    protected float diameter = 1;
    protected int life = 0;
    protected float height;
    protected Vector2 position;
    protected Callback callback;

    public FlatParticle(Particle particle, Vector2 position, float diameter, float height, Engine.Controls engineControls, Callback callback) {
        super(engineControls);
        this.particle = particle;
        this.texture = Animation.cutRow(particle.getTextureName(), 0, particle.getTextureSizeX() + 1, particle.getTextureSizeY(), particle.getTextureCount());
        this.position = position;
        this.diameter = diameter;
        this.height = height;
        this.callback = callback;
    }

    @Override
    public void create() {
        decal = engineControls.createFlatDecal(position, diameter, diameter, height, texture[0]);
    }

    @Override
    public void tick() {
        life++;
    }

    @Override
    public Decal getDecal() {
        // The frame index is (life / step) % frames. With step 5 and 3 frames, ticks 0-4 show
        // frame 0, ticks 5-9 show frame 1, and ticks 10-14 show frame 2.
        decal.setTextureRegion(texture[(life / particle.getTextureSwapStep()) % texture.length]);
        // The 2D position maps to decal x and z, with the constant's offsets added; y keeps the
        // height set in create.
        decal.setPosition(position.x + particle.getOffsetX(), decal.getY(), position.y + particle.getOffsetY());
        return decal;
    }

    @Override
    public boolean remove() {
        return life >= particle.getLifeLength();
    }

    @Override
    public void onRemove() {
        if (callback != null) {
            callback.onRemove(position);
        }
    }
}
