/*
 * Places a two-by-one stash object whose interaction opens the player's stash. The constructor
 * shifts the given vector half a unit in x. create subtracts that half unit again to block the
 * original tile as debris in the collision map.
 */
package com.solnotix.wizardsquest.engine.component.entity.interactable;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class Stash extends StaticInteractable{

    public Stash(Vector2 position, Engine.Controls engineControls) {
        super(position, new Vector2(2, 1), engineControls);
        // Mutates the caller's vector after the superclass has received it; (4, 7) becomes (4.5,
        // 7).
        position.add(0.5f, 0);
    }
    
    @Override
    public Decal createDecal() {
        // Reads a 32x16 area of the texture, the same 2:1 shape as the 2x1 size.
        ManagedRegion tmp = new ManagedRegion("entities/interactable-stash", 0, 0, 32, 16);
        return engineControls.createDecal(position, size.x, size.y, tmp);
    }

    @Override
    public void create() {
        // The superclass setup runs first, before the collision flags are set.
        super.create();
        // Subtracting 0.5 undoes the constructor's shift, so both flags land on the original tile,
        // (4, 7) in the example above.
        engineControls.getCollisionMap().setWalkable(this.position.x -0.5f, this.position.y, false);
        engineControls.getCollisionMap().setDebris(this.position.x -0.5f, this.position.y, true);//stash jde pres a nepovazuju to za zed jen jako zavalku
    }

    @Override
    public void interact() {
        engineControls.getPlayer().showStash();
    }
    
    @Override
    public String getName(){
        return "Stash";
    }
    
}
