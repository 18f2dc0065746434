/*
 * Places an animated, clickable decoration two tiles square that blocks the cells around its
 * position and, when used, plays a sound and opens the player's idle game view. Frames come from
 * one shared region row, and tick advances a counter that getDecal turns into the frame shown.
 */
package com.solnotix.wizardsquest.engine.component.entity.interactable;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class IdleGame extends StaticInteractable {

    /**
     * These regions are shared by every instance, so they are flipped once, when the class loads.
     */
    private static ManagedRegion[] texture = Animation.cutRow("entities/interactable-idlegame", 0, 33, 32, 3);

    static {
        for (ManagedRegion region : texture) {
            region.flip(true, false);
        }
    }

    /**
     * Tick counter that drives the animation.
     */
    private int life;

    public IdleGame(Vector2 position, Engine.Controls engineControls) {
        super(position, new Vector2(2.0f, 2.0f), engineControls);
        life = 0;
        // Shifts the passed vector half a tile on each axis, after the superclass call.
        position.add(0.5f, 0.5f);
    }

    @Override
    public Decal createDecal() {
        return engineControls.createDecal(position, super.size.x, super.size.y, 0.3f, texture[0]);
    }

    @Override
    public void create() {
        super.create();
        // With a position of (4.5, 6.5), the three cells marked are (4, 6), (4, 6.5) and (4.5, 6),
        // each as unwalkable debris.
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
        // Each frame lasts 40 ticks: life 85 gives 85 / 40 = 2, which then wraps by the frame
        // count.
        decal.setTextureRegion(texture[life / 40 % texture.length]);
        return decal;
    }

    @Override
    public void interact() {
        SoundData.playSound("idlegame", 1);
        engineControls.getPlayer().showIdleGame();
    }

    @Override
    public String getName() {
        return "Tavern";
    }
}
