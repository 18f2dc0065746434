/*
 * Builds a playable level from a plain-text file whose first line holds the width, the height, an
 * optional texture pack class name and an optional game mode name. The next height lines are tile
 * characters, one line is skipped, the next height lines are a script layout, and the remaining
 * lines are directives that place entities on every cell marked with a given script character. A
 * header starting with "random" instead generates a dungeon into a local file and loads that file
 * into this same object, reusing it until resetRandom deletes it. The constructor calls load and
 * falls back to the base level. The getters and buildCollisionMap read the parsed state, so they
 * are only meaningful after a successful load.
 */
package com.solnotix.wizardsquest.engine.component.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.arena.Arena;
import com.solnotix.wizardsquest.engine.component.entity.arena.ArenaSpawner;
import com.solnotix.wizardsquest.engine.component.entity.arena.DoorArena;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Anvil;
import com.solnotix.wizardsquest.engine.component.entity.interactable.BattlegroundTable;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Door;
import com.solnotix.wizardsquest.engine.component.entity.interactable.IdleGame;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Pentagram;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Portal;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Sign;
import com.solnotix.wizardsquest.engine.component.entity.interactable.SignLevelCompletion;
import com.solnotix.wizardsquest.engine.component.entity.interactable.SlotMachine;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Stairs;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Stash;
import com.solnotix.wizardsquest.engine.component.entity.interactable.TeleportDescriptionSign;
import com.solnotix.wizardsquest.engine.component.entity.loot.Loot;
import com.solnotix.wizardsquest.engine.component.entity.pickable.PickableItem;
import com.solnotix.wizardsquest.engine.component.entity.pickable.PickableRecipe;
import com.solnotix.wizardsquest.engine.component.level.texturepack.DefaultTexturePack;
import com.solnotix.wizardsquest.engine.component.level.texturepack.LevelTexturePack;
import com.solnotix.wizardsquest.engine.pathfinding.CollisionMap;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.crafting.RecipeList;
import com.solnotix.wizardsquest.engine.player.inventory.EquipmentSets;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.definitions.ResourceItem;
import com.solnotix.wizardsquest.engine.player.tutorial.Tutorial;
import com.solnotix.wizardsquest.generator.DungeonGenerator;
import com.solnotix.wizardsquest.generator.GeneratorTestFailed;
import com.solnotix.wizardsquest.util.Point;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class Level {

    /**
     * Grid size in cells, taken from the first two header tokens; every tile and script row is
     * indexed from 0 to width-1 across and 0 to height-1 down.
     */
    private int width;
    private int height;
    /**
     * Indexed as [x][y], column first, so row n of the file fills tileLayout[0..width-1][n-1].
     */
    private Tile[][] tileLayout;
    /**
     * Replaced on each header parse: a DefaultTexturePack unless the third header token names a
     * loadable class.
     */
    private LevelTexturePack texturePack;
    private String gameModeClassName;
    /**
     * Stays null unless some directive uses "begin"; when that character marks several cells, the
     * last one scanned wins.
     */
    private Vector2 spawnPoint;
    /**
     * Filled in the order directives appear, and for one directive in the column-major order of
     * its matching cells.
     */
    private List<Entity> entities = new ArrayList<Entity>();
    private List<Vector2> battlegroundSpawns = new ArrayList<Vector2>();
    /**
     * Local file that holds a generated level between runs; its presence makes a "random" header
     * reuse the earlier dungeon instead of generating a new one.
     */
    public static String RANDOM_LEVEL_FILE_PATH = "saves/_random.txt";
    /**
     * Each pack pairs a display name with the file names of its first and last level.
     */
    public static Level.LevelPack[] levelPacks = {
        new LevelPack("Part I", "part2-level-1.txt", "part2-level-4.txt"),
        new LevelPack("Part II", "part4-level-1.txt", "part4-level-4.txt"),
        new LevelPack("Part III", "part6-level-1.txt", "part6-level-4.txt"),
        new LevelPack("Part IV", "part5-level-1.txt", "part5-level-4.txt"),
        new LevelPack("Part V", "part7-level-1.txt", "part7-level-4.txt"),
        new LevelPack("Part VI", "part3-level-1.txt", "part3-level-4.txt"),
        new LevelPack("Part VII", "part8-level-1.txt", "part8-level-4.txt")
    };
    /**
     * Holds one Character per cell from the script block, or null where a script row was shorter
     * than width; stays null until the header line is read.
     */
    private Character[][] scriptLayout = null;

    /**
     * A failed load of any file except the base level silently replaces it with the base level, so
     * callers never get an empty Level. Only a missing base level throws.
     */
    public Level(FileHandle levelFile, Engine.Controls controls) {
        if (!load(levelFile, controls)) {
            // Retrying the base level would fail in the same way, so this case throws at once
            // instead of recursing.
            if (levelFile.name().equals(Player.BASE_LEVEL)) {
                throw new IllegalArgumentException("Level " + levelFile.name() + " is missing from the internal /data/level/ folder.");
            } else {
                // fall back to the base level
                if (!load(Gdx.files.internal("data/level/" + Player.BASE_LEVEL), controls)) {
                    throw new IllegalArgumentException("Level " + Player.BASE_LEVEL + " is missing from the internal /data/level/ folder.");
                }
                // The exception is only built so analytics can record the missing file. It is not
                // thrown, and play continues with the base level.
                IllegalArgumentException ex = new IllegalArgumentException("Level " + levelFile.name() + " is missing from the internal /data/level/ folder.");
                GoogleAnalyticsHandler.getClient().trackException("Level loading failed", ex, false);
            }
        }
    }

    /**
     * Parses the level file.
     * 
     * @param levelFile level file to read
     * @param controls engine controls passed to the created entities
     * @return whether the level file exists and is not empty
     */
    public boolean load(FileHandle levelFile, Engine.Controls controls) {
        // An absent or zero-length file is reported as failure before a reader is opened, which
        // lets the constructor choose the fallback.
        if (!(levelFile.exists() && levelFile.length() > 0)) {
            return false;
        }
        BufferedReader reader = new BufferedReader(levelFile.reader());
        String line;
        int lineNum = 0;
        try {
            while ((line = reader.readLine()) != null) {
                // The header line sets up the dimensions and arrays that every later line depends
                // on, so all the following branches assume it parsed.
                if (lineNum == 0) {
                    String[] params = line.split(" ");
                    // if the level is named 'random', we will generate a new generated level
                    if (params[0].equals("random")) {
                        // if there already is a random file, we will use it
                        // deleting it forces regeneration
                        if (!load(Gdx.files.local(RANDOM_LEVEL_FILE_PATH), controls)) {
                            FileHandle randomFile = Gdx.files.local(RANDOM_LEVEL_FILE_PATH);

                            DungeonGenerator gen;
                            gen = new DungeonGenerator(
                                    Integer.parseInt(params[1]), 
                                    Integer.parseInt(params[2]), 
                                    Integer.parseInt(params[3]), 
                                    params[4]);
                                    
                            boolean generated = false;
                            // the generator may fail, so we retry up to 25 times
                            for (int i = 0; i < 25; i++) {
                                try {
                                    long startTime = System.currentTimeMillis();
                                    gen.generate(new PrintStream(randomFile.file()), params[5]);
                                    long endTime = System.currentTimeMillis();
                                    // Only successful attempts report their generation time in
                                    // milliseconds, tagged with the file name that asked for a
                                    // random level.
                                    GoogleAnalyticsHandler.getClient().trackTiming("Level Generator", endTime - startTime, levelFile.name(), "");
                                    generated = true;
                                    break;
                                } catch (GeneratorTestFailed e) {
                                    GoogleAnalyticsHandler.getClient().trackException("Dungeon generator test failed!", e, false);
                                    randomFile.delete();
                                    continue;
                                } catch (Exception e) {
                                    GoogleAnalyticsHandler.getClient().trackException("Exception in dungeon generator!", e, false);
                                    randomFile.delete();
                                    continue;
                                }
                            }

                            // After 25 failed attempts the IllegalStateException escapes load and
                            // the constructor, because only IOException is caught below.
                            if (!generated) {
                                IllegalStateException e = new IllegalStateException("Generator didn't generate successfully in 25 "
                                        + "tries. Aborting.");
                                GoogleAnalyticsHandler.getClient().trackException("Level generation failed.", e, false);
                                throw e;
                            }

                            // Parses the freshly written file into this object. Its width, height,
                            // tiles and entities replace any header values from the calling file.
                            load(Gdx.files.local(RANDOM_LEVEL_FILE_PATH), controls);
                        }

                        // Skips the rest of header handling because the recursive load has already
                        // set the dimensions and layouts.
                        lineNum++;
                        continue;
                    }

                    this.width = Integer.parseInt(params[0]);
                    this.height = Integer.parseInt(params[1]);

                    this.texturePack = new DefaultTexturePack();
                    this.gameModeClassName = "DefaultGameMode";

                    if (params.length >= 3) {
                        try {
                            // The class must exist in the texturepack package and have a
                            // no-argument constructor. On any failure the stack trace is printed
                            // and the default pack set two lines above is kept.
                            texturePack = (LevelTexturePack) Class.forName("com.solnotix.wizardsquest.engine.component.level.texturepack." + params[2]).newInstance();
                        } catch (Exception ex) {
                            ex.printStackTrace(System.err);
                        }
                    }
                    if (params.length >= 4) {
                        gameModeClassName = params[3];
                    }
                    // Both grids are allocated here, so a file whose header lacks dimensions fails
                    // on the parseInt above before any tile row is read.
                    tileLayout = new Tile[width][height];
                    scriptLayout = new Character[width][height];

                } else if (lineNum > 0 && lineNum <= height) {
                    Tile[] tiles = Tile.values();
                    // Each tile row must have at least width characters, because charAt is called
                    // for every column. Characters past width are ignored.
                    for (int i = 0; i < width; i++) {
                        Tile tile = null;
                        // Linear search over all Tile constants for the one whose character
                        // matches. An unknown character aborts the whole load with the 1-based
                        // line and column in the message.
                        for (Tile t : tiles) {
                            if (t.getCharRepresentation() == line.charAt(i)) {
                                tile = t;
                                break;
                            }
                        }
                        if (tile == null) {
                            throw new IllegalArgumentException("Missing character recognition for: "
                                    + line.charAt(i) + " at line " + (lineNum + 1) + " character " + (i + 1));
                        }
                        tileLayout[i][lineNum - 1] = tile;
                    }
                } else if (lineNum > height + 1 && lineNum <= height * 2 + 1) {
                    // Unlike tile rows, script rows may be short or long: missing cells stay null
                    // and extra characters are dropped.
                    for (int i = 0; i < line.length() && i < width; i++) {
                        scriptLayout[i][lineNum - (height + 2)] = line.charAt(i);
                    }
                } else if (lineNum > height * 2 + 1 && line.length() > 2) {

                    String[] params = line.split(" ");
                    // The first character of the first token selects the cells. A character absent
                    // from the script layout yields an empty array, so the directive places
                    // nothing.
                    Point[] position = getCharacterPosInScriptLayout(params[0].charAt(0));
                    for (int i = 0; i < position.length; i++) {
                        Point tilePos = position[i];
                        Vector2 gridPos = tilePos.getCenteredVector2();
                        // The second token picks what to place; an unknown keyword matches no
                        // branch and is ignored.
                        if (params[1].equals("begin")) {
                            spawnPoint = gridPos;
                        } else if (params[1].equals("debris")) {
                            try {
                                DebrisType dType = DebrisType.valueOf(params[2]);
                                entities.add(new Debris(gridPos, dType, controls));
                            } catch (IllegalArgumentException ex) {
                                System.err.println("Unknown debris type of: " + params[2]);
                            }
                        } else if (params[1].equals("door")) {
                            // Tokens cannot contain spaces because lines are split on spaces, so a
                            // caret in a condition or message stands for a space and is converted
                            // here.
                            String condition = (params.length > 2) ? (params[2]).replace("^", " ") : null;
                            entities.add(new Door(gridPos, controls, condition, false, false, null, null));
                        } else if (params[1].equals("lockedDoor")) {
                            String condition = (params.length > 2) ? (params[2]).replace("^", " ") : null;
                            entities.add(new Door(gridPos, controls, condition, true, true, null, null));
                        } else if (params[1].equals("tutorialDoor")) {
                            if (params.length > 2) {
                                Tutorial tutorial = null;
                                String tutorialClassName = params[2];
                                try {
                                    tutorial = (Tutorial) Class.forName("com.solnotix.wizardsquest.engine.player.tutorial." + tutorialClassName)
                                            .getConstructor(Engine.Controls.class).newInstance(controls);
                                } catch (Exception e) {
                                    e.printStackTrace(System.err);
                                }
                                entities.add(new Door(gridPos, controls, null, false, false, null, tutorial));
                            }
                        } else if (params[1].equals("keyDoor")) {
                            if (params.length > 2) {
                                String requiredKeys = params[2];
                                String condition = (params.length > 3) ? (params[3]).replace("^", " ") : null;
                                entities.add(new Door(gridPos, controls, condition, true, false, requiredKeys, null));
                            }
                        } else if (params[1].equals("stairs")) {
                            if (params.length > 2) {
                                String target = (params.length > 3) ? params[3] : null;
                                if (params[2].equals("up")) {
                                    entities.add(new Stairs(gridPos, target, true, controls));
                                } else if (params[2].equals("down")) {
                                    // A downward target of FINISH or RANDOM_PART makes a Portal
                                    // instead of Stairs. Any other or missing target gives
                                    // ordinary descending stairs.
                                    if (target != null && (target.equals("FINISH") || target.equals("RANDOM_PART"))) {
                                        entities.add(new Portal(gridPos, controls, target));
                                    } else {
                                        entities.add(new Stairs(gridPos, target, false, controls));
                                    }
                                }
                            }
                        } else if (params[1].equals("item")) {
                            if (params.length > 2) {
                                try {
                                    // The item class must live in the inventory package and have a
                                    // no-argument constructor. Failures are printed and that item
                                    // is skipped.
                                    Item item = (Item) Class.forName("com.solnotix.wizardsquest.engine.player.inventory." + params[2]).newInstance();
                                    // MathUtils.random(0.6f) returns a value from 0 to 0.6, so
                                    // subtracting 0.3 shifts the item up to 0.3 cells either way.
                                    // Several items on one cell then do not stack exactly.
                                    entities.add(new PickableItem(gridPos.add(MathUtils.random(0.6f) - 0.3f, MathUtils.random(0.6f) - 0.3f), controls, item));
                                } catch (Exception ex) {
                                    ex.printStackTrace(System.err);
                                }
                            }
                        } else if (params[1].equals("item-equipment-set")) {
                            if (params.length > 2) {
                                try {
                                    EquipmentSets set = EquipmentSets.valueOf(params[2]);
                                    entities.add(new PickableItem(gridPos.add(MathUtils.random(0.6f) - 0.3f, MathUtils.random(0.6f) - 0.3f), controls, set.get()));
                                } catch (Exception ex) {
                                    ex.printStackTrace(System.err);
                                }
                            }
                        } else if (params[1].equals("recipe")) {
                            if (params.length > 2) {
                                try {
                                    RecipeList item = RecipeList.valueOf(params[2]);
                                    entities.add(new PickableRecipe(gridPos.add(MathUtils.random(0.6f) - 0.3f, MathUtils.random(0.6f) - 0.3f), controls, item.getNewRecipe()));
                                } catch (Exception ex) {
                                    ex.printStackTrace(System.err);
                                }
                            }
                        } else if (params[1].equals("sign")) {
                            String message = null;
                            if (params.length > 2) {
                                message = params[2].replace("^", " ");
                            }
                            entities.add(new Sign(gridPos, controls, message));
                        } else if (params[1].equals("resource")) {
                            try {
                                ResourceItem item = ResourceItem.valueOf(params[2]);
                                entities.add(new PickableItem(gridPos.add(MathUtils.random(0.6f) - 0.3f, MathUtils.random(0.6f) - 0.3f), controls, item.getItem()));
                            } catch (Exception ex) {
                                ex.printStackTrace(System.err);
                            }
                        } else if (params[1].equals("resource-rare")) {
                            try {
                                // The saved hero level is passed as both arguments, so the rare
                                // resource is chosen for exactly that level.
                                int heroLevel = controls.getPersistedHeroLevel();
                                ResourceItem item = Loot.getRareResource(heroLevel, heroLevel);
                                entities.add(new PickableItem(gridPos.add(MathUtils.random(0.6f) - 0.3f, MathUtils.random(0.6f) - 0.3f), controls, item.getItem()));
                            } catch (Exception ex) {
                                ex.printStackTrace(System.err);
                            }
                        } else if (params[1].equals("unattackable-debris")) {
                            try {
                                DebrisType dType = DebrisType.valueOf(params[2]);
                                entities.add(new UnattackableDebris(gridPos, dType, controls));
                            } catch (IllegalArgumentException ex) {
                                System.err.println("Unknown debris type of: " + params[2]);
                            }
                        } else if (params[1].equals("pentagram")) {
                            entities.add(new Pentagram(gridPos, controls));
                        } else if (params[1].equals("interactable")) {
                            if (params[2].equals("idlegame")) {
                                entities.add(new IdleGame(gridPos, controls));
                            }
                            if (params[2].equals("stash")) {
                                entities.add(new Stash(gridPos, controls));
                            }
                            if (params[2].equals("anvil")) {
                                entities.add(new Anvil(gridPos, controls));
                            }
                            if (params[2].equals("bgtable")) {
                                entities.add(new BattlegroundTable(gridPos, controls));
                            }
                            if (params[2].equals("completion-sign")) {
                                entities.add(new SignLevelCompletion(gridPos, controls));
                            }
                            if (params[2].equals("portal-descriptor")) {
                                entities.add(new TeleportDescriptionSign(gridPos, controls));
                            }
                            if (params[2].equals("slotmachine")) {
                                entities.add(new SlotMachine(gridPos, controls));
                            }
                        } else if (params[1].equals("bg-spawn")) {
                            // Only records the position. These spawn points are read through
                            // getBattlegroundSpawns, not turned into entities here.
                            battlegroundSpawns.add(gridPos);
                        } else if (params[1].equals("arena")) {
                            Point[] barriers = getCharacterPosInScriptLayout(params[2].charAt(0));
                            String arenaSpawnerName = params[3];
                            Point[] spawnPoints = getCharacterPosInScriptLayout(params[4].charAt(0));
                            String arenaCompletedConditionAdd = (params.length >= 6) ? params[5].replace("^", " ") : null;
                            String arenaAfterBeginConditionAdd = (params.length >= 7) ? params[6].replace("^", " ") : null;
                            // The door sits on the cell that carries the directive's own character
                            // and gets the after-begin condition. The DoorArena that owns it gets
                            // the completion condition.
                            Door arenaDoor = new Door(tilePos.getCenteredVector2(), controls,
                                    arenaAfterBeginConditionAdd, false, false, null, null);
                            DoorArena arena = new DoorArena(arenaDoor, arenaCompletedConditionAdd, controls);
                            entities.add(arenaDoor);
                            entities.add(arena);
                            for (int j = 0; j < barriers.length; j++) {
                                Point point = barriers[j];
                                // Every cell marked with the barrier character gets a plain door
                                // registered as a closing door of this arena, and is also added to
                                // the entity list.
                                Door barrier = new Door(point.getCenteredVector2(), controls, null, false, false, null, null);
                                arena.addClosingDoor(barrier);
                                entities.add(barrier);
                            }
                            for (int j = 0; j < spawnPoints.length; j++) {
                                Point point = spawnPoints[j];
                                arena.addSpawnPoint(point.getCenteredVector2());
                            }
                            try {
                                // The spawner must live in the arena package and expose a
                                // constructor taking Arena, int and Controls; it is built for the
                                // saved hero level. On failure the arena keeps no spawner and the
                                // error is printed.
                                Class<?> spawnerClass = Class.forName("com.solnotix.wizardsquest.engine.component.entity.arena." + arenaSpawnerName);
                                Constructor<?> constructor = spawnerClass.getConstructor(Arena.class, int.class, Engine.Controls.class);
                                arena.setSpawner((ArenaSpawner) constructor.newInstance(arena, controls.getPersistedHeroLevel(), controls));
                            } catch (Exception ex) {
                                ex.printStackTrace(System.err);
                            }
                        } else if (params[1].equals("spawn")) {
                            // Tokens are the unit class, a signed level offset and an optional
                            // loot item class. Example: saved hero level 10 with offset -2 builds
                            // the unit at level 8.
                            if (params.length > 3) {
                                String lootItemName = null;
                                if (params.length > 4) {
                                    lootItemName = params[4];
                                }
                                try {
                                    Item item = null;
                                    if (lootItemName != null) {
                                        // The loot item is built before the unit, so a bad item
                                        // name skips the whole unit rather than spawning it
                                        // without loot.
                                        item = (Item) Class.forName("com.solnotix.wizardsquest.engine.player.inventory." + lootItemName).newInstance();
                                    }
                                    Constructor<?> constructor = Class.forName("com.solnotix.wizardsquest.engine.component.entity.units." + params[2])
                                            .getConstructor(Vector2.class, int.class, int.class, Engine.Controls.class);
                                    Unit unit = (Unit) constructor.newInstance(gridPos.add(MathUtils.random(0.6f) - 0.3f, MathUtils.random(0.6f) - 0.3f),
                                            2, controls.getPersistedHeroLevel() + Integer.parseInt(params[3]), controls);
                                    if (item != null) {
                                        unit.addItemToLoot(item);
                                    }
                                    entities.add(unit);
                                } catch (Exception ex) {
                                    ex.printStackTrace(System.err);
                                }
                            }
                        }
                    }

                }
                // Incremented for every line, including the header and the skipped separator, so
                // the branch ranges above line up with file line positions.
                lineNum++;
            }
        } catch (IOException ex) {
            // Read errors are only logged. Whatever was parsed so far stays in place, and the
            // return value below does not reflect the error.
            Logger.getLogger(Level.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } finally {
            // Closing in finally releases the file handle even when a parse exception escapes the
            // loop.
            try {
                reader.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (NullPointerException ex) {
            }
        }

        // Repeats the check from the start, so a file that existed when reading began normally
        // returns true even if some directives failed.
        return levelFile.exists() && levelFile.length() > 0;
    }

    public Tile[][] getTileLayout() {
        return tileLayout;
    }

    public LevelTexturePack getTexturePack() {
        return texturePack;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Vector2 getSpawnPoint() {
        return spawnPoint;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public List<Vector2> getBattlegroundSpawns() {
        return battlegroundSpawns;
    }

    public String getGameModeClassName() {
        return gameModeClassName;
    }

    /**
     * Requires a loaded level; tileLayout is null before the header is parsed. The result uses the
     * same [x][y] indexing, with true for walkable cells.
     */
    public CollisionMap buildCollisionMap() {
        boolean[][] map = new boolean[tileLayout.length][tileLayout[0].length];

        for (int i = 0; i < tileLayout.length; i++) {
            for (int j = 0; j < tileLayout[i].length; j++) {
                map[i][j] = tileLayout[i][j].isWalkable();
            }
        }

        return new CollisionMap(map);
    }

    /**
     * Scans the script grid column by column and returns every cell holding the given character,
     * in that order. Null cells from short rows are skipped, and no match gives an empty array.
     */
    protected final Point[] getCharacterPosInScriptLayout(Character c) {
        List<Point> list = new ArrayList<Point>();

        for (int i = 0; i < scriptLayout.length; i++) {
            for (int j = 0; j < scriptLayout[i].length; j++) {
                if (scriptLayout[i][j] != null && scriptLayout[i][j].equals(c)) {
                    list.add(new Point(i, j));
                }
            }
        }

        Point[] points = new Point[list.size()];
        list.toArray(points);
        return points;
    }

    /**
     * Describes a group of levels by its display name and the file names of its first and last
     * levels.
     */
    public static class LevelPack {

        public String name;
        public String beginLevel;
        public String lastLevel;

        public LevelPack(String name, String beginLevel, String lastLevel) {
            this.name = name;
            this.beginLevel = beginLevel;
            this.lastLevel = lastLevel;
        }
    }

    /**
     * Deleting the saved file makes the next load of a "random" level generate a new dungeon. When
     * no file exists this does nothing.
     */
    public static void resetRandom() {
        FileHandle saved = Gdx.files.local(Level.RANDOM_LEVEL_FILE_PATH);
        if (saved.exists()) {
            saved.delete();
        }
    }
}
