/*
 * Builds one tile atlas per level theme and hands out 16x16 tile regions from it. buildTileAtlas
 * packs the door images, lets the subclass pack its own images in addTiles, and generates the
 * atlas. It then lets the subclass fill its arrays in cutTiles before it cuts the door arrays
 * itself. Every getter and random picker depends on that call having run, since the arrays and the
 * texture stay null until then.
 */
package com.solnotix.wizardsquest.engine.component.level.texturepack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Disposable;

public abstract class LevelTexturePack implements Disposable {
    private TextureRegion[] doorTilesNormal;
    private TextureRegion[] doorTilesPicklock;
    private TextureRegion[] doorTilesKey;
    private TextureAtlas tileAtlas;
    private Texture tileAtlasTexture;

    public void buildTileAtlas() {
        // Pages are 1024x1024 with 2 pixels of padding and duplicated borders, so neighbouring
        // images do not bleed into each other; RGB888 pages carry no alpha channel.
        PixmapPacker tileAtlasPacker = new PixmapPacker(1024, 1024, Pixmap.Format.RGB888, 2, true);

        FileHandle tilesLocations = Gdx.files.internal("data/drawable/tiles");

        // Add common tiles
        buildTiles(tileAtlasPacker, "door-normal", tilesLocations.child("door-normal.png"));
        buildTiles(tileAtlasPacker, "door-picklock", tilesLocations.child("door-picklock.png"));
        buildTiles(tileAtlasPacker, "door-key", tilesLocations.child("door-key.png"));
        // Add tiles specific to this texture pack
        addTiles(tileAtlasPacker, tilesLocations);

        // Nearest filtering keeps pixel-art tiles sharp, and false skips mipmaps; cutTiles must
        // come after this line because it needs the generated regions.
        tileAtlas = tileAtlasPacker.generateTextureAtlas(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest, false);
        cutTiles(tileAtlas);

        doorTilesNormal = splitTiles(tileAtlas, "door-normal", 16, 16);
        doorTilesPicklock = splitTiles(tileAtlas, "door-picklock", 16, 16);
        doorTilesKey = splitTiles(tileAtlas, "door-key", 16, 16);

        // getTexture exposes one texture, so if the images spill onto a second page the build
        // stops here rather than hand out regions on different textures.
        if (tileAtlas.getTextures().size > 1) {
            throw new IllegalStateException("Tile atlas can't have more than one texture!");
        }
        tileAtlasTexture = tileAtlas.getTextures().iterator().next();
    }

    /**
     * Loads an image and packs it into the tile atlas packer
     * under the given name.
     */
    protected void buildTiles(PixmapPacker tileAtlasPacker, String name, FileHandle imageHandle) {
        // The packer copies the pixels into its page, so the source pixmap can be disposed right
        // away to free its native memory.
        Pixmap pixmap = new Pixmap(imageHandle);
        tileAtlasPacker.pack(name, pixmap);
        pixmap.dispose();
    }

    /**
     * Adds specific tile images for floor.
     * @param packer
     * @param tilesLocations
     */
    protected abstract void addTiles(PixmapPacker packer, FileHandle tilesLocations);

    /**
     * Cuts the tiles from texture atlas.
     * @param atlas
     */
    protected abstract void cutTiles(TextureAtlas atlas);

    /**
     * Function that splits the texture atlas to separate regions.
     * @param texture Texture to be split
     * @param tileWidth
     * @param tileHeight
     * @param margin
     * @return
     */
    public TextureRegion[][] split(TextureRegion texture, int tileWidth, int tileHeight, int margin) {
        int x = texture.getRegionX();
        int y = texture.getRegionY();
        int width = texture.getRegionWidth();
        int height = texture.getRegionHeight();
        int startX = x;
        int xSpacing = tileWidth + margin;
        int ySpacing = tileHeight + margin;

        // Counts how many whole tiles fit. A 64 px wide region with 16 px tiles gives (64-16)/16+1
        // = 4 columns, while margin 2 makes the step 18 and gives (64-16)/18+1 = 3 columns at
        // offsets 0, 18 and 36; leftover edge pixels are dropped.
        int nx = (width - tileWidth) / xSpacing + 1;
        int ny = (height - tileHeight) / ySpacing + 1;

        TextureRegion[][] tiles;

        tiles = new TextureRegion[ny][nx];

        for (int mapY = 0; mapY < ny; mapY++, y += ySpacing) {
            x = startX;
            for (int mapX = 0; mapX < nx; mapX++, x += xSpacing) {
                tiles[mapY][mapX] = new TextureRegion(texture.getTexture(), x, y, tileWidth, tileHeight);
            }
        }
        return tiles;
    }

    protected TextureRegion[] splitTiles(TextureAtlas atlas, String fileName, int tileWidth, int tileHeight) {
        return splitTiles(atlas, fileName, tileWidth, tileHeight, 0);
    }

    protected TextureRegion[] splitTiles(TextureAtlas atlas, String fileName, int tileWidth, int tileHeight, int margin) {
        // findRegion returns null for a name that was never packed, and split then throws a
        // NullPointerException, so fileName must match a name given to buildTiles.
        TextureRegion[][] tiles = split(atlas.findRegion(fileName), tileWidth, tileHeight, margin);

        TextureRegion[] regions = new TextureRegion[tiles.length * tiles[0].length];

        int i = 0;
        // Flattening goes column by column, so a 2x2 grid gives [0][0], [1][0], [0][1], [1][1].
        // Index 1 is therefore the tile below the first when the image has several rows, which
        // decides what the fixed getStairsTile indexes pick.
        for (int x = 0; x < tiles[0].length; x++) {
            for (int y = 0; y < tiles.length; y++) {
                regions[i++] = tiles[y][x];
            }
        }

        return regions;
    }

    private TextureRegion randomTile(TextureRegion[] region) {
        // Both bounds are inclusive, so every index from 0 to length - 1 can be chosen.
        return region[MathUtils.random(0, region.length - 1)];
    }

    /**
     * Returns random frame (one of the atlas images) for side wall texture
     */
    public TextureRegion getRandomSideWallTexture() {
        return randomTile(getSideWallTiles());
    }

    /**
     * Returns random frame (one of the atlas images) for top wall texture
     */
    public TextureRegion getRandomTopWallTexture() {
        return randomTile(getTopWallTiles());
    }

    /**
     * Returns random frame (one of the atlas images) for floor texture
     */
    public TextureRegion getRandomFloorTexture() {
        return randomTile(getFloorTiles());
    }

    public TextureRegion getRandomSpecialSideWallTexture() {
        return randomTile(getSpecialSideWallTiles());
    }

    public TextureRegion getRandomSpecialTopWallTexture() {
        return randomTile(getSpecialTopWallTiles());
    }

    public TextureRegion getRandomSpecialFloorTexture() {
        return randomTile(getSpecialFloorTiles());
    }

    public abstract TextureRegion getStairsTile();

    public abstract TextureRegion[] getFloorTiles();

    public abstract TextureRegion[] getSideWallTiles();

    public abstract TextureRegion[] getTopWallTiles();

    public abstract TextureRegion[] getSpecialFloorTiles();

    public abstract TextureRegion[] getSpecialSideWallTiles();

    public abstract TextureRegion[] getSpecialTopWallTiles();

    public Texture getTexture() {
        return tileAtlasTexture;
    }

    public TextureRegion[] getNormalDoorTiles() {
        return doorTilesNormal;
    }

    public TextureRegion[] getPicklockDoorTiles() {
        return doorTilesPicklock;
    }

    public TextureRegion[] getKeyDoorTiles() {
        return doorTilesKey;
    }

    @Override
    public void dispose() {
        // Disposing the atlas also disposes its page texture, so the result of getTexture and
        // every region handed out can no longer be drawn.
        tileAtlas.dispose();
    }
}
