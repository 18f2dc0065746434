/*
 * Supplies the single Enchant that an EnchantRecipe shows and grants.
 */
package com.solnotix.wizardsquest.engine.player.crafting;

import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;

public interface EnchantFactoryReward {

	public Enchant getEnchant();
}
