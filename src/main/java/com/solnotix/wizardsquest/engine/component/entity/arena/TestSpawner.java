/*
 * Sets up three short packs: two zombies, then four skeleton units, then a single SkeletonMage
 * four levels above gameLevel. Pack1 passes 120 to SpawnPack and the later two pass 60, and the
 * spawn-point order is reset after packs 1 and 2.
 */
package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.units.Skeleton;
import com.solnotix.wizardsquest.engine.component.entity.units.SkeletonArcher;
import com.solnotix.wizardsquest.engine.component.entity.units.SkeletonMage;
import com.solnotix.wizardsquest.engine.component.entity.units.Zombie;

public class TestSpawner extends ArenaSpawner {
    public TestSpawner(Arena arena, int gameLevel, Engine.Controls controls) {
        super(arena, gameLevel, controls);

        SpawnPack pack = new SpawnPack(120);
        pack.attackables.add(new Zombie(getSpawnPoint(), 2, gameLevel, controls));
        pack.attackables.add(new Zombie(getSpawnPoint(), 2, gameLevel, controls));
        spawnPacks.add(pack);
        // Resetting here gives pack2's four skeleton units a fresh order, instead of starting at
        // the third point.
        resetSpawnPointOrder();

        SpawnPack pack2 = new SpawnPack(60);
        pack2.attackables.add(new Skeleton(getSpawnPoint(), 2, gameLevel, controls));
        pack2.attackables.add(new Skeleton(getSpawnPoint(), 2, gameLevel, controls));
        pack2.attackables.add(new SkeletonArcher(getSpawnPoint(), 2, gameLevel, controls));
        pack2.attackables.add(new SkeletonMage(getSpawnPoint(), 2, gameLevel, controls));
        spawnPacks.add(pack2);
        // After this reset, pack3's single mage takes the first point from the reset state.
        resetSpawnPointOrder();

        SpawnPack pack3 = new SpawnPack(60);
        // At gameLevel 3 this mage is created at level 7; no upper bound is applied here.
        pack3.attackables.add(new SkeletonMage(getSpawnPoint(), 2, gameLevel + 4, controls));
        spawnPacks.add(pack3);
    }
}
