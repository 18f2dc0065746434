/*
 * Runs at most one tutorial at a time over the game, routing input to it and drawing a dimmed
 * screen with its text. The constructor and every tick put a private input handler at the front of
 * the engine's input multiplexer; tick removes it first, so it is not added twice. While a
 * tutorial is active, that handler passes touches to the tutorial and swallows every key press.
 * addTutorial replaces the tutorial, reload clears it, and the next tick drops it once it reports
 * completion.
 */
package com.solnotix.wizardsquest.engine.player;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.tutorial.Tutorial;
import com.solnotix.wizardsquest.util.RenderUtils;

public class TutorialManager implements Disposable {
    private Engine.Controls engineControls;
    private Player player;
    private Tutorial activeTutorial;
    private InputHandler inputHandler;

    public TutorialManager(Engine.Controls engineControls, Player player) {
        this.engineControls = engineControls;
        this.player = player;
        this.inputHandler = new InputHandler();
        setInputHandler();
    }

    public void reload() {
        this.activeTutorial = null;
    }

    public void tick() {
        // Removing and then re-inserting at index 0 keeps the handler first, even if other
        // processors were put at the front since the last tick.
        this.dispose();
        setInputHandler();
        if (hasActiveTutorial())
            this.activeTutorial.tick();
        else
            this.activeTutorial = null;
    }

    public void renderUI() {
        if (hasActiveTutorial()) {
            // render black screen
            renderBlackScreen();

            this.activeTutorial.renderText();
        }
    }

    private void renderBlackScreen() {
        // The sprite batch is ended before the raw GL state changes and ShapeRenderer drawing, and
        // begun again afterwards.
        DrawableData.spriteBatch.end();

        Gdx.gl.glDepthFunc(GL20.GL_LESS);

        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        Gdx.gl.glDepthMask(true);
        // With colour writes off, the circles only write depth, so the red half-alpha colour set
        // below has no visible effect.
        Gdx.gl.glColorMask(false, false, false, false);

        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        DrawableData.shapeRenderer.setColor(1, 0, 0, 0.5f);
        this.activeTutorial.renderCircles();
        DrawableData.shapeRenderer.end();

        DrawableData.spriteBatch.begin();
        Gdx.gl.glColorMask(true, true, true, true);
        Gdx.gl.glDepthFunc(GL20.GL_LESS);

        DrawableData.spriteBatch.setColor(1, 1, 1, 0.6f);
        // Full-screen black at 60% alpha is drawn with the depth test on, so fragments that fail
        // GL_LESS against the depth the circles wrote are not drawn.
        RenderUtils.blit(DrawableData.findTextureRegion("solid-black"), 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 0, false);
        DrawableData.spriteBatch.setColor(1, 1, 1, 1);
        // Flushing makes the overlay draw while the depth test is still enabled, before it is
        // switched off.
        DrawableData.spriteBatch.flush();
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
    }

    public void setInputHandler() {
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
    }

    @Override
    public void dispose() {
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
    }

    public boolean hasActiveTutorial() {
        // A completed tutorial counts as inactive even before tick clears it.
        return activeTutorial != null && !activeTutorial.isCompleted();
    }

    public void addTutorial(Tutorial tutorial) {
        // Replaces any current tutorial, and initialize runs after the new one becomes active.
        this.activeTutorial = tutorial;
        tutorial.initialize();
    }

    private class InputHandler extends InputAdapter{

        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            // Returning true marks the event handled, so later processors in the multiplexer do
            // not get it; touches reach the game only when the tutorial declines them.
            return hasActiveTutorial() && activeTutorial.touchDown(screenX, screenY, pointer, button);
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            return hasActiveTutorial() && activeTutorial.touchUp(screenX, screenY, pointer, button);
        }

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            return hasActiveTutorial() && activeTutorial.touchDragged(screenX, screenY, pointer);
        }

        @Override
        public boolean keyDown(int keycode) {
            // Every key press is consumed while a tutorial is active.
            return hasActiveTutorial();
        }
    }
}
