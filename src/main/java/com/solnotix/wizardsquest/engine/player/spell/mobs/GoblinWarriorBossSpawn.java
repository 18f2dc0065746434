/*
 * Self-cast boss spell that tries to spawn two GoblinWarriors on the caster's team, 2 units from
 * the caster in random directions. It makes up to 10 attempts, each rotating the offset a further
 * 30 to 180 degrees. A spot is accepted only if it is walkable and in line of sight from the
 * caster, so fewer than two goblins may appear. The spell has no cast time and a cooldown argument
 * of 20 * 1000.
 */
package com.solnotix.wizardsquest.engine.player.spell.mobs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.units.GoblinWarrior;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.spell.Spell;

public class GoblinWarriorBossSpawn extends Spell {
	
	private int level;

	public GoblinWarriorBossSpawn(int level) {
		super(0, 20 * 1000, Type.SELF);
		this.level = level;
	}
	
	@Override
	public void cast(Engine.Controls controls, Unit caster) {
		super.cast(controls, caster);
		Vector2 startPos = caster.getPosition();
		Vector2 spawnPos = new Vector2(2, 0);
		// A random starting angle makes the first candidate direction vary between casts.
		spawnPos.rotate(MathUtils.random(360f));
		int spawns = 2;
		for (int i = 0; i < 10; i++) {
			// The rotation accumulates, so consecutive candidates are at least 30 degrees apart.
			spawnPos.rotate(MathUtils.random(30f, 180f));
			if (controls.getCollisionMap().isWalkable(startPos.x + spawnPos.x, startPos.y + spawnPos.y)
				&& BresenhamCollisionChecker.isInLineOfSight(controls.getCollisionMap(), startPos.x, startPos.y, startPos.x + spawnPos.x, startPos.y + spawnPos.y)) {
				SoundData.playSound("throw", 0.5f);
				Vector2 spawnPosition = new Vector2(startPos.x + spawnPos.x, startPos.y + spawnPos.y);
				// The spawned level is level - 5 but at least 1; for example, level 3 gives 1 and
				// level 12 gives 7.
				controls.addEntity(new GoblinWarrior(new Vector2(startPos.x + spawnPos.x, startPos.y + spawnPos.y), caster.getTeam(), Math.max(1, level - 5), controls));
				controls.addEntity(Particle.DUST_FLASH.get(spawnPosition, 1.0f, controls));
				spawns -= 1;
				// Stops after the second successful spawn.
				if (spawns <= 0) {
					break;
				}
			}
		}
	}

	@Override
	public boolean inRange(Vector2 castingPosition, Vector2 targetPositon) {
		return true;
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
		return "Goblin Warrior Boss";
	}

	@Override
	public String getText() {
		return "";
	}

}
