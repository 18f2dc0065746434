/*
 * Supplies the Item array that a recipe needs as crafting resources.
 */
package com.solnotix.wizardsquest.engine.player.crafting;

import com.solnotix.wizardsquest.engine.player.inventory.Item;

public interface ItemFactoryResources {

	public Item[] getItems();
}
