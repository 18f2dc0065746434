/*
 * Defines the Rolling Fire spell, which launches a fire projectile a fixed distance from the
 * caster toward the aimed point. Damage, mana cost and tooltip text are all derived from the show
 * level inherited from UpgradableSpell. The projectile repeatedly calls the damager, and the
 * callback reacts when it stops.
 */
package com.solnotix.wizardsquest.engine.player.spell.upgradable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.ProjectileSpellRollingFire;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.spell.Spell;

public class RollingFire extends UpgradableSpell {

	/**
	 * Distance in world units from the caster to the projectile's destination, whatever point was
	 * clicked.
	 */
	private static final float RANGE = 7;
	private static final float SPEED = 1f/60;

	public RollingFire() {
		// Upgrade cost factor 9, seven level requirements (length must equal max level 7 or the
		// superclass throws), base mana 150, cooldown 10000 and a position target; at level 0 the
		// first upgrade costs 9 * 15 = 135.
		super(9, new int[]{15, 23, 31, 39, 47, 55, 63}, 7, 150, 10000, Spell.Type.POSITION);

	}

	@Override
	public void cast(final Engine.Controls controls, final Unit caster, Vector2 targetPosition) {
		super.cast(controls, caster, targetPosition);
		controls.addEntity(Particle.CASTER_OVERLAY_FIRE.get(caster.getPosition(), 1, controls));
		// Subtracting the caster position gives a direction, which is normalised and scaled to
		// RANGE; a target 3 units east therefore becomes a point 7 units east. If the target
		// equals the caster position, libGDX leaves the zero vector unchanged and the destination
		// is the caster's own position.
		Vector2 targetPosition2 = targetPosition.cpy().sub(caster.getPosition()).nor().scl(RANGE).add(caster.getPosition()); // always travels RANGE from the caster
		// The start position is a copy, so later movement of the caster does not drag the
		// projectile's origin.
		controls.addEntity(new ProjectileSpellRollingFire(targetPosition2, caster.getPosition().cpy(), SPEED, controls, new Projectile.Callback(){

			@Override
			public void onProjectileArrived(Vector2 position) {
				controls.addEntity(Particle.ROLLING_FIRE_DESTROY.get(position, 1.5f, controls));
				SoundData.playSound("explosion", 0.5f);

			}

			@Override
			public void onProjectileCrashed(Vector2 position) {
				controls.addEntity(Particle.ROLLING_FIRE_DESTROY.get(position, 1.5f, controls));
				SoundData.playSound("explosion", 0.5f);

			}

		}, new ProjectileSpellRollingFire.RollingFireDamager() {

			@Override
			public void dealDamage(Vector2 position) {
				SoundData.playSound("spell-fire", 0.5f);
				for(Attackable attackable : controls.getEntityManager().getAttackableEntities(position, 1.25f)) {
					if(attackable.getTeam() != caster.getTeam()) {
						if(!BresenhamCollisionChecker.isInLineOfSight(controls.getCollisionMap(), position.x, position.y, attackable.getPosition().x, attackable.getPosition().y))
							continue;
						// MathUtils.random(4) is an integer from 0 to 4, so the offset is +2, +1,
						// 0, -1 or -2 tenths; at level 1 damage is 83 and variance 8, giving 99,
						// 91, 83, 75 or 67.
						int randomVariance = getDamage() / 10;
						int damage = getDamage() + (2 * randomVariance - randomVariance * MathUtils.random(4)); // +-20% randomly given to damage
						caster.dealDamageTo(damage, attackable, Unit.DamageSource.SPELL, true);
					}
				}
			}
		}));
		SoundData.playSound("spell-fire", 1);

	}

	@Override
	public int getManaCost() {
		// Level 1 costs (int)(36.65 + 75.65) = 112 and level 7 costs 332; the value passed to the
		// constructor is not used here.
		return (int) (getShowLevel() * 36.65f + 75.65f);
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.findTextureRegion("icons/icon-spell-rollingfire");
	}

	@Override
	public Color getCastingOverlayColor() {
		return Color.ORANGE;
	}

	@Override
	public boolean inRange(Vector2 casterPosition, Vector2 targetPosition) {
		// Any target point is accepted because cast clamps travel to RANGE.
		return true;
	}

	@Override
	public String getText() {
		return "Creates slowly rolling ball of fire which deals "+ getDamage()+ " damage.";
	}

	public int getDamage() {
		// Level 1 gives (int)83.6 = 83 and level 7 gives 208; level 0 uses level-1 values through
		// getShowLevel.
		return (int) (getShowLevel() * 20.85f + 62.75f);
	}

	@Override
	public String getName() {
		return "Rolling Fire";
	}

}
