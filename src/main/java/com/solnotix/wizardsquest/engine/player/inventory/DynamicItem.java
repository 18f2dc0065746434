/*
 * Wraps one ResourceItem constant, so that a stackable resource item takes its icon, colour, name,
 * text and transmute value from that constant. Only the constant's name is saved, and load looks
 * the constant up again.
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.player.inventory.definitions.ResourceItem;

import java.util.Map;

public class DynamicItem extends Item {

    private ResourceItem enumKey;

    /**
     * Leaves enumKey null, and every getter dereferences it, so load must run before any getter.
     */
    public DynamicItem() {
    }
    
    public DynamicItem(ResourceItem key1) {
        this.enumKey = key1;
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.findTextureRegion(enumKey.getIconTextureName());
    }

    @Override
    public Color getNameColor() {
        return enumKey.getRarityColor();
    }

    @Override
    public boolean isStackable() {
        return true;
    }

    @Override
    public String getName() {
        return enumKey.getName();
    }

    @Override
    public String getText() {
        return enumKey.getText();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj instanceof DynamicItem) {
            // Two wrappers are equal exactly when they hold the same ResourceItem constant, even
            // if they are different objects.
            return this.enumKey.equals(((DynamicItem) obj).enumKey);
        }
        return super.equals(obj);
    }

    @Override
    public int getTransmuteValue() {
        return enumKey.getTransmuteValue();
    }
    
    @Override
    public Attribute[] getAttributes() {
        return null;
    }
    
    @Override
    public boolean save(Map<String, String> targetMap) {
        super.save(targetMap);
        targetMap.put("enumKey", enumKey.name());
        return true;
    }

    @Override
    public void load(Map<String, String> targetMap) {
        super.load(targetMap);
        // valueOf throws IllegalArgumentException for a saved name that no longer matches a
        // constant.
        enumKey = ResourceItem.valueOf(targetMap.get("enumKey"));
    }
}
