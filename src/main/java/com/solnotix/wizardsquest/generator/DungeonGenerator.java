/*
 * Builds one dungeon level and writes it out. A RoomGenerator produces an integer grid and a room
 * list. generate turns that grid into Tile values and marks it up through a ScriptMapController
 * with doors, start, end, debris and enemies. It then swaps some floors and walls for special
 * variants, checks the level with test, and prints it. test reads scriptMapController and
 * tileLayout, which only generate creates, so test can only run after generate has built them.
 */
package com.solnotix.wizardsquest.generator;

import com.solnotix.wizardsquest.engine.component.level.DebrisType;
import com.solnotix.wizardsquest.engine.component.level.Tile;
import com.solnotix.wizardsquest.generator.room.Room;

import java.io.PrintStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;

public class DungeonGenerator {

	public final static int TILE_EMPTY = 0;
	public final static int TILE_BLOCKED = 1;
	public final static int TILE_FLOOR = 2;
	public final static int TILE_CORRIDOR = 3;
	public final static int TILE_INFLATED_CORRIDOR = 4;
	public final static int TILE_WALL = 5;
	public final static int TILE_DOOR = 6;
	/**
	 * One static Random is shared by every instance for debris, debris-type and special-tile
	 * rolls.
	 */
	public final static Random random = new Random();
	private int width, height;
	private int roomsCount;
	private ScriptMapController scriptMapController;
	private Tile[][] tileLayout;
	private String texturePackClassName;

	/**
	 * width and height here are only the requested sizes; generate replaces them with the
	 * dimensions the RoomGenerator actually returns.
	 */
	public DungeonGenerator(int width, int height, int roomsCount, String texturePackClassName) {
		if (roomsCount < 1)
			throw new IllegalArgumentException("Objects count is less than 1!");
		if (width < 3 || height < 3)
			throw new IllegalArgumentException("Entered width or height is less than 3!");
		this.width = width;
		this.height = height;
		this.roomsCount = roomsCount;
		this.texturePackClassName = texturePackClassName;
	}

	/**
	 * Throws GeneratorTestFailed unless there is exactly one begin mark and one end mark. Begin
	 * must be on a floor tile and end on an empty tile. A breadth-first search over floor cells
	 * from begin must also reach end without stepping on any "stairs up" cell.
	 */
	private void test(String theme) throws GeneratorTestFailed {
		char[][] scriptMap = scriptMapController.getScriptMap();

		// Only the first column's length is compared, so the arrays are assumed to be rectangular.
		if (scriptMap.length != width || scriptMap[0].length != height || tileLayout.length != width
				|| tileLayout[0].length != height)
			throw new GeneratorTestFailed(
					"Script layout width/height has to match tile layout width/height.");

		int xs = -1, ys = -1;
		// get map "begin"
		char map = scriptMapController.map("begin");

		for (int n = 0; n < scriptMap.length; n++)
			for (int m = 0; m < scriptMap[n].length; m++)
				if (scriptMap[n][m] == map) {
					if (xs != -1 || ys != -1)
						throw new GeneratorTestFailed("Multiple begins.");
					xs = n;
					ys = m;
				}

		if (xs == -1 || ys == -1)
			throw new GeneratorTestFailed("No begin found.");

		int xe = -1, ye = -1;
		// get map "end"
		map = scriptMapController.map("stairs down " + theme);

		for (int n = 0; n < scriptMap.length; n++)
			for (int m = 0; m < scriptMap[n].length; m++)
				if (scriptMap[n][m] == map) {
					if (xe != -1 || ye != -1)
						throw new GeneratorTestFailed("Multiple ends.");
					xe = n;
					ye = m;
				}

		if (xe == -1 || ye == -1)
			throw new GeneratorTestFailed("No end found.");

		if (tileLayout[xs][ys] != Tile.FLOOR && tileLayout[xs][ys] != Tile.SPECIAL_FLOOR)
			throw new GeneratorTestFailed("Begin has to be on floor.");

		if (tileLayout[xe][ye] != Tile.EMPTY)
			throw new GeneratorTestFailed("End has to be on empty tile.");

		// BFS
		boolean[][] visited = new boolean[width][height];
		char barrier = scriptMapController.map("stairs up");
		int[] dx = new int[] { 0, 0, -1, 1 };
		int[] dy = new int[] { -1, 1, 0, 0 };
		boolean result = false;

		// Coordinates are queued as consecutive x, y pairs, so each loop iteration polls twice to
		// read one cell.
		Queue<Integer> queue = new LinkedList<Integer>();
		queue.add(xs);
		queue.add(ys);

		while (!queue.isEmpty()) {
			int x = queue.poll();
			int y = queue.poll();
			// Neighbours are queued without bounds checks, so out-of-range pairs are discarded
			// here when they are polled.
			if (x < 0)
				continue;
			if (x >= width)
				continue;
			if (y < 0)
				continue;
			if (y >= height)
				continue;
			// the end tile is always entered, even though it is not floor
			if ((tileLayout[x][y] != Tile.FLOOR && tileLayout[x][y] != Tile.SPECIAL_FLOOR)
					|| scriptMap[x][y] == barrier || visited[x][y] == true)
				if (scriptMap[x][y] != map)
					continue;
			// A cell is marked visited when it is dequeued, not when it is queued, so it can be
			// queued several times; later copies are skipped by the visited check above.
			visited[x][y] = true;
			if (x == xe && y == ye) {
				result = true;
				break;
			}
			for (int n = 0; n < 4; n++) {
				queue.add(x + dx[n]);
				queue.add(y + dy[n]);
			}
		}

		if (result == false)
			throw new GeneratorTestFailed("Couldn't find path to the end!");

	}

	public void generate(PrintStream output, String theme) throws GeneratorTestFailed {
		RoomGenerator generator = new RoomGenerator(width, height, roomsCount);
		RoomGenerator.Output generated = generator.generate();

		width = generated.getWidth();
		height = generated.getHeight();

		tileLayout = new Tile[width][height];

		for (int n = 0; n < width; n++)
			for (int m = 0; m < height; m++) {
				// EMPTY and BLOCKED become Tile.EMPTY; FLOOR, CORRIDOR and DOOR become Tile.FLOOR;
				// WALL stays a wall. Any other value, including TILE_INFLATED_CORRIDOR, reaches
				// the default branch and throws.
				switch (generated.getMap()[n][m]) {
				case TILE_EMPTY:
					tileLayout[n][m] = Tile.EMPTY;
					break;
				case TILE_BLOCKED:
					tileLayout[n][m] = Tile.EMPTY;
					break;
				case TILE_FLOOR:
					tileLayout[n][m] = Tile.FLOOR;
					break;
				case TILE_CORRIDOR:
					tileLayout[n][m] = Tile.FLOOR;
					break;
				case TILE_WALL:
					tileLayout[n][m] = Tile.WALL;
					break;
				case TILE_DOOR:
					tileLayout[n][m] = Tile.FLOOR;
					break;
				default:
					throw new IllegalArgumentException("Missing handler for tile number "
							+ generated.getMap()[n][m] + "!");
				}
			}

		// The controller is built only after tileLayout is fully filled, because it receives the
		// layout.
		scriptMapController = new ScriptMapController(width, height, tileLayout);

		for (int n = 0; n < width; n++)
			for (int m = 0; m < height; m++) {
				if (generated.getMap()[n][m] == TILE_DOOR)
					scriptMapController.set(n, m, "door");
			}

		// begin
		generated.getRooms().get(0).createStart(width, height, tileLayout, scriptMapController);

		// end
		generated.getRooms().get(generated.getRooms().size() - 1)
				.createEnd(width, height, tileLayout, scriptMapController, theme);

		// debris
		DebrisGenerator debrisGenerator = new DebrisGenerator(texturePackClassName);
		// The first room gets the start and the last room the end. With a single room, both are
		// placed in the same room.
		for (Room room : generated.getRooms())
			room.createDebris(width, height, tileLayout, scriptMapController, debrisGenerator);

		List<DebrisType> debrisTypes = debrisGenerator.getDebrisType();
		for (int n = 0; n < width; n++) 
			for (int m = 0; m < height; m++) 
				if (generated.getMap()[n][m] == TILE_CORRIDOR && !scriptMapController.isUsed(n, m) ) {
					// how much debris is going to be in a level
					if (random.nextInt(100) < 8) {
						// A debris type is drawn at random and redrawn until one marked
						// randomSpawnable is found.
						while(true) {
							DebrisType type = debrisTypes.get(random.nextInt(debrisTypes.size()));
							if(type.randomSpawnable) {
								scriptMapController.set(n, m, "debris " + type.name());
								break;
							}
						}
					}
				}						


		// enemies
		for (int n = 1; n < generated.getRooms().size() - 1; n++)
			generated.getRooms().get(n).createEnemies(width, height, tileLayout, scriptMapController, 0, texturePackClassName);

		// Enemies are only placed in rooms 1 to size-2, so levels with fewer than three rooms get
		// none. Special variants are applied to about 25 percent of floors and walls. test accepts
		// SPECIAL_FLOOR as well, so this does not break the path check.
		for (int n = 0; n < width; n++)
			for (int m = 0; m < height; m++) {
				// special floor/wall
				if (tileLayout[n][m] == Tile.FLOOR && random.nextInt(100) < 25)
					tileLayout[n][m] = Tile.SPECIAL_FLOOR;
				if (tileLayout[n][m] == Tile.WALL && random.nextInt(100) < 25)
					tileLayout[n][m] = Tile.SPECIAL_WALL;
			}

		// Validation runs before any output, so a failing level prints nothing.
		test(theme);

		output.println(width + " " + height + " " + texturePackClassName);
		// The header is followed by rows with y in the outer loop and x inside, while the arrays
		// are indexed [x][y]. The script map is printed last.
		for (int m = 0; m < height; m++) {
			for (int n = 0; n < width; n++)
				output.print(tileLayout[n][m].getCharRepresentation());
			output.println();
		}
		scriptMapController.print(output);
	}

}
