/*
 * Weapon-rack loot: one 33% roll that may add a single green weapon for the dungeon level.
 */
package com.solnotix.wizardsquest.engine.component.entity.loot;

import com.solnotix.wizardsquest.engine.player.Player;

public class WeaponRackLoot extends Loot {

	@Override
	protected void addItems(int dungeonLevel, int researchTier, Player player) {
		addRandomWeapon(33f, dungeonLevel);

	}

}
