/*
 * Holds a room's footprint on the dungeon grid, plus the shared helpers that subclasses use to
 * place content. A subclass sets sizeX and sizeY, and setTopLeftX and setTopLeftY give the
 * position. overlaps and setRoom then test and mark the footprint on an int grid, while the create
 * methods write entries onto the tile map. blockedSize is chosen once per instance and is the
 * width of the outer ring that the inside getters exclude. recalculateFreeSpace fills
 * spaceCalculated, which subclasses read after calling it.
 */
package com.solnotix.wizardsquest.generator.room;

import com.solnotix.wizardsquest.engine.component.level.Tile;
import com.solnotix.wizardsquest.generator.DebrisGenerator;
import com.solnotix.wizardsquest.generator.DungeonGenerator;
import com.solnotix.wizardsquest.generator.ScriptMapController;
import com.solnotix.wizardsquest.util.Point;

public abstract class Room {
    protected static final int MIN_ROOM_SIZE_X = 4;
    protected static final int MIN_ROOM_SIZE_Y = 4;
    protected static final int MAX_ROOM_SIZE_X = 8;
    protected static final int MAX_ROOM_SIZE_Y = 8;

    protected static final int MIN_BLOCKED_SIZE = 2;
    protected static final int MAX_BLOCKED_SIZE = 3;


    protected int sizeX;
    protected int sizeY;

    protected int topLeftX;
    protected int topLeftY;

    /**
     * Evaluates to nextInt(2) + 2, so the value is 2 or 3. It is set before any subclass
     * constructor body runs, and RectangleRoom relies on that when sizing itself.
     */
    protected int blockedSize = DungeonGenerator.random.nextInt(MAX_BLOCKED_SIZE - MIN_BLOCKED_SIZE + 1) + MIN_BLOCKED_SIZE;

    public void setTopLeftX(int topLeftX) {
        this.topLeftX = topLeftX;
    }

    public void setTopLeftY(int topLeftY) {
        this.topLeftY = topLeftY;
    }

    public int getTopLeftX() {
        return topLeftX;
    }

    public int getTopLeftY() {
        return topLeftY;
    }

    public int getSizeX() {
        return sizeX;
    }

    public int getSizeY() {
        return sizeY;
    }

    /**
     * The inside getters exclude the blocked ring on every side. For example, topLeftX 5, sizeX 12
     * and blockedSize 3 give an inside start of 8 and an inside width of 6.
     */
    public int getInsideTopLeftX() {
        return topLeftX + blockedSize;
    }

    public int getInsideTopLeftY() {
        return topLeftY + blockedSize;
    }

    public int getInsideSizeX() {
        return sizeX - blockedSize * 2;
    }

    public int getInsideSizeY() {
        return sizeY - blockedSize * 2;
    }

    public int getBlockedSize() {
        return blockedSize;
    }

    /**
     * Holds room-local free-square sizes indexed [x - topLeftX][y - topLeftY]. The values reflect
     * the tiles and controller as they were at the most recent recalculateFreeSpace call.
     */
    protected int[][] spaceCalculated;

    // for each free floor tile, the size of the free square ending at it (bottom-right corner)
    protected void recalculateFreeSpace(int mapX, int mapY, Tile[][] tiles, ScriptMapController controller) {
        // The array is reallocated on every call, so any cell that is not free floor reads 0.
        spaceCalculated = new int[getSizeX()][getSizeY()];
        for (int x = getTopLeftX(); x < getTopLeftX() + getSizeX(); x++) {
            for (int y = getTopLeftY(); y < getTopLeftY() + getSizeY(); y++) {
                if (tiles[x][y] == Tile.FLOOR && !controller.isUsed(x, y)) {
                    // This large start value for the minimum is always replaced, because each of
                    // the three checks either reads a neighbour or sets 0 and stops.
                    int value = 1234567890;
                    for (int i = 0; i < spaceCheckX.length; i++) {
                        int xx = x - getTopLeftX() + spaceCheckX[i];
                        int yy = y - getTopLeftY() + spaceCheckY[i];
                        // x runs outermost and y inner, so the neighbours above, above-left and
                        // left are already filled when read. A cell on the room edge gets 0 here
                        // and ends as 1. For example, a 2x2 free block whose upper and left
                        // neighbours are not free gets 1, 1, 1, and 2 at its bottom-right.
                        if (xx >= 0 && xx < getSizeX() && yy >= 0 && yy < getSizeY()) {
                            value = Math.min(value, spaceCalculated[xx][yy]);
                        } else {
                            value = 0;
                            break;
                        }
                    }
                    spaceCalculated[x - getTopLeftX()][y - getTopLeftY()] = value + 1;
                }
            }
        }
    }

    /**
     * Offsets, in local coordinates, to the cell above, the cell above-left and the cell to the
     * left.
     */
    protected static final int[] spaceCheckX = new int[]{0, -1, -1};
    protected static final int[] spaceCheckY = new int[]{-1, -1, 0};

    protected Room() {
    }


    /**
     * Returns true if any footprint cell is nonzero on the grid. No index is bounds-checked, so
     * the footprint must lie inside the grid.
     */
    public boolean overlaps(int[][] grid) {
        for (int i = topLeftX; i < topLeftX + sizeX; i++) {
            for (int j = topLeftY; j < topLeftY + sizeY; j++) {
                if (grid[i][j] != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public abstract Point getRoomPathPoint();

    public abstract void setRoom(int[][] grid);

    public abstract void createStart(int mapX, int mapY, Tile[][] tiles, ScriptMapController controller);

    public abstract void createEnd(int mapX, int mapY, Tile[][] tiles, ScriptMapController controller, String levelName);

    public abstract void createDebris(int mapX, int mapY, Tile[][] tiles, ScriptMapController generator, DebrisGenerator debrisGenerator);

    public abstract void createEnemies(int mapX, int mapY, Tile[][] tiles, ScriptMapController generator, int level, String group);
}
