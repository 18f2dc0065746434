/*
 * Game mode for normal levels. On init the hero gets a damage-reduction buff that grows with
 * deaths in the current level. Finishing a level sends analytics and achievement events for the
 * level being left and marks it as visited. It then either resets to the base level after a
 * completed part or moves to the requested level. Finishing also re-enables chest and boss loot
 * and clears the per-level death count. Each death increments the death counters that feed the
 * next init.
 */
package com.solnotix.wizardsquest.engine.player.gamemode;

import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.level.Level;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.StatsPack;
import com.solnotix.wizardsquest.engine.player.spell.buff.ReduceDamageRevivedBuff;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;

public class DefaultGameMode extends GameMode {

	public DefaultGameMode(Engine.Controls engineControls, Player player) {
		super(engineControls, player);
	}

	@Override
	public void onInit() {

		// The buff is 5% per death, capped at 50%: 3 deaths give 0.15, and 12 deaths give 0.6,
		// which is cut to 0.5.
		if (PersistentData.get().diedInLevelTimes > 0) {
			player.getHero().addBuff(
					new ReduceDamageRevivedBuff(Math.min(0.5f, PersistentData
							.get().diedInLevelTimes
							* 0.05f),
							engineControls));
		}

	}

	@Override
	public void tick() {

	}

	@Override
	public boolean allowTeleport() {
		return true;
	}

	@Override
	public void renderUI() {

	}

	@Override
	public void onSetLevelAndSaveExit(String levelToSet, boolean completePart) {

		StatsPack heroStats = this.player.getStatsPack();
		PersistentData data = PersistentData.get();

		// keep the level recorded if its the base;
		if (levelToSet.equals(Player.BASE_LEVEL) && !completePart) {
			data.currentLevel = levelToSet;
		} else {

			// Every report here uses data.currentLevel while it still names the level being left;
			// it is overwritten only further down.
			GoogleAnalyticsHandler.getClient().trackLevelFinished(
					data.currentLevel);
			GoogleAnalyticsHandler.getClient().trackEvent("Level Finished",
					data.currentLevel, "Level: " + heroStats.getLevel(),
					heroStats.getLevel());
			GoogleAnalyticsHandler.getClient().trackEvent(
					"Level Finished - Deaths", data.currentLevel,
					"Times: " + data.diedInLevelTimes, data.diedInLevelTimes);
			GoogleAnalyticsHandler.getClient().trackEvent("Settings",
					"ActionBar Scale", "" + data.actionBarScale, 0);
			GoogleAnalyticsHandler.getClient().trackEvent("Settings",
					"TextEffect Scale", "" + data.textEffectsScale, 0);
			GoogleAnalyticsHandler.getClient().trackEvent("Points Assigned",
					"Level: " + heroStats.getLevel(),
					"Atk: " + heroStats.getPointsAttack() + " Def: "
							+ heroStats.getPointsAgility() + " Vit: "
							+ heroStats.getPointsVitality(), 0);
			GoogleAnalyticsHandler.getClient().trackEvent(
					"Points With Equipment",
					"Level: " + heroStats.getLevel(),
					"Atk: "
							+ (heroStats.getPointsAttack() + heroStats
									.getEquipmentPointsAttack()) + " Def: "
							+ (heroStats.getPointsAgility() + heroStats
									.getEquipmentPointsAgility()) + " Vit: "
							+ (heroStats.getPointsVitality() + heroStats
									.getEquipmentPointsVitality()), 0);

			GoogleAnalyticsHandler.getClient().trackTiming("Level",
					this.player.getGameAndUITimeSpent(), data.currentLevel,
					"Hero Level: " + heroStats.getLevel());

			data.levelsVisited.add(data.currentLevel);

			if (completePart) {

				// retrieve the part name from 'currentLevel'
				String tutorial = "Tutorial";
				String lastLevelName = data.currentLevel;
				String part = lastLevelName;
				// The level is looked up among the level packs whose lastLevel matches. If none
				// matches, the level's own name is reported as the part.
				for (int i = 0; i < Level.levelPacks.length; i++) {
					if (Level.levelPacks[i].lastLevel.equals(lastLevelName)) {
						part = Level.levelPacks[i].name;
						break;
					}
				}
				if (lastLevelName.equals("part1-level-4.txt")) {
					part = tutorial;
				}

				GoogleAnalyticsHandler.getClient().trackTiming(
						"Game Finished",
						data.completePartTime,
						part,
						"Level: " + heroStats.getLevel());
				PlatformSpecificControlsHandler.getClient()
						.getLeaderboardsAchievementsBox()
						.onLevelFinished(data.currentLevel);
				PlatformSpecificControlsHandler.getClient()
						.getLeaderboardsAchievementsBox()
						.onPartFinished(data.currentLevel, data.completePartTime);

				// reset the data for next part
				data.currentLevel = Player.BASE_LEVEL;
				// reset the timer
				data.completePartTime = 0;
			} else {

				PlatformSpecificControlsHandler.getClient()
						.getLeaderboardsAchievementsBox()
						.onLevelFinished(data.currentLevel);

				data.currentLevel = levelToSet;
			}

			// Chest and boss loot are re-enabled for the next level on every path that finishes a
			// level.
			this.player.getInventory().setLootFromChest(true);
			this.player.getInventory().setLootFromBoss(true);
			// Clearing this means the next level's onInit starts with no revive buff.
			data.diedInLevelTimes = 0;

		}

		// save always
		this.saveHeroData();

	}

	@Override
	public void onPeriodicPersistentDataSave() {

	}

	@Override
	public void onExitGame() {
	}

	@Override
	public void onHeroDeathEvent() {

		// The per-level count drives the onInit buff and is cleared when a level is finished; the
		// total count is never cleared here.
		PersistentData.get().diedInLevelTimes++;
		PersistentData.get().diedTotalTimes++;

		StatsPack heroStats = this.player.getStatsPack();
		GoogleAnalyticsHandler.getClient().trackEvent("Died",
				PersistentData.get().currentLevel,
				"Level: " + heroStats.getLevel(), heroStats.getLevel());

	}
}
