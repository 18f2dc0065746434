/*
 * Supplies the RecipeList entries that a ResearchRecipe unlocks when redeemed.
 */
package com.solnotix.wizardsquest.engine.player.crafting;

public interface ResearchFactoryReward {
	public RecipeList[] getRecipes();
}
