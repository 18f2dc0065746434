/*
 * A piece of breakable level scenery whose size, health, texture, name and loot all come from its
 * DebrisType. create() builds a horizontally flipped sprite and claims its tile in the collision
 * map. When the object dies, onDeath drops loot. On removal, the tile is freed, a destroy particle
 * is spawned and a smash sound plays. Types with attackable false absorb every hit and are skipped
 * by ray intersection.
 */
package com.solnotix.wizardsquest.engine.component.level;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class Debris extends Attackable {

	protected DebrisType type;
	
	public Debris(Vector2 position, DebrisType type, Engine.Controls engineControls) {
		super(position, new Vector2(type.sizeX, type.sizeY), 0, type.health, type.getLoot(), engineControls);
		this.type = type;
	}
	
	public void create() {
		ManagedRegion region = new ManagedRegion(type.textureName, type.texBeginX, type.texBeginY, type.texSizeX, type.texSizeY);
		region.flip(true, false);
		decal = engineControls.createDecal(position, size.x, size.y, region);
		// Marks the tile as blocked and as debris; onRemove restores walkability and clears the
		// debris flag.
		engineControls.getCollisionMap().setWalkable(position.x, position.y, false);
		engineControls.getCollisionMap().setDebris(position.x, position.y, true);
	}

	/**
	 * Non-attackable types return 0 without passing the hit on to Attackable, so their health
	 * never drops.
	 */
	public int getHit(int hit, boolean crit, Attackable attacker) {
		if(type.attackable) {
			return super.getHit(hit, crit, attacker);
		} else return 0;
	}

	protected void onDeath() {
		// Passes the persisted hero level to the loot, not any value taken from the attacker.
		loot.onDeath(engineControls, position, engineControls.getPersistedHeroLevel());
	}
	
	public Decal getDecal() {
		return decal;
	}
	
	public void renderHighlight() {
	}

	public void debugRender() {
		DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		DrawableData.shapeRenderer.setColor(1, 1, 0, 1);
		// Draws a yellow outline centred on position; for example, position (5, 5) with size (1,
		// 1) gives a rect starting at (4.5, 4.5). The colour is then reset to white for later
		// drawing.
		DrawableData.shapeRenderer.rect(position.x - size.x / 2, position.y - size.y / 2, size.x, size.y);
		DrawableData.shapeRenderer.setColor(1, 1, 1, 1);
		DrawableData.shapeRenderer.end();
	}
	
	public void tick() {
	}
	public void interact() {
	}
	@Override
	public boolean remove() {
		return isDead();
	}
	@Override
	public void onRemove() {
		super.onRemove();
		engineControls.getCollisionMap().setWalkable(position.x, position.y, true);		
		engineControls.getCollisionMap().setDebris(position.x, position.y, false);
		engineControls.addEntity(Particle.DEBRIS_DESTROY.get(position, 0.8f, engineControls));
		SoundData.playSound("debris-smash", 0.3f);
	}
	
	@Override
	public boolean getClosestIntersection(Ray ray, Vector3 closestHit) {
		// Short-circuits, so non-attackable debris is never tested by Attackable and cannot be hit
		// by a ray pick.
		return type.attackable && super.getClosestIntersection(ray, closestHit);
	}
	
	@Override
	public String getName() {
		return type.debrisName;
	}
}
