/*
 * Debris drop with a 1% chance each for a green weapon and a green armor piece, plus a
 * tenth-strength resource roll. All of these are scaled by 1.3 while the hero has the returning
 * bonus buff.
 */
package com.solnotix.wizardsquest.engine.component.entity.loot;

import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.spell.buff.ReturningBonusBuff;

public class DebrisLoot extends Loot {

	@Override
	protected void addItems(int dungeonLevel, int researchTier, Player player) {
		float bonus = 1;
		if (player.getHero().hasBuff(ReturningBonusBuff.class)) {
			bonus = 1.3f;
		}
		addRandomWeapon(bonus, dungeonLevel);
		addRandomArmor(bonus, dungeonLevel);
		addRandomResource(bonus * 0.1f, dungeonLevel, researchTier);
	}

}
