/*
 * Groups doors and stairs, which draw with the level's point-light shader. renderEntities wraps
 * the base drawing in the level manager's beginShader and endShader calls, and reload re-runs
 * create on each member.
 */
package com.solnotix.wizardsquest.engine.component;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Door;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Stairs;

public class ThreeDimensionalEntityGroup extends EntityGroup {
    public ThreeDimensionalEntityGroup(Engine.Controls engineControls) {
        super(engineControls);
    }

    @Override
    public boolean accept(Entity entity) {
        return entity instanceof Door || entity instanceof Stairs;
    }

    @Override
    public void reload() {
        for (Entity entity : entities) {
            if (entity instanceof Door || entity instanceof Stairs) {
                entity.create();
            }
        }
    }

    @Override
    protected void renderEntities(ShaderProgram shader) {
        LevelManager levelManager = engineControls.getLevelManager();
        levelManager.beginShader(null);
        // Passing the level shader gives these meshes the same texture binding and light uniforms
        // as the level itself.
        super.renderEntities(levelManager.getShader());
        levelManager.endShader();
    }
}
