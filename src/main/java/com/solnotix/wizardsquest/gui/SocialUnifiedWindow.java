/*
 * The social tab of the unified window. Its tab buttons swap the parent's fragment to the other
 * tabs, and its body offers achievements and leaderboards when the platform client reports a
 * sign-in, or a sign-in button otherwise. tick sets which body buttons are hidden from the sign-in
 * state, and renderUI separately checks that state to choose between labels with shadowed icons
 * and a sign-in hint. Touches come through an InputHandler placed at the front of the multiplexer
 * by setInputHandler and removed in dispose.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.gui.support.UnifiedWindowRenderer;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class SocialUnifiedWindow extends UnifiedWindow.Fragment {

    /**
     * These 104x85 frames match the size BigButton passes to GameButton.
     */
    private static ManagedRegion textureBigButtonUp = new ManagedRegion("buttons/buttons-square-large", 0,  0, 104,85);
    private static ManagedRegion textureBigButtonDown = new ManagedRegion("buttons/buttons-square-large", 0, 86,  104,85);

    private InputHandler inputHandler = new InputHandler();

    /**
     * Kept as fields so tick can toggle their hidden flags.
     */
    private GameButton achievementsButton;
    private GameButton leaderboardsButton;
    private GameButton signInButton;

    public SocialUnifiedWindow(final UnifiedWindow parent, final Player player, Engine.Controls engineControls) {
        super(parent, player, engineControls);

        // The tab buttons sit 26 units apart at x 0, 26, 52 and 78. Each builds a new fragment,
        // except the inventory tab, which passes the player's own inventory object. No button
        // targets this social tab.
        handler.buttons.add(new UnifiedWindow.SwapButton(this,0,1, new Button.ButtonCallback(){
            @Override
            public void onClick() {
                parent.setFragment(new CharacterUnifiedWindow(parent, player, SocialUnifiedWindow.this.engineControls));
            }
        }));
        handler.buttons.add(new UnifiedWindow.SwapButton(this,26,1, new Button.ButtonCallback(){
            @Override
            public void onClick() {
                parent.setFragment(new SpellsUnifiedWindow(parent, player, SocialUnifiedWindow.this.engineControls));
            }
        }));
        handler.buttons.add(new UnifiedWindow.SwapButton(this,52,1, new Button.ButtonCallback(){
            @Override
            public void onClick() {
                parent.setFragment(player.getInventory());
            }
        }));

        handler.buttons.add(new UnifiedWindow.SwapButton(this,78,1, new Button.ButtonCallback(){
            @Override
            public void onClick() {
                parent.setFragment(new GooglePlusUnifiedWindow(parent, player, SocialUnifiedWindow.this.engineControls));
            }
        }));

        // The achievements and leaderboards buttons sit side by side at x 8 and 118, and the
        // sign-in button at 84,34 lies in the same area. tick shows either the pair or the sign-in
        // button, never both.
        achievementsButton = new BigButton( this,8,28, "", new Button.ButtonCallback() {
           @Override
           public void onClick() {
               PlatformSpecificControlsHandler.getClient().showAchievements();
           }
        });
        handler.buttons.add(achievementsButton);

        leaderboardsButton = new BigButton( this,118,28, "", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                PlatformSpecificControlsHandler.getClient().showLeaderboards();
            }
        });
        handler.buttons.add(leaderboardsButton);

        // Reuses the sign-in button type that GooglePlusUnifiedWindow defines.
        signInButton = new GooglePlusUnifiedWindow.GooglePlusLogInButton( this,84,34, "", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                PlatformSpecificControlsHandler.getClient().requestSignIn();
            }
        });
        handler.buttons.add(signInButton);
    }

    @Override
    public void setInputHandler() {
        // Index 0 lets this fragment see touches before other processors.
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
    }


    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

    }

    @Override
    public void tick() {
        // The sign-in state is read only while visible, so a sign-in or sign-out made elsewhere
        // flips the buttons on the first tick after the fragment is visible.
        if(visible) {
            boolean signedIn = PlatformSpecificControlsHandler.getClient().isSignedIn();
            achievementsButton.hidden = !signedIn;
            leaderboardsButton.hidden = !signedIn;
            signInButton.hidden = signedIn;
        }
    }

    @Override
    public void renderUI() {
        if(visible) {
            // These five icons fill the tab strip; the first four match the swap buttons in order,
            // and the last is this tab's own icon.
            TextureRegion[] tabIcons = {
                    DrawableData.findTextureRegion("gui/gui-button-character"),
                    DrawableData.findTextureRegion("gui/gui-icon-unified-spells"),
                    DrawableData.findTextureRegion("gui/gui-button-backpack"),
                    DrawableData.findTextureRegion("gui/gui-table-letter"),
                    DrawableData.findTextureRegion("gui/gui-icon-social")
            };

            UnifiedWindowRenderer.renderWindow(getWindowTopLeftX(),getWindowTopLeftY(),5,4, sizeScale, tabIcons);
            // The buttons are drawn before the labels and icons, so the artwork sits over the big
            // button frames.
            handler.render();

            // This queries the client again instead of reading the hidden flags set in tick.
            if(PlatformSpecificControlsHandler.getClient().isSignedIn()) {
                setBigFontScale();
                // The labels are centered on each big button's middle: 8 + 104/2 = 60 and 118 +
                // 104/2 = 170.
                RenderUtils.blitText("Achievements", posX(60), posY(107), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.TOP);
                RenderUtils.blitText("Leaderboards", posX(170), posY(107), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.TOP);



                //shadow
                DrawableData.spriteBatch.setColor(0f, 0f, 0f, 1f);
                // Each frame builds a new TextureRegion that wraps the whole texture.
                TextureRegion achievements = new TextureRegion(DrawableData.getTexture("gui/games-achievements"));

                // The black-tinted copy is offset by 1 added after posX/posY, not scaled, and is
                // drawn before the white-tinted icon so it shows as a drop shadow.
                RenderUtils.blit(achievements, posX(28)+1, posY(30)+1, scale(64), scale(64), 0f, false);
                TextureRegion leaderboards = new TextureRegion(DrawableData.getTexture("gui/games-leaderboards"));

                RenderUtils.blit(leaderboards, posX(141)+1, posY(35)+1, scale(64), scale(64), 0f, false);


                // Resetting the batch tint to white is required; otherwise the icons and
                // everything drawn later with this batch would stay black.
                DrawableData.spriteBatch.setColor(1f, 1f, 1f, 1f);
                achievements = new TextureRegion(DrawableData.getTexture("gui/games-achievements"));
                RenderUtils.blit(achievements, posX(28), posY(30), scale(64), scale(64), 0f, false);
                leaderboards = new TextureRegion(DrawableData.getTexture("gui/games-leaderboards"));
                RenderUtils.blit(leaderboards, posX(141), posY(35), scale(64), scale(64), 0f, false);


            } else {
                // Without a sign-in, only this hint is drawn, centered at x 115, while the sign-in
                // button fills the body.
                RenderUtils.blitText("Sign in to your Google account to unlock achievements and leaderboards.", posX(115), posY(32), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.TOP);
            }

        }
    }

    @Override
    public void dispose() {
        // Removing the processor stops touches reaching this fragment after it is replaced.
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
    }


    /**
     * While visible, touch down, up and drag are consumed so processors behind this one get
     * nothing; only down and up reach the ButtonHandler.
     */
    private class InputHandler extends InputAdapter {

        @Override
        public boolean touchDown(int x, int y, int pointer, int button) {
            if(visible) {
                handler.touchDown(x, y, pointer, button);
                return true;
            }
            return false;
        }

        @Override
        public boolean touchUp(int x, int y, int pointer, int button) {
            if(visible) {
                handler.touchUp(x, y, pointer, button);
                return true;
            }

            return false;
        }

        @Override
        public boolean touchDragged(int x, int y, int pointer) {
            if(visible) {
                return true;
            }

            return false;
        }

    }

    /**
     * A 104x85 button that uses the large square frames for its up and down states.
     */
    private static class BigButton extends GameButton {

        public BigButton(UIWindow parent, int x, int y, String text,Button.ButtonCallback callback) {
            super(parent, x, y, 104, 85, text,callback);
        }


        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureBigButtonUp;
        }


        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureBigButtonDown;
        }


    }
}
