/*
 * Defines a melee battleground unit with more health and a lower speed than the Cleric and Mage,
 * scaling health and attack damage from a StatsPack by the same formula. Its KnightBehaviour needs
 * only the enemy base, so it goes straight into the super constructor; Monster.Melee then calls
 * back here for frames, the attack sound, death effects and interaction yells.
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
import com.solnotix.wizardsquest.engine.component.entity.behaviour.KnightBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.loot.EmptyLoot;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.StatsPack;
import com.solnotix.wizardsquest.engine.player.YellText;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class Knight extends Monster.Melee {
	protected static final String textureName = "units/unit-battlegrounds-knight";

	public static final float SPEED = 0.016666668f, ATTACK_RANGE = 1f, ATTACK_DAMAGE = 2.5f;
	public static final Vector2 SIZE = new Vector2(1f, 1f);
	public static final int HEALTH = 50, ATTACK_COOLDOWN = 40;
	public static final int ATTACK_STEP = 5;

	/**
	 * Only stand, walk and attack strips exist, cut once at class load and shared by every Knight.
	 */
	protected static ManagedRegion[][] stand = Animation.cutAnimation3way(
			textureName, 0, 17, 17, 2);
	protected static ManagedRegion[][] walk = Animation.cutAnimation3way(
			textureName, 34, 17, 17, 4);
	protected static ManagedRegion[][] attack = Animation.cutAnimation3way(
			textureName, 102, 17, 17, 4);

	protected YellText currentYell = null;
	protected String[] texts = {
		"To server.",
		"Destroy any opposition!",
		"Fight for your life!"
	};
	
	/**
	 * Attack 4 and agility 8 give 2.5 * (1 + 8/30) ≈ 3.17 damage per hit under the shared scaling.
	 */
	public Knight(Vector2 position, Attackable enemyBase, int team, StatsPack statsPack,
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
						ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN), new KnightBehaviour(enemyBase));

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

	/**
	 * With no casting strip of its own, casting reuses the attack frames.
	 */
	@Override
	protected ManagedRegion[][] getCastingAnimation() {
		return attack;
	}

	@Override
	public String getName() {
		return "Knight " + super.getName();
	}
	
	@Override
	protected void doAttack(int predefinedTarget, Attackable enemyBase) {
		// The sword sound plays on each doAttack call, after the base attack logic has run.
		super.doAttack(predefinedTarget, enemyBase);
		SoundData.playSound("sword", 0.5f);
	}

	@Override
	public void onRemove() {
		// Base removal runs first, then the bone sound and a death particle at the last position.
		super.onRemove();
		SoundData.playSound("bones", 0.25f);
		engineControls.addEntity(Particle.DEATH_BATTLEGROUNDS_KNIGHT.get(position, 1f, engineControls));
	}
	
	@Override
	public void interact() {
		super.interact();
		
		// Destroying the old yell first keeps at most one of this unit's yells on screen.
		if(currentYell != null) {
			currentYell.destroy();
		}
		
		Vector3 v = new Vector3();
		Vector2 p = getPosition();
		// Without a position no yell appears; otherwise the text is placed at x and y minus one as
		// the 3D z, and random(length - 1) is inclusive, so all three lines can be chosen.
		if(p != null) {
			v.set(p.x, 0, p.y - 1.0f);
			currentYell = new YellText(engineControls, v, texts[MathUtils.random(texts.length - 1)], Color.WHITE);
			engineControls.getPlayer().getTextEffectManager().addTextEffect(currentYell);
		}
	}
}
