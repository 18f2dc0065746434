/*
 * Builds a random monster pack for a given level. The name is drawn uniformly from the static
 * names table. Attack and defense each get their own jittered level, which then grows
 * exponentially. Each call returns a new pack, and only the names array is shared between calls.
 */
package com.solnotix.wizardsquest.idlegame;

import com.badlogic.gdx.math.MathUtils;

public class IdleGameMonsterGenerator {
	
	public static class MonsterPack{
		public String name;
		public float attack;
		public float defense;
	}
	
	public static String[] names = {"pack of skeletons",
		"pack of zombies",
		"pack of goblins",
		"pack of trolls",
		"pack of golems",
		"pack of vampires",
		"group of skeletons",
		"group of zombies",
		"group of goblins",
		"group of trolls",
		"group of golems",
		"group of vampires",
		"herd of skeletons",
		"herd of zombies",
		"herd of goblins",
		"herd of trolls",
		"herd of golems",
		"herd of vampires",
		"a skeleton",
		"a zombie",
		"a goblin",
		"a troll",
		"a golem",
		"a vampire",
		"a crazy developer",
		};
	
	public static MonsterPack generatePack(int level){
		MonsterPack pack = new MonsterPack();
		
		//select name
		pack.name = names[MathUtils.random(names.length-1)];
		
		// MathUtils.random(100) is inclusive, so the offset spans -50 to +50. For example, level
		// 10 with a roll of 20 gives 10 + 20 - 50 = -20, which the clamp below raises to 1.
		int attackLevel = level + MathUtils.random(100) - 50;
		if(attackLevel<1){
			attackLevel = 1;
		}
		int defenseLevel = level + MathUtils.random(100) - 50;
		if(defenseLevel<1){
			defenseLevel = 1;
		}
		
		// Computes 1.05^(level/8). Level 80 gives 1.05^10 ≈ 1.63, and the clamped minimum of 1
		// gives about 1.006, so neither stat drops below that.
		pack.attack = (float) Math.pow(1.05d, (double)attackLevel/8);
		pack.defense = (float) Math.pow(1.05d, (double)defenseLevel/8);
		return pack;
	}
}
