/*
 * Turns level file names into the titles shown to players, using a fixed table filled once when
 * the class loads; any name not in the table is passed through unchanged.
 */
package com.solnotix.wizardsquest.engine.component.level;

import java.util.HashMap;

public class LevelNameMapper {

    /**
     * Keyed by exact file name, so lookups are case-sensitive and must include the .txt extension.
     */
    private static final HashMap<String, String> MAP = new HashMap<>();

    static {
        // The part numeral shown is set per entry rather than derived from the file name: part8
        // files show as Part VII, part7 as Part V, part3 as Part VI and part1 as Tutorial.
        // Renumbering a part means editing each of its lines.
        MAP.put("part8-level-4.txt", "Part VII - 4");
        MAP.put("part8-level-3.txt", "Part VII - 3");
        // Every random variant of a part shares one title, here Part VII - Random, so titles are
        // not unique and cannot be mapped back to a single file.
        MAP.put("part8-level-3-srandom-3.txt", "Part VII - Random");
        MAP.put("part8-level-3-random-2.txt", "Part VII - Random");
        MAP.put("part8-level-3-random-1.txt", "Part VII - Random");
        MAP.put("part8-level-2.txt", "Part VII - 2");
        MAP.put("part8-level-1.txt", "Part VII - 1");

        MAP.put("part7-level-4.txt", "Part V - 4");
        MAP.put("part7-level-3.txt", "Part V - 3");
        MAP.put("part7-level-2.txt", "Part V - 2");
        MAP.put("part7-level-2-srandom-2.txt", "Part V - Random");
        MAP.put("part7-level-2-random-3.txt", "Part V - Random");
        MAP.put("part7-level-2-random-1.txt", "Part V - Random");
        MAP.put("part7-level-1.txt", "Part V - 1");

        MAP.put("part6-level-4.txt", "Part III - 4");
        MAP.put("part6-level-3.txt", "Part III - 3");
        MAP.put("part6-level-2.txt", "Part III - 2");
        MAP.put("part6-level-2-srandom-1.txt", "Part III - Random");
        MAP.put("part6-level-2-random-2.txt", "Part III - Random");
        MAP.put("part6-level-1.txt", "Part III - 1");
        MAP.put("part6-level-1-random.txt", "Part III - Random");

        MAP.put("part5-level-4.txt", "Part IV - 4");
        MAP.put("part5-level-3.txt", "Part IV - 3");
        MAP.put("part5-level-3-srandom.txt", "Part IV - Random");
        MAP.put("part5-level-2.txt", "Part IV - 2");
        MAP.put("part5-level-1.txt", "Part IV - 1");
        MAP.put("part5-level-1-random-2.txt", "Part IV - Random");
        MAP.put("part5-level-1-random-1.txt", "Part IV - Random");

        MAP.put("part4-level-4.txt", "Part II - 4");
        MAP.put("part4-level-3.txt", "Part II - 3");
        MAP.put("part4-level-3-random.txt", "Part II - Random");
        MAP.put("part4-level-2.txt", "Part II - 2");
        MAP.put("part4-level-2-srandom.txt", "Part II - Random");
        MAP.put("part4-level-1.txt", "Part II - 1");
        MAP.put("part4-level-1-random.txt", "Part II - Random");

        MAP.put("part3-level-4.txt", "Part VI - 4");
        MAP.put("part3-level-3.txt", "Part VI - 3");
        MAP.put("part3-level-3-random-2.txt", "Part VI - Random");
        MAP.put("part3-level-3-random-1.txt", "Part VI - Random");
        MAP.put("part3-level-2.txt", "Part VI - 2");
        MAP.put("part3-level-2-srandom.txt", "Part VI - Random");
        MAP.put("part3-level-1.txt", "Part VI - 1");

        MAP.put("part2-level-4.txt", "Part I - 4");
        MAP.put("part2-level-3.txt", "Part I - 3");
        MAP.put("part2-level-2.txt", "Part I - 2");
        MAP.put("part2-level-2-random-2.txt", "Part I - Random");
        MAP.put("part2-level-2-random-1.txt", "Part I - Random");
        MAP.put("part2-level-1.txt", "Part I - 1");
        MAP.put("part2-level-1-srandom.txt", "Part I - Random");

        MAP.put("part1-level-4.txt", "Tutorial - 4");
        MAP.put("part1-level-3.txt", "Tutorial - 3");
        MAP.put("part1-level-2.txt", "Tutorial - 2");
        MAP.put("part1-level-1.txt", "Tutorial - 1");

        // Levels outside the numbered parts each get their own fixed title.
        MAP.put("part-special-raveball-level.txt", "SPECIAL PARTY LEVEL ARGHAAREAR");

        MAP.put("battlegrounds-1.txt", "Battlegrounds!");
        MAP.put("base.txt", "Wizard's Base");
    }

    /**
     * Returns the mapped title, or the argument itself when it has no entry. For example, base.txt
     * gives Wizard's Base, while other.txt comes back as other.txt. A null argument comes back as
     * null, because no null key is stored.
     */
    public static String getName(String filename) {
        if (MAP.containsKey(filename)) {
            return MAP.get(filename);
        } else {
            return filename;
        }
    }
}
