/*
 * Builds escalating waves for the endless arena: the constructor queues wave 1, and each addMore
 * call appends one pack whose size and unit level grow with the wave number. Units are picked by
 * class name, built through a constructor taking a position, two ints and the engine controls, and
 * placed at a random arena point with a small offset.
 */
package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.loot.MonsterLoot;

import java.lang.reflect.Constructor;

public class BattlegroundSpawner extends ArenaSpawner
{	
	private static final String[] possibleMonsters = {"Zombie", "Skeleton", "SkeletonArcher", "SkeletonMage", "Troll", "MiniGolem", "Imp", "Vampire"
		, "GoblinWarrior", "GoblinArcher", "GoblinMage", "Mummy"};
	
	private static final String[] possibleBosses = {"SkeletonBoss", "ZombieBoss"};
	
	public BattlegroundSpawner(Arena arena, int levelBase, Engine.Controls engineControls)
	{
		super(arena, levelBase, engineControls);
		addMore(1);
	}

	public void addMore(int infinityLevel)
	{
		// Truncated 1.5^n: wave 1 adds 1, wave 4 adds 5, wave 10 adds 57. A huge power saturates
		// the int cast, and the sum can wrap negative, which the clamp below catches.
		int realLevelBase = (int)Math.pow(1.5, infinityLevel);
		int level = realLevelBase + levelBase;
		
		// clamp overflowed or too high levels
		if(level < 0 || level > 1000000000)
		{
			level = 1000000000;
		}
		
		// Integer halving: wave 1 gives 2 units, waves 2 and 3 give 3, wave 5 gives 4.
		int count = 2 + infinityLevel /2;
		
		SpawnPack pack = new SpawnPack(300);
		for (int i = 0; i < count; i++)
		{
			// Each unit has a 2.5% chance to be a boss, and only bosses get their own loot.
			if(MathUtils.randomBoolean(0.025f))
			{
				try 
				{					
					Class<?> clazz = Class.forName("com.solnotix.wizardsquest.engine.component.entity.units."+possibleBosses[MathUtils.random(possibleBosses.length-1)]);
					Constructor<?> ctor = clazz.getConstructor(Vector2.class, Integer.TYPE, Integer.TYPE, Engine.Controls.class);
					Monster monster = (Monster) ctor.newInstance(getSpawnPoint(), 2, level, engineControls);
					monster.setLoot(new MonsterLoot());
					
					pack.attackables.add(monster);
				}
				catch(Exception ex)
				{
					// A unit whose class or constructor fails is skipped, so the pack can hold
					// fewer than count units.
					ex.printStackTrace();
				}
			}
			else
			{
				try 
				{					
					Class<?> clazz = Class.forName("com.solnotix.wizardsquest.engine.component.entity.units."+possibleMonsters[MathUtils.random(possibleMonsters.length-1)]);
					Constructor<?> ctor = clazz.getConstructor(Vector2.class, Integer.TYPE, Integer.TYPE, Engine.Controls.class);
					Monster monster = (Monster) ctor.newInstance(getSpawnPoint(), 2, level, engineControls);
					
					pack.attackables.add(monster);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}					
		}
		spawnPacks.add(pack);
	}
}
