/*
 * Position-targeted mob spell that marks the ground with a fiery flat particle and detonates when
 * that particle is removed, so damage is delayed until the marker runs out. On detonation, every
 * entity within DAMAGE_RADIUS of the marker whose team differs from the caster's takes attack as
 * spell damage. A hit on the player's hero triggers a platform achievement event, and explosion
 * particles follow. The cast itself only adds the marker and plays a sound.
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
import com.solnotix.wizardsquest.engine.component.particle.FlatParticle;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.platform.LeaderboardsAchievementsBox;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;

import java.util.List;

public class MobFlamestrike extends Spell {

	private static final float RANGE = 7.5f;
	private int attack;
	private static final float DAMAGE_RADIUS = 1.5f;

	public MobFlamestrike(int castTime, int coolDown, int attack) {
		super(castTime, coolDown, Type.POSITION);
		this.attack = attack;
	}

	@Override
	public boolean inRange(Vector2 castingPosition, Vector2 targetPositon) {
		return castingPosition.dst(targetPositon) < RANGE;
	}

	@Override
	public void cast(final Engine.Controls engineControls, final Unit caster, Vector2 position) {
		super.cast(engineControls, caster, position);
		// position is copied so the marker does not share the caller's vector. The callback's own
		// position parameter shadows the cast argument and is where the blast is centred.
		engineControls.addEntity(new FlatParticle(Particle.FIERY_CRACKED_GROUND, position.cpy(), 2.0f, 0.01f, engineControls, new FlatParticle.Callback() {
			@Override
			public void onRemove(Vector2 position) {
				SoundData.playSound("explosion", 0.5f);
				List<Attackable> attackables = engineControls.getEntityManager().getAttackableEntities(position, DAMAGE_RADIUS);
				for (Attackable a : attackables) {
					// Same-team entities, the caster included, are skipped.
					if (a.getTeam() != caster.getTeam()) {
						caster.dealDamageTo(attack, a, Unit.DamageSource.SPELL, false);
						if (a == engineControls.getPlayer().getHero()) {
                            PlatformSpecificControlsHandler.getClient().getLeaderboardsAchievementsBox().specialEvent(LeaderboardsAchievementsBox.Event.MOB_FLAMESTRIKE_HIT);
                        }
					}
				}
				// These effects are added after the damage pass whether or not anything was hit.
				engineControls.addEntity(Particle.EFFECT_FLAMESTRIKE_EXPLOSION.get(position, 2.5f, engineControls));
				engineControls.addEntity(Particle.EFFECT_HUGE_EXPLOSION.get(position, 2.0f, engineControls));
				// The ground scorch gets no callback, so its removal triggers nothing further.
				engineControls.addEntity(new FlatParticle(Particle.EFFECT_FIRE_GROUND_EXPLOSION, position, 3, 0.05f, engineControls, null));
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

	@Override
	public int getManaCost() {
		return 0;
	}

	@Override
	public String getName() {
		return "Flamestrike";
	}

	@Override
	public String getText() {
		return "";
	}

}
