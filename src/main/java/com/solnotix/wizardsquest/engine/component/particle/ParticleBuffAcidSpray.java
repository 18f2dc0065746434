/*
 * Shows a looping three-frame acid spray buff effect at a position until other code calls
 * setForRemoval, advancing one frame every five ticks. Like the bolas particle it has no lifetime,
 * and create must run before getDecal.
 */
package com.solnotix.wizardsquest.engine.component.particle;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class ParticleBuffAcidSpray extends Entity {

    protected ManagedRegion[] texture;
    protected Decal decal;
    protected float diameter;
    protected int life;
    protected Vector2 position;
    protected boolean remove = false;

    public ParticleBuffAcidSpray(Vector2 position, float diameter, Engine.Controls engineControls) {
        super(engineControls);
        this.texture = Animation.cutRow("particles/particle-acid-spray-buff", 0, 17, 16, 3);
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
        // The modulus 3 is tied to the three frames cut in the constructor. Ticks 0-4 show frame
        // 0, 5-9 show frame 1 and 10-14 show frame 2, and the cycle then repeats every 15 ticks.
        decal.setTextureRegion(texture[(life / 5) % 3]);
        decal.setPosition(position.x, decal.getY(), position.y + 0.0095f);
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
