/*
 * Targeted mob spell that throws a bolas projectile from the caster at a target closer than 7.5
 * units. When the projectile arrives, the target receives a BolasBuff built with 120 as its second
 * argument. The spell has no cast time, a 15000 cooldown and no mana cost.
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
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.buff.BolasBuff;

public class BolasTarget extends Spell {

	private static final float RANGE = 7.5f;
	
	/**
	 * Speed handed to the projectile, 10/120, about 0.083.
	 */
	public static final float PROJECTILE_SPEED = 10.f / 120.f;
	public static final float PROJECTILE_DIAMETER = 0.5f;

	public BolasTarget() {
		super(0, 15000, Type.TARGET);
	}

	@Override
	public boolean inRange(Vector2 castingPosition, Vector2 targetPositon) {
		// Strict comparison, so a target exactly 7.5 away is out of range.
		return (castingPosition.dst(targetPositon) < RANGE);
	}

	@Override
	public void cast(final Engine.Controls engineControls, final Unit caster, final Attackable finalTarget) {
		super.cast(engineControls, caster, finalTarget);
		// The caster's position is copied so the projectile gets its own start vector, while the
		// target's position is passed as is. A crashed projectile applies no buff.
		engineControls.addEntity(SimpleProjectile.BOLAS.get(finalTarget.getPosition(), caster.getPosition().cpy(), PROJECTILE_SPEED, PROJECTILE_DIAMETER, engineControls, new Projectile.Callback() {
			@Override public void onProjectileCrashed(Vector2 pos) {}
			@Override public void onProjectileArrived(Vector2 pos) {
				finalTarget.addBuff(new BolasBuff(finalTarget, 120, engineControls));
			}
		}));
		
		// Plays at launch, not on arrival.
		SoundData.playSound("throw", 0.5f);
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.findTextureRegion("to-do");
	}

	@Override
	public Color getCastingOverlayColor() {
		return Color.WHITE;
	}

	@Override
	public int getManaCost() {
		return 0;
	}

	@Override
	public String getName() {
		return "Bola";
	}

	@Override
	public String getText() {
		return "Bola target in place.";
	}

}
