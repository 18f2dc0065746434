/*
 * Silver key: a non-stackable item without attribute lines, with transmute value -1 and its icon
 * from the "items/item-key-silver" region.
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;

public class KeySilver extends Item {

    @Override
    public TextureRegion getTexture() {
        return DrawableData.findTextureRegion("items/item-key-silver");
    }

    @Override
    public Color getNameColor() {
        // A fresh grey Color is returned each time, so edits by a caller do not carry over to
        // later calls.
        return new Color(0.733f, 0.733f, 0.733f, 1f);
    }

    @Override
    public Attribute[] getAttributes() {
        return null;
    }

    @Override
    public String getName() {
        return "Silver Key";
    }

    @Override
    public String getText() {
        return "Oh not-so-shiny!";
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
