/*
 * A TextureRegion that remembers which DrawableData texture source it came from. It looks the
 * texture up again on every getTexture call, so drawing uses whatever texture DrawableData
 * currently holds for that source.
 */
package com.solnotix.wizardsquest.util;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;

public class ManagedRegion extends TextureRegion {
	private DrawableData.TextureSource textureSource;
	public ManagedRegion(String name, int x, int y, int width, int height) {
		super(DrawableData.findTextureRegion(name),x,y,width,height);
		textureSource = DrawableData.findTextureSource(name);
	}

	/**
	 * x and y are relative to the parent region, and the copy shares the parent's texture source.
	 */
	public ManagedRegion(ManagedRegion region, int x, int y, int width, int height) {
		super(region,x,y,width,height);
		this.textureSource = region.textureSource;
	}


	public ManagedRegion(String name) {
		super(DrawableData.findTextureRegion(name));
		textureSource = DrawableData.findTextureSource(name);
	}

	public ManagedRegion(ManagedRegion region) {
		super(region);
		this.textureSource = region.textureSource;
	}

	@Override
	public Texture getTexture() {
		return DrawableData.getTextureFor(textureSource);
	}

}
