/*
 * Drives the crafting screen: a paged list of known recipes, three per page, and the view of the
 * one recipe being crafted, with its progress, redeem, cancel and instant-finish actions. The
 * constructor rebuilds known recipes, the running craft and the research tier from saved
 * PersistenceData, or seeds starter recipes when there is none. The recipes and craftButtons lists
 * are kept parallel and sorted the same way, so index j in one matches index j in the other. Time
 * is measured against craftingStartTime, so tick, renderCrafting, redeem and cancel all derive
 * progress from the wall clock. getPersistentData writes the state back in the shape the
 * constructor reads.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.PickableItem;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.StatsPack;
import com.solnotix.wizardsquest.engine.player.crafting.Recipe;
import com.solnotix.wizardsquest.engine.player.crafting.RecipeList;
import com.solnotix.wizardsquest.engine.player.crafting.RecipeType;
import com.solnotix.wizardsquest.engine.player.crafting.ResearchRecipe;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.gui.popup.RecipeStandardPopup;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.gui.support.CraftingProgressBar;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.util.DateFormatter;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class CraftWindow extends EngineUIWindow implements Disposable {

    /**
     * Button textures are static regions of the shared craft GUI sheet, so every instance and
     * every nested button class draws from the same regions.
     */
    private static ManagedRegion textureButtonUp = new ManagedRegion("gui/gui-craft-main", 197, 1, 42, 14);
    private static ManagedRegion textureButtonDown = new ManagedRegion("gui/gui-craft-main", 197, 16, 42, 14);

    private static ManagedRegion textureButtonCraftUp = new ManagedRegion("gui/gui-craft-main", 197, 31, 48, 14);
    private static ManagedRegion textureButtonCraftDown = new ManagedRegion("gui/gui-craft-main", 197, 46, 48, 14);

    private static ManagedRegion textureButtonNoWaitUp = new ManagedRegion("gui/gui-craft-main", 79, 82, 58, 18);
    private static ManagedRegion textureButtonNoWaitDown = new ManagedRegion("gui/gui-craft-main", 79, 101, 58, 18);

    private static ManagedRegion textureButtonLeftUp = new ManagedRegion("gui/gui-craft-main", 246, 1, 16, 32);
    private static ManagedRegion textureButtonLeftDown = new ManagedRegion("gui/gui-craft-main", 263, 1, 16, 32);
    private static ManagedRegion textureButtonRightUp = new ManagedRegion("gui/gui-craft-main", 246, 34, 16, 32);
    private static ManagedRegion textureButtonRightDown = new ManagedRegion("gui/gui-craft-main", 263, 34, 16, 32);

    private static ManagedRegion textureButtonCancelUp = new ManagedRegion("gui/gui-craft-main", 280, 46, 16, 16);
    private static ManagedRegion textureButtonCancelDown = new ManagedRegion("gui/gui-craft-main", 297, 46, 16, 16);

    /**
     * Background for the recipe list view; textureEmptyWindow below is the background for the
     * active-craft view.
     */
    private ManagedRegion textureCraftWindow = new ManagedRegion("gui/gui-craft-main", 0, 0, 196, 81);
    private ManagedRegion textureEmptyWindow = new ManagedRegion("gui/gui-empty-window", 0, 0, 196, 81);

    private CraftingProgressBar progressBar;

    private StatsPack statsPack;
    /**
     * Sorted list of offered recipes; must stay index-aligned with craftButtons because renderList
     * and removeRecipe address both with the same index.
     */
    private ArrayList<Recipe> recipes;
    private ArrayList<CraftButton> craftButtons;
    /**
     * Enum keys of every recipe added so far, used by addRecipe to reject duplicates and by the
     * constructor to find the starting page.
     */
    private Set<RecipeList> knownRecipes;
    /**
     * Index of the first recipe on the visible page; it is always kept a multiple of 3 and changes
     * by 3 per arrow click.
     */
    private int currentIndex = 0;

    /**
     * Non-null while a craft is running or waiting to be redeemed; this choice switches rendering
     * and input between the list and the craft view.
     */
    private Recipe craftingRecipe;
    private long craftingStartTime;
    /**
     * Premium currency paid for an instant finish; cancel refunds it only when the craft was
     * already complete.
     */
    private int craftingCurrencySpent;

    private LeftRightButton leftButton;
    private LeftRightButton rightButton;

    private RedeemButton redeemButton;
    private MenuButton resumeButton;
    private NoWaitButton noWaitButton;
    private CancelButton cancelButton;

    private InputHandler inputHandler;
    private ButtonHandler listHandler = new ButtonHandler();
    private ButtonHandler craftingHandler = new ButtonHandler();

    /**
     * Set on every visibility change so the next craft render stops the progress bar's
     * interpolation and shows the real value at once.
     */
    private boolean renderAfterVisibilityChange = true;
    /**
     * Read by highlight(); raised when a recipe is added or a craft finishes, and cleared whenever
     * the window is visible.
     */
    private boolean highlightCrafting = false;

    private EngineUIWindow popup;

    /**
     * Guards the finished-craft highlight so it is raised only once per craft rather than on every
     * tick after completion.
     */
    private boolean onCraftFinishedCalled = false;
    /**
     * Current research tier; the next research recipe offered is the one whose tier is exactly one
     * higher.
     */
    private int craftingTier = 0;

    /**
     * The order matters: recipes are loaded before addNextResearchRecipe and before the starting
     * page is computed, because both read knownRecipes and craftingTier.
     */
    public CraftWindow(Player player, Engine.Controls engineControls, PersistenceData data) {
        super(player, engineControls, 196, 81);

        progressBar = new CraftingProgressBar(this, 0, 5);

        inputHandler = new InputHandler();
        // Registers the input processor at once; dispose must later remove it or it keeps
        // receiving input.
        setInputHandler();

        statsPack = player.getStatsPack();
        recipes = new ArrayList<>();
        craftButtons = new ArrayList<>();

        knownRecipes = new HashSet<>();
        if (data != null) {

            // Maps saved enum names back to RecipeList constants, so names that no longer exist
            // are skipped instead of throwing from valueOf.
            RecipeList[] values = RecipeList.values();
            HashMap<String, RecipeList> map = new HashMap<>();
            for (RecipeList r : values) {
                map.put(r.name(), r);
            }

            if (data.knownRecipes != null) {
                // A TreeSet drops duplicate saved names and gives a stable sorted order before the
                // recipes are created.
                Set<String> uniqueRecipes = new TreeSet<>();
                for (String s : data.knownRecipes) {
                    uniqueRecipes.add(s);
                }

                for (String s : uniqueRecipes) {
                    if(map.containsKey(s)) {
                        addRecipe(map.get(s).getNewRecipe());
                    }
                }
            }

            if (data.currentlyCraftedRecipe != null && map.containsKey(data.currentlyCraftedRecipe)) {
                craftingRecipe = map.get(data.currentlyCraftedRecipe).getNewRecipe();
                craftingStartTime = data.craftingStartTime;
                craftingCurrencySpent = data.craftingCurrencySpent;
            }

            // A negative tier means none was saved (PersistenceData defaults to -1), so
            // craftingTier then stays 0.
            if (data.craftingTier >= 0) {
                this.craftingTier = data.craftingTier;
            }

        } else {
            // No saved data, which is a fresh game: start with a fixed set of four basic recipes.
            addRecipe(RecipeList.ITEM_HEALTH_POTION.getNewRecipe());
            addRecipe(RecipeList.ITEM_MANA_POTION.getNewRecipe());
            addRecipe(RecipeList.ENCHANT_WEAPON_ATTACK_2.getNewRecipe());
            addRecipe(RecipeList.ITEM_COOKED_PORK_AND_CHIPS.getNewRecipe());
        }

        // Offers the research recipe one tier above the current tier, if the enum has one.
        addNextResearchRecipe();
        // A craft restored from saves that already finished on the wall clock is highlighted right
        // away.
        highlightCrafting = isCrafting() && getCraftTimeLeft() <= 0;

        //Crafting list
        listHandler.buttons.add(new MenuButton(this, 25, 61, "Resume game", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                player.hideUI();
            }
        }));
        // Arrow buttons page by exactly 3; tick hides the left arrow on the first page and the
        // right arrow on the last, so currentIndex cannot leave the valid page range through them.
        leftButton = new LeftRightButton(this, 4, 16, "", true, new Button.ButtonCallback() {
            @Override
            public void onClick() {
                currentIndex -= 3;
            }
        });
        listHandler.buttons.add(leftButton);

        rightButton = new LeftRightButton(this, 176, 16, "", false, new Button.ButtonCallback() {
            @Override
            public void onClick() {
                currentIndex += 3;
            }
        });
        listHandler.buttons.add(rightButton);

        //Crafting window
        redeemButton = new RedeemButton(this, 35, 61, "Redeem item", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                redeem();
            }
        });
        craftingHandler.buttons.add(redeemButton);

        resumeButton = new MenuButton(this, 0, 61, "Resume game", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                player.hideUI();
            }
        });
        craftingHandler.buttons.add(resumeButton);

        // The instant-finish button exists only on platforms that allow in-app purchases;
        // elsewhere noWaitButton stays null, which is why later code null-checks it.
        if (PlatformSpecificControlsHandler.getClient().allowInAppPurchases()) {
            noWaitButton = new NoWaitButton(this, 66, 23, "I don't want to wait", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    // Opening the purchase window only assigns popup; renderUI then draws it on
                    // top and tick disposes it once the craft completes.
                    popup = new InstantCraftWindow(player, engineControls, CraftWindow.this);
                }
            });
            craftingHandler.buttons.add(noWaitButton);
        }

        cancelButton = new CancelButton(this, 140, 5, "", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                cancel();
            }
        });
        craftingHandler.buttons.add(cancelButton);

        // Opens on the page that holds the first recipe not below the current tier. For example,
        // with 4 known recipes below the tier, 4+1=5 rounds down to 3, the second page. The final
        // check falls back to page 0 if the result is past the end of the list.
        for (RecipeList r : knownRecipes) {
            if (r.getRecipeTier() < craftingTier) {
                currentIndex++;
            }
        }

        currentIndex++;
        currentIndex = (currentIndex / 3) * 3;

        if (currentIndex >= recipes.size() || currentIndex < 0) {
            currentIndex = 0;
        }
    }

    /**
     * Inserts at position 0 of the multiplexer so this window sees touch and key events before any
     * other processor.
     */
    public void setInputHandler() {
        engineControls.getInputMultiplexer().addProcessor(0, this.inputHandler);
    }

    @Override
    public void setVisibility(boolean visibility) {
        super.setVisibility(visibility);

        // Hiding the window clears pressed-button state in both handlers so no button stays stuck
        // down; showing it clears the highlight because the player is now looking at the window.
        if (!visibility) {
            listHandler.clearMouse();
            craftingHandler.clearMouse();
        } else {
            highlightCrafting = false;
        }

        if (popup != null && !visibility) {
            popup.setVisibility(visibility);
        }

        renderAfterVisibilityChange = true;
    }

    /**
     * Updates arrow visibility each frame from the current page, then checks whether the running
     * craft has finished.
     */
    @Override
    public void tick() {
        if (visible) {
            if (currentIndex == 0) {
                leftButton.visible = false;
            } else {
                leftButton.visible = true;
            }

            // The last page starts at ((size - 1) / 3) * 3; with 7 recipes that is 6. With an
            // empty list Java integer division gives 0, so both arrows are hidden.
            if (currentIndex == ((recipes.size() - 1) / 3) * 3) {
                rightButton.visible = false;
            } else {
                rightButton.visible = true;
            }

            highlightCrafting = false;
        }

        // Once time runs out, any open popup (such as the instant-finish window) is disposed,
        // since there is nothing left to speed up.
        if (craftingRecipe != null && getCraftTimeLeft() <= 0) {
            if (popup != null) {
                popup.dispose();
                popup = null;
            }
            // The highlight is raised only on the first tick after completion; later ticks only
            // keep onCraftFinishedCalled true.
            if (!onCraftFinishedCalled) {
                highlightCrafting = true;
            }
            onCraftFinishedCalled = true;

        }
    }

    /**
     * Draws the gold total and the current page of up to three recipe cards, each 51 units apart,
     * and positions the matching CraftButton under each card.
     */
    private void renderList() {

        RenderUtils.blit(textureCraftWindow, getWindowTopLeftX(), getWindowTopLeftY(), windowSizeX * sizeScale, windowSizeY * sizeScale, 0, false);

        RenderUtils.blit(DrawableData.findTextureRegion("icons/icon-coin"), getWindowTopLeftX() + 73 * sizeScale, getWindowTopLeftY() + 64 * sizeScale, 8 * sizeScale, 8 * sizeScale, 0, false);

        setBigFontScale();
        RenderUtils.blitText(Integer.toString(statsPack.getGold()), getWindowTopLeftX() + 123 * sizeScale, getWindowTopLeftY() + 68 * sizeScale, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.MIDDLE);

        // Every craft button is hidden first and only the current page's buttons are made visible
        // again, so buttons from other pages ignore clicks.
        for (CraftButton b : craftButtons) {
            b.visible = false;
        }

        for (int j = currentIndex; j < currentIndex + 3; j++) {
            if (j < recipes.size()) {
                int topLeftX = getWindowTopLeftX() + 22 * sizeScale + (j - currentIndex) * 51 * sizeScale;
                int topLeftY = getWindowTopLeftY() + 5 * sizeScale;

                Recipe recipe = recipes.get(j);

                if (recipe.getIcon() == null) {
                    System.err.println("Missing texture for: " + recipe.getName());
                }
                RenderUtils.blit(recipe.getIcon(), topLeftX + 1 * sizeScale, topLeftY + 1 * sizeScale, 16 * sizeScale, 16 * sizeScale, 0, false);

                setFontScale();
                int count = recipe.getRewardCount();
                if (count > 1) {
                    // Each count label is drawn twice, black offset by one pixel and then colored
                    // on top, to give it a drop shadow.
                    RenderUtils.blitText(count + "x", topLeftX + 17 * sizeScale + 1, topLeftY + 17 * sizeScale + 1, Color.BLACK, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
                    RenderUtils.blitText(count + "x", topLeftX + 17 * sizeScale, topLeftY + 17 * sizeScale, Color.WHITE, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
                }

                DrawableData.setFontColor(recipe.getNameColor());
                DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, recipe.getName(), topLeftX + 18 * sizeScale, topLeftY + sizeScale, 31 * sizeScale, 8, true);

                // Measures the name wrapped to the same 31-unit width used for drawing; the type
                // label is drawn only if the wrapped name ends above the 13-unit mark, that is
                // when it did not wrap into the label's space.
                RenderUtils.GL.setText(DrawableData.getCurrentFont(), recipe.getName(), Color.WHITE, 31 * sizeScale, 8, true);

                if (topLeftY + sizeScale + RenderUtils.GL.height < topLeftY + 13 * sizeScale) {
                    RenderUtils.blitText(recipe.getType(), topLeftX + 18 * sizeScale, topLeftY + 17 * sizeScale, Color.GRAY, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.TOP);
                }

                craftButtons.get(j).visible = true;
                // Button positions are in unscaled window units, unlike the scaled screen
                // coordinates above, because the button scales them itself when drawing.
                craftButtons.get(j).posx = (j - currentIndex) * 51 + 22 + 1;
                craftButtons.get(j).posy = 24;

                // Centers the row of 8-unit resource icons with 1-unit gaps under the card's
                // midpoint at 25 units. For 3 resources the row is 3*8+2=26 units wide, so the
                // first icon starts 13 units left of center and each following one is 9 units
                // further right.
                int resourcesWidth = recipe.getResources().length * 8 * sizeScale + (recipe.getResources().length - 1) * sizeScale;
                for (int i = 0; i < recipe.getResources().length; i++) {
                    int x = topLeftX + 25 * sizeScale - resourcesWidth / 2 + i * 9 * sizeScale;
                    int y = topLeftY + 34 * sizeScale;

                    if (recipe.getResources()[i].getTexture() == null) {
                        System.err.println("Missing texture for: " + recipe.getResources()[i].getName());
                    }
                    RenderUtils.blit(recipe.getResources()[i].getTexture(), x, y, 8 * sizeScale, 8 * sizeScale, 0, false);
                    count = recipe.getResources()[i].getCount();
                    RenderUtils.blitText(count + "", x + 8 * sizeScale + 1, y + 8 * sizeScale + 1, Color.BLACK, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
                    // A resource count is green when the inventory already has enough of that item
                    // and red otherwise.
                    RenderUtils.blitText(count + "", x + 8 * sizeScale, y + 8 * sizeScale, player.getInventory().has(recipe.getResources()[i]) ? Color.GREEN : Color.RED, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
                }

                setFontScale();
                RenderUtils.blitText("Time: " + DateFormatter.formatDate(recipe.getCraftMillisTime()), topLeftX + 24 * sizeScale, topLeftY + 47 * sizeScale, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
            }
        }

        listHandler.render();

        // The list view has no progress bar, so the flag is just cleared here.
        renderAfterVisibilityChange = false;
    }

    /**
     * Draws the active craft: a centered title line, the progress bar, and a button layout that
     * depends on whether time remains and whether the reward can be redeemed.
     */
    private void renderCrafting() {

        RenderUtils.blit(textureEmptyWindow, getWindowTopLeftX(), getWindowTopLeftY(), windowSizeX * sizeScale, windowSizeY * sizeScale, 0, false);

        int topLeftX;
        int topLeftY;
        int sizeX;
        int sizeY;

        Recipe recipe = craftingRecipe;
        redeemButton.disabled = false;

        long timeElapsed = getCraftTimeElapsed();
        long timeLeft = getCraftTimeLeft();

        topLeftX = getWindowTopLeftX() - 3 * sizeScale;
        topLeftY = getWindowTopLeftY();
        sizeX = getWindowSizeX() * sizeScale;
        sizeY = getWindowSizeY() * sizeScale;

        // The title sits lower while crafting (43 units) and higher once done (30 units), leaving
        // room below for redeem messages.
        int textY = (timeLeft > 0 ? 43 : 30) * sizeScale;

        String craftingString;
        if (timeLeft > 0) {
            craftingString = "Crafting: ";
        } else {
            craftingString = "Crafted: ";
        }

        // Total title width is the name in the normal font plus 18 units for the icon plus the
        // prefix in the big font; the title starts at half that width left of the window center.
        float width;

        setFontScale();
        RenderUtils.GL.setText(DrawableData.getCurrentFont(), recipe.getName());
        width = RenderUtils.GL.width + 18 * sizeScale;

        setBigFontScale();
        RenderUtils.GL.setText(DrawableData.getCurrentFont(), craftingString);
        width += RenderUtils.GL.width;

        int titleX = sizeX / 2 + topLeftX - ((int) width) / 2;

        // blitText returns the drawn size, so adding its width moves titleX to just after the
        // prefix where the icon goes.
        titleX += RenderUtils.blitText(craftingString, titleX, topLeftY + 8 * sizeScale + textY, Color.WHITE, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE).width;

        RenderUtils.blit(recipe.getIcon(), titleX, topLeftY + textY, 16 * sizeScale, 16 * sizeScale, 0, false);

        setFontScale();
        int count = recipe.getRewardCount();
        if (count > 1) {
            RenderUtils.blitText(count + "x", titleX + 16 * sizeScale + 1, topLeftY + 16 * sizeScale + textY + 1, Color.BLACK, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
            RenderUtils.blitText(count + "x", titleX + 16 * sizeScale, topLeftY + 16 * sizeScale + textY, Color.WHITE, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
        }
        titleX += 18 * sizeScale;
        RenderUtils.blitText(recipe.getName(), titleX, topLeftY + 2 * sizeScale + textY, recipe.getNameColor(), RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
        RenderUtils.blitText(recipe.getType(), titleX, topLeftY + 14 * sizeScale + textY, Color.GRAY, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.TOP);

        if (timeLeft > 0) {

            // Completion is elapsed time over total craft time. For example, 30000 ms elapsed of
            // 120000 ms gives 0.25.
            progressBar.setCompletion((float) timeElapsed / recipe.getCraftMillisTime());
            progressBar.setText("Time left: " + DateFormatter.formatDate(timeLeft, false));
            progressBar.posX = 34;

            cancelButton.visible = true;
            if (noWaitButton != null) {
                noWaitButton.visible = true;
            }
            redeemButton.visible = false;
            resumeButton.posx = 74;

            // Tells the player whether the running craft matches what is saved, and so whether it
            // survives quitting.
            boolean persisted = isPersisted();
            setSmallFontScale();
            RenderUtils.blitText(persisted ? "crafting will continue" : "crafting is not saved", topLeftX + 36 * sizeScale, topLeftY + 73 * sizeScale, Color.WHITE, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.TOP);
            RenderUtils.blitText(persisted ? "you can quit the game" : "complete level to save", topLeftX + 36 * sizeScale, topLeftY + 76 * sizeScale, Color.WHITE, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.TOP);
        } else {

            if (noWaitButton != null) {
                noWaitButton.visible = false;
            }
            redeemButton.visible = true;

            progressBar.setCompletion(1);
            progressBar.setText("Completed!");

            // A redeem error blocks redemption: the redeem button is disabled and cancel stays
            // available so the player can still recover the resources.
            String error = craftingRecipe.getRedeemError(this.player);
            if (error != null) {

                RenderUtils.blitText(error, topLeftX + 59 * sizeScale, topLeftY + 56 * sizeScale, Color.RED, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
                redeemButton.disabled = true;
                cancelButton.visible = true;
                progressBar.posX = 34;
            } else {
                String info = craftingRecipe.getRedeemInfo(this.player);
                if (info != null) {
                    RenderUtils.blitText(info, topLeftX + 38 * sizeScale, topLeftY + 56 * sizeScale, Color.WHITE, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.TOP);
                }

                cancelButton.visible = false;
                progressBar.posX = 43;
            }

            resumeButton.posx = 113;
        }

        // First craft render after a visibility change: jump the bar straight to its real value
        // instead of animating from a stale one.
        if (renderAfterVisibilityChange) {
            renderAfterVisibilityChange = false;
            progressBar.stopCompletionInterpolation();
        }

        progressBar.render();

        craftingHandler.render();
    }

    @Override
    public void renderUI() {
        // Input routing in InputHandler uses the same craftingRecipe check, so what is drawn and
        // what receives touches always agree.
        if (visible) {

            if (craftingRecipe != null) {
                renderCrafting();
            } else {
                renderList();
            }

            if (popup != null) {
                popup.renderUI();
            }
        }
    }

    @Override
    public void resize(int sizeX, int sizeY) {
        super.resize(sizeX, sizeY);

        if (popup != null) {
            popup.resize(sizeX, sizeY);
        }
    }

    /**
     * Removes the input processor added in the constructor; without this the hidden window would
     * keep consuming input.
     */
    public void dispose() {
        engineControls.getInputMultiplexer().removeProcessor(this.inputHandler);

        if (popup != null) {
            popup.dispose();
        }
    }

    /**
     * Does nothing until the craft time has run out. The recipe's own redeem decides success; only
     * on success is the craft cleared and the player sent to the crafting view for research or to
     * the inventory for other recipes.
     */
    private void redeem() {
        if (getCraftTimeLeft() <= 0) {
            PersistentData.get().craftedItems++;
            PlatformSpecificControlsHandler.getClient().getLeaderboardsAchievementsBox().onCraftFinished(craftingRecipe, engineControls.getPlayer());
            GoogleAnalyticsHandler.getClient().trackEvent("Crafting", "Redeemed", craftingRecipe.getEnumKey().name(), craftingRecipe.getCraftMillisTime());
            // The platform client's craft tracking is cancelled here as it is in cancel, matching
            // the startCrafting call made when the craft began.
            PlatformSpecificControlsHandler.getClient().cancelCrafting();
            if (craftingRecipe.redeem(player)) {
                if (craftingRecipe instanceof ResearchRecipe) {
                    craftingRecipe = null;
                    player.showCrafting();
                } else {
                    craftingRecipe = null;
                    player.showInventory();
                }
            }
        }
    }

    /**
     * Refunds everything the craft took: resources back to the inventory, gold back to the stats
     * pack, and premium currency when an instant finish was already paid for.
     */
    private void cancel() {
        long timeLeft = getCraftTimeLeft();
        GoogleAnalyticsHandler.getClient().trackEvent("Crafting", "Cancelled", craftingRecipe.getEnumKey().name(), timeLeft);
        PlatformSpecificControlsHandler.getClient().cancelCrafting();
        boolean addedPickable = false;
        // Items that do not fit are dropped at the hero's position as pickable entities instead of
        // being lost.
        for (Item item : craftingRecipe.getResourcesFactory().getItems()) {
            if (player.getInventory().isFullFor(item)) {
                engineControls.addEntity(new PickableItem(player.getHero().getPosition().cpy(), item, engineControls));
                addedPickable = true;
            } else {
                player.getInventory().addItemToInventory(item);
            }
        }
        player.getStatsPack().changeGold(craftingRecipe.getCost());

        // Premium currency goes back only if the instant finish actually took effect (time left is
        // zero or less) and something was spent.
        if (timeLeft <= 0 && craftingCurrencySpent > 0) {
            player.getStatsPack().changePremiumCurrency(craftingCurrencySpent);
        }

        craftingRecipe = null;

        // If items were dropped on the ground the UI closes so the player can see and collect
        // them.
        if (addedPickable) {
            player.hideUI();
        }
    }

    public boolean isCrafting() {
        return craftingRecipe != null;
    }

    public Recipe getCraftingRecipe() {
        return craftingRecipe;
    }

    /**
     * Returns -1 when nothing is crafting; otherwise the wall-clock milliseconds since the start,
     * which keeps counting while the game is closed.
     */
    public long getCraftTimeElapsed() {
        return (craftingRecipe == null ? -1 : (System.currentTimeMillis() - craftingStartTime));
    }

    /**
     * Also -1 when idle, which callers treat the same as finished, so they check craftingRecipe as
     * well; a negative value while crafting means the craft is done.
     */
    public long getCraftTimeLeft() {
        return (craftingRecipe == null ? -1 : craftingRecipe.getCraftMillisTime() - getCraftTimeElapsed());
    }

    /**
     * Moves the start time back by twice the craft time so time left becomes negative. For a 60000
     * ms recipe started just now, elapsed becomes about 120000 and time left about -60000, so tick
     * and redeem see it as finished.
     */
    public void instantFinishCraft(int cost) {
        if (isCrafting()) {
            craftingStartTime -= craftingRecipe.getCraftMillisTime() * 2L;
            craftingCurrencySpent = cost;
        }
    }

    /**
     * Returns true only if the recipe's enum key was not known yet; a duplicate adds nothing but
     * still re-sorts both lists.
     */
    public boolean addRecipe(Recipe recipe) {
        boolean isNew = !knownRecipes.contains(recipe.getEnumKey());
        if (isNew) {
            recipes.add(recipe);
            knownRecipes.add(recipe.getEnumKey());

            // Each button captures its own recipe, and clicking it opens a popup whose
            // startCrafting callback begins that recipe.
            CraftButton cb = new CraftButton(this, 0, 0, player, recipe, new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    popup = new RecipeStandardPopup(player, engineControls, recipe, new RecipeStandardPopup.Callback() {
                        @Override
                        public void startCrafting() {
                            // A second start request while a craft is running is ignored, so
                            // resources and gold are never taken twice.
                            if (craftingRecipe == null) {
                                craftingRecipe = recipe;
                                craftingStartTime = System.currentTimeMillis();
                                craftingCurrencySpent = 0;
                                onCraftFinishedCalled = false;

                                for (Item item : craftingRecipe.getResources()) {
                                    player.getInventory().removeItem(item);
                                }
                                // Gold is taken as a negative change; cancel gives back the same
                                // cost.
                                player.getStatsPack().changeGold(-craftingRecipe.getCost());

                                GoogleAnalyticsHandler.getClient().trackEvent("Crafting", "Started", recipe.getEnumKey().name(), recipe.getCraftMillisTime());
                                PlatformSpecificControlsHandler.getClient().startCrafting(craftingRecipe);
                            }
                        }
                    });
                }
            });
            craftButtons.add(cb);
            listHandler.buttons.add(cb);

            highlightCrafting = true;
        }

        // Both lists are sorted after every add so they stay index-aligned; CraftButton ordering
        // delegates to the recipe ordering.
        Collections.sort(recipes);
        Collections.sort(craftButtons);
        return isNew;
    }

    /**
     * Matches by enum key, not identity, and removes the same index from both parallel lists; an
     * unknown recipe is ignored.
     */
    public void removeRecipe(Recipe recipe) {

        int index = -1;
        for (int i = 0; i < recipes.size(); i++) {
            if (recipes.get(i).getEnumKey().equals(recipe.getEnumKey())) {
                index = i;
                break;
            }
        }

        if (index != -1) {

            knownRecipes.remove(recipes.get(index).getEnumKey());
            recipes.remove(index);

            CraftButton b = craftButtons.get(index);
            craftButtons.remove(index);

            listHandler.buttons.remove(b);
        }
    }

    public void removeAllResearchRecipes() {

        // Research recipes are collected first and removed afterwards, because removeRecipe
        // changes the list being looped over.
        ArrayList<Recipe> forRemoval = new ArrayList<>();

        for (Recipe r : recipes) {
            if (r instanceof ResearchRecipe) {
                forRemoval.add(r);
            }
        }

        for (Recipe r : forRemoval) {
            removeRecipe(r);
        }
    }

    public void setResearchTier(int tier) {
        this.craftingTier = tier;
    }

    public int getResearchTier() {
        return this.craftingTier;
    }

    /**
     * Offers at most one research recipe: the first enum constant of type RESEARCH whose tier is
     * exactly craftingTier + 1.
     */
    public void addNextResearchRecipe() {
        RecipeList[] recipeList = RecipeList.values();
        for (RecipeList l : recipeList) {
            if (l.getType() == RecipeType.RESEARCH) {
                if (l.getRecipeTier() == craftingTier + 1) {
                    addRecipe(l.getNewRecipe());
                    break;
                }
            }
        }
    }

    /**
     * Read by other UI to flag the crafting window; tick and setVisibility reset it while the
     * window is shown.
     */
    public boolean highlight() {
        return highlightCrafting;
    }

    public boolean hasRecipe(RecipeList recipe) {
        return knownRecipes.contains(recipe);
    }

    /**
     * True when nothing is crafting, or when the saved craft has the same recipe name and the
     * exact same start time; an instant finish moves the start time, so the saved copy no longer
     * matches until it is saved again.
     */
    public boolean isPersisted() {
        if (craftingRecipe == null) {
            return true;
        } else {
            boolean result = false;
            PersistentData data = PersistentData.get();
            if (data.craftingData != null && data.craftingData.currentlyCraftedRecipe != null
                    && data.craftingData.currentlyCraftedRecipe.equals(getCraftingRecipe().getEnumKey().name())
                    && data.craftingData.craftingStartTime == craftingStartTime) {
                result = true;
            }
            return result;
        }
    }

    /**
     * Counts only non-research recipes, so research entries never raise the total.
     */
    public int getKnownRecipesSize() {
        int size = 0;

        for (RecipeList recipe : knownRecipes) {
            if (recipe.getType() != RecipeType.RESEARCH) {
                size++;
            }
        }

        return size;
    }

    /**
     * Serializable snapshot read by the constructor; recipe names are enum constant names, and a
     * craftingTier of -1 marks the tier as unset.
     */
    public static class PersistenceData {
        public long craftingStartTime;
        public String currentlyCraftedRecipe;
        public ArrayList<String> knownRecipes = new ArrayList<String>();

        public int craftingCurrencySpent = 0;
        public int craftingTier = -1;
    }

    /**
     * Saves only recipes whose enum key allows persisting; the running craft is written only if
     * one exists, so currentlyCraftedRecipe stays null when idle.
     */
    public PersistenceData getPersistentData() {
        PersistenceData out = new PersistenceData();

        for (Recipe recipe : recipes) {
            if (recipe.getEnumKey().doPersist()) {
                out.knownRecipes.add(recipe.getEnumKey().name());
            }
        }

        if (craftingRecipe != null) {
            out.currentlyCraftedRecipe = craftingRecipe.getEnumKey().name();
            out.craftingStartTime = craftingStartTime;
            out.craftingCurrencySpent = craftingCurrencySpent;
        }

        out.craftingTier = craftingTier;

        return out;
    }

    /**
     * Page arrow; the left flag selects which pair of textures is drawn.
     */
    private static class LeftRightButton extends GameButton {
        public boolean visible = true;
        private boolean left;

        public LeftRightButton(UIWindow parent, int posx, int posy, String text, boolean left, ButtonCallback callback) {
            super(parent, posx, posy, 16, 32, text, callback);
            this.left = left;
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return (left ? textureButtonLeftUp : textureButtonRightUp);
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return (left ? textureButtonLeftDown : textureButtonRightDown);
        }

        /**
         * Hidden buttons must not take hits, otherwise an invisible arrow could still change the
         * page.
         */
        @Override
        public boolean hits(float x, float y) {
            return visible && super.hits(x, y);
        }

        @Override
        public void render() {
            if (visible) {
                super.render();
            }
        }
    }

    /**
     * Recipe card button; its label is the recipe cost, and its order follows the recipe so it
     * sorts alongside recipes.
     */
    private static class CraftButton extends GameButton implements Comparable {
        public boolean visible = true;

        public Player player;
        public Recipe recipe;

        public CraftButton(UIWindow parent, int posx, int posy, Player player, Recipe recipe, ButtonCallback callback) {
            super(parent, posx, posy, 48, 14, "" + recipe.getCost(), callback);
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
            return visible && super.hits(x, y);
        }

        /**
         * Custom render: the coin icon sits left of the cost text and the whole pair is centered
         * on the button; the cost turns red when the player has less gold than the recipe needs.
         */
        @Override
        public void render() {
            if (visible) {
                int sizeX = originalSizeX * parent.getSizeScale();
                int sizeY = originalSizeY * parent.getSizeScale();

                int newX = parent.getWindowTopLeftX() + posx * parent.getSizeScale();
                int newY = parent.getWindowTopLeftY() + posy * parent.getSizeScale();

                // Disabled buttons are drawn with the pressed texture, the same as while clicked.
                if (clicked == false && disabled == false) {
                    RenderUtils.blit(getButtonManagedRegionUp(), newX, newY, sizeX, sizeY, 0, false);
                } else {
                    RenderUtils.blit(getButtonManagedRegionDown(), newX, newY, sizeX, sizeY, 0, false);
                }

                parent.setFontScale();
                RenderUtils.GL.setText(DrawableData.getCurrentFont(), text);
                int width = (int) (RenderUtils.GL.width + 10 * parent.getSizeScale());
                RenderUtils.blitText(text, newX + sizeX / 2 - width / 2 + 10 * parent.getSizeScale(), newY + sizeY / 2, (player.getStatsPack().getGold() >= recipe.getCost() ? Color.WHITE : Color.RED), RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);

                RenderUtils.blit(DrawableData.findTextureRegion("icons/icon-coin"), newX + sizeX / 2 - width / 2, newY + 3 * parent.getSizeScale(), 8 * parent.getSizeScale(), 8 * parent.getSizeScale(), 0, false);
            }
        }

        /**
         * Delegates to the recipe order; any object that is not a CraftButton compares as
         * smaller-than, returning -1.
         */
        @Override
        public int compareTo(Object o) {
            int result;
            if (o instanceof CraftButton) {
                CraftButton c = (CraftButton) o;
                result = this.recipe.compareTo(c.recipe);
            } else {
                result = -1;
            }

            return result;
        }
    }

    private static class MenuButton extends GameButton {
        public MenuButton(UIWindow parent, int posx, int posy, String text, ButtonCallback callback) {
            super(parent, posx, posy, 42, 14, text, callback);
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

    /**
     * The same pattern repeats in the buttons below: the visible flag gates both hits and render,
     * so renderCrafting can show or hide each one per frame.
     */
    private static class RedeemButton extends GameButton {
        public boolean visible = true;

        public RedeemButton(UIWindow parent, int posx, int posy, String text, ButtonCallback callback) {
            super(parent, posx, posy, 42, 14, text, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureButtonUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureButtonDown;
        }

        @Override
        public boolean hits(float x, float y) {
            return visible && super.hits(x, y);
        }

        @Override
        public void render() {
            if (visible) {
                super.render();
            }
        }
    }

    private static class NoWaitButton extends GameButton {
        public boolean visible = true;

        public NoWaitButton(UIWindow parent, int posx, int posy, String text, ButtonCallback callback) {
            super(parent, posx, posy, 58, 18, text, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureButtonNoWaitUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureButtonNoWaitDown;
        }

        @Override
        public boolean hits(float x, float y) {
            return visible && super.hits(x, y);
        }

        @Override
        public void render() {
            if (visible) {
                super.render();
            }
        }
    }

    private static class CancelButton extends GameButton {
        public boolean visible = true;

        public CancelButton(UIWindow parent, int posx, int posy, String text, ButtonCallback callback) {
            super(parent, posx, posy, 16, 16, text, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureButtonCancelUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureButtonCancelDown;
        }

        @Override
        public boolean hits(float x, float y) {
            return visible && super.hits(x, y);
        }

        @Override
        public void render() {
            if (visible) {
                super.render();
            }
        }
    }

    /**
     * Routes touches to whichever button set is currently shown, chosen by craftingRecipe, the
     * same check renderUI uses.
     */
    private class InputHandler extends InputAdapter {

        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            boolean handled;
            if (visible) {
                if (craftingRecipe != null) {
                    craftingHandler.touchDown(screenX, screenY, pointer, button);
                } else {
                    listHandler.touchDown(screenX, screenY, pointer, button);
                }
                // While visible, every touch counts as handled even if no button was hit, so
                // touches on the window never reach the processors behind it.
                handled = true;
            } else {
                handled = false;
            }

            return handled;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            boolean handled;
            if (visible) {
                if (craftingRecipe != null) {
                    craftingHandler.touchUp(screenX, screenY, pointer, button);
                } else {
                    listHandler.touchUp(screenX, screenY, pointer, button);
                }
                handled = true;
            } else {
                handled = false;
            }

            return handled;
        }

        @Override
        public boolean keyDown(int keycode) {
            boolean handled = false;
            if (visible) {
                // Escape or back only closes a visible popup; otherwise the key is left unhandled
                // for other processors.
                if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                    if (popup != null && popup.isVisible()) {
                        popup.setVisibility(false);
                        handled = true;
                    }

                }
            }

            return handled;
        }
    }

}
