/*
 * Draws a looping shield animation as a decal at a ground position until setForRemoval is called.
 * tick advances a frame counter, and each getDecal call picks the frame from it and moves the
 * decal. create must run before getDecal, because it builds the decal.
 */
package com.solnotix.wizardsquest.engine.component.particle;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class ParticleBuffShield extends Entity {

	protected Decal decal;
	protected boolean remove = false;
	protected ManagedRegion texture[] = Animation.cutRow("particles/particle-spell-shield", 0, 20+1, 20, 3+1);
	protected int life = 0;
	protected Vector2 position;
	protected float diameter;


	public ParticleBuffShield(Vector2 position, float diameter, Engine.Controls engineControls) {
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
		// Each frame shows for 8 ticks and the index wraps at the frame count: at life 17 the
		// index is 17/8 = 2.
		this.decal.setTextureRegion(this.texture[(life/8)%this.texture.length]);
		// The shared Vector2 is read on every call, so moving it moves the shield, while the
		// height set by createDecal is kept.
		this.decal.setPosition(position.x, this.decal.getY(), position.y + 0.0092f);
		return this.decal;
	}

	@Override
	public void onRemove() {

	}

	@Override
	public boolean remove() {
		// Lifetime never ends this particle; only setForRemoval does.
		return this.remove;
	}

	public void setForRemoval(){
		this.remove = true;
	}

}
