/*
 * Turns a CraftingCore's state into a plain Data record that can be written as JSON; the
 * CraftingCore constructor reads the same fields back. Recipes are stored by enum constant name,
 * and only keys whose doPersist() is true are kept. An in-progress craft is stored as its key
 * name, the premium currency spent on it and its remaining milliseconds.
 */
package com.solnotix.wizardsquest.engine.persistence;

import com.solnotix.wizardsquest.engine.player.CraftingCore;
import com.solnotix.wizardsquest.engine.player.crafting.RecipeList;

import java.util.ArrayList;

public class CraftingPersistence {

    public static class Data {
        public ArrayList<String> knownRecipes = new ArrayList<>();
        public String currentlyCraftedRecipe;
        public long craftingStartTime = 0;
        //crafting currency spent
        public int craftingCurrencySpent = 0;
        //time left
        public long craftingTimeLeft = 0;
        /**
         * -1 means no stored tier; the CraftingCore constructor keeps its default 0 for any
         * negative value.
         */
        public int craftingTier = -1;
    }

    public static Data getPersistentData(CraftingCore craftingCore) {
        Data d = new Data();
        for (RecipeList key : craftingCore.getKnownRecipes()) {
            if (key.doPersist()) {
                d.knownRecipes.add(key.name());
            }
        }
        // With no craft running, currentlyCraftedRecipe stays null and the numbers stay 0, which
        // CraftingCore.isPersisted reads as not crafting.
        if (craftingCore.getCraftingRecipe() != null) {
            d.currentlyCraftedRecipe = craftingCore.getCraftingRecipe().getEnumKey().name();
            d.craftingStartTime = 0;
            d.craftingCurrencySpent = craftingCore.getCraftingCurrencySpent();
            d.craftingTimeLeft = craftingCore.getCraftTimeLeft();
        }
        d.craftingTier = craftingCore.getResearchTier();
        return d;
    }
}
