/*
 * Runs one crafting slot for a player. It tracks the set of known recipe keys, the single recipe
 * being crafted, its remaining milliseconds, the premium currency put into finishing it instantly,
 * and the research tier. Construction either restores from a CraftingPersistence.Data snapshot or
 * seeds four starter recipes, then unlocks the research recipe of the next tier.
 * startCraftingRecipe takes resources and gold, and tick() counts the time down. redeem() or
 * cancel() ends the craft, and cancel() refunds it. rewardedVideosWatched is static, so every
 * instance shares it.
 */
package com.solnotix.wizardsquest.engine.player;

import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.engine.persistence.CraftingPersistence;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.engine.player.crafting.Recipe;
import com.solnotix.wizardsquest.engine.player.crafting.RecipeList;
import com.solnotix.wizardsquest.engine.player.crafting.RecipeType;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.util.DateFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class CraftingCore {

	/**
	 * Set outside this class and used up by the next tick(). startCraftingRecipe resets it, so ads
	 * watched before a craft starts don't count.
	 */
	public static int rewardedVideosWatched = 0;

	private Set<RecipeList> knownRecipes;
	private Recipe craftingRecipe;
	private int craftingCurrencySpent;
	private long craftingTimeLeft;
	private int craftingTier = 0;

	public CraftingCore(CraftingPersistence.Data data) {
		this.knownRecipes = new HashSet<>();

		if (data != null) {
			RecipeList[] all = RecipeList.values();
			HashMap<String, RecipeList> keys = new HashMap<>();
			for (RecipeList key : all)
				keys.put(key.name(), key);
			if (data.knownRecipes != null) {
				// The TreeSet removes duplicate names and sorts them, so recipes are added in name
				// order. Names with no matching enum constant are skipped.
				Set<String> copy = new TreeSet<>();
				for (String s : data.knownRecipes)
					copy.add(s);
				for (String s : copy)
					if (keys.containsKey(s))
						addRecipe(keys.get(s).getNewRecipe());
			}
			// If the stored name matches no constant, the new core starts with no craft in
			// progress.
			if (data.currentlyCraftedRecipe != null && keys.containsKey(data.currentlyCraftedRecipe)) {
				this.craftingRecipe = keys.get(data.currentlyCraftedRecipe).getNewRecipe();
				this.craftingCurrencySpent = data.craftingCurrencySpent;
				this.craftingTimeLeft = data.craftingTimeLeft;
			}
			if (data.craftingTier >= 0)
				craftingTier = data.craftingTier;
		} else {
			addRecipe(RecipeList.ITEM_HEALTH_POTION.getNewRecipe());
			addRecipe(RecipeList.ITEM_MANA_POTION.getNewRecipe());
			addRecipe(RecipeList.ENCHANT_WEAPON_ATTACK_2.getNewRecipe());
			addRecipe(RecipeList.ITEM_COOKED_PORK_AND_CHIPS.getNewRecipe());
		}

		// Runs after both branches, so the research recipe for craftingTier + 1 is known after
		// construction whenever one exists.
		addNextResearchRecipe();
	}

	public void tick() {
		if (rewardedVideosWatched > 0) {
			// Here is a worked example. For a 70-minute recipe, getRewardedVideoBonus gives 15
			// minutes, so two videos cut 30 minutes. When nothing is being crafted the bonus is 0
			// and nothing changes.
			craftingTimeLeft -= getRewardedVideoBonus() * rewardedVideosWatched;
			rewardedVideosWatched = 0;
		}

		if (isCrafting()) {
			//one game tick in millis
			craftingTimeLeft = (long) (craftingTimeLeft - 16.666666666666668);
			if (craftingTimeLeft < 0)
				craftingTimeLeft = 0;
		}
	}

	/**
	 * @param Recipe
	 * @return True if was not present before.
	 */
	public boolean addRecipe(Recipe Recipe) {
		// The known set holds enum keys, not Recipe objects, so only the argument's key matters.
		boolean wasNotContained = !this.knownRecipes.contains(Recipe.getEnumKey());
		if (wasNotContained) {
			this.knownRecipes.add(Recipe.getEnumKey());
		}
		return wasNotContained;
	}

	public void removeRecipe(RecipeList Recipe) {
		this.knownRecipes.remove(Recipe);
	}

	/**
	 * Removes every RESEARCH-type key, whether it is known or not. removeRecipe ignores keys that
	 * aren't present.
	 */
	public void removeAllResearchRecipes() {
		ArrayList<RecipeList> remove = new ArrayList<>();
		for (RecipeList r : RecipeList.values())
			if (r.getType() == RecipeType.RESEARCH)
				remove.add(r);
		for (RecipeList r : remove)
			removeRecipe(r);
	}

	public void setResearchTier(int craftingTier) {
		this.craftingTier = craftingTier;
	}

	public int getResearchTier() {
		return craftingTier;
	}

	/**
	 * Adds only the first constant, in declaration order, whose tier is craftingTier + 1. It does
	 * nothing if there is none or if that recipe is already known.
	 */
	public void addNextResearchRecipe() {
		for (RecipeList r : RecipeList.values()) {
			if (r.getType() == RecipeType.RESEARCH && r.getRecipeTier() == craftingTier + 1) {
				addRecipe(r.getNewRecipe());
				break;
			}
		}
	}

	public boolean isCrafting() {
		return this.craftingRecipe != null;
	}

	public Recipe getCraftingRecipe() {
		return this.craftingRecipe;
	}

	/**
	 * Cancelling first refunds the old recipe's resources and gold before the new costs are taken.
	 * Nothing here checks whether the player can afford the new recipe.
	 */
	public void startCraftingRecipe(Recipe recipe, Player player) {
		if (craftingRecipe != null) {
			//If already crafted, cancel first.
			cancel(player);
		}
		this.craftingRecipe = recipe;
		this.craftingTimeLeft = recipe.getCraftMillisTime();
		this.craftingCurrencySpent = 0;
		rewardedVideosWatched = 0;
		//remove stuff that was consumed in the crafting

		for (Item it : craftingRecipe.getResources()) {
			player.getInventory().removeItem(it);
		}
		//decrease gold
		player.getStatsPack().changeGold(-this.craftingRecipe.getCost());

		GoogleAnalyticsHandler.getClient().trackEvent("Crafting", "Started",
				recipe.getEnumKey().name(), recipe.getCraftMillisTime());

		PlatformSpecificControlsHandler.getClient().startCrafting(craftingRecipe);
	}

	/**
	 *
	 * @return time elapsed from crafting start or -1, iff not crafting.
	 */
	public long getCraftTimeElapsed() {
		// For example, a 60000 ms recipe with 15000 ms left gives 45000.
		return craftingRecipe == null ? -1 : craftingRecipe.getCraftMillisTime() - craftingTimeLeft;
	}

	/**
	 * Watch an ad to reduce crafting time. Bonus increases with crafting time.
	 * MINIMALLY 5 minutes.
	 */
	public long getRewardedVideoBonus() {
		// Integer division makes the bonus rise in 35-minute steps. A 20-minute recipe gives 20/35
		// + 1 = 1, so 5 minutes. A 70-minute recipe gives 70/35 + 1 = 3, so 15 minutes.
		if (isCrafting()) {
			return 5 * DateFormatter.MINUTE_MILLIS
					* (getCraftingRecipe().getCraftMillisTime() / DateFormatter.MINUTE_MILLIS / 35 + 1);
		} else {
			return 0;
		}
	}

	public void instantFinishCraft(int cost) {
		if (isCrafting()) {
			craftingTimeLeft = 0;
			// The cost is recorded so that cancel() can return it.
			craftingCurrencySpent = cost;
		}
	}

	public boolean redeem(Player player) {
		// Needs a finished craft. The counter, achievements, analytics and platform cancel all run
		// before craftingRecipe.redeem(player). If that returns false, they have already happened
		// and the craft stays in place.
		if (isCrafting() && craftingTimeLeft <= 0) {
			PersistentData.get().craftedItems++;
			PlatformSpecificControlsHandler.getClient().getLeaderboardsAchievementsBox().onCraftFinished(craftingRecipe,
					player);
			GoogleAnalyticsHandler.getClient().trackEvent("Crafting", "Redeemed",
					craftingRecipe.getEnumKey().name(), craftingRecipe.getCraftMillisTime());
			PlatformSpecificControlsHandler.getClient().cancelCrafting();
			if (craftingRecipe.getEnumKey().getType() == RecipeType.RESEARCH) {
				GoogleAnalyticsHandler.getClient().trackEvent("Crafting", "Researched",
						craftingRecipe.getEnumKey().name(), PersistentData.get().totalTimePlayedInMillis);
			}
			if (craftingRecipe.redeem(player)) {
				craftingRecipe = null;
				return true;
			}
		}
		return false;
	}

	/**
	 * Cancels crafting and pays the cost back.
	 * 
	 * @return False.
	 */
	public boolean cancel(Player player) {
		// Requires a craft in progress; with craftingRecipe null this line throws
		// NullPointerException.
		GoogleAnalyticsHandler.getClient().trackEvent("Crafting", "Cancelled",
				craftingRecipe.getEnumKey().name(), craftingTimeLeft);
		PlatformSpecificControlsHandler.getClient().cancelCrafting();
		//return resources
		for (Item i : this.craftingRecipe.getResourcesFactory().getItems()) {
			// Refunded items come from the recipe's resource factory. Any item that doesn't fit in
			// the inventory is dropped.
			player.addInventoryItemDropIfFull(i);
		}
		player.getStatsPack().changeGold(this.craftingRecipe.getCost());
		//return premium currency if partially spent instant finish
		if (craftingTimeLeft <= 0 && craftingCurrencySpent > 0) {
			player.getStatsPack().changePremiumCurrency(craftingCurrencySpent);
		}
		craftingRecipe = null;
		return false;
	}

	/**
	 * Compares live state with the stored snapshot. The recipe name must match and the remaining
	 * time must differ by under 1000 ms; for example, 5000 live against 5800 stored passes. When
	 * not crafting, the snapshot must hold no recipe. Known recipes and the tier are not compared.
	 */
	public boolean isPersisted() {
		PersistentData data = PersistentData.get();
		boolean result = true;
		if (data.craftingData == null)
			return false;
		//1. Any crafting or researching.
		if (isCrafting()) {
			result = getCraftingRecipe().getEnumKey().name().equals(data.craftingData.currentlyCraftedRecipe);
			if (result) {
				result = Math.abs(data.craftingData.craftingTimeLeft - craftingTimeLeft) < 1000;
			} else {
				return result;
			}
		} else {
			if (data.craftingData.currentlyCraftedRecipe != null)
				return false;
		}
		return result;
	}

	public boolean hasRecipe(RecipeList recipe) {
		return this.knownRecipes.contains(recipe);
	}

	/**
	 * Research keys are left out of the count.
	 */
	public int getKnownRecipesSize() {
		int recipes = 0;
		for (RecipeList r : this.knownRecipes)
			if (r.getType() != RecipeType.RESEARCH)
				recipes++;
		return recipes;
	}

	/**
	 * Returns the live set, so changes made through it affect this core.
	 */
	public Set<RecipeList> getKnownRecipes() {
		return knownRecipes;
	}

	public int getCraftingCurrencySpent() {
		return craftingCurrencySpent;
	}

	public long getCraftTimeLeft() {
		return craftingTimeLeft;
	}
}
