/*
 * Small fixed-size popup, 106 by 75 window units, with layout constants for a text well and a row
 * of three buttons. The background is drawn before the button handler renders. PopupButton is a
 * self-drawn 30 by 14 button that places itself from its parent's top-left corner and integer
 * scale.
 */
package com.solnotix.wizardsquest.gui.popup;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.gui.UIWindow;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class StandardPopup extends Popup {

    /**
     * The well spans 6 to 100 across and 6 to 55 down, so it ends above the button row at 58.
     */
    protected final static int TOP_LEFT_X_WELL = 6;
    protected final static int TOP_LEFT_Y_WELL = 6;
    protected final static int WELL_SIZE_X = 94;
    protected final static int WELL_SIZE_Y = 49;

    /**
     * Three 30-wide slots with 2-unit gaps cover 6 to 36, 38 to 68 and 70 to 100, which leaves 6
     * units on each side of the 106-wide window. The row starts at 58 and its 14-high buttons end
     * at 72 of 75.
     */
    protected final static int LEFT_BUTTON_X = 6;
    protected final static int BUTTON_Y = 58;
    protected final static int MIDDLE_BUTTON_X = 38;
    protected final static int RIGHT_BUTTON_X = 70;

    /**
     * Texture for rendering button
     */
    protected static ManagedRegion textureButtonUp = new ManagedRegion("gui/gui-popup", 107, 0, 30, 14);
    protected static ManagedRegion textureButtonDown = new ManagedRegion("gui/gui-popup", 107, 15, 30, 14);

    /**
     * Texture for render whole popup
     */
    private ManagedRegion texturePopup = new ManagedRegion("gui/gui-popup", 0, 0, 106, 75);

    @Override
    public void renderPopupBeforeHandler() {
        RenderUtils.blit(this.texturePopup, this.getWindowTopLeftX(), this.getWindowTopLeftY(), this.scale(windowSizeX), this.scale(windowSizeY), 0, false);
        handler.render();
    }

    public StandardPopup(Player player, Engine.Controls engineControls) {
        super(player, engineControls, 106, 75);
    }

    protected class PopupButton extends Button {
        public boolean disabled = false;
        public UIWindow parent;
        public String text;
        public int originalSizeX, originalSizeY;

        public PopupButton(UIWindow parent, int x, int y, String text, ButtonCallback callback) {
            super(x, y, callback);
            this.parent = parent;
            this.text = text;
            this.callback = callback;
            // Matches the 30 by 14 size of the button texture regions.
            this.originalSizeX = 30;
            this.originalSizeY = 14;
        }

        @Override
        public void render() {
            int scale = parent.getSizeScale();
            int theOriginalSizeX = this.originalSizeX * scale;
            int theOriginalSizeY = this.originalSizeY * scale;
            int cornerX = parent.getWindowTopLeftX() + posx * scale;
            int cornerY = parent.getWindowTopLeftY() + posy * scale;
            // draw button
            if (!clicked && !disabled) {
                RenderUtils.blit(getButtonManagedRegionUp(), cornerX, cornerY, theOriginalSizeX, theOriginalSizeY, 0, false);
            } else {
                RenderUtils.blit(getButtonManagedRegionDown(), cornerX, cornerY, theOriginalSizeX, theOriginalSizeY, 0, false);
            }
            parent.setFontScale();
            // draw text
            int posX = cornerX + theOriginalSizeX / 2;
            RenderUtils.blitText(text, posX, cornerY + theOriginalSizeY / 2, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
        }

        @Override
        public boolean hits(float x, float y) {
            // Bounds are strict, so a point on the edge misses, and a disabled button never hits.
            // Example: scale 3, window left 100 and posx 6 give a hit range of 118 to 208 across.
            int scale = parent.getSizeScale();
            int theOriginalSizeX = this.originalSizeX * scale;
            int theOriginalSizeY = this.originalSizeY * scale;
            int cornerX = parent.getWindowTopLeftX() + posx * scale;
            int cornerY = parent.getWindowTopLeftY() + posy * scale;
            return x > cornerX && x < cornerX + theOriginalSizeX && y > cornerY && y < cornerY + theOriginalSizeY && !disabled;
        }

        protected ManagedRegion getButtonManagedRegionUp() {
            return textureButtonUp;
        }

        protected ManagedRegion getButtonManagedRegionDown() {
            return textureButtonDown;
        }
    }
}
