/*
 * Shows one crafting recipe as a popup: its icon, reward count, name, type and tooltip, with a
 * craft button and a back button. The constructor decides once, from the player's gold and
 * inventory, whether the craft button exists, except on desktop, where it is always added.
 * Clicking craft calls the supplied Callback and hides the popup, while clicking back only hides
 * it. Both buttons use the same static up and down textures.
 */
package com.solnotix.wizardsquest.gui.popup;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.crafting.EnchantRecipe;
import com.solnotix.wizardsquest.engine.player.crafting.ItemRecipe;
import com.solnotix.wizardsquest.engine.player.crafting.Recipe;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.gui.UIWindow;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class RecipePopup extends Popup {

    /**
     * Texture for rendering button
     */
    protected static ManagedRegion textureNormalButtonUp = new ManagedRegion("gui/gui-spell-resource-popup", 145, 76, 58, 18);
    protected static ManagedRegion textureNormalButtonDown = new ManagedRegion("gui/gui-spell-resource-popup", 145, 95, 58, 18);

    /**
     * Texture for render whole popup
     */
    private ManagedRegion texturePopup = new ManagedRegion("gui/gui-spell-resource-popup", 0, 0, 144, 116);

    private Recipe recipe;

    private RecipePopup.Callback callback;

    @Override
    public void renderPopupBeforeHandler() {
        // The background is stretched to the scaled window size. Everything after it is placed at
        // window-local offsets through posX and posY.
        RenderUtils.blit(this.texturePopup, this.getWindowTopLeftX(), this.getWindowTopLeftY(), this.scale(windowSizeX), this.scale(windowSizeY), 0, false);

        // The font scale is set before any text is drawn, so the text follows the window scale.
        setFontScale();
        RenderUtils.blit(recipe.getIcon(), posX(64), posY(5), scale(16), scale(16), 0, false);
        if (recipe.getRewardCount() > 1) {
            // The count is drawn twice, first black one pixel down and right, then white on top,
            // which gives a drop shadow. It is skipped for a single reward.
            RenderUtils.blitText(recipe.getRewardCount() + "x", posX(80) + 1, posY(21) + 1, Color.BLACK, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
            RenderUtils.blitText(recipe.getRewardCount() + "x", posX(80), posY(21), Color.WHITE, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
        }

        RenderUtils.blitText(recipe.getName(), posX(73), posY(28), recipe.getNameColor(), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.TOP);
        Color typeColor = Color.WHITE;
        // Enchant recipes use the item enchant colour and item recipes a fixed tan. Any other
        // recipe type stays white.
        if (this.recipe instanceof EnchantRecipe) {
            typeColor = Item.ENCHANT_COLOR;
        } else if (this.recipe instanceof ItemRecipe) {
            typeColor = new Color(222f / 255f, 185f / 255f, 118f / 255f, 1f);
        }
        RenderUtils.blitText(recipe.getLongType(), posX(73), posY(30), typeColor, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);

        this.recipe.renderTooltip(player, posX(24), posY(39), 94, this.getSizeScale());
    }

    public RecipePopup(Recipe recipe, int scale, Player player, Engine.Controls engineControls, Callback callback) {
        super(player, engineControls, 144, 116, scale);
        this.recipe = recipe;
        this.callback = callback;
        // buttons
        boolean addButtons = player.getStatsPack().getGold() >= recipe.getCost();
        for (Item ingr : recipe.getResources()) {
            if (!player.getInventory().has(ingr)) {
                addButtons = false;
                break;
            }
        }
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) { // crafting is always offered on desktop
            addButtons = true;
        }

        if (addButtons) {
            // Craft sits at window offset (10, 93) and back at (76, 93). Both are 58 wide, so they
            // end at 68 and 134 of the 144-wide window.
            this.handler.buttons.add(new CraftButton(this, 10, 93, player, recipe, new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    // The callback runs before the popup hides. Hiding only clears visible, so the
                    // input processor stays registered until dispose.
                    callback.startCrafting();
                    RecipePopup.this.visible = false;
                }
            }));
        }

        this.handler.buttons.add(new NormalButton(this, 76, 93, "Back to recipes", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    RecipePopup.this.visible = false;
                }
            })
        );
    }

    public interface Callback {
        void startCrafting();
    }

    /**
     * Shows the recipe cost next to a coin icon instead of a plain label. When its own visible
     * flag is false, it draws nothing and hits returns false.
     */
    private static class CraftButton extends GameButton {

        public boolean visible = true;
        public Player player;
        public Recipe recipe;

        public CraftButton(UIWindow parent, int x, int y, Player player, Recipe recipe, ButtonCallback callback) {
            super(parent, x, y, 58, 18, recipe.getCost() + "", callback);
            this.player = player;
            this.recipe = recipe;
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureNormalButtonUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureNormalButtonDown;
        }

        @Override
        public boolean hits(float x, float y) {
            if (!visible) {
                return false;
            }
            return super.hits(x, y);
        }

        @Override
        public void render() {
            if (!visible) {
                return;
            }
            // Every size and position is multiplied by the parent's integer scale, so at scale 3
            // the 58 by 18 button covers 174 by 54 pixels.
            int scale = parent.getSizeScale();
            int theOriginalSizeX = this.originalSizeX * scale;
            int theOriginalSizeY = this.originalSizeY * scale;
            int cornerX = parent.getWindowTopLeftX() + posx * scale;
            int cornerY = parent.getWindowTopLeftY() + posy * scale;
            // draw button
            if (!clicked && !disabled) {
                RenderUtils.blit(getButtonManagedRegionUp(), cornerX, cornerY, theOriginalSizeX, theOriginalSizeY, 0, false);
            } else {
                RenderUtils.blit(getButtonManagedRegionDown(), cornerX, cornerY, theOriginalSizeX, theOriginalSizeY, 0, false);
            }
            // The font scale must be set before the text is measured, because the measured width
            // decides where the text and the coin go.
            parent.setFontScale();
            // draw text, centered together with the coin icon
            RenderUtils.GL.setText(DrawableData.getCurrentFont(), text);
            // The text width plus 10 * scale of room for the coin is centred as one block. posX is
            // the left edge of that block, where the coin is drawn.
            int posX = cornerX + theOriginalSizeX / 2 - (int) (RenderUtils.GL.width + (10 * scale)) / 2;
            int posY = cornerY + theOriginalSizeY / 2;
            // The cost turns red when gold is short. This can show because desktop always adds the
            // button.
            RenderUtils.blitText(text, posX + (10 * scale), posY, player.getStatsPack().getGold() >= recipe.getCost() ? Color.WHITE : Color.RED, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);
            TextureRegion t = DrawableData.findTextureRegion("icons/icon-coin");
            float sizeX = 8 * scale;
            float sizeY = 8 * scale;
            // The coin is 8 * scale high and sits 5 * scale below the top, which centres it in the
            // 18-high button: (18 - 8) / 2 = 5.
            RenderUtils.blit(t, posX, cornerY + (5 * scale), sizeX, sizeY, 0, false);
        }
    }

    /**
     * A plain labelled button drawn with the shared normal textures. GameButton does the drawing
     * and the hit test.
     */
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
