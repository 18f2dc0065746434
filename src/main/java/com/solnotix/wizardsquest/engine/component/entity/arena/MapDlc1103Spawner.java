/*
 * Three-pack sequence ending in a boss fight: two trolls and two golems after 180 ticks, four
 * golems after 60, then two skeleton bosses after 60. The first two packs are three levels below
 * levelBase and the bosses sit at levelBase, so levelBase 12 gives 9, 9 and 12.
 */
package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.units.MiniGolem;
import com.solnotix.wizardsquest.engine.component.entity.units.SkeletonBoss;
import com.solnotix.wizardsquest.engine.component.entity.units.Troll;

public class MapDlc1103Spawner extends ArenaSpawner
{
	public MapDlc1103Spawner(Arena arena, int levelBase, Engine.Controls engineControls) 
	{
		super(arena, levelBase, engineControls);
		
		SpawnPack packWaitedLong = new SpawnPack(180);
		packWaitedLong.attackables.add(new Troll(getSpawnPoint(), 2 , levelBase-3, engineControls));
		packWaitedLong.attackables.add(new Troll(getSpawnPoint(), 2 , levelBase-3, engineControls));
		packWaitedLong.attackables.add(new MiniGolem(getSpawnPoint(), 2 , levelBase-3, engineControls));
		packWaitedLong.attackables.add(new MiniGolem(getSpawnPoint(), 2 , levelBase-3, engineControls));
		spawnPacks.add(packWaitedLong);
		
		resetSpawnPointOrder();
		
		SpawnPack pack1= new SpawnPack(60);
		pack1.attackables.add(new MiniGolem(getSpawnPoint(), 2 , levelBase-3, engineControls));
		pack1.attackables.add(new MiniGolem(getSpawnPoint(), 2 , levelBase-3, engineControls));
		pack1.attackables.add(new MiniGolem(getSpawnPoint(), 2 , levelBase-3, engineControls));
		pack1.attackables.add(new MiniGolem(getSpawnPoint(), 2 , levelBase-3, engineControls));
		spawnPacks.add(pack1);
		
		resetSpawnPointOrder();
		
		// With a single arena point both bosses draw it and differ only by the random offset of up
		// to 0.25 per axis.
		SpawnPack packBoss = new SpawnPack(60);
		packBoss.attackables.add(new SkeletonBoss(getSpawnPoint(), 2 , levelBase, engineControls));
		packBoss.attackables.add(new SkeletonBoss(getSpawnPoint(), 2 , levelBase, engineControls));
		
		spawnPacks.add(packBoss);
		
		resetSpawnPointOrder();
	}
}
