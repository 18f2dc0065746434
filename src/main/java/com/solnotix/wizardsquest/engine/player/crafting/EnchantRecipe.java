/*
 * Defines a crafting recipe whose reward is an Enchant placed on whatever the player has equipped
 * in the enchant's slot. The constructor asks the factory for the Enchant once and keeps it in
 * reward. The icon, type text, tooltip stats, redeem and sort order all read that one instance.
 * renderTooltip draws the resource row, craft time, stat bonuses, attributes and a closing note in
 * sequence. redeem, getRedeemError and getRedeemInfo share the same slot test, so the error text
 * appears exactly when redeem returns false.
 */
package com.solnotix.wizardsquest.engine.player.crafting;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment.StatType;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;
import com.solnotix.wizardsquest.util.DateFormatter;
import com.solnotix.wizardsquest.util.RenderUtils;
import com.solnotix.wizardsquest.util.RenderUtils.TextAlligment;

public class EnchantRecipe extends Recipe {

	protected EnchantFactoryReward rewardFactory;
	protected Enchant reward;

	public EnchantRecipe(RecipeList enumKey, String name, Color nameColor, long craftMillisTime, int cost, ItemFactoryResources resourcesFactory, EnchantFactoryReward rewardFactory) {
		super(enumKey, name, nameColor, craftMillisTime, cost, resourcesFactory);

		this.rewardFactory = rewardFactory;

		// The Enchant is built once here, and every later redeem attaches this same object rather
		// than asking rewardFactory again.
		this.reward = rewardFactory.getEnchant();
	}

	@Override
	public TextureRegion getIcon() {
		return reward.getTexture();
	}

	@Override
	public String getType() {
		return "Enchant";
	}
	
	@Override
	public String getLongType() {
		// Appends the slot name after "Enchant - ", using the slot's toString.
		return getType() + " - " + reward.getSlot().toString();
	}

	@Override
	public int getRewardCount() {
		return 1;
	}

	@Override
	public void renderTooltip(Player player, float x, float y, int width, int offset) {

		// offset acts as a scale factor: width is in unscaled units and every spacing below is
		// multiplied by offset.
		final int totalWidth = width * offset;

		DrawableData.setFontScale(offset);
		
		
		// resources
		String t = "";
		// Joins the resource counts as "Nx" only to measure the row's total text width; counts 3
		// and 10 are measured as "3x10x".
		for (int r = 0; r < getResources().length; r++) {
			t += getResources()[r].getCount() + "x";
		}
		RenderUtils.GL.setText(DrawableData.getCurrentFont(), t);
		
		// Row width is all count texts plus one 8*offset icon per resource plus a 3*offset gap
		// between neighbours; with offset 2 and two resources, that adds 32 for the icons and 6
		// for the gap.
		int totalResourcesWidth = (int) RenderUtils.GL.width + getResources().length * 16 * offset / 2 + (getResources().length - 1) * 6 * offset / 2;
		
		// Starts the row so that it is centred in the tooltip width.
		int resourceX = (int) (x + totalWidth / 2f - totalResourcesWidth / 2); 
		for (int r = 0; r < getResources().length; r++) {
			int ny = (int) y;
			// Each count is green if the inventory has that resource and red if not, vertically
			// centred on the icon (4*offset is half its 8*offset height); resourceX then moves
			// past the drawn text.
			resourceX += RenderUtils.blitText(getResources()[r].getCount() + "x", resourceX, ny + offset * 4, player.getInventory().has(getResources()[r]) ? Color.GREEN : Color.RED, TextAlligment.RIGHT, TextAlligment.MIDDLE).width;
			RenderUtils.blit(getResources()[r].getTexture(), resourceX, ny, offset * 8, offset * 8, 0, false);
			// Steps past the 8*offset icon and a 3*offset gap, matching the widths measured above.
			resourceX += offset * (11);
		}

		// Skips the icon row: 8*offset of icon plus 2*offset of spacing.
		y += offset * 10;
		
		DrawableData.setFontScale(offset);
		
		DrawableData.setFontColor(Color.WHITE);
		
		// Each line moves y by the wrapped text's drawn height plus a 1.5*offset spacing, so
		// wrapped lines do not overlap the next one.
		y += DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "Craft time: " + DateFormatter.formatDate(getCraftMillisTime()), x, y, totalWidth, Align.center, true).height;
		
		y += offset * 1.5f;

		int atk = reward.getStatModifier(StatType.ATTACK);
		int agi = reward.getStatModifier(StatType.AGILITY);
		int hp = reward.getStatModifier(StatType.VITALITY);

		// Only positive modifiers are listed; a zero or negative stat gets no line.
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
		
		if(reward.getAttributes() != null) {
			for (Item.Attribute attr : reward.getAttributes()) {
				DrawableData.setFontColor(attr.color);
				y += DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, attr.text, x, y, totalWidth, Align.center, true).height;
				y += offset * 1.5f;
			}
			// The extra spacing after the attribute block is added only when attributes exist.
			y += offset;
		}

		y += offset;

		DrawableData.setFontColor(0.0f, 0.8f, 0.0f, 1.0f);
		
		y += DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "Only one enchant per slot can be active at a time.", x, y, totalWidth, Align.center, true).height;
		
	}

	@Override
	public boolean redeem(Player player) {

		int eqIndex = reward.getSlot().getIndex();

		// Redeem succeeds only when something is equipped in the enchant's slot, and any enchant
		// that item already holds is replaced.
		if (player.getInventory().getEquipment()[eqIndex] != null) {
			player.getInventory().getEquipment()[eqIndex].setEnchant(reward);
			return true;
		}

		return false;
	}
	
	public String getRedeemError(Player player) {
		int eqIndex = reward.getSlot().getIndex();

		// Mirrors redeem's condition, so a non-null message means redeem would return false.
		if (player.getInventory().getEquipment()[eqIndex] == null) {
			return "No " + reward.getSlot().toString();
		}
		
		return null;
	}
	
	public String getRedeemInfo(Player player) {
		int eqIndex = reward.getSlot().getIndex();

		// This is a warning, not an error: redeem still succeeds and replaces the existing
		// enchant.
		if (player.getInventory().getEquipment()[eqIndex] != null && player.getInventory().getEquipment()[eqIndex].getEnchant() != null) {
			return "Overwrites current enchant.";
		}	
	
		return null;
	}

	@Override
	public int compareTo(Object arg0) {
		if (arg0 instanceof Recipe) {
			// Lower tier sorts first; signum reduces the difference to -1, 0 or 1, so tiers 1 and
			// 3 give -1.
			int compare = (int) Math.signum(getRecipeTier() - ((Recipe) arg0).getRecipeTier());
			
			if(compare != 0) return compare;
									
			// Within a tier, enchants sort in the reverse of their slots' natural order, because
			// the argument's slot is the receiver of compareTo.
			if(arg0 instanceof EnchantRecipe) return ((EnchantRecipe) arg0).reward.getSlot().compareTo(reward.getSlot());
			// Item recipes of the same tier come before enchant recipes.
			if(arg0 instanceof ItemRecipe) return 1;
			
		}
		// Any other argument, including a research recipe of the same tier, makes this recipe the
		// greater one.
		return 1;
	}
}
