/*
 * Timed debuff that lowers the bearer's CAST_SPEED modifier by 0.75 for 300 ticks; tick() counts
 * the ticks and remove() checks them. Only the elapsed tick count is saved and restored.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;

public class TangledHandsBuff extends Buff {
	
	private static final int lifeLenght = 300;
	
	private int life = 0;

	@Override
	public void tick() {
		life += 1;
	}

	@Override
	public boolean remove() {
		return life >= lifeLenght;
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.findTextureRegion("icons/icon-tied-hands");
	}

	@Override
	public void refresh() {
		// Restarts the 300-tick countdown from zero.
		life = 0;
	}

	@Override
	public float getPercentualDone() {
		return life / (float)lifeLenght;
	}

	@Override
	public float getPercentualModifier(Stat stat) {
		// Reports -0.75 for CAST_SPEED and 0 for every other stat.
		if (stat == Stat.CAST_SPEED) {
			return -0.75f;
		}
		return 0.f;
	}
	
	@Override
	public PersistentBuff save() {
		PersistentBuff pb = new PersistentBuff();
		pb.buffClassName = this.getClass().getName();
		pb.data.put("life", Integer.toString(life));
		return pb;
	}
	
	/**
	 * Restores only life; this buff needs neither the attackable nor the controls.
	 */
	@Override
	public void load(PersistentBuff data, Attackable attackable, Engine.Controls controls) {
		this.life = Integer.parseInt(data.data.get("life"));
	}
	
	@Override
	public boolean isRefreshable() {
		return false;
	}
	
	@Override
	public void damageTaken(int dmg) {
	}

	@Override
	public String getName() {
		return "Tied H.";
	}
}
