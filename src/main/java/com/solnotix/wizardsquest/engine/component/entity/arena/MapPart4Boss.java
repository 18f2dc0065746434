/*
 * Queues a single pack holding one ZombieBoss, passing gameLevel through unchanged.
 */
package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.units.ZombieBoss;

public class MapPart4Boss extends ArenaSpawner {
    public MapPart4Boss(Arena arena, int gameLevel, Engine.Controls controls) {
        super(arena, gameLevel, controls);

        // Part 4
        SpawnPack pack = new SpawnPack(120);
        // Placement goes through the Arena, so the inherited spawn-point calls are never made in
        // this spawner.
        pack.attackables.add(new ZombieBoss(arena.getSpawnPoint(), 2, gameLevel, controls));
        spawnPacks.add(pack);
    }
}
