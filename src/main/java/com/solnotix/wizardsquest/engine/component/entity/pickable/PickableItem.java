/*
 * Wraps an inventory Item as a pickup, using the item's texture and name at full pickup size. It
 * can be picked only while the player's inventory has room for it. It can also go straight to the
 * player's stash.
 */
package com.solnotix.wizardsquest.engine.component.entity.pickable;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.inventory.Item;

public class PickableItem extends PickableEntity{
    
    private Item item;
    
    public PickableItem(Vector2 position, Engine.Controls engineControls, Item item) {
        super(position, engineControls);
        this.item = item;
    }

    @Override
    public Decal createDecal(Vector2 position, float width, float height, float y) {
        // The decal is full size, 0.5 on each side, and the passed width and height are ignored.
        return engineControls.createDecal(
                position,
                size,
                size,
                y, item.getTexture());
    }

    @Override
    public TextureRegion getTexture() {
        return item.getTexture();
    }

    @Override
    public String getName() {
        return item.getName();
    }

    @Override
    public boolean canPick(Player player) {
        // Pickup is allowed only while the inventory is not full for this item.
        return !player.getInventory().isFullFor(item);
    }

    @Override
    public boolean onPick(Player player) {
        // The result of addInventoryItem becomes picked in pick(), so a failed add leaves the item
        // on the ground to retry.
        return player.addInventoryItem(item);
    }

    @Override
    public boolean addToStash(Player player) {
        // This path bypasses pick(), so picked is set here directly to make remove() return true.
        player.getStash().addItem(item);
        picked = true;
        return true;   
    }
    
}
