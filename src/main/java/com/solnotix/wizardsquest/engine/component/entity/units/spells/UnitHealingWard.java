/*
 * A summoned healing ward that stands still and never attacks, interacts or drops anything.
 * create() attaches an AOEHealBuff, which does the healing. The ward counts as dead, and is
 * removed, once that buff is gone. getDecal() cycles four frames of its sprite.
 */
package com.solnotix.wizardsquest.engine.component.entity.units.spells;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.behaviour.EmptyBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.loot.EmptyLoot;
import com.solnotix.wizardsquest.engine.player.spell.buff.AOEHealBuff;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class UnitHealingWard extends Unit {

	/**
	 * Guards isDead and remove: before create() the buff is not yet attached, so without this flag
	 * a fresh ward would read as dead at once.
	 */
	private boolean created = false;
	private ManagedRegion[] texture = Animation.cutRow("units/unit-healing-ward", 0, 17, 16, 4);
	private int healPerSec;
	
	public UnitHealingWard(Unit unit, Vector2 position, int health, int maxHealth, 
			int healPerSec, Engine.Controls engineControls) {
		super(position, new Vector2(1,1), health, maxHealth, 0, new EmptyLoot(), new EmptyBehaviour(), engineControls);
		this.healPerSec = healPerSec;
	}

	public void create() {
		decal = engineControls.createDecal(position, size.x, size.y, texture[0]);
		addBuff(new AOEHealBuff(this, healPerSec, 600, engineControls));
		created = true;
	}
	
	public void doAttack(int attack, Attackable attackable) {
	}

	public Decal getDecal() {
		// Moves on one frame every 10 animation steps and wraps over four frames; for example,
		// step 47 gives 47 / 10 = 4 and 4 % 4 = frame 0. This needs create() to have set decal
		// first.
		decal.setTextureRegion(texture[(animationStep / 10) % 4]);
		return decal;
	}
	public String getName() {
		return "Healing Ward";
	}

	public void interact() {
	}

	public boolean isDead() {
		return (created && !hasBuff(AOEHealBuff.class)) || super.isDead();
	}
	
	protected void onDeath() {
	}

	public void attack(Attackable enemy) {
	}
	
	public boolean isInRangeForAttack(Attackable enemy) {
		return false;
	}

	@Override
	public boolean remove() {
		return created && !hasBuff(AOEHealBuff.class) || isDead();
	}

}
