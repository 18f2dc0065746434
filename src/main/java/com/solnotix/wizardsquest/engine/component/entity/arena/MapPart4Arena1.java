/*
 * Fills the inherited spawnPacks with four packs of Zombie and Skeleton units, appended in order,
 * with each unit placed by its own getSpawnPoint() call. Later packs lower the level handed to
 * units: pack3 gives its mage and archer gameLevel - 1, and pack4 gives all four zombies gameLevel
 * - 3. resetSpawnPointOrder() runs after packs 1 and 2 only.
 */
package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.units.Skeleton;
import com.solnotix.wizardsquest.engine.component.entity.units.SkeletonArcher;
import com.solnotix.wizardsquest.engine.component.entity.units.SkeletonMage;
import com.solnotix.wizardsquest.engine.component.entity.units.Zombie;

public class MapPart4Arena1 extends ArenaSpawner {

    public MapPart4Arena1(Arena arena, int gameLevel, Engine.Controls controls) {
        super(arena, gameLevel, controls);

        // Part 4
        SpawnPack pack = new SpawnPack(180);
        pack.attackables.add(new Zombie(getSpawnPoint(), 2, gameLevel, controls));
        pack.attackables.add(new Skeleton(getSpawnPoint(), 2, gameLevel, controls));
        spawnPacks.add(pack);
        // Runs after pack1's two units have taken their points, so pack2's getSpawnPoint() calls
        // start from the reset state instead of continuing on from pack1's.
        resetSpawnPointOrder();

        SpawnPack pack2 = new SpawnPack(120);
        pack2.attackables.add(new Zombie(getSpawnPoint(), 2, gameLevel, controls));
        pack2.attackables.add(new Zombie(getSpawnPoint(), 2, gameLevel, controls));
        pack2.attackables.add(new SkeletonArcher(getSpawnPoint(), 2, gameLevel, controls));
        spawnPacks.add(pack2);
        resetSpawnPointOrder();

        SpawnPack pack3 = new SpawnPack(120);
        pack3.attackables.add(new Zombie(getSpawnPoint(), 2, gameLevel, controls));
        pack3.attackables.add(new Zombie(getSpawnPoint(), 2, gameLevel, controls));
        // With gameLevel 6, the mage and archer are created at 5 while the two zombies in this
        // pack stay at 6.
        pack3.attackables.add(new SkeletonMage(getSpawnPoint(), 2, gameLevel - 1, controls));
        pack3.attackables.add(new SkeletonArcher(getSpawnPoint(), 2, gameLevel - 1, controls));
        // No reset follows, so pack4's four getSpawnPoint() calls continue straight on from
        // pack3's four.
        spawnPacks.add(pack3);

        SpawnPack pack4 = new SpawnPack(120);
        // No lower bound is applied here: gameLevel 2 passes -1 to each of these zombies.
        pack4.attackables.add(new Zombie(getSpawnPoint(), 2, gameLevel - 3, controls));
        pack4.attackables.add(new Zombie(getSpawnPoint(), 2, gameLevel - 3, controls));
        pack4.attackables.add(new Zombie(getSpawnPoint(), 2, gameLevel - 3, controls));
        pack4.attackables.add(new Zombie(getSpawnPoint(), 2, gameLevel - 3, controls));
        spawnPacks.add(pack4);
    }
}
