/*
 * Targeted mob heal with a 120 cast time. It launches a projectile from the caster toward a target
 * closer than 7.5 units. When the projectile arrives, it adds healAmount to the target's health
 * and shows a refresh particle at the arrival point. A crashed projectile heals nothing, and the
 * sound plays at launch.
 */
package com.solnotix.wizardsquest.engine.player.spell.mobs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.SimpleProjectile;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.Spell;

public class HealTarget extends Spell {

	public static final float RANGE = 7.5f;
	
	public static final float PROJECTILE_SPEED = 10.f / 120.f;
	public static final float PROJECTILE_DIAMETER = 0.5f;
	private int healAmount;

	public HealTarget(int healAmount) {
		super(120, 20 * 1000, Type.TARGET);
		this.healAmount = healAmount;
	}

	@Override
	public boolean inRange(Vector2 castingPosition, Vector2 targetPositon) {
		// Strict comparison, so a target exactly 7.5 away is out of range.
		return (castingPosition.dst(targetPositon) < RANGE);
	}

	@Override
	public void cast(final Engine.Controls engineControls, final Unit caster, final Attackable finalTarget) {
		super.cast(engineControls, caster, finalTarget);
		// The target's position is handed over as is while the caster's is copied. The heal amount
		// is read when the projectile arrives, not when it is launched.
		engineControls.addEntity(SimpleProjectile.WEAPON_PROJECTILE_DEMONIC.get(finalTarget.getPosition(), caster.getPosition().cpy(), PROJECTILE_SPEED, PROJECTILE_DIAMETER, engineControls, new Projectile.Callback() {
			@Override public void onProjectileCrashed(Vector2 pos) {}
			@Override public void onProjectileArrived(Vector2 pos) {
				finalTarget.changeHealth(healAmount);
				engineControls.addEntity(Particle.CASTER_WHITE_REFRESH.get(pos, 1.0f, engineControls));
			}
		}));
		
		SoundData.playSound("spell", 1.f);
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.findTextureRegion("to-do");
	}

	@Override
	public Color getCastingOverlayColor() {
		return Color.WHITE;
	}

	/**
	 * This class never changes the value after construction.
	 */
	public int getHealAmount() {
		return healAmount;
	}

	@Override
	public int getManaCost() {
		return 0;
	}

	@Override
	public String getName() {
		return "Heal";
	}

	@Override
	public String getText() {
		return "";
	}

}
