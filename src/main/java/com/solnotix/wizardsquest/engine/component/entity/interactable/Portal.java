/*
 * Animated exit tile whose action depends on the level string. FINISH sends the player back to
 * base. RANDOM_PART sends them back to a stored return level, or else picks a level pack. Any
 * other value throws. tick advances a counter that getDecal turns into the current frame, so the
 * animation moves only while ticks arrive.
 */
package com.solnotix.wizardsquest.engine.component.entity.interactable;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.level.Level;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class Portal extends StaticInteractable {
	public static final String PART_FINISHED = "FINISH";
	public static final String RANDOM_PART = "RANDOM_PART";
	private int animation = 0;
	private ManagedRegion[] texture = Animation.cutRow("entities/interactable-portal", 0, 25, 24, 3);
	private String level;

	public Portal(Vector2 position, Engine.Controls engineControls, String level) {
		super(position, new Vector2(1, 1), engineControls);
		this.level = level;
	}

	@Override
	public Decal createDecal() {
		return engineControls.createDecal(position, size.x, size.y, texture[0]);
	}

	@Override
	public void tick() {
		super.tick();
		animation++;
	}

	@Override
	public Decal getDecal() {
		// Each frame stays for 10 ticks; at animation 25 the index is 2 % texture.length.
		decal.setTextureRegion(texture[(animation / 10) % texture.length]);
		return decal;
	}

	@Override
	public void interact() {
		if (level.equals(PART_FINISHED)) {
			engineControls.getPlayer().returnToBase(true);
		} else if (level.equals(RANDOM_PART)) {
			PersistentData data = PersistentData.get();
			// A stored teleportedFromLevel takes priority, and the player is sent straight back to
			// it.
			if (data.teleportedFromLevel == null) {
				// go to level which was not visited
				boolean levelNotFound = true;
				for (int i = 0; i < Level.levelPacks.length; i++) {
					Level.LevelPack levelPack = Level.levelPacks[i];
					// A pack counts as visited once its last level is in levelsVisited; the first
					// unvisited pack in array order wins.
					if (!data.levelsVisited.contains(levelPack.lastLevel)) {
						// didn't visit this pack yet, so lets visit it :)
						PersistentData.get().lastLevelPackIndex = i;
						engineControls.getPlayer().setLevelAndSaveExit(levelPack.beginLevel, false);
						levelNotFound = false;
						break;
					}
				}
				if (levelNotFound) { // all levels were visited, go to random one :(
					int index;
					// so don't rewisit the same level as last time
					do {
						// MathUtils.random(n) includes n, so every pack index can come up. The
						// loop redraws until the index differs from the last one, e.g. with 7
						// packs and last index 3 it draws from 0..6 until it gets something other
						// than 3.
						index = MathUtils.random(Level.levelPacks.length - 1);
					} while (index == PersistentData.get().lastLevelPackIndex);

					Level.LevelPack levelPack = Level.levelPacks[index];
					PersistentData.get().lastLevelPackIndex = index;
					engineControls.getPlayer().setLevelAndSaveExit(levelPack.beginLevel, false);
				}
			} else {
				engineControls.getPlayer().setLevelAndSaveExit(data.teleportedFromLevel, false);
			}
		} else {
			throw new IllegalArgumentException("Unknown what to do with level: " + level);
		}
	}

	@Override
	public String getName() {
		return "Portal";
	}
}
