/*
 * Cuts sprite sheets into frame arrays per direction and picks the frame for a movement vector and
 * an animation step. The cut methods build arrays indexed first by the DOWN, UP, LEFT and RIGHT
 * constants and then by frame. getTexture reads them back through getDirectionIndex, so the order
 * of strips in the sheet must match those constants.
 */
package com.solnotix.wizardsquest.engine;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.util.ManagedRegion;

import java.lang.reflect.Array;

public class Animation {

    public static int DOWN = 0;
    public static int UP = 1;
    public static int LEFT = 2;
    public static int RIGHT = 3;

    /**
     * Makes one strip region per direction, spriteWidth * animationLength wide and passed
     * spriteHeight * i as its offset, then splits it into frames one pixel narrower and shorter
     * than the sprite. Example: width 32 and length 4 give a 128-wide strip with frames at 0, 32,
     * 64 and 96, each 31 by 31.
     */
    public static ManagedRegion[][] cutAnimation4way(String file, int row, int spriteWidth, int spriteHeight, int animationLength) {
        ManagedRegion[][] spriteRegions = new ManagedRegion[4][animationLength];
        for (int i = 0; i < spriteRegions.length; i++) {
            ManagedRegion sRegion = new ManagedRegion(file, row, spriteHeight * i, spriteWidth * animationLength, spriteHeight);
            spriteRegions[i] = new ManagedRegion[animationLength];
            for (int u = 0; u < spriteRegions[i].length; u++) {
                spriteRegions[i][u] = new ManagedRegion(sRegion, spriteWidth * u, 0, spriteWidth-1, spriteHeight-1);
            }
        }
        return spriteRegions;
    }

    /**
     * Cuts the sheet exactly as cutAnimation4way does.
     */
    public static ManagedRegion[][] cutHeroAtlasAnimation4way(String file, int row, int spriteWidth, int spriteHeight, int animationLength) {
        ManagedRegion[][] spriteRegions = new ManagedRegion[4][animationLength];
        for (int i = 0; i < spriteRegions.length; i++) {
            ManagedRegion sRegion = new ManagedRegion(file, row, spriteHeight * i, spriteWidth * animationLength, spriteHeight);
            spriteRegions[i] = new ManagedRegion[animationLength];
            for (int u = 0; u < spriteRegions[i].length; u++) {
                spriteRegions[i][u] = new ManagedRegion(sRegion, spriteWidth * u, 0, spriteWidth-1, spriteHeight-1);
            }
        }
        return spriteRegions;
    }

    /**
     * Only the first three strips (DOWN, UP, LEFT) are read from the sheet; RIGHT is built from
     * copies of the LEFT frames, flipped on x only.
     */
    public static ManagedRegion[][] cutAnimation3way(String file, int row, int spriteWidth, int spriteHeight, int animationLength) {
        ManagedRegion[][] spriteRegions = new ManagedRegion[4][animationLength];
        for (int i = 0; i < spriteRegions.length - 1; i++) {
            ManagedRegion sRegion = new ManagedRegion(file, row, spriteHeight * i, spriteWidth * animationLength, spriteHeight);
            spriteRegions[i] = new ManagedRegion[animationLength];
            for (int u = 0; u < spriteRegions[i].length; u++) {
                spriteRegions[i][u] = new ManagedRegion(sRegion, spriteWidth * u, 0, spriteWidth-1, spriteHeight-1);
            }
        }
        spriteRegions[RIGHT] = new ManagedRegion[spriteRegions[LEFT].length];
        for (int i = 0; i < spriteRegions[RIGHT].length; i++) {
            spriteRegions[RIGHT][i] = new ManagedRegion(spriteRegions[LEFT][i]);
            spriteRegions[RIGHT][i].flip(true, false);
        }
        return spriteRegions;
    }

    /**
     * Cuts one strip at offset 0; unlike the direction cutters, its frames keep the full
     * spriteHeight and lose only one pixel of width.
     */
    public static ManagedRegion[] cutRow(String file, int row, int spriteWidth, int spriteHeight, int animationLength) {
        ManagedRegion sRegion = new ManagedRegion(file, row, 0, spriteWidth * animationLength, spriteHeight);
        ManagedRegion[] spriteRegions = new ManagedRegion[animationLength];
        for (int u = 0; u < spriteRegions.length; u++) {
            spriteRegions[u] = new ManagedRegion(sRegion, spriteWidth * u, 0, spriteWidth - 1, spriteHeight);
        }
        return spriteRegions;
    }

    /**
     * The larger axis wins, ties go to the vertical branch, and positive y maps to DOWN. Examples:
     * (3, -1) gives RIGHT, (1, 1) gives DOWN, and a zero vector gives UP.
     */
    public static int getDirectionIndex(Vector2 direction) {
        if (Math.abs(direction.x) > Math.abs(direction.y)) {
            if (direction.x > 0) {
                return RIGHT;
            }
            return LEFT;
        } else {
            if (direction.y > 0) {
                return DOWN;
            }
            return UP;
        }
    }

    public static ManagedRegion getTexture(ManagedRegion[][] textures, Vector2 direction, int step) {
        int index = getDirectionIndex(direction);
        // The modulo wraps a growing step counter through the frames, so step 5 with 4 frames
        // shows frame 1; a negative step would give a negative index.
        return textures[index][step % textures[index].length];
    }
}
