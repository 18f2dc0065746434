package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.Gdx;
import com.solnotix.wizardsquest.DrawableData;

/**
 * Abstract class for all UI windows. They know their position and glScale, can be visible or not visible and supply logic for tick and renders.
 */
public abstract class UIWindow {
    protected boolean visible = false;
    /**
     * Shifts the centred window upward by half of this value.
     */
    protected int deltaY = 0;
    protected int sizeScale;
    protected int windowSizeX, windowSizeY;

    public UIWindow(int sizeX, int sizeY) {
        windowSizeX = sizeX;
        windowSizeY = sizeY;
    }

    /**
     * Allows the window to react when a resize occurs.
     *
     * @param width width
     * @param height height
     */
    public void resize(int width, int height) {
        // sizeScale stays 0 until the first resize, so all scaled sizes and positions are 0 before
        // then.
        sizeScale = findScale(width, height);
    }

    /**
     * @return false if the window is invisible
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Sets the window visibility.
     *
     * @param visibility true if visible
     */
    public void setVisibility(boolean visibility) {
        visible = visibility;
    }

    /**
     * Gets the window top left corner position.
     *
     * @return the postion
     */
    public int getWindowTopLeftX() {
        // Integer division happens before scaling; e.g. a width of 197 at scale 2 gives 98*2 =
        // 196, not 197.
        return Gdx.graphics.getWidth() / 2 - windowSizeX / 2 * sizeScale;
    }

    /**
     * Gets the window top left corner position.
     *
     * @return the postion
     */
    public int getWindowTopLeftY() {
        return Gdx.graphics.getHeight() / 2 - windowSizeY / 2 * sizeScale - deltaY / 2;
    }

    /**
     * Sets the font scale for large font.
     */
    public void setBigFontScale() {
        DrawableData.setBigFontScale(sizeScale);
    }

    /**
     * Sets the font scale for medium font.
     */
    public void setFontScale() {
        DrawableData.setFontScale(sizeScale);
    }

    /**
     * Sets the font scale for small font.
     */
    public void setSmallFontScale() {
        DrawableData.setSmallFontScale(sizeScale);
    }

    /**
     * Gives the glScale for the window, ie. how many times normal scale should it be resized?
     *
     * @return glScale
     */
    public int getSizeScale() {
        return sizeScale;
    }

    /**
     * @return the window size x
     */
    public int getWindowSizeX() {
        return windowSizeX;
    }

    /**
     * @return the window size y
     */
    public int getWindowSizeY() {
        return windowSizeY;
    }

    /**
     * Scales the value to reflect current scale.
     *
     * @param val the value
     * @return the scaled value
     */
    public int scale(int val) {
        return val * sizeScale;
    }

    /**
     * Scales the value to reflect current scale.
     *
     * @param val the value
     * @return the scaled value
     */
    public int scale(float val) {
        // Truncates toward zero; e.g. 2.5 at scale 3 gives 7.
        return (int)(val * sizeScale);
    }

    /**
     * Gets the X based on the window top left corner.
     *
     * @param val the value
     * @return the scaled value
     */
    public int posX(int val) {
        // Window-relative unscaled coordinates are turned into screen pixels: the top-left corner
        // plus val times sizeScale.
        return getWindowTopLeftX() + scale(val);
    }

    /**
     * Gets the X based on the window top left corner.
     *
     * @param val the value
     * @return the scaled value
     */
    public int posX(float val) {
        return getWindowTopLeftX() + scale(val);
    }

    /**
     * Gets the y based on the window top left corner.
     *
     * @param val the value
     * @return the scaled value
     */
    public int posY(int val) {
        return getWindowTopLeftY() + scale(val);
    }

    /**
     * Gets the y based on the window top left corner.
     *
     * @param val the value
     * @return the scaled value
     */
    public int posY(float val) {
        return getWindowTopLeftY() + scale(val);
    }

    /**
     * Finds a glScale for the window based on the window size and given dimensions.
     *
     * @param width the window width
     * @param height the window height
     * @return glScale
     */
    protected abstract int findScale(int width, int height);

    /**
     * Tick the window.
     */
    public abstract void tick();

    /**
     * Renders all the UI elements in the window.
     */
    public abstract void renderUI();
}
