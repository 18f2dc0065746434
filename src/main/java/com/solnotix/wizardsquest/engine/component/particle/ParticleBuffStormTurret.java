/*
 * Shows the storm-ward animation as a decal at a ground position until setForRemoval is called.
 * tick counts frames, and getDecal turns that count into a frame and re-places the decal. create
 * has to run first, because it builds the decal.
 */
package com.solnotix.wizardsquest.engine.component.particle;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class ParticleBuffStormTurret extends Entity {

	protected Decal decal;
	protected boolean remove = false;
	protected ManagedRegion texture[] = Animation.cutRow("particles/particle-storm-ward", 0, 16+1, 16, 2+1);
	protected int life = 0;
	protected Vector2 position;
	protected float diameter;


	public ParticleBuffStormTurret(Vector2 position, float diameter, Engine.Controls engineControls) {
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
		// Each frame lasts 5 ticks and the index wraps at 3, so only frames 0 to 2 are shown: life
		// 14 gives 2 and life 15 gives 0.
		this.decal.setTextureRegion(this.texture[(life/5)%3]);
		// The position vector is read on every call, so the decal follows it. The 0.0095 depth
		// offset differs from the shield's and the frozen effect's, so their decals at one spot
		// don't share a depth.
		this.decal.setPosition(position.x, this.decal.getY(), position.y + 0.0095f);
		return this.decal;
	}

	@Override
	public void onRemove() {

	}

	@Override
	public boolean remove() {
		// Only setForRemoval sets this flag; the life counter does not.
		return this.remove;
	}

	public void setForRemoval(){
		this.remove = true;
	}

}
