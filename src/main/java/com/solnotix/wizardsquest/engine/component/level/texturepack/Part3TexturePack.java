/*
 * Packs wall, floor, special floor and special wall images into the shared atlas and cuts each
 * into 16x16 tiles once the atlas is generated. One wall array serves both side and top, and one
 * special wall array serves both special side and special top.
 */
package com.solnotix.wizardsquest.engine.component.level.texturepack;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Part3TexturePack extends LevelTexturePack {
    private TextureRegion[] wallTiles;
    private TextureRegion[] floorTiles;
    private TextureRegion[] specialFloorTiles;
    private TextureRegion[] specialWallTiles;

    @Override
    protected void addTiles(PixmapPacker tileAtlasPacker, FileHandle tilesLocations) {
        buildTiles(tileAtlasPacker, "walls", tilesLocations.child("part3-wall.png"));
        buildTiles(tileAtlasPacker, "floors", tilesLocations.child("part3-floor.png"));
        // These names are the keys that cutTiles passes to splitTiles, so renaming one here
        // without the other leaves that lookup empty.
        buildTiles(tileAtlasPacker, "specialFloors", tilesLocations.child("part3-specialfloor.png"));
        buildTiles(tileAtlasPacker, "specialWalls", tilesLocations.child("part3-specialwall.png"));
    }

    @Override
    protected void cutTiles(TextureAtlas atlas) {
        wallTiles = splitTiles(atlas, "walls", 16, 16);
        floorTiles = splitTiles(atlas, "floors", 16, 16);

        specialFloorTiles = splitTiles(atlas, "specialFloors", 16, 16);
        specialWallTiles = splitTiles(atlas, "specialWalls", 16, 16);
    }

    @Override
    public TextureRegion getStairsTile() {
        // Stairs reuse floor tile 1, which requires a floor image of at least two 16x16 tiles.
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
        return specialWallTiles;
    }

    @Override
    public TextureRegion[] getSpecialTopWallTiles() {
        return specialWallTiles;
    }
}
