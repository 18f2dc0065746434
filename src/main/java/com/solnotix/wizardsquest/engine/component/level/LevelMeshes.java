/*
 * Turns a level's tile grid into static libGDX meshes, one per 32 by 32 tile chunk, so the floor
 * and walls can be drawn from a few large vertex buffers. The constructor runs build, which
 * prepares the texture pack's atlas, splits the grid into chunks and fills each chunk mesh using
 * the per-tile rules in the second build overload. Tile (x, y) becomes the world square from x to
 * x+1 and from z = y to z = y+1. Floors lie at height 0 and wall tops at height 1, and an upright
 * wall face is added wherever a floor or empty tile touches a wall. The meshes and the texture
 * pack stay owned here until dispose releases them.
 */
package com.solnotix.wizardsquest.engine.component.level;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.FloatArray;
import com.solnotix.wizardsquest.engine.component.level.texturepack.LevelTexturePack;

public class LevelMeshes {

    /**
     * Chunk edge in tiles. A level 70 tiles wide gets ceil(70/32) = 3 chunk columns, and the last
     * one is only 6 tiles wide.
     */
    private static final int CHUNK_SIZE = 32;
    /**
     * Indexed [chunkX][chunkY], where cell (i, j) starts at tile (i*32, j*32). Set to null by
     * dispose.
     */
    private Mesh[][] meshes;
    /**
     * Taken from the level in build and disposed by this class in dispose.
     */
    private LevelTexturePack texturePack;
    private Level level;

    public LevelMeshes(Level level) {
        this.level = level;
        build();
    }

    /**
     * The atlas is built once here, before any chunk asks the pack for texture regions.
     */
    private void build() {
        texturePack = level.getTexturePack();
        texturePack.buildTileAtlas();
        // Rounding up keeps a partial chunk at the far edge: a height of 64 gives exactly 2 rows,
        // while 65 gives 3.
        int widthInChunks = (int) Math.ceil(level.getWidth() / (double) CHUNK_SIZE);
        int heightInChunks = (int) Math.ceil(level.getHeight() / (double) CHUNK_SIZE);
        meshes = new Mesh[widthInChunks][heightInChunks];

        // Both loops step by whole chunks in tile units, so x / CHUNK_SIZE and y / CHUNK_SIZE are
        // chunk indices.
        for (int y = 0; y < level.getHeight(); y += CHUNK_SIZE) {
            for (int x = 0; x < level.getWidth(); x += CHUNK_SIZE) {
                // Clamps the last chunk to the level edge. At width 70 and x = 64, 64 + 32 > 70,
                // so sizeX = 6.
                int sizeX = x + CHUNK_SIZE > level.getWidth() ? level.getWidth() - x : CHUNK_SIZE;
                int sizeY = y + CHUNK_SIZE > level.getHeight() ? level.getHeight() - y : CHUNK_SIZE;

                meshes[x / CHUNK_SIZE][y / CHUNK_SIZE] = build(level, x, y, sizeX, sizeY);
            }
        }
    }

    /**
     * Builds one chunk's mesh from the tiles in [startx, startx+width) by [starty, starty+height).
     * Neighbor checks still read tiles outside the chunk, so wall faces on a chunk border come out
     * the same as those inside it. Each face is six vertices of eight floats: position, normal and
     * texture coordinates.
     */
    private Mesh build(Level level, int startx, int starty, int width, int height) {
        Tile[][] tiles = level.getTileLayout();
        // The initial capacity is one quad per tile of the whole level, not just this chunk;
        // shrink below trims it.
        FloatArray vertices = new FloatArray(level.getWidth() * level.getHeight() * 6 * 8);

        for (int y = starty; y < starty + height; y++) {
            for (int x = startx; x < startx + width; x++) {
                // A null cell in the layout is drawn as plain floor.
                Tile tile = Tile.FLOOR;

                if (getTile(tiles, x, y) != null) tile = getTile(tiles, x, y);

                // A floor tile gets a ground quad at height 0, plus one wall face for each of its
                // four neighbors that is a wall.
                if (tile == Tile.FLOOR || tile == Tile.SPECIAL_FLOOR) {
                    TextureRegion texture = null;
                    if (tile == Tile.FLOOR) {
                        texture = texturePack.getRandomFloorTexture();
                    } else if (tile == Tile.SPECIAL_FLOOR) {
                        texture = texturePack.getRandomSpecialFloorTexture();
                    }
                    newQuad(vertices, x, 0, y, texture);

                    // For a wall on the left (x-1), the face lies on the shared edge x and its
                    // normal points +x, into this tile.
                    Tile checkTile = getTile(tiles, x - 1, y);
                    if (checkTile == Tile.WALL) {
                        newVerticalQuad(vertices, x, y, texturePack.getRandomSideWallTexture(), 1);
                    } else if (checkTile == Tile.SPECIAL_WALL) {
                        newVerticalQuad(vertices, x, y, texturePack.getRandomSpecialSideWallTexture(), 1);
                    }

                    // For a wall on the right, the face sits on edge x+1 with its normal pointing
                    // -x. A neighbor off the grid comes back null and gets no face.
                    checkTile = getTile(tiles, x + 1, y);
                    if (checkTile == Tile.WALL) {
                        newVerticalQuad(vertices, x + 1, y, texturePack.getRandomSideWallTexture(), -1);
                    } else if (checkTile == Tile.SPECIAL_WALL) {
                        newVerticalQuad(vertices, x + 1, y, texturePack.getRandomSpecialSideWallTexture(), -1);
                    }

                    // The same test runs along y, which is the world z axis: walls at y-1 and y+1
                    // give faces on edges y and y+1.
                    checkTile = getTile(tiles, x, y - 1);
                    if (checkTile == Tile.WALL) {
                        newHorizontalQuad(vertices, x, y, texturePack.getRandomSideWallTexture(), 1);
                    } else if (checkTile == Tile.SPECIAL_WALL) {
                        newHorizontalQuad(vertices, x, y, texturePack.getRandomSpecialSideWallTexture(), 1);
                    }

                    checkTile = getTile(tiles, x, y + 1);
                    if (checkTile == Tile.WALL) {
                        newHorizontalQuad(vertices, x, y + 1, texturePack.getRandomSideWallTexture(), -1);
                    } else if (checkTile == Tile.SPECIAL_WALL) {
                        newHorizontalQuad(vertices, x, y + 1, texturePack.getRandomSpecialSideWallTexture(), -1);
                    }
                } else if (tile == Tile.WALL || tile == Tile.SPECIAL_WALL) {
                    TextureRegion top = null;
                    if (tile == Tile.WALL) {
                        top = texturePack.getRandomTopWallTexture();
                    } else if (tile == Tile.SPECIAL_WALL) {
                        top = texturePack.getRandomSpecialTopWallTexture();
                    }
                    newQuad(vertices, x, 1, y, top);
                } else if (tile == Tile.EMPTY) {
                    Tile checkTile = getTile(tiles, x - 1, y);
                    if (checkTile == Tile.WALL) {
                        newVerticalQuad(vertices, x, y, texturePack.getRandomSideWallTexture(), 1);
                    } else if (checkTile == Tile.SPECIAL_WALL) {
                        newVerticalQuad(vertices, x, y, texturePack.getRandomSpecialSideWallTexture(), 1);
                    }

                    checkTile = getTile(tiles, x + 1, y);
                    if (checkTile == Tile.WALL) {
                        newVerticalQuad(vertices, x + 1, y, texturePack.getRandomSideWallTexture(), -1);
                    } else if (checkTile == Tile.SPECIAL_WALL) {
                        newVerticalQuad(vertices, x + 1, y, texturePack.getRandomSpecialSideWallTexture(), -1);
                    }

                    checkTile = getTile(tiles, x, y - 1);
                    if (checkTile == Tile.WALL) {
                        newHorizontalQuad(vertices, x, y, texturePack.getRandomSideWallTexture(), 1);
                    } else if (checkTile == Tile.SPECIAL_WALL) {
                        newHorizontalQuad(vertices, x, y, texturePack.getRandomSpecialSideWallTexture(), 1);
                    }

                    checkTile = getTile(tiles, x, y + 1);
                    if (checkTile == Tile.WALL) {
                        newHorizontalQuad(vertices, x, y + 1, texturePack.getRandomSideWallTexture(), -1);
                    } else if (checkTile == Tile.SPECIAL_WALL) {
                        newHorizontalQuad(vertices, x, y + 1, texturePack.getRandomSpecialSideWallTexture(), -1);
                    }
                }
            }
        }

        // shrink makes items exactly size long, so setVertices below copies only the floats that
        // were written, with no leftover capacity.
        vertices.shrink();

        // The attribute order (position, then normal, then one set of texture coordinates) matches
        // the order in which the quad helpers append floats.
        Mesh mesh = new Mesh(true, vertices.size / 5, 0,
                VertexAttribute.Position(),
                VertexAttribute.Normal(),
                VertexAttribute.TexCoords(0));

        mesh.setVertices(vertices.items);
        return mesh;
    }

    /**
     * Bounds-checked lookup into the [x][y] layout. Any coordinate off the grid yields null, which
     * never matches a wall in the neighbor checks. The height check reads tiles[0], so the layout
     * must have at least one column.
     */
    private Tile getTile(Tile[][] tiles, int x, int y) {
        if (x < 0) return null;
        if (x >= tiles.length) return null;
        if (y < 0) return null;
        if (y >= tiles[0].length) return null;

        return tiles[x][y];
    }

    /**
     * Appends an upward-facing flat quad (normal 0,1,0) at height y, spanning x..x+1 and z..z+1.
     * It is built as two triangles, (x,z),(x+1,z),(x+1,z+1) and (x+1,z+1),(x,z+1),(x,z). U runs
     * with x and V with z, so the whole region maps onto the tile.
     */
    private void newQuad(FloatArray vertices, float x, float y, float z, TextureRegion textureRegion) {
        vertices.add(x); vertices.add(y); vertices.add(z);
        vertices.add(0); vertices.add(1); vertices.add(0);
        vertices.add(textureRegion.getU()); vertices.add(textureRegion.getV());

        vertices.add(x + 1); vertices.add(y); vertices.add(z);
        vertices.add(0); vertices.add(1); vertices.add(0);
        vertices.add(textureRegion.getU2()); vertices.add(textureRegion.getV());

        vertices.add(x + 1); vertices.add(y); vertices.add(z + 1);
        vertices.add(0); vertices.add(1); vertices.add(0);
        vertices.add(textureRegion.getU2()); vertices.add(textureRegion.getV2());

        vertices.add(x + 1); vertices.add(y); vertices.add(z + 1);
        vertices.add(0); vertices.add(1); vertices.add(0);
        vertices.add(textureRegion.getU2()); vertices.add(textureRegion.getV2());

        vertices.add(x); vertices.add(y); vertices.add(z + 1);
        vertices.add(0); vertices.add(1); vertices.add(0);
        vertices.add(textureRegion.getU()); vertices.add(textureRegion.getV2());

        vertices.add(x); vertices.add(y); vertices.add(z);
        vertices.add(0); vertices.add(1); vertices.add(0);
        vertices.add(textureRegion.getU()); vertices.add(textureRegion.getV());
    }

    /**
     * Appends an upright face on the plane at world x, one unit tall and spanning z..z+1, with its
     * normal along x set by xNormal (+1 or -1). U follows z and V follows height, using the same
     * two-triangle layout as newQuad.
     */
    private void newVerticalQuad(FloatArray vertices, float x, float z, TextureRegion textureRegion, float xNormal) {
        vertices.add(x); vertices.add(0); vertices.add(z);
        vertices.add(xNormal); vertices.add(0); vertices.add(0);
        vertices.add(textureRegion.getU()); vertices.add(textureRegion.getV());

        vertices.add(x); vertices.add(0); vertices.add(z + 1);
        vertices.add(xNormal); vertices.add(0); vertices.add(0);
        vertices.add(textureRegion.getU2()); vertices.add(textureRegion.getV());

        vertices.add(x); vertices.add(1); vertices.add(z + 1);
        vertices.add(xNormal); vertices.add(0); vertices.add(0);
        vertices.add(textureRegion.getU2()); vertices.add(textureRegion.getV2());

        vertices.add(x); vertices.add(1); vertices.add(z + 1);
        vertices.add(xNormal); vertices.add(0); vertices.add(0);
        vertices.add(textureRegion.getU2()); vertices.add(textureRegion.getV2());

        vertices.add(x); vertices.add(1); vertices.add(z);
        vertices.add(xNormal); vertices.add(0); vertices.add(0);
        vertices.add(textureRegion.getU()); vertices.add(textureRegion.getV2());

        vertices.add(x); vertices.add(0); vertices.add(z);
        vertices.add(xNormal); vertices.add(0); vertices.add(0);
        vertices.add(textureRegion.getU()); vertices.add(textureRegion.getV());
    }

    /**
     * Works like newVerticalQuad but on the plane at world z, spanning x..x+1, with its normal
     * along z; U follows x and V follows height.
     */
    private void newHorizontalQuad(FloatArray vertices, float x, float z, TextureRegion textureRegion, float zNormal) {
        vertices.add(x); vertices.add(0); vertices.add(z);
        vertices.add(0); vertices.add(0); vertices.add(zNormal);
        vertices.add(textureRegion.getU()); vertices.add(textureRegion.getV());

        vertices.add(x + 1); vertices.add(0); vertices.add(z);
        vertices.add(0); vertices.add(0); vertices.add(zNormal);
        vertices.add(textureRegion.getU2()); vertices.add(textureRegion.getV());

        vertices.add(x + 1); vertices.add(1); vertices.add(z);
        vertices.add(0); vertices.add(0); vertices.add(zNormal);
        vertices.add(textureRegion.getU2()); vertices.add(textureRegion.getV2());

        vertices.add(x + 1); vertices.add(1); vertices.add(z);
        vertices.add(0); vertices.add(0); vertices.add(zNormal);
        vertices.add(textureRegion.getU2()); vertices.add(textureRegion.getV2());

        vertices.add(x); vertices.add(1); vertices.add(z);
        vertices.add(0); vertices.add(0); vertices.add(zNormal);
        vertices.add(textureRegion.getU()); vertices.add(textureRegion.getV2());

        vertices.add(x); vertices.add(0); vertices.add(z);
        vertices.add(0); vertices.add(0); vertices.add(zNormal);
        vertices.add(textureRegion.getU()); vertices.add(textureRegion.getV());
    }

    /**
     * Returns the live array, not a copy; it is null after dispose.
     */
    public Mesh[][] getMeshes() {
        return meshes;
    }

    public LevelTexturePack getTexturePack() {
        return texturePack;
    }

    /**
     * Frees every chunk mesh and then the texture pack. Nulling both fields makes a second call do
     * nothing.
     */
    public void dispose() {
        if (meshes != null) {
            for (int i = 0; i < meshes.length; i++) {
                for (Mesh mesh : meshes[i]) {
                    mesh.dispose();
                }
            }
            meshes = null;
        }

        if (texturePack != null) {
            texturePack.dispose();
            texturePack = null;
        }
    }
}
