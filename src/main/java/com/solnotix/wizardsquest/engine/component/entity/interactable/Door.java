/*
 * Models a door tile that blocks its grid cell while closed and, when used, may demand a picklock
 * or a named key item before opening. create must run first. It decides the door's orientation
 * from the collision map's neighbouring tiles, builds two box meshes (the closed slab across the
 * passage and the open slab pushed to the tile edge) and marks the tile unwalkable. getCurrentMesh
 * picks which of the two is rendered, outlined and hit-tested, from the orientation and the closed
 * flag. interact runs the lock checks, showing prompts through the player's text effects, and
 * hands off to openDoor, which frees the tile, shows optional text, queues an optional tutorial
 * and plays a sound.
 */
package com.solnotix.wizardsquest.engine.component.entity.interactable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.FloatArray;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.player.YellText;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.Picklock;
import com.solnotix.wizardsquest.engine.player.tutorial.Tutorial;

public class Door extends Entity implements Interactable, Disposable {

    /**
     * Length of a slab along its long side, in tiles, so a slab spans the whole tile.
     */
    protected static final float HEIGHT = 1f;
    /**
     * Thickness of a slab, so the box is a quarter tile across.
     */
    protected static final float WIDTH = 0.25f;

    /**
     * Index 0 holds the slab lying along x, index 1 the slab lying along the 2D y axis (world z);
     * both are built by create and freed by dispose.
     */
    protected Mesh[] meshes;
    /**
     * Bounds of the matching meshes, used for ray picking and for the highlight outline.
     */
    protected BoundingBox[] boundingBoxes;
    /**
     * True when the passage runs along y, so the closed door lies along x; decided in create.
     */
    protected boolean horizontal;
    /**
     * Stored as given, not copied; its integer parts are the grid tile the door occupies and
     * blocks.
     */
    protected Vector2 position;
    protected boolean highlighted;
    protected boolean closed;
    protected boolean locked;
    protected boolean picklockable;
    /**
     * Set by the first click on a picklock door so that the second click actually spends a
     * picklock.
     */
    protected boolean picklockWarningShowed;
    /**
     * Corner scratch values rewritten for each mesh in create; afterwards they hold the corners of
     * mesh 1.
     */
    protected Vector2 leftTop;
    protected Vector2 leftBottom;
    protected Vector2 rightTop;
    protected Vector2 rightBottom;
    /**
     * Shown above the door when it opens; null shows nothing.
     */
    protected String openYellText;
    /**
     * Simple class name, inside the inventory package, of the item that unlocks a locked door that
     * can't be picked.
     */
    protected String keyItemClassName;
    protected DoorListener doorListener;
    /**
     * The one prompt this door currently has on screen; it is destroyed before a new one replaces
     * it, so prompts never stack.
     */
    protected YellText tmpText;
    /**
     * Queued with the player's tutorial manager when the door opens; may be null.
     */
    protected Tutorial tutorial;

    /**
     * Starts closed, horizontal until create decides otherwise, and with a listener that allows
     * every interaction.
     */
    public Door(Vector2 position, Engine.Controls engineControls, String openYellText, boolean locked, boolean picklockable, String keyItemClassName, Tutorial tutorial) {
        super(engineControls);
        this.meshes = new Mesh[2];
        this.boundingBoxes = new BoundingBox[2];
        this.horizontal = true;
        this.highlighted = false;
        this.closed = true;
        this.picklockWarningShowed = false;
        this.position = position;
        this.openYellText = openYellText;
        this.locked = locked;
        this.picklockable = picklockable;
        this.keyItemClassName = keyItemClassName;
        this.doorListener = new DoorListener();
        this.tutorial = tutorial;
    }

    /**
     * Replaces the gate consulted at the start of interact; a listener returning false makes
     * clicks do nothing.
     */
    public void setDoorListener(DoorListener doorListener) {
        this.doorListener = doorListener;
    }

    @Override
    public void create() {
        // Grid tile of the door, truncated from its position.
        int mx = (int) position.x;
        int my = (int) position.y;
        // Shift applied to the open slab so it sits on the tile edge: half a tile in x for a
        // horizontal door, in y for a vertical one.
        float arrowsX = 0.5f;
        float arrowsY = 0f;

        // The door is horizontal only when both tiles above and below are passable
        if (!engineControls.getCollisionMap().isWalkable(mx, my + 1) && !engineControls.getCollisionMap().isDebris(mx, my + 1)
                || !(engineControls.getCollisionMap().isWalkable(mx, my - 1) || engineControls.getCollisionMap()
                .isDebris(mx, my - 1))) {
            // Reached when either neighbour along y is neither walkable nor debris, e.g. a wall at
            // (mx, my + 1); the door then lies along y and its open slab moves half a tile in y
            // instead.
            horizontal = false;
            arrowsX = 0;
            arrowsY = 0.5f;
        }

        // The texture set follows the lock type: plain when unlocked, else picklock or key. Region
        // 0 skins the two long faces, region 1 the ends and the top.
        TextureRegion[] doorTiles;
        if (!locked) {
            doorTiles = engineControls.getLevelManager().getLevelMeshes().getTexturePack().getNormalDoorTiles();
        } else if (picklockable) {
            doorTiles = engineControls.getLevelManager().getLevelMeshes().getTexturePack().getPicklockDoorTiles();
        } else {
            doorTiles = engineControls.getLevelManager().getLevelMeshes().getTexturePack().getKeyDoorTiles();
        }


        // Outward normals as (x, z) pairs for the four side faces in build order: long face
        // through leftTop and rightTop, long face through leftBottom and rightBottom, end through
        // rightTop and rightBottom, end through leftTop and leftBottom. normals1 fits mesh 0 and
        // normals2 fits mesh 1, whose corners are laid out a quarter turn round.
        float[] normals1 = new float[]{0, -1, 0, 1, 1, 0, -1, 0};
        float[] normals2 = new float[]{-1, 0, 1, 0, 0, -1, 0, 1};

        // Builds both slabs up front, so opening or closing only changes which mesh index is used,
        // never the geometry.
        for (int j = 0; j < 2; ++j) {

            // Each vertex is 8 floats: x, height, z (the 2D y), normal x, y, z, then u and v. Five
            // faces of six vertices give 240 floats, so the array grows past this starting
            // capacity.
            FloatArray allData = new FloatArray(8 * 8);
            float[] normals = j == 0 ? normals1 : normals2;

            // Mesh 0 is one tile long in x and a quarter tile thick in y; e.g. position (3.5, 7.5)
            // gives x from 3 to 4 and y from 7.375 to 7.625. Mesh 1 is the same box turned a
            // quarter turn.
            if (j == 0) {
                leftTop = new Vector2(position.x - HEIGHT / 2, position.y - WIDTH / 2);
                leftBottom = new Vector2(position.x - HEIGHT / 2, position.y + WIDTH / 2);
                rightTop = new Vector2(position.x + HEIGHT / 2, position.y - WIDTH / 2);
                rightBottom = new Vector2(position.x + HEIGHT / 2, position.y + WIDTH / 2);
            } else {
                rightTop = new Vector2(position.x - WIDTH / 2, position.y - HEIGHT / 2);
                leftTop = new Vector2(position.x - WIDTH / 2, position.y + HEIGHT / 2);
                rightBottom = new Vector2(position.x + WIDTH / 2, position.y - HEIGHT / 2);
                leftBottom = new Vector2(position.x + WIDTH / 2, position.y + HEIGHT / 2);
            }

            // Only the slab that stands for the open state is moved; the closed slab stays centred
            // on the position.
            if ((j == 1 && horizontal) || (j == 0 && !horizontal)) {
                leftTop.add(arrowsX, arrowsY);
                leftBottom.add(arrowsX, arrowsY);
                rightTop.add(arrowsX, arrowsY);
                rightBottom.add(arrowsX, arrowsY);
                // Pulls both ends of the moved slab 0.01 inward along its length, so it spans 0.98
                // of a tile instead of 1.
                if (horizontal) {
                    leftTop.add(0, -0.01f);
                    leftBottom.add(0, -0.01f);
                    rightTop.add(0, 0.01f);
                    rightBottom.add(0, 0.01f);
                } else {
                    leftTop.add(0.01f, 0);
                    leftBottom.add(0.01f, 0);
                    rightTop.add(-0.01f, 0);
                    rightBottom.add(-0.01f, 0);
                }
            }

            // Long face through the top corners, as two triangles: bottom-left, bottom-right,
            // top-right, then top-right, top-left, bottom-left, with height running from 0 to
            // 0.99.
            allData.add(leftTop.x);
            allData.add(0);
            allData.add(leftTop.y);
            allData.add(normals[0]);
            allData.add(0);
            allData.add(normals[1]);
            allData.add(doorTiles[0].getU());
            allData.add(doorTiles[0].getV());

            allData.add(rightTop.x);
            allData.add(0);
            allData.add(rightTop.y);
            allData.add(normals[0]);
            allData.add(0);
            allData.add(normals[1]);
            allData.add(doorTiles[0].getU2());
            allData.add(doorTiles[0].getV());

            allData.add(rightTop.x);
            allData.add(0.99f);
            allData.add(rightTop.y);
            allData.add(normals[0]);
            allData.add(0);
            allData.add(normals[1]);
            allData.add(doorTiles[0].getU2());
            allData.add(doorTiles[0].getV2());

            allData.add(rightTop.x);
            allData.add(0.99f);
            allData.add(rightTop.y);
            allData.add(normals[0]);
            allData.add(0);
            allData.add(normals[1]);
            allData.add(doorTiles[0].getU2());
            allData.add(doorTiles[0].getV2());

            allData.add(leftTop.x);
            allData.add(0.99f);
            allData.add(leftTop.y);
            allData.add(normals[0]);
            allData.add(0);
            allData.add(normals[1]);
            allData.add(doorTiles[0].getU());
            allData.add(doorTiles[0].getV2());

            allData.add(leftTop.x);
            allData.add(0);
            allData.add(leftTop.y);
            allData.add(normals[0]);
            allData.add(0);
            allData.add(normals[1]);
            allData.add(doorTiles[0].getU());
            allData.add(doorTiles[0].getV());

            // Opposite long face, with the same texture region and winding.
            allData.add(leftBottom.x);
            allData.add(0);
            allData.add(leftBottom.y);
            allData.add(normals[2]);
            allData.add(0);
            allData.add(normals[3]);
            allData.add(doorTiles[0].getU());
            allData.add(doorTiles[0].getV());

            allData.add(rightBottom.x);
            allData.add(0);
            allData.add(rightBottom.y);
            allData.add(normals[2]);
            allData.add(0);
            allData.add(normals[3]);
            allData.add(doorTiles[0].getU2());
            allData.add(doorTiles[0].getV());

            allData.add(rightBottom.x);
            allData.add(0.99f);
            allData.add(rightBottom.y);
            allData.add(normals[2]);
            allData.add(0);
            allData.add(normals[3]);
            allData.add(doorTiles[0].getU2());
            allData.add(doorTiles[0].getV2());

            allData.add(rightBottom.x);
            allData.add(0.99f);
            allData.add(rightBottom.y);
            allData.add(normals[2]);
            allData.add(0);
            allData.add(normals[3]);
            allData.add(doorTiles[0].getU2());
            allData.add(doorTiles[0].getV2());

            allData.add(leftBottom.x);
            allData.add(0.99f);
            allData.add(leftBottom.y);
            allData.add(normals[2]);
            allData.add(0);
            allData.add(normals[3]);
            allData.add(doorTiles[0].getU());
            allData.add(doorTiles[0].getV2());

            allData.add(leftBottom.x);
            allData.add(0);
            allData.add(leftBottom.y);
            allData.add(normals[2]);
            allData.add(0);
            allData.add(normals[3]);
            allData.add(doorTiles[0].getU());
            allData.add(doorTiles[0].getV());

            // The two end faces use the second texture region.
            allData.add(rightTop.x);
            allData.add(0);
            allData.add(rightTop.y);
            allData.add(normals[4]);
            allData.add(0);
            allData.add(normals[5]);
            allData.add(doorTiles[1].getU());
            allData.add(doorTiles[1].getV());

            allData.add(rightBottom.x);
            allData.add(0);
            allData.add(rightBottom.y);
            allData.add(normals[4]);
            allData.add(0);
            allData.add(normals[5]);
            allData.add(doorTiles[1].getU2());
            allData.add(doorTiles[1].getV());

            allData.add(rightBottom.x);
            allData.add(0.99f);
            allData.add(rightBottom.y);
            allData.add(normals[4]);
            allData.add(0);
            allData.add(normals[5]);
            allData.add(doorTiles[1].getU2());
            allData.add(doorTiles[1].getV2());

            allData.add(rightBottom.x);
            allData.add(0.99f);
            allData.add(rightBottom.y);
            allData.add(normals[4]);
            allData.add(0);
            allData.add(normals[5]);
            allData.add(doorTiles[1].getU2());
            allData.add(doorTiles[1].getV2());

            allData.add(rightTop.x);
            allData.add(0.99f);
            allData.add(rightTop.y);
            allData.add(normals[4]);
            allData.add(0);
            allData.add(normals[5]);
            allData.add(doorTiles[1].getU());
            allData.add(doorTiles[1].getV2());

            allData.add(rightTop.x);
            allData.add(0);
            allData.add(rightTop.y);
            allData.add(normals[4]);
            allData.add(0);
            allData.add(normals[5]);
            allData.add(doorTiles[1].getU());
            allData.add(doorTiles[1].getV());

            allData.add(leftTop.x);
            allData.add(0);
            allData.add(leftTop.y);
            allData.add(normals[6]);
            allData.add(0);
            allData.add(normals[7]);
            allData.add(doorTiles[1].getU());
            allData.add(doorTiles[1].getV());

            allData.add(leftBottom.x);
            allData.add(0);
            allData.add(leftBottom.y);
            allData.add(normals[6]);
            allData.add(0);
            allData.add(normals[7]);
            allData.add(doorTiles[1].getU2());
            allData.add(doorTiles[1].getV());

            allData.add(leftBottom.x);
            allData.add(0.99f);
            allData.add(leftBottom.y);
            allData.add(normals[6]);
            allData.add(0);
            allData.add(normals[7]);
            allData.add(doorTiles[1].getU2());
            allData.add(doorTiles[1].getV2());

            allData.add(leftBottom.x);
            allData.add(0.99f);
            allData.add(leftBottom.y);
            allData.add(normals[6]);
            allData.add(0);
            allData.add(normals[7]);
            allData.add(doorTiles[1].getU2());
            allData.add(doorTiles[1].getV2());

            allData.add(leftTop.x);
            allData.add(0.99f);
            allData.add(leftTop.y);
            allData.add(normals[6]);
            allData.add(0);
            allData.add(normals[7]);
            allData.add(doorTiles[1].getU());
            allData.add(doorTiles[1].getV2());

            allData.add(leftTop.x);
            allData.add(0);
            allData.add(leftTop.y);
            allData.add(normals[6]);
            allData.add(0);
            allData.add(normals[7]);
            allData.add(doorTiles[1].getU());
            allData.add(doorTiles[1].getV());

            // Top cap at height 0.99 with an upward normal; no bottom face is built.
            allData.add(leftBottom.x);
            allData.add(0.99f);
            allData.add(leftBottom.y);
            allData.add(0);
            allData.add(1);
            allData.add(0);
            allData.add(doorTiles[1].getU2());
            allData.add(doorTiles[1].getV2());

            allData.add(rightBottom.x);
            allData.add(0.99f);
            allData.add(rightBottom.y);
            allData.add(0);
            allData.add(1);
            allData.add(0);
            allData.add(doorTiles[1].getU2());
            allData.add(doorTiles[1].getV());

            allData.add(leftTop.x);
            allData.add(0.99f);
            allData.add(leftTop.y);
            allData.add(0);
            allData.add(1);
            allData.add(0);
            allData.add(doorTiles[1].getU());
            allData.add(doorTiles[1].getV2());

            allData.add(leftTop.x);
            allData.add(0.99f);
            allData.add(leftTop.y);
            allData.add(0);
            allData.add(1);
            allData.add(0);
            allData.add(doorTiles[1].getU());
            allData.add(doorTiles[1].getV2());

            allData.add(rightTop.x);
            allData.add(0.99f);
            allData.add(rightTop.y);
            allData.add(0);
            allData.add(1);
            allData.add(0);
            allData.add(doorTiles[1].getU());
            allData.add(doorTiles[1].getV());

            allData.add(rightBottom.x);
            allData.add(0.99f);
            allData.add(rightBottom.y);
            allData.add(0);
            allData.add(1);
            allData.add(0);
            allData.add(doorTiles[1].getU2());
            allData.add(doorTiles[1].getV());

            // Trims the backing array to exactly size floats, because setVertices reads the whole
            // items array.
            allData.shrink();

            // Static mesh without indices; the attributes (3 position, 3 normal and 2 texture
            // floats) must match the 8-float vertex layout built above.
            this.meshes[j] = new Mesh(true, allData.size / 5, 0, VertexAttribute.Position(), VertexAttribute.Normal(),
                    VertexAttribute.TexCoords(0));
            this.meshes[j].setVertices(allData.items);
            // Bounds come from the finished vertices, so they include the open slab's shift.
            this.boundingBoxes[j] = this.meshes[j].calculateBoundingBox();

        }

        // Blocks the door's tile in the collision map while closed; closed is true here unless
        // openDoor already ran.
        if (closed) {
            engineControls.getCollisionMap().setWalkable(mx, my, false);
        }

    }

    /**
     * Draws whichever slab matches the current state with the caller's shader, which must already
     * be begun for the mesh to render.
     */
    public void render(ShaderProgram p) {
        this.meshes[this.getCurrentMesh()].render(p, GL20.GL_TRIANGLES);
    }

    public void renderHighlight() {
        if (highlighted) {
            // Depth testing is switched off so the outline shows through walls, and switched on
            // again afterwards whatever its earlier state.
            Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
            DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            DrawableData.shapeRenderer.setColor(0, 0, 1, 1);
            // Mesh 0 is the slab lying along x whatever the field says; this local hides the
            // field.
            boolean horizontal = this.getCurrentMesh() == 0;
            BoundingBox boundingBox = this.boundingBoxes[this.getCurrentMesh()];
            float xWidth = boundingBox.getWidth();
            float zWidth = horizontal ? boundingBox.getDepth() : boundingBox.getHeight();
            float yWidth = horizontal ? boundingBox.getHeight() : boundingBox.getDepth();
            // The box is drawn with its y and z arguments exchanged relative to the mesh bounds,
            // and for mesh 1 the two extents are also exchanged.
            DrawableData.shapeRenderer.box(boundingBox.min.x, boundingBox.min.z, boundingBox.min.y, xWidth, zWidth, yWidth);
            DrawableData.shapeRenderer.end();
            Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        }
    }

    public Vector2 getPosition() {
        return this.position;
    }

    public void highlight() {
        this.highlighted = true;
    }

    public void dehighlight() {
        this.highlighted = false;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    /**
     * Only a closed door can be hit; on a hit the library writes the intersection point, not a
     * distance, into dist.
     */
    public boolean getClosestIntersection(Ray ray, Vector3 dist) {
        return closed && Intersector.intersectRayBounds(ray, this.boundingBoxes[this.getCurrentMesh()], dist);
    }

    public void interact() {
        // The listener can veto the whole interaction before any lock logic runs.
        if (doorListener.onInteract()) {
            // An unlocked door opens at once; each locked branch sets open only when the lock is
            // overcome.
            boolean open = !locked;
            if (locked) {
                if (picklockable) {
                    // Two-click confirm: click 1 shows this warning, and click 2 spends a picklock
                    // and opens the door.
                    if (!picklockWarningShowed) {
                        Vector3 vector3 = new Vector3();
                        // Prompts appear one unit back along the 2D y axis (world z) from the
                        // door, at ground height.
                        vector3.set(position.x, 0f, position.y - 1f);
                        if (tmpText != null) {
                            tmpText.destroy();
                        }
                        tmpText = new YellText(engineControls, vector3,
                                "You will consume one picklock in inventory to open this door. Click again to do so.",
                                Color.WHITE);
                        engineControls.getPlayer().getTextEffectManager().addTextEffect(tmpText);
                        picklockWarningShowed = true;
                    } else {
                        if (!engineControls.getPlayer().getInventory().has(new Picklock())) {
                            Vector3 vector3 = new Vector3();
                            vector3.set(position.x, 0f, position.y - 1f);
                            if (tmpText != null) {
                                tmpText.destroy();
                            }
                            tmpText = new YellText(engineControls, vector3,
                                    "You don't have a picklock in inventory!", Color.WHITE);
                            engineControls.getPlayer().getTextEffectManager().addTextEffect(tmpText);
                            // Resetting the flag means the next click shows the warning again
                            // before trying once more.
                            picklockWarningShowed = false;
                        } else {
                            // Spends one picklock and notifies the player before opening. locked
                            // stays set, but an open door no longer blocks and can't be hit.
                            engineControls.getPlayer().getInventory().removeItem(new Picklock());
                            engineControls.getPlayer().onPicklock();
                            if (tmpText != null) {
                                tmpText.destroy();
                                tmpText = null;
                            }
                            open = true;
                        }
                    }
                } else {
                    // Looks the key up by class name; a key that is found is spent on opening.
                    Item keyItem = engineControls.getPlayer().getInventory().getItem(keyItemClassName);
                    if (keyItem == null) {
                        try {
                            // Builds a throwaway instance of the key class only to read its
                            // display name for the message.
                            Class clazz = Class
                                    .forName("com.solnotix.wizardsquest.engine.player.inventory." + keyItemClassName);
                            Vector3 vector3 = new Vector3();
                            vector3.set(position.x, 0f, position.y - 1f);
                            if (tmpText != null) {
                                tmpText.destroy();
                            }
                            tmpText = new YellText(engineControls, vector3,
                                    "You need to have " + ((Item) clazz.newInstance()).getName()
                                            + " in order to open this door.", Color.WHITE);
                            engineControls.getPlayer().getTextEffectManager().addTextEffect(tmpText);
                        } catch (Exception e) {
                            e.printStackTrace(System.err);
                            open = true;
                        }
                    } else {
                        engineControls.getPlayer().getInventory().removeItem(keyItem);
                        if (tmpText != null) {
                            tmpText.destroy();
                            tmpText = null;
                        }
                        open = true;
                    }
                }
            }
            if (open) {
                openDoor();
            }
        }
    }

    /**
     * Public, so calling it directly opens the door without any lock check; the visible slab
     * switches through getCurrentMesh because closed changes.
     */
    public void openDoor() {
        closed = false;
        engineControls.getCollisionMap().setWalkable((int) position.x, (int) position.y, true);
        if (openYellText != null) {
            Vector3 vector3 = new Vector3();
            vector3.set(position.x, 0f, position.y - 1f);
            engineControls.getPlayer().getTextEffectManager().addTextEffect(new YellText(engineControls, vector3, openYellText, Color.WHITE));
        }
        if (tutorial != null) {
            engineControls.getPlayer().getTutorialManager().addTutorial(tutorial);
        }
        SoundData.playSound("door", 1);
    }

    /**
     * Blocks the tile again without sound, text or tutorial.
     */
    public void closeDoor() {
        closed = true;
        engineControls.getCollisionMap().setWalkable((int) position.x, (int) position.y, false);
    }

    /**
     * Frees both meshes made by create.
     */
    public void dispose() {
        for (Mesh mesh : this.meshes) {
            mesh.dispose();
        }
    }

    public String getName() {
        return "Door";
    }

    /**
     * Doors have no health; the value is a fixed 0.
     */
    public float getPercentualHealth() {
        return 0.0f;
    }

    public void debugRender() {
    }

    /**
     * Selects the slab. Horizontal and closed, or vertical and open, give 0 (lying along x), and
     * the other two cases give 1, so a closed door always lies across its passage.
     */
    protected int getCurrentMesh() {
        if (horizontal) {
            if (this.closed) {
                return 0;
            }
        } else if (!this.closed) {
            return 0;
        }
        return 1;
    }

    /**
     * The door is drawn by render with its own mesh, so it supplies no decal.
     */
    @Override
    public Decal getDecal() {
        return null;
    }

    @Override
    public void tick() {

    }

    /**
     * Never requests removal.
     */
    @Override
    public boolean remove() {
        return false;
    }

    @Override
    public void onRemove() {

    }

    /**
     * Default gate that allows every interaction; subclass it, override onInteract and pass it to
     * setDoorListener to veto or react to clicks.
     */
    public static class DoorListener {

        public boolean onInteract() {
            return true;
        }

    }

}
