/*
 * Defines a crafting recipe whose reward is a new research tier. Redeeming it records the tier,
 * clears the player's research recipes, adds the recipes listed by the reward factory and then
 * adds the next research recipe. Its name colour is fixed to RESEARCH_COlOR, and its icon is
 * looked up by texture name. The tooltip draws the same resource row and craft time as the other
 * recipe kinds, followed by one explanatory line. Redemption has no failure case.
 */
package com.solnotix.wizardsquest.engine.player.crafting;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.util.DateFormatter;
import com.solnotix.wizardsquest.util.RenderUtils;
import com.solnotix.wizardsquest.util.RenderUtils.TextAlligment;

public class ResearchRecipe extends Recipe
{

	protected ResearchFactoryReward rewardFactory;
	/**
	 * Recipe list captured at construction; redeem queries rewardFactory again instead of reading
	 * this array.
	 */
	protected RecipeList[] recipes;
	protected String textureName;
	/**
	 * Research tier written to the player's crafting state on redeem.
	 */
	protected int tier;

	public static final Color RESEARCH_COlOR = new Color(0.9f, 0.0f, 0.0f, 1);

	public ResearchRecipe(RecipeList enumKey, String name, long craftMillisTime, int cost, String textureName, int tier, ItemFactoryResources resourcesFactory, ResearchFactoryReward rewardFactory)
	{
		super(enumKey, name, RESEARCH_COlOR, craftMillisTime, cost, resourcesFactory);

		this.rewardFactory = rewardFactory;
		this.recipes = rewardFactory.getRecipes();
		this.textureName = textureName;
		this.tier = tier;
	}

	@Override
	public TextureRegion getIcon()
	{
		// Looks the region up by name on every call rather than keeping it.
		return DrawableData.findTextureRegion(textureName);
	}

	@Override
	public String getType()
	{
		return "Research";
	}

	@Override
	public String getLongType()
	{
		return getType();
	}

	@Override
	public int getRewardCount()
	{
		return 1;
	}

	@Override
	public void renderTooltip(Player player, float x, float y, int width, int offset)
	{
		final int totalWidth = width * offset;

		DrawableData.setFontScale(offset);

		// resources
		String t = "";
		for (int r = 0; r < getResources().length; r++)
		{
			t += getResources()[r].getCount() + "x";
		}
		RenderUtils.GL.setText(DrawableData.getCurrentFont(), t);

		// Measures the resource row as count texts plus 8*offset per icon and 3*offset per gap,
		// then centres it below.
		int totalResourcesWidth = (int) RenderUtils.GL.width + getResources().length * 16 * offset / 2 + (getResources().length - 1) * 6 * offset / 2;

		int resourceX = (int) (x + totalWidth / 2f - totalResourcesWidth / 2);
		for (int r = 0; r < getResources().length; r++)
		{
			int ny = (int) y;
			// Counts are green when the inventory holds the resource and red otherwise, centred on
			// the 8*offset icon.
			resourceX += RenderUtils.blitText(getResources()[r].getCount() + "x", resourceX, ny + offset * 4, player.getInventory().has(getResources()[r]) ? Color.GREEN : Color.RED, TextAlligment.RIGHT, TextAlligment.MIDDLE).width;
			RenderUtils.blit(getResources()[r].getTexture(), resourceX, ny, offset * 8, offset * 8, 0, false);
			resourceX += offset * (11);
		}

		y += offset * 10;

		DrawableData.setFontScale(offset);

		DrawableData.setFontColor(Color.WHITE);

		y += DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "Craft time: " + DateFormatter.formatDate(getCraftMillisTime()), x, y, totalWidth, Align.center, true).height;

		y += offset * 1.5f;

		// This is the last line, so y is not advanced after it.
		DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "Crafting this will learn you basic recipes for next tier.", x, y, totalWidth, Align.center, true);
	}

	@Override
	public boolean redeem(Player player)
	{
		player.getCrafting().setResearchTier(tier);
		// Old research recipes are removed before anything is added, so the next research recipe
		// added below is not cleared.
		player.getCrafting().removeAllResearchRecipes();

		for (RecipeList r : rewardFactory.getRecipes())
		{
			// Each unlocked entry produces a new Recipe instance through getNewRecipe.
			player.getCrafting().addRecipe(r.getNewRecipe());
		}
		
		player.getCrafting().addNextResearchRecipe();

		// Always succeeds, which is why getRedeemError always returns null.
		return true;
	}

	@Override
	public String getRedeemError(Player player)
	{
		return null;
	}

	@Override
	public String getRedeemInfo(Player player)
	{
		return null;
	}

	@Override
	public int compareTo(Object arg0)
	{
		// Returns 1 for every argument, so this recipe always reports itself as greater than
		// whatever it is compared with.
		return 1;
	}
}
