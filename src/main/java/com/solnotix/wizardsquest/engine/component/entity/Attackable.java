/*
 * Keeps an entity's health, team, position and buffs, and runs its buffs each tick. getHit passes
 * damage through every active buff, takes it from health and reports it back to the buffs. A
 * killing hit from a Hero, Knight, Cleric or Mage tracks an analytics event and spawns experience
 * orbs. Buffs are stored one per class, and an ended buff stays in the map as a null value, so
 * every loop over buffs skips nulls.
 */
package com.solnotix.wizardsquest.engine.component.entity;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Interactable;
import com.solnotix.wizardsquest.engine.component.entity.loot.Loot;
import com.solnotix.wizardsquest.engine.component.entity.units.battlegrounds.Cleric;
import com.solnotix.wizardsquest.engine.component.entity.units.battlegrounds.Knight;
import com.solnotix.wizardsquest.engine.component.entity.units.battlegrounds.Mage;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.spell.buff.Buff;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents an entity that can be attacked, has a team and life.
 */
public abstract class Attackable extends Entity implements Interactable {

	
	public static final int DEBRIS_TEAM = 0;
	protected static Vector2 tmp2 = new Vector2();
	/**
	 * Scratch vectors shared by all instances and overwritten on each getClosestIntersection call:
	 * slots 0-2 hold a triangle and slot 3 a second hit.
	 */
	protected static Vector3[] tmp3 = new Vector3[] {new Vector3(), new Vector3(),new Vector3(), new Vector3()};
	
	protected Vector2 position;
	protected Vector2 size;
	protected int team;
	protected int maxHealth;
	protected int health;
	protected Loot loot;
	protected boolean highlighted = false;
	protected Decal decal;
	/**
	 * Keyed by the buff's concrete class, so at most one buff of each class is held, and a null
	 * value marks one that has ended.
	 */
	protected HashMap<Class<? extends Buff>, Buff> buffs;
	
	/**
	 * Constructor.
	 * 
	 * @param position
	 * @param size
	 * @param team
	 * @param maxHealth
	 * @param loot
	 * @param cont
	 */
	public Attackable(Vector2 position, Vector2 size, int team, int maxHealth, Loot loot,
			Engine.Controls cont) {
		super(cont);
		this.position = position;
		this.size = size;
		this.team = team;
		this.maxHealth = maxHealth;
		this.health = maxHealth;
		this.loot = loot;
		
		buffs = new HashMap<>();
	}
	
	@Override
	public void tick() {

		// Ended buffs are nulled through the entry rather than removed from the map, which keeps
		// the map's keys unchanged while it is being iterated.
		for (Map.Entry<Class<? extends Buff>, Buff> entry : buffs.entrySet()) {
			if(entry.getValue() != null){
				entry.getValue().tick();
				if(entry.getValue().remove()){
					entry.getValue().onRemove();
					entry.setValue(null);
				}
			}
		}
		
	}
	
	/**
	 * @return the position
	 */
	@Override
	public Vector2 getPosition() {
		return position;
	}

	/**
	 * @return the size
	 */
	public Vector2 getSize() {
		return size;
	}
	
	public int getTeam() {
		return team;
	}
	
	/**
	 * @param damage
	 * @return real damage dealt
	 */
	public int getHit(int damage, boolean ignitable, Attackable from) {
		if (damage < 0)
			return 0;

		// True when the entity is alive before this hit, so the reward below happens only on the
		// hit that kills it.
		boolean deathAtStart = !isDead();
		
		//lower damage by damage absorb
		for (Buff buff : buffs.values()) {
			if(buff != null)
				damage = buff.absorbDamage(this, from, damage);
		}
		if(damage > 0){
			// Health stops at zero, but the return value is the damage after absorption, so 15
			// damage against 10 health returns 15.
			if (health <= damage) {
				health = 0;
			} else
				health -= damage;

			//notify buffs real damage dealt
			for (Buff buff : buffs.values()) {
				if(buff != null)
					buff.damageTaken(damage);
			}
			
			//track stats
			if(deathAtStart && isDead() && from != null && (
					from instanceof Hero ||
					from instanceof Knight ||
					from instanceof Cleric ||
					from instanceof Mage)){
				GoogleAnalyticsHandler.getClient().trackEvent(
						"Experience", getClass().getSimpleName(), getName(),
						getRewardExperience());
				
				// With the base reward of 0, createOrbs spawns no orbs, though the event above is
				// still tracked.
				ExperienceOrb.createOrbs(engineControls, this, position, 5, getRewardExperience());
			}
			return damage;
		}else
			return 0;
	}


	/**
	 * Called when health is wasted.
	 */
	protected abstract void onDeath();

	@Override
	public void onRemove() {
		// onDeath runs before the buffs are cleared, so it still sees them.
		onDeath();
		
		for (Map.Entry<Class<? extends Buff>, Buff> entry : buffs.entrySet()) {
			if(entry.getValue() != null){
				entry.getValue().onRemove();
				entry.setValue(null);
			}
		}
	}

	public boolean isDead() {
		return health <= 0;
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

	@Override
	public boolean getClosestIntersection(Ray ray, Vector3 output) {
		decal.setPosition(position.x, decal.getY(), position.y);
		boolean intersected = false;
		
		//first intersect with nearer quad of the decal
		float[] vertices = decal.getVertices();
		// Each decal vertex takes six floats with x, y, z first, so vertex i starts at index i*6,
		// and vertices 0-2 form the first triangle.
		for (int i = 0; i < 3; i++)
			tmp3[i].set(vertices[i * 6],vertices[i
				* 6 + 1],vertices[i * 6 + 2]);
		intersected = Intersector.intersectRayTriangle(ray, tmp3[0], tmp3[1], tmp3[2], output);
		
		//then check opposite side, correct intersection (up/down)
		for (int i = 1; i < 4; i++)
			tmp3[i-1].set(vertices[i * 6],vertices[i
				* 6 + 1],vertices[i * 6 + 2]);
		// Vertices 1-3 form the second triangle. If the first missed, this one decides the result;
		// otherwise the hit nearer the ray origin is kept.
		if(!intersected)
			intersected = Intersector.intersectRayTriangle(ray, tmp3[0], tmp3[1], tmp3[2], output);
			
		else if(Intersector.intersectRayTriangle(ray, tmp3[0], tmp3[1], tmp3[2], tmp3[3])){
			if(tmp3[3].dst(ray.origin) < output.dst(ray.origin))
				output.set(tmp3[3]);
		}
			
		return intersected;
	}

	@Override
	public float getPercentualHealth() {
		// For example, 25 of 100 gives 0.25.
		return (float) health / maxHealth;
	}
	
	/**
	 * Adds a buff to the character. If already present, depending on its
	 * refreshable status it is refreshed or replaced with the newer one.
	 * 
	 * @param buff
	 */
	public void addBuff(Buff buff) {
		// If a live buff of the same class is refreshable, it is refreshed and the new instance is
		// dropped. Otherwise the live old buff gets onRemove and the new one replaces it.
		if (buff != null)
			if(buffs.containsKey(buff.getClass())){
				if(buffs.get(buff.getClass()) != null && 
						buffs.get(buff.getClass()).isRefreshable())
					buffs.get(buff.getClass()).refresh();
				else{
					if(buffs.get(buff.getClass()) != null)
						buffs.get(buff.getClass()).onRemove();
					buffs.put(buff.getClass(), buff);
				}
					
			}else
				buffs.put(buff.getClass(), buff);
	}

	public boolean hasBuff(Class<? extends Buff> class1) {
		// A key with a null value is a buff that has ended.
		return buffs.containsKey(class1) && buffs.get(class1) != null;
	}
	
	/**
	 * @return the buffs
	 */
	public HashMap<Class<? extends Buff>, Buff> getBuffs() {
		return buffs;
	}
	
	public float getPercentualModifier(Buff.Stat stat) {
		// The modifiers of all buffs add up, so +0.2 and -0.1 give 0.1.
		float modifier = 0;

		for (Buff buff : buffs.values()) {
			if(buff != null)
				modifier += buff.getPercentualModifier(stat);
		}

		return modifier;
	}

	public boolean canMove() {
		for (Buff buff : buffs.values()) {
			if(buff != null && !buff.canMove())
				return false;
		}
			
		return true;
	}

	/**
	 * @param amount
	 */
	public void changeHealth(int amount) {
		// A dead entity is not revived, and the result is clamped to 0..maxHealth, so 90 + 25 with
		// a maximum of 100 gives 100. Reaching 0 here spawns no orbs.
		if(!isDead()){
			health += amount;
			if(health > maxHealth)
				health = maxHealth;
			if(health < 0)
				health = 0;
		}
	}

	/**
	 * @return the health
	 */
	public int getHealth() {
		return health;
	}

	/**
	 * @return the maxHealth
	 */
	public int getMaxHealth() {
		return maxHealth;
	}

	public void addItemToLoot(Item item) {
		loot.addItem(item);
	}

	public void setLoot(Loot loot) {
		this.loot = loot;
	}
	
	public int getRewardExperience() {
		return 0;
	}


}
