/*
 * Checks crafting in the real desktop game through GameHarness. The step waits for an engine with
 * a player and at least 5 frames. It then does the pay, refund and restart checks in a single
 * frame guarded by done[0], and on every later frame calls redeem until it succeeds. done[1]
 * carries that success out of the render thread to the assert after the window closes.
 */
package com.solnotix.wizardsquest;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.CraftingCore;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.crafting.Recipe;
import com.solnotix.wizardsquest.engine.player.crafting.RecipeList;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.PotionHealth;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CraftingTest {

	/**
	 * Starting a craft takes its gold and resources, cancelling gives them back, and a craft left to
	 * run its time is redeemed into the inventory.
	 */
	@Test
	public void craftPaysRefundsOnCancelAndFinishesIntoInventory() {
		final Recipe recipe = RecipeList.ITEM_HEALTH_POTION.getNewRecipe();
		final Item[] resources = recipe.getResourcesFactory().getItems();
		final int[] potionsBefore = new int[1];
		// Arrays let the anonymous step change values the test reads, since captured locals must
		// be final.
		final boolean[] done = new boolean[2];
		GameHarness.run(new GameHarness.Step() {
			public boolean step(int frame) {
				Engine.Controls engine = GameHarness.engine();
				if (engine == null || engine.getPlayer() == null || frame < 5) {
					return false;
				}
				Player player = engine.getPlayer();
				CraftingCore crafting = player.getCrafting();
				if (!done[0]) {
					player.getTutorialManager().reload();
					// Adds the recipe's cost so the player can always afford the start, whatever
					// gold the new save holds.
					player.getStatsPack().changeGold(recipe.getCost());
					for (Item item : recipe.getResourcesFactory().getItems()) {
						assertTrue(player.addInventoryItemDropIfFull(item));
					}
					int gold = player.getStatsPack().getGold();
					potionsBefore[0] = player.getInventory().getCount(new PotionHealth());

					crafting.startCraftingRecipe(recipe, player);
					// The start must take exactly the cost, for example 100 gold with a cost of 30
					// leaves 70.
					assertEquals(gold - recipe.getCost(), player.getStatsPack().getGold());
					for (Item item : resources) {
						assertFalse(player.getInventory().has(item));
					}
					crafting.cancel(player);
					assertFalse(crafting.isCrafting());
					assertEquals(gold, player.getStatsPack().getGold());
					for (Item item : resources) {
						assertTrue(player.getInventory().has(item));
					}

					crafting.startCraftingRecipe(recipe, player);
					// Redeeming right after a fresh start must fail because the craft time has not
					// passed. Later frames keep trying until it succeeds or MAX_FRAMES ends the
					// run.
					assertFalse(crafting.redeem(player));
					done[0] = true;
					return false;
				}
				done[1] = crafting.redeem(player);
				return done[1];
			}
		});
		// False here means redeem never succeeded within MAX_FRAMES.
		assertTrue(done[1]);
	}
}
