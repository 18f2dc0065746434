/*
 * Builds its tiles from the universal wall and floor images plus its own special floor and special
 * wall images, each cut into 16x16 tiles after the atlas is generated. One wall array serves side
 * and top, and one special wall array serves both special directions.
 */
package com.solnotix.wizardsquest.engine.component.level.texturepack;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Part5TexturePack extends LevelTexturePack {
    private TextureRegion[] wallTiles;
    private TextureRegion[] floorTiles;
    private TextureRegion[] specialFloorTiles;
    private TextureRegion[] specialWallTiles;

    @Override
    protected void addTiles(PixmapPacker tileAtlasPacker, FileHandle tilesLocations) {
        // The universal images come from the same files that Part7TexturePack loads, but each pack
        // builds its own atlas, so no pixels are shared at run time.
        buildTiles(tileAtlasPacker, "walls", tilesLocations.child("universal-wall.png"));
        buildTiles(tileAtlasPacker, "floors", tilesLocations.child("universal-floor.png"));
        buildTiles(tileAtlasPacker, "specialFloors", tilesLocations.child("part5-specialfloor.png"));
        buildTiles(tileAtlasPacker, "specialWalls", tilesLocations.child("part5-specialwall.png"));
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
        // Stairs take floor tile 1, so the universal floor image must contain at least two tiles.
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
