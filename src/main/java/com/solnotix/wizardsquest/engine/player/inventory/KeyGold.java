/*
 * Gold key: a non-stackable item with no attribute lines and a transmute value of -1, drawn from
 * the "items/item-key-gold" texture region.
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;

public class KeyGold extends Item {

    @Override
    public TextureRegion getTexture() {
        return DrawableData.findTextureRegion("items/item-key-gold");
    }

    @Override
    public Color getNameColor() {
        // A new Color is built on each call, so changing the returned object does not affect later
        // calls.
        return new Color(1f, 0.847f, 0f, 1f);
    }

    @Override
    public Attribute[] getAttributes() {
        return null;
    }

    @Override
    public String getName() {
        return "Gold Key";
    }

    @Override
    public String getText() {
        return "Oh shiny!";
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
