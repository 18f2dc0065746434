/*
 * Shows the player's known crafting recipes three to a page, each with its icon, name, type,
 * ingredient counts, craft time and coin cost, along with the player's gold and premium currency.
 * The constructor builds one RecipePack per known RecipeList and sorts them. It registers every
 * craft button, the swap button and the two arrows with the inherited handler, then picks a
 * starting page. tick() sets which arrows and craft buttons show and where they sit, while
 * renderUI() draws the page that the static currentIndex points at. Confirming a recipe in its
 * popup starts crafting and switches to CraftingStatusUnifiedWindow.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.CraftingCore;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.crafting.Recipe;
import com.solnotix.wizardsquest.engine.player.crafting.RecipeList;
import com.solnotix.wizardsquest.gui.popup.RecipePopup;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.gui.support.UnifiedWindowRenderer;
import com.solnotix.wizardsquest.util.DateFormatter;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class CraftingRecipesUnifiedWindow extends com.solnotix.wizardsquest.gui.UnifiedWindow.Fragment{

    /**
     * Craft button textures are 48x14, the same size CraftButton passes to GameButton.
     */
    private static ManagedRegion textureButtonCraftUp = new ManagedRegion("buttons/buttons-rectangle", 59, 70, 48, 14);
    private static ManagedRegion textureButtonCraftDown = new ManagedRegion("buttons/buttons-rectangle", 59, 85, 48, 14);

    /**
     * Arrow textures are 16x32, matching the sizes RightButton and LeftButton pass to GameButton.
     */
    private static ManagedRegion textureButtonRightUp = new ManagedRegion("buttons/buttons-arrows", 0, 0, 16, 32);
    private static ManagedRegion textureButtonRightDown = new ManagedRegion("buttons/buttons-arrows", 17, 0, 16, 32);
    private static ManagedRegion textureButtonLeftUp = new ManagedRegion("buttons/buttons-arrows", 0, 33, 16, 32);
    private static ManagedRegion textureButtonLeftDown = new ManagedRegion("buttons/buttons-arrows", 17, 33, 16, 32);
    private static ManagedRegion textureCoinsWell = new ManagedRegion("gui/gui-unified-crafting", 0, 34, 54, 12);
    private static ManagedRegion textureRecipesWell = new ManagedRegion("gui/gui-unified-crafting", 0, 47, 166, 69);
    /**
     * Kept in Recipe.compareTo order, so recipe i is drawn on the page starting at (i / 3) * 3, in
     * column i % 3.
     */
    private List<RecipePack> recipes;
    private RightButton rightButton;
    private LeftButton leftButton;
    private InputHandler inputHandler = new InputHandler();

    private CraftingCore craftingCore;
    /**
     * Index of the first recipe on the shown page, kept a multiple of 3. It is static, so every
     * instance shares it and a rebuilt window reopens on the same page. -1 means no page has been
     * chosen yet.
     */
    private static int currentIndex = -1;

    public CraftingRecipesUnifiedWindow(UnifiedWindow parent, final Player player, Engine.Controls engineControls) {
        super(parent, player, engineControls);
        craftingCore = player.getCrafting();
        Set<RecipeList> recipesToDisplay = craftingCore.getKnownRecipes();
        recipes = new ArrayList<>();
        for(RecipeList recipeList : recipesToDisplay) {
            // Each known RecipeList contributes one recipe, taken from getNewRecipe().
            recipes.add(new RecipePack(player, recipeList.getNewRecipe()));
        }

        // Sorting happens before the buttons are added, so handler order follows display order.
        Collections.sort(recipes, new Comparator<RecipePack>() {
            @Override
            public int compare(RecipePack o1, RecipePack o2) {
                return o1.recipe.compareTo(o2.recipe);
            }
        });

        for(RecipePack recipePack : recipes) {
            handler.buttons.add(recipePack.craftButton);
        }

        // Swap button at (32, 1) replaces this fragment with the crafting status view.
        handler.buttons.add(new com.solnotix.wizardsquest.gui.UnifiedWindow.SwapButton(this, 32, 1, new Button.ButtonCallback() {
            @Override
            public void onClick() {
                parent.setFragment(new CraftingStatusUnifiedWindow(parent, player, engineControls));
            }
        }));

        // There is no upper bound here. tick() hides this arrow once currentIndex reaches the last
        // page start.
        rightButton = new RightButton(this, 205, 59, "", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                currentIndex += 3;
            }
        });
        handler.buttons.add(rightButton);

        leftButton = new LeftButton(this, 9, 59, "", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                // Stepping back only when the result is still non-negative keeps currentIndex at 0
                // or above.
                if((currentIndex - 3) >= 0) {
                    currentIndex -= 3;
                }
            }
        });
        handler.buttons.add(leftButton);

        // This only runs while currentIndex is still -1, and nothing shown sets it back, so only
        // the first window computes a start page.
        if(currentIndex < 0) {
            currentIndex = 0;
            // hack way to start on correct page
            for(RecipeList recipeList : recipesToDisplay) {
                // Counts the known lists below the player's research tier, then rounds down to a
                // page start. With 7 such lists, the index becomes (7 / 3) * 3 = 6, the third
                // page.
                if(recipeList.getRecipeTier() < craftingCore.getResearchTier()) {
                    currentIndex++;
                }
            }
            currentIndex = (currentIndex / 3) * 3;

            // Falls back to the first page when the count runs past the list. For example, 6
            // recipes all below tier give 6 >= 6, and an empty list gives 0 >= 0.
            if(currentIndex >= recipes.size() || currentIndex < 0) {
                currentIndex = 0;
            }
        }
    }

    @Override
    public void setInputHandler() {
        // Inserting at index 0 lets this handler see touches before the multiplexer's other
        // processors.
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
    }

    @Override
    public void resize(int newScale, int heightOffset) {
        super.resize(newScale, heightOffset);
    }

    @Override
    public void tick() {
        if(visible) {
            // The left arrow is hidden on the first page.
            if (currentIndex == 0) {
                leftButton.hidden = true;
            } else {
                leftButton.hidden = false;
            }

            // The last page start is ((size - 1) / 3) * 3. With 7 recipes that is 6. With an empty
            // list, Java's truncating division gives (-1 / 3) * 3 = 0, so both arrows hide.
            if (currentIndex == ((recipes.size() - 1) / 3) * 3) {
                rightButton.hidden = true;
            } else {
                rightButton.hidden = false;
            }

            for (int i = 0; i < recipes.size(); i++) {
                // All craft buttons hide while crafting runs. Otherwise only indexes in
                // [currentIndex, currentIndex + 3) show.
                recipes.get(i).craftButton.visible = craftingCore.isCrafting() ? false : (currentIndex <= i && currentIndex + 3 > i ? true : false);
                if (recipes.get(i).craftButton.visible) {
                    int iterator = i - currentIndex;
                    int length = 55;
                    // Columns are 55 units wide from x = 33, and the button sits 3 units in, so
                    // column 1 gives 33 + 55 + 3 = 91. These are window units that
                    // CraftButton.render scales.
                    int shift = 33 + length * iterator + 3;
                    recipes.get(i).craftButton.posx = shift;
                    recipes.get(i).craftButton.posy = 97;
                }
            }

        }
    }

    @Override
    public void renderUI() {
        if(visible) {
            // These two icons are handed to renderWindow for the window header.
            TextureRegion[] headerIcons = {
                    DrawableData.findTextureRegion("gui/gui-icon-recipes"),
                    DrawableData.findTextureRegion("gui/gui-button-crafting")
            };
            UnifiedWindowRenderer.renderWindow(getWindowTopLeftX(), getWindowTopLeftY(), 2, 0, sizeScale, headerIcons);
            // This well at (32, 44) is 166 units wide and backs the three 55-unit recipe columns.
            RenderUtils.blit(textureRecipesWell, posX(32), posY(44), scale(166), scale(69), 0, false);

            // There are two currency wells: coin on the left at x 57, premium currency on the
            // right at x 120. Each has its icon inset 2 units.
            RenderUtils.blit(textureCoinsWell, posX(57), posY(28), scale(54), scale(12), 0, false);
            RenderUtils.blit(textureCoinsWell, posX(120), posY(28), scale(54), scale(12), 0, false);
            RenderUtils.blit(DrawableData.findTextureRegion("icons/icon-coin"), posX(59), posY(30), scale(8), scale(8), 0, false);
            RenderUtils.blit(DrawableData.findTextureRegion("icons/icon-premium-currency"), posX(122), posY(30), scale(8), scale(8), 0, false);
            setBigFontScale();
            RenderUtils.blitText(Integer.toString(player.getStatsPack().getGold()), posX(109), posY(34), RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.MIDDLE);
            RenderUtils.blitText(Integer.toString(player.getStatsPack().getPremiumCurrency()), posX(172), posY(34), RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.MIDDLE);

            // On a partial last page, indexes past the end are skipped, leaving empty columns.
            for (int i = currentIndex; i < currentIndex + 3; i++) {
                if(i >= recipes.size()) {
                    continue;
                }
                int iterator = i - currentIndex;
                int length = 55;
                int shift = 33 + length * iterator;
                Recipe recipe = recipes.get(i).recipe;
                // The recipe icon goes 1 unit inside the column. RecipePack.render draws it 16
                // units square.
                recipes.get(i).render(posX(shift + 1), posY(46));
                setFontScale();
                int recipeCount = recipe.getRewardCount();
                // The reward multiplier shows only for counts above one, as a black copy offset 1
                // pixel under a white one.
                if(recipeCount > 1) {
                    String toRender = recipeCount + "x";
                    RenderUtils.blitText(toRender, posX(shift + 17) + 1, posY(62) + 1, Color.BLACK, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
                    RenderUtils.blitText(recipeCount + "x", posX(shift + 17), posY(62), Color.WHITE, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
                }

                DrawableData.setFontColor(recipe.getNameColor());
                // The name wraps at 31 units. GL lays out the same text with the same width so its
                // wrapped height can be measured.
                DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, recipe.getName(), posX(shift + 19), posY(48), scale(31), 8, true);
                RenderUtils.GL.setText(DrawableData.getCurrentFont(), recipe.getName(), Color.WHITE, scale(31), 8, true);
                float textHeight = RenderUtils.GL.height;

                // The type line is drawn only when the wrapped name ends above y 56, so a name
                // that wraps further hides it.
                if(posY(48) + textHeight < posY(56)) {
                    RenderUtils.blitText(recipe.getType(), posX(shift + 19), posY(60), Color.GRAY, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.TOP);
                }

                // The row is n icons of 8 units plus n - 1 one-unit gaps, centred on column x +
                // 27. With 3 resources at scale 2 that is 48 + 4 = 52 pixels. Each icon then steps
                // 9 units (8 + 1 gap).
                int totalResSize = scale(recipe.getResources().length * 8) + scale(recipe.getResources().length - 1);
                for(int j = 0; j < recipe.getResources().length; j++) {
                    int posRX = posX(shift + 27) - totalResSize / 2 + scale(j * 9);
                    int posRY = posY(79);
                    // A missing texture is only logged, and the blit below still runs with it.
                    if(recipe.getResources()[j].getTexture() == null) {
                        System.err.println("Missing texture for: " + recipe.getResources()[j].getName());
                    }
                    RenderUtils.blit(recipe.getResources()[j].getTexture(), posRX, posRY, scale(8), scale(8), 0, false);
                    int recipeCountRR = recipe.getResources()[j].getCount();
                    RenderUtils.blitText("" + recipeCountRR, posRX + scale(8) + 1, posRY + scale(8) + 1, Color.BLACK, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
                    // The count is green when the inventory has that resource and red otherwise,
                    // drawn over a black shadow offset 1 pixel.
                    RenderUtils.blitText("" + recipeCountRR, posRX + scale(8), posRY + scale(8), player.getInventory().has(recipe.getResources()[j]) ? Color.GREEN : Color.RED, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
                }

                setFontScale();
                RenderUtils.blitText("Time: " + DateFormatter.formatDate(recipe.getCraftMillisTime()), posX(shift + 27), posY(92), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);

                // When the craft button is hidden, which on the current page happens while
                // crafting, the cost is drawn directly. It is white if gold covers it and red
                // otherwise.
                if(!recipes.get(i).craftButton.visible) {
                    int recipeCountLR = recipes.get(i).recipe.getCost();
                    RenderUtils.GL.setText(DrawableData.getCurrentFont(), "" + recipeCountLR);
                    // Text width plus an 8-unit coin icon gives the pair's total width. Half of it
                    // is subtracted to centre the pair.
                    int totalResSizeLR = (int) (RenderUtils.GL.width + sizeScale * 8);
                    RenderUtils.blitText("" + recipeCountLR, posX(shift + 8 + 27) - totalResSizeLR / 2, posY(104), player.getStatsPack().getGold() >= recipe.getCost() ? Color.WHITE : Color.RED, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);
                    RenderUtils.blit(DrawableData.findTextureRegion("icons/icon-coin"), posX(shift + 24) - totalResSizeLR / 2, posY(100), 8 * sizeScale, 8 * sizeScale, 0, false);
                }
            }

            // Buttons are drawn last, on top of the page contents.
            handler.render();
        }
    }

    @Override
    public void dispose() {
        // Removes the processor that setInputHandler added.
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
    }

    /**
     * Pairs a recipe with its craft button. The button sits at 0,0 until tick() positions it.
     */
    private class RecipePack {
        public Recipe recipe;
        public CraftButton craftButton;

        public RecipePack(final Player player, final Recipe recipe) {
            this.recipe = recipe;
            craftButton = new CraftButton(CraftingRecipesUnifiedWindow.this, 0, 0, player, recipe, new Button.ButtonCallback()  {
                @Override
                public void onClick() {

                    // The popup's startCrafting callback starts the recipe, then swaps this
                    // fragment for the status view.
                    parent.setPopup(new RecipePopup(recipe, getSizeScale(), player, engineControls, new RecipePopup.Callback() {
                        @Override
                        public void startCrafting() {
                            craftingCore.startCraftingRecipe(recipe, player);
                            parent.setFragment(new CraftingStatusUnifiedWindow(parent, player, engineControls));
                        }
                    }));
                }
            });
        }

        public void render(int x, int y) {
            // The icon is two 8-unit tiles, 16 units square, scaled by sizeScale.
            int sz = 2 * 8 * sizeScale;
            RenderUtils.blit(recipe.getIcon(), x, y, sz, sz, 0, false);

        }

    }

    /**
     * The button label is the recipe cost. Its own visible flag, set by tick(), controls both
     * drawing and hit testing, separately from the base class's hidden.
     */
    private static class CraftButton extends GameButton {

        public boolean visible = true;
        public Player player;
        public Recipe recipe;

        public CraftButton(UIWindow parent, int posx, int posy, Player player, Recipe recipe, final ButtonCallback buttonCallback) {
            super(parent, posx, posy, 48, 14, "" + recipe.getCost(), buttonCallback);
            this.player = player;
            this.recipe = recipe;
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureButtonCraftUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureButtonCraftDown;
        }

        @Override
        public boolean hits(float x, float y) {
            // Buttons that are off the page or hidden while crafting cannot be hit.
            return visible && super.hits(x, y);
        }

        @Override
        public void render() {
            if(visible) {
                int currentSizeScale = parent.getSizeScale();
                int currentSizeX = originalSizeX * currentSizeScale;
                int currentSizeY = originalSizeY * currentSizeScale;
                int currentPosX = parent.getWindowTopLeftX() + posx * currentSizeScale;
                int currentPosY = parent.getWindowTopLeftY() + posy * currentSizeScale;
                // The pressed texture is shown while clicked or disabled.
                if (clicked || disabled) {
                    RenderUtils.blit(getButtonManagedRegionDown(), currentPosX, currentPosY, currentSizeX, currentSizeY, 0, false);
                } else {
                    RenderUtils.blit(getButtonManagedRegionUp(), currentPosX, currentPosY, currentSizeX, currentSizeY, 0, false);
                }
                parent.setFontScale();
                RenderUtils.GL.setText(DrawableData.getCurrentFont(), text);
                float textWidth = RenderUtils.GL.width;
                int coinWidth = 8 * currentSizeScale;

                // The coin and cost text are centred together. At scale 2 the button is 96 pixels
                // wide, so a 20-pixel text plus a 16-pixel coin gives 36, and the coin starts at
                // 48 - 18 = 30 pixels in.
                int textBeginningWithIcon = (int) (textWidth + coinWidth);

                int beginning = currentPosX + currentSizeX / 2 - textBeginningWithIcon / 2;
                // The cost is white when the player's gold covers it and red otherwise. It is
                // drawn just right of the coin.
                RenderUtils.blitText(text, beginning + coinWidth, currentPosY + currentSizeY / 2
                    , player.getStatsPack().getGold() >= recipe.getCost() ? Color.WHITE : Color.RED
                        , RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);

                // The coin is inset 3 units vertically, centring its 8-unit height in the 14-unit
                // button (3 + 8 + 3).
                RenderUtils.blit(DrawableData.findTextureRegion("icons/icon-coin"),
                        beginning,
                        currentPosY + currentSizeScale * 3,
                        8 * currentSizeScale, 8 * currentSizeScale, 0, false);
            }
        }


    }

    /**
     * While the window is visible, touch down and up go to the button handler and are consumed.
     * Drags are swallowed without forwarding. When hidden, all touches pass to later processors.
     */
    private class InputHandler extends InputAdapter {
        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            if (visible) {
                handler.touchDown(screenX, screenY, pointer, button);
                return true;
            }
            return false;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            if (visible) {
                handler.touchUp(screenX, screenY, pointer, button);
                return true;
            }
            return false;
        }

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            // Returning true while visible stops drags from reaching processors added after this
            // one.
            if (visible) {
                return true;
            }
            return false;
        }
    }

    /**
     * The right and left arrows differ only in their textures. Both are 16x32 buttons with empty
     * text.
     */
    private static class RightButton extends GameButton {

        public RightButton(UIWindow parent, int posx, int posy, String text, final ButtonCallback buttonCallback) {
            super(parent, posx, posy, 16, 32, text, buttonCallback);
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

    private static class LeftButton extends GameButton {

        public LeftButton(UIWindow parent, int posx, int posy, String text, final ButtonCallback buttonCallback) {
            super(parent, posx, posy, 16, 32, text, buttonCallback);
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

}
