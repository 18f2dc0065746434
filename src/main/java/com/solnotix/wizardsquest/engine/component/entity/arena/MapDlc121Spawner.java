/*
 * Four-pack sequence: two zombies after 180 ticks, a skeleton trio after 120, two skeletons with
 * two archers after 120, and two trolls after 300. All units but the two archers in the third pack
 * use levelBase; those archers are one level below.
 */
package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.units.Skeleton;
import com.solnotix.wizardsquest.engine.component.entity.units.SkeletonArcher;
import com.solnotix.wizardsquest.engine.component.entity.units.SkeletonMage;
import com.solnotix.wizardsquest.engine.component.entity.units.Troll;
import com.solnotix.wizardsquest.engine.component.entity.units.Zombie;

public class MapDlc121Spawner extends ArenaSpawner
{
	public MapDlc121Spawner(Arena arena, int levelBase, Engine.Controls engineControls) 
	{
		super(arena, levelBase, engineControls);
		
		SpawnPack packWaitedLong = new SpawnPack(180);
		packWaitedLong.attackables.add(new Zombie(getSpawnPoint(), 2 , levelBase, engineControls));
		packWaitedLong.attackables.add(new Zombie(getSpawnPoint(), 2 , levelBase, engineControls));
		spawnPacks.add(packWaitedLong);
		
		resetSpawnPointOrder();
		
		SpawnPack packAfter = new SpawnPack(120);
		packAfter.attackables.add(new Skeleton(getSpawnPoint(), 2 , levelBase, engineControls));
		packAfter.attackables.add(new SkeletonMage(getSpawnPoint(), 2 , levelBase, engineControls));
		packAfter.attackables.add(new SkeletonArcher(getSpawnPoint(), 2 , levelBase, engineControls));
		spawnPacks.add(packAfter);
		
		resetSpawnPointOrder();
		
		SpawnPack packAfter2 = new SpawnPack(120);
		packAfter2.attackables.add(new Skeleton(getSpawnPoint(), 2 , levelBase, engineControls));
		packAfter2.attackables.add(new Skeleton(getSpawnPoint(), 2 , levelBase, engineControls));
		packAfter2.attackables.add(new SkeletonArcher(getSpawnPoint(), 2 , levelBase-1, engineControls));
		packAfter2.attackables.add(new SkeletonArcher(getSpawnPoint(), 2 , levelBase-1, engineControls));
		spawnPacks.add(packAfter2);
		
		// No reset comes before this pack, so the trolls continue the rotation: with three arena
		// points the third pack uses 0, 1, 2, 0 and the trolls get 1 and 2. They appear once the
		// counter passes 300 after the third pack dies.
		SpawnPack packAfter3 = new SpawnPack(300);
		packAfter3.attackables.add(new Troll(getSpawnPoint(), 2 , levelBase, engineControls));
		packAfter3.attackables.add(new Troll(getSpawnPoint(), 2 , levelBase, engineControls));
		spawnPacks.add(packAfter3);
	}
}
