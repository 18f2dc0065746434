/*
 * Fixed five-pack zombie sequence at levelBase: two zombies after 180 ticks, then four packs of
 * four, each after 60 ticks.
 */
package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.units.Zombie;

public class MapDlc1101Spawner extends ArenaSpawner
{
	public MapDlc1101Spawner(Arena arena, int levelBase, Engine.Controls engineControls) 
	{
		super(arena, levelBase, engineControls);
		
		SpawnPack packWaitedLong = new SpawnPack(180);
		packWaitedLong.attackables.add(new Zombie(getSpawnPoint(), 2 , levelBase, engineControls));
		packWaitedLong.attackables.add(new Zombie(getSpawnPoint(), 2 , levelBase, engineControls));
		spawnPacks.add(packWaitedLong);
		
		for (int i =0; i<4; i++)
		{
			// Restarting the rotation puts each pack on the same points: with three arena points
			// the zombies land on 0, 1, 2, 0, each offset by up to 0.25.
			resetSpawnPointOrder();
			SpawnPack pack = new SpawnPack(60);
			pack.attackables.add(new Zombie(getSpawnPoint(), 2 , levelBase, engineControls));
			pack.attackables.add(new Zombie(getSpawnPoint(), 2 , levelBase, engineControls));
			pack.attackables.add(new Zombie(getSpawnPoint(), 2 , levelBase, engineControls));
			pack.attackables.add(new Zombie(getSpawnPoint(), 2 , levelBase, engineControls));
			spawnPacks.add(pack);
		}
	}
}
