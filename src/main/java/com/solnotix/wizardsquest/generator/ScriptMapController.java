/*
 * Keeps a char grid that mirrors a tile map, and lets callers overwrite cells with one-character
 * markers that stand for script strings. map() gives each distinct string its own character, taken
 * in order from a fixed pool, and returns the same character for that string every time after. The
 * constructor reserves characters for a fixed set of keys and for each DebrisType, so these always
 * get the first characters. print() writes the grid and then a legend that pairs each character
 * with its string.
 */
package com.solnotix.wizardsquest.generator;

import com.solnotix.wizardsquest.engine.component.level.DebrisType;
import com.solnotix.wizardsquest.engine.component.level.Tile;

import java.io.PrintStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class ScriptMapController {
    /**
     * Pool of marker characters, handed out in string order.
     */
    private static final String availableChars = "abcdefghijklmnoprstuvwxyzABCDEFGHIJKLMNOPRSTUVYXZ[];',/{}:<>?|!@#$%^&*()_+1234567890-=";

    private final Map<String, Character> map = new HashMap<>();
    private final Queue<Character> freeChars = new LinkedList<>();

    private int width;
    private int height;

    private char[][] scriptMap;
    /**
     * Tracks the cells written through set(); cells filled from the tile map stay false.
     */
    private boolean[][] scriptSet;

    public ScriptMapController(int width, int height, Tile[][] map) {
        this.width = width;
        this.height = height;

        scriptMap = (char[][]) Array.newInstance(char.class, width, height);
        scriptSet = (boolean[][]) Array.newInstance(boolean.class, width, height);

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                scriptMap[x][y] = ' ';
            }
        }

        // The tile map, when given, must be at least width by height; the ' ' fill remains only
        // when it is null.
        if (map != null) {
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    scriptMap[x][y] = map[x][y].getCharRepresentation();
                }
            }
        }

        for (int i = 0; i < availableChars.length(); i++) {
            freeChars.add(availableChars.charAt(i));
        }

        // Reserved first, so "keyDoor KeyGold" always gets 'a' and "keyDoor KeySilver" gets 'b'.
        map("keyDoor KeyGold");
        map("keyDoor KeySilver");
        map("keyDoor KeyOoze");
        map("door");
        map("lockedDoor");
        map("begin");

        for (DebrisType debrisType : DebrisType.values()) {
            map("debris " + debrisType.name());
        }
    }

    /**
     *
     * @param value script key to map
     * @return ASCII char used to mark this argument.
     */
    public char map(String value) {
        if (value.isEmpty()) {
            throw new IllegalArgumentException("Mapping key can't be empty!");
        }

        // Repeat keys return their existing character without using up the pool.
        if (map.containsKey(value)) {
            return map.get(value);
        }

        if (freeChars.isEmpty()) {
            throw new IllegalStateException("Missing character to map: " + value);
        }

        // peek() and then poll() yield the same head character, which is stored and then removed
        // from the pool.
        map.put(value, freeChars.peek());
        return freeChars.poll();
    }

    /**
     * Builds lines of the form "character key" in HashMap iteration order, which does not follow
     * assignment order.
     */
    public List<String> getScriptsDescription() {
        List<String> result = new ArrayList<>();

        for (Map.Entry<String, Character> entry : map.entrySet()) {
            result.add(entry.getValue() + " " + entry.getKey());
        }

        return result;
    }

    public char[][] getScriptMap() {
        return scriptMap;
    }

    public boolean isUsed(int x, int y) {
        return scriptSet[x][y];
    }

    public void set(int x, int y, char c) {
        scriptSet[x][y] = true;
        scriptMap[x][y] = c;
    }

    public void set(int x, int y, String scriptData) {
        scriptSet[x][y] = true;
        scriptMap[x][y] = map(scriptData);
    }

    public void print(PrintStream out) {
        out.println("#scripts");

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                out.print(scriptMap[x][y]);
            }
            out.println();
        }

        for (String v : getScriptsDescription()) {
            out.println(v);
        }
    }
}
