/*
 * Timed buff that pulses healing around its owner. Each tick advances a life counter, and every 60
 * ticks while the buff is active it heals nearby living teammates and plays a sound. The owner and
 * engine controls are not saved; load takes them from its caller, and the counters from a
 * PersistentBuff.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.particle.Particle;

public class AOEHealBuff extends Buff {

	/**
	 * Radius of each heal pulse around the owner's position, passed to getAttackableEntities.
	 */
	public static float RANGE = 5f;
	
	private int life = 0;
	private int lifeLength;
	private int healPerSec;
	private Attackable owner;
	private Engine.Controls engineControls;

	//empty constructor for restoring from PersistentBuff
	public AOEHealBuff() {
		super();
	}
	
	public AOEHealBuff(Attackable owner, int healPerSec, int lifeLength, Engine.Controls engineControls) {
		this.owner = owner;
		this.healPerSec = healPerSec;
		this.lifeLength = lifeLength;
		this.engineControls = engineControls;
	}
	
	@Override
	public void damageTaken(int damage) {
		// nothing
	}

	/**
	 * Pulses fall on life 0, 60, 120 and so on, the first on the very first tick; with lifeLength
	 * 300 there are five pulses, at 0 through 240. The sound plays on each pulse even if nobody
	 * was healed.
	 */
	@Override
	public void tick() {
		if (!remove()) {
			if (life % 60 == 0) {
				for (Attackable a : engineControls.getEntityManager().getAttackableEntities(owner.getPosition(), RANGE)) {
					// The owner itself, other teams and dead units are skipped, so the ward never
					// heals its own owner.
					if (a.getTeam() != owner.getTeam() || a == owner || a.isDead()) {
						continue;
					}
					a.changeHealth(healPerSec);
					engineControls.addEntity(Particle.GREEN_HEALING.get(a.getPosition(), 1f, engineControls));
				}
				SoundData.playSound("spell-arcane", 0.2f);
			}
		}
		// Counted even after expiry, so remove() stays true once life reaches lifeLength.
		life++;
	}

	@Override
	public String getName() {
		return "Healing W.";
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.findTextureRegion("icons/icon-spell-healingward");
	}

	@Override
	public boolean remove() {
		return life >= lifeLength;
	}

	@Override
	public void refresh() {
		life = 0;
	}

	@Override
	public float getPercentualDone() {
		return (float)life / (float)lifeLength;
	}
	
	@Override
	public PersistentBuff save() {
		PersistentBuff pb = new PersistentBuff();
		pb.buffClassName = getClass().getName();
		pb.data.put("life", Integer.toString(life));
		pb.data.put("lifeLength", Integer.toString(lifeLength));
		pb.data.put("healPerSec", Integer.toString(healPerSec));
		return pb;
	}

	@Override
	public void load(PersistentBuff pb, Attackable owner, Engine.Controls engineControls) {
		// Keys must match those written by save; a missing key makes parseInt throw.
		this.life = Integer.parseInt(pb.data.get("life"));
		this.lifeLength = Integer.parseInt(pb.data.get("lifeLength"));
		this.healPerSec = Integer.parseInt(pb.data.get("healPerSec"));
		this.engineControls = engineControls;
		this.owner = owner;
	}

	@Override
	public float getPercentualModifier(Stat stat) {
		return 0f;
	}

	@Override
	public boolean isRefreshable() {
		return false;
	}

	@Override
	public void onRemove() {
		//nothing
	}
}
