/*
 * Builds a rectangular room whose inner area, 4 to 7 cells per side, is wrapped in a ring
 * blockedSize cells thick, and fills the room with map script entries. setRoom marks the footprint
 * on the layout grid, and getRoomPathPoint gives a random interior point. The create methods scan
 * the room's tiles on the final map and write entries such as begin, stairs, debris and spawns
 * through the ScriptMapController. Each one counts the qualifying tiles in one pass, draws a
 * random index, then repeats the same scan to land on the chosen tile, so both passes must use
 * identical tests. Tiles the controller already marks as used are skipped, so entries placed
 * earlier constrain later ones.
 */
package com.solnotix.wizardsquest.generator.room;

import com.solnotix.wizardsquest.engine.component.level.Tile;
import com.solnotix.wizardsquest.generator.DebrisGenerator;
import com.solnotix.wizardsquest.generator.DungeonGenerator;
import com.solnotix.wizardsquest.generator.MonsterGenerator;
import com.solnotix.wizardsquest.generator.ScriptMapController;
import com.solnotix.wizardsquest.util.Point;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class RectangleRoom extends Room {
    public RectangleRoom() {
        // blockedSize is already set here because Room's field initializer runs before this body.
        // The inner span is 4 to 7: for example, blockedSize 3 and a draw of 2 give 2 + 4 + 6 =
        // 12.
        sizeX = DungeonGenerator.random.nextInt(4) + 4 + 2 * blockedSize;
        sizeY = DungeonGenerator.random.nextInt(4) + 4 + 2 * blockedSize;
    }

    @Override
    public Point getRoomPathPoint() {
        // Picks a point inside the inner area but not on its outermost row or column. With an
        // inner width of 4 the bound is 4 - 2 = 2, so the x offset from topLeftX is blockedSize+1
        // or blockedSize+2. The bound is never below 2 because the inner span is never below 4.
        return new Point(topLeftX + 1 + blockedSize + DungeonGenerator.random.nextInt(sizeX - 2 * blockedSize - 2), topLeftY + 1 + blockedSize + DungeonGenerator.random.nextInt(sizeY - 2 * blockedSize - 2));
    }

    @Override
    public void setRoom(int[][] grid) {
        // The first pass marks the whole footprint 2, and the second pass then overwrites the ring
        // blockedSize thick with 1, so the order of the two passes matters.
        for (int i = topLeftX; i < topLeftX + sizeX; i++) {
            for (int j = topLeftY; j < topLeftY + sizeY; j++) {
                grid[i][j] = 2;
            }
        }

        for (int i = topLeftX; i < topLeftX + sizeX; i++) {
            for (int j = topLeftY; j < topLeftY + sizeY; j++) {
                // A cell is in the ring when its local offset is under blockedSize from the left
                // or top edge, or within blockedSize of the right or bottom edge. For example,
                // sizeX 10 with blockedSize 2 puts local columns 0, 1, 8 and 9 in the ring.
                if (i - topLeftX < blockedSize || j - topLeftY < blockedSize || i - topLeftX >= sizeX - blockedSize || j - topLeftY >= sizeY - blockedSize) {
                    grid[i][j] = 1;
                }
            }
        }
    }



    @Override
    public void createStart(int mapX, int mapY, Tile[][] tiles, ScriptMapController controller) {
        // find all available spaces
        int spaceCount = 0;
        for (int x = getTopLeftX(); x < getTopLeftX() + getSizeX(); x++) {
            for (int y = getTopLeftY(); y < getTopLeftY() + getSizeY(); y++) {
                if (tiles[x][y] == Tile.FLOOR && !controller.isUsed(x, y)) {
                    spaceCount++;
                }
            }
        }

        // Throwing here means nextInt below is never called with a zero bound.
        if (spaceCount == 0) {
            throw new IllegalStateException("No available space in this room!");
        }
        // This is an index into the first pass's scan order; the second pass counts the same tiles
        // in the same order to reach it.
        int spaceSelected = DungeonGenerator.random.nextInt(spaceCount);
        spaceCount = 0;
        int retX = -1;
        int retY = -1;
        for (int x = getTopLeftX(); x < getTopLeftX() + getSizeX(); x++) {
            for (int y = getTopLeftY(); y < getTopLeftY() + getSizeY(); y++) {
                if (tiles[x][y] == Tile.FLOOR && !controller.isUsed(x, y)) {
                    if (spaceCount == spaceSelected) {
                        controller.set(x, y, "begin");
                        retX = x;
                        retY = y;

                        // Pushing x past the end and breaking leaves both loops. retX and retY are
                        // always set by this point, because spaceSelected is below the count.
                        x = getTopLeftX() + getSizeX();
                        break;
                    }
                    spaceCount++;
                }
            }
        }

        // find a place for stairs up
        int[] placeX = {2, 1, 0, -1, -2, -2, -2, -2, -2, -1, 0, 1, 2, 2, 2, 2, 2};
        // These offsets walk the square ring at distance 2 around the start tile, so stairs up
        // lands two steps away in some direction.
        int[] placeY = {-2, -2, -2, -2, -2, -1, 0, 1, 2, 2, 2, 2, 2, 1, 0, -1, -2};

        // These are the eight neighbours of a cell. A spot qualifies only if every neighbour
        // inside the room is FLOOR, whether used or not; neighbours outside the room are ignored.
        int[] blockX = {1, 1, 0, -1, -1, -1, 0, 1};
        int[] blockY = {0, -1, -1, -1, 0, 1, 1, 1};

        spaceCount = 0;

        for (int i = 0; i < placeX.length; i++) {
            int x = placeX[i] + retX;
            int y = placeY[i] + retY;

            if (x >= getTopLeftX() && x < getTopLeftX() + getSizeX() && y >= getTopLeftY() && y < getTopLeftY() + getSizeY()) {
                if (tiles[x][y] == Tile.FLOOR && !controller.isUsed(x, y)) { // possible spot
                    boolean valid = true;
                    for (int ii = 0; ii < blockX.length; ii++) {
                        int xx = x + blockX[ii];
                        int yy = y + blockY[ii];
                        if (xx >= getTopLeftX() && xx < getTopLeftX() + getSizeX() && yy >= getTopLeftY() && yy < getTopLeftY() + getSizeY()) {
                            if (tiles[xx][yy] == Tile.FLOOR) {
                                continue;
                            }
                            valid = false;
                            break;
                        }
                        // out of room is ok
                    }

                    if (valid) {
                        spaceCount++;
                    }
                }
            }
        }

        // With no qualifying ring spot, the room keeps its start but gets no stairs up, and no
        // error is raised.
        if (spaceCount == 0) {
            return;
        }

        // generate random number again :)
        spaceSelected = DungeonGenerator.random.nextInt(spaceCount);
        spaceCount = 0;
        // This loop uses the same filter as the counting loop above; a change to one must be made
        // to the other, or the selected index can be missed.
        for (int i = 0; i < placeX.length; i++) {
            int x = placeX[i] + retX;
            int y = placeY[i] + retY;

            if (x >= getTopLeftX() && x < getTopLeftX() + getSizeX() && y >= getTopLeftY() && y < getTopLeftY() + getSizeY()) {
                if (tiles[x][y] == Tile.FLOOR && !controller.isUsed(x, y)) { // possible spot
                    boolean valid = true;
                    for (int ii = 0; ii < blockX.length; ii++) {
                        int xx = x + blockX[ii];
                        int yy = y + blockY[ii];
                        if (xx >= getTopLeftX() && xx < getTopLeftX() + getSizeX() && yy >= getTopLeftY() && yy < getTopLeftY() + getSizeY()) {
                            // if there is no floor, then it is a block
                            if (tiles[xx][yy] == Tile.FLOOR) {
                                continue;
                            }
                            valid = false;
                            break;
                        }
                        // out of room is ok
                    }

                    if (valid) {
                        if (spaceCount == spaceSelected) {
                            controller.set(x, y, "stairs up");

                            return;
                        }
                        spaceCount++;
                    }
                }
            }
        }
    }

    @Override
    public void createEnd(int mapX, int mapY, Tile[][] tiles, ScriptMapController controller, String levelName) {
        // Unlike in createStart, neighbours here must also be unused, so stairs down are never
        // placed next to an entry that is already set.
        int[] blockX = {1, 1, 0, -1, -1, -1, 0, 1};
        int[] blockY = {0, -1, -1, -1, 0, 1, 1, 1};

        // find all available spaces whose neighbours inside the room are free floor
        int spaceCount = 0;
        for (int x = getTopLeftX(); x < getTopLeftX() + getSizeX(); x++) {
            for (int y = getTopLeftY(); y < getTopLeftY() + getSizeY(); y++) {

                if (tiles[x][y] == Tile.FLOOR && !controller.isUsed(x, y)) {
                    boolean valid = true;
                    for (int i = 0; i < blockX.length; i++) {
                        int xx = x + blockX[i];
                        int yy = y + blockY[i];
                        if (xx >= getTopLeftX() && xx < getTopLeftX() + getSizeX() && yy >= getTopLeftY() && yy < getTopLeftY() + getSizeY()) {
                            if (tiles[xx][yy] == Tile.FLOOR && !controller.isUsed(xx, yy)) {
                                continue;
                            }
                            valid = false;
                            break;
                        }
                        // out of room is ok
                    }

                    if (valid) {
                        spaceCount++;
                    }
                }
            }
        }

        // Throwing here means nextInt below is never called with a zero bound.
        if (spaceCount == 0) {
            throw new IllegalStateException("No available space in this room!");
        }
        int spaceSelected = DungeonGenerator.random.nextInt(spaceCount);

        spaceCount = 0;
        for (int x = getTopLeftX(); x < getTopLeftX() + getSizeX(); x++) {
            for (int y = getTopLeftY(); y < getTopLeftY() + getSizeY(); y++) {
                if (tiles[x][y] == Tile.FLOOR && !controller.isUsed(x, y)) {
                    boolean valid = true;
                    for (int i = 0; i < blockX.length; i++) {
                        int xx = x + blockX[i];
                        int yy = y + blockY[i];
                        if (xx >= getTopLeftX() && xx < getTopLeftX() + getSizeX() && yy >= getTopLeftY() && yy < getTopLeftY() + getSizeY()) {
                            if (tiles[xx][yy] == Tile.FLOOR && !controller.isUsed(xx, yy)) {
                                continue;
                            }
                            valid = false;
                            break;
                        }
                        // out of room is ok
                    }

                    if (valid) {
                        if (spaceCount == spaceSelected) {
                            controller.set(x, y, "stairs down " + levelName);
                            // Once the tile is EMPTY, any scan that tests FLOOR afterwards treats
                            // it as blocked. That includes recalculateFreeSpace and the neighbour
                            // checks in createStart and createEnemies.
                            tiles[x][y] = Tile.EMPTY;

                            x = getTopLeftX() + getSizeX();
                            break;
                        }
                        spaceCount++;
                    }
                }
            }
        }
    }

    @Override
    public void createDebris(int mapX, int mapY, Tile[][] tiles, ScriptMapController controller, DebrisGenerator debrisGenerator) {
        // Makes three to five attempts. An attempt that finds no square big enough is skipped, so
        // fewer arrangements may be placed.
        int count = DungeonGenerator.random.nextInt(3) + 3;
        for (int c = 0; c < count; c++) {
            recalculateFreeSpace(mapX, mapY, tiles, controller); // free space changes after every placed arrangement
            DebrisGenerator.DebrisArrangement arrangement = debrisGenerator.getRandomArrangement();
            int size = arrangement.size;

            // try to find a good place and place the arrangement there
            int freeSpace = 0;
            for (int x = getTopLeftX(); x < getTopLeftX() + getSizeX(); x++) {
                for (int y = getTopLeftY(); y < getTopLeftY() + getSizeY(); y++) {
                    // A value of at least size means the size-by-size square with (x,y) as its
                    // bottom-right corner is entirely free floor inside the room.
                    if (spaceCalculated[x - getTopLeftX()][y - getTopLeftY()] >= size) {
                        freeSpace++;
                    }
                }
            }

            if (freeSpace == 0) {
                // no place big enough -> skip this arrangement
                continue;
            }

            int selected = DungeonGenerator.random.nextInt(freeSpace);
            freeSpace = 0;
            for (int x = getTopLeftX(); x < getTopLeftX() + getSizeX(); x++) {
                for (int y = getTopLeftY(); y < getTopLeftY() + getSizeY(); y++) {
                    if (spaceCalculated[x - getTopLeftX()][y - getTopLeftY()] >= size) {
                        if (selected == freeSpace) {
                            for (int i = 0; i < arrangement.arrangement.length; i++) {
                                for (int j = 0; j < arrangement.arrangement[i].length; j++) {
                                    if (arrangement.arrangement[i][j] != null) {
                                        // Places arrangement cell [i][j] at column j and row i of
                                        // that square. For example, size 2 at (10,7) puts [0][0]
                                        // at (9,6) and [1][1] at (10,7). Null cells stay empty,
                                        // and cells already used are not overwritten.
                                        int xx = x - size + 1 + j;
                                        int yy = y - size + 1 + i;

                                        if (!controller.isUsed(xx, yy)) {
                                            controller.set(xx, yy, "debris " + arrangement.arrangement[i][j].name());
                                        }
                                    }
                                }
                            }

                            x = getTopLeftX() + getSizeX();
                            break;
                        }
                        freeSpace++;
                    }
                }
            }
        }
    }

    @Override
    public void createEnemies(int mapX, int mapY, Tile[][] tiles, ScriptMapController controller, int level, String group) {
        MonsterGenerator.spawnBoss();

        List<String> monsters = MonsterGenerator.getMonsters(group);
        // The passed-in level is replaced by a random offset of -1 to 1 from getLevel, which does
        // not read its argument.
        level = MonsterGenerator.getLevel(monsters.size());

        // Eligibility matches the stairs-up test: free floor whose in-room neighbours are all
        // FLOOR, used or not.
        int[] blockX = {1, 1, 0, -1, -1, -1, 0, 1};
        int[] blockY = {0, -1, -1, -1, 0, 1, 1, 1};

        // find all available spaces
        int freeSpace = 0;
        for (int x = getTopLeftX(); x < getTopLeftX() + getSizeX(); x++) {
            for (int y = getTopLeftY(); y < getTopLeftY() + getSizeY(); y++) {
                if (tiles[x][y] == Tile.FLOOR && !controller.isUsed(x, y)) {
                    boolean valid = true;
                    for (int i = 0; i < blockX.length; i++) {
                        int xx = x + blockX[i];
                        int yy = y + blockY[i];
                        if (xx >= getTopLeftX() && xx < getTopLeftX() + getSizeX() && yy >= getTopLeftY() && yy < getTopLeftY() + getSizeY()) {
                            if (tiles[xx][yy] == Tile.FLOOR) {
                                continue;
                            }
                            valid = false;
                            break;
                        }
                        // out of room is ok
                    }

                    if (valid) {
                        freeSpace++;
                    }
                }
            }
        }

        // With fewer candidates than monsters, nothing is spawned. This check also lets the loop
        // below finish, and with an empty list nextInt is never called with zero.
        if (freeSpace < monsters.size()) {
            return;
        }

        // Draws candidate indices until there is one per monster; the TreeSet drops any repeats.
        Set<Integer> selected = new TreeSet<>();
        while (selected.size() < monsters.size()) {
            selected.add(DungeonGenerator.random.nextInt(freeSpace));
        }

        freeSpace = 0;
        int nextIndex = 0;
        for (int x = getTopLeftX(); x < getTopLeftX() + getSizeX(); x++) {
            for (int y = getTopLeftY(); y < getTopLeftY() + getSizeY(); y++) {
                if (tiles[x][y] == Tile.FLOOR && !controller.isUsed(x, y)) {
                    boolean valid = true;
                    for (int i = 0; i < blockX.length; i++) {
                        int xx = x + blockX[i];
                        int yy = y + blockY[i];
                        if (xx >= getTopLeftX() && xx < getTopLeftX() + getSizeX() && yy >= getTopLeftY() && yy < getTopLeftY() + getSizeY()) {
                            // if there is no floor, then it is a block
                            if (tiles[xx][yy] == Tile.FLOOR) {
                                continue;
                            }
                            valid = false;
                            break;
                        }
                        // out of room is ok
                    }

                    if (valid) {
                        if (selected.contains(freeSpace)) {
                            // Monsters are assigned in list order to the chosen tiles in scan
                            // order (x, then y), and each is tagged with the same level.
                            controller.set(x, y, "spawn " + monsters.get(nextIndex) + " " + level);
                            nextIndex++;
                        }
                        freeSpace++;
                    }
                }
            }
        }
    }
}
