/*
 * Two-by-two spinning wheel that blocks the ground it stands on and opens the slot machine window
 * when interacted with. The constructor shifts the given position by half a tile. create then
 * marks three points around that centre as unwalkable debris.
 */
package com.solnotix.wizardsquest.engine.component.entity.interactable;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class SlotMachine extends StaticInteractable {
	/**
	 * Static, so one set of regions is shared by all instances; getDecal always shows the first
	 * one.
	 */
	public static ManagedRegion[] texture = Animation.cutRow("entities/interactable-spinning-wheel", 0, 33, 32, 4);
	private int life = 0;

	public SlotMachine(Vector2 position, Engine.Controls engineControls) {
		super(position, new Vector2(2, 2), engineControls);
		position.add(0.5f, 0.5f);
	}

	@Override
	public Decal createDecal() {
		return engineControls.createDecal(position, size.x, size.y, 0.3f, texture[0]);
	}

	@Override
	public void create() {
		super.create();

		// With position (3.5, 4.5) after the shift, the three marked points are (3, 4), (3, 4.5)
		// and (3.5, 4).
		engineControls.getCollisionMap().setWalkable(position.x - 0.5f, position.y - 0.5f, false);
		engineControls.getCollisionMap().setDebris(position.x - 0.5f, position.y - 0.5f, true);

		engineControls.getCollisionMap().setWalkable(position.x - 0.5f, position.y, false);
		engineControls.getCollisionMap().setDebris(position.x - 0.5f, position.y, true);

		engineControls.getCollisionMap().setWalkable(position.x, position.y - 0.5f, false);
		engineControls.getCollisionMap().setDebris(position.x, position.y - 0.5f, true);
	}

	@Override
	public void tick() {
		super.tick();
		life++;
	}

	@Override
	public Decal getDecal() {
		decal.setTextureRegion(texture[0]);
		return decal;
	}

	@Override
	public void interact() {
		engineControls.getPlayer().showSlotMachineWindow();
	}

	@Override
	public String getName() {
		return "Spinning Wheel";
	}
}
