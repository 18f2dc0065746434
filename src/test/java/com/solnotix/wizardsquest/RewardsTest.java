/*
 * Tests rewards in a running game by passing a Step callback to GameHarness.run. Each step returns
 * false while GameHarness.ready() gives null, and returns true once it has done its work. Results
 * leave the anonymous class through one-element arrays, and the assertions check them after run
 * returns. Entities are counted by reading private fields of EntityManager and EntityGroup through
 * GameHarness.get.
 */
package com.solnotix.wizardsquest;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.EntityGroup;
import com.solnotix.wizardsquest.engine.component.EntityManager;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.component.entity.ExperienceOrb;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.pickable.PickableItem;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.inventory.PotionHealth;
import com.solnotix.wizardsquest.engine.player.inventory.PotionMana;
import com.solnotix.wizardsquest.engine.player.inventory.SackOfGoods;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Rewards handed to the hero in a running game: experience orbs and sacks of goods.
 */
public class RewardsTest {

	/**
	 * Ten experience split among four orbs still adds up to ten.
	 */
	@Test
	public void experienceSplitAmongOrbsAddsUp() {
		// An array is used because the anonymous Step can only capture final locals but still
		// needs to write a result.
		final int[] total = new int[1];
		GameHarness.run(new GameHarness.Step() {
			public boolean step(int frame) {
				Engine.Controls engine = GameHarness.ready();
				if (engine == null) {
					return false;
				}
				Hero hero = engine.getPlayer().getHero();
				// cpy() lets add(3, 0) place the orbs beside the hero without moving the hero's
				// own position.
				ExperienceOrb.createOrbs(engine, hero, hero.getPosition().cpy().add(3, 0), 4, 10);
				for (ExperienceOrb orb : entities(engine, ExperienceOrb.class)) {
					// The sum must be 10 however createOrbs divides the 10 among the 4 orbs.
					total[0] += (Integer) GameHarness.get(orb, ExperienceOrb.class, "experienceAmount");
				}
				return true;
			}
		});
		assertEquals(10, total[0]);
	}

	/**
	 * A sack opened with a full inventory drops every item that does not fit at the hero's feet.
	 */
	@Test
	public void sackOpenedWithFullInventoryDropsEveryItem() {
		final int[] dropped = new int[1];
		GameHarness.run(new GameHarness.Step() {
			public boolean step(int frame) {
				Engine.Controls engine = GameHarness.ready();
				if (engine == null) {
					return false;
				}
				Player player = engine.getPlayer();
				// Fills the inventory with sacks until it refuses one, so none of the new sack's
				// contents can fit.
				while (player.addInventoryItem(new SackOfGoods())) {
				}
				// The count before opening is subtracted later, so only items dropped by this sack
				// are counted.
				int before = entities(engine, PickableItem.class).size();
				SackOfGoods sack = new SackOfGoods();
				sack.getLoot().addItem(new PotionHealth());
				sack.getLoot().addItem(new PotionMana());
				// Both potions lack room, so both should appear as pickable entities and dropped
				// becomes 2.
				sack.use(player.getHero());
				dropped[0] = entities(engine, PickableItem.class).size() - before;
				return true;
			}
		});
		assertEquals(2, dropped[0]);
	}

	/**
	 * A sack holding gold and gems still holds them after it is saved and loaded again.
	 */
	@Test
	public void sackKeepsGoldAndGemsThroughSaveAndLoad() {
		final SackOfGoods[] sacks = new SackOfGoods[2];
		GameHarness.run(new GameHarness.Step() {
			public boolean step(int frame) {
				if (GameHarness.ready() == null) {
					return false;
				}
				sacks[0] = new SackOfGoods();
				sacks[0].getLoot().addGoldAndGems(100f, 0, false);
				Map<String, String> data = new HashMap<String, String>();
				// Writes the sack into a plain string map, which a fresh sack then reads back.
				sacks[0].save(data);
				sacks[1] = new SackOfGoods();
				sacks[1].load(data);
				return true;
			}
		});
		// Without this check, equality would also pass if both sacks held zero gold and gems.
		assertTrue(sacks[0].getLoot().getGold() > 0 && sacks[0].getLoot().getGems() > 0);
		assertEquals(sacks[0].getLoot().getGold(), sacks[1].getLoot().getGold());
		assertEquals(sacks[0].getLoot().getGems(), sacks[1].getLoot().getGems());
	}

	/**
	 * Scans every group in the manager's entityGroups list and keeps the entities of the given
	 * type.
	 */
	private static <T extends Entity> List<T> entities(Engine.Controls engine, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Object group : (List<?>) GameHarness.get(engine.getEntityManager(), EntityManager.class, "entityGroups")) {
			for (Entity entity : (List<Entity>) GameHarness.get(group, EntityGroup.class, "entities")) {
				// isInstance also matches subclasses, so PickableItem counts every kind of dropped
				// item.
				if (type.isInstance(entity)) {
					found.add(type.cast(entity));
				}
			}
		}
		return found;
	}
}
