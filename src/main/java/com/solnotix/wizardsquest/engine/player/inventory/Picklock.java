/*
 * Stackable picklock item with one yellow attribute line and a transmute value of 3. Because its
 * attribute array is non-null, its tooltip gets the extra gap before the description.
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;

public class Picklock extends Item {

    /**
     * Built once per instance and returned as is by getAttributes, so edits through the returned
     * array stay on this item.
     */
    private Attribute[] attributes = new Attribute[] {
            new Attribute("Opens 1 locked door", Item.MODIFIER_COLOR),
    };

    @Override
    public TextureRegion getTexture() {
        return DrawableData.findTextureRegion("items/item-picklock");
    }

    @Override
    public Color getNameColor() {
        return WHITE;
    }

    @Override
    public Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public String getName() {
        return "Picklock";
    }

    @Override
    public String getText() {
        return "Use this to open locks on some sturdy old doors. But be careful, this set can manage only one door!";
    }

    @Override
    public int getTransmuteValue() {
        return 3;
    }

    @Override
    public boolean isStackable() {
        return true;
    }
}
