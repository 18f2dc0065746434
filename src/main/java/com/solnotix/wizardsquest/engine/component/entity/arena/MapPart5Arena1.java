/*
 * Queues two packs of eight identical units each, imps first and then zombies, all at gameLevel -
 * 10 and each at its own getSpawnPoint() position. Both packs pass 300 to SpawnPack, and
 * resetSpawnPointOrder() runs after each pack, including the last one.
 */
package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.units.Imp;
import com.solnotix.wizardsquest.engine.component.entity.units.Zombie;

public class MapPart5Arena1 extends ArenaSpawner {

    public MapPart5Arena1(Arena arena, int gameLevel, Engine.Controls controls) {
        super(arena, gameLevel, controls);

        // Part 5
        SpawnPack pack = new SpawnPack(300);
        // The -10 offset has no floor here: gameLevel 12 gives level-2 imps, while gameLevel 5
        // gives -5.
        pack.attackables.add(new Imp(getSpawnPoint(), 2, gameLevel - 10, controls));
        pack.attackables.add(new Imp(getSpawnPoint(), 2, gameLevel - 10, controls));
        pack.attackables.add(new Imp(getSpawnPoint(), 2, gameLevel - 10, controls));
        pack.attackables.add(new Imp(getSpawnPoint(), 2, gameLevel - 10, controls));
        pack.attackables.add(new Imp(getSpawnPoint(), 2, gameLevel - 10, controls));
        pack.attackables.add(new Imp(getSpawnPoint(), 2, gameLevel - 10, controls));
        pack.attackables.add(new Imp(getSpawnPoint(), 2, gameLevel - 10, controls));
        pack.attackables.add(new Imp(getSpawnPoint(), 2, gameLevel - 10, controls));
        spawnPacks.add(pack);
        // Pack2's eight getSpawnPoint() calls start after this reset, not after pack1's eighth
        // draw.
        resetSpawnPointOrder();


        SpawnPack pack2 = new SpawnPack(300);
        // The same gameLevel - 10 offset as the imps, so both packs share one level.
        pack2.attackables.add(new Zombie(getSpawnPoint(), 2, gameLevel - 10, controls));
        pack2.attackables.add(new Zombie(getSpawnPoint(), 2, gameLevel - 10, controls));
        pack2.attackables.add(new Zombie(getSpawnPoint(), 2, gameLevel - 10, controls));
        pack2.attackables.add(new Zombie(getSpawnPoint(), 2, gameLevel - 10, controls));
        pack2.attackables.add(new Zombie(getSpawnPoint(), 2, gameLevel - 10, controls));
        pack2.attackables.add(new Zombie(getSpawnPoint(), 2, gameLevel - 10, controls));
        pack2.attackables.add(new Zombie(getSpawnPoint(), 2, gameLevel - 10, controls));
        pack2.attackables.add(new Zombie(getSpawnPoint(), 2, gameLevel - 10, controls));
        spawnPacks.add(pack2);
        resetSpawnPointOrder();
    }
}
