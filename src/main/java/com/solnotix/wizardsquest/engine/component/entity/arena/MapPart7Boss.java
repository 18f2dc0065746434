/*
 * Queues a single spawn pack containing only a VampireBoss, at the caller's gameLevel.
 */
package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.units.VampireBoss;

public class MapPart7Boss extends ArenaSpawner {
    public MapPart7Boss(Arena arena, int gameLevel, Engine.Controls controls) {
        super(arena, gameLevel, controls);

        // Part 7
        SpawnPack pack = new SpawnPack(120);
        // Placement uses arena.getSpawnPoint() rather than the inherited spawner call used by the
        // multi-unit packs.
        pack.attackables.add(new VampireBoss(arena.getSpawnPoint(), 2, gameLevel, controls));
        spawnPacks.add(pack);
    }
}
