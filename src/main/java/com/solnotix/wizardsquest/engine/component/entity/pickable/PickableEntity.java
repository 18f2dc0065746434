/*
 * Ground pickups that bob up and down each tick and leave the world once picked. The constructor
 * stores the map position, create() builds the decal through the subclass's createDecal, tick()
 * moves the vertical offset, and getDecal() applies the current texture and offset every frame.
 * pick() calls the subclass's onPick until it reports success; after that remove() returns true so
 * the engine can drop the entity. Subclasses choose the decal size, texture, name, pickup effect
 * and whether the pickup can go to the stash.
 */
package com.solnotix.wizardsquest.engine.component.entity.pickable;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.player.Player;

/**
 * Base logic for all entities that can be picked up by the player.
 */
public abstract class PickableEntity extends Entity {

    /**
     * Resting height of the decal; the bobbing offset is added to it in getDecal.
     */
    protected static final float originalY = 0.5f;
    protected static final float size = 0.5f;
    protected Decal decal;
    /**
     * Current bobbing offset, kept near the range -maxDeltaY to +maxDeltaY by tick().
     */
    protected float positionDeltaY = 0f;
    /**
     * Direction of the bobbing: true moves the offset up, false moves it down.
     */
    protected boolean adding = true;
    /**
     * Becomes true once onPick (or a subclass such as the stash path) succeeds, and remove()
     * reports it.
     */
    protected boolean picked = false;
    protected Vector2 position;
    protected float maxDeltaY;

    public PickableEntity(Vector2 position, Engine.Controls engineControls) {
        super(engineControls);
        this.position = position;
        this.maxDeltaY = 0.1f;
    }                                                                        

    @Override
    public void create() {
        decal = createDecal(position, size, size, originalY);
    }

    @Override
    public void tick() {
        // floating movement effect
        if (positionDeltaY < -maxDeltaY) {
            adding = true;
            positionDeltaY = -maxDeltaY;
        } else if (positionDeltaY > maxDeltaY) {
            adding = false;
            positionDeltaY = maxDeltaY;
        }
        if (adding) {
            positionDeltaY += maxDeltaY / 20;
        } else {
            positionDeltaY -= maxDeltaY / 20;
        }
    }

    @Override
    public Decal getDecal() {
        decal.setTextureRegion(getTexture());
        // The 2D map position is placed on the ground plane, so its y becomes the decal's z and
        // the height goes in the decal's y.
        decal.setPosition(position.x, positionDeltaY + originalY, position.y);
        return decal;
    }

    @Override
    public void debugRender() {
        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        DrawableData.shapeRenderer.setColor(0.5f, 1, 0, 1f);
        // Outline is a 0.5 square centred on the position, matching the size constant.
        DrawableData.shapeRenderer.rect(
                position.x - 0.5f/2, 
                position.y - 0.5f/2, 
                0.5f, 0.5f);
        DrawableData.shapeRenderer.end();
    }

    @Override
    public boolean remove() {
        return picked;
    }

    @Override
    public void onRemove() {
    }

    public Vector2 getPosition() {
        return position;
    }
    
    public void pick(Player player){
        if(!picked){
            // If onPick returns false, picked stays false and a later call tries again.
            picked = onPick(player);
        }
    }

    public abstract Decal createDecal(Vector2 position, float width, float height, float y);

    public abstract TextureRegion getTexture();

    public abstract String getName();

    public abstract boolean onPick(Player player);

    public abstract boolean addToStash(Player player);

    public abstract boolean canPick(Player player);
    
}
