/*
 * Carves a dungeon into a width-by-height int grid indexed [x][y] and returns a cropped copy of it
 * together with the rooms placed in it. generate() runs a fixed sequence of passes over the shared
 * dungeonMap. It places rooms by scanning from one randomly chosen corner, joins consecutive rooms
 * with L-shaped runs of 3 and widens those runs through temporary 4 cells. It then rings tiles 2,
 * 3 and 4 with 5, turns some two-cell gaps into a 6/5 pair, and trims empty space down to a
 * one-cell margin. tryCreateRoom depends on dungeonMap and rooms, which exist only once generate()
 * has allocated them.
 */
package com.solnotix.wizardsquest.generator;

import com.solnotix.wizardsquest.generator.room.RectangleRoom;
import com.solnotix.wizardsquest.generator.room.Room;
import com.solnotix.wizardsquest.util.Point;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class RoomGenerator {
    /**
     * Grid indexed [x][y]. Zero cells count as untouched in the bounding-box scan, and 0 and 1 are
     * the only values the later passes overwrite.
     */
    private int[][] dungeonMap;
    /**
     * Rooms in placement order; the corridor pass links each room to the one after it in this
     * list.
     */
    private List<Room> rooms;

    private int width;
    private int height;

    /**
     * Number of placement attempts; rooms that fit nowhere are skipped, so fewer may be placed.
     */
    private int roomsCount;

    public RoomGenerator(int width, int height, int roomsCount) {
        this.width = width;
        this.height = height;
        this.roomsCount = roomsCount;
    }

    /**
     * Moves the room to (x, y) even when it then rejects it, so a failed call leaves the room's
     * position changed. On success it stamps the room into the grid and appends it to rooms.
     */
    public boolean tryCreateRoom(int x, int y, Room room) {
        room.setTopLeftX(x);
        room.setTopLeftY(y);
        // Uses >=, so the far edge must stay left of the last column: with width 40 and size 10, x
        // = 29 is rejected and x = 29 is the first value that fails.
        if (room.getTopLeftX() + room.getSizeX() >= width) return false;
        if (room.getTopLeftY() + room.getSizeY() >= height) return false;
        if (room.getTopLeftX() < 0) return false;
        if (room.getTopLeftY() < 0) return false;
        // Cheap test on the top-left cell alone before the full overlap test.
        if (dungeonMap[x][y] != 0) return false;
        if (room.overlaps(dungeonMap)) return false;
        room.setRoom(dungeonMap);
        rooms.add(room);
        return true;
    }

    public Output generate() {
        dungeonMap = (int[][]) Array.newInstance(int.class, width, height);
        rooms = new ArrayList<>();

        // Value 0 to 3 picks the scan corner: 0 scans up from low x and y, 1 mirrors x, 2 mirrors
        // y, 3 mirrors both.
        int zcount = DungeonGenerator.random.nextInt(4);

        for (int roomId = 0; roomId < roomsCount; roomId++) {
            RectangleRoom room = new RectangleRoom();

            // Chooses column-major order (true) or row-major order (false), so the corner and the
            // order together decide which free spot is found first.
            final boolean randomBoolean = DungeonGenerator.random.nextBoolean();

            if (zcount == 0) {

                if (randomBoolean) {
                    for (int x = 1; x < width - 1; x++) {
                        for (int y = 1; y < height - 1; y++) {

                            // Setting the outer counter past its bound, then breaking, leaves both
                            // loops on the first spot that fits.
                            if (tryCreateRoom(x, y, room)) {
                                x = width;
                                break;
                            }
                        }
                    }
                } else {
                    for (int y = 1; y < height - 1; y++) {
                        for (int x = 1; x < width - 1; x++) {

                            if (tryCreateRoom(x, y, room)) {
                                y = height;
                                break;
                            }
                        }
                    }
                }

            } else if (zcount == 1) {

                if (randomBoolean) {
                    for (int x = 1; x < width - 1; x++) {
                        for (int y = 1; y < height - 1; y++) {
                            // The mirrored coordinate width - 2 - x runs from width - 3 down to 0
                            // as x goes from 1 to width - 2.
                            if (tryCreateRoom(width - 2 - x , y, room)) {
                                x = width;
                                break;
                            }
                        }
                    }
                } else {
                    for (int y = 1; y < height - 1;y++) {
                        for (int x = 1; x < width - 1; x++) {
                            if (tryCreateRoom(width - 2 -x , y, room)) {
                                y = height;
                                break;
                            }
                        }
                    }
                }

            } else if (zcount == 2) {

                if (randomBoolean) {
                    for (int x = 1; x < width - 1; x++) {
                        for (int y = 1; y < height - 1; y++) {
                            if (tryCreateRoom(x , height - 2 - y, room)) {
                                x = width;
                                break;
                            }
                        }
                    }
                } else {
                    for (int y = 1; y < height - 1;y++) {
                        for (int x = 1; x < width - 1; x++) {
                            if (tryCreateRoom(x, height - 2 - y, room)) {
                                y = height;
                                break;
                            }
                        }
                    }
                }

            } else if (zcount == 3) {

                if (randomBoolean) {
                    for (int x = 1; x < width - 1; x++) {
                        for (int y = 1; y < height - 1; y++) {
                            if (tryCreateRoom(width - 2 - x , height - 2 - y, room)) {
                                x = width;
                                break;
                            }
                        }
                    }
                } else {
                    for (int y = 1; y < height - 1;y++) {
                        for (int x = 1; x < width - 1; x++) {
                            if (tryCreateRoom(width - 2 - x , height - 2 - y, room)) {
                                y = height;
                                break;
                            }
                        }
                    }
                }

            }
        }

        // Each pair is joined from the later room's path point back to the earlier one: first
        // along x, then along y.
        for (int i = 0; i < rooms.size() - 1; i++) {
            final Point p1 = rooms.get(i).getRoomPathPoint();
            final Point p2 = rooms.get(i + 1).getRoomPathPoint();

            int startX = p2.getX();
            int startY = p2.getY();

            int targetX = p1.getX();
            int targetY = p1.getY();

            boolean error = false;

            // Each step paints the current cell and then moves one cell toward the target, so the
            // target cell itself is never painted. A cell of 0 or 1 becomes 3, and a cell of 2 is
            // crossed unchanged.
            while (startX != targetX) {
                int tile = dungeonMap[startX][startY];
                if (tile == 0 || tile == 1) {
                    dungeonMap[startX][startY] = 3;
                } else if (tile == 2) {
                    // tile 2 is passed through unchanged
                } else {
                    // Any other value, including a 3 from an earlier corridor, ends this corridor
                    // at that cell, and the y leg is skipped.
                    error = true;
                    break;
                }
                startX += (int) Math.signum(targetX - startX);
            }

            if (!error) {
                while (startY != targetY) {
                    int tile = dungeonMap[startX][startY];
                    if (tile == 0 || tile == 1) {
                        dungeonMap[startX][startY] = 3;
                    } else if (tile == 2) {
                        // tile 2 is passed through unchanged
                    } else {
                        error = true;
                        break;
                    }
                    startY += (int) Math.signum(targetY - startY);
                }
            }
        }

        // Widens each corridor cell that runs along x by marking the cell at y + 1 (or else y - 1)
        // as 4. The second check is a separate if rather than an else, so a cell with neighbours
        // on both axes also widens along x. The marks are 4 rather than 3 so that new cells are
        // not treated as corridor later in this same scan.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (dungeonMap[x][y] == 3) {
                    if (dungeonMap[x+1][y] == 3 || dungeonMap[x-1][y] == 3) {
                        if (dungeonMap[x][y + 1] == 0 || dungeonMap[x][y + 1] == 1) {
                            dungeonMap[x][y + 1] = 4;
                        } else if (dungeonMap[x][y - 1] == 0 || dungeonMap[x][y - 1] == 1) {
                            dungeonMap[x][y - 1] = 4;
                        }
                    } if (dungeonMap[x][y + 1] == 3 || dungeonMap[x][y - 1] == 3) {
                        if (dungeonMap[x + 1][y] == 0 || dungeonMap[x + 1][y] == 1) {
                            dungeonMap[x + 1][y] = 4;
                        } else if (dungeonMap[x - 1][y] == 0 || dungeonMap[x - 1][y] == 1) {
                            dungeonMap[x - 1][y] = 4;
                        }
                    }

                }
            }
        }

        // Offsets for the eight neighbours, starting at +x and turning toward -y.
        int[] xo = new int[]  { 1, 1, 0, -1, -1, -1, 0, 1 };
        int[] yo = new int[] { 0, -1, -1, -1, 0, 1, 1, 1 };

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // water around doors and corridors
                if (dungeonMap[x][y] == 2 || dungeonMap[x][y] == 3 || dungeonMap[x][y] == 4) {
                    // Any in-bounds neighbour of 0 or 1 becomes 5. Because 5 is not one of the
                    // trigger values, cells written ahead of the scan do not spread the ring
                    // further.
                    for (int direction = 0; direction < 8; direction++) {
                        final int nx = x + xo[direction];
                        final int ny = y + yo[direction];

                        if (nx < 0 || nx >= width || ny < 0 || ny >= height) continue;
                        if (dungeonMap[nx][ny] == 0 || dungeonMap[nx][ny] == 1) {
                            dungeonMap[nx][ny] = 5;
                        }
                    }
                }

                // A 4 turns back into 3 only after its own neighbours have been ringed.
                if (dungeonMap[x][y] == 4) {
                    dungeonMap[x][y] = 3;
                }
            }
        }

        // Pattern 5,3,3,5 at offsets -1..2: a two-cell run of 3 with a 5 on each side.
        int[] lookFor = new int[] {-1, 0, 1, 2};
        int[] looktoMatch = new int[] { 5, 3, 3, 5 };

        boolean isMatch;

        // Bounds 1..width-3 keep the offsets x - 1 and x + 2 inside the grid.
        for (int x = 1; x < width - 2; x++) {
            for (int y = 1; y < height - 2; y++) {
                isMatch = true;
                for (int i = 0; i < lookFor.length; i++) {
                    if (dungeonMap[x + lookFor[i]][y] != looktoMatch[i]) {
                        isMatch = false;
                        break;
                    }
                }

                if (isMatch) {
                    int up = dungeonMap[x][y + 1];
                    int upR = dungeonMap[x + 1][y + 1];
                    int down = dungeonMap[x][y - 1];
                    int downR = dungeonMap[x + 1][y - 1];

                    // Example: 5,3,3,5 at x = 3..6, row y + 1 at x = 4 and 5 holds 2,2 and row y -
                    // 1 holds 3,3. One of the cells at x = 4 or 5 becomes 6, picked at random, and
                    // the other becomes 5.
                    if ((up == 2 && upR == 2 && down == 3 && downR == 3)
                            ||
                       (down == 2 && downR == 2 && up == 3 && upR == 3)) {
                        if (DungeonGenerator.random.nextBoolean()) {
                            dungeonMap[x][y] = 6;
                            dungeonMap[x + 1][y] = 5;
                        } else {
                            dungeonMap[x][y] = 5;
                            dungeonMap[x + 1][y] = 6;
                        }
                    }
                }

                // The same test along y, with the cells at x - 1 and x + 1 (and their y + 1 cells)
                // checked instead.
                isMatch = true;
                for (int i = 0; i < lookFor.length; i++) {
                    if (dungeonMap[x][y + lookFor[i]] != looktoMatch[i]) {
                        isMatch = false;
                        break;
                    }
                }
                if (isMatch) {
                    int left = dungeonMap[x - 1][y];
                    int leftU = dungeonMap[x - 1][y + 1];
                    int right = dungeonMap[x + 1][y];
                    int rightU = dungeonMap[x + 1][y + 1];

                    if ((right == 2 && rightU == 2 && left == 3 && leftU == 3)
                            ||
                       (left == 2 && leftU == 2 && right == 3 && rightU == 3)) {

                        if (DungeonGenerator.random.nextBoolean()) {
                            dungeonMap[x][y] = 6;
                            dungeonMap[x][y + 1] = 5;
                        } else {
                            dungeonMap[x][y] = 5;
                            dungeonMap[x][y + 1] = 6;
                        }

                    }
                }
            }
        }


        // Sentinels for the min/max scan. If the map is all zeros they remain, and the whole map
        // is kept uncropped instead.
        int right = -1234567890;
        int top =  -1234567890;
        int left = 1234567890;
        int bot = 1234567890;

        // Finds the bounding box of every nonzero cell.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (dungeonMap[x][y] != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);

                    bot = Math.min(bot, y);
                    top = Math.max(top, y);
                }
            }
        }

        if (left > right) {
            left = 0;
            right = width - 1;
            bot = 0;
            top = height - 1;
        }

        // Grows the box by one cell on each side where the grid allows. Example: nonzero x from 5
        // to 30 with width 40 gives left 4, right 31 and newWidth 28.
        if (left > 0) {
            left--;
        }

        if (right < width - 1) {
            right++;
        }

        if (bot > 0) {
            bot--;
        }

        if (top < height - 1) {
            top++;
        }

        final int newWidth = right - left + 1;
        final int newHeight = top - bot + 1;

        int[][] newDungeonMap = (int[][]) Array.newInstance(int.class, newWidth, newHeight);
        for (int x = left; x < right + 1; x++) {
            for (int y = bot; y < top + 1; y++) {
                newDungeonMap[x - left][y - bot] = dungeonMap[x][y];
            }
        }

        // Shifts each room's top-left into the cropped grid's coordinates.
        for (Room room : rooms) {
            room.setTopLeftX(room.getTopLeftX() - left);
            room.setTopLeftY(room.getTopLeftY() - bot);
        }

        return new Output(newWidth, newHeight, rooms, newDungeonMap);
    }

    /**
     * Result of one generate() call. It holds the cropped grid and that call's room list; the list
     * is the same object as the generator's field, and the next generate() call replaces that
     * field with a new list.
     */
    public static class Output {
        private int[][] map;
        private List<Room> rooms;
        private int width;
        private int height;

        public Output(int width, int height, List<Room> rooms, int[][] map) {
            this.width = width;
            this.height = height;
            this.rooms = rooms;
            this.map = map;
        }

        public List<Room> getRooms() {
            return rooms;
        }

        public int[][] getMap() {
            return map;
        }

        /**
         * Prints rows by y. Cells of 0 and 1 show as '.', and every other value prints as its
         * number.
         */
        public void print() {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (map[x][y] == 0 || map[x][y] == 1) {
                        System.out.print('.');
                    } else {
                        System.out.print(map[x][y]);
                    }
                }
                System.out.print("\n");
            }
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
