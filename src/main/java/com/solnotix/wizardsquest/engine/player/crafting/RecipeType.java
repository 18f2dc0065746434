/*
 * Names the three recipe kinds: item, enchant and research.
 */
package com.solnotix.wizardsquest.engine.player.crafting;

public enum RecipeType {

	ITEM, ENCHANT, RESEARCH
}
