/*
 * Base for interactable entities that stay on one map tile. create builds the decal through the
 * subclass's createDecal and marks the tile under position as unwalkable debris, and onRemove
 * makes that tile walkable again. Picking goes through getClosestIntersection, which tests a ray
 * against the two triangles of the decal quad. Highlight state is a plain flag that highlight and
 * dehighlight toggle.
 */
package com.solnotix.wizardsquest.engine.component.entity.interactable;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;

public abstract class StaticInteractable extends Entity implements Interactable {

	protected Vector2 position = null;
	protected Vector2 size = null;
	protected Decal decal = null;
	protected boolean highlighted = false;

	public StaticInteractable(Vector2 pPosition, Vector2 size, Engine.Controls engineControls) {
		super(engineControls);
		position = pPosition;
		this.size = size;
	}

	@Override
	public void create() {
		decal = createDecal();
		// The entity's x,y position serves as the collision-map coordinate, so the tile it sits on
		// blocks movement from creation onward.
		engineControls.getCollisionMap().setWalkable(position.x, position.y, false);
		engineControls.getCollisionMap().setDebris(position.x, position.y, true);
	}

	public abstract Decal createDecal();

	@Override
	public Decal getDecal() {
		return decal;
	}

	@Override
	public void tick() {
	}

	@Override
	public float getPercentualHealth() {
		return 0;
	}

	@Override
	public boolean remove() {
		return false;
	}

	@Override
	public Vector2 getPosition() {
		return position;
	}

	@Override
	public void debugRender() {
		DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		DrawableData.shapeRenderer.setColor(1, 1, 0, 1);
		// Position is the centre of the footprint, so the outline starts half the size left and
		// below; e.g. position (4,4) with size (1,2) draws a 1 by 2 rect whose corner is at
		// (3.5,3).
		DrawableData.shapeRenderer.rect(position.x - size.x / 2, position.y - size.y / 2, size.x, size.y);
		DrawableData.shapeRenderer.setColor(1, 1, 1, 1);
		DrawableData.shapeRenderer.end();
	}

	@Override
	public void onRemove() {
		// Only walkability is reset here; the debris flag set in create is not touched.
		engineControls.getCollisionMap().setWalkable(position.x, position.y, true);
	}

	/**
	 * Static scratch vectors shared by every instance: slots 0-2 hold a triangle and slot 3 the
	 * second hit point, so their contents only mean something during one call.
	 */
	protected static Vector3[] tmp3 = new Vector3[] { new Vector3(), new Vector3(), new Vector3(), new Vector3() };

	@Override
	public void renderHighlight() {
		
	}

	@Override
	public boolean getClosestIntersection(Ray x, Vector3 globalIntersection) {
		// The decal is moved to the entity's map position before its vertices are read, with map y
		// becoming world z and the height kept. This makes the tested triangles match where the
		// entity stands.
		decal.setPosition(position.x, decal.getY(), position.y);
		float[] vertices = decal.getVertices();

		// first triangle of the decal quad: vertices 0, 1, 2
		for (int i = 0; i < 3; i++) {
			// Each decal vertex spans 6 floats with position first, so the x,y,z of vertex i start
			// at 6*i.
			int index = 6 * i;
			tmp3[i].set(vertices[index], vertices[index + 1], vertices[index + 2]);
		}

		boolean intersects = Intersector.intersectRayTriangle(x, tmp3[0], tmp3[1], tmp3[2], globalIntersection);

		// second triangle of the decal quad: vertices 1, 2, 3
		for (int i = 1; i < 4; i++) {
			int index = 6 * i;
			tmp3[i - 1].set(vertices[index], vertices[index + 1], vertices[index + 2]);
		}

		if (!intersects) {
			intersects = Intersector.intersectRayTriangle(x, tmp3[0], tmp3[1], tmp3[2], globalIntersection);
		} else {
			// When both triangles are hit, the second hit goes into scratch slot 3. It replaces
			// the first only if it is nearer the ray origin, so globalIntersection ends at the
			// closest point.
			if (Intersector.intersectRayTriangle(x, tmp3[0], tmp3[1], tmp3[2], tmp3[3])) {
				if (tmp3[3].dst(x.origin) < globalIntersection.dst(x.origin)) {
					globalIntersection.set(tmp3[3]);
				}
			}
		}

		return intersects;
	}

	@Override
	public void highlight() {
		highlighted = true;
	}

	@Override
	public void dehighlight() {
		highlighted = false;
	}

	@Override
	public boolean isHighlighted() {
		return highlighted;
	}

}
