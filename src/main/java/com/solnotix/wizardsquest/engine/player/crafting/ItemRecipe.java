/*
 * Defines a crafting recipe whose reward is an inventory Item, possibly Equipment or a Usable. The
 * constructor takes one reward from the factory as a template for the icon, type labels, tooltip
 * and inventory-space check. redeem asks the factory again for the item it actually adds.
 * renderTooltip uses the same resource-row layout as the other recipe kinds and lists stat bonuses
 * only for Equipment. compareTo orders by tier, then puts equipment, usables and plain items in
 * that order, with enchant recipes after items of the same tier.
 */
package com.solnotix.wizardsquest.engine.player.crafting;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment.StatType;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.Usable;
import com.solnotix.wizardsquest.util.DateFormatter;
import com.solnotix.wizardsquest.util.RenderUtils;
import com.solnotix.wizardsquest.util.RenderUtils.TextAlligment;

public class ItemRecipe extends Recipe {

	protected ItemFactoryReward rewardFactory;
	/**
	 * Template reward used for display and checks; redeem never places this object itself in the
	 * inventory.
	 */
	protected Item reward;

	public ItemRecipe(RecipeList enumKey, String name, Color nameColor, long craftMillisTime, int cost, ItemFactoryResources resourcesFactory, ItemFactoryReward rewardFactory) {
		super(enumKey, name, nameColor, craftMillisTime, cost, resourcesFactory);

		this.rewardFactory = rewardFactory;

		this.reward = rewardFactory.getReward();
	}

	@Override
	public TextureRegion getIcon() {
		return reward.getTexture();
	}

	@Override
	public String getType() {
		// Usable is tested before Equipment, so a reward that is both reports "Usable".
		if(reward instanceof Usable) return "Usable";
		if(reward instanceof Equipment) return ((Equipment) reward).getSlot().toString();
		return "Item";
	}
	
	@Override
	public String getLongType() {
		// Equipment shows its slot name in angle brackets; every other reward falls back to
		// getType.
		if(reward instanceof Equipment) return "<" + ((Equipment) reward).getSlot().toString() + ">";
		return getType();
	}

	@Override
	public int getRewardCount() {
		// Returns the template's stack size, so one craft can yield more than one item.
		return reward.getCount();
	}

	@Override
	public void renderTooltip(Player player, float x, float y, int width, int offset) {

		final int totalWidth = width * offset;

		DrawableData.setFontScale(offset);
		
		
		// resources
		String t = "";
		for (int r = 0; r < getResources().length; r++) {
			t += getResources()[r].getCount() + "x";
		}
		RenderUtils.GL.setText(DrawableData.getCurrentFont(), t);
		
		// Same row measurement as the other recipes: count texts plus 8*offset per icon and
		// 3*offset per gap.
		int totalResourcesWidth = (int) RenderUtils.GL.width + getResources().length * 16 * offset / 2 + (getResources().length - 1) * 6 * offset / 2;
		
		int resourceX = (int) (x + totalWidth / 2f - totalResourcesWidth / 2); 
		for (int r = 0; r < getResources().length; r++) {
			int ny = (int) y;
			// offset*8/2 equals offset*4, the icon's vertical middle; green marks resources the
			// inventory holds and red marks those it lacks.
			resourceX += RenderUtils.blitText(getResources()[r].getCount() + "x", resourceX, ny + offset * 8 / 2, player.getInventory().has(getResources()[r]) ? Color.GREEN : Color.RED, TextAlligment.RIGHT, TextAlligment.MIDDLE).width;
			RenderUtils.blit(getResources()[r].getTexture(), resourceX, ny, offset * 16 / 2, offset * 16 / 2, 0, false);
			resourceX += offset * (11);
		}

		// Moves below the icon row (8*offset of icon plus 2*offset of spacing).
		y += offset * 10;
		
		DrawableData.setFontColor(Color.WHITE);
		
		y += DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "Craft time: " + DateFormatter.formatDate(getCraftMillisTime()), x, y, totalWidth, Align.center, true).height;

		y += offset * 1.5f;
		
		// Stat lines apply only to Equipment rewards, and each appears only when its modifier is
		// positive.
		if(reward instanceof Equipment) {
			
			Equipment eq = (Equipment) reward;
			
			int atk = eq.getStatModifier(StatType.ATTACK);
			int agi = eq.getStatModifier(StatType.AGILITY);
			int hp = eq.getStatModifier(StatType.VITALITY);

			if (atk > 0) {
				DrawableData.setFontColor(Item.ATTACK_COLOR);
				y += DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "+" + atk + " Attack", x, y, totalWidth, Align.center, true).height;
				y += offset * 1.5f;
			}

			if (agi > 0) {
				DrawableData.setFontColor(Item.AGILITY_COLOR);
				y += DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "+" + agi + " Agility", x, y, totalWidth, Align.center, true).height;
				y += offset * 1.5f;
			}

			if (hp > 0) {
				DrawableData.setFontColor(Item.VITALITY_COLOR);
				y += DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "+" + hp + " Vitality", x, y, totalWidth, Align.center, true).height;
				y += offset * 1.5f;
			}
			
		}
		
		// Unlike the enchant tooltip, no extra spacing follows the attribute block.
		if(reward.getAttributes() != null) {
			for (Item.Attribute attr : reward.getAttributes()) {
				DrawableData.setFontColor(attr.color);
				y += DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, attr.text, x, y, totalWidth, Align.center, true).height;
				y += offset * 1.5f;
			}
		}
		
	}

	@Override
	public boolean redeem(Player player) {
		
		// Space is checked against the template, but a fresh getReward result is what gets added.
		if(!player.getInventory().isFullFor(reward)) {
			player.getInventory().addItemToInventory(rewardFactory.getReward());
			return true;
		}
		
		return false;
	}
	
	public String getRedeemError(Player player) {
		// Same test as redeem, so a non-null message means redeem would fail.
		if(player.getInventory().isFullFor(reward)) return "Inventory is full!";
		
		return null;
	}
	
	public String getRedeemInfo(Player player) {
		// Item rewards overwrite nothing, so there is no informational message.
		return null;
	}


	@Override
	public int compareTo(Object arg0) {
		int compare;
		if (arg0 instanceof Recipe) {
			// Lower tier first; signum reduces the tier difference to -1, 0 or 1.
			compare = (int) Math.signum(this.getRecipeTier() - ((Recipe) arg0).getRecipeTier());
			
			if(compare != 0) return compare;
							
			if(arg0 instanceof ItemRecipe) {
				
				ItemRecipe itemR = (ItemRecipe) arg0;
				
				// Two equipment rewards sort by the slot name from getType, then by recipe name.
				if(itemR.reward instanceof Equipment && reward instanceof Equipment) {
					compare = this.getType().compareTo(itemR.getType());
					
					if(compare == 0) return this.getName().compareTo(itemR.getName());
					else return compare;
					
				}
				
				// Equipment comes before every non-equipment item reward.
				if(reward instanceof Equipment) return -1;
				if(itemR.reward instanceof Equipment) return 1;
				
				// Usables come next and are ordered among themselves by reward name.
				if(reward instanceof Usable) {
					
					if(itemR.reward instanceof Usable) return reward.getName().compareTo(itemR.reward.getName());
					else return -1;
					
				}
				
				if(itemR.reward instanceof Usable) return 1;
				
				// Remaining items sort by reward name, then by count ascending; counts 5 and 10
				// give -5, so the smaller stack comes first.
				if(reward instanceof Item) {
					compare = (reward).getName().compareTo(itemR.reward.getName());
					if(compare == 0) return reward.getCount() - itemR.reward.getCount();
					else return compare;
				}
				
				return 1;
			}
			
			// Within a tier, item recipes come before enchant recipes; any other argument makes
			// this recipe the greater one.
			if(arg0 instanceof EnchantRecipe) return -1;
		}
		
		return 1;
	}
}
