/*
 * Lightning beam between two points, built on RayParticle. Three 32x16 frames are cut down the
 * "chain-lightning" texture. A random starting frame gives each beam its own phase. RayParticle
 * picks the frames by tick count and stretches them from the start point to the end point.
 */
package com.solnotix.wizardsquest.engine.component.particle;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;

public class ParticleLightningRay extends RayParticle {

	private static final int TEXTURE_WIDTH = 32;
	private static final int TEXTURE_HEIGHT = 16;

	protected TextureRegion[] textures;
	private int startingTexture;


	public ParticleLightningRay(Vector2 positionStart, Vector2 positionEnd, int lifeLength, Engine.Controls engineControls) {
		// The thickness and repeat coefficient are both 0.75.
		super(positionStart, positionEnd, 0.75f, 0.75f, lifeLength, engineControls);

		this.textures = new TextureRegion[3];
		this.textures[0] = new TextureRegion(DrawableData.getTexture("chain-lightning"), 0, 0, 32, 16);
		this.textures[1] = new TextureRegion(DrawableData.getTexture("chain-lightning"), 0, 16, 32, 16);
		this.textures[2] = new TextureRegion(DrawableData.getTexture("chain-lightning"), 0, 32, 32, 16);

		// The inclusive bound gives a start frame of 0, 1 or 2.
		this.startingTexture = MathUtils.random(2);
	}

	@Override
	public int getTexturesSize() {
		return this.textures.length;
	}

	@Override
	public TextureRegion getTextureRegion(int i) {
		// The index is offset by the start frame and wrapped by 3: with start 1, index 2 gives 0.
		// The texture is reassigned from DrawableData first, so the region draws the current
		// lookup result.
		this.textures[(i + this.startingTexture) % this.textures.length].setTexture(DrawableData.getTexture("chain-lightning"));
		return this.textures[(i + this.startingTexture) % this.textures.length];
	}

	@Override
	public int getTextureWidth() {
		return TEXTURE_WIDTH;
	}

	@Override
	public int getTextureHeight() {
		return TEXTURE_HEIGHT;
	}

	@Override
	public int getTextureSwapTime() {
		// Ten ticks per frame before getDecal moves to the next index.
		return 10;
	}

}
