/*
 * Adds nothing, so onDeath spawns no pickups, since gold and gems stay 0.
 */
package com.solnotix.wizardsquest.engine.component.entity.loot;

import com.solnotix.wizardsquest.engine.player.Player;

public class EmptyLoot extends Loot {

	@Override
	protected void addItems(int dungeonLevel, int researchTier, Player player) {
		
	}

}
