/*
 * Shows a main-menu window with a game-completion progress bar, a contact message, a Back button
 * that returns to the main menu window and, on iOS only, a button that restores purchases.
 * Completion is completed goals divided by all goals. The total is counted once from the level
 * files and the recipe list, then cached in a static field. The completed count is rebuilt from
 * persistent data on every render call, so progress made elsewhere shows up without rebuilding the
 * window.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Align;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.engine.player.crafting.RecipeList;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.GameProgressBar;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.screens.MainMenuScreen;

public class BuyPremiumWindow extends MainMenuScreen.MenuWindow {

    private GameProgressBar progressBar;
    private MainMenuScreen.LargeMenuButton restoreButton;
    private MainMenuScreen.MediumMenuButton buyButton;

    private int allGoals;

    /**
     * Holds -1 until getAllGoals first runs, then keeps the cached total for the rest of the
     * process, shared by every window instance.
     */
    private static int ALL_GOALS = -1;

    public BuyPremiumWindow(MainMenuScreen owner, MainApplicationListener.Controls controls) {
        super(owner, controls);
        progressBar = new GameProgressBar(this, -8, 26, 1.5f);
        // Only iOS gets the restore button, so on other platforms Back is the only button this
        // constructor adds.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            restoreButton = new MainMenuScreen.LargeMenuButton(this, 0, Y3, "Restore purchase",
                    new Button.ButtonCallback() {
                        @Override
                        public void onClick() {
                            PlatformSpecificControlsHandler.getClient().restoreTransactions();
                        }
                    });
            handler.buttons.add(restoreButton);
        }
        handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, 0, Y4, "Back", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                owner.setWindow(new MainMenuWindow(owner, mainControls));
            }
        }));
        // Reads the total once here so that renderUI does not walk the level directory every
        // frame.
        allGoals = getAllGoals();
    }

    @Override
    public void renderUI() {
        super.renderUI();
        if (PersistentData.hasPremium() && handler.buttons.contains(buyButton)) {
            handler.buttons.remove(buyButton);
        }
        //headline
        progressBar.setCompletion((float) getCompletedGoals() / allGoals);
        // The ratio is scaled to a percentage and rounded by %.0f; for example, 12 completed out
        // of 40 gives 0.3 and is shown as "Game Completed 30%".
        progressBar.setText("Game Completed " + String.format("%.0f", 100 * ((float) getCompletedGoals() / allGoals)) + "%");
        progressBar.render();
        setBigFontScale();
        // The height returned by this wrapped draw call is added to the next line's Y, so the
        // address stays past the paragraph however many lines the wrap produces.
        float infoY = DrawableData.getCurrentFont().draw(DrawableData.spriteBatch,
                "Thank you for playing Dungeon Madness. We hope you enjoy the game. If you have a question, suggestion or " +
                        "a problem, please send us an email at:",
                getWindowTopLeftX() - 46 * sizeScale, getWindowTopLeftY() + 0 + 66 * sizeScale, 220 * sizeScale, Align.center, true).height
                + 0;
        DrawableData.getCurrentFont().draw(DrawableData.spriteBatch,
                "support@studio.example",
                getWindowTopLeftX() - 46 * sizeScale, getWindowTopLeftY() + (72 * sizeScale + infoY), 220 * sizeScale, Align.center, true);
    }

    public static int getAllGoals() {
        if (ALL_GOALS < 0) {
            int levelGoals = 0;
            // Lists the internal data/level directory, so the count follows the files bundled with
            // the game rather than the save data.
            for (FileHandle fileHandle : Gdx.files.internal("data/level").list()) {
                // Only file names containing "part" count as level goals, which matches the check
                // made on visited level names in getCompletedGoals.
                if (fileHandle.name().contains("part")) {
                    levelGoals++;
                }
            }
            int recipeGoals = RecipeList.getRecipesCount();
            ALL_GOALS = levelGoals + recipeGoals;
        }
        return ALL_GOALS;
    }

    public static int getCompletedGoals() {
        int completedLevelGoals = 0;
        for (String levelName : PersistentData.get().levelsVisited) {
            if (levelName.contains("part")) {
                completedLevelGoals++;
            }
        }
        // A save with no crafting data counts zero recipe goals instead of failing.
        int recipeGoals = PersistentData.get().craftingData != null ? PersistentData.get().craftingData.knownRecipes.size() : 0;
        return completedLevelGoals + recipeGoals;
    }
}
