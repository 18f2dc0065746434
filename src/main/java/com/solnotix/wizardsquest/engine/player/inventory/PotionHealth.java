/*
 * Stackable usable health potion with one attribute line and a transmute value of 3. use heals any
 * Unit and plays the "potion" sound.
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Unit;

public class PotionHealth extends Usable {

    private Attribute[] attributes = new Attribute[] {
            new Attribute("+60% Health", Item.ADD_HEALTH_COLOR),
    };

    @Override
    public TextureRegion getTexture() {
        return DrawableData.findTextureRegion("items/item-potion-health");
    }

    @Override
    public Color getNameColor() {
        return GREEN;
    }

    @Override
    public Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public void use(Unit unit) {
        // Multiplies before dividing, so the result rounds down: max health 95 gives 285 / 5 = 57.
        // Writing * (3/5) instead would give 0, because 3/5 is integer division.
        unit.changeHealth(unit.getMaxHealth() * 3/5);
        SoundData.playSound("potion", 1f);
    }

    @Override
    public String getName() {
        return "Health Potion";
    }

    @Override
    public String getText() {
        return "This potion was brewed in some of the darkest dungeons in the world. That's why it consumes light around it.";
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
