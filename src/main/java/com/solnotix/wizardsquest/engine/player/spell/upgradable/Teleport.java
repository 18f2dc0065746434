/*
 * Defines the Teleport spell, which moves the caster directly to a target point within range.
 * Before casting, canCast requires that A* can find a path between the two cells; otherwise it
 * shows a message on the action bar and refuses. The cooldown shrinks with the show level, from a
 * table instead of a fixed constructor value.
 */
package com.solnotix.wizardsquest.engine.player.spell.upgradable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.pathfinding.AStarPathFinder;
import com.solnotix.wizardsquest.engine.pathfinding.CollisionMap;
import com.solnotix.wizardsquest.engine.pathfinding.DistanceApproximator;
import com.solnotix.wizardsquest.engine.player.spell.Spell;

public class Teleport extends UpgradableSpell {
	private static final float RANGE = 10;
	/**
	 * Indexed by show level 1 to 7; index 0 only seeds the constructor and equals index 1, so
	 * level 0 and level 1 both wait 12000.
	 */
	private static int[] cooldownLevels = {12000, 12000, 11000, 10000, 9000, 8000, 7000, 6000};
	public Teleport() {
		super(9, new int[]{1, 8, 16, 24, 32, 40, 48}, 7, 0, cooldownLevels[0], Spell.Type.POSITION);
	}

	@Override
	public boolean inRange(Vector2 casterPosition, Vector2 targetPosition) {
		return casterPosition.dst(targetPosition) < RANGE;
	}

	@Override
	public void cast(Engine.Controls controls, Unit caster, Vector2 targetPosition) {
		super.cast(controls, caster, targetPosition);
		// The first particle is placed at a copy of the old position, because the next line
		// overwrites the caster's position vector in place.
		controls.addEntity(Particle.CASTER_OVERLAY_ARCANE.get(caster.getPosition().cpy(), 1, controls));
		caster.getPosition().set(targetPosition);
		controls.addEntity(Particle.CASTER_OVERLAY_ARCANE.get(caster.getPosition().cpy(), 1, controls));
		SoundData.playSound("spell-arcane", 0.3f);
		if(caster instanceof Hero) { // cancels pathfinding to target position
			((Hero)caster).setTargetPosition(null);
		}
	}
	
	@Override
	public boolean canCast(Engine.Controls controls, Unit caster, Vector2 targetPosition, Attackable target) {
		CollisionMap collMap = controls.getCollisionMap();
		Vector2 pos = caster.getPosition();
		// A path must exist between the caster's cell and the target's cell, so targets the
		// walking search cannot reach are rejected, such as spots inside walls or in sealed areas.
		if(AStarPathFinder.findPath(collMap.getCell(pos.x, pos.y), collMap.getCell(targetPosition.x, targetPosition.y), DistanceApproximator.EUCLIDIAN, DistanceApproximator.MANHATTAN) != null) 
			return true;
		controls.getPlayer().getActionBar().setMessage("You cannot teleport there.");
		return false;
	}
	
	@Override
	public int getCooldownLength() {
		// Overrides the value stored at construction, so upgrades shorten the cooldown, e.g. level
		// 7 gives 6000.
		return cooldownLevels[getShowLevel()];
	}

	@Override
	public int getManaCost() {
		// Level 1 costs (int)21.0 = 21.
		return (int) (getShowLevel() * 10.8f + 10.2f);
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.findTextureRegion("icons/icon-spell-teleport");
	}

	@Override
	public Color getCastingOverlayColor() {
		return Color.WHITE;
	}

	@Override
	public String getText() {
		return "Teleports caster to target location. Cooldown is decreased by upgrades.";
	}
	
	@Override
	public String getName() {
		return "Teleport";
	}
}
