/*
 * Packs a wall image and a floor image into the shared atlas and cuts them into 16x16 tiles. The
 * side, top and both special wall getters all return the one wall array, and the special floor
 * getter returns the ordinary floors.
 */
package com.solnotix.wizardsquest.engine.component.level.texturepack;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Part2TexturePack extends LevelTexturePack {
    private TextureRegion[] floorTiles;
    private TextureRegion[] wallTiles;

    @Override
    protected void addTiles(PixmapPacker tileAtlasPacker, FileHandle tilesLocations) {
        buildTiles(tileAtlasPacker, "walls", tilesLocations.child("part2-wall.png"));
        buildTiles(tileAtlasPacker, "floors", tilesLocations.child("part2-floor.png"));
    }

    @Override
    protected void cutTiles(TextureAtlas atlas) {

        wallTiles = splitTiles(atlas, "walls", 16, 16);
        floorTiles = splitTiles(atlas, "floors", 16, 16);
    }

    @Override
    public TextureRegion getStairsTile() {
        // Stairs use wall tile 1 rather than a floor tile; in the column-major order of splitTiles
        // that is the second tile of a one-row strip, so the wall image needs at least two tiles.
        return wallTiles[1];
    }

    @Override
    public TextureRegion[] getFloorTiles() {
        return floorTiles;
    }

    @Override
    public TextureRegion[] getSideWallTiles() {
        return wallTiles;
    }

    @Override
    public TextureRegion[] getTopWallTiles() {
        return wallTiles;
    }

    @Override
    public TextureRegion[] getSpecialFloorTiles() {
        return floorTiles;
    }

    @Override
    public TextureRegion[] getSpecialSideWallTiles() {
        return wallTiles;
    }

    @Override
    public TextureRegion[] getSpecialTopWallTiles() {
        return wallTiles;
    }
}
