/*
 * Packs four images into the shared atlas and cuts each into 16x16 tiles after the atlas is
 * generated. Ordinary walls serve both side and top, and one special wall array likewise serves
 * both special side and special top.
 */
package com.solnotix.wizardsquest.engine.component.level.texturepack;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class DevelTexturePack extends LevelTexturePack {
    private TextureRegion[] wallTiles;
    private TextureRegion[] floorTiles;
    private TextureRegion[] specialFloorTiles;
    private TextureRegion[] specialWallTiles;

    @Override
    protected void addTiles(PixmapPacker tileAtlasPacker, FileHandle tilesLocations) {
        buildTiles(tileAtlasPacker, "walls", tilesLocations.child("devel-wall.png"));
        buildTiles(tileAtlasPacker, "floors", tilesLocations.child("devel-floor.png"));
        // The special names here must match the keys in cutTiles exactly; on a mismatch findRegion
        // finds no region and splitting fails.
        buildTiles(tileAtlasPacker, "specialFloors", tilesLocations.child("devel-special-floor.png"));
        buildTiles(tileAtlasPacker, "specialWalls", tilesLocations.child("devel-special-wall.png"));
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
        // Stairs take floor tile 1 in column-major order, so the floor image must hold at least
        // two 16x16 tiles.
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

    /**
     * Both special wall getters hand back this same array.
     */
    @Override
    public TextureRegion[] getSpecialSideWallTiles() {
        return specialWallTiles;
    }

    @Override
    public TextureRegion[] getSpecialTopWallTiles() {
        return specialWallTiles;
    }
}
