/*
 * Shows the player's upgradable spells as a window fragment paged three at a time, with tab
 * buttons that switch the parent window to other fragments and arrow buttons that move between
 * pages. The constructor wraps each spell from the player's SpellsPack in a SpellPack that owns an
 * upgrade button, and registers every button with the inherited handler. tick() runs before
 * drawing to hide the arrows at either end and to place and label the upgrade buttons of the
 * current page. renderUI() then draws the window, each shown spell's icon, stats, description and
 * requirements, and finally the buttons. Touches reach the handler through InputHandler, which
 * setInputHandler adds to the multiplexer and dispose removes.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.SpellsPack;
import com.solnotix.wizardsquest.engine.player.StatsPack;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.UpgradableSpell;
import com.solnotix.wizardsquest.gui.popup.SpellPopup;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.gui.support.UnifiedWindowRenderer;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class SpellsUnifiedWindow extends UnifiedWindow.Fragment {
    /**
     * Up and down frames of the upgrade button; their 31x12 size matches the size UpgradeButton
     * passes to GameButton.
     */
    private static ManagedRegion textureButtonUpgradeUp = new ManagedRegion("buttons/buttons-rectangle", 0, 0, 31, 12);
    private static ManagedRegion textureButtonUpgradeDown = new ManagedRegion("buttons/buttons-rectangle", 0, 13, 31, 12);

    /**
     * Arrow frames are 16x32, the same size RightButton and LeftButton give their hit area.
     */
    private static ManagedRegion textureButtonRightUp = new ManagedRegion("buttons/buttons-arrows", 0, 0, 16, 32);
    private static ManagedRegion textureButtonRightDown = new ManagedRegion("buttons/buttons-arrows", 17, 0, 16, 32);

    private static ManagedRegion textureButtonLeftUp = new ManagedRegion("buttons/buttons-arrows", 0, 34, 16, 32);
    private static ManagedRegion textureButtonLeftDown = new ManagedRegion("buttons/buttons-arrows", 17, 34, 16, 32);

    private static ManagedRegion textureSpellsWell = new ManagedRegion("gui/gui-unified-spells", 0, 0, 184, 89);

    /**
     * Index of the first spell on the current page. It starts at 0 and only changes in steps of 3,
     * so it is always a multiple of 3.
     */
    private int currentIndex = 0;

    public static final int SWAP_BUTTON_CHARACTER_X = 0;
    public static final int SWAP_BUTTON_CHARACTER_Y = 1;
    private InputHandler inputHandler = new InputHandler();
    private StatsPack statsPack;
    private SpellPack[] spells;
    private RightButton rightButton;
    private LeftButton leftButton;

    public SpellsUnifiedWindow(final UnifiedWindow parent, final Player player, final Engine.Controls engineControls) {
        super(parent, player, engineControls);

        statsPack = player.getStatsPack();

        SpellsPack spellsPack = player.getSpellsPack();
        // The wrapper array keeps the same length and order as the SpellsPack array, so index i
        // refers to the same spell in both.
        spells = new SpellPack[spellsPack.getSpells().length];
        for (int i = 0; i < spells.length; i++) {
            spells[i] = new SpellPack(spellsPack.getSpells()[i]);
        }

        for (final SpellPack spellPack : spells) {
            handler.buttons.add(spellPack.upgradeButton);
        }

        // Tab at x 0 replaces this fragment with a new character window.
        handler.buttons.add(new UnifiedWindow.SwapButton(this, SWAP_BUTTON_CHARACTER_X, SWAP_BUTTON_CHARACTER_Y, new Button.ButtonCallback() {
            @Override
            public void onClick() {
                parent.setFragment(new CharacterUnifiedWindow(parent, player, engineControls));
            }
        }));

        // Tab at x 58 hands the player's own inventory object to the parent instead of building a
        // new fragment.
        handler.buttons.add(new UnifiedWindow.SwapButton(this, 58, SWAP_BUTTON_CHARACTER_Y, new Button.ButtonCallback() {
            @Override
            public void onClick() {
                parent.setFragment(player.getInventory());
            }
        }));

        // The two extra tabs exist only with Google Play Game Services, which is why renderUI
        // draws 5 tab slots in that case and 3 otherwise. This tab sits at 64 - 6 + 2 * 13 = 84.
        if (PlatformSpecificControlsHandler.getClient().useGooglePlayGameServices()) {
            handler.buttons.add(new UnifiedWindow.SwapButton(this, 64 - 6 + 2 * 13, SWAP_BUTTON_CHARACTER_Y, new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    parent.setFragment(new GooglePlusUnifiedWindow(parent, player, engineControls));
                }
            }));

            handler.buttons.add(new UnifiedWindow.SwapButton(this, 110, SWAP_BUTTON_CHARACTER_Y, new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    parent.setFragment(new SocialUnifiedWindow(parent, player, engineControls));
                }
            }));
        }

        // Paging forward has no upper bound check here. tick hides this button on the last page,
        // so it cannot be clicked past the end.
        rightButton = new RightButton(this, 209, 54, "", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                currentIndex += 3;
            }
        });

        handler.buttons.add(rightButton);

        leftButton = new LeftButton(this, 5, 54, "", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                // The guard keeps currentIndex from going below 0 even if a click arrives while
                // the button is hidden.
                if (currentIndex - 3 >= 0) {
                    currentIndex -= 3;
                }
            }
        });

        handler.buttons.add(leftButton);
    }

    @Override
    public void setInputHandler() {
        // Inserting at index 0 lets this fragment see touches before any other processor in the
        // multiplexer.
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
    }

    @Override
    public void resize(int sizeScale, int ratio) {
        super.resize(sizeScale, ratio);
    }

    @Override
    public void tick() {
        if (visible) {
            if (currentIndex == 0) {
                leftButton.hidden = true;
            } else {
                leftButton.hidden = false;
            }

            // Start index of the last page. With 7 spells, (7 - 1) / 3 * 3 = 6, so the pages start
            // at 0, 3 and 6. With no spells, Java's integer division gives -1 / 3 = 0, so the
            // arrow stays hidden.
            if (currentIndex == (spells.length - 1) / 3 * 3) {
                rightButton.hidden = true;
            } else {
                rightButton.hidden = false;
            }

            for (int i = 0; i < spells.length; i++) {
                UpgradeButton upgradeButton = spells[i].upgradeButton;
                // A button shows only for spells on the current page that are below max level.
                // Fully upgraded spells get no button.
                upgradeButton.visible = ((currentIndex <= i && currentIndex + 3 > i) && spells[i].spell.getLevel() < spells[i].spell.getMaxLevel());

                if (spells[i].upgradeButton.visible) {
                    // Slots 0, 1 and 2 give x 38, 99 and 160. The 61 step matches the column width
                    // used in renderUI.
                    int offset = 38 + (61 * (i - currentIndex));
                    spells[i].upgradeButton.posx = offset;
                    spells[i].upgradeButton.posy = 101;

                    // Level 0 means the spell is not yet owned, so the first purchase is labelled
                    // differently from later upgrades.
                    spells[i].upgradeButton.text = spells[i].spell.getLevel() > 0 ? "Upgrade" : "Buy";
                }
            }
        }
    }

    @Override
    public void renderUI() {
        if (!visible) return;

        // Five tab icons are always passed. The count argument below decides how many of them
        // renderWindow uses.
        TextureRegion[] textureRegion = {
                DrawableData.findTextureRegion("gui/gui-button-character"),
                DrawableData.findTextureRegion("gui/gui-icon-unified-spells"),
                DrawableData.findTextureRegion("gui/gui-button-backpack"),
                DrawableData.findTextureRegion("gui/gui-table-letter"),
                DrawableData.findTextureRegion("gui/gui-icon-social"),
        };
        if (!PlatformSpecificControlsHandler.getClient().useGooglePlayGameServices()) {
            UnifiedWindowRenderer.renderWindow(getWindowTopLeftX(), getWindowTopLeftY(), 3, 1, sizeScale, textureRegion);
        } else {
            UnifiedWindowRenderer.renderWindow(getWindowTopLeftX(), getWindowTopLeftY(), 5, 1, sizeScale, textureRegion);
        }

        // Scaled tab height. It is added only to the background well's y, while the spell columns
        // below use plain posY offsets.
        final int startY = scale(UnifiedWindowRenderer.TABS_HEIGHT);

        RenderUtils.blit(textureSpellsWell, posX(22), startY + posY(5), scale(184), scale(89), 0f, false);

        int width = 61;
        // Draws at most three columns and stops early on a partial last page, for example only
        // index 6 when there are 7 spells.
        for (int i = currentIndex; i < currentIndex + 3; i++) {
            if (i >= spells.length) {
                break;
            }

            // Column left edge: 24, 85 or 146 for slots 0 to 2.
            int uiStartX = 24 + width * (i - currentIndex);
            final UpgradableSpell spell = spells[i].spell;

            spells[i].render(posX(uiStartX + 1), posY(6 + 22));

            setFontScale();
            final BitmapFont font = DrawableData.getCurrentFont();

            RenderUtils.blitText(spell.getName(), posX(uiStartX + 19), posY(34), Color.YELLOW, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.TOP);

            // Running y cursor for the stats block. Each line moves it down by the height returned
            // from the previous blitText plus a 2-unit scaled gap.
            float startPosY = posY(46);
            if (spell.getLevel() > 0) {
                RenderUtils.blitText("Level: " + spell.getLevel(), posX(uiStartX + 19), posY(38), RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);

                //Cost
                GlyphLayout text = RenderUtils.blitText(spell.getManaCost() + " Mana", posX(uiStartX + 30), (int) startPosY, ActionBar.SPELL_COST_COLOR, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);

                //cast time
                startPosY += text.height + scale(2);
                // The cast time is divided by 60 and shown with two decimals, so 90 prints as
                // 1.50s. Zero prints as instant.
                GlyphLayout text2 = RenderUtils.blitText("Cast time: " + (spell.getCastTime() > 0 ? String.format("%.2fs", spell.getCastTime() / 60f) : "instant"),
                        posX(uiStartX + 30), (int) startPosY, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);

                //cooldown
                startPosY += text2.height + scale(2);
                // The cooldown is divided by 1000, so 2500 prints as 2.50s. Zero prints as none.
                GlyphLayout text3 = RenderUtils.blitText("Cooldown: " + (spell.getCooldownLength() > 0 ? String.format("%.2fs", spell.getCooldownLength() / 1000f) : "none"),
                        posX(uiStartX + 30), (int) startPosY, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);

                startPosY += text3.height;
            } else {
                RenderUtils.blitText("Not Owned", posX(uiStartX + 19), posY(38), Color.GRAY, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
            }

            //Text
            startPosY += scale(4);

            // The full description is laid out at a wrap width of 58 scaled units so that the
            // height test below can read RenderUtils.GL.height.
            RenderUtils.GL.setText(DrawableData.getCurrentFont(), spell.getText(), Color.WHITE, scale(58), 1, true);

            String renderText = spell.getText();
            // Shorten the description when it would overlap the requirements below
            if (RenderUtils.GL.height + startPosY >= posY(90) && spell.getLevel() < spell.getMaxLevel()) {
                // Halves the character count once and appends an ellipsis. A 120-character text
                // becomes its first 60 characters plus "...". This only happens when the
                // requirements block will be drawn.
                renderText = renderText.substring(0, renderText.length() / 2);
                renderText = renderText + "...";
            }

            // Drawn with the same 58-unit wrap width that was used for the measurement.
            font.draw(DrawableData.spriteBatch, renderText, posX(uiStartX + 1), startPosY, scale(58), 1, true);

            setFontScale();

            //Requirements
            if (spell.getLevel() < spell.getMaxLevel()) {
                // Requirements are pinned at posY(90) whatever the description's length, which is
                // why the description is shortened above.
                startPosY = posY(90);

                // Green or red follows the same level and gold tests that the upgrade callback
                // applies before allowing a purchase.
                GlyphLayout requiredLevel = RenderUtils.blitText("Level requirement: " + spell.getRequiredLevel(), posX(uiStartX + 30), (int) startPosY,
                        spells[i].spell.getRequiredLevel() <= player.getStatsPack().getLevel() ? Color.GREEN : Color.RED, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);

                startPosY += requiredLevel.height + scale(2);
                RenderUtils.blitText("Gold: " + spell.getUpgradeCost(), posX(uiStartX + 30), (int) startPosY, spells[i].spell.getUpgradeCost() <= player.getStatsPack().getGold() ? Color.GREEN : Color.RED, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
            }
        }

        // Buttons are drawn after the spell columns so they appear on top of them.
        handler.render();
    }

    @Override
    public void dispose() {
        // Undoes setInputHandler. Without it, the handler would keep consuming touches after this
        // fragment is replaced.
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
    }

    /**
     * An inner (non-static) class because the upgrade callback reads the window's statsPack,
     * player and engineControls.
     */
    public class SpellPack {
        public UpgradableSpell spell;

        public UpgradeButton upgradeButton;

        public SpellPack(UpgradableSpell spell) {
            this.spell = spell;
            this.upgradeButton = new UpgradeButton(SpellsUnifiedWindow.this, 0, 0, "", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    parent.setPopup(new SpellPopup(spell, getSizeScale(), player, engineControls, new SpellPopup.Callback() {
                        @Override
                        public void upgrade() {
                            // A purchase goes through only when both gold and level suffice.
                            // Otherwise nothing changes and no message is given.
                            if (spell.getUpgradeCost() <= statsPack.getGold() && spell.getRequiredLevel() <= statsPack.getLevel()) {
                                // Gold is taken before upgrade(), so the charge is the cost read
                                // at the current level.
                                statsPack.changeGold(-spell.getUpgradeCost());

                                spell.upgrade();
                                // Levels are stored by the spell's class name, so each spell class
                                // has one entry that is overwritten on every upgrade.
                                statsPack.getSpellLevels().put(spell.getClass().getName(), spell.getLevel());

                                PlatformSpecificControlsHandler.getClient().getLeaderboardsAchievementsBox().onSpellUpgrade(spell, player.getSpellsPack());
                            }
                        }
                    }));
                }
            });
        }

        public void render(int startX, int startY) {
            // Unowned spells are drawn with a dimmed batch tint.
            if (spell.getLevel() == 0) {
                DrawableData.spriteBatch.setColor(0.3f, 0.3f, 0.3f, 1f);
            }

            spell.render(startX, startY, 16 * sizeScale);

            // Resets the shared batch tint so later drawing is not dimmed too.
            DrawableData.spriteBatch.setColor(1f, 1f, 1f, 1f);
        }
    }

    /**
     * The visible flag is set each tick. render and hits both check it, so a hidden button neither
     * draws nor takes clicks.
     */
    public static class UpgradeButton extends GameButton {
        public boolean visible = true;

        public UpgradeButton(UIWindow parent, int x, int y, String text, ButtonCallback callback) {
            super(parent, x, y, 31, 12, text, callback);
        }

        @Override
        public void render() {
            if (!visible) return;

            super.render();
        }

        @Override
        public boolean hits(float touchX, float touchY) {
            if (!visible) return false;

            return super.hits(touchX, touchY);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureButtonUpgradeUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureButtonUpgradeDown;
        }
    }

    /**
     * Paging arrow that uses the right-pointing frames from the arrow sheet.
     */
    private static class RightButton extends GameButton {

        public RightButton(UIWindow parent, int x, int y, String text, ButtonCallback callback) {
            super(parent, x, y, 16, 32, text, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureButtonRightUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureButtonRightDown;
        }
    }

    /**
     * Paging arrow that uses the left-pointing frames from the arrow sheet.
     */
    private static class LeftButton extends GameButton {

        public LeftButton(UIWindow parent, int x, int y, String text, ButtonCallback callback) {
            super(parent, x, y, 16, 32, text, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureButtonLeftUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureButtonLeftDown;
        }
    }

    /**
     * While the fragment is visible, touch down and touch up are forwarded to the button handler,
     * and every touch event is consumed. Drags are consumed without being forwarded. While it is
     * hidden, the handler returns false so later processors get the input.
     */
    private class InputHandler extends InputAdapter {
        @Override
        public boolean touchDown(int tx, int ty, int pointer, int button) {
            if (!visible) return false;

            handler.touchDown(tx, ty, pointer, button);

            return true;
        }

        @Override
        public boolean touchUp(int tx, int ty, int pointer, int button) {
            if (!visible) return false;

            handler.touchUp(tx, ty, pointer, button);

            return true;
        }

        @Override
        public boolean touchDragged(int tx, int ty, int pointer) {
            if (!visible) return false;

            return true;
        }
    }

    /**
     * Returns the field itself, so callers share the same array that tick and renderUI use.
     */
    public SpellPack[] getSpells() {
        return spells;
    }
}
