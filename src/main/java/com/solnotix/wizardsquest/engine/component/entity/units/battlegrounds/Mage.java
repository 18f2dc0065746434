/*
 * Defines a ranged battleground caster whose health and attack damage scale with a StatsPack,
 * wrapped in a MageBehaviour holding a flamestrike and a frost bolt whose damage comes from the
 * scaled attack. Monster.Ranged drives the unit and calls back here for animation frames,
 * projectile creation, death effects and interaction yells.
 */
package com.solnotix.wizardsquest.engine.component.entity.units.battlegrounds;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.behaviour.MageBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.loot.EmptyLoot;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.SimpleProjectile;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.StatsPack;
import com.solnotix.wizardsquest.engine.player.YellText;
import com.solnotix.wizardsquest.engine.player.spell.mobs.MobFlamestrike;
import com.solnotix.wizardsquest.engine.player.spell.mobs.MobFrostBolt;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class Mage extends Monster.Ranged {
	protected static final String textureName = "units/unit-battlegrounds-mage";

	public static final float SPEED = 0.025f, ATTACK_RANGE = 6f, ATTACK_DAMAGE = 2f;
	public static final Vector2 SIZE = new Vector2(1f, 1f);
	public static final int HEALTH = 35, ATTACK_COOLDOWN = 80, ATTACK_STEP = 5;

	/**
	 * Strips are cut once at class load and shared by every Mage.
	 */
	protected static ManagedRegion[][] stand = Animation.cutAnimation3way(
			textureName, 0, 17, 17, 2);
	protected static ManagedRegion[][] walk = Animation.cutAnimation3way(
			textureName, 34, 17, 17, 4);
	protected static ManagedRegion[][] attack = Animation.cutAnimation3way(
			textureName, 102, 17, 17, 4);
	/**
	 * Uses the same offset 102 as the attack strip, so casting and attacking show identical
	 * frames.
	 */
	protected static ManagedRegion[][] cast = Animation.cutAnimation3way(
			textureName, 102, 17, 17, 4);

	/**
	 * Kept so a later interaction can destroy the yell still shown.
	 */
	protected YellText currentYell = null;
	protected String[] texts = {
		"WARNING: I LIKE TO PLAY WITH FIRE.",
		"Maybe I can freeze you in place?",
		"I like playing with magic."
	};
	
	/**
	 * Vitality 6 and agility 8 give 35 * (1 + 10/30) ≈ 46.7 health; attack 6 with the same agility
	 * gives 2 * (1 + 10/30) ≈ 2.67 damage.
	 */
	public Mage(Vector2 position, Attackable enemyBase, int team, StatsPack statsPack,
			Engine.Controls engineControls) {
		super(
				position,
				SIZE,
				enemyBase.getTeam(),
				new EmptyLoot(),
				engineControls,
				new MonsterStats(
						team,
						HEALTH
								* (1 + ( statsPack.getPointsVitality() + statsPack.getPointsAgility()/2 ) / 30f),
						2.5f, SPEED,
						ATTACK_DAMAGE
								* (1 + ( statsPack.getPointsAttack() + statsPack.getPointsAgility()/2 ) / 30f),
						ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN), null);
		
		// Set after super so stats.attackDamage already holds the scaled value: flamestrike deals
		// seven times it and frost bolt three times it; MathUtils.random(2500) is inclusive,
		// giving 7500–10000 and 10000–12500, and the casts narrow startRandomCooldown's result to
		// the types MageBehaviour takes.
		setBehaviour(new MageBehaviour(enemyBase, 
				(MobFlamestrike)new MobFlamestrike(120, MathUtils.random(2500) + 7500, stats.attackDamage * 7).startRandomCooldown(engineControls), 
				(MobFrostBolt)new MobFrostBolt(90, MathUtils.random(2500) + 10000, stats.attackDamage * 3, 180, 2.0f).startRandomCooldown(engineControls)
		));

	}

	@Override
	protected ManagedRegion[][] getStandAnimation() {
		return stand;
	}

	@Override
	protected ManagedRegion[][] getWalkAnimation() {
		return walk;
	}

	@Override
	protected ManagedRegion[][] getAttackAnimation() {
		return attack;
	}

	@Override
	protected ManagedRegion[][] getCastingAnimation() {
		return cast;
	}

	@Override
	protected void createProjectile(Attackable target,
			Projectile.Callback onHit) {
		SoundData.playSound("spell", 1.0f);
		// A copy of the position is passed so the projectile keeps its own start point while the
		// Mage moves.
		engineControls.addEntity(SimpleProjectile.BATTLEGROUND_MAGE_ATTACK.get(target.getPosition(), position.cpy(), 1f / 6f, 0.5f, engineControls, onHit));
	}

	@Override
	public String getName() {
		return "Mage " + super.getName();
	}

	@Override
	public void onRemove() {
		// Base removal runs before the bone sound and the death particle at the last position.
		super.onRemove();
		SoundData.playSound("bones", 0.25f);
		engineControls.addEntity(Particle.DEATH_BATTLEGROUNDS_MAGE.get(position, 1f, engineControls));
	}
	
	@Override
	public void interact() {
		super.interact();
		
		// The old yell is destroyed first, leaving at most one of this unit's yells visible.
		if(currentYell != null) {
			currentYell.destroy();
		}
		
		Vector3 v = new Vector3();
		Vector2 p = getPosition();
		// No position means no new yell; otherwise the text sits at x and y minus one as z, and
		// the inclusive random bound can pick any of the three lines.
		if(p != null) {
			v.set(p.x, 0, p.y - 1.0f);
			currentYell = new YellText(engineControls, v, texts[MathUtils.random(texts.length - 1)], Color.WHITE);
			engineControls.getPlayer().getTextEffectManager().addTextEffect(currentYell);
		}
	}
	
}
