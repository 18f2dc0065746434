/*
 * Queues a single pack containing one ImpBoss at the caller's gameLevel.
 */
package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.units.ImpBoss;

public class MapPart5Boss extends ArenaSpawner {
    public MapPart5Boss(Arena arena, int gameLevel, Engine.Controls controls) {
        super(arena, gameLevel, controls);

        // Part 5
        SpawnPack pack = new SpawnPack(120);
        // Unlike MapPart5Arena1, this uses no level offset and places the unit through
        // arena.getSpawnPoint().
        pack.attackables.add(new ImpBoss(arena.getSpawnPoint(), 2, gameLevel, controls));
        spawnPacks.add(pack);
    }
}
