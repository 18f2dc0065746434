/*
 * Arena started by a trigger door: the first interaction starts the spawner, shuts every
 * registered closing door and, if text was given, shows it in red near the door. When all packs
 * are cleared, onFinish reopens the trigger door. The spawner must be set before the trigger door
 * is used.
 */
package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Door;
import com.solnotix.wizardsquest.engine.player.YellText;

import java.util.ArrayList;

public class DoorArena extends Arena
{
	private ArrayList<Door> closingDoors = new ArrayList<>();
	private String triggerText;
	private Door triggerDoor;
	
	public DoorArena(Door triggerDoor, String triggerText, Engine.Controls engineControls) 
	{
		super(engineControls);
		
		this.triggerText = triggerText;
		this.triggerDoor = triggerDoor;
		
		triggerDoor.setDoorListener(new Door.DoorListener()
		{
			@Override
			public boolean onInteract()
			{
				if( ! spawner.isStarted() ) // if not already started
				{
					spawner.start();
					for (Door closingDoor : closingDoors) 
					{
						closingDoor.closeDoor();
					}
					
					if(triggerText != null)
					{
						Vector3 texPosition = new Vector3();
						// The text sits at height 0, at the door's x, with its 2D y, less one
						// unit, used as z.
						texPosition.set(DoorArena.this.triggerDoor.getPosition().x, 0, DoorArena.this.triggerDoor.getPosition().y - 1);
						DoorArena.this.engineControls.getPlayer().getTextEffectManager().addTextEffect(new YellText(DoorArena.this.engineControls, texPosition, DoorArena.this.triggerText, Color.RED));
					}
				}
				
				return false;
			}
		});
	}
	
	@Override
	public void onFinish() 
	{
		triggerDoor.openDoor();
	}
	
	public void addClosingDoor(Door door)
	{
		closingDoors.add(door);
		door.setDoorListener( new Door.DoorListener()
		{
			@Override
			public boolean onInteract()
			{
				// True only before the fight starts or once the arena has finished.
				return !spawner.isStarted() || finished;
			}
		});
	}
}
