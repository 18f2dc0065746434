/*
 * Battleground mode for wave fights around the hero. On init it places allied units in rings
 * around the hero and builds an arena from the level's spawn points. It records the base level as
 * the current level and saves. Each tick copies the arena's level into the highest level reached,
 * and renderUI draws both values. Death, exit or a level change turns the arena level into a
 * reward, puts it in the inventory or the stash, and saves again.
 */
package com.solnotix.wizardsquest.engine.player.gamemode;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.arena.BattlegroundArena;
import com.solnotix.wizardsquest.engine.component.entity.units.battlegrounds.Cleric;
import com.solnotix.wizardsquest.engine.component.entity.units.battlegrounds.Knight;
import com.solnotix.wizardsquest.engine.component.entity.units.battlegrounds.Mage;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.StatsPack;
import com.solnotix.wizardsquest.engine.player.inventory.SackOfGoods;
import com.solnotix.wizardsquest.gui.BattlegroundsWindow;
import com.solnotix.wizardsquest.gui.HeroBattlegroundDeadWindow;
import com.solnotix.wizardsquest.gui.UIWindow;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.util.RenderUtils;

public class BattlegroundGameMode extends GameMode {
	
	public static final float FRIENDLY_MOBS_STATS_MODIFIER = 30;
	/**
	 * Created only in onInit, and read by tick, renderUI and onHeroDeathEvent, so onInit must run
	 * before any of them.
	 */
	private BattlegroundArena arena;
	/**
	 * Built once in the constructor and returned by getHeroDeathWindow, so the window shown on
	 * death is the one onHeroDeathEvent fills with the level and the full-inventory flag.
	 */
	private HeroBattlegroundDeadWindow deadWindow;
	
	public BattlegroundGameMode(Engine.Controls engineControls, Player player) {
		super(engineControls, player);
		this.deadWindow = new HeroBattlegroundDeadWindow(player, engineControls);
	}

	@Override
	public void onInit() {
		
		// init units: 0 = knight, 1 = mage, 2 = cleric
		BattlegroundsWindow battlegrounds = this.player.getBattlegrounds();
		int heroLevel = player.getStatsPack().getLevel();
		StatsPack heroStats = player.getStatsPack();
		Hero hero = player.getHero();
		Vector2 heroPos = hero.getPosition();
		// These are parallel arrays: knights start 3 units from the hero, mages 2 and clerics 1,
		// so each type forms its own ring.
		int[] units = new int[]{0, 1, 2};
		float[] offsets = new float[]{3, 2, 1};
		for (int i = 0; i < units.length; i++) {
			int count = battlegrounds.getCount(units[i]);
			if (count <= 0) {
				continue;
			}
			Vector2 offset = new Vector2(offsets[i], 0);
			// A random starting angle means each ring is placed differently on every entry.
			offset.rotate(MathUtils.random(0f, 360f));
			// Units are spread evenly around the ring. For example, a count of 4 gives 90 degrees,
			// so four units sit a quarter turn apart.
			float angle = 360f/count;
			for (int j = 0; j < count; j++) {
				if (units[i] == 0) {
					// cpy is needed because add changes the vector it is called on; without it the
					// shared offset would pick up the hero position on every unit.
					engineControls.addEntity(new Knight(offset.cpy().add(heroPos), hero, heroLevel , heroStats, engineControls));
				} else if (units[i] == 2) {
					engineControls.addEntity(new Cleric(offset.cpy().add(heroPos), hero, heroLevel, heroStats, engineControls));
				} else if (units[i] == 1){
					engineControls.addEntity(new Mage(offset.cpy().add(heroPos), hero, heroLevel, heroStats, engineControls));
				}

				offset.rotate(angle);
			}
		}
		
		arena = new BattlegroundArena(heroLevel, engineControls);
		// add spawns
		for (Vector2 spawnPoint : engineControls.getLevel().getBattlegroundSpawns()) {
			arena.addSpawnPoint(spawnPoint);
		}
		arena.start();
		engineControls.addEntity(arena);
		
		battlegrounds.startBattleground();
		// The base level is stored before saving, so the saved state records the base level rather
		// than the battleground.
		PersistentData.get().currentLevel = Player.BASE_LEVEL;
		
	this.saveHeroData();
	PersistentData.get().save();
	
	PlatformSpecificControlsHandler.getClient().getLeaderboardsAchievementsBox().onBattlegroundEntered();
	
	}

	@Override
	public void tick() {
		player.getBattlegrounds().setHighestLevelReached(arena.getLevel());
	}

	@Override
	public void renderUI() {
		
		DrawableData.setFontNormal();
		DrawableData.getCurrentFont().getData().setScale(DrawableData.getRoundedDensity() * 2f);
		RenderUtils.blitText("Maximum level: " + player.getBattlegrounds().getHighestLevelReached(), 4, 4, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
		RenderUtils.blitText("Current level: " + arena.getLevel(), 4, 22,  RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
	}

	@Override
	public void onPeriodicPersistentDataSave() {
		saveHeroData();
	}
	
	@Override
	public void onSetLevelAndSaveExit(String level, boolean completedPart) {
		// onHeroDeathEvent grants the reward, sets the base level and saves hero data. The
		// requested level then overwrites the base level before the final save.
		onHeroDeathEvent();
		PersistentData.get().currentLevel = level;
		
		PersistentData.get().save();	
	}
	
	@Override
	public void onHeroDeathEvent() {
		
		StatsPack heroStats = player.getStatsPack();
		GoogleAnalyticsHandler.getClient().trackEvent("Battlegrounds", "Finished battleground level: " + arena.getLevel(), "Hero level: " + heroStats.getLevel(), heroStats.getLevel());
		PlatformSpecificControlsHandler.getClient().getLeaderboardsAchievementsBox().onBattlegroundFinished(arena.getLevel());
		
		// The reward depends on the arena level reached, the hero level and the crafting research
		// tier.
		SackOfGoods reward = BattlegroundsWindow.getReward(arena.getLevel(), player, heroStats.getLevel(), player.getCrafting().getResearchTier());
		deadWindow.setLevel(arena.getLevel());
		// When the reward does not fit in the inventory, it goes to the stash, and the death
		// window is told so it can report this.
		if(player.getInventory().isFullFor(reward)){
			deadWindow.setFullInventory(true);
			player.getStash().addItem(reward);
		} else {
			player.addInventoryItem(reward);
		}
		PersistentData.get().currentLevel = Player.BASE_LEVEL;
		this.saveHeroData();
	}

	@Override
	public void onExitGame() {
		onHeroDeathEvent();
	}
	
	@Override
	public UIWindow getHeroDeathWindow() {
		return deadWindow;
	}

}
