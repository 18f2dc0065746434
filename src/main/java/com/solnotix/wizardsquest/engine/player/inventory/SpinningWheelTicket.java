/*
 * A stackable item that cannot be used directly and only describes itself. It supplies its ticket
 * icon, a green name, description text, no attribute array and a transmute value of -1.
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;

public class SpinningWheelTicket extends Item {

    @Override
    public TextureRegion getTexture() {
        return DrawableData.findTextureRegion("items/item-ticket-spinning-wheel");
    }

    @Override
    public Color getNameColor() {
        return GREEN;
    }

    @Override
    public Attribute[] getAttributes() {
        // Returns null rather than an empty array, so this item has no attribute lines.
        return null;
    }

    @Override
    public String getName() {
        return "Spinning Wheel ticket";
    }

    @Override
    public String getText() {
        return "Use this to spin wheel at your base to win various rewards! Same as spinning for 2500 gems!";
    }

    @Override
    public int getTransmuteValue() {
        return -1;
    }

    @Override
    public boolean isStackable() {
        return true;
    }
}
