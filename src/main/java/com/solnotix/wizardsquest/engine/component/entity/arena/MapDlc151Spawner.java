/*
 * Four-pack sequence: four skeletons after 120 ticks, four archers after 300, four zombies after
 * 300, and a lone golem after 300. Skeletons and archers are two levels under levelBase, zombies
 * are at levelBase and the golem is four above, so levelBase 8 gives 6, 6, 8 and 12.
 */
package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.units.MiniGolem;
import com.solnotix.wizardsquest.engine.component.entity.units.Skeleton;
import com.solnotix.wizardsquest.engine.component.entity.units.SkeletonArcher;
import com.solnotix.wizardsquest.engine.component.entity.units.Zombie;

public class MapDlc151Spawner extends ArenaSpawner
{
	public MapDlc151Spawner(Arena arena, int levelBase, Engine.Controls engineControls) 
	{
		super(arena, levelBase, engineControls);
		
		// The spawner's counter climbs each tick after start, and this pack appears only once it
		// passes 120.
		SpawnPack packWaitedLong = new SpawnPack(120);
		packWaitedLong.attackables.add(new Skeleton(getSpawnPoint(), 2 , levelBase-2, engineControls));
		packWaitedLong.attackables.add(new Skeleton(getSpawnPoint(), 2 , levelBase-2, engineControls));
		packWaitedLong.attackables.add(new Skeleton(getSpawnPoint(), 2 , levelBase-2, engineControls));
		packWaitedLong.attackables.add(new Skeleton(getSpawnPoint(), 2 , levelBase-2, engineControls));
		spawnPacks.add(packWaitedLong);
		
		resetSpawnPointOrder();
		
		SpawnPack packAfter = new SpawnPack(300);
		packAfter.attackables.add(new SkeletonArcher(getSpawnPoint(), 2 , levelBase-2, engineControls));
		packAfter.attackables.add(new SkeletonArcher(getSpawnPoint(), 2 , levelBase-2, engineControls));
		packAfter.attackables.add(new SkeletonArcher(getSpawnPoint(), 2 , levelBase-2, engineControls));
		packAfter.attackables.add(new SkeletonArcher(getSpawnPoint(), 2 , levelBase-2, engineControls));
		spawnPacks.add(packAfter);
		
		resetSpawnPointOrder();
		
		SpawnPack packAfter2 = new SpawnPack(300);
		packAfter2.attackables.add(new Zombie(getSpawnPoint(), 2 , levelBase, engineControls));
		packAfter2.attackables.add(new Zombie(getSpawnPoint(), 2 , levelBase, engineControls));
		packAfter2.attackables.add(new Zombie(getSpawnPoint(), 2 , levelBase, engineControls));
		packAfter2.attackables.add(new Zombie(getSpawnPoint(), 2 , levelBase, engineControls));
		spawnPacks.add(packAfter2);
		
		resetSpawnPointOrder();
		
		// Without a reset the golem takes the point after the zombies' last one: with three points
		// the zombies use 0, 1, 2, 0 and the golem gets 1.
		SpawnPack lastPack = new SpawnPack(300);
		lastPack.attackables.add(new MiniGolem(getSpawnPoint(), 2 , levelBase+4, engineControls));
		spawnPacks.add(lastPack);
	}
}
