/*
 * Supplies random monster choices for dungeon rooms: a level offset, a boss roll and a list of
 * monster type names. Every draw uses DungeonGenerator.random, so these calls share that
 * generator's sequence and the order of calls affects the results. The texture pack constants
 * decide which name list getMonsters draws from.
 */
package com.solnotix.wizardsquest.generator;

import java.util.ArrayList;
import java.util.List;

public final class MonsterGenerator {
    
    public static final String DEFAULT_TEXTURE_PACK = "DefaultTexturePack";
    public static final String PART2_TEXTURE_PACK = "Part2TexturePack";
    public static final String PART3_TEXTURE_PACK = "Part3TexturePack";
    public static final String PART7_TEXTURE_PACK = "Part7TexturePack";
    public static final String PART8_TEXTURE_PACK = "Part8TexturePack";
    
    private MonsterGenerator() {}

    private static final String[] defaultTexturePackPossible = new String[]{
        "Zombie",
        "Skeleton",
        "SkeletonArcher",
        "SkeletonMage",
        "GoblinWarrior",
        "GoblinMage",
        "GoblinArcher",
        "Troll",
        "MiniGolem",
        "Imp",
        "Vampire"
    };
    
    private static final String[] part7or8TexturePackPossible = new String[]{
        "Zombie",
        "Skeleton",
        "SkeletonArcher",
        "SkeletonMage",
        "GoblinWarrior",
        "GoblinMage",
        "GoblinArcher",
        "Troll",
        "MiniGolem",
        "Imp",
        "Vampire",
        "Mummy"
    };
    
    /**
     * Returns -1, 0 or 1 with equal chance, from nextInt(3) - 1.
     */
    public static int getLevel(int dungeonLevel) {
        return DungeonGenerator.random.nextInt(3) - 1;
    }
    
    public static boolean spawnBoss() {
        // nextFloat lies in [0, 1), so only values above 0.96 succeed, which is about 4 percent of
        // calls.
        float chance = DungeonGenerator.random.nextFloat();
        return chance > 0.96f; // Each 25 room XD
    }
    
    /**
     * Draws 2 to 4 names independently, so the list can hold duplicates. The Part 7 and Part 8
     * packs use the list that adds Mummy, and any other pack name falls back to the default list.
     */
    public static List<String> getMonsters(String texturePackType) {
        int number = DungeonGenerator.random.nextInt(3) + 2;
        String[] possible = defaultTexturePackPossible;
        if(texturePackType.equals(MonsterGenerator.PART7_TEXTURE_PACK) || texturePackType.equals(MonsterGenerator.PART8_TEXTURE_PACK)) {
            possible = part7or8TexturePackPossible;
        }
        ArrayList<String> monsters = new ArrayList<>();
        for (int i = 0; i < number; i++) {
            int pos = DungeonGenerator.random.nextInt(possible.length);
            monsters.add(possible[pos]);
        }
        return monsters;
    }
}
