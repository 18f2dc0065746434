/*
 * Queues a single spawn pack holding one BigBadWizard, with gameLevel passed through unchanged.
 */
package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.units.BigBadWizard;

public class MapPart6Boss extends ArenaSpawner {
    public MapPart6Boss(Arena arena, int gameLevel, Engine.Controls controls) {
        super(arena, gameLevel, controls);

        // Part 6
        SpawnPack pack = new SpawnPack(120);
        // The unit is positioned by the Arena itself, so the inherited getSpawnPoint() is never
        // called here.
        pack.attackables.add(new BigBadWizard(arena.getSpawnPoint(), 2, gameLevel, controls));
        spawnPacks.add(pack);
    }
}
