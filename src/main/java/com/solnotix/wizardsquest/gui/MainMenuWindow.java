/*
 * Builds the main menu's buttons, with a layout that depends on whether the platform allows in-app
 * purchases. If it does, Settings and Sound share row Y2 as medium buttons and Premium Version
 * takes Y3. If not, Settings and Sound are large buttons on Y2 and Y3. The Facebook button always
 * appears, and Quit appears on all platforms except iOS. Navigation buttons hand the owner screen
 * a new window, and the sound button flips a global flag and relabels itself.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.screens.MainMenuScreen;
import com.solnotix.wizardsquest.util.RenderUtils;

public class MainMenuWindow extends MainMenuScreen.MenuWindow {

    /**
     * Kept as a field so the sound button's callback can change its own label.
     */
    private GameButton soundButton;

    public MainMenuWindow(final MainMenuScreen owner, final MainApplicationListener.Controls controls) {
        super(owner, controls);

        handler.buttons.add(new MainMenuScreen.LargeMenuButton(this, 0, Y1, "Play Game", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                owner.setWindow(new PlayMenuWindow(owner, mainControls));
            }
        }));

        if (PlatformSpecificControlsHandler.getClient().allowInAppPurchases()) {
            handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, 0, Y2, "Settings", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    owner.setWindow(new SettingsMenuWindow(owner, mainControls));
                }
            }));
            // The label names the action a click will take: "Sound On" while sound is off.
            soundButton = new MainMenuScreen.MediumMenuButton(this, 66, Y2, "Sound " + (!SoundData.SOUND_IS_ON ? "On" : "Off"), new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    // Flips the global sound flag, sets the label to the opposite action, then
                    // calls playMenuMusic after every toggle.
                    if (SoundData.SOUND_IS_ON) {
                        SoundData.SOUND_IS_ON = false;
                        MainMenuWindow.this.soundButton.text = "Sound On";
                    } else {
                        SoundData.SOUND_IS_ON = true;
                        MainMenuWindow.this.soundButton.text = "Sound Off";
                    }
                    MainMenuWindow.this.mainControls.playMenuMusic();
                }
            });
            handler.buttons.add(soundButton);

            handler.buttons.add(new MainMenuScreen.LargeMenuButton(this, 0, Y3, "Premium Version", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    owner.setWindow(new BuyPremiumWindow(owner, mainControls));
                }
            }));
        } else {
            handler.buttons.add(new MainMenuScreen.LargeMenuButton(this, 0, Y2, "Settings", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    owner.setWindow(new SettingsMenuWindow(owner, mainControls));
                }
            }));
            // Same toggle as the medium button, but as a large button on its own row, Y3.
            soundButton = new MainMenuScreen.LargeMenuButton(this, 0, Y3, "Sound " + (!SoundData.SOUND_IS_ON ? "On" : "Off"), new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    if (SoundData.SOUND_IS_ON) {
                        SoundData.SOUND_IS_ON = false;
                        MainMenuWindow.this.soundButton.text = "Sound On";
                    } else {
                        SoundData.SOUND_IS_ON = true;
                        MainMenuWindow.this.soundButton.text = "Sound Off";
                    }
                    MainMenuWindow.this.mainControls.playMenuMusic();
                }
            });
            handler.buttons.add(soundButton);
        }

        handler.buttons.add(new MainMenuScreen.FacebookMenuButton(this, 16, Y4 + 1, "", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                // The click is tracked before the fan page request is made.
                GoogleAnalyticsHandler.getClient().trackEvent("Facebook", "MainMenuWindow", "Click", 0L);
                PlatformSpecificControlsHandler.getClient().requestShowFacebookFanPage();
            }
        }));

        // On iOS no Quit button is added, leaving the x=66 slot on row Y4 empty.
        if (Gdx.app.getType() != Application.ApplicationType.iOS) {
            handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, 66, Y4, "Quit", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    Gdx.app.exit();
                }
            }));
        }
    }

    @Override
    public void renderUI() {
        // The base window renders first, so this label is drawn over it, and only while the menu
        // is visible.
        super.renderUI();
        if (visible) {
            RenderUtils.blitText("Like us ->", getWindowTopLeftX() + sizeScale * 12, getWindowTopLeftY() + (Y4 + 16) * sizeScale, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.MIDDLE);
        }
    }
}
