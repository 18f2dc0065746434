/*
 * Fifteen-second buff that fires acid projectiles from its owner at one target every 30 ticks.
 * Each pulse gathers attackables within RANGE, checks line of sight to each, and counts visible
 * non-allied targets as team-0 units or others. It picks one at random, preferring the others, and
 * launches a projectile whose callback applies damage on arrival. Per-shot damage is damage / 30,
 * with the fraction carried between shots in damageBuffer. A particle is spawned on the first
 * active tick and removed by onRemove.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.projectile.AcidSprayProjectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.particle.ParticleBuffAcidSpray;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;

import java.util.ArrayList;
import java.util.List;

public class AcidSprayBuff extends Buff {

	public static float RANGE = 5f;

	/**
	 * 900 ticks, giving pulses at life 0, 30, ..., 870: thirty in all, matching the divide by 30
	 * in the per-shot damage.
	 */
	private static final int lifeLenght = 15 * 60; // in ticks

	private ParticleBuffAcidSpray particle;
	
	private int life = 0;
	private Attackable owner;
	private int damage;
	private Engine.Controls engineControls;
	private float damageBuffer = 0;

	//empty constructor for restoring from PersistentBuff
	public AcidSprayBuff() {
		super();
	}
	
	public AcidSprayBuff(Attackable owner, int damage, Engine.Controls engineControls) {
		this.owner = owner;
		this.damage = damage;
		this.engineControls = engineControls;
	}

	@Override
	public void damageTaken(int damage) {
		// nothing	
	}

	@Override
	public void tick() {
		if (!remove()) {
			// The particle is not saved, so after load it is created again on the next active
			// tick.
			if (particle == null) {
				particle = new ParticleBuffAcidSpray(owner.getPosition(), 1f, engineControls);
				engineControls.addEntity(particle);
			}
			if (life % 30 == 0) {
				List<Attackable> potentialVictims = engineControls.getEntityManager().getAttackableEntities(owner.getPosition(), RANGE);
				// Parallel to potentialVictims: entry i tells whether the owner can see victim i,
				// and both passes below rely on that shared order.
				List<Boolean> seens = new ArrayList<Boolean>(potentialVictims.size());
				Vector2 myPosition = owner.getPosition();
				for (Attackable a : potentialVictims) {
					seens.add(Boolean.valueOf(BresenhamCollisionChecker.isInLineOfSight(engineControls.getCollisionMap(), myPosition.x, myPosition.y, a.getPosition().x, a.getPosition().y)));
				}
				// The first pass only counts valid targets so a random index can be drawn; allies
				// and unseen units are left out, and team-0 units are counted apart as a fallback
				// group.
				int enemies = 0; // who are my enemies
				int helpless = 0; // not my team 0
				for (int i = 0; i < potentialVictims.size(); i++) {
					if (potentialVictims.get(i).getTeam() == owner.getTeam() || seens.get(i) == false) {
						continue;
					}
					if (potentialVictims.get(i).getTeam() == 0) {
						helpless++;
					} else {
						enemies++;
					}
				}
				if (enemies + helpless > 0) {
					int chosen = 0;
					boolean helplessInsteadOfHostile = false;
					// Enemies win whenever any are visible; team-0 units are picked only when no
					// enemy is.
					if (enemies > 0) {
						chosen = MathUtils.random.nextInt(enemies);
					} else {
						chosen = MathUtils.random.nextInt(helpless);
						helplessInsteadOfHostile = true;
					}
					// The second pass walks the same filtered order with a running index per group
					// until the chosen group's index equals chosen; it then fires and breaks, so
					// each pulse fires at most one projectile.
					int currentEnemy = 0;
					int currentHelpless = 0;
					for (int i = 0; i < potentialVictims.size(); i++) {
						if (potentialVictims.get(i).getTeam() == owner.getTeam() || seens.get(i) == false) {
							continue;
						}
						
						boolean hitSelected;
						if (potentialVictims.get(i).getTeam() == 0) {
							hitSelected = chosen == currentHelpless && helplessInsteadOfHostile; 
							currentHelpless++;
						} else {
							hitSelected = chosen == currentEnemy && !helplessInsteadOfHostile;
							currentEnemy++;
						}
						
						if (hitSelected) {
							//projectile
							float fdmg = (this.damage / 30f);
							int dmg = (int) fdmg;
							damageBuffer += fdmg - dmg;
							dmg += (int) damageBuffer;
							damageBuffer -= (int) damageBuffer;
							// Copied into finals so the callback, which runs later when the
							// projectile arrives, uses this shot's damage and target.
							final int hitDamage = dmg;
							final Attackable target = potentialVictims.get(i);
							engineControls.addEntity(new AcidSprayProjectile(
									target.getPosition(),
									owner.getPosition(), engineControls, new Projectile.Callback() {
										
										@Override
										public void onProjectileCrashed(Vector2 crashedPosition) {
											// no
										}
										
										@Override
										public void onProjectileArrived(Vector2 position) {
											// A Unit owner deals the damage through dealDamageTo
											// with SPELL as the source; any other owner has the
											// target take the hit directly.
											if (owner instanceof Unit) {
												((Unit) owner).dealDamageTo(hitDamage, target, Unit.DamageSource.SPELL, true);
											} else {
												target.getHit(hitDamage, false, owner);
											}
											
										}
									}));
							SoundData.playSound("throw", 0.25f);
							break;
						}
					}
				}
			}
		}
		life++;
	}

	@Override
	public String getName() {
		return "A. Spray";
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.findTextureRegion("icons/icon-spell-acid-spray");
	}

	@Override
	public boolean remove() {
		return life >= lifeLenght;
	}
	
	@Override
	public void onRemove() {
		if (particle != null) {
			particle.setForRemoval();
		}
	}

	@Override
	public void refresh() {
		life = 0;
	}

	@Override
	public float getPercentualDone() {
		return (float) life / (float) lifeLenght;
	}
	
	@Override
	public PersistentBuff save() {
		PersistentBuff pb = new PersistentBuff();
		pb.buffClassName = getClass().getName();
		pb.data.put("life", Integer.toString(life));
		pb.data.put("damage", Integer.toString(damage));
		pb.data.put("damageBuffer", Float.toString(damageBuffer));
		return pb;
	}

	@Override
	public void load(PersistentBuff pb, Attackable owner, Engine.Controls engineControls) {
		this.life = Integer.parseInt(pb.data.get("life"));
		this.damage = Integer.parseInt(pb.data.get("damage"));
		// Saves without damageBuffer still load, leaving the buffer at 0.
		if (pb.data.containsKey("damageBuffer")) {
			this.damageBuffer = Float.parseFloat(pb.data.get("damageBuffer"));
		}
		this.engineControls = engineControls;
		this.owner = owner;
	}

	@Override
	public float getPercentualModifier(Stat stat) {
		return 0f;
	}

	@Override
	public boolean isRefreshable() {
		return false;
	}
}
