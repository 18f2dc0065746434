/*
 * Packs side wall, top wall and floor images into the shared atlas and cuts each into 16x16 tiles.
 * It has no special images: special side and top walls return the ordinary side and top arrays,
 * and special floors return the ordinary floors.
 */
package com.solnotix.wizardsquest.engine.component.level.texturepack;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Part6TexturePack extends LevelTexturePack {
    private TextureRegion[] wallTiles;
    private TextureRegion[] wallsTopTiles;
    private TextureRegion[] floorTiles;

    @Override
    protected void addTiles(PixmapPacker tileAtlasPacker, FileHandle tilesLocations) {
        buildTiles(tileAtlasPacker, "walls", tilesLocations.child("part6-wall.png"));
        // The separate top-wall image is what lets getTopWallTiles differ from getSideWallTiles in
        // this pack.
        buildTiles(tileAtlasPacker, "wallsTop", tilesLocations.child("part6-wall-top.png"));
        buildTiles(tileAtlasPacker, "floors", tilesLocations.child("part6-floor.png"));
    }

    @Override
    protected void cutTiles(TextureAtlas atlas) {
        wallTiles = splitTiles(atlas, "walls", 16, 16);
        wallsTopTiles = splitTiles(atlas, "wallsTop", 16, 16);
        floorTiles = splitTiles(atlas, "floors", 16, 16);
    }

    @Override
    public TextureRegion getStairsTile() {
        // Stairs reuse floor tile 1 in column-major order, so the floor image needs at least two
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
        return wallsTopTiles;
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
        return wallsTopTiles;
    }
}
