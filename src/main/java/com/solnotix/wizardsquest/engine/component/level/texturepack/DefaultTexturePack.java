/*
 * Packs a wall image and a floor image into the shared atlas and cuts each into 16x16 tiles. Every
 * special getter returns the ordinary arrays, so the special random pickers draw from the same
 * tiles as the normal ones.
 */
package com.solnotix.wizardsquest.engine.component.level.texturepack;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class DefaultTexturePack extends LevelTexturePack {
    private TextureRegion[] wallTiles;
    private TextureRegion[] floorTiles;

    @Override
    protected void addTiles(PixmapPacker tileAtlasPacker, FileHandle tilesLocations) {
        buildTiles(tileAtlasPacker, "walls", tilesLocations.child("default-wall.png"));
        buildTiles(tileAtlasPacker, "floors", tilesLocations.child("default-floor.png"));
    }

    @Override
    protected void cutTiles(TextureAtlas tileAtlas) {

        // Split tile atlas regions into single tiles
        wallTiles = splitTiles(tileAtlas, "walls", 16, 16);
        floorTiles = splitTiles(tileAtlas, "floors", 16, 16);
    }

    @Override
    public TextureRegion getStairsTile() {
        // Stairs use the first wall tile here, unlike the packs that take floor tile 1; index 0
        // exists whenever the wall image is at least one tile in size.
        return wallTiles[0];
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
