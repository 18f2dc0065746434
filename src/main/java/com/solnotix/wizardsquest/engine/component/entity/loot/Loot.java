/*
 * Base for drop tables. A subclass's addItems fills the item, recipe, gold and gem totals through
 * shared roll helpers, and onDeath then turns each one into a pickup entity near the given
 * position. Many helpers take a bonus that is a percent chance compared with
 * MathUtils.random(100f), which lies in [0,100), so a bonus of 0 never passes and 100 always does.
 * onDeath reads the research tier and the player from engineControls when it runs.
 */
package com.solnotix.wizardsquest.engine.component.entity.loot;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.pickable.PickableGems;
import com.solnotix.wizardsquest.engine.component.entity.pickable.PickableGold;
import com.solnotix.wizardsquest.engine.component.entity.pickable.PickableItem;
import com.solnotix.wizardsquest.engine.component.entity.pickable.PickableRecipe;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.crafting.Recipe;
import com.solnotix.wizardsquest.engine.player.crafting.RecipeList;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.PotionHealth;
import com.solnotix.wizardsquest.engine.player.inventory.PotionMana;
import com.solnotix.wizardsquest.engine.player.inventory.PotionOoze;
import com.solnotix.wizardsquest.engine.player.inventory.definitions.ResourceItem;
import com.solnotix.wizardsquest.generator.DynamicEquipmentGenerator;

import java.util.ArrayList;

public abstract class Loot {
	/**
	 * These contents are only ever appended or raised; nothing here clears them, so a second
	 * onDeath on the same instance spawns the earlier drops again as well.
	 */
	protected ArrayList<Item> items = new ArrayList<Item>();
	protected ArrayList<Recipe> recipes = new ArrayList<Recipe>();
	protected int gold = 0;
	protected int gems = 0;

	public ArrayList<Item> getItems() {
		return items;
	}

	public ArrayList<Recipe> getRecipes() {
		return recipes;
	}

	/**
	 * The contents are filled first via the subclass, then every drop is scattered. A random
	 * offset is kept only if its target is walkable or debris; otherwise the drop lands exactly on
	 * position.
	 */
	public void onDeath(Engine.Controls engineControls, Vector2 position, int dungeonLevel) {
		addItems(dungeonLevel, engineControls.getPlayer().getCrafting().getResearchTier(), engineControls.getPlayer());

		for (Item item : items) {
			Vector2 newPosition = position.cpy();
			// random(0.6f) lies in [0,0.6), so each axis offset lies in [-0.3,0.3).
			float randomX = MathUtils.random(0.6f) - 0.3f;
			float randomY = MathUtils.random(0.6f) - 0.3f;
			if (engineControls.getCollisionMap().isWalkable(newPosition.x + randomX, newPosition.y + randomY) || engineControls.getCollisionMap().isDebris(newPosition.x + randomX, newPosition.y + randomY)) {
				newPosition = newPosition.add(randomX, randomY);
			}
			engineControls.addEntity(new PickableItem(newPosition, engineControls, item));

		}

		for (Recipe recipe : recipes) {
			Vector2 newPosition = position.cpy();
			float randomX = MathUtils.random(0.6f) - 0.3f;
			float randomY = MathUtils.random(0.6f) - 0.3f;
			if (engineControls.getCollisionMap().isWalkable(newPosition.x + randomX, newPosition.y + randomY) || engineControls.getCollisionMap().isDebris(newPosition.x + randomX, newPosition.y + randomY)) {
				newPosition = newPosition.add(randomX, randomY);
			}
			engineControls.addEntity(new PickableRecipe(newPosition, engineControls, recipe));

		}
		// Gold and gems each become a single pickup holding the whole amount, and only when it is
		// above zero.
		if (gold > 0) {
			Vector2 newPosition = position.cpy();
			float randomX = MathUtils.random(0.6f) - 0.3f;
			float randomY = MathUtils.random(0.6f) - 0.3f;
			if (engineControls.getCollisionMap().isWalkable(newPosition.x + randomX, newPosition.y + randomY) || engineControls.getCollisionMap().isDebris(newPosition.x + randomX, newPosition.y + randomY)) {
				newPosition = newPosition.add(randomX, randomY);
			}
			engineControls.addEntity(new PickableGold(newPosition, engineControls, gold));

		}
		if (gems > 0) {
			Vector2 newPosition = position.cpy();
			float randomX = MathUtils.random(0.6f) - 0.3f;
			float randomY = MathUtils.random(0.6f) - 0.3f;
			if (engineControls.getCollisionMap().isWalkable(newPosition.x + randomX, newPosition.y + randomY) || engineControls.getCollisionMap().isDebris(newPosition.x + randomX, newPosition.y + randomY)) {
				newPosition = newPosition.add(randomX, randomY);
			}

			engineControls.addEntity(new PickableGems(newPosition, engineControls, gems));
		}
	}

	protected abstract void addItems(int dungeonLevel, int researchTier, Player player);

	/**
	 * A stackable item merges into the first equal entry by adding its count. Non-stackable items
	 * and the first of their kind are appended.
	 */
	public void addItem(Item item) {
		if (item.isStackable()) {
			boolean founded = false;
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).equals(item)) {
					items.get(i).addToStack(item.getCount());
					founded = true;
					break;
				}
			}
			if (!founded) {
				items.add(item);
			}
		} else {
			items.add(item);
		}
	}

	public void addRecipe(Recipe recipe) {
		recipes.add(recipe);
	}

	/**
	 * Adds to the totals, whereas the float overload below overwrites them.
	 */
	public void addGoldAndGems(int gold, int gems) {
		this.gold += gold;
		this.gems += gems;
	}

	public int getGold() {
		return gold;
	}

	public int getGems() {
		return gems;
	}

	/**
	 * Two independent rolls against bonus; each success sets the amount rather than adding to it.
	 * Gold tier rises every 5 levels and gems every 10, with min two thirds of max but at least 1.
	 * E.g. level 12 gives gold 10..15 (50..75 amplified) and gems 27..40.
	 */
	public void addGoldAndGems(float bonus, int dungeonLevel, boolean amplify) {
		if (MathUtils.random(100f) < bonus) {
			int tier = (dungeonLevel / 5) + 1;
			int max = tier * 5;
			int min = Math.max(1, max - max / 3);
			int amount = MathUtils.random(min, max);
			gold = amplify ? amount * 5 : amount;
		}

		if (MathUtils.random(100f) < bonus) {
			int tier = (dungeonLevel / 10) + 1;
			int max = tier * 20;
			int min = Math.max(1, max - max / 3);
			int amount = MathUtils.random(min, max);
			gems = amplify ? amount * 5 : amount;
		}

	}

	public void addPotion(float bonus, int researchTier) {
		float tresh = MathUtils.random(100f);
		if (tresh < bonus) {
			// random(2) is inclusive, giving 0, 1 or 2 with equal chance: 1 is health, 2 is mana,
			// and 0 is ooze.
			int potionType = MathUtils.random(2);
			if (potionType == 1) {
				addItem(new PotionHealth());
			} else if (potionType == 2) {
				addItem(new PotionMana());
			} else {
				addItem(new PotionOoze());
			}
		}
	}

	protected void addRandomArmor(float bonus, int dungeonLevel) {
		float roll = MathUtils.random(100f);
		if (roll < bonus) {
			// random(100) returns 0..100 inclusive, so CHEST gets 33 values (0-32), HEAD 33
			// (33-65) and BELT 35 (66-100).
			int slotRoll = MathUtils.random(100);
			if (slotRoll < 33) {
				addRandomEquipment(Equipment.Slot.CHEST, dungeonLevel, DynamicEquipmentGenerator.Rarity.GREEN);
			} else if (slotRoll < 66) {
				addRandomEquipment(Equipment.Slot.HEAD, dungeonLevel, DynamicEquipmentGenerator.Rarity.GREEN);
			} else {
				addRandomEquipment(Equipment.Slot.BELT, dungeonLevel, DynamicEquipmentGenerator.Rarity.GREEN);
			}
		}
	}

	protected void addRandomWeapon(float bonus, int dungeonLevel) {
		float roll = MathUtils.random(100f);
		if (roll < bonus) {
			addRandomEquipment(Equipment.Slot.WEAPON, dungeonLevel, DynamicEquipmentGenerator.Rarity.GREEN);
		}
	}

	/**
	 * Green and blue are rolled independently, so both can drop at once. Each slot is picked
	 * uniformly from all Equipment.Slot values.
	 */
	protected void addRandomEquipment(int dungeonLevel, float bonusGreen, float bonusBlue) {
		float roll = MathUtils.random(100f);
		if (roll < bonusGreen) {
			Equipment.Slot[] values = Equipment.Slot.values();
			addRandomEquipment(values[MathUtils.random.nextInt(values.length)], dungeonLevel, DynamicEquipmentGenerator.Rarity.GREEN);
		}
		roll = MathUtils.random(100f);
		if (roll < bonusBlue) {
			Equipment.Slot[] values = Equipment.Slot.values();
			addRandomEquipment(values[MathUtils.random.nextInt(values.length)], dungeonLevel, DynamicEquipmentGenerator.Rarity.BLUE);
		}
	}

	/**
	 * Always adds one piece: blue with a 0.25% chance, otherwise green.
	 */
	public void addRandomEquipment(int dungeonLevel) {
		if (MathUtils.random(100f) < 0.25f) {
			Equipment.Slot[] values = Equipment.Slot.values();
			addRandomEquipment(values[MathUtils.random.nextInt(values.length)], dungeonLevel, DynamicEquipmentGenerator.Rarity.BLUE);
		} else {
			Equipment.Slot[] values = Equipment.Slot.values();
			addRandomEquipment(values[MathUtils.random.nextInt(values.length)], dungeonLevel, DynamicEquipmentGenerator.Rarity.GREEN);
		}
	}

	protected void addRandomEquipment(Equipment.Slot slot, int dungeonLevel, DynamicEquipmentGenerator.Rarity rarity) {
		Equipment randomEquipment = DynamicEquipmentGenerator.getRandomEquipment(slot, dungeonLevel, rarity);
		addItem(randomEquipment);
	}

	/**
	 * A single roll is checked against a threshold that shrinks with research tier: 5% at tier 1
	 * or below, 3% at 2, 2% at 3, 1.5% at 4 and 1% at 5 and up. A null from getRandomUnknownRecipe
	 * adds nothing.
	 */
	public void addUnknownRecipe(Player player) {
		float roll = MathUtils.random(100f);
		boolean add = false;
		int researchLevel = player.getCrafting().getResearchTier();
		if (roll < 5 && researchLevel <= 1) {
			add = true;
		} else if (roll < 3 && researchLevel == 2) {
			add = true;
		} else if (roll < 2 && researchLevel == 3) {
			add = true;
		} else if (roll < 1.5f && researchLevel == 4) {
			add = true;
		} else if (roll < 1f && researchLevel >= 5) {
			add = true;
		}
		if (add) {
			RecipeList uR = RecipeList.getRandomUnknownRecipe(player);
			if (uR != null) {
				addRecipe(uR.getNewRecipe());
			}
		}
	}

	protected void addResource(ResourceItem itemType, float bonus) {
		float roll = MathUtils.random(100f);
		if (roll < bonus) {
			addItem(itemType.getItem());
		}
	}

	/**
	 * Level and research tier must both pass each step to reach a rarer resource. E.g. level 45
	 * with tier 3 fails the >3 tier check and gets CRYSTALLIZED_HATE, as does level 25 with tier
	 * 6.
	 */
	public static ResourceItem getRareResource(int dungeonLevel, int researchTier) {
		ResourceItem item = null;
		if (dungeonLevel > 19 && researchTier > 2) {
			if (dungeonLevel > 29 && researchTier > 3) {
				if (dungeonLevel > 39 && researchTier > 4) {
					if (dungeonLevel > 49 && researchTier > 5) {
						item = ResourceItem.ANGELS_FEATHER;
					} else {
						item = ResourceItem.SHARD_OF_SORROW;
					}
				} else {
					item = ResourceItem.MOIRLOGS_TEAR;
				}
			} else {
				item = ResourceItem.CRYSTALLIZED_HATE;
			}
		} else {
			item = ResourceItem.GOBLIN_TOOTH;
		}
		return item;
	}

	/**
	 * Gold and gems should be added separately
	 */
	public void addRandomResource(float bonus, int dungeonLevel, int researchTier) {

		// Every resource has its own roll, so one call can add several. Each chance is bonus times
		// a fixed weight, e.g. bonus 3 gives firewood 36% and the rare resource 6%.
		float roll = MathUtils.random(100f);
		if (roll < bonus * 2) {
			addItem(Loot.getRareResource(dungeonLevel, researchTier).getItem());
		}

		addResource(ResourceItem.FIREWOOD, bonus * 12);
		addResource(ResourceItem.FROG, bonus * 6);
		addResource(ResourceItem.VATTYPLEA_BLOOM, bonus * 6);
		addResource(ResourceItem.RED_MUSHROOM, bonus * 6);
		addResource(ResourceItem.METAL_SCRAPS, bonus * 6);
		addResource(ResourceItem.FOOD_PORK_RAW, bonus * 8);
		addResource(ResourceItem.FOOD_POTATO_RAW, bonus * 8);

		// The first band applies when the level is at most 19 or the tier is below 3. The third
		// applies only when the level is above 39 and the tier is at least 5.
		if (dungeonLevel <= 19 || researchTier < 3) {
			addResource(ResourceItem.BOLT_OF_WOOLEN_CLOTH, bonus * 17.5f);
			addResource(ResourceItem.DOOR_GHOST_RESIDUE, bonus * 10);
			addResource(ResourceItem.RUGGED_LEATHER, bonus * 10);
			addResource(ResourceItem.EMERALD_1, bonus * 3);
			addResource(ResourceItem.AMETHYST_1, bonus * 3);
		} else if (dungeonLevel <= 39 || researchTier < 5) {
			addResource(ResourceItem.BOLT_OF_FIREBREATH_CLOTH, bonus * 12.5f);
			addResource(ResourceItem.MAGIC_DUST, bonus * 7.5f);
			addResource(ResourceItem.STRONG_LEATHER, bonus * 7.5f);
			addResource(ResourceItem.EMERALD_2, bonus * 3);
			addResource(ResourceItem.AMETHYST_2, bonus * 3);
		} else {
			addResource(ResourceItem.BOLT_OF_ETERSILK_CLOTH, bonus * 12.5f);
			addResource(ResourceItem.FAERIE_DUST, bonus * 7.5f);
			addResource(ResourceItem.FINE_LEATHER, bonus * 7.5f);
			addResource(ResourceItem.EMERALD_3, bonus * 3);
			addResource(ResourceItem.AMETHYST_3, bonus * 3);
		}

	}

}
