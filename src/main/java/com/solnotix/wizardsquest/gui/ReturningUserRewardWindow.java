/*
 * Shows the daily "welcome back" reward window in engine space and grants the reward when its one
 * button is pressed. The constructor puts an input processor at the front of the engine's input
 * multiplexer, so touches reach this window's ButtonHandler first. That processor stays until
 * dispose removes it. The button callback fills a sack with food and one random potion type, buffs
 * the hero, credits premium currency, stores the next reward deadline, saves, sends an analytics
 * event and hides the UI. An optional wrapped window gets the visibility, resize, tick and render
 * calls, and tick disposes of it once it is hidden.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.gamemode.DefaultGameMode;
import com.solnotix.wizardsquest.engine.player.inventory.FoodPorkAndChips;
import com.solnotix.wizardsquest.engine.player.inventory.PotionHealth;
import com.solnotix.wizardsquest.engine.player.inventory.PotionMana;
import com.solnotix.wizardsquest.engine.player.inventory.PotionOoze;
import com.solnotix.wizardsquest.engine.player.inventory.SackOfGoods;
import com.solnotix.wizardsquest.engine.player.spell.buff.ReturningBonusBuff;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

import java.util.Calendar;

public class ReturningUserRewardWindow extends EngineUIWindow {

    /**
     * Used both when granting in the callback and for the "+N" label in renderUI, so the shown
     * amount and the granted amount come from one value.
     */
    public static int PREMIUM_COINS_REWARD = 1000;

    /**
     * The up and down frames are 42x18 cuts of the shared rectangle button sheet, the same size
     * that CloseButton passes to GameButton.
     */
    private static ManagedRegion textureCloseButtonUp = new ManagedRegion("buttons/buttons-rectangle", 43, 0, 42, 18);
    private static ManagedRegion textureCloseButtonDown = new ManagedRegion("buttons/buttons-rectangle",43,19,42,18);


    /**
     * The background is 190x81 window units, matching the size given to the super constructor and
     * the size blitted in renderUI.
     */
    private ManagedRegion textureWindow = new ManagedRegion("gui/gui-empty-window", 0, 0,  190, 81);

    /**
     * When set, this window receives the visibility, resize, tick and render calls too; tick
     * disposes of it and clears the field once it reports not visible.
     */
    private EngineUIWindow wrappedWindow;

    /**
     * InputHandler forwards touches to this handler, and renderUI draws its buttons.
     */
    private ButtonHandler handler = new ButtonHandler();
    private InputHandler inputHandler = new InputHandler();


    public ReturningUserRewardWindow(final Player player, final Engine.Controls engineControls) {
        super(player, engineControls, 190, 81);
        // Registering here makes the processor live as soon as the window is constructed; it stays
        // in the multiplexer until dispose.
        setInputHandler();

        // Centered horizontally: 190/2 - 42/2 = 95 - 21 = 74; y = 80 - 19 - 2 = 59, so the
        // 18-unit-high button sits near the bottom of the 81-unit window.
        handler.buttons.add(new CloseButton(this, 190/2-42/2, 80-19-2, "Thanks!", new Button.ButtonCallback() {
            @Override
            public void onClick() {

                SackOfGoods sack = new SackOfGoods();
                // MathUtils.random(int, int) includes both ends, so 2, 3 or 4 portions.
                sack.getLoot().addItem(new FoodPorkAndChips().setCount(MathUtils.random(2, 4)));
                // The range 0..99 gives 100 outcomes: 0-32 gives health (33), 33-65 gives mana
                // (33), 66-99 gives ooze (34), each with 1 or 2 potions.
                int potionRandom = MathUtils.random(0, 99);
                if(potionRandom<33) {
                    sack.getLoot().addItem(new PotionHealth().setCount(MathUtils.random(1, 2)));
                }else if(potionRandom<66) {
                    sack.getLoot().addItem(new PotionMana().setCount(MathUtils.random(1, 2)));
                }else {
                    sack.getLoot().addItem(new PotionOoze().setCount(MathUtils.random(1, 2)));
                }
                // The sack goes into the inventory as one item carrying the loot, not as its
                // separate contents.
                engineControls.getPlayer().getInventory().addItemToInventory(sack);

                engineControls.getPlayer().getHero().addBuff(new ReturningBonusBuff());

                PersistentData data = PersistentData.get();
                data.premiumCurrencyBought += PREMIUM_COINS_REWARD;
                // The incremented count is then used as both the label and the value of the
                // analytics event.
                data.returningUserRewardCollectedTimes++;
                // Builds 04:00:00.000 on the next calendar day in the device's default time zone.
                // For example, collecting at 22:30 on the 5th gives 04:00 on the 6th, and
                // collecting at 02:00 on the 6th gives 04:00 on the 7th. Calendar.add rolls over
                // month and year ends.
                Calendar begginingOfToday = Calendar.getInstance();
                begginingOfToday.add(Calendar.DAY_OF_MONTH,1);
                begginingOfToday.set(Calendar.HOUR_OF_DAY,4);
                begginingOfToday.set(Calendar.MINUTE,0);
                begginingOfToday.set(Calendar.SECOND,0);
                begginingOfToday.set(Calendar.MILLISECOND,0);
                data.returningUserRewardedUpTo = begginingOfToday.getTimeInMillis();


                // Persists the currency, counter and deadline before the event is sent and the UI
                // is hidden.
                PersistentData.save();
                PersistentData.save();

                GoogleAnalyticsHandler.getClient().trackEvent("Returning user", "Rewards Collected", data.returningUserRewardCollectedTimes + "", data.returningUserRewardCollectedTimes);


                // Ends the interaction once every reward change has been applied and saved.
                player.hideUI();
            }
        }));


    }

    /**
     * Index 0 places the processor ahead of all others, so while visible its handlers see touches
     * first and, by returning true, keep them from later processors.
     */
    public void setInputHandler() {
        engineControls.getInputMultiplexer().addProcessor(0,inputHandler);
    }

    @Override
    public void setVisibility(boolean aFlag) {
        // Showing the window rechecks the action bar items; hiding it clears the button handler's
        // mouse state. The wrapped window follows the same flag.
        super.setVisibility(aFlag);

        if(wrappedWindow != null) {
            wrappedWindow.setVisibility(aFlag);

        }

        if(aFlag){
            player.getActionBar().checkActionbarItems();
        } else {
            handler.clearMouse();
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        if(wrappedWindow != null) {
            wrappedWindow.resize(width, height);
        }
    }



    @Override
    public void tick() {
        // This cleanup runs before the visibility check, so a hidden wrapped window is released
        // even while this window itself is hidden.
        if(wrappedWindow != null && !wrappedWindow.isVisible()) {
            wrappedWindow.dispose();
            wrappedWindow = null;
        }

        if(visible) {
            if (wrappedWindow != null) {
                wrappedWindow.tick();
                return;
            }
        }
    }

    @Override
    public void renderUI() {
        if(visible) {


            RenderUtils.blit(textureWindow, getWindowTopLeftX(), getWindowTopLeftY(), sizeScale*190, sizeScale*81, 0f, false);

            DrawableData.setFontColor(Color.WHITE);

            // contentY is a running top-to-bottom cursor in screen pixels; each text row advances
            // it by the measured GlyphLayout height plus a gap scaled by sizeScale.
            float contentY = getWindowTopLeftY() + 4 *sizeScale;
            setBigFontScale();

            GlyphLayout bounds;
            bounds = RenderUtils.blitText("Welcome back!", getWindowTopLeftX() + sizeScale * getWindowSizeX() / 2, (int)(contentY),RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
            contentY +=  1 * sizeScale + bounds.height;

            setFontScale();
            bounds = RenderUtils.blitText("Everyday you come back we will give you:", getWindowTopLeftX() + sizeScale * getWindowSizeX() / 2, (int)(contentY),RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
            contentY +=  5 * sizeScale + bounds.height;

            //Rendering a reward
            RenderUtils.blit(DrawableData.findTextureRegion("icons/icon-buff-experience"), getWindowTopLeftX() + 50 * sizeScale, contentY + 1 * sizeScale, 16*sizeScale, 16*sizeScale, 0f, false);
            // The three reward columns (buff icon, currency icon, sack icon) sit at x 50, 91 and
            // 127 window units, and the captions below them are centered at 58, 95 and 135.
            RenderUtils.blit(DrawableData.findTextureRegion("icons/icon-premium-currency"), getWindowTopLeftX() + 91 * sizeScale, contentY ,  10 * sizeScale, 10 * sizeScale, 0f, false);
            RenderUtils.blitText("+" + PREMIUM_COINS_REWARD, getWindowTopLeftX() + 95 * sizeScale, (int)contentY + 12 * sizeScale, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
            RenderUtils.blit(DrawableData.findTextureRegion("items/item-sack"), getWindowTopLeftX() + 127 * sizeScale, contentY,  16 * sizeScale, 16 * sizeScale, 0f, false);

            contentY +=  20 * sizeScale ;

            RenderUtils.blitText("for 10 minutes", getWindowTopLeftX() + 58 * sizeScale, (int)contentY, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
            RenderUtils.blitText("for crafting", getWindowTopLeftX() + 95 * sizeScale, (int)contentY, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
            RenderUtils.blitText("sack of goodies", getWindowTopLeftX() + 135 * sizeScale, (int)contentY, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);

            contentY +=  8 * sizeScale ;
            // The two-line save warning is drawn only in DefaultGameMode, in the small font, with
            // its rows 4 units apart.
            if(engineControls.getPlayer().getGameMode() instanceof DefaultGameMode) {
                setSmallFontScale();
                RenderUtils.blitText("But try not to die now! Only gems got saved.", getWindowTopLeftX() + sizeScale * getWindowSizeX() / 2, (int) (contentY), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
                contentY += 4 * sizeScale;
                RenderUtils.blitText("(Finish level or teleport to base to save!)", getWindowTopLeftX() + sizeScale * getWindowSizeX() / 2, (int) (contentY), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
            }
            // The button is drawn after the text so it sits on top of the background and labels.
            handler.render();
        }
        // Drawn outside the visible check and after this window's content, so the wrapped window
        // overlays it.
        if(wrappedWindow != null) {
            wrappedWindow.renderUI();
        }
    }

    @Override
    public void dispose() {
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
    }


    /**
     * While the window is visible, touch down, up and drag are consumed by returning true, which
     * blocks processors behind this one. Only down and up reach the ButtonHandler. When hidden,
     * false lets events pass through.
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
     * A fixed 42x18 button whose frames come from the two static regions above.
     */
    private static class CloseButton extends GameButton {

        public CloseButton(UIWindow parent, int x, int y, String text, Button.ButtonCallback callback) {
            super(parent, x, y, 42, 18, text, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureCloseButtonUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureCloseButtonDown;
        }

    }
}
