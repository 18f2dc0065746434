/*
 * Defines the Storm Turret spell, which spawns a UnitStormTurret on the caster's team at the
 * target point when it lies within range. Damage scales with the show level and with the caster's
 * spell damage; the tooltip reports damage without the caster bonus.
 */
package com.solnotix.wizardsquest.engine.player.spell.upgradable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.units.spells.UnitStormTurret;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.Spell;

public class StormTurret extends UpgradableSpell {
	/**
	 * Maximum distance from the caster at which the turret may be placed.
	 */
	private static final float RANGE = 10;
	private static Color color = new Color(0.67058823529411764705882352941176f, 0.70588235294117647058823529411765f, 0.95294117647058823529411764705882f, 1f);

	public StormTurret() {
		super(9, new int[]{17, 25, 33, 41, 49, 57, 65}, 7, 60, 20000, Spell.Type.POSITION);

	}

	@Override
	public void cast(final Engine.Controls controls, final Unit caster, Vector2 targetPosition) {
		super.cast(controls, caster, targetPosition);
		controls.addEntity(Particle.CASTER_OVERLAY_LIGHTNING.get(caster.getPosition(), 1, controls));
		// The raw level, not the show level, is multiplied by 200, so level 0 passes 0 for that
		// argument.
		controls.addEntity(new UnitStormTurret(caster, targetPosition, caster.getTeam(), level * 200, getDamage(caster.getSpellDamage()), controls));
		SoundData.playSound("spell-arcane", 0.3f);
	}

	@Override
	public boolean inRange(Vector2 casterPosition, Vector2 targetPosition) {
		// Strictly less than RANGE, so a point exactly 10 units away is rejected.
		return casterPosition.dst(targetPosition) < RANGE;
	}

	@Override
	public int getManaCost() {
		// Level 1 costs (int)120.3 = 120.
		return (int) (getShowLevel() * 39.65f + 80.65f);
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.findTextureRegion("icons/icon-spell-turret");
	}

	@Override
	public Color getCastingOverlayColor() {
		return color;
	}

	@Override
	public String getText() {
		// Passes 0 spell damage, so the text shows the base value only.
		return "Creates a storm turret at target position, which deals "+ getDamage(0)+ " damage to surrounding enemies over 15 seconds.";
	}

	public int getDamage(int spellDamage) {
		// Each point of spell damage adds 2.5; level 1 with 0 bonus gives (int)686.1 = 686, and
		// with 10 spell damage gives 711.
		return (int) (getShowLevel() * 148.35f + 537.75f + spellDamage * 2.5f);
	}

	@Override
	public String getName() {
		return "Storm Turret";
	}

}
