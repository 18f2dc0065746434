/*
 * Base class for modal popups that draw over the game and swallow touch input while shown.
 * Construction puts a private input processor at the front of the engine's multiplexer and makes
 * the popup visible, and dispose removes it again. Each frame renderUI draws subclass content
 * around the shared button handler, and touches reach that same handler. findScale picks an
 * integer window scale from the screen size, or uses one given by the caller, and sets the
 * vertical offset deltaY as a side effect.
 */
package com.solnotix.wizardsquest.gui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.gui.EngineUIWindow;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;

public abstract class Popup extends EngineUIWindow implements Disposable {

    // button handling
    protected ButtonHandler handler = new ButtonHandler();

    /**
     * Added at index 0 so it sees events before every other processor. While the popup is visible
     * it reports them as handled, which keeps them from processors behind it.
     */
    private InputHandler inputHandler = new InputHandler();

    /**
     * Stays null unless the scaled constructor sets it. Once it is set, findScale returns it and
     * skips its own deltaY update.
     */
    private Integer parentScale;

    public Popup(Player player, Engine.Controls engineControls, int sizeX, int sizeY) {
        super(player, engineControls, sizeX, sizeY);
        if (this.engineControls != null) {
            this.engineControls.getInputMultiplexer().addProcessor(0, this.inputHandler);
        }
        setVisibility(true);
    }

    public Popup(Player player, Engine.Controls engineControls, int sizeX, int sizeY, int scale) {
        this(player, engineControls, sizeX, sizeY);
        this.parentScale = scale; // used by findScale instead of the calculated scale

        // recalculate the scale and the vertical offset of the window
        int totalX = Gdx.graphics.getWidth();
        int totalY = Gdx.graphics.getHeight();
        // parentScale is only assigned after the delegated constructor has run, so the scale is
        // computed again here to pick it up.
        this.sizeScale = findScale(totalX, totalY);
        if (totalX >= 800 && totalY >= 480) { // larger screens
            // findScale returns early without touching deltaY when parentScale is set, so the
            // offset is worked out here. Example: height 720, density 1, scale 5 and window height
            // 116 give (720 - 580) / 120 ≈ 1.17, so deltaY stays 0.
            float count = (totalY - sizeScale * windowSizeY) / (120f * Gdx.graphics.getDensity());
            if (count < 1) { // little vertical space left, shift the window
                deltaY = (int) (60f * Gdx.graphics.getDensity());
            } else { // default
                deltaY = 0;
            }
        } else { // default
            deltaY = 0;
        }
    }

    @Override
    public void tick() {
        if (!visible) {
            return;
        }
    }

    @Override
    public void renderUI() {
        // The before hook draws the background that the buttons then cover, and the after hook can
        // draw over the buttons.
        if (visible) {
            renderPopupBeforeHandler();
            handler.render();
            renderPopupAfterHandler();
        }
    }

    public void renderPopupAfterHandler() {
    }

    public void renderPopupBeforeHandler() {
    }

    @Override
    public void dispose() {
        if (engineControls != null) {
            engineControls.getInputMultiplexer().removeProcessor(this.inputHandler);
        }
    }

    public InputHandler getInputHandler() {
        return inputHandler;
    }

    @Override
    protected int findScale(int totalX, int totalY) {
        if (parentScale != null) { // a scale was given by the caller
            return parentScale;
        }
        // A quarter of the width is kept free, so a width of 1280 leaves 960, and a window width
        // of 144 allows scale 6. Each scale is floored at 1, so a window larger than the screen
        // still draws at scale 1.
        int realTotalX = totalX - (int) (totalX / 4f);
        int calculatedXScale = Math.max(realTotalX / windowSizeX, 1);
        int realTotalY = totalY + 0;
        int calculatedYScale = Math.min(calculatedXScale, Math.max(realTotalY / windowSizeY, 1));
        // recalculate the vertical offset of the window
        float density = Gdx.graphics.getDensity();
        if (totalX >= 800 && totalY >= 480) { // larger screens
            // Example: height 720, density 1, window height 116 and scale 6 leave 24 pixels, so
            // count is 0.2 and deltaY becomes 60.
            float count = (totalY - calculatedYScale * windowSizeY) / (120f * density);
            if (count < 1) { // little vertical space left, shift the window
                deltaY = (int) (60f * density);
            } else { // default
                deltaY = 0;
            }
        } else { // default
            deltaY = 0;
        }
        // deltaY is subtracted from the height first, so in that example (720 - 60) / 116 gives 5
        // and the result is min(6, 5) = 5.
        return Math.min(Math.max(realTotalX / windowSizeX, 1), Math.max((realTotalY - deltaY) / windowSizeY, 1));
    }

    private class InputHandler extends InputAdapter {
        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            if (visible) {
                handler.touchDown(screenX, screenY, pointer, button);
                return true;
            }
            return false;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            if (visible) {
                handler.touchUp(screenX, screenY, pointer, button);
                return true;
            }
            return false;
        }

        /**
         * Called when a finger or the mouse is dragged.
         *
         * @param pointer the pointer for the event.
         * @return whether the input was processed
         */
        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            // Drags are not passed on to the button handler, but they are still consumed while the
            // popup is visible.
            if (visible) {
                return true;
            }
            return false;
        }
    }
}
