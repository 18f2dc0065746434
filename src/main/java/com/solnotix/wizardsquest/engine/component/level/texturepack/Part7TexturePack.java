/*
 * Builds its tiles from the universal wall, top-wall and floor images plus its own special floor
 * and special wall images, each cut into 16x16 tiles once the atlas is generated. Special side
 * walls come from the special wall image, but special top walls reuse the universal top-wall
 * array.
 */
package com.solnotix.wizardsquest.engine.component.level.texturepack;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Part7TexturePack extends LevelTexturePack {
    private TextureRegion[] wallTiles;
    private TextureRegion[] wallTilesTop;
    private TextureRegion[] floorTiles;
    private TextureRegion[] specialFloorTiles;
    private TextureRegion[] specialWallTiles;

    @Override
    protected void addTiles(PixmapPacker tileAtlasPacker, FileHandle tilesLocations) {
        // All five names must differ from each other and from the door names, since packing a
        // repeated name makes PixmapPacker throw.
        buildTiles(tileAtlasPacker, "walls", tilesLocations.child("universal-wall.png"));
        buildTiles(tileAtlasPacker, "wallsTop", tilesLocations.child("universal-wall-top.png"));
        buildTiles(tileAtlasPacker, "floors", tilesLocations.child("universal-floor.png"));
        buildTiles(tileAtlasPacker, "specialFloors", tilesLocations.child("part7-special-floor.png"));
        buildTiles(tileAtlasPacker, "specialWalls", tilesLocations.child("part7-special-wall.png"));
    }

    @Override
    protected void cutTiles(TextureAtlas atlas) {
        wallTiles = splitTiles(atlas, "walls", 16, 16);
        floorTiles = splitTiles(atlas, "floors", 16, 16);

        specialFloorTiles = splitTiles(atlas, "specialFloors", 16, 16);
        specialWallTiles = splitTiles(atlas, "specialWalls", 16, 16);
        // The cutting order does not matter because each array is found by name; only the match
        // with the names used in addTiles does.
        wallTilesTop = splitTiles(atlas, "wallsTop", 16, 16);
    }

    @Override
    public TextureRegion getStairsTile() {
        // Stairs take floor tile 1, so the universal floor image must be at least two tiles.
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
        return wallTilesTop;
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
        return wallTilesTop;
    }
}
