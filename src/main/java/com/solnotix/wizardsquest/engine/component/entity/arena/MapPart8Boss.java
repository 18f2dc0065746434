package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.units.BigBadMummy;

/**
 * A single boss pack, placed at the arena's spawn point.
 */
public class MapPart8Boss extends ArenaSpawner {
    public MapPart8Boss(Arena arena, int gameLevel, Engine.Controls controls) {
        super(arena, gameLevel, controls);

        // Part 8
        SpawnPack pack = new SpawnPack(120);
        pack.attackables.add(new BigBadMummy(arena.getSpawnPoint(), 2, gameLevel, controls));
        spawnPacks.add(pack);
    }
}
