/*
 * Builds the pool of debris layouts allowed for one texture pack and picks from it at random. The
 * constructor adds a single-cell layout for each randomly spawnable debris type whose pack is
 * unset or matches, then each predefined layout in which every non-null cell is unset or matches.
 * getRandomArrangement draws uniformly from that pool using the dungeon generator's shared random
 * source.
 */
package com.solnotix.wizardsquest.generator;

import com.solnotix.wizardsquest.engine.component.level.DebrisType;

import java.util.ArrayList;
import java.util.List;

import static com.solnotix.wizardsquest.engine.component.level.DebrisType.*;

public class DebrisGenerator {

    /**
     * The first index picks a layout and the inner two form its grid; null cells are empty, and
     * entries from later pack-specific groups are dropped by the constructor when the texture pack
     * differs.
     */
    private static DebrisType[][][] types = new DebrisType[][][] {
        
            {
                {BOX, BOX}
            },
            {{BOX},
             {BOX}},
            {{LIBRARY, LIBRARY}},
            {{LIBRARY}, {LIBRARY}},
            {{WARDROBE, WARDROBE}},
            {{SKULLS, SKULLS}},
            {{SKULLS}, {SKULLS}},
            {{BARREL, BARREL},{BARREL, BARREL}},
            {{BAG}, {BAG}},
            {{BAG, BAG}},
            {{CHAIR_RIGHT, TABLE, CHAIR_LEFT}},
            {{CHAIR_RIGHT, TABLE_BOOKS, CHAIR_LEFT}},
            {{CHAIR_RIGHT, TABLE_LETTER, CHAIR_LEFT}},
            {{CHAIR_RIGHT, KETTLE, CHAIR_LEFT}},
            {{WEAPON_RACK, ARMOR_RACK, WEAPON_RACK}},
            {{BED, BED, BED}},
            {{null, null, null},
             {null, CHESS_TABLE, null},
             {null, null, null}},
        
        //part2
            {{null, PART2_BANNER}},
            {{PART2_BANNER, null}},
            {{PART2_BANNER, PART2_HEAD_1}},
            {{PART2_HEAD_1, PART2_BANNER}},
            {{PART2_BANNER, PART2_HEAD_2}},
            {{PART2_HEAD_2, PART2_BANNER}},
            {{PART2_HEAD_1, PART2_HEAD_2}},
            {{PART2_BANNER, PART2_BANNER}},
            
        //part3
            {{PART3_STONES, PART3_STONES}},
            {{PART3_STONES}, {PART3_STONES}},
            
        //part4
            {{PART4_HAND, PART4_PILE_OF_PARTS}},
            {{PART4_PILE_OF_PARTS, PART4_PILE_OF_PARTS}},
        
    };
    
    private List<DebrisArrangement> arrangements = new ArrayList<>();
    private String texturePack;
    
    public DebrisGenerator(String texturePack) {
        this.texturePack = texturePack;
        for (DebrisType d : DebrisType.values()) {
            if (d.randomSpawnable)
                if (d.texturePackName == null || d.texturePackName.equals(texturePack))
                    arrangements.add(new DebrisArrangement(new DebrisType[][] {{d}}));
        }
        for (DebrisType[][] l : types) {
            boolean valid = true;
            for (DebrisType[] l2 : l) {
                for (DebrisType t : l2) {
                    // A single non-matching cell rejects the whole layout, while null cells and
                    // types with no pack never do.
                    if (t != null)
                        if (t.texturePackName != null)
                            if (! t.texturePackName.equals(texturePack))
                                valid = false;
                }
            }
            if (valid)
                arrangements.add(new DebrisArrangement(l));
        }
    }
    
    public DebrisArrangement getRandomArrangement() {
        return arrangements.get(DungeonGenerator.random.nextInt(arrangements.size()));
    }
    
    public static class DebrisArrangement {
        public int size;
        public DebrisType[][] arrangement;
        
        public DebrisArrangement(DebrisType[][] arrangement) {
            // Size is the larger of the row count and the first row's length, so the chess layout
            // gives 3, the barrel block gives 2, and the one-row chair and table layout gives
            // max(1, 3) = 3.
            size = arrangement.length;
            if (size > 0)
                size = Math.max(size, arrangement[0].length);
            this.arrangement = arrangement;
        }
    }
    
    /**
     * Unlike the constructor, this ignores randomSpawnable and returns every type with no pack or
     * a matching pack.
     */
    public List<DebrisType> getDebrisType() {
        DebrisType[] values = DebrisType.values();
        
        ArrayList<DebrisType> list = new ArrayList<>();
        
        for (DebrisType dt : values) {
            if (dt.texturePackName == null || dt.texturePackName.equals(texturePack))
                list.add(dt);
        }
        return list;
    }
    
}
