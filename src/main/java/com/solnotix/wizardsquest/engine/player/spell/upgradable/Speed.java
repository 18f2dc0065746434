/*
 * Defines the Speed spell, a self-cast that gives the caster a SpeedBuff with a level-dependent
 * movement modifier. Two parallel arrays, indexed by level, hold the same percentages, one as text
 * and one as fractions.
 */
package com.solnotix.wizardsquest.engine.player.spell.upgradable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.buff.SpeedBuff;

public class Speed extends UpgradableSpell {
	/**
	 * Integer percentages matching modifierLevels entry by entry, used only for tooltip text.
	 */
	private static int[] modifierLevelsText = {15, 15, 18, 21, 24, 27, 30, 33};
	/**
	 * Eight entries cover levels 0 through 7; index 0 equals index 1, so an unupgraded spell
	 * behaves like level 1.
	 */
	public static float[] modifierLevels = {0.15f, 0.15f, 0.18f, 0.21f, 0.24f, 0.27f, 0.30f, 0.33f};
	
	public Speed() {
		super(9, new int[]{11, 19, 27, 35, 43, 51, 59}, 7, 120, 5000, Spell.Type.SELF);
	}

	@Override
	public void cast(Engine.Controls controls, Unit caster) {
		super.cast(controls, caster);
		controls.addEntity(Particle.CASTER_OVERLAY_ARCANE.get(caster.getPosition(), 1, controls));
		// Indexes by the raw level, while the tooltip uses the show level; both give 0.15 at level
		// 0 because the first two entries match.
		caster.addBuff(new SpeedBuff(modifierLevels[level], 1200));
		SoundData.playSound("spell-whoosh", 0.5f);
	}

	@Override
	public int getManaCost() {
		// Level 1 costs (int)40.1 = 40 and level 7 costs 181.
		return (int) (getShowLevel() * 23.5f + 16.6f);
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.findTextureRegion("icons/icon-spell-speed");
	}

	@Override
	public String getText() {
		return "Increases movement speed by " + modifierLevelsText[getShowLevel()] + "% for 20 seconds. Cancelled on damage taken.";
	}

	@Override
	public Color getCastingOverlayColor() {
		return Color.WHITE;
	}
	
	@Override
	public boolean inRange(Vector2 p1, Vector2 p2) {
		return true;
	}

	@Override
	public String getName() {
		return "Speed";
	}

}
