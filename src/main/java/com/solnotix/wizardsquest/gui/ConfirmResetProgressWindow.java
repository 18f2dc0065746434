/*
 * Shows a yes/no confirmation in the main menu. Accepting replaces the saved progress with a fresh
 * record that keeps the display scales, bought premium currency and premium flag, then saves it.
 * Both answers return to the settings window through the owning MainMenuScreen.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.utils.Align;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.engine.component.level.Level;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.screens.MainMenuScreen;

public class ConfirmResetProgressWindow extends MainMenuScreen.MenuWindow {
    public ConfirmResetProgressWindow(final MainMenuScreen owner, final MainApplicationListener.Controls mainControls) {
        super(owner, mainControls);

        handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, 0, Y4, "No", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                owner.setWindow(new SettingsMenuWindow(owner, mainControls));
            }
        }));

        handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, 66, Y4, "Yes", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                // These values are read from the current record before loadNew so they can be
                // copied into the fresh record; every other field keeps whatever loadNew gives it.
                PersistentData oldData = PersistentData.get();
                final float actionBarScale = oldData.actionBarScale;
                final float textEffectsScale = oldData.textEffectsScale;
                final int premiumCurrencyBought = oldData.premiumCurrencyBought;
                final boolean hasPremium = PersistentData.hasPremium();

                PersistentData data = PersistentData.loadNew();
                data.actionBarScale = actionBarScale;
                data.textEffectsScale = textEffectsScale;
                data.premiumCurrencyBought = premiumCurrencyBought;
                data.setPremium(hasPremium);

                // Saved only after the kept values are copied back, so the stored record already
                // carries them.
                PersistentData.save();
                Level.resetRandom();
                owner.setWindow(new SettingsMenuWindow(owner, mainControls));
            }
        }));
    }

    @Override
    public void renderUI() {
        super.renderUI();
        // The prompt wraps within a box 220 scaled units wide that starts 46 scaled units left of
        // the window's top-left corner, and is centred in that box.
        DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "You will loose all of your progress. Are you sure?",
                getWindowTopLeftX() - sizeScale * 46, getWindowTopLeftY() + Y1 * sizeScale,
                sizeScale * 220, Align.center, true);
    }
}
