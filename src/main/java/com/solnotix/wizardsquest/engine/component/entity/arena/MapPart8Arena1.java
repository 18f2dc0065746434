/*
 * Appends three packs of Mummy, Skeleton, Zombie, Imp, MiniGolem and mage units, all at the
 * unmodified gameLevel, with each unit placed by its own getSpawnPoint() call. All three packs
 * pass 300 to SpawnPack. resetSpawnPointOrder() is called only once, after the third pack, so the
 * ten getSpawnPoint() calls across packs 1 to 3 run as one unbroken series.
 */
package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.units.GoblinMage;
import com.solnotix.wizardsquest.engine.component.entity.units.Imp;
import com.solnotix.wizardsquest.engine.component.entity.units.MiniGolem;
import com.solnotix.wizardsquest.engine.component.entity.units.Mummy;
import com.solnotix.wizardsquest.engine.component.entity.units.Skeleton;
import com.solnotix.wizardsquest.engine.component.entity.units.SkeletonMage;
import com.solnotix.wizardsquest.engine.component.entity.units.Zombie;

public class MapPart8Arena1 extends ArenaSpawner {

    public MapPart8Arena1(Arena arena, int gameLevel, Engine.Controls controls) {
        super(arena, gameLevel, controls);

        // Part 8
        SpawnPack pack = new SpawnPack(300);
        pack.attackables.add(new Mummy(getSpawnPoint(), 2, gameLevel, controls));
        pack.attackables.add(new Skeleton(getSpawnPoint(), 2, gameLevel, controls));
        pack.attackables.add(new SkeletonMage(getSpawnPoint(), 2, gameLevel, controls));
        // No reset follows here, unlike the pattern in MapPart4Arena1, so pack2's first zombie
        // takes the position after pack1's third unit.
        spawnPacks.add(pack);

        SpawnPack pack2 = new SpawnPack(300);
        pack2.attackables.add(new Zombie(getSpawnPoint(), 2, gameLevel, controls));
        pack2.attackables.add(new Zombie(getSpawnPoint(), 2, gameLevel, controls));
        pack2.attackables.add(new Mummy(getSpawnPoint(), 2, gameLevel, controls));
        pack2.attackables.add(new Imp(getSpawnPoint(), 2, gameLevel, controls));
        spawnPacks.add(pack2);

        // This pack continues the same run: its units come from the 8th, 9th and 10th
        // getSpawnPoint() calls made since construction.
        SpawnPack pack3 = new SpawnPack(300);
        pack3.attackables.add(new Skeleton(getSpawnPoint(), 2, gameLevel, controls));
        pack3.attackables.add(new MiniGolem(getSpawnPoint(), 2, gameLevel, controls));
        pack3.attackables.add(new GoblinMage(getSpawnPoint(), 2, gameLevel, controls));
        spawnPacks.add(pack3);
        // This call comes after all ten draws, so it changes nothing for the packs built above.
        resetSpawnPointOrder();
    }
}
