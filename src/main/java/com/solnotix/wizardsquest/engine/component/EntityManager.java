/*
 * Owns the ordered entity groups and passes each engine call on to them: tick, render, lookups and
 * range queries all walk the groups in the same order. Because each group is added with addFirst,
 * the order is the three-dimensional group, then the hero group, then the default group. addEntity
 * stores an entity in the first group that accepts it, and the default group takes everything left
 * over. The range queries fill static lists that are cleared on every call, so the next query of
 * the same kind overwrites a returned list. A key listener toggles debug drawing.
 */
package com.solnotix.wizardsquest.engine.component;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Interactable;
import com.solnotix.wizardsquest.engine.component.entity.pickable.PickableEntity;
import com.solnotix.wizardsquest.engine.component.level.Level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class EntityManager implements Disposable {
    private static final List<Attackable> attackablesList = new ArrayList<>();
    private static final List<Unit> unitsList = new ArrayList<>();
    private static final List<PickableEntity> pickableEntityList = new ArrayList<>();

    private final LinkedList<EntityGroup> entityGroups = new LinkedList<>();
    private boolean renderDebug = false;
    private InputHandler inputHandler = new InputHandler();
    protected final Vector3 intersection = new Vector3();

    private Engine.Controls engineControls;

    public EntityManager(Engine.Controls engineControls) {
        this.engineControls = engineControls;
        // Inserted at index 0 of the multiplexer so it sees key events before the other
        // processors.
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);

        entityGroups.addFirst(new DefaultEntityGroup(engineControls));
        entityGroups.addFirst(new HeroEntityGroup(engineControls));
        entityGroups.addFirst(new ThreeDimensionalEntityGroup(engineControls));
    }

    public void loadFromLevel(Level level) {
        for (Entity entity : level.getEntities()) {
            addEntity(entity);
        }
    }

    public void reload() {
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);

        for (EntityGroup entityGroup : entityGroups) {
            entityGroup.reload();
        }
    }

    public void tick() {
        for (EntityGroup entityGroup : entityGroups) {
            entityGroup.tick();
        }
    }

    public void render() {
        Vector3 cameraLookAt = engineControls.getCameraLookAt();
        // The light sits 4 units above the camera look-at point, the same offset LevelManager
        // passes to its shader; groups receive this position for their decal lighting.
        Vector3 lightPosition = cameraLookAt.add(0, 4, 0);
        DecalBatch decalBatch = engineControls.getDecalBatch();

        for (EntityGroup entityGroup : entityGroups) {
            entityGroup.render(lightPosition, decalBatch);
        }

        // Depth writes are off while the batched decals are flushed, so decals are depth-tested
        // but write nothing to the depth buffer; writes are restored afterwards.
        Gdx.gl.glDepthMask(false);
        decalBatch.flush();
        Gdx.gl.glDepthMask(true);

        if (renderDebug) {
            // Depth testing is disabled so debug shapes draw over level geometry, and it is turned
            // back on afterwards.
            Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
            for (EntityGroup entityGroup : entityGroups) {
                entityGroup.renderDebug();
            }
            Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        }
    }

    public void addEntity(Entity entity) {
        // create runs before the entity is stored in the first group that accepts it.
        entity.create();

        for (EntityGroup entityGroup : entityGroups) {
            if (entityGroup.addEntity(entity))
                break;
        }
    }

    public void removeEntity(Entity entity) {
        // Stops at the first group that held the entity, so cleanup happens only once.
        for (EntityGroup entityGroup : entityGroups) {
            if (entityGroup.removeEntity(entity))
                break;
        }
    }

    public Entity findById(long id) {
        Entity ret = null;
        for (EntityGroup entityGroup : entityGroups) {
            ret = entityGroup.findById(id);
            if (ret != null)
                break;
        }
        return ret;
    }

    public List<Attackable> getAttackableEntities(Vector2 position, float range) {
        attackablesList.clear();
        for (EntityGroup entityGroup : entityGroups) {
            entityGroup.getAttackableEntities(position, range, attackablesList);
        }
        // Shuffled so callers see targets in random order rather than in group order.
        Collections.shuffle(attackablesList);
        return attackablesList;
    }

    public List<Unit> getUnits(Vector2 position, float range) {
        unitsList.clear();
        for (EntityGroup entityGroup : entityGroups) {
            entityGroup.getUnits(position, range, unitsList);
        }
        return unitsList;
    }

    public List<PickableEntity> getPickableEntities(Vector2 position, float range) {
        pickableEntityList.clear();
        for (EntityGroup entityGroup : entityGroups) {
            entityGroup.getPickableItems(position, range, pickableEntityList);
        }
        return pickableEntityList;
    }

    public Interactable getClosestInteractableIntersected(Vector3 cameraLookAt, Ray ray, Entity exclude) {
        Interactable closest = null;
        // Any hit closer to the look-at point than the current best replaces it; each test
        // overwrites the shared intersection vector, so only its last value remains after the
        // loop.
        float closestDist = 1234567890;

        for (EntityGroup entityGroup : entityGroups) {
            for (Entity entity : entityGroup.getEntities()) {
                if (entity instanceof Interactable) {
                    if (entity == exclude)
                        continue;
                    Interactable interactable = (Interactable) entity;
                    if (interactable.getClosestIntersection(ray, intersection)) {
                        float dist = cameraLookAt.dst(intersection);

                        if (cameraLookAt.dst(intersection) < closestDist) {
                            closest = interactable;
                            closestDist = dist;
                        }
                    }
                }
            }
        }
        return closest;
    }

    @Override
    public void dispose() {
        // Detaches the key listener, then disposes the groups, which in turn dispose their
        // disposable entities.
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
        for (EntityGroup entityGroup : entityGroups) {
            entityGroup.dispose();
        }
    }

    public void switchDebugRendering() {
        renderDebug = !renderDebug;
    }

    private class InputHandler extends InputAdapter {
        @Override
        public boolean keyDown(int keycode) {
            if (keycode == Input.Keys.P) {
                // Returns false so the P key still reaches later processors.
                renderDebug = !renderDebug;
            }
            return false;
        }
    }

}
