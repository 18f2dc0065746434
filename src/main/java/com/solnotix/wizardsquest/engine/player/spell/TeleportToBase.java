/*
 * Self-targeted spell that sends the player back to base after a 360-tick cast (shown as 6.00s),
 * with no mana cost and no cooldown.
 */
package com.solnotix.wizardsquest.engine.player.spell;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Unit;

public class TeleportToBase extends Spell {

	public TeleportToBase() {
		super(360, 0, Type.SELF);
	}

	@Override
	public int getManaCost() {
		return 0;
	}

	/**
	 * super.cast runs first so the cooldown timestamp is set; then the player returns to base, and
	 * a Hero caster has its target interactable cleared.
	 */
	@Override
	public void cast(Engine.Controls engineControls, Unit hero) {
		super.cast(engineControls, hero);
		engineControls.getPlayer().returnToBase(false);
		if (hero instanceof Hero) {
			((Hero)hero).setTargetInteractable(null);
		}
	}

	@Override
	public String getName() {
		return "Teleport to Base";
	}

	@Override
	public String getText() {
		return "Teleports to base.";
	}

	@Override
	public Color getCastingOverlayColor() {
		return Color.PURPLE;
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.findTextureRegion("icons/icon-spell-roar");
	}

	/**
	 * No range limit applies, since the spell takes no target position.
	 */
	@Override
	public boolean inRange(Vector2 playerPosition, Vector2 position) {
		return true;
	}

}
