/*
 * Turns its owner into a periodic shooter. Every 30th tick of a 900-tick lifetime, tick() gathers
 * attackable entities within RANGE of the owner and keeps the enemies in line of sight. It then
 * picks one at random and fires a StormTurretProjectile that deals damage on arrival. Each shot
 * carries damage/30, and damageBuffer carries the fractional part forward so it is not lost.
 * save() and load() round-trip life, damage and damageBuffer, and load() also supplies the owner
 * and controls that the no-argument constructor leaves unset.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.StormTurretProjectile;
import com.solnotix.wizardsquest.engine.component.particle.ParticleBuffStormTurret;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;

import java.util.ArrayList;
import java.util.List;

public class StormTurretBuff extends Buff {
	
	public static float RANGE = 5.0f;
	
	/**
	 * Lifetime in ticks (900). Shots are checked at life 0, 30, ..., 870, so there are at most 30
	 * per lifetime.
	 */
	private static final int lifeLenght = 30 * 30;
	
	private int life = 0;
	private int damage;
	private Attackable owner;
	private ParticleBuffStormTurret particle;
	/**
	 * Fractional damage not yet dealt; after each shot it is back in [0, 1).
	 */
	private float damageBuffer = 0.f;
	private Engine.Controls engineControls;
	
	public StormTurretBuff() {
		// for load function
	}
	
	public StormTurretBuff(Attackable owner, int damage, Engine.Controls engineControls) {
		this.owner = owner;
		this.damage = damage;
		this.engineControls = engineControls;
	}
	
	@Override
	public void tick() {
		if (!remove()) {
			// The particle is created here rather than in a constructor so that a buff rebuilt by
			// load() also gets one once owner and engineControls are set. It is created only once.
			if (particle == null) {
				particle = new ParticleBuffStormTurret(owner.getPosition(), 1.0f, engineControls);
				engineControls.addEntity(particle);
			}
			
			// This check runs before life is incremented, so the first scan happens on the very
			// first tick.
			if (life % 30 == 0) {
				// every second check enemies in the range, if any nearby shoot at them
				List<Attackable> entities = engineControls.getEntityManager().getAttackableEntities(owner.getPosition(), RANGE);
				List<Boolean> isInLoS = new ArrayList<Boolean>(); // is line of sight from owner to the entity in entities (at the same index)
				{
					Vector2 ownerPos = owner.getPosition();
					for (Attackable entity : entities) {
						isInLoS.add(BresenhamCollisionChecker.isInLineOfSight(engineControls.getCollisionMap(), ownerPos.x, ownerPos.y, entity.getPosition().x, entity.getPosition().y));
					}
				}
				
				{
					// Only enemies count, meaning entities whose team differs from the owner's and
					// that are in line of sight. Team 0 is counted as the hero.
					int enemiesHeroInLineOfSight = 0;
					int enemiesNonHeroInLineOfSight = 0;
					for (int i = 0; i < entities.size(); i++) {
						if (entities.get(i).getTeam() != owner.getTeam() && isInLoS.get(i)) {
							if (entities.get(i).getTeam() == 0) {
								enemiesHeroInLineOfSight += 1;
							} else {
								enemiesNonHeroInLineOfSight += 1;
							}
						}
					}
					
					if (enemiesHeroInLineOfSight + enemiesNonHeroInLineOfSight > 0) {
						
						// non-hero enemies are preferred over the hero
						boolean attackHero = false;
						int chosenNumber;
						// chosenNumber is an index within the chosen category only. For example,
						// with 3 non-hero enemies it is 0, 1 or 2, and the second loop fires at
						// the matching one in list order.
						if (enemiesNonHeroInLineOfSight > 0) {
							attackHero = false;
							chosenNumber = MathUtils.random.nextInt(enemiesNonHeroInLineOfSight);
						} else {
							chosenNumber = MathUtils.random.nextInt(enemiesHeroInLineOfSight);
							attackHero = true;
						}
						
						int heroCounter = 0;
						int nonHeroCounter = 0;
						
						// Applies the same filter again with a separate counter per category, so
						// the counters line up with the index drawn above. The break limits each
						// scan to one shot.
						for (int i = 0; i < entities.size(); i++) {
							if (entities.get(i).getTeam() != owner.getTeam() && isInLoS.get(i)) {
								boolean chosen;
								if (entities.get(i).getTeam() == 0) {
									chosen = (chosenNumber == heroCounter && attackHero);
									heroCounter++;
								} else {
									chosen = (chosenNumber == nonHeroCounter && !attackHero);
									nonHeroCounter++;
								}
								if (chosen) {
									// Example: damage 45 gives rawDmg 1.5. The first shot deals 1
									// and leaves 0.5 buffered; the second brings the buffer to 1.0
									// and deals 2, resetting the buffer to 0.
									final float rawDmg = damage / 30.0f;
									final int rawDmgInt = (int)rawDmg;
									damageBuffer = damageBuffer + (rawDmg - rawDmgInt);
									final int dmgTemp = rawDmgInt + (int)damageBuffer;
									damageBuffer = damageBuffer - (int)damageBuffer;
									final Attackable target = entities.get(i);
									// Damage is fixed now, at launch. A crashed projectile deals
									// nothing, and its share of the buffered fraction is already
									// spent.
									engineControls.addEntity(new StormTurretProjectile(target.getPosition(), owner.getPosition(), engineControls, new Projectile.Callback() {
										@Override
										public void onProjectileArrived(Vector2 position) {
											// Owners that are Units route the damage through
											// dealDamageTo with a SPELL source; other owners hit
											// the target directly.
											if (owner instanceof Unit) {
												((Unit)owner).dealDamageTo(dmgTemp, target, Unit.DamageSource.SPELL, true, 0.067f);
											} else {
												target.getHit(dmgTemp, false, owner);
											}
										}
										@Override
										public void onProjectileCrashed(Vector2 position) {}
									}));
									break;
								}
							}
						}
					}
				}
			}
		}
		// Counts every tick, including after expiry, so remove() stays true.
		life += 1;
	}

	@Override
	public boolean remove() {
		return life >= lifeLenght;
	}

	@Override
	public void onRemove() {
		// The particle is still null if the buff never ticked while live.
		if (particle != null) {
			particle.setForRemoval();
		}
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.findTextureRegion("to-do");
	}

	@Override
	public void refresh() {
		life = 0;
	}

	/**
	 * Fraction of the lifetime elapsed: 0 at the start and 1 at expiry.
	 */
	@Override
	public float getPercentualDone() {
		return life / (float)lifeLenght;
	}

	@Override
	public float getPercentualModifier(Stat stat) {
		return 0;
	}
	
	@Override
	public PersistentBuff save() {
		PersistentBuff pb = new PersistentBuff();
		pb.buffClassName = this.getClass().getName();
		pb.data.put("life", Integer.toString(life));
		pb.data.put("damage", Integer.toString(damage));
		pb.data.put("damageBuffer", Float.toString(damageBuffer));
		return pb;
	}
	
	@Override
	public void load(PersistentBuff data, Attackable owner, Engine.Controls controls) {
		// life and damage must be present, since Integer.parseInt throws on the null a missing key
		// yields. A missing damageBuffer leaves it at 0.
		this.life = Integer.parseInt(data.data.get("life"));
		this.damage = Integer.parseInt(data.data.get("damage"));
		if (data.data.containsKey("damageBuffer")) {
			this.damageBuffer = Float.parseFloat(data.data.get("damageBuffer"));
		}
		this.engineControls = controls;
		this.owner = owner;
	}
	
	@Override
	public boolean isRefreshable() {
		return false;
	}
	
	@Override
	public void damageTaken(int damageDealt) {
	}

	@Override
	public String getName() {
		return "Storm T.";
	}
}
