/*
 * Shows a popup describing one recipe, with a coin-price button that starts crafting and a Back
 * button that hides the popup. The constructor decides once whether the price button exists: the
 * player needs at least the recipe's gold cost and every resource item in the inventory, and on
 * the desktop application type that result is replaced by true. Clicking the price button calls
 * the supplied Callback's startCrafting and then hides the popup. renderPopupBeforeHandler draws
 * the recipe tooltip inside the window, and PriceButton recomputes its scaled position and size
 * from the parent window on every render and hit test.
 */
package com.solnotix.wizardsquest.gui.popup;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.crafting.Recipe;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.gui.UIWindow;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class RecipeStandardPopup extends StandardPopup {

    private Recipe recipe;
    private Callback callback;


    public RecipeStandardPopup(Player player, Engine.Controls engineControls, Recipe recipe, Callback callback) {
        super(player, engineControls);
        this.recipe = recipe;
        this.callback = callback;
        // The gold test is inclusive: gold 50 against a cost of 50 leaves canCraft true.
        boolean canCraft = player.getStatsPack().getGold() >= recipe.getCost();
        // The first resource the inventory lacks clears the flag and stops the scan; an empty
        // resource list leaves the gold result as it is.
        for (Item i : recipe.getResources()) {
            if(player.getInventory().has(i)) continue;
            canCraft = false;
            break;
        }
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) canCraft = true; // crafting is always allowed on desktop

        // Evaluated only at construction, so gold or items gained or lost while the popup is open
        // never add or remove this button; 6 and 58 are unscaled window units.
        if (canCraft) handler.buttons.add(new PriceButton(this, 6, 58, "" + recipe.getCost(), new Button.ButtonCallback() {
            @Override
            public void onClick() {
                callback.startCrafting();
                visible = false;
            }
        }));
        handler.buttons.add(new PopupButton(this, 70, 58, "Back", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                visible = false;
            }
        }));
    }

    @Override
    public void renderPopupBeforeHandler() {
        super.renderPopupBeforeHandler();
        // The tooltip starts 6 units right of and 6 units below the window's top-left corner, with
        // each offset multiplied by sizeScale.
        recipe.renderTooltip(player, getWindowTopLeftX() + sizeScale * 6, getWindowTopLeftY() + sizeScale * (6), 94, sizeScale);
    }

    /**
     * Button drawn as a fixed 30x14 unit frame holding a coin icon and the price text, with all
     * geometry multiplied by the parent's current size scale.
     */
    protected class PriceButton extends Button {

        public boolean disabled = false;
        public UIWindow parent;
        public String text;
        public int originalSizeX, originalSizeY;


        public PriceButton(UIWindow parent, int posx, int posy, String text, ButtonCallback callback) {
            super(posx, posy, callback);
            this.parent = parent;
            this.text = text;
            this.callback = callback;
            this.originalSizeX = 30;
            this.originalSizeY = 14;
        }

        @Override
        public void render() {
            // Tests the enclosing popup's visibility, so the button disappears as soon as either
            // callback clears it.
            if (!RecipeStandardPopup.this.visible) return;
            int sizeScale = parent.getSizeScale();
            final int sizeX = originalSizeX * sizeScale, sizeY = originalSizeY * sizeScale;
            // Example: sizeScale 3 and posx 6 put the left edge 18 pixels right of the window
            // edge, with a size of 90x42.
            int newX = parent.getWindowTopLeftX() + (posx * sizeScale), newY = parent.getWindowTopLeftY() + (posy * sizeScale);
            if (!clicked && !disabled)
                RenderUtils.blit(getButtonManagedRegionUp(), newX, newY, sizeX, sizeY,
                        0f, false);
            else
                RenderUtils.blit(getButtonManagedRegionDown(), newX, newY, sizeX, sizeY,
                        0f, false);

            parent.setFontScale();
            RenderUtils.GL.setText(DrawableData.getCurrentFont(), text);
            // The group width is the text width plus 10 scaled units for the 8-unit coin and a
            // gap; with sizeScale 2, sizeX 60 and text width 20, width is 40, the coin starts at
            // newX+10 and the text anchor at newX+30.
            final int width = (int) (RenderUtils.GL.width + sizeScale * 10);
            RenderUtils.blitText(text, newX + sizeX / 2 - width / 2 + sizeScale * 10, newY + sizeY / 2, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);
            RenderUtils.blit(DrawableData.findTextureRegion("icons/icon-coin"), newX + sizeX / 2 - width / 2, newY + sizeScale * 3,
                    sizeScale * 8, sizeScale * 8,
                    0f, false);
        }

        @Override
        public boolean hits(float x, float y) {
            int sizeScale = parent.getSizeScale();
            int sizeX = originalSizeX * sizeScale, sizeY = originalSizeY * sizeScale;
            int newX = parent.getWindowTopLeftX() + (posx * sizeScale), newY = parent.getWindowTopLeftY() + (posy * sizeScale);
            // Strict comparisons exclude the border pixels, and a disabled button never registers
            // a hit.
            return x > newX && x < newX + sizeX &&
                    y > newY && y < newY + sizeY && !disabled;
        }

        protected ManagedRegion getButtonManagedRegionUp() {
            return StandardPopup.textureButtonUp;
        }

        protected ManagedRegion getButtonManagedRegionDown() {
            return StandardPopup.textureButtonDown;
        }
    }

    public interface Callback {
        void startCrafting();
    }
}
