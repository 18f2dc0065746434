/*
 * Places a static 2-by-2 interactable that opens the player's battlegrounds screen when used. It
 * draws one horizontally flipped frame and marks three collision cells around its position as
 * non-walkable debris.
 */
package com.solnotix.wizardsquest.engine.component.entity.interactable;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class BattlegroundTable extends StaticInteractable {

    public BattlegroundTable(Vector2 position, Engine.Controls engineControls) {
        super(position, new Vector2(2, 2), engineControls);

        // Shifts the passed vector by half a cell on both axes, matching the 0.5 offsets used in
        // create().
        position.add(0.5f, 0.5f);
    }

    @Override
    public Decal createDecal() {

        // A new region is built and flipped on each call, unlike shared static regions, so
        // flipping it affects only this decal.
        ManagedRegion region = new ManagedRegion("entities/interactable-bg-table",0,0,32,32);
        region.flip(true, false);

        return engineControls.createDecal(position, size.x, size.y, 0.35f, region);

    }

    @Override
    public void create() {
        super.create();
        // Blocks the cells at (x-0.5, y-0.5), (x-0.5, y) and (x, y-0.5) and marks them as debris;
        // the cell at (x, y) is left as it was.
        engineControls.getCollisionMap().setWalkable(position.x - 0.5f, position.y - 0.5f, false);
        engineControls.getCollisionMap().setDebris(position.x - 0.5f, position.y - 0.5f, true);
        engineControls.getCollisionMap().setWalkable(position.x - 0.5f, position.y, false);
        engineControls.getCollisionMap().setDebris(position.x - 0.5f, position.y, true);
        engineControls.getCollisionMap().setWalkable(position.x, position.y - 0.5f, false);
        engineControls.getCollisionMap().setDebris(position.x, position.y - 0.5f, true);
    }

    @Override
    public void interact() {
        engineControls.getPlayer().showBattlegrounds();
    }

    @Override
    public String getName() {
        return "Battlegrounds";
    }
}
