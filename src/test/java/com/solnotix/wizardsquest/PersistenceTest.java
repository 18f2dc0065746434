/*
 * Runs the game twice through GameHarness and checks that the second run picks up what the first
 * left. The first run adds 123 gold to the hero, interacts with every Stairs entity on the
 * starting level, and its step answers true once the engine holds a level other than that starting
 * one. The second run's step checks the saved level name and the hero's gold against the first
 * run's gold, then marks that it ran. One-element arrays carry values out of the anonymous Step
 * classes, which can only read final locals.
 */
package com.solnotix.wizardsquest;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Stairs;
import com.solnotix.wizardsquest.engine.component.level.Level;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PersistenceTest {

	/**
	 * Leaving a level saves the game: opened again, it continues on the next level with the gold
	 * the hero had.
	 */
	@Test
	public void reopenedGameContinuesWhereTheLastLeft() {
		final Level[] first = new Level[1];
		final int[] gold = new int[1];
		GameHarness.run(new GameHarness.Step() {
			public boolean step(int frame) {
				Engine.Controls engine = GameHarness.engine();
				if (engine == null || engine.getPlayer() == null) {
					return false;
				}
				// Only the first frame that has a player does the setup; later frames just wait
				// for the level to change.
				if (first[0] == null) {
					first[0] = engine.getLevel();
					engine.getPlayer().getStatsPack().changeGold(123);
					// Reads the balance after the change, so any starting gold counts: 50 + 123
					// gives 173.
					gold[0] = engine.getPlayer().getStatsPack().getGold();
					for (Entity entity : first[0].getEntities()) {
						if (entity instanceof Stairs) {
							((Stairs) entity).interact();
						}
					}
				}
				return engine.getLevel() != first[0];
			}
		});
		final boolean[] resumed = new boolean[1];
		GameHarness.resume(new GameHarness.Step() {
			public boolean step(int frame) {
				Engine.Controls engine = GameHarness.engine();
				if (engine == null || engine.getPlayer() == null) {
					return false;
				}
				assertEquals("part1-level-2.txt", PersistentData.get().currentLevel);
				assertEquals(gold[0], engine.getPlayer().getStatsPack().getGold());
				resumed[0] = true;
				return true;
			}
		});
		// Fails if the resumed step never saw a player.
		assertTrue(resumed[0]);
	}
}
