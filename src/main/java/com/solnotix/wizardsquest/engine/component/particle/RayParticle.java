/*
 * Base for beams drawn as one decal stretched between two ground points that live for a fixed
 * number of ticks. create builds the decal with frame 0. Each getDecal then picks a frame from the
 * life counter, fits the decal's width and texture span to the current distance, and turns and
 * centres it on the segment. Subclasses supply the frames, their pixel size and the ticks per
 * frame.
 */
package com.solnotix.wizardsquest.engine.component.particle;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;

public abstract class RayParticle extends Entity {

	private static final int TEXTURE_WIDTH = 16;
	private static final int TEXTURE_HEIGHT = 16;

	protected Decal decal;
	protected int life = 0;
	protected Vector2 positionStart;
	protected Vector2 positionEnd;
	protected int lifeLength;
	protected float sizeY;
	protected float textureCoef;


	public RayParticle(Vector2 positionStart, Vector2 positionEnd, float sizeY, float textureCoef, int lifeLength, Engine.Controls engineControls) {
		super(engineControls);
		this.positionStart = positionStart;
		this.positionEnd = positionEnd;
		this.lifeLength = lifeLength;
		this.sizeY = sizeY;
		this.textureCoef = textureCoef;
	}

	@Override
	public void create() {
		this.decal = engineControls.createRepeatedRayDecal(positionStart, positionEnd, this.sizeY, this.getTextureRegion(0));
	}

	@Override
	public void tick() {
		life++;
	}

	@Override
	public Decal getDecal() {
		// Frame index = (life / swap time) % frame count; with a swap time of 10 and 3 frames,
		// life 25 gives 2.
		TextureRegion textureRegion = getTextureRegion((this.life / getTextureSwapTime()) % getTexturesSize());

		// cpy keeps positionStart and positionEnd unmodified by the later scl and add.
		Vector2 direction = positionEnd.cpy().sub(positionStart);
		// The region spans length × coefficient × frame width pixels, so a 4-unit beam with 0.75
		// and 32 pixels gets 96 pixels, three frame widths along the beam. This mutates the
		// subclass's shared region.
		textureRegion.setRegionWidth((int)(direction.len() * this.textureCoef * getTextureWidth()));
		this.decal.setWidth(direction.len());
		// Vector2.angle runs counterclockwise in degrees, and it is subtracted from 360: a
		// direction of (0,1) at 90 degrees gives 270.
		float rotation = 360f - direction.angle();
		// scl changes direction itself, so it must follow both len() calls above. Half the vector
		// plus the start is the midpoint.
		Vector2 position = direction.scl(0.5f).add(positionStart);

		this.decal.setTextureRegion(textureRegion);
		this.decal.setRotation(rotation, 90, 0);
		// The beam is always centred at height 0.5, with the ground y mapped to z.
		this.decal.setPosition(position.x, 0.5f, position.y);
		return this.decal;
	}

	@Override
	public void onRemove() {

	}

	@Override
	public boolean remove() {
		// The particle is removed once life reaches lifeLength, so a length of 0 ends it at the
		// first check.
		return this.life >= lifeLength;
	}

	public abstract int getTexturesSize();

	/**
	 * getDecal passes values from 0 to getTexturesSize()-1, and create passes 0.
	 */
	public abstract TextureRegion getTextureRegion(int i);

	public abstract int getTextureWidth();

	public abstract int getTextureHeight();

	public abstract int getTextureSwapTime();

}
