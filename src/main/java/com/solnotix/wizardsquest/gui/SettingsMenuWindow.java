/*
 * A main-menu settings window with buttons to reset progress (through a confirmation window), step
 * two persisted UI scale settings down and up, return to the main menu, and open a platform info
 * dialog. Each -/+ press writes the clamped new value into PersistentData and saves right away.
 * renderUI reads both values back every frame, so the labels always show the stored setting.
 */
package com.solnotix.wizardsquest.gui;

import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.screens.MainMenuScreen;
import com.solnotix.wizardsquest.util.RenderUtils;

public class SettingsMenuWindow extends MainMenuScreen.MenuWindow {

    /**
     * Both settings run from 0.5x to 2.0x in 0.1 steps, which is 16 possible values.
     */
    private static final float MAX = 2f;
    private static final float MIN = 0.5f;
    private static final float STEP = 0.1f;

    public SettingsMenuWindow(final MainMenuScreen owner, final MainApplicationListener.Controls mainControls) {
        super(owner, mainControls);

        // The navigation buttons replace this window through the owner's setWindow; rows Y1 to Y4
        // come from MenuWindow.
        handler.buttons.add(new MainMenuScreen.LargeMenuButton(this, 0, Y1, "Reset Progress", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                ((MainMenuScreen)SettingsMenuWindow.this.owner).setWindow(new ConfirmResetProgressWindow((MainMenuScreen) SettingsMenuWindow.this.owner, mainControls));
            }
        }));

        // The - and + buttons at x 20 and 85 sit 12 units below the row title, on either side of
        // the value label centered at x 64.
        handler.buttons.add(new MainMenuScreen.SquareMenuButton(this, 20, Y2+12, "-", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                // Each press reads, steps, writes back and saves, so one tap persists at once.
                PersistentData.get().actionBarScale = deltaByStep(PersistentData.get().actionBarScale, -STEP);
                PersistentData.save();
            }
        }));

        handler.buttons.add(new MainMenuScreen.SquareMenuButton(this, 85, Y2+12, "+", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                PersistentData.get().actionBarScale = deltaByStep(PersistentData.get().actionBarScale, STEP);
                PersistentData.save();
            }
        }));


        // The same -/+ pair on row Y3 controls textEffectsScale.
        handler.buttons.add(new MainMenuScreen.SquareMenuButton(this, 20, Y3+12, "-", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                PersistentData.get().textEffectsScale = deltaByStep(PersistentData.get().textEffectsScale, -STEP);
                PersistentData.save();
            }
        }));

        handler.buttons.add(new MainMenuScreen.SquareMenuButton(this, 85, Y3+12, "+", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                PersistentData.get().textEffectsScale = deltaByStep(PersistentData.get().textEffectsScale, STEP);
                PersistentData.save();
            }
        }));


        // Back builds a new MainMenuWindow rather than going back to an earlier instance.
        handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, 0, Y4, "Back", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                ((MainMenuScreen)SettingsMenuWindow.this.owner).setWindow(new MainMenuWindow((MainMenuScreen) SettingsMenuWindow.this.owner, mainControls));
            }
        }));

        handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, 66, Y4, "More Info", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                PlatformSpecificControlsHandler.getClient().showMoreInfoDialog();
            }
        }));


    }

    @Override
    public void renderUI() {
        // super draws the frame and buttons first, so the labels below are drawn on top.
        super.renderUI();

        RenderUtils.blitText("Action Bar UI Scale", getWindowTopLeftX() + sizeScale * 64, (getWindowTopLeftY() + sizeScale * Y2), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
        // "%.1f" shows one decimal place using the default locale, so the separator can differ by
        // device.
        RenderUtils.blitText(String.format("%.1fx",PersistentData.get().actionBarScale), getWindowTopLeftX() + sizeScale * 64, (getWindowTopLeftY() + sizeScale * (Y2+22)), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);

        RenderUtils.blitText("Damage & Yell Text Scale", getWindowTopLeftX() + sizeScale * 64, (getWindowTopLeftY() + sizeScale * Y3), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
        RenderUtils.blitText(String.format("%.1fx",PersistentData.get().textEffectsScale), getWindowTopLeftX() + sizeScale * 64, (getWindowTopLeftY() + sizeScale * (Y3+22)), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);

    }

    /**
     * Adds delta and rounds to the nearest point on the STEP grid, then clamps to [MIN, MAX].
     * Rounding absorbs float error: 0.3 / 0.1 may come out as 2.9999, which rounds to 3.
     */
    public float deltaByStep(float actual, float delta) {
        // Example: 1.0 + 0.1 = 1.1, divided by 0.1 and rounded gives 11, giving 1.1.
        float newVal = Math.round((actual + delta)/STEP)*STEP;
        // Clamping example: 0.5 - 0.1 = 0.4 rounds to 4 steps, which is 0.4, below MIN, so the
        // result is 0.5. At the top, 2.0 + 0.1 gives 2.1, which clamps to 2.0, so further presses
        // do nothing.
        if(newVal < MIN) {
            newVal = MIN;
        }
        if(newVal > MAX) {
            newVal = MAX;
        }
        return newVal;
    }
}
