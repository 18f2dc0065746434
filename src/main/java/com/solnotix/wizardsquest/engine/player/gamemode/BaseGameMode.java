/*
 * Game mode that saves on every tick: while the player's crafting is not persisted, it copies hero
 * state into the shared PersistentData and calls save on it. Exiting, periodic saves and level
 * changes also copy hero state. Hero death and init do nothing, ads are allowed, and random reset
 * is declined.
 */
package com.solnotix.wizardsquest.engine.player.gamemode;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.engine.player.Player;

public class BaseGameMode extends GameMode {

	public BaseGameMode(Engine.Controls engineControls, Player player) {
		super(engineControls, player);
	}

	@Override
	public void onInit() {
	}

	@Override
	public void tick() {
		// keep saving while the crafting state has not been persisted yet
		if(!player.getCrafting().isPersisted()){
			this.saveHeroData();
			PersistentData.get().save();
		}
	}

	@Override
	public void onExitGame() {
		this.saveHeroData();
	}

	@Override
	public void onSetLevelAndSaveExit(String level, boolean completedPart) {
		this.player.getStatsPack();
		// Only the level name is recorded; completedPart is not used here.
		PersistentData.get().currentLevel = level;
		this.saveHeroData();
	}

	@Override
	public void renderUI() {
		
	}

	@Override
	public void onPeriodicPersistentDataSave() {
		saveHeroData();
	}

	@Override
	public void onHeroDeathEvent() {
	}

	@Override
	public boolean showAd() {
		return true;
	}

	@Override
	public boolean resetRandom() {
		return false;
	}

}
