/*
 * Holds a list of entities and drives their per-frame update, rendering and range queries;
 * subclasses decide membership through accept, which addEntity checks before storing. Each tick
 * updates live entities, then detaches those whose remove flag is set, calling onRemove and, for
 * disposable ones, dispose. Rendering happens in three steps: lit decals go to a shared batch,
 * entities draw with a shader, then highlights draw. The range queries append matches to a list
 * the caller supplies, so one list can be filled across several groups.
 */
package com.solnotix.wizardsquest.engine.component;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Interactable;
import com.solnotix.wizardsquest.engine.component.entity.pickable.PickableEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class EntityGroup implements Disposable {
    protected final List<Entity> entities = new ArrayList<>();
    public Engine.Controls engineControls;

    public EntityGroup(Engine.Controls engineControls) {
        this.engineControls = engineControls;
    }

    public void reload() {

    }

    public void tick() {
        // The indexed loop re-reads the size on each pass, so entities appended during a tick are
        // still visited without a ConcurrentModificationException; entities already flagged for
        // removal are skipped.
        for (int i=0;i<entities.size();i++) {
            if (!entities.get(i).remove())
                entities.get(i).tick();
        }

        // Removals are collected first and applied afterwards, because removing from the list
        // inside the for-each would throw.
        ArrayList<Entity> toRemove = new ArrayList<>();

        for (Entity entity : entities) {
            if (entity.remove()) {
                toRemove.add(entity);
            }
        }

        for (Entity entity : toRemove) {
            removeEntity(entity);
        }
    }

    public void render(Vector3 cameraLookAt, DecalBatch decalBatch) {
        renderDecals(cameraLookAt, decalBatch);
        renderEntities(null);
        renderHighlightedEntities();
    }

    protected void renderDecals(Vector3 cameraLookAt, DecalBatch decalBatch) {
        Color lightColor = engineControls.getLightColor();

        for (Entity entity : entities) {
            if (entity.remove())
                continue;

            boolean highlighted = false;
            if (entity instanceof Interactable)
                highlighted = ((Interactable) entity).isHighlighted();

            Decal decal = entity.getDecal();

            if (decal == null)
                continue;

            float distance = cameraLookAt.dst(decal.getPosition());

            // Adding 0.01 keeps the product nonzero when the light intensity is 0. Brightness
            // falls with the square of the distance and is capped at 1: with intensity 0.99 and
            // distance 2 the multiplier is 1/(1.0*4) = 0.25, while at distance 0.5 it would be 4
            // and is clamped to 1.
            float lightIntensity = engineControls.getLightIntensity() + 0.01f;
            float multiplier = 1 / (lightIntensity * distance * distance)*1;
            if (multiplier > 1)
                multiplier = 1;

            // Highlighted interactables get a fixed reddish tint instead of distance falloff;
            // otherwise a non-default light colour is scaled by the multiplier, and the default
            // colour gives plain grey levels.
            if (!highlighted) {
                if (!lightColor.equals(Engine.DEFAULT_COLOR))
                    decal.setColor(lightColor.r * multiplier, lightColor.g * multiplier, lightColor.b * multiplier, 1);
                else
                    decal.setColor(multiplier, multiplier, multiplier, 1);
            } else {
                decal.setColor(1f, 0.5f, 0.5f, 1);
            }

            decalBatch.add(decal);
        }
    }

    protected void renderEntities(ShaderProgram shader) {
        for (Entity entity : entities) {
            entity.render(shader);
        }
    }

    protected void renderHighlightedEntities() {
        for (Entity entity : entities) {
            if (entity instanceof Interactable) {
                ((Interactable) entity).renderHighlight();
            }
        }
    }

    public void renderDebug() {
        for (Entity entity : entities) {
            entity.debugRender();
        }
    }

    public boolean addEntity(Entity entity) {
        // Returns false without storing when the subclass rejects the entity, so the caller can
        // try another group.
        boolean ret = accept(entity);
        if (ret)
            entities.add(entity);
        return ret;
    }

    public boolean removeEntity(Entity entity) {
        // Cleanup runs only when the entity was actually in this list, so a second removal calls
        // neither onRemove nor dispose again.
        boolean ret = entities.remove(entity);
        if (ret) {
            entity.onRemove();
            if (entity instanceof Disposable) {
                ((Disposable) entity).dispose();
            }
        }
        return ret;
    }

    public abstract boolean accept(Entity entity);

    public Entity findById(long id) {
        for (Entity entity : entities) {
            if (entity.getId().equals(id))
                return entity;
        }
        return null;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    @Override
    public void dispose() {
        for (Entity entity : entities) {
            if (entity instanceof Disposable) {
                ((Disposable) entity).dispose();
            }
        }
    }

    /**
     * The distance test is strict, so an entity exactly at range is excluded; results are appended
     * and the list is never cleared here.
     */
    public void getAttackableEntities(Vector2 position, float range, List<Attackable> result) {
        for (Entity entity : entities) {
            if (entity instanceof Attackable) {
                Attackable attackable = (Attackable) entity;
                if (attackable.getPosition().dst(position) < range) {
                    result.add(attackable);
                }
            }
        }
    }

    public void getUnits(Vector2 position, float range, List<Unit> result) {
        for (Entity entity : entities) {
            if (entity instanceof Unit) {
                Unit unit = (Unit) entity;
                if (unit.getPosition().dst(position) < range) {
                    result.add(unit);
                }
            }
        }
    }

    public void getPickableItems(Vector2 position, float range, List<PickableEntity> result) {
        for (Entity entity : entities) {
            if (entity instanceof PickableEntity) {
                PickableEntity pickableEntity = (PickableEntity) entity;
                if (pickableEntity.getPosition().dst(position) < range) {
                    result.add(pickableEntity);
                }
            }
        }
    }
}
