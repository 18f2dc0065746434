/*
 * Shows a dimmed full-screen overlay while an ad is in progress, with a "Resume" and a "Learn
 * more" button. The constructor puts an InputAdapter at the front of the engine's input
 * multiplexer. While the window is visible, that adapter takes every touch for the ButtonHandler,
 * and Escape or Back clears the static ad-in-progress override. Showing the window stops the music
 * and hiding it restarts game music. renderUI places text lines with a running y cursor, then sets
 * the button positions from that cursor before the handler draws them. dispose removes the adapter
 * from the multiplexer again.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class AdInProgressWindow extends EngineUIWindow implements Disposable {

    /**
     * Up and down frames of the green button, cut from the same sheet; each down frame lies
     * directly below its up frame.
     */
    private static ManagedRegion textureButtonPayUp = new ManagedRegion("buttons/buttons-rectangle", 43, 0, 42, 18);
    private static ManagedRegion textureButtonPayDown = new ManagedRegion("buttons/buttons-rectangle", 43, 19, 42, 18);

    private static ManagedRegion textureButtonGrayUp = new ManagedRegion("buttons/buttons-rectangle", 86, 0, 42, 18);
    private static ManagedRegion textureButtonGrayDown = new ManagedRegion("buttons/buttons-rectangle", 86, 19, 42, 18);

    private ButtonHandler handler = new ButtonHandler();
    private InputHandler inputHandler = new InputHandler();
    private Button resumeGameButton;
    private Button learnMoreGameButton;

    public AdInProgressWindow(Player player, Engine.Controls engineControls) {
        super(player, engineControls, 196, 70);

        // Registered at construction, so the handler is in the multiplexer for the whole life of
        // the window until dispose.
        this.setInputHandler();

        this.resumeGameButton = new GrayButton(this, 0, 0, "Resume", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                // Resume only clears the static override and logs the click; both buttons and the
                // Escape/Back keys clear the same flag.
                Player.setAdInProgressOverride(false);

                GoogleAnalyticsHandler.getClient().trackEvent("Ad in progress window", "Button", "Resume", 0L);
            }
        });
        handler.buttons.add(resumeGameButton);

        this.learnMoreGameButton = new GreenButton(this, 0, 0, "Learn more", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                Player.setAdInProgressOverride(false);
                // Learn more also hides the current UI before opening the Google+ window.
                player.hideUI();
                player.showGooglePlusWindow();

                GoogleAnalyticsHandler.getClient().trackEvent("Ad in progress window", "Button", "Learn more", 0L);
            }
        });
        handler.buttons.add(learnMoreGameButton);

    }

    // focus

    public void setInputHandler() {
        // Index 0 makes this processor run before any processor that is already registered.
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
    }

    @Override
    public void setVisibility(boolean visibility) {
        // Music and mouse state change only on a real transition; repeating the current visibility
        // does nothing.
        if (this.visible != visibility) {
            if (visibility) {
                engineControls.getMainControls().stopMusic();
            }
            else {
                engineControls.getMainControls().playGameMusic();
            }

            super.setVisibility(visibility);
            // Clears the handler's mouse state when hiding, so it does not carry into the next
            // showing.
            if (!visibility) {
                handler.clearMouse();
            }
        }
    }

    // ticking

    @Override
    public void tick() {

    }

    // drawing

    @Override
    public void renderUI() {
        if (this.visible) {
            setFontScale();

            // background
            DrawableData.spriteBatch.setColor(1f, 1f, 1f, 0.5f);
            // Half-transparent black over the whole screen; the colour is reset to opaque white
            // afterwards so later draws are not tinted.
            RenderUtils.blit(DrawableData.findTextureRegion("solid-black"), 0f, 0f, com.badlogic.gdx.Gdx.graphics.getWidth(), com.badlogic.gdx.Gdx.graphics.getHeight(), 0f, false);
            DrawableData.spriteBatch.setColor(1f, 1f, 1f, 1f);

            // startY is a screen-pixel cursor that grows downward: each text line adds its
            // measured height plus a gap scaled by sizeScale.
            int startY = this.getWindowTopLeftY() + 4 * sizeScale;

            // texts
            setBigFontScale();
            startY += RenderUtils.blitText("Annoyed by ads?", com.badlogic.gdx.Gdx.graphics.getWidth() / 2, startY, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM).height + 4 * sizeScale;
            setFontScale();
            startY += RenderUtils.blitText("Learn how to get rid of them and more!", com.badlogic.gdx.Gdx.graphics.getWidth() / 2, startY, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM).height + sizeScale * 2;
            startY += 14 * sizeScale;

            // buttons
            resumeGameButton.posx = 53;
            // Button positions are in window units, so the pixel offset from the window top is
            // divided back by sizeScale (offset 60 with sizeScale 2 gives posy 30); they are
            // recomputed each frame because they follow the measured text heights.
            resumeGameButton.posy = (startY - this.getWindowTopLeftY()) / sizeScale;
            learnMoreGameButton.posx = 101;
            learnMoreGameButton.posy = (startY - this.getWindowTopLeftY()) / sizeScale;

            handler.render();

        }

    }


    /**
     * Consumes events only while the window is visible; when it is hidden it returns false so the
     * multiplexer passes events on to later processors.
     */
    private class InputHandler extends InputAdapter {
        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            if (AdInProgressWindow.this.visible) {
                AdInProgressWindow.this.handler.touchDown(screenX, screenY, pointer, button);
                return true;
            }
            return false;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            if (AdInProgressWindow.this.visible) {
                AdInProgressWindow.this.handler.touchUp(screenX, screenY, pointer, button);
                return true;
            }
            return false;
        }

        @Override
        public boolean keyDown(int keycode) {
            if (AdInProgressWindow.this.visible) {
                // Only Escape and Back are consumed; other keys fall through to later processors
                // even while visible.
                if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                    Player.setAdInProgressOverride(false);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Both button kinds are 42 by 18 window units and differ only in the texture pair they return.
     */
    private static class GrayButton extends GameButton {

        public GrayButton(UIWindow window, int posx, int posy, String buttonText, Button.ButtonCallback buttonCallback) {
            super(window, posx, posy, 42, 18, buttonText, buttonCallback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureButtonGrayUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureButtonGrayDown;
        }

    }

    private static class GreenButton extends GameButton {

        public GreenButton(UIWindow window, int posx, int posy, String buttonText, Button.ButtonCallback buttonCallback) {
            super(window, posx, posy, 42, 18, buttonText, buttonCallback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureButtonPayUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureButtonPayDown;
        }

    }

    @Override
    public void dispose() {
        // Undoes the registration made in the constructor.
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
    }
}
