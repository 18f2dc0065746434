/*
 * Shows a bolas sprite as a decal at a position until other code calls setForRemoval; it has no
 * lifetime of its own. The decal is made in create and repositioned on every getDecal call.
 */
package com.solnotix.wizardsquest.engine.component.particle;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class ParticleBolas extends Entity {

    protected ManagedRegion[] texture;
    protected Decal decal;
    protected float diameter;
    protected int life;
    protected Vector2 position;
    /**
     * Stays true once set; nothing resets it.
     */
    protected boolean remove = false;

    public ParticleBolas(Vector2 position, float diameter, Engine.Controls engineControls) {
        super(engineControls);
        this.texture = Animation.cutRow("particles/particle-bolas", 0, 17, 16, 1);
        this.life = 0;
        this.position = position;
        this.diameter = diameter;
    }

    @Override
    public void create() {
        decal = engineControls.createDecal(position, diameter, diameter, texture[0]);
    }

    @Override
    public void tick() {
        life++;
    }

    @Override
    public Decal getDecal() {
        // Only one frame is cut, so (life / 5) modulo the length always picks frame 0; the formula
        // would still cycle if more frames were cut.
        decal.setTextureRegion(texture[(life / 5) % texture.length]);
        decal.setPosition(position.x, decal.getY(), position.y + 0.1091f);
        return decal;
    }

    @Override
    public boolean remove() {
        return remove;
    }

    public void setForRemoval() {
        this.remove = true;
    }

    @Override
    public void onRemove() {
    }
}
