/*
 * Configurable animated particle. The caller gives the sprite sheet, the frame count and size, the
 * lifetime in ticks, the ticks per frame and offsets from a ground position. The constructor cuts
 * the frames, create builds the decal from frame 0, and each getDecal selects a frame and
 * re-places the decal. The particle is removed when its tick count reaches lifeLength.
 */
package com.solnotix.wizardsquest.engine.component.particle;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class UniversalParticle extends Entity {

	protected Decal decal;
	protected int life = 0;
	protected Vector2 position;
	protected float diameter;
	protected ManagedRegion texture[];
	protected int lifeLength;
	protected int textureSwapStep;
	protected float offsetX;
	protected float offsetY;
	protected float offsetHeight;

	public UniversalParticle(Vector2 position,
							 float diameter,
							 Engine.Controls engineControls,
							 String textureName,
							 int lastCoord,
							 int textureWidth,
							 int textureHeight,
							 int lifeLength,
							 int textureSwapStep,
							 float offsetX,
							 float offsetY,
							 float offsetHeight) {
		super(engineControls);
		this.position = position;
		this.diameter = diameter;
		// lastCoord is the last frame index, so lastCoord+1 goes to cutRow.
		this.texture = Animation.cutRow(textureName, 0, lastCoord+1, textureWidth, textureHeight);
		this.lifeLength = lifeLength;
		this.textureSwapStep = textureSwapStep;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.offsetHeight = offsetHeight;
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
		// A textureSwapStep of 0 makes this division throw ArithmeticException. With a step of 4
		// and 3 frames, life 13 gives 13/4 = 3, which wraps to 0.
		this.decal.setTextureRegion(this.texture[(life/textureSwapStep)%this.texture.length]);
		// offsetX shifts world x and offsetY shifts world z, the ground y. The height stays as
		// created, and the position vector is read on every call.
		this.decal.setPosition(position.x + offsetX, this.decal.getY(), position.y + offsetY);
		return this.decal;
	}

	@Override
	public void onRemove() {

	}

	@Override
	public boolean remove() {
		// The life counter starts at 0 and is counted against lifeLength, so the particle lasts
		// lifeLength ticks.
		return this.life >= lifeLength;
	}

}
