/*
 * Base for windows laid out on a Screen rather than in the engine: it keeps the owner and the main
 * controls, starts visible, and picks an integer pixel scale from the current display size.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.Gdx;
import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.screens.Screen;

/**
 * Base class for screen-space ui windows.
 */
public abstract class ScreenUIWindow extends UIWindow {

    protected Screen owner;
    protected MainApplicationListener.Controls mainControls;

    public ScreenUIWindow(Screen owner, MainApplicationListener.Controls mainControls, int windowSizeX, int windowSizeY) {
        super(windowSizeX, windowSizeY);

        this.owner = owner;
        this.mainControls = mainControls;

        visible = true;

        // The scale is computed once here from the current display size; findScale also sets
        // deltaY as a side effect.
        sizeScale = findScale(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());


    }

    // On large screens with little vertical margin left, reserve extra space at the top
    @Override
    protected int findScale(int width, int height) {
        // For example, with a 320x180 window on a 1280x720 display, possibleScale = min(4, 4) = 4.
        // That leaves 0 margin, which is below 120*density, so deltaY = 60*density. At density 1
        // the final scale is min(4, 660/180 = 3) = 3. Both values are floored at 1.
        int possibleScale = Math.min(Math.max(width / windowSizeX, 1), Math.max(height / windowSizeY, 1));

        float density = Gdx.graphics.getDensity();
        if(width >= 800 && height >= 480) {
            if(height - possibleScale*windowSizeY < 120 * density) {
                deltaY = (int) (60f * density);
            } else {
                deltaY = 0;
            }
        } else {
            deltaY = 0;
        }
        return Math.min(Math.max(width / windowSizeX, 1), Math.max((height - deltaY) / windowSizeY, 1));
    }

}
