/*
 * Supplies the Item a recipe produces; ItemRecipe calls it at construction and again on each
 * redeem.
 */
package com.solnotix.wizardsquest.engine.player.crafting;

import com.solnotix.wizardsquest.engine.player.inventory.Item;

public interface ItemFactoryReward {
	
	public Item getReward();
}
