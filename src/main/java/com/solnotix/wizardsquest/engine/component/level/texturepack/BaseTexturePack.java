/*
 * Packs four theme images into the shared tile atlas and cuts them into 16x16 tile arrays once the
 * atlas exists, so every array stays null until buildTileAtlas has called both hooks. Side and top
 * walls share one array, while special walls have separate top and side images.
 */
package com.solnotix.wizardsquest.engine.component.level.texturepack;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class BaseTexturePack extends LevelTexturePack {
    private TextureRegion[] floorTiles;
    private TextureRegion[] wallTiles;
    private TextureRegion[] specialFloorTiles;
    private TextureRegion[] specialWallTilesTop;
    private TextureRegion[] specialWallTilesSide;

    @Override
    protected void addTiles(PixmapPacker tileAtlasPacker, FileHandle tilesLocations) {

        // Each name is the atlas key that cutTiles looks up again, so the two must match exactly,
        // and none may repeat the door names the base class packs, since PixmapPacker throws on a
        // name packed twice.
        buildTiles(tileAtlasPacker, "walls", tilesLocations.child("base-wall.png"));
        buildTiles(tileAtlasPacker, "floors", tilesLocations.child("base-floor.png"));
        buildTiles(tileAtlasPacker, "specialWallsTop", tilesLocations.child("base-special-wall-top.png"));
        buildTiles(tileAtlasPacker, "specialWallsSide", tilesLocations.child("base-special-wall-side.png"));
    }

    @Override
    protected void cutTiles(TextureAtlas atlas) {
        wallTiles = splitTiles(atlas, "walls", 16, 16);
        floorTiles = splitTiles(atlas, "floors", 16, 16);

        specialFloorTiles = splitTiles(atlas, "floors", 16, 16);
        specialWallTilesTop = splitTiles(atlas, "specialWallsTop", 16, 16);
        specialWallTilesSide = splitTiles(atlas, "specialWallsSide", 16, 16);
    }

    @Override
    public TextureRegion getStairsTile() {
        // Stairs reuse floor tile 1 in the column-major order of splitTiles, so the floor image
        // must hold at least two 16x16 tiles.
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
        return specialWallTilesSide;
    }

    @Override
    public TextureRegion[] getSpecialTopWallTiles() {
        return specialWallTilesTop;
    }
}
