/*
 * A pickup lying in the world that carries either an inventory item or a recipe, drawn as a small
 * bobbing 3D decal. create() builds the decal, tick() moves the bob offset, and getDecal() applies
 * the texture and the current height each time it is called. pick() raises a flag that remove()
 * reports, so the engine can drop the entity after it is collected.
 */
package com.solnotix.wizardsquest.engine.component.entity;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.crafting.Recipe;
import com.solnotix.wizardsquest.engine.player.inventory.Item;

public class PickableItem extends Entity {

	protected Vector2 position;
	protected Decal decal;
	
	protected static final float size = 0.5f;
	protected static final float originalY = 0.5f;
	/**
	 * Half-height of the bob, set to 0.1 by both constructors.
	 */
	protected float maxDeltaY;
	protected float positionDeltaY = 0;
	protected boolean adding = true;
	
	protected boolean picked = false;
	
	protected Item item = null;
	protected Recipe recipe = null;
	
	public PickableItem(Vector2 position, Recipe recipe, Engine.Controls engineControls) {
		super(engineControls);
		this.position = position;
		this.recipe = recipe;
		maxDeltaY = 0.1f;
	}
	
	public PickableItem(Vector2 position, Item item, Engine.Controls engineControls) {
		super(engineControls);
		this.position = position;
		this.item = item;
		maxDeltaY = 0.1f;
	}
	
	@Override
	public void create() {
		if(hasItem()) {
			// Item pickups show the item's own texture, and recipe pickups share one generic
			// texture; create() must run before getDecal() because decal is only assigned here.
			decal = engineControls.createDecal(position, size, size, size, item.getTexture());
		} else {
			decal = engineControls.createDecal(position, size, size, size, DrawableData.findTextureRegion("items/pickable-recipe"));
		}
	}

	@Override
	public void tick() {
		// Ping-pong bob: each tick moves 0.1/20 = 0.005. Going up from 0, the offset reaches about
		// 0.105 after 21 ticks, is clamped to 0.1 and turns back, so one full cycle takes about 80
		// ticks.
		if(positionDeltaY < -maxDeltaY) {
			adding = true;
			positionDeltaY = -maxDeltaY;
		}
		else if(positionDeltaY > maxDeltaY) {
			adding = false;
			positionDeltaY = maxDeltaY;
		}
		if(adding) {
			positionDeltaY += maxDeltaY/20;
		}
		else {
			positionDeltaY -= maxDeltaY/20;
		}
	}

	@Override
	public Decal getDecal() {
		if(hasItem()) {
			decal.setTextureRegion(item.getTexture());
		} else {
			decal.setTextureRegion(DrawableData.findTextureRegion("items/pickable-recipe"));
		}
		// The 2D position maps onto the world's x and z axes, and the height is the base 0.5 plus
		// the bob offset.
		decal.setPosition(position.x, originalY + positionDeltaY, position.y);
		return decal;
	}

	@Override
	public void debugRender() {
		DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		DrawableData.shapeRenderer.setColor(0.5f, 1, 0, 1);
		DrawableData.shapeRenderer.rect(position.x-size/2, position.y-size/2, size, size);
		DrawableData.shapeRenderer.end();
	}
	
	@Override
	public boolean remove() {
		return picked;
	}
	
	@Override
	public void onRemove() {
		//do nothing here
	}
	
	public Vector2 getPosition() {
		return position;
	}
	
	public void pick() {
		// Only sets the flag; the entity goes away when remove() is next queried.
		picked = true;
	}
	
	public boolean hasItem() {
		return item != null;
	}
	
	public Item getItem() {
		return item;
	}
	
	public Recipe getRecipe() {
		return recipe;
	}
}
