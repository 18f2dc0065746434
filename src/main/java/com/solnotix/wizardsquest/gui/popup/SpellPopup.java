/*
 * Popup that offers to upgrade an UpgradableSpell by one level, with an upgrade button and a back
 * button. While the spell is below its max level, each frame refreshes the upgrade button and
 * draws the spell as it would be at the next level. checkButton sets the upgrade button's label
 * and disabled state from the spell's cost and required level and the player's gold and level.
 * Clicking upgrade calls the supplied Callback and hides the popup, while back only hides it.
 */
package com.solnotix.wizardsquest.gui.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.UpgradableSpell;
import com.solnotix.wizardsquest.gui.UIWindow;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class SpellPopup extends Popup {

    /**
     * Texture for rendering upgrade button
     */
    protected static ManagedRegion textureTransmuteButtonUp = new ManagedRegion("gui/gui-spell-resource-popup", 145, 38, 58, 18);
    protected static ManagedRegion textureTransmuteButtonDown = new ManagedRegion("gui/gui-spell-resource-popup", 145, 57, 58, 18);

    /**
     * Texture for rendering button
     */
    protected static ManagedRegion textureNormalButtonUp = new ManagedRegion("gui/gui-spell-resource-popup", 145, 76, 58, 18);
    protected static ManagedRegion textureNormalButtonDown = new ManagedRegion("gui/gui-spell-resource-popup", 145, 95, 58, 18);

    /**
     * Texture for render whole popup
     */
    private ManagedRegion texturePopup = new ManagedRegion("gui/gui-spell-resource-popup", 0, 0, 144, 116);

    /**
     * Window-local position of the upgrade button. The back button uses the same y value.
     */
    public static final int BUTTON_UPGRADE_X = 10;
    public static final int BUTTON_UPGRADE_Y = 93;

    private UpgradableSpell spell;

    private SpellPopup.Callback callback;

    private SpellPopup.UpgradeButton upgradeButton;

    @Override
    public void renderPopupBeforeHandler() {
        RenderUtils.blit(this.texturePopup, this.getWindowTopLeftX(), this.getWindowTopLeftY(), this.scale(windowSizeX), this.scale(windowSizeY), 0, false);

        // At max level only the background is drawn here. Popup.renderUI still renders the buttons
        // afterwards.
        if (spell.getLevel() < spell.getMaxLevel()) {
            // Runs every frame so the label and disabled state follow changes in gold and player
            // level while the popup is open.
            checkButton();
            int oldLvl = spell.getLevel();
            // Read before the level bump, so it is the requirement for upgrading from the current
            // level.
            int lvl = spell.getRequiredLevel();
            spell.setLevel(spell.getLevel() + 1); // display for next level
            spell.render(posX(64), posY(5), scale(16));

            RenderUtils.blitText(spell.getName(), posX(73), posY(28), Color.YELLOW, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.TOP);
            RenderUtils.blitText("Level: " + spell.getLevel(), posX(73), posY(30), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
            spell.renderTooltip(posX(24), posY(39), 94, this.getSizeScale(),
                player.getStatsPack().getLevel(),
                lvl);
            // Undoes the temporary bump. Without it the spell would keep the level that was only
            // meant for display.
            spell.setLevel(oldLvl);
        }
    }

    public SpellPopup(UpgradableSpell spell, int scale, Player player, Engine.Controls engineControls, Callback callback) {
        super(player, engineControls, 144, 116, scale);
        this.spell = spell;
        this.callback = callback;
        // buttons
        upgradeButton = new UpgradeButton(this, BUTTON_UPGRADE_X, BUTTON_UPGRADE_Y, "Upgrade", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                SpellPopup.this.callback.upgrade();
                SpellPopup.this.visible = false;
            }
        });
        this.handler.buttons.add(upgradeButton);

        this.handler.buttons.add(new NormalButton(this, 76, BUTTON_UPGRADE_Y, "Back to spells", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    SpellPopup.this.visible = false;
                }
            })
        );
        // Must come after upgradeButton is created, because checkButton writes to it.
        checkButton();
    }

    public void checkButton() {
        // check if button is still active
        upgradeButton.text = "Upgrade for " + spell.getUpgradeCost() + " gold";
        // The button is disabled when the spell is at max level, the cost is more than the
        // player's gold, or the required level is above the level of the player taken from
        // engineControls.
        upgradeButton.disabled = spell.getLevel() >= spell.getMaxLevel() || spell.getUpgradeCost() > player.getStatsPack().getGold() ||
            spell.getRequiredLevel() > engineControls.getPlayer().getStatsPack().getLevel();
    }

    public interface Callback {
        public void upgrade();
    }

    public Callback getCallback() {
        return callback;
    }

    public static class UpgradeButton extends GameButton {

        public UpgradeButton(UIWindow parent, int x, int y, String text, ButtonCallback callback) {
            super(parent, x, y, 58, 18, text, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureTransmuteButtonUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureTransmuteButtonDown;
        }

        @Override
        public void render() {
            // The label is drawn in red (0.8, 0, 0), and the font colour is set back to white
            // afterwards so later text is not tinted.
            DrawableData.setFontColor(0.8f, 0f, 0f, 1f);
            super.render();
            DrawableData.setFontColor(1f, 1f, 1f, 1f);
        }
    }

    public static class NormalButton extends GameButton {

        public NormalButton(UIWindow parent, int x, int y, String text, ButtonCallback callback) {
            super(parent, x, y, 58, 18, text, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureNormalButtonUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureNormalButtonDown;
        }
    }
}
