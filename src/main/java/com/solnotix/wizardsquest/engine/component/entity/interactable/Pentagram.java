/*
 * Floor decoration: a 1.5 by 1.5 flat decal showing the pentagram region, which never asks to be
 * removed and does nothing each tick. create must run before getDecal, because the decal field is
 * only assigned there.
 */
package com.solnotix.wizardsquest.engine.component.entity.interactable;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;

public class Pentagram extends Entity {
	protected Vector2 position;
	protected Vector2 size;
	protected Decal decal;

	public Pentagram(Vector2 position, Engine.Controls engineControls) {
		super(engineControls);
		this.position = position;
		this.size = new Vector2(1.5f, 1.5f);
	}

	@Override
	public void create() {
		decal = engineControls.createFlatDecal(position, size.x, size.y, 0.01f, DrawableData.findTextureRegion("entities/pentagram"));
	}

	@Override
	public boolean remove() {
		return false;
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void tick() {
	}

	@Override
	public Decal getDecal() {
		// The region is looked up again on every call, so the decal follows whatever DrawableData
		// currently holds under that name.
		decal.setTextureRegion(DrawableData.findTextureRegion("entities/pentagram"));
		return decal;
	}

	@Override
	public void debugRender() {
		DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		DrawableData.shapeRenderer.setColor(1f, 1f, 0f, 1f);
		// The outline is centred on position: at (4, 6) it spans 3.25 to 4.75 on x and 5.25 to
		// 6.75 on y.
		DrawableData.shapeRenderer.rect(position.x - size.x / 2, position.y - size.y / 2, size.x, size.y);
		DrawableData.shapeRenderer.setColor(1f, 1f, 1f, 1f);
		DrawableData.shapeRenderer.end();
	}
}
