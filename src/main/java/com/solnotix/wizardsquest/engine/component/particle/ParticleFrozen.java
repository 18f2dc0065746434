/*
 * Shows the frozen-effect animation as a decal at a ground position until setForRemoval is called.
 * Ticks advance the frame counter, and getDecal selects the frame and follows the position vector.
 * getDecal depends on create having built the decal.
 */
package com.solnotix.wizardsquest.engine.component.particle;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class ParticleFrozen extends Entity {

	protected Decal decal;
	protected boolean remove = false;
	protected ManagedRegion texture[] = Animation.cutRow("particles/particle-frozen", 0, 16+1, 16, 0+1);
	protected int life = 0;
	protected Vector2 position;
	protected float diameter;


	public ParticleFrozen(Vector2 position, float diameter, Engine.Controls engineControls) {
		super(engineControls);
		this.position = position;
		this.diameter = diameter;
	}

	@Override
	public void create() {
		this.decal = engineControls.createDecal(position, diameter, diameter, texture[0]);
	}

	@Override
	public void tick() {
		life++;
	}

	@Override
	public Decal getDecal() {
		// Each frame lasts 5 ticks and the index wraps at the frame count, so life 12 selects
		// frame 12/5 = 2 modulo the length.
		this.decal.setTextureRegion(this.texture[(life/5)%this.texture.length]);
		// Reading the stored vector on each call lets the effect track the frozen target. The
		// height is left as created.
		this.decal.setPosition(position.x, this.decal.getY(), position.y + 0.0093f);
		return this.decal;
	}

	@Override
	public void onRemove() {

	}

	@Override
	public boolean remove() {
		return this.remove;
	}

	public void setForRemoval(){
		this.remove = true;
	}

}
