/*
 * Holds the data every crafting recipe shares and declares what each reward kind must supply:
 * icon, type labels, reward count, tooltip drawing, redemption and its messages. The resource list
 * is taken from the resources factory once at construction and returned by getResources. The tier
 * comes from the RecipeList key. Craft time and instant-finish cost are computed on demand rather
 * than stored.
 */
package com.solnotix.wizardsquest.engine.player.crafting;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.util.DateFormatter;

public abstract class Recipe implements Comparable
{

	protected RecipeList enumKey;

	protected String name;
	protected Color nameColor;

	protected long craftMillisTime;

	protected int cost;

	protected ItemFactoryResources resourcesFactory;
	/**
	 * Resource array fetched once from resourcesFactory; getResources returns this same array on
	 * every call.
	 */
	protected Item[] tmpItems;

	protected Recipe(RecipeList enumKey, String name, Color nameColor, long craftMillisTime, int cost, ItemFactoryResources resourcesFactory)
	{
		this.enumKey = enumKey;
		this.name = name;
		this.nameColor = nameColor;
		this.craftMillisTime = craftMillisTime;
		this.cost = cost;
		this.resourcesFactory = resourcesFactory;
		this.tmpItems = resourcesFactory.getItems();
	}

	public RecipeList getEnumKey()
	{
		return enumKey;
	}

	public abstract TextureRegion getIcon();

	public String getName()
	{
		return name;
	}

	public Color getNameColor()
	{
		return nameColor;
	}

	public Item[] getResources()
	{
		return tmpItems;
	}

	public ItemFactoryResources getResourcesFactory()
	{
		return resourcesFactory;
	}

	public long getCraftMillisTime()
	{
		// Where in-app purchases are allowed, premium halves the time, so 60000 becomes 30000.
		// Where they are not allowed, the time is always a third, so 60000 becomes 20000.
		return PlatformSpecificControlsHandler.getClient().allowInAppPurchases() ? (long) ((craftMillisTime) * (PersistentData.hasPremium() ? 0.5 : 1)) : craftMillisTime / 3;
	}

	public int getCost()
	{
		return cost;
	}

	public abstract String getType();

	public abstract String getLongType();

	public abstract int getRewardCount();

	public abstract void renderTooltip(Player player, float x, float y, int width, int offset);

	public abstract boolean redeem(Player player);

	public abstract String getRedeemError(Player player);

	public abstract String getRedeemInfo(Player player);

	public int getRecipeTier()
	{
		return enumKey.getRecipeTier();
	}

	public static int getInstantCost(long craftTime)
	{
		// A craft time of zero or less returns -1 instead of a cost.
		if (craftTime <= 0) return -1;

		// Charges 5.6 per started SECOND_MILLIS unit and truncates: a time of 2.5 units rounds up
		// to 3, and 5.6*3 = 16.8 becomes 16.
		return (int) (5.6f * Math.ceil(craftTime / (double) DateFormatter.SECOND_MILLIS));
	}
}
