/*
 * Buff that stops its holder from moving for lifeLength ticks and shows a bolas particle at the
 * holder's position while it lasts. The particle is spawned on the first active tick and dropped
 * in onRemove. refresh resets the counter, which restarts the full hold.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.particle.ParticleBolas;

public class BolasBuff extends Buff {

	private ParticleBolas particle;
	
	private int life = 0;
	private int lifeLength = 0;
	/**
	 * The unit held in place; after load it is the owner passed to load, that is, the buff's
	 * holder.
	 */
	private Attackable target;
	private Engine.Controls engineControls;

	//empty constructor for restoring from PersistentBuff
	public BolasBuff() {
		super();
	}
	
	public BolasBuff(Attackable target, int lifeLength, Engine.Controls engineControls) {
		this.target = target;
		this.lifeLength = lifeLength;
		this.engineControls = engineControls;
	}

	@Override
	public void damageTaken(int damage) {
		// nothing	
	}

	@Override
	public boolean canMove() {
		return false;
	}

	@Override
	public void tick() {
		// life advances before the expiry check, so lifeLength 120 gives 119 ticks with the
		// particle, and with lifeLength 1 the first tick already expires and no particle appears.
		life++;
		if (!remove()) {
			if (particle == null) {
				particle = new ParticleBolas(target.getPosition(), 1.4f, engineControls);
				engineControls.addEntity(particle);
			}
		}
	}
	
	@Override
	public void onRemove() {
		if (particle != null) {
			particle.setForRemoval();
		}
	}

	@Override
	public String getName() {
		return "Bolas";
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.findTextureRegion("particles/particle-bolas");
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
		return pb;
	}

	@Override
	public void load(PersistentBuff pb, Attackable owner, Engine.Controls engineControls) {
		this.life = Integer.parseInt(pb.data.get("life"));
		this.lifeLength = Integer.parseInt(pb.data.get("lifeLength"));
		this.target = owner;
		this.engineControls = engineControls;
	}

	@Override
	public float getPercentualModifier(Stat stat) {
		return 0f;
	}

	@Override
	public boolean isRefreshable() {
		// Marks the buff as refreshable; refresh sets life back to 0, so a refreshed bolas holds
		// for its full lifeLength again.
		return true;
	}
}
