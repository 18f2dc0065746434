/*
 * Queues one spawn pack containing only a BigBadGolem, at the caller's gameLevel.
 */
package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.units.BigBadGolem;

public class MapPart3Boss extends ArenaSpawner {
    public MapPart3Boss(Arena arena, int gameLevel, Engine.Controls controls) {
        super(arena, gameLevel, controls);

        // Part 3
        SpawnPack pack = new SpawnPack(120);
        // Like the other boss spawners, this places the unit through the Arena and bypasses the
        // inherited getSpawnPoint().
        pack.attackables.add(new BigBadGolem(arena.getSpawnPoint(), 2, gameLevel, controls));
        spawnPacks.add(pack);
    }
}
