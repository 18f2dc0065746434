/*
 * Targeted heal that works only if the caster has line of sight to the target. It heals the target
 * for healAmount, then makes up to jumps jumps to further allies, each healing a third less
 * (integer division) than the one before. Allies are looked up within JUMPING_RANGE and shuffled,
 * so the next one is random. A TreeSet records who was healed so nobody is healed twice per cast.
 * Without line of sight, only the caster overlay particle appears.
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
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.component.particle.ParticleHealingRay;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.spell.Spell;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ChainHeal extends Spell {

	private static final float RANGE = 7.5f;
	private static final float JUMPING_RANGE = 3.f;
	private int jumps;
	private int healAmount;

	public ChainHeal(int castTime, int coolDown, int jumps, int healAmount) {
		super(castTime, coolDown, Type.TARGET);
		this.jumps = jumps;
		this.healAmount = healAmount;
	}

	@Override
	public boolean inRange(Vector2 castingPosition, Vector2 targetPositon) {
		return (castingPosition.dst(targetPositon) < RANGE);
	}

	@Override
	public void cast(Engine.Controls controls, final Unit caster, Attackable target) {
		super.cast(controls, caster, target);
		final Vector2 castPosition = caster.getPosition();
		final Vector2 targetPosition = target.getPosition();
		controls.addEntity(Particle.CASTER_OVERLAY_ARCANE.get(caster.getPosition(), 1.0f, controls));
		// Line of sight gates the whole heal, including every jump and the sound.
		if (BresenhamCollisionChecker.isInLineOfSight(controls.getCollisionMap(), castPosition.x, castPosition.y, targetPosition.x, targetPosition.y)) {
			controls.addEntity(new ParticleHealingRay(caster.getPosition(), target.getPosition(), 10, controls));
			controls.addEntity(Particle.CHAIN_HEAL_HIT.get(target, 1.0f, controls));
			target.changeHealth(healAmount);
			// Example: healAmount 90 gives 60 for the first jump, then 40, then 27.
			int healForThisJump = healAmount - healAmount / 3;
			Set<Attackable> healed = new TreeSet<>();
			healed.add(target);
			Attackable lastTarget = target;
			// If no unhealed ally is found, the jump is spent without effect, and later jumps
			// repeat the same search.
			for (int i = 0; i < jumps; i++) {
				// Each jump searches within JUMPING_RANGE of the first target's position;
				// lastTarget only decides where the healing ray starts.
				List<Attackable> targets = controls.getEntityManager().getAttackableEntities(target.getPosition(), JUMPING_RANGE);
				Collections.shuffle(targets);
				// Stops after one heal: a single pass heals at most one unhealed ally in
				// range, so the jump count never exceeds jumps.
				for (Attackable t : targets) {
					// Entities already healed are skipped, and any same-team entity qualifies.
					if (!healed.contains(t)) {
						if (t.getTeam() == caster.getTeam()) {
							controls.addEntity(new ParticleHealingRay(lastTarget.getPosition(), t.getPosition(), 10, controls));
							controls.addEntity(Particle.CHAIN_HEAL_HIT.get(t, 1.0f, controls));
							t.changeHealth(healForThisJump);
							healForThisJump = healForThisJump - healForThisJump / 3;
							healed.add(t);
							lastTarget = t;
							break;
						}
					}
				}
			}
			SoundData.playSound("spell-chain-lightning", 1.f);
		}
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.findTextureRegion("to-do");
	}

	@Override
	public Color getCastingOverlayColor() {
		return Color.GREEN;
	}

	public int getHealAmount() {
		return healAmount;
	}

	@Override
	public int getManaCost() {
		return 0;
	}

	@Override
	public String getName() {
		return "Chain Heal";
	}

	@Override
	public String getText() {
		return "";
	}

}
