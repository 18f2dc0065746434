/*
 * Packs wall, floor and special floor images into the shared atlas and cuts each into 16x16 tiles.
 * There is no special wall image, so both special wall getters return the ordinary wall array,
 * while special floors come from their own image.
 */
package com.solnotix.wizardsquest.engine.component.level.texturepack;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Part4TexturePack extends LevelTexturePack {
    private TextureRegion[] wallTiles;
    private TextureRegion[] floorTiles;
    private TextureRegion[] specialFloorTiles;

    @Override
    protected void addTiles(PixmapPacker tileAtlasPacker, FileHandle tilesLocations) {
        buildTiles(tileAtlasPacker, "walls", tilesLocations.child("part4-wall.png"));
        buildTiles(tileAtlasPacker, "floors", tilesLocations.child("part4-floor.png"));
        // Only three images are packed here, so cutTiles must not look up any other name, or
        // findRegion finds nothing.
        buildTiles(tileAtlasPacker, "specialFloors", tilesLocations.child("part4-special-floor.png"));
    }

    @Override
    protected void cutTiles(TextureAtlas atlas) {
        wallTiles = splitTiles(atlas, "walls", 16, 16);
        floorTiles = splitTiles(atlas, "floors", 16, 16);

        specialFloorTiles = splitTiles(atlas, "specialFloors", 16, 16);
    }

    @Override
    public TextureRegion getStairsTile() {
        // Stairs use floor tile 1 in column-major order, so the floor image must be at least two
        // tiles.
        return floorTiles[1];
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
        return specialFloorTiles;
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
