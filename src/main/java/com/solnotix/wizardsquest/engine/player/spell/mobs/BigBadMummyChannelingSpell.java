/*
 * Self-targeted mob spell with a 900 channeling time, a 20 * 1000 delay between uses, no mana cost
 * and no range limit. cast() adds nothing to the base Spell behaviour.
 */
package com.solnotix.wizardsquest.engine.player.spell.mobs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.player.spell.Spell;

public class BigBadMummyChannelingSpell extends Spell {
	
	private static final int CHANNELING_TIME = 30 * 30;
	/**
	 * Passed as the second Spell constructor argument, the same slot the other spells here use for
	 * their cooldown.
	 */
	private static final int DELAY_IN_BETWEEN = 20 * 1000;

	public BigBadMummyChannelingSpell() {
		super(CHANNELING_TIME, DELAY_IN_BETWEEN, Type.SELF);
	}
	
	@Override
	public void cast(Engine.Controls controls, Unit caster) {
		super.cast(controls, caster);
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
		return "Big Bad Mummy";
	}

	@Override
	public String getText() {
		return "";
	}

	@Override
	public boolean inRange(Vector2 castingPosition, Vector2 targetPositon) {
		// Always true, so any target position is accepted.
		return true;
	}

}
