/*
 * Loads a single tile sheet for a level theme and cuts it into 16 by 16 tiles, then serves that
 * one array for every floor, wall, top-wall and special request.
 */
package com.solnotix.wizardsquest.engine.component.level.texturepack;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class PartyTexturePack extends LevelTexturePack {

    private TextureRegion[] tiles;

    @Override
    protected void addTiles(PixmapPacker packer, FileHandle handle) {
        buildTiles(packer, "tiles", handle.child("party-level.png"));
    }

    @Override
    protected void cutTiles(TextureAtlas atlas) {
        // The key must be the same "tiles" name packed in addTiles; the field stays null until
        // this runs.
        tiles = splitTiles(atlas, "tiles", 16, 16, 2);
    }

    @Override
    public TextureRegion getStairsTile() {
        // Stairs and floors draw from one array, so index 0 is both the stairs tile and an
        // ordinary floor tile.
        return tiles[0];
    }

    @Override
    public TextureRegion[] getFloorTiles() {
        return tiles;
    }

    @Override
    public TextureRegion[] getSideWallTiles() {
        return tiles;
    }

    @Override
    public TextureRegion[] getTopWallTiles() {
        return tiles;
    }

    @Override
    public TextureRegion[] getSpecialFloorTiles() {
        return tiles;
    }

    @Override
    public TextureRegion[] getSpecialSideWallTiles() {
        return tiles;
    }

    @Override
    public TextureRegion[] getSpecialTopWallTiles() {
        return tiles;
    }
}
