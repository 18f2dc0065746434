/*
 * Packs three tile sheets for one level theme into a shared packer under string keys: side walls,
 * floors and wall tops. Each keyed region is then cut into 16 by 16 tiles, and the level
 * texture-pack getters hand out those arrays, with each special getter returning the same array as
 * its plain counterpart.
 */
package com.solnotix.wizardsquest.engine.component.level.texturepack;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Part8TexturePack extends LevelTexturePack {

    /**
     * These stay null until cutTiles has run. Every getter returns the array itself, so a caller
     * that changes an element changes it for all users.
     */
    private TextureRegion[] floorTiles;
    private TextureRegion[] wallTiles;
    private TextureRegion[] wallTop;

    @Override
    protected void addTiles(PixmapPacker packer, FileHandle handle) {
        // The keys packed here must match the names read back in cutTiles.
        buildTiles(packer, "walls", handle.child("part8-wall.png"));
        buildTiles(packer, "floors", handle.child("part8-floor.png"));
        buildTiles(packer, "wallsTop", handle.child("part8-wall-top.png"));
    }

    @Override
    protected void cutTiles(TextureAtlas atlas) {
        wallTiles = splitTiles(atlas, "walls", 16, 16);
        floorTiles = splitTiles(atlas, "floors", 16, 16);
        wallTop = splitTiles(atlas, "wallsTop", 16, 16);
    }

    @Override
    public TextureRegion getStairsTile() {
        // Stairs use the second floor tile, so the floor sheet must yield at least two tiles.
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
        return wallTop;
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
        return wallTop;
    }
}
