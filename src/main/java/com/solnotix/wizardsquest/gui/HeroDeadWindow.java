/*
 * Shows a death screen over the game with several lines of status text and one revive button,
 * which reloads the level and may show an interstitial ad. The constructor puts an input processor
 * at the front of the engine's input multiplexer, and dispose removes it. While the window is
 * visible, that processor claims touches and the escape and back keys, and it forwards touches to
 * the ButtonHandler. renderUI lays the text out from the top of the window downward, then places
 * the revive button and draws it through the same handler. When a popup window is set and visible,
 * it takes over rendering and blocks button input; hiding this window also hides the popup.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.StatsPack;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class HeroDeadWindow extends EngineUIWindow implements Disposable {

    /**
     * Static regions of the "buttons/buttons-rectangle" sheet, shared by every instance: the first
     * pair is MenuButton's normal and pressed look, and the "Pay" pair is InstantReviveButton's.
     */
    private static ManagedRegion textureButtonUp = new ManagedRegion("buttons/buttons-rectangle", 59, 40, 39, 14);
    private static ManagedRegion textureButtonDown = new ManagedRegion("buttons/buttons-rectangle", 59, 55, 39, 14);
    private static ManagedRegion textureButtonPayUp = new ManagedRegion("buttons/buttons-rectangle", 43, 0, 42, 18);
    private static ManagedRegion textureButtonPayDown = new ManagedRegion("buttons/buttons-rectangle", 43, 19, 42, 18);

    private MenuButton buyMoreButton;
    private Button instantReviveButton;
    private Button freeReviveButton;

    /**
     * Holds the window's buttons; touches reach it through InputHandler, and renderUI draws it via
     * render().
     */
    private ButtonHandler handler = new ButtonHandler();
    /**
     * Returns true for every touch while the window is visible, even when a popup blocks the
     * buttons, so processors later in the multiplexer never get game input under the death screen.
     */
    private class InputHandler extends InputAdapter {

        @Override
        public boolean touchDown(int x, int y, int pointer, int button) {
            if (visible) {
                if (popup == null || !popup.isVisible()) {
                    handler.touchDown(x, y, pointer, button);
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean touchUp(int x, int y, int pointer, int button) {
            if (visible) {
                if (popup == null || !popup.isVisible()) {
                    handler.touchUp(x, y, pointer, button);
                }
                return true;

            }
            return false;
        }


        @Override
        public boolean keyDown(int keycode) {
            // Escape or back only closes an open popup; with no popup the key is still consumed,
            // and this window stays open.
            if (visible && (keycode == Keys.ESCAPE || keycode == Keys.BACK)) {
                if (popup != null && popup.isVisible()) {
                    popup.setVisibility(false);
                }
                return true;
            }
            return false;
        }
    }

    private InputHandler inputHandler = new InputHandler();
    private StatsPack statsPack;
    private EngineUIWindow popup;

    /**
     * The input processor is registered here, so each instance must be disposed or its processor
     * stays in the multiplexer.
     */
    public HeroDeadWindow(final Player player, final Engine.Controls engineControls) {
        super(player, engineControls, 196, 70);

        setInputHandler();

        statsPack = player.getStatsPack();

        // Created at 0,0 because renderUI sets its real position every frame. The click reloads
        // the level first, then shows an ad and logs an analytics event only if the player's game
        // mode asks for one.
        freeReviveButton = new InstantReviveButton(this, 0, 0, "Revive!", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                engineControls.reload();

                if (engineControls.getPlayer().getGameMode().showAd()) {
                    engineControls.getMainControls().showInterstitialAd();
                    GoogleAnalyticsHandler.getClient().trackEvent("Ads", "Interstitial", "Hero died", 0L);
                }
            }

        });
        handler.buttons.add(freeReviveButton);

    }

    public void setInputHandler() {
        // Index 0 puts this processor ahead of those already in the multiplexer, so it sees events
        // first.
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
    }

    @Override
    public void setVisibility(boolean visibility) {
        super.setVisibility(visibility);
        // Clears the handler's touch state so a press held when the window closed does not stay
        // pressed on the next showing.
        if (!visibility) {
            handler.clearMouse();
        }

        // A popup never outlives a hidden parent; showing this window does not reopen the popup.
        if (popup != null && !visibility) {
            popup.setVisibility(visibility);
        }
    }

    @Override
    public void tick() {

        if (visible) {

        }
    }

    @Override
    public void renderUI() {
        if (visible) {
            // A visible popup replaces the whole death screen for this frame, including the
            // button, which also stops the button's position from being updated.
            if (popup != null && popup.isVisible()) {
                popup.renderUI();
                return;
            }

            setFontScale();
            // offsetY grows downward from the window's top edge; each text line adds its drawn
            // height plus a gap scaled by sizeScale.
            int offsetY = getWindowTopLeftY();

            offsetY += sizeScale * 4;
            float height;
            height = RenderUtils.blitText("You are dead!",
                    Gdx.graphics.getWidth() / 2, offsetY,
                    RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM).height;
            offsetY += (int) height + sizeScale * 4;

            setFontScale();
            height = RenderUtils.blitText("Game will be loaded again from start of the level.",
                    Gdx.graphics.getWidth() / 2, offsetY,
                    RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM).height;
            offsetY += (int) height + sizeScale * 2;

            // Reduction is 5% per death in the level, capped at 50: 3 deaths show 15%, and 12
            // deaths show 50%.
            height = RenderUtils.blitText("You will be granted " + Math.min(50, PersistentData.get().diedInLevelTimes * 5) + "% damage reduction for this level.",
                    Gdx.graphics.getWidth() / 2, offsetY,
                    RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM).height;
            offsetY += (int) height + sizeScale * 4;

            height = RenderUtils.blitText("Having trouble going further? Teleport to base and try crafting potions.",
                    Gdx.graphics.getWidth() / 2, offsetY,
                    RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM).height;
            offsetY += (int) height + sizeScale * 4;

            if (player.getPremiumCurrencySpentThisLevel() > 0) {
                // Measures the text first so the text and the coin icon can be centred as one
                // group; the 5 * sizeScale added to the width is the icon's size.
                RenderUtils.GL.setText(DrawableData.getCurrentFont(), "You will be refunded spent coins this level " + player.getPremiumCurrencySpentThisLevel());
                int width = (int) RenderUtils.GL.width + sizeScale * 5;
                int startX = Gdx.graphics.getWidth() / 2 - width / 2;
                // The icon's x is startX plus the width of the text just drawn, which puts the
                // icon right after the text.
                int iconX = (int) (startX + RenderUtils.blitText("You will be refunded spent coins this level " + player.getPremiumCurrencySpentThisLevel(),
                        startX, offsetY + sizeScale * 2,
                        RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE).width);
                RenderUtils.blit(DrawableData.findTextureRegion("icons/icon-premium-currency"), iconX, sizeScale * 1.0f + offsetY, sizeScale * 5, sizeScale * 5, 0, false );
            }

            // Moves past the last line, then centres the button: 21 * sizeScale is half of its
            // 42-unit base width.
            offsetY += sizeScale * 14;
            freeReviveButton.posx = Gdx.graphics.getWidth() / 2 - sizeScale * 21;
            freeReviveButton.posy = offsetY;

            // Positions are set during rendering, so hit tests between frames use the place the
            // button was last drawn.
            handler.render();

        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Forwarded so a popup that is opened later already has the current screen size.
        if (popup != null) {
            popup.resize(width, height);
        }
    }

    @Override
    public void dispose() {
        // Removes the processor the constructor added, then releases the popup, if any.
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
        if (popup != null) {
            popup.dispose();
        }
    }

    /**
     * A text button whose 42x14 base size is multiplied by the parent's sizeScale on every render
     * and hit test, so it follows window resizes.
     */
    private static class MenuButton extends Button {

        public boolean disabled = false;
        public UIWindow parent;
        public String text;
        public int originalSizeX;
        public int originalSizeY;

        public MenuButton(UIWindow parent, int x, int y, String text, ButtonCallback callback) {
            super(x, y, callback);
            this.parent = parent;
            this.text = text;
            this.callback = callback;
            originalSizeX = 42;
            originalSizeY = 14;

        }

        @Override
        public void render() {
            int sizeScale = parent.getSizeScale();
            int spritesBatchWidth = originalSizeX * sizeScale;
            int spriteSheetHeight = originalSizeY * sizeScale;
            int drawPointX = posx;
            int drawPointY = posy;

            // A disabled button is drawn with the pressed texture.
            if (!clicked && !disabled) {
                RenderUtils.blit(getButtonManagedRegionUp(), drawPointX, drawPointY, spritesBatchWidth, spriteSheetHeight, 0, false);
            } else {
                RenderUtils.blit(getButtonManagedRegionDown(), drawPointX, drawPointY, spritesBatchWidth, spriteSheetHeight, 0, false);
            }
            parent.setFontScale();

            RenderUtils.blitText(text, drawPointX + spritesBatchWidth / 2, drawPointY + spriteSheetHeight / 2, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
        }

        @Override
        public boolean hits(float touchX, float touchY) {
            int sizeScale = parent.getSizeScale();
            int spritesBatchWidth = originalSizeX * sizeScale;
            int spriteSheetHeight = originalSizeY * sizeScale;
            int drawPointX = posx;
            int drawPointY = posy;

            // Strict comparisons mean a touch exactly on an edge misses; a disabled button never
            // hits.
            return touchX > drawPointX && touchX < (drawPointX + spritesBatchWidth)
                    && touchY > drawPointY && touchY < (drawPointY + spriteSheetHeight) && !disabled;
        }

        protected ManagedRegion getButtonManagedRegionUp() {
            return textureButtonUp;
        }
        protected ManagedRegion getButtonManagedRegionDown() {
            return textureButtonDown;
        }
    }

    /**
     * The revive button: a 42x18 base size scaled like MenuButton, with a visible flag that both
     * hides it and stops hits, and a revive icon drawn beside the label.
     */
    private static class InstantReviveButton extends Button {

        public boolean visible = true;
        public boolean disabled = false;
        public UIWindow parent;
        public String text;
        public int originalSizeX;
        public int originalSizeY;

        public InstantReviveButton(UIWindow parent, int x, int y, String text, ButtonCallback callback) {
            super(x, y, callback);
            this.parent = parent;
            this.text = text;
            this.callback = callback;
            originalSizeX = 42;
            originalSizeY = 18;
        }

        protected ManagedRegion getButtonManagedRegionUp() {
            return textureButtonPayUp;
        }

        protected ManagedRegion getButtonManagedRegionDown() {
            return textureButtonPayDown;
        }

        @Override
        public boolean hits(float touchX, float touchY) {
            int sizeScale = parent.getSizeScale();
            int spritesBatchWidth = originalSizeX * sizeScale;
            int spriteSheetHeight = originalSizeY * sizeScale;
            int drawPointX = posx;
            int drawPointY = posy;

            // A hidden or disabled button never registers a touch, so the ButtonHandler cannot run
            // its callback.
            return visible && touchX > drawPointX && touchX < (drawPointX + spritesBatchWidth)
                    && touchY > drawPointY && touchY < (drawPointY + spriteSheetHeight) && !disabled;
        }

        @Override
        public void render() {
            if (visible) {
                int sizeScale = parent.getSizeScale();
                int spritesBatchWidth = originalSizeX * sizeScale;
                int spriteSheetHeight = originalSizeY * sizeScale;
                int drawPointX = posx;
                int drawPointY = posy;

                // Greys out the whole sprite batch for a disabled button; the colour is reset to
                // white at the end of render.
                if (disabled) {
                    DrawableData.spriteBatch.setColor(0.7f, 0.7f, 0.7f, 1);
                }

                if (!clicked && !disabled) {
                    RenderUtils.blit(getButtonManagedRegionUp(), drawPointX, drawPointY, spritesBatchWidth, spriteSheetHeight, 0, false);
                } else {
                    RenderUtils.blit(getButtonManagedRegionDown(), drawPointX, drawPointY, spritesBatchWidth, spriteSheetHeight, 0, false);
                }
                parent.setFontScale();

                RenderUtils.GL.setText(DrawableData.getCurrentFont(), text);
                // The group width is the text width plus 16 * sizeScale (a 14-unit icon and a
                // 2-unit gap). With sizeScale 2, an 84px button and 40px text, the width is 72, so
                // the group starts at posx + 6: the icon goes there and the text starts at posx +
                // 38.
                float width = RenderUtils.GL.width + sizeScale * 16;
                RenderUtils.blitText(text, drawPointX + spritesBatchWidth / 2 - (int) width / 2 + sizeScale * 16, drawPointY + spriteSheetHeight / 2,
                        disabled ? Color.GRAY : Color.WHITE, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);
                TextureRegion icon = DrawableData.findTextureRegion("icons/icon-revive");
                float renderWidth = sizeScale * 14;
                float renderHeight = sizeScale * 14;
                // The icon goes at the group's left edge and is inset 2 * sizeScale from the top,
                // which centres a 14-unit icon inside the 18-unit button height.
                RenderUtils.blit(icon, drawPointX + spritesBatchWidth / 2 - (int) width / 2, drawPointY + sizeScale * 2,
                        renderWidth, renderHeight, 0, false);

                // Resets the tint so later draws in the same batch are not greyed.
                DrawableData.spriteBatch.setColor(Color.WHITE);
            }
        }
    }

}
