/*
 * Fixed five-pack sequence built in the constructor, so the arena must already hold its spawn
 * points when this is created. Four skeletons come first, then four archers, four mages, a mixed
 * golem pack and a troll pack, each pack only after the previous one is dead. Unit levels step
 * down in later packs: with levelBase 10 the packs are level 9, 9, 9, 8 and 7.
 */
package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.units.MiniGolem;
import com.solnotix.wizardsquest.engine.component.entity.units.Skeleton;
import com.solnotix.wizardsquest.engine.component.entity.units.SkeletonArcher;
import com.solnotix.wizardsquest.engine.component.entity.units.SkeletonMage;
import com.solnotix.wizardsquest.engine.component.entity.units.Troll;

public class MapDlc1102Spawner extends ArenaSpawner
{
	public MapDlc1102Spawner(Arena arena, int levelBase, Engine.Controls engineControls) 
	{
		super(arena, levelBase, engineControls);
		
		// The first pack waits longest: the spawner's counter must pass 180 after start, against
		// 60 for each later pack once its predecessor is cleared.
		SpawnPack packWaitedLong = new SpawnPack(180);
		packWaitedLong.attackables.add(new Skeleton(getSpawnPoint(), 2 , levelBase-1, engineControls));
		packWaitedLong.attackables.add(new Skeleton(getSpawnPoint(), 2 , levelBase-1, engineControls));
		packWaitedLong.attackables.add(new Skeleton(getSpawnPoint(), 2 , levelBase-1, engineControls));
		packWaitedLong.attackables.add(new Skeleton(getSpawnPoint(), 2 , levelBase-1, engineControls));
		spawnPacks.add(packWaitedLong);
		
		// Each reset restarts the arena's round robin, so every four-unit pack fills points from
		// the first one: with two points a pack uses 0, 1, 0, 1.
		resetSpawnPointOrder();
		
		SpawnPack pack1 = new SpawnPack(60);
		pack1.attackables.add(new SkeletonArcher(getSpawnPoint(), 2 , levelBase-1, engineControls));
		pack1.attackables.add(new SkeletonArcher(getSpawnPoint(), 2 , levelBase-1, engineControls));
		pack1.attackables.add(new SkeletonArcher(getSpawnPoint(), 2 , levelBase-1, engineControls));
		pack1.attackables.add(new SkeletonArcher(getSpawnPoint(), 2 , levelBase-1, engineControls));
		spawnPacks.add(pack1);
		
		resetSpawnPointOrder();
		
		SpawnPack pack2 = new SpawnPack(60);
		pack2.attackables.add(new SkeletonMage(getSpawnPoint(), 2 , levelBase-1, engineControls));
		pack2.attackables.add(new SkeletonMage(getSpawnPoint(), 2 , levelBase-1, engineControls));
		pack2.attackables.add(new SkeletonMage(getSpawnPoint(), 2 , levelBase-1, engineControls));
		pack2.attackables.add(new SkeletonMage(getSpawnPoint(), 2 , levelBase-1, engineControls));
		spawnPacks.add(pack2);
		
		resetSpawnPointOrder();
		
		SpawnPack pack3 = new SpawnPack(60);
		pack3.attackables.add(new MiniGolem(getSpawnPoint(), 2 , levelBase-2, engineControls));
		pack3.attackables.add(new MiniGolem(getSpawnPoint(), 2 , levelBase-2, engineControls));
		pack3.attackables.add(new SkeletonArcher(getSpawnPoint(), 2 , levelBase-2, engineControls));
		pack3.attackables.add(new SkeletonMage(getSpawnPoint(), 2 , levelBase-2, engineControls));
		spawnPacks.add(pack3);
		
		resetSpawnPointOrder();
		
		SpawnPack pack4 = new SpawnPack(60);
		pack4.attackables.add(new Troll(getSpawnPoint(), 2 , levelBase-3, engineControls));
		pack4.attackables.add(new Troll(getSpawnPoint(), 2 , levelBase-3, engineControls));
		pack4.attackables.add(new MiniGolem(getSpawnPoint(), 2 , levelBase-3, engineControls));
		pack4.attackables.add(new MiniGolem(getSpawnPoint(), 2 , levelBase-3, engineControls));
		spawnPacks.add(pack4);
		
		// Leaves the arena's rotation at its first point for whatever draws from it next.
		resetSpawnPointOrder();
	}
}
