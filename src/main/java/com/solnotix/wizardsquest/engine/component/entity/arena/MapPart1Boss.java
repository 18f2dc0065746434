/*
 * Single-pack boss fight: one skeleton boss at levelBase appears after 120 ticks, carrying five
 * health and five mana potions as extra loot.
 */
package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.units.SkeletonBoss;
import com.solnotix.wizardsquest.engine.player.inventory.PotionHealth;
import com.solnotix.wizardsquest.engine.player.inventory.PotionMana;

public class MapPart1Boss extends ArenaSpawner
{
	public MapPart1Boss(Arena arena, int levelBase, Engine.Controls engineControls) 
	{
		super(arena, levelBase, engineControls);
		
		SpawnPack pack = new SpawnPack(120);
		// Takes the arena point directly, skipping the random offset that the spawner's own
		// getSpawnPoint adds.
		Monster boss = new SkeletonBoss(arena.getSpawnPoint(), 2, levelBase, engineControls);
		boss.addItemToLoot(new PotionHealth().setCount(5));
		boss.addItemToLoot(new PotionMana().setCount(5));
		pack.attackables.add(boss);
		spawnPacks.add(pack);
	}
}
