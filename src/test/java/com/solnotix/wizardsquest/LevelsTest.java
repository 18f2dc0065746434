/*
 * Plays the level files through the real game and checks how they connect: stairs to the next
 * level, FINISH portals back to base, the base RANDOM_PART portal, battleground waves, the boss
 * arena door, random level caching, and whether every file parses. Most exit tests go through
 * leave(). It starts GameHarness at a level, runs an optional setup, uses the first exit of a
 * type, and stops once the engine holds a different Level. The name of the level reached is left
 * in the static arrived. find() returns the first entity of a type or fails.
 */
package com.solnotix.wizardsquest;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.arena.DoorArena;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Door;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Interactable;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Portal;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Stairs;
import com.solnotix.wizardsquest.engine.component.level.Level;
import com.solnotix.wizardsquest.engine.component.level.texturepack.Part4TexturePack;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.TextEffect;
import com.solnotix.wizardsquest.engine.player.TextEffectManager;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * The level files under data/level/, played through the real game.
 */
public class LevelsTest {

	/**
	 * A new game opens part1-level-1.txt; its stairs lead to part1-level-2.txt.
	 */
	@Test
	public void newGameStairsLeadToNextLevel() {
		leave(null, Stairs.class, null);
		assertEquals("part1-level-2.txt", arrived);
		// The level just left must already be recorded as visited by the time the next one has
		// loaded.
		assertTrue(PersistentData.get().levelsVisited.contains("part1-level-1.txt"));
	}

	/**
	 * The FINISH portal of a part's last level brings the hero to base and marks the part done.
	 */
	@Test
	public void finishPortalReturnsToBaseAndMarksPartDone() {
		// levelPacks[0] is the first part. find() picks the first Portal in its last level.
		String last = Level.levelPacks[0].lastLevel;
		Level base = leave(last, Portal.class, null);
		assertEquals(Player.BASE_LEVEL, arrived);
		// The base is recognised by its game mode class name.
		assertEquals("BaseGameMode", base.getGameModeClassName());
		assertTrue(PersistentData.get().levelsVisited.contains(last));
	}

	/**
	 * With the first part done, the base's RANDOM_PART portal opens the second part.
	 */
	@Test
	public void randomPartPortalLeadsToFirstUnfinishedPart() {
		// The Runnable runs on the first ready frame, before the portal is used. It marks part one
		// done by adding its last level to levelsVisited, so the portal must choose pack 1.
		Level part = leave(Player.BASE_LEVEL, Portal.class, new Runnable() {
			public void run() {
				PersistentData.get().levelsVisited.add(Level.levelPacks[0].lastLevel);
			}
		});
		assertEquals(Level.levelPacks[1].beginLevel, arrived);
		assertEquals(1, PersistentData.get().lastLevelPackIndex);
		// Levels of the second pack load with Part4TexturePack.
		assertTrue(part.getTexturePack() instanceof Part4TexturePack);
	}

	/**
	 * A battleground's first wave appears at its bg-spawn cells.
	 */
	@Test
	public void battlegroundSpawnsWaveAtSpawnCells() {
		final int[] spawned = new int[1];
		GameHarness.run("battlegrounds-1.txt", new GameHarness.Step() {
			public boolean step(int frame) {
				Engine.Controls engine = GameHarness.ready();
				if (engine == null) {
					return false;
				}
				List<Vector2> spawns = engine.getLevel().getBattlegroundSpawns();
				assertEquals(4, spawns.size());
				Unit hero = engine.getPlayer().getHero();
				// Takes every unit within 20 of the hero, minus the hero itself.
				List<Unit> units = new ArrayList<Unit>(engine.getEntityManager().getUnits(hero.getPosition(), 20f));
				units.remove(hero);
				for (Unit unit : units) {
					float nearest = Float.MAX_VALUE;
					for (Vector2 spawn : spawns) {
						nearest = Math.min(nearest, spawn.dst(unit.getPosition()));
					}
					// Each unit must stand within 1 of some bg-spawn point.
					assertTrue("unit " + unit.getPosition() + " far from bg-spawn", nearest < 1f);
				}
				spawned[0] = units.size();
				// The run ends on the first frame any unit exists, so the 2 asserted below is the
				// first wave as seen on that frame.
				return spawned[0] > 0;
			}
		});
		assertEquals(2, spawned[0]);
	}

	/**
	 * In a part's boss level the arena door starts the fight and closes the barrier; once the boss
	 * dies the arena door opens again and yells that the way is open.
	 */
	@Test
	public void bossArenaDoorOpensWhenBossDies() {
		final List<String> yells = new ArrayList<String>();
		GameHarness.run("part1-level-4.txt", new GameHarness.Step() {
			public boolean step(int frame) {
				Engine.Controls engine = GameHarness.ready();
				if (engine == null) {
					return false;
				}
				// The arena's triggerDoor is read by reflection; using it starts the fight.
				Door door = (Door) GameHarness.get(find(engine.getLevel(), DoorArena.class), DoorArena.class, "triggerDoor");
				// The door is used on each frame until the first yell appears, then left alone.
				if (yells.isEmpty()) {
					door.interact();
				}
				Unit hero = engine.getPlayer().getHero();
				for (Unit unit : engine.getEntityManager().getUnits(hero.getPosition(), 20f)) {
					if (unit != hero && !unit.isDead()) {
						// A hit of 1000000 from the hero kills every live unit in range on each
						// frame, including the boss.
						unit.getHit(1000000, false, hero);
					}
				}
				// Collects each distinct text effect in the order it first appears, so the assert
				// below checks both yells and their order.
				List<?> texts = (List<?>) GameHarness.get(engine.getPlayer().getTextEffectManager(), TextEffectManager.class, "texts");
				for (Object text : texts) {
					String said = (String) GameHarness.get(text, TextEffect.class, "text");
					if (!yells.contains(said)) {
						yells.add(said);
					}
				}
				// The run ends on the first frame the door's closed field is false.
				return !(Boolean) GameHarness.get(door, Door.class, "closed");
			}
		});
		assertEquals(Arrays.asList("Prepare to fight!", "The way is open!"), yells);
	}

	/**
	 * A random level is generated into saves/_random.txt and loaded; loading it again reads the
	 * cached file.
	 */
	@Test
	public void randomLevelIsGeneratedCachedAndLoaded() {
		final boolean[] done = new boolean[1];
		GameHarness.run("part1-level-2.txt", new GameHarness.Step() {
			public boolean step(int frame) {
				Engine.Controls engine = GameHarness.ready();
				if (engine == null) {
					return false;
				}
				// Loading part1-level-2.txt must have written the generated level to the local
				// RANDOM_LEVEL_FILE_PATH.
				FileHandle cache = Gdx.files.local(Level.RANDOM_LEVEL_FILE_PATH);
				assertTrue(cache.exists());
				// The cache's first line is its header: width, height and texture pack name,
				// separated by spaces.
				String[] header = cache.readString().split("\n")[0].trim().split(" ");
				Level level = engine.getLevel();
				assertEquals(Integer.parseInt(header[0]), level.getWidth());
				assertEquals(Integer.parseInt(header[1]), level.getHeight());
				assertEquals("DefaultTexturePack", header[2]);
				// A second load must give the same tile layout, which shows the cached file was
				// read instead of a new layout being generated.
				Level again = new Level(Gdx.files.internal("data/level/part1-level-2.txt"), engine);
				assertTrue(Arrays.deepEquals(level.getTileLayout(), again.getTileLayout()));
				boolean exit = false;
				for (Entity entity : level.getEntities()) {
					if (entity instanceof Stairs) {
						// The generated level must keep a stairs exit to part1-level-3.txt.
						exit |= "part1-level-3.txt".equals(GameHarness.get(entity, Stairs.class, "changeLevel"));
					}
				}
				assertTrue(exit);
				done[0] = true;
				return true;
			}
		});
		assertTrue(done[0]);
	}

	/**
	 * Every file in data/level/ parses without an error printed, and its exits name existing
	 * levels; each part's last level holds a FINISH portal.
	 */
	@Test
	public void everyLevelFileParses() {
		final List<String> parsed = new ArrayList<String>();
		GameHarness.run(new GameHarness.Step() {
			public boolean step(int frame) {
				Engine.Controls engine = GameHarness.ready();
				if (engine == null) {
					return false;
				}
				for (FileHandle file : Gdx.files.internal("data/level").list()) {
					ByteArrayOutputStream err = new ByteArrayOutputStream();
					PrintStream oldErr = System.err;
					// System.err is captured around each Level constructor, so any error the
					// parser prints fails the test. The finally block restores it even if the
					// constructor throws.
					System.setErr(new PrintStream(err, true));
					Level level;
					try {
						level = new Level(file, engine);
					} finally {
						System.setErr(oldErr);
					}
					assertEquals(file.name() + " printed errors", "", err.toString());
					assertNotNull(file.name(), level.getSpawnPoint());
					String[] header = file.readString().split("\n")[0].trim().split(" ");
					// Headers with fewer than three fields, or starting with random, are left out
					// of the texture pack check.
					if (header.length >= 3 && !header[0].equals("random")) {
						assertEquals(file.name(), header[2], level.getTexturePack().getClass().getSimpleName());
					}
					try {
						// The game mode name must resolve to a class in the gamemode package.
						Class.forName("com.solnotix.wizardsquest.engine.player.gamemode." + level.getGameModeClassName());
					} catch (ClassNotFoundException e) {
						throw new AssertionError(file.name() + ": " + e);
					}
					for (Entity entity : level.getEntities()) {
						if (entity instanceof Stairs) {
							String target = (String) GameHarness.get(entity, Stairs.class, "changeLevel");
							// A null target passes; any other target must be a file in data/level.
							assertTrue(file.name() + " -> " + target, target == null || Gdx.files.internal("data/level/" + target).exists());
						}
					}
					parsed.add(file.name());
				}
				// Each pack's begin level must be among the parsed files, and the first Portal of
				// its last level must lead to PART_FINISHED.
				for (Level.LevelPack pack : Level.levelPacks) {
					assertTrue(pack.beginLevel, parsed.contains(pack.beginLevel));
					Level last = new Level(Gdx.files.internal("data/level/" + pack.lastLevel), engine);
					assertEquals(pack.lastLevel, Portal.PART_FINISHED, GameHarness.get(find(last, Portal.class), Portal.class, "level"));
				}
				return true;
			}
		});
		// Spot checks that the listing reached the base, a boss level, a battleground and a
		// special level.
		assertTrue(parsed.contains(Player.BASE_LEVEL));
		assertTrue(parsed.contains("part1-level-4.txt"));
		assertTrue(parsed.contains("battlegrounds-7.txt"));
		assertTrue(parsed.contains("part-special-raveball-level.txt"));
	}

	/** The current level's name when the level that leave() went to was loaded. */
	private static String arrived;

	/**
	 * Starts the game at start (null: a new game), runs before, uses the first exit of the given
	 * type and returns the level it leads to once that is loaded.
	 */
	private static Level leave(String start, final Class<? extends Entity> exit, final Runnable before) {
		// levels[0] is the level the run started on; levels[1] is the one current on the latest
		// frame.
		final Level[] levels = new Level[2];
		// Reset so that a value left by an earlier test cannot satisfy the asserts.
		arrived = null;
		GameHarness.run(start, new GameHarness.Step() {
			public boolean step(int frame) {
				Engine.Controls engine = GameHarness.ready();
				if (engine == null) {
					return false;
				}
				// The setup and the exit interaction run once, on the first ready frame.
				if (levels[0] == null) {
					levels[0] = engine.getLevel();
					if (before != null) {
						before.run();
					}
					((Interactable) find(levels[0], exit)).interact();
				}
				levels[1] = engine.getLevel();
				arrived = PersistentData.get().currentLevel;
				// The new level counts as loaded when the engine holds a different Level object;
				// the check is identity, not equality.
				return levels[1] != levels[0];
			}
		});
		assertNotSame(levels[0], levels[1]);
		return levels[1];
	}

	/**
	 * Returns the first match in the level's entity order, so when a level holds several exits of
	 * one type, that order decides which one is used.
	 */
	private static <T extends Entity> T find(Level level, Class<T> type) {
		for (Entity entity : level.getEntities()) {
			if (type.isInstance(entity)) {
				return type.cast(entity);
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " in level");
	}
}
