/*
 * Gems lying on the ground that add a fixed gem amount to the player on pickup. They can always be
 * picked, cannot go to the stash, and draw at half the base pickup size with the premium currency
 * icon.
 */
package com.solnotix.wizardsquest.engine.component.entity.pickable;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;

public class PickableGems extends PickableEntity{
    
    /**
     * Number of gems granted on pickup and shown in getName().
     */
    private int amount;

    public PickableGems(Vector2 position, Engine.Controls engineControls, int amount) {
        super(position, engineControls);
        this.amount = amount;
    }

    @Override
    public Decal createDecal(Vector2 position, float width, float height, float y) {
        // The width and height passed in are ignored; the decal is always half of size, 0.25 on
        // each side.
        return engineControls.createDecal(
                position,
                size/2,
                size/2,
                y, getTexture());
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.findTextureRegion("icons/icon-premium-currency");
    }

    @Override
    public String getName() {
        return amount + " gems";
    }

    @Override
    public boolean onPick(Player player) {
        // Gold is passed as 0 and gems as amount, so only the gem count changes.
        player.pickGoldAndGems(0, amount);
        return true;
    }

    @Override
    public boolean addToStash(Player player) {
        // Returning false means gems never go to the stash and stay on the ground for this path.
        return false;
    }

    @Override
    public boolean canPick(Player player) {
        return true;
    }
    
}
