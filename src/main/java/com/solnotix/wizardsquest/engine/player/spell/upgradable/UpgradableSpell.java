/*
 * Base class for spells that can be upgraded up to a maximum level, each upgrade gated by a
 * required player level. The current level drives the stats of the subclasses through
 * getShowLevel, and the upgrade cost is the per-requirement factor times the next level's
 * requirement. Each upgrade records an analytics event through GoogleAnalyticsHandler.
 */
package com.solnotix.wizardsquest.engine.player.spell.upgradable;

import com.badlogic.gdx.graphics.Color;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.player.spell.Spell;

public abstract class UpgradableSpell extends Spell {

	/**
	 * Cost multiplier applied to each required player level, and the cap on upgrades.
	 */
	protected int upgradeCostPerRequired, maxLevel;
	/**
	 * Entry i is the player level needed to go from spell level i to i+1; length equals maxLevel.
	 */
	protected int[] requiredLevel;
	protected int level = 0; 
	
	public UpgradableSpell(int upgradeCostPerRequired, int[] requiredLevel, int maxLevel, int manaCost, int cooldownLength, Spell.Type type) {
		super(manaCost, cooldownLength, type);
		// Each upgrade step needs a requirement, so the array length must match maxLevel.
		if(requiredLevel.length != maxLevel) throw new IllegalArgumentException("You have to specify upgrade cost/level requirements for all levels.");
		this.upgradeCostPerRequired = upgradeCostPerRequired;
		this.requiredLevel = requiredLevel;
		this.maxLevel = maxLevel;
	}
	
	@Override
	public void afterRenderTooltip(float posX, float posY, float textWidth, int playerLevel, int upgradeLevel) {
		super.afterRenderTooltip(posX, posY, textWidth, playerLevel, upgradeLevel);
		// At max level nothing is drawn; otherwise green means the player already meets the
		// requirement and red means not yet.
		if(getLevel() < getMaxLevel()) {
			if(upgradeLevel <= playerLevel)
				DrawableData.setFontColor(Color.GREEN);
			else
				DrawableData.setFontColor(Color.RED);
			DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "Upgrade requires level " + upgradeLevel, posX, posY, textWidth, 1, true);
		}
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	public int getLevel() {
		return level;
	}
	
	public int getMaxLevel() {
		return maxLevel;
	}
	
	public int getUpgradeCost() {
		// For example, factor 9 at level 0 with requirement 15 costs 135; at max level the cost is
		// 0.
		if(level < maxLevel)
			return upgradeCostPerRequired * requiredLevel[level];
		return 0;
	}
	
	public void upgrade() {
		// Upgrades stop at maxLevel, and the analytics event is sent only when the level actually
		// changes.
		if(level < maxLevel) {
			level += 1;
			GoogleAnalyticsHandler.getClient().trackEvent("Spell Upgrade", getName(), "Level: " + level, level);
		}
	}
	
	public int getRequiredLevel() {
		// Returns 0 once maxLevel is reached, matching getUpgradeCost.
		if(level < maxLevel)
			return requiredLevel[level];
		return 0;
	}
	
	public int getShowLevel() {
		// Level 0, an unupgraded spell, is shown and scaled as level 1.
		return Math.max(level, 1);
	}
}
