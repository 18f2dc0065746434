/*
 * Draws the level's meshes with a point-light shader and exposes that shader so other renderers
 * can draw with the same lighting. beginShader binds the level texture and sets the projection and
 * light uniforms, and callers must pair it with endShader. The shader is compiled in the
 * constructor, and construction fails with the compile log if compilation does not succeed.
 */
package com.solnotix.wizardsquest.engine.component;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.level.Level;
import com.solnotix.wizardsquest.engine.component.level.LevelMeshes;

public class LevelManager implements Disposable {

    float testAngle = 0;


    private final Engine.Controls engineControls;
    private final ShaderProgram shader;
    private LevelMeshes levelMeshes;

    public LevelManager(Level level, Engine.Controls engineControls) {
        this.engineControls = engineControls;

        shader = new ShaderProgram(Gdx.files.internal("data/shaders/pointlight-vs.glsl"), Gdx.files.internal("data/shaders/pointlight-fs.glsl"));
        if (!shader.isCompiled()) {
            throw new RuntimeException(shader.getLog());
        }

        levelMeshes = new LevelMeshes(level);
    }

    public void tick() {
    }

    public void render() {
        beginShader(null);

        // Walks the grid column by column using the length of row 0, so every row must be at least
        // as long as the first.
        Mesh[][] meshes = levelMeshes.getMeshes();
        for (int i = 0; i < meshes[0].length; i++) {
            for (int j = 0; j < meshes.length; j++) {
                meshes[j][i].render(shader, GL20.GL_TRIANGLES);
            }
        }
        endShader();
    }

    public void beginShader(Matrix4 customMatrix) {
        levelMeshes.getTexturePack().getTexture().bind();

        Vector3 cameraLookAt = engineControls.getCameraLookAt();

        shader.begin();
        // A custom matrix is multiplied onto a copy of the combined camera matrix, leaving the
        // camera's own matrix untouched.
        if (customMatrix == null)
            shader.setUniformMatrix("u_projTrans", engineControls.getCamera().combined);
        else {
            shader.setUniformMatrix("u_projTrans", engineControls.getCamera().combined.cpy().mul(customMatrix));
        }
        shader.setUniformf("u_lightIntensity", engineControls.getLightIntensity());
        // The light sits 4 units above the look-at point.
        shader.setUniformf("u_lightPos", cameraLookAt.add(0, 4, 0));
        shader.setUniformf("u_lightColor", engineControls.getLightColor());
    }

    public void endShader() {
        shader.end();
    }

    public ShaderProgram getShader() {
        return shader;
    }

    public LevelMeshes getLevelMeshes() {
        return levelMeshes;
    }

    @Override
    public void dispose() {
        levelMeshes.dispose();
    }
}
