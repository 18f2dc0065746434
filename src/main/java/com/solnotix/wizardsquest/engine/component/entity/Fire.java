package com.solnotix.wizardsquest.engine.component.entity;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.spell.buff.BurningBuff;
import com.solnotix.wizardsquest.util.ManagedRegion;

/**
 * Represents a fire that can inflict a burning buff to entities.
 */
public class Fire extends Entity {

	public static final int LIFE_LENGTH = 600;

	protected ManagedRegion[] texture;
	protected Vector2 position;
	protected Attackable target;
	protected float diameter = 1f;
	protected int damage;
	protected boolean blue;
	protected Decal decal;
	protected int animationStep = 0;
	protected int lifeLength;
	protected int life = 0;
	protected boolean showed = true;
	
	/**
	 * Constructor of a flame.
	 * 
	 * @param position
	 * @param target
	 * @param cont
	 */
	public Fire(Vector2 position, Attackable target, int damage, boolean blue, int life, Engine.Controls cont) {
		super(cont);
		this.position = position;
		this.target = target;
		this.damage = damage;
		this.blue = blue;
		this.lifeLength = life;
		
		// animate
		texture = Animation.cutRow(
				blue ? "entities/entity-fire-blue" : "entities/entity-fire-red", 0, 17, 16, 3);
	}
	
	public Fire(Vector2 position, Attackable target, int damage, boolean blue, Engine.Controls cont) {
		this(position, target, damage, blue, 600, cont);
	}

	@Override
	public void create() {
		decal = engineControls.createDecal(position, diameter, diameter, texture[0]);
		
	}

	@Override
	public void tick() {
		if(showed){
			animationStep ++;
			
			life ++;
			
			//apply burning
			for (Attackable attackable : engineControls.getEntityManager().getAttackableEntities(position, diameter)) {
				// The team comparison uses the target's team, and the buff is applied to each
				// entity found in range that shares that team.
				if(attackable.getTeam() == target.getTeam()){
					// A new buff is built every tick, and addBuff either refreshes or replaces the
					// existing one.
					attackable.addBuff(new BurningBuff(attackable, damage, blue));
				}
			}
		}
	}

	@Override
	public Decal getDecal() {
		if(!showed)
			return null;
		
		// Each of the 3 frames is held for 5 ticks, so the animation loops every 15 ticks.
		decal.setTextureRegion(texture[animationStep / 5 % 3]);
		decal.setPosition(position.x, decal.getY(), position.y);
		return decal;
	}

	@Override
	public void onRemove() {
		
	}

	@Override
	public boolean remove() {
		// Hidden fire does not age, so it is never removed until it is shown again or
		// setForRemoval is called.
		return life >= lifeLength;
	}

	/**
	 * @param showed the showed to set
	 */
	public void setShowed(boolean showed) {
		this.showed = showed;
	}

	/**
	 * @param life the life to set
	 */
	public void setLife(int life) {
		this.life = life;
	}

	public void setForRemoval(){
		this.life = lifeLength;
	}

	/**
	 * @return the position
	 */
	public Vector2 getPosition() {
		return position;
	}
}
