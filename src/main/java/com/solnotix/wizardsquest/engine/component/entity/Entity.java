package com.solnotix.wizardsquest.engine.component.entity;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.IDObject;

/**
 * Represents a component in the game.
 */
public abstract class Entity extends IDObject {

	protected Engine.Controls engineControls;
	
	/**
	 * Constructor.
	 * 
	 * @param cont
	 */
	public Entity(Engine.Controls cont) {
		super();
		engineControls = cont;
	}
	
	public Engine.Controls getEngineControls() {
		return engineControls;
	}

	/**
	 * Loads and sets textures of the component.
	 */
	public abstract void create();

	/**
	 * Called on every game-component tick.
	 */
	public abstract void tick();
	
	public abstract Decal getDecal();
	
	/**
	 * Called when the component is removed.
	 */
	public abstract void onRemove();

	/**
	 * Returns true when the component should be removed. onRemove is then called.
	 */
	public abstract boolean remove();
	
	/**
	 * Renders a debug interface on top of the normal rendering
	 */
	public void debugRender() {
		
	}

	/**
	 * By default this draws nothing. Subclasses override it when they draw with a custom shader.
	 */
	public void render(ShaderProgram shader){
		
	}

}
