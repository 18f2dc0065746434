/*
 * Chest loot that pays out only while the inventory's chest-loot flag is set and clears the flag
 * afterwards. A filled chest always holds two potions, a green weapon, a green armor piece, food,
 * and amplified gold and gems, plus resources from chance rolls.
 */
package com.solnotix.wizardsquest.engine.component.entity.loot;

import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.inventory.FoodPorkAndChips;

public class ChestLoot extends Loot {

	@Override
	protected void addItems(int dungeonLevel, int researchTier, Player player) {
		if (player.getInventory().isLootFromChest()) {
			addRandomResource(3f, dungeonLevel, researchTier);
			addRandomResource(3f, dungeonLevel, researchTier);
			addRandomResource(3f, dungeonLevel, researchTier);
			addPotion(100f, researchTier);
			addPotion(100f, researchTier);
			addRandomWeapon(100f, dungeonLevel);
			addRandomArmor(100f, dungeonLevel);
			addItem(new FoodPorkAndChips());
			addGoldAndGems(100, dungeonLevel, true);
		}
		player.getInventory().setLootFromChest(false);
	}

}
