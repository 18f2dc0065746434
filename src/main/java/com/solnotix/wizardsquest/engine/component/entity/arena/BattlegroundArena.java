/*
 * Endless arena: start builds and starts a BattlegroundSpawner. Each time a wave is cleared,
 * onFinish raises the level, queues a larger wave and clears finished, so remove keeps returning
 * false.
 */
package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;

public class BattlegroundArena extends Arena
{
	private int level =1;
	private int levelBase;
	
	public BattlegroundArena(int levelBase, Engine.Controls engineControls)
	{
		super(engineControls);
		this.levelBase = levelBase;
	}

	public void start()
	{
		this.setSpawner(new BattlegroundSpawner(this, levelBase, engineControls));
		spawner.start();
	}
	
	@Override
	public void onFinish()
	{
		level++;
		((BattlegroundSpawner)this.spawner).addMore(level);
		finished = false;
	}
	
	/**
	 * Picks any stored point at random, in place of the round-robin order.
	 */
	@Override
	public Vector2 getSpawnPoint()
	{
		return spawningPoints.get(MathUtils.random(spawningPoints.size()-1));
	}
	
	public int getLevel()
	{
		return level;
	}
}
