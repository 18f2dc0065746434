/*
 * Ordinary monster drop with base chance 1, or 1.3 under the returning bonus buff. This gives
 * about 1% potion, 2% green and 1% blue equipment, scaled resource rolls, a tier-based recipe
 * chance and 30% unamplified gold and gems.
 */
package com.solnotix.wizardsquest.engine.component.entity.loot;

import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.spell.buff.ReturningBonusBuff;

public class MonsterLoot extends Loot {

	@Override
	protected void addItems(int dungeonLevel, int researchTier, Player player) {
		float bonus = 1;
		if (player.getHero().hasBuff(ReturningBonusBuff.class)) {
			bonus = 1.3f;
		}
		addPotion(bonus, researchTier);
		addRandomEquipment(dungeonLevel, 2 * bonus, bonus);
		addRandomResource(bonus, dungeonLevel, researchTier);
		addUnknownRecipe(player);
		addGoldAndGems(bonus * 30, dungeonLevel, false);
	}

}
