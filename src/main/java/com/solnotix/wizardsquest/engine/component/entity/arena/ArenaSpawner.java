package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.particle.Particle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Units which will be spawned through this class will be spawned in their turn<br><br>
 * USAGE:<br>
 * <b>start()</b> - start this class, when this class is started, gets spawned units<br>
 * <b>tick()</b> - must be called every turn, manages spawn logic<br>
 * When a pack is spawned, the player must kill all its units, then the next pack will be spawned<br>
 */
public abstract class ArenaSpawner
{
	protected static class SpawnPack
	{
		public ArrayList<Attackable> 	attackables = new ArrayList<Attackable>();
		public boolean 					spawned 	= false;
        public int						timeBefore;
		
		public SpawnPack(int timeBefore)
		{
			this.timeBefore = timeBefore;
		}
		
		/**
		 * A pack with no units counts as finished at once.
		 */
		public boolean finished()
		{
			boolean finished = true;
			for (Attackable attackable : attackables) 
			{
				if(! attackable.isDead())
				{
					finished = false;
				}
			}
			return finished;
		}
	}
	
	protected Arena 			arena;
	protected boolean 			started = false;
	protected int 				time;
	protected int 				levelBase;
	protected Queue<SpawnPack> 	spawnPacks = new LinkedList<SpawnPack>();
	protected Engine.Controls 			engineControls;

	public ArenaSpawner(Arena arena, int levelBase, Engine.Controls engineControls)
	{
		this.arena = arena;
		this.engineControls = engineControls;
		this.levelBase = levelBase;
	}
	
	public void start()
	{
		started = true;
		SoundData.playSound("arena-begin", 0.5f);
	}

	/** Check if any units were killed and spawn another pack of units **/
	public void tick() 
	{
		if(started)
		{
			// wait for completing spawn pack stage
			if( !spawnPacks.isEmpty() && spawnPacks.peek().finished())
			{
				spawnPacks.poll();
				time = 0;
			}
			
			// add new pack
			if( !spawnPacks.isEmpty() && !spawnPacks.peek().spawned )
			{
				time++;
				// The pack spawns on the tick after time passes timeBefore, so a pack of 60
				// appears on tick 61 after the previous pack is cleared.
				if(time>spawnPacks.peek().timeBefore)
				{
					for (Attackable attackable : spawnPacks.peek().attackables) 
					{
						engineControls.addEntity(attackable);
						engineControls.addEntity(Particle.DUST_FLASH.get(attackable.getPosition(), 1f, engineControls));
					}
					// Marking the pack spawned stops it from being added again; it stays at the
					// head until all its units are dead.
					spawnPacks.peek().spawned = true;
					SoundData.playSound("arena-spawn", 0.5f);
				}
			}
		}
	}
	
	/** If arena is started **/
	public boolean isStarted() 
	{
		return started;
	}

	/**
	 * True before start too, if no packs were queued.
	 */
	public boolean finished() 
	{
		return spawnPacks.isEmpty();
	}
	
	/**  Randomized point associated with arena spawning point **/
	public Vector2 getRandomized(Vector2 point)
	{
		// Each axis gets an offset in the range -0.25 to 0.25, on a copy, so the arena's stored
		// point is left unchanged.
		return point.cpy().add(0.25f - MathUtils.random(0.5f), 0.25f - MathUtils.random(0.5f));
	}
	
	public Vector2 getSpawnPoint()
	{
		// Advances the arena's round-robin position on each call.
		return getRandomized(arena.getSpawnPoint());
	}
	
	public void resetSpawnPointOrder()
	{
		arena.resetSpawnPointOrder();
	}
}
