/*
 * Lets the player choose which spell goes into one action-bar slot. The constructor wraps every
 * spell of the player's spells pack and lays them on a six-column grid, adding a clickable square
 * only for spells above level 0. A click stores that spell in slot slotIndex and hides the popup.
 * Rendering draws the background and a 1-based slot title before the handler's buttons. After them
 * it draws every icon, greyed at level 0, and a pulsing highlight around the spell already in the
 * slot.
 */
package com.solnotix.wizardsquest.gui.popup;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.SpellsPack;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.UpgradableSpell;
import com.solnotix.wizardsquest.gui.UIWindow;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class PickSpellPopup extends Popup {
    protected static ManagedRegion textureButtonUp = new ManagedRegion("gui/gui-spell-pick-popup", 131, 0, 18, 18);
    protected static ManagedRegion textureButtonDown = new ManagedRegion("gui/gui-spell-pick-popup", 131, 19, 18, 18);
    /**
     * A 20x20 frame drawn one unit outside an 18x18 button.
     */
    protected static ManagedRegion textureHighlight = new ManagedRegion("gui/gui-spell-pick-popup", 131, 38, 20, 20);

    private ManagedRegion texturePopup = new ManagedRegion("gui/gui-spell-pick-popup", 0, 0, 130, 89);

    private final int slotIndex;
    private final SpellPack[] spells;
    /**
     * Incremented once per spell per frame, so the pulse period depends on how many spells are
     * drawn.
     */
    private int renderCount = 0;

    private class SpellPack {
        private UpgradableSpell spell;

        public SpellPack(UpgradableSpell spell) {
            this.spell = spell;
        }
    }

    public PickSpellPopup(int slotIndex, int depth, Player player, Engine.Controls engineControls) {
        super(player, engineControls, 130, 89, depth);
        this.slotIndex = slotIndex;
        SpellsPack spellsPack = player.getSpellsPack();

        int spellCount = spellsPack.getSpells().length;
        spells = new SpellPack[spellCount];
        // Index i maps to column i % 6 and row i / 6 on a 20-unit pitch. Spell 7 is at column 1,
        // row 1, so its button sits at (26, 45).
        for (int i = 0; i < spellCount; i++) {
            spells[i] = new SpellPack(spellsPack.getSpells()[i]);
            if (spells[i].spell.getLevel() > 0) {
                int posX = i % 6;
                int posY = i / 6;
                // Copied into a final local so the anonymous callback captures this iteration's
                // index.
                final int index = i;
                SquareButton button = new SquareButton(this, 6 + posX * 20, 25 + posY * 20, "", new Button.ButtonCallback() {
                    @Override
                    public void onClick() {
                        buttonCallback(index);
                        PickSpellPopup.this.setVisibility(false);
                    }
                });
                handler.buttons.add(button);
            }
        }
    }

    public void buttonCallback(int i) {
        // Replaces whatever spell the slot held; index i matches the spells-pack order the array
        // was built from.
        player.getActionBar().getSlots()[slotIndex].spell = spells[i].spell;
    }

    @Override
    public void renderPopupBeforeHandler() {
        RenderUtils.blit(texturePopup, getWindowTopLeftX(), getWindowTopLeftY(), scale(windowSizeX), scale(windowSizeY), 0, false);

        setBigFontScale();

        // slotIndex is 0-based, so slot 0 is titled "Slot 1".
        RenderUtils.blitText("Slot " + (slotIndex + 1), posX(65), posY(9), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
    }

    @Override
    public void renderPopupAfterHandler() {
        for (int i = 0; i < spells.length; i++) {
            int posX = i % 6;
            int posY = i / 6;

            // The grey tint marks spells at level 0; they got no button, so they cannot be picked.
            if (spells[i].spell.getLevel() == 0) {
                DrawableData.spriteBatch.setColor(0.3f, 0.3f, 0.3f, 1f);
            }

            // The icon is drawn one unit inside its button (7 vs 6, 26 vs 25).
            RenderUtils.blit(spells[i].spell.getIcon(), posX(7 + posX * 20), posY(26 + posY * 20), scale(16), scale(16), 0, false);

            // Pulsing red tint for the highlight of the spell in the slot
            renderCount++;
            // modPart runs from 0 to just under 1 every 360 increments. Red falls from 1 to 0.75
            // at modPart 0.5 and then rises back; for example, modPart 0.75 gives 1 - 0.25 * 0.5 =
            // 0.875.
            float modIndex = (renderCount % 360);
            float modPart = modIndex / 360;
            if (modPart > 0.5f) {
                DrawableData.spriteBatch.setColor(1f - (1f - modPart) * 0.5f, 0, 0, 1f);
            } else {
                DrawableData.spriteBatch.setColor(1f - 0.5f * modPart, 0, 0, 1f);
            }

            if (player.getActionBar().getSlots()[slotIndex].spell == spells[i].spell) {
                RenderUtils.blit(textureHighlight, posX(5 + posX * 20), posY(24 + posY * 20), scale(20), scale(20), 0, false);
            }

            // Resetting to white keeps the tint from carrying into the next icon or later drawing.
            DrawableData.spriteBatch.setColor(1f, 1f, 1f, 1f);
        }
    }

    public static class SquareButton extends GameButton {

        public SquareButton(UIWindow container, int posX, int posY, String text, ButtonCallback callback) {
            super(container, posX, posY, 18, 18, text, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureButtonUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureButtonDown;
        }
    }
}
