/*
 * A summoned storm turret that deals its damage through a StormTurretBuff added in create(), and
 * reports every hit back to the unit that summoned it. The constructor wraps the summoner's action
 * listener. Attack, spell, enchant and follower damage from the turret all arrive there as
 * follower damage, while out-of-range, cast-bar and damage-received events are dropped. The turret
 * is dead and removable once it has been created and its buff has ended, and it never attacks on
 * its own.
 */
package com.solnotix.wizardsquest.engine.component.entity.units.spells;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.behaviour.EmptyBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.loot.EmptyLoot;
import com.solnotix.wizardsquest.engine.player.spell.buff.StormTurretBuff;

public class UnitStormTurret extends Unit {

	private boolean created = false;
	private int damage;
	
	public UnitStormTurret(Unit unit, Vector2 position, int turretHealth, int maxHealth, int damage, Engine.Controls engineControls) {
		super(position, new Vector2(1,1), turretHealth, maxHealth, 0, new EmptyLoot(), new EmptyBehaviour(), engineControls);
		this.damage = damage;
		// hook damage dealt
		final Unit.ActionListener listener = unit.getActionListener();
		setActionListener(new Unit.ActionListener() {

			public void damageDealtAttack(int damage, boolean critical, Attackable attackable) {
				listener.damageDealtFollower(damage, critical, attackable);
			}

			public void damageDealtSpell(int damage, boolean critical, Attackable attackable) {
				listener.damageDealtFollower(damage, critical, attackable);
			}

			public void spellOutOfRangeFailed() {
			}

			public void damageRecieved(int damage, boolean critical, Attackable attackable) {
			}

			public void resetCastBar() {
			}

			public void damageDealtEnchant(int damage, boolean critical, Attackable attackable) {
				listener.damageDealtFollower(damage, critical, attackable);
			}

			public void damageDealtFollower(int damage, boolean critical, Attackable attackable) {
				listener.damageDealtFollower(damage, critical, attackable);
			}
			
		});
	}

	public void create() {
		decal = engineControls.createDecal(position, size.x, size.y, DrawableData.findTextureRegion("units/unit-storm-ward"));
		addBuff(new StormTurretBuff(this, damage, engineControls));
		created = true;
	}
	
	public void doAttack(int attack, Attackable attackable) {
	}

	public Decal getDecal() {
		// Sets, on each call, the same fixed region used in create(); the turret has no animation
		// frames.
		decal.setTextureRegion(DrawableData.findTextureRegion("units/unit-storm-ward"));
		return decal;
	}
	public String getName() {
		return "Storm Turret";
	}

	public void interact() {
	}

	/**
	 * The created check stops a turret that has not yet received its buff from counting as dead.
	 */
	public boolean isDead() {
		return (created && !hasBuff(StormTurretBuff.class)) || super.isDead();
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
		return (created && !hasBuff(StormTurretBuff.class)) || isDead();
	}

}
