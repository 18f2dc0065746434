/*
 * Places a fixed debris object on the level that shows as a decal and blocks its cell in the
 * collision map. create builds the textured decal and marks the cell both unwalkable and as
 * debris. onRemove undoes both marks, spawns a destroy particle and plays a smash sound. It has no
 * per-tick behavior, and its remove check always answers false.
 */
package com.solnotix.wizardsquest.engine.component.level;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class UnattackableDebris extends Entity {

    protected Decal decal;
    protected Vector2 position;
    protected DebrisType type;

    public UnattackableDebris(Vector2 position, DebrisType type, Engine.Controls engineControls) {
        super(engineControls);
        this.position = position;
        this.type = type;
    }

    @Override
    public void tick() {
    }

    /**
     * Must run before onRemove, because it sets the decal and the collision flags that onRemove
     * clears at the same position. The texture area comes from the debris type's atlas coordinates
     * and is mirrored left to right.
     */
    @Override
    public void create() {
        ManagedRegion region = new ManagedRegion(type.textureName, type.texBeginX, type.texBeginY, type.texSizeX, type.texSizeY);
        region.flip(true, false);

        this.decal = engineControls.createDecal(position, type.sizeX, type.sizeY, region);
        engineControls.getCollisionMap().setWalkable(position.x, position.y, false);
        engineControls.getCollisionMap().setDebris(position.x, position.y, true);
    }

    @Override
    public Decal getDecal() {
        return decal;
    }

    /**
     * Outlines the debris footprint in yellow, centered on position. It then resets the color to
     * white so that later shapes drawn with the shared renderer are not tinted yellow.
     */
    @Override
    public void debugRender() {
        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        DrawableData.shapeRenderer.setColor(1, 1, 0, 1);
        DrawableData.shapeRenderer.rect(position.x - type.sizeX / 2f, position.y - type.sizeY / 2f, type.sizeX, type.sizeY);
        DrawableData.shapeRenderer.setColor(1, 1, 1, 1);
        DrawableData.shapeRenderer.end();
    }

    @Override
    public boolean remove() {
        return false;
    }

    @Override
    public void onRemove() {
        // Frees the cell for walking again and clears the debris flag set in create.
        engineControls.getCollisionMap().setWalkable(position.x, position.y, true);
        engineControls.getCollisionMap().setDebris(position.x, position.y, false);

        engineControls.addEntity(Particle.DEBRIS_DESTROY.get(position, 0.8f, engineControls));
        SoundData.playSound("debris-smash", 0.5f);
    }

}
