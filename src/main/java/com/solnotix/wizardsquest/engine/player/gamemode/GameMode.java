package com.solnotix.wizardsquest.engine.player.gamemode;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.persistence.CraftingPersistence;
import com.solnotix.wizardsquest.engine.persistence.InventoryPersistence;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.StatsPack;
import com.solnotix.wizardsquest.gui.HeroDeadWindow;
import com.solnotix.wizardsquest.gui.UIWindow;

/**
 * Base for game modes; each decides what happens on ticks, level changes, death and exit, and
 * shares one way of copying hero state into PersistentData.
 */
public abstract class GameMode {

	protected Player player;
	protected Engine.Controls engineControls;
	
	public GameMode(Engine.Controls engineControls, Player player){
		this.engineControls = engineControls;
		this.player = player;
	}
	
	public abstract void onInit();
	
	/**
	 * Called on every tick().
	 */
	public abstract void tick();
	
	public abstract void renderUI();
	
	/**
	 * Should the teleport option be enabled at all?
	 */
	public boolean allowTeleport(){
		return false;
	}
	
	/**
	 * If true ad can be shown
	 */
	public boolean showAd(){
		return true;
	}
	
	/**
	 * Each game mode must decide if level can be set and part completed
	 */
	public abstract void onSetLevelAndSaveExit(String level, boolean completePart);
	
	/**
	 * Called when hero dies
	 */
	public abstract void onHeroDeathEvent();
	
	/**
	 * What to do on exit game
	 */
	public abstract void onExitGame();
	
	public abstract void onPeriodicPersistentDataSave();
	
	public boolean resetRandom(){
		return true;
	}
	
	public UIWindow getHeroDeathWindow(){
		return new HeroDeadWindow(player, engineControls);
	}

	/**
	 * Copies live hero health, mana and buffs into the stats pack, then snapshots every player
	 * subsystem into PersistentData. It writes through player.savePersistentData(); some callers
	 * also call PersistentData.save() afterwards.
	 */
	public void saveHeroData() {
		
		Hero hero = player.getHero();
		
		StatsPack statsPack = player.getStatsPack();
		// The hero holds live values; the stats pack only gets them here, so skipping this step
		// stores stale health and mana.
		statsPack.setCurrentHealth(hero.getHealth());
		statsPack.setCurrentMana(hero.getMana());
		// copy the buffs from the hero
		statsPack.setBuffs(hero.getBuffs());
		PersistentData data = PersistentData.get();
		data.statsPack = statsPack;
		data.inventoryData = InventoryPersistence.getPersistenceData(player.getInventory());
		data.actionBarData = player.getActionBar().getPersistenceData();
		data.craftingData = CraftingPersistence.getPersistentData(player.getCrafting());
		data.stashData = player.getStash().getPersistenceData();
		data.battlegroundsData = player.getBattlegrounds().getPersistenceData();
		data.idleGameData = player.getIdleGame().getPersistentData();

		player.savePersistentData();
	}
}
