/*
 * Boss loot that pays out only while the inventory's boss-loot flag is set, then clears the flag.
 * A drop that pays out holds two certain blue pieces, a certain potion, a ticket, and amplified
 * gold and gems. Resources and a recipe come from chance rolls.
 */
package com.solnotix.wizardsquest.engine.component.entity.loot;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.inventory.SpinningWheelTicket;

public class BossLoot extends Loot {

	@Override
	protected void addItems(int dungeonLevel, int researchTier, Player player) {
		if (player.getInventory().isLootFromBoss()) {
			// A green chance of 0 never passes and a blue chance of 100 always does, so each call
			// adds exactly one blue piece in a random slot.
			addRandomEquipment(dungeonLevel, 0f, 100f);
			addRandomEquipment(dungeonLevel, 0f, 100f);
			addPotion(100f, researchTier);
			addRandomResource(3f, dungeonLevel, researchTier);
			addRandomResource(3f, dungeonLevel, researchTier);
			addUnknownRecipe(player);
			addGoldAndGems(100f, dungeonLevel, true);
			addItem(new SpinningWheelTicket());
		}
		// The flag is cleared even when nothing was given, so later drops stay empty until
		// something sets it again.
		player.getInventory().setLootFromBoss(false);

	}

	@Override
	public void onDeath(Engine.Controls controls, Vector2 position, int dungeonLevel) {
		super.onDeath(controls, position, dungeonLevel);

	}

}
