/*
 * Defines a ranged battleground healer whose health and attack damage scale with a StatsPack,
 * wrapped in a ClericBehaviour that holds a chain heal and a shield spell sized from those scaled
 * stats. Monster.Ranged drives the unit and calls back here for animation frames, projectile
 * creation, removal effects and interaction yells.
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
import com.solnotix.wizardsquest.engine.component.entity.behaviour.ClericBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.loot.EmptyLoot;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.SimpleProjectile;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.StatsPack;
import com.solnotix.wizardsquest.engine.player.YellText;
import com.solnotix.wizardsquest.engine.player.spell.mobs.ChainHeal;
import com.solnotix.wizardsquest.engine.player.spell.mobs.ShieldTarget;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class Cleric extends Monster.Ranged {
	protected static final String textureName = "units/unit-battlegrounds-cleric";

	public static final float SPEED = 0.025f,
			ATTACK_RANGE = 6f, ATTACK_DAMAGE = 2f;
	public static final Vector2 SIZE = new Vector2(1f, 1f);
	public static final int HEALTH = 35, ATTACK_COOLDOWN = 80, ATTACK_STEP = 5;

	/**
	 * Frames are cut once at class load, so every Cleric shares the same arrays; the four strips
	 * start at offsets 0, 34, 102 and 170.
	 */
	protected static ManagedRegion[][] stand = Animation.cutAnimation3way(
			textureName, 0, 17, 17, 2);
	protected static ManagedRegion[][] walk = Animation.cutAnimation3way(
			textureName, 34, 17, 17, 4);
	protected static ManagedRegion[][] attack = Animation.cutAnimation3way(
			textureName, 102, 17, 17, 4);
	protected static ManagedRegion[][] cast = Animation.cutAnimation3way(
			textureName, 170, 17, 17, 4);

	/**
	 * Kept so the next interaction can destroy the yell still on screen.
	 */
	protected YellText currentYell = null;
	protected String[] texts = {
		"Healbot!",
		"You need shield?",
		"CHAIN HEALS EVERYWHERE!1!1!"
	};

	/**
	 * Each stat is multiplied by one plus (vitality or attack points plus half the agility points)
	 * over 30; vitality 6 and agility 8 give 35 * (1 + 10/30) ≈ 46.7 health.
	 */
	public Cleric(Vector2 position, Attackable enemyBase, int team, StatsPack statsPack,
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
		
		
		// Set after super because the heal (three times scaled attack damage) and shield (a third
		// of scaled health) read the filled stats; MathUtils.random(2500) is inclusive, giving
		// 12500–15000 and 10000–12500, and the casts narrow startRandomCooldown's result back to
		// the spell types the behaviour takes.
		setBehaviour(new ClericBehaviour(enemyBase, 
				(ChainHeal)new ChainHeal(120, MathUtils.random(2500) + 12500, 3, stats.attackDamage * 3).startRandomCooldown(engineControls), 
				(ShieldTarget)new ShieldTarget(90, MathUtils.random(2500) + 10000, stats.health / 3, 1500).startRandomCooldown(engineControls)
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
		// The start is a copy, so the projectile does not share the unit's moving position vector.
		engineControls.addEntity(SimpleProjectile.BATTLEGROUND_CLERIC_ATTACK.get(target.getPosition(), position.cpy(), 1f / 6f, 0.5f, engineControls, onHit));
	}

	@Override
	public String getName() {
		return "Cleric " + super.getName();
	}

	@Override
	public void onRemove() {
		super.onRemove();
		SoundData.playSound("bones", 0.25f);
		engineControls.addEntity(Particle.DEATH_BATTLEGROUNDS_CLERIC.get(position, 1f, engineControls));
	}
	
	@Override
	public void interact() {
		super.interact();
		
		// The previous yell is destroyed first, so at most one of this unit's yells stays shown.
		if(currentYell != null) {
			currentYell.destroy();
		}
		
		Vector3 v = new Vector3();
		Vector2 p = getPosition();
		// With no position nothing new is shown; otherwise the text sits at x and y minus one as
		// z, and the inclusive bound lets any of the three lines be picked.
		if(p != null) {
			v.set(p.x, 0, p.y - 1.0f);
			currentYell = new YellText(engineControls, v, texts[MathUtils.random(texts.length - 1)], Color.WHITE);
			engineControls.getPlayer().getTextEffectManager().addTextEffect(currentYell);
		}
	}
	
}
