/*
 * Base for an arena entity that hands wave logic to an ArenaSpawner and keeps the points where
 * arena units appear. Each tick forwards to the spawner, and once a started spawner has emptied
 * its pack queue, the arena sets finished, calls onFinish, and from then on remove returns true.
 * The spawner must be set before the first tick.
 */
package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;

import java.util.ArrayList;

/**
 * Each arena has set of "base" spawning points
 */
public abstract class Arena extends Entity
{
	protected ArenaSpawner 		spawner;
	protected ArrayList<Vector2>spawningPoints = new ArrayList<>();
	protected boolean 			finished = false;
	protected int 				currentSpawnPoint = 0;

	public Arena(Engine.Controls engineControls) 
	{
		super(engineControls);
	}
	
	public void setSpawner(ArenaSpawner spawner)
	{
		this.spawner = spawner;
	}
	
	@Override
	public void create() 
	{
		
	}
	
	@Override
	public void tick() 
	{
		spawner.tick();
		
		if (spawner.isStarted()) // skip beginning
		{
			// An unstarted spawner with an empty queue already reports finished, so the started
			// check stops onFinish from firing early. The finished flag stops it from repeating.
			if(spawner.finished())
			{
				if(!finished)
				{
					finished = true;
					onFinish();
				}
			}
		}
	}
	
	/** Call when all packs defeated **/
	public abstract void onFinish();
	
	@Override
	public void onRemove(){}

	@Override
	public boolean remove() 
	{
		return finished;
	}
	
	/** Adds a point where arena units spawn **/
	public void addSpawnPoint(Vector2 vector)
	{
		spawningPoints.add(vector);
	}
	
	public void resetSpawnPointOrder() 
	{
		currentSpawnPoint = 0;
	}
	
	/**
	 * Hands out points round robin: with three points, calls return 0, 1, 2, 0. At least one point
	 * must have been added.
	 */
	public Vector2 getSpawnPoint()
	{
		Vector2 output = spawningPoints.get(currentSpawnPoint);
		currentSpawnPoint++;
		
		if(currentSpawnPoint >= spawningPoints.size())
		{
			currentSpawnPoint = 0;
		}
		
		return output;
	}
	
	@Override
	public Decal getDecal() 
	{
		return null;
	}
}
