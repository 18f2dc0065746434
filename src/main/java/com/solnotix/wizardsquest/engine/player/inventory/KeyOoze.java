/*
 * Ooze-covered key: a non-stackable item with no attribute lines, transmute value -1, and its
 * texture taken from the "items/item-key-ooze" region.
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;

public class KeyOoze extends Item {

    @Override
    public TextureRegion getTexture() {
        return DrawableData.findTextureRegion("items/item-key-ooze");
    }

    @Override
    public Color getNameColor() {
        // Each call creates a fresh Color, so changes made by a caller are not kept between calls.
        return new Color(0.215f, 0.839f, 0.047f, 1f);
    }

    @Override
    public Attribute[] getAttributes() {
        return null;
    }

    @Override
    public String getName() {
        return "Ooze Covered Key";
    }

    @Override
    public String getText() {
        return "Oh ble!";
    }

    @Override
    public int getTransmuteValue() {
        return -1;
    }

    @Override
    public boolean isStackable() {
        return false;
    }
}
