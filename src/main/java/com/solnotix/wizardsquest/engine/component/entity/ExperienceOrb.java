/*
 * Splits a kill's experience over orbs that scatter, then home in on the player's hero and pay
 * their share on arrival. createOrbs divides the amount and adds each orb to the engine. Each tick
 * damps the velocity, pulls the orb toward the hero and lifts it over ground that can't be walked.
 * Once it has paid, remove() returns true.
 */
package com.solnotix.wizardsquest.engine.component.entity;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.util.ManagedRegion;

/**
 * Represents an experience orb that flies to the hero and rewards experience.
 */
public class ExperienceOrb extends Entity {

	/**
	 * Added each tick toward the hero. With the 5/6 damping, speed settles at 6 × 3/225 = 0.08.
	 */
	private static final float SPEED = 3f / 225f;
	private static final ManagedRegion[] textures = new ManagedRegion[] {
			new ManagedRegion("entities/experience-orb", 0, 0, 10, 10),
			new ManagedRegion("entities/experience-orb", 0, 11, 10, 10),
			new ManagedRegion("entities/experience-orb", 11, 0, 10, 10),
			new ManagedRegion("entities/experience-orb", 11, 11, 10, 10) };
	
	private Decal decal;
	private Vector2 position;
	private Vector2 velocity;
	private int textureIndex;
	private boolean delivered;
	private int experienceAmount;
	/**
	 * Height of the decal: 0.2 is ground level.
	 */
	private float posY = 0.2f;
	private Attackable from;
	
	/**
	 * Constructor.
	 * 
	 * @param cont
	 * @param position
	 * @param velocity
	 * @param experienceAmount
	 * @param from
	 */
	public ExperienceOrb(Engine.Controls cont, Vector2 position, Vector2 velocity, int experienceAmount, Attackable from) {
		super(cont);
		this.position = position;
		this.velocity = velocity;
		this.experienceAmount = experienceAmount;
		this.from = from;
		textureIndex = MathUtils.random(0, textures.length - 1);
	}

	@Override
	public void create() {
		decal = engineControls.createDecal(position, 0.3f, 0.3f,
				textures[textureIndex]);
	}

	@Override
	public void tick() {
		Hero player = engineControls.getPlayer().getHero();
		if(!player.isDead()){
			velocity.scl(5f/6f);
			
			Vector2 playerPos = player.getPosition();
			velocity.add(playerPos.cpy().sub(position).nor().scl(SPEED));
			
			boolean isFloor = true;
			float newPosY = posY;
			// When the next step is blocked and the height is 1.2 or less, the orb stays put and
			// rises by its speed. Over floor it sinks by 1/180 of its height above 0.2, so 1.1
			// becomes 1.095.
			if(!engineControls.getCollisionMap().isWalkable(position.x + velocity.x, position.y + velocity.y))
				isFloor = false;
			
			if(isFloor || newPosY > 1.2f){
				position.add(velocity);
				if(isFloor){
					if(posY > 0.2f)
						posY = posY - (posY - 0.2f) / 180f;
				}
			}else{
				posY = newPosY + velocity.len();
			}
			if(posY < 0.2f)
				posY = 0.2f;
			
			if(position.dst(playerPos) < 0.05f){
				engineControls.getPlayer().getHero()
						.rewardExperience(experienceAmount, from);
				delivered = true;
			}
		}
	}

	@Override
	public Decal getDecal() {
		decal.setPosition(position.x, posY, position.y);
		decal.setTextureRegion(textures[textureIndex]);
		return decal;
	}

	@Override
	public void onRemove() {
	}

	@Override
	public boolean remove() {
		return delivered;
	}
	
	public static void createOrbs(Engine.Controls cont, Attackable from, Vector2 position, int count, int experience){
		// The cap gives each orb at least one point, so 3 experience makes 3 orbs and 0 makes
		// none. For 17 experience over 5 orbs the shares are 5, 3, 3, 3, 3.
		if(count > experience)
			count = experience;
		
		for (int i = 0; i < count; i++) {
			int partialExp = experience / count;
			// The first orb also takes the remainder, so the shares add up to the experience.
			if(i == 0)
				partialExp += experience % count;
			
			Vector2 velocity = new Vector2(0.4f, 0);
			velocity.rotate(MathUtils.random(360f));
			// Each orb gets its own copy of the position because tick moves that position in
			// place.
			ExperienceOrb orb = new ExperienceOrb(cont, position.cpy(), velocity, partialExp, from);
			
			cont.addEntity(orb);
		}
	}
}
