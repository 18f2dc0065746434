/*
 * Builds four ordered spawn packs that mix goblins, zombies, skeletons, a troll and an imp, with
 * each unit placed by its own getSpawnPoint() call. Levels step down from pack to pack: packs 1
 * and 2 use gameLevel, pack3 keeps its first zombie at gameLevel but gives the mage and the second
 * zombie gameLevel - 1, and every pack4 unit gets gameLevel - 3. resetSpawnPointOrder() follows
 * packs 1 and 2 only.
 */
package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.units.GoblinArcher;
import com.solnotix.wizardsquest.engine.component.entity.units.GoblinMage;
import com.solnotix.wizardsquest.engine.component.entity.units.Imp;
import com.solnotix.wizardsquest.engine.component.entity.units.SkeletonArcher;
import com.solnotix.wizardsquest.engine.component.entity.units.SkeletonMage;
import com.solnotix.wizardsquest.engine.component.entity.units.Troll;
import com.solnotix.wizardsquest.engine.component.entity.units.Zombie;

public class MapPart4Arena2 extends ArenaSpawner {

    public MapPart4Arena2(Arena arena, int gameLevel, Engine.Controls controls) {
        super(arena, gameLevel, controls);

        // Part 4
        SpawnPack pack = new SpawnPack(180);
        pack.attackables.add(new GoblinArcher(getSpawnPoint(), 2, gameLevel, controls));
        pack.attackables.add(new Zombie(getSpawnPoint(), 2, gameLevel, controls));
        pack.attackables.add(new Zombie(getSpawnPoint(), 2, gameLevel, controls));
        spawnPacks.add(pack);
        // Resetting here means pack2's Troll takes the first point of a fresh order, not the
        // fourth point after pack1's three units.
        resetSpawnPointOrder();

        SpawnPack pack2 = new SpawnPack(120);
        pack2.attackables.add(new Troll(getSpawnPoint(), 2, gameLevel, controls));
        pack2.attackables.add(new Zombie(getSpawnPoint(), 2, gameLevel, controls));
        pack2.attackables.add(new SkeletonArcher(getSpawnPoint(), 2, gameLevel, controls));
        spawnPacks.add(pack2);
        resetSpawnPointOrder();

        SpawnPack pack3 = new SpawnPack(120);
        pack3.attackables.add(new Zombie(getSpawnPoint(), 2, gameLevel, controls));
        // At gameLevel 8 this pack spawns a level-8 zombie alongside a level-7 mage and a level-7
        // zombie.
        pack3.attackables.add(new GoblinMage(getSpawnPoint(), 2, gameLevel - 1, controls));
        pack3.attackables.add(new Zombie(getSpawnPoint(), 2, gameLevel - 1, controls));
        // No reset follows, so pack4's four getSpawnPoint() calls carry on from where pack3's
        // three left off.
        spawnPacks.add(pack3);

        SpawnPack pack4 = new SpawnPack(120);
        // The offset is unclamped: gameLevel 1 hands -2 to all four units in this pack.
        pack4.attackables.add(new Zombie(getSpawnPoint(), 2, gameLevel - 3, controls));
        pack4.attackables.add(new Imp(getSpawnPoint(), 2, gameLevel - 3, controls));
        pack4.attackables.add(new SkeletonMage(getSpawnPoint(), 2, gameLevel - 3, controls));
        pack4.attackables.add(new Zombie(getSpawnPoint(), 2, gameLevel - 3, controls));
        spawnPacks.add(pack4);
    }
}
