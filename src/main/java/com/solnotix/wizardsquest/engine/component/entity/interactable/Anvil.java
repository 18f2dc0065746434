/*
 * Places a 2-by-2 interactable that opens the player's crafting screen. It cycles through three
 * shared, horizontally flipped animation frames based on a tick counter, and blocks three
 * collision cells beside its position as debris.
 */
package com.solnotix.wizardsquest.engine.component.entity.interactable;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class Anvil extends StaticInteractable {

    /**
     * Loaded once per class, so every anvil shares these regions and their flipped state.
     */
    private static ManagedRegion[] texture;


    static {
        texture = Animation.cutRow("entities/interactable-anvil", 0, 33, 32, 3);

        // shared regions, flipped only once
        for (ManagedRegion region : texture) {
            region.flip(true, false);
        }
    }

    /**
     * Counts this anvil's ticks and drives the frame choice in getDecal.
     */
    private int life;

    public Anvil(Vector2 position, Engine.Controls engineControls) {
        super(position, new Vector2(2, 2), engineControls);

        this.life = 0;

        // Shifts the passed vector by half a cell on both axes; create() later reaches the cells
        // at position minus 0.5.
        position.add(0.5f, 0.5f);
    }

    @Override
    public Decal createDecal() {

        return engineControls.createDecal(position, size.x, size.y, 0.3f, texture[0]);

    }

    @Override
    public void create() {
        super.create();

        // Marks the cells at (x-0.5, y-0.5), (x-0.5, y) and (x, y-0.5) as non-walkable debris; the
        // cell at (x, y) is not changed.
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

        life ++;
    }

    @Override
    public Decal getDecal() {
        // Each frame shows for 20 ticks: life 45 gives 45 / 20 = 2, frame 2, and life 60 gives 3 %
        // 3 = 0, back to frame 0.
        decal.setTextureRegion(texture[life / 20 % texture.length]);
        return decal;
    }

    @Override
    public void interact() {
        engineControls.getPlayer().showCrafting();
    }

    @Override
    public String getName() {
        return "Crafting Post";
    }
}
