/*
 * Game mode for the party level. It grants the rave-level achievement on init and disables
 * teleport. On a level change it logs the finished level, marks it as visited, moves to the
 * requested level, re-enables chest and boss loot, and saves hero data. Deaths are only logged,
 * and exiting or periodic saves do nothing.
 */
package com.solnotix.wizardsquest.engine.player.gamemode;

import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.StatsPack;
import com.solnotix.wizardsquest.platform.LeaderboardsAchievementsBox;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;

public class PartyLevelGameMode extends GameMode {

	public PartyLevelGameMode(Engine.Controls engineControls, Player player) {
		super(engineControls, player);
	}

	@Override
	public void onInit() {
		
		// The achievement is requested on every init; this code keeps no check of whether it was
		// already granted.
		PlatformSpecificControlsHandler.getClient().getLeaderboardsAchievementsBox().completeAchievement(LeaderboardsAchievementsBox.Achievement.RAVE_LEVEL);
		
		
	}

	@Override
	public void tick() {
	}

	@Override
	public boolean allowTeleport() {
		return false;
	}

	@Override
	public void renderUI() {
	}

	@Override
	public void onSetLevelAndSaveExit(String levelToSet, boolean completePart) {

		StatsPack heroStats = this.player.getStatsPack();
		PersistentData data = PersistentData.get();
		
		// completePart is ignored, and the base level gets no special handling here, so every call
		// counts as finishing the current level.
		GoogleAnalyticsHandler.getClient().trackEvent("Level Finished", data.currentLevel,
				"Level: " + heroStats.getLevel(), heroStats.getLevel());
		
		// The level being left is recorded before currentLevel is replaced by the requested one.
		data.levelsVisited.add(data.currentLevel);

		data.currentLevel = levelToSet;

		this.player.getInventory().setLootFromChest(true);
		this.player.getInventory().setLootFromBoss(true);
		this.saveHeroData();

	}

	@Override
	public void onHeroDeathEvent() {
		
		StatsPack heroStats = this.player.getStatsPack();
		// Unlike the default mode, no death counters are incremented, so deaths here add no revive
		// buff later.
		GoogleAnalyticsHandler.getClient().trackEvent("Died", PersistentData.get().currentLevel,
				"Level: " + heroStats.getLevel(), heroStats.getLevel());

	}

	@Override
	public void onExitGame() {
	}

	@Override
	public void onPeriodicPersistentDataSave() {
	}

}
