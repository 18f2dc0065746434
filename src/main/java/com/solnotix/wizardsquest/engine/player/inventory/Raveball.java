/*
 * Stackable usable whose tooltip shows seven "RAVE!" lines in different colors. Using it adds a
 * RaveBuff built with the unit, the value 600 and the unit's engine controls, then plays the "eat"
 * sound. Its transmute value is 1.
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.player.spell.buff.RaveBuff;

public class Raveball  extends Usable {

    /**
     * These colors are qualified with Color, so they are libGDX's own constants, not Item's
     * palette fields with the same names.
     */
    private Attribute[] attributes = new Attribute[] {
            new Attribute("RAVE!", Color.BLUE),
            new Attribute("RAVE!", Color.GREEN),
            new Attribute("RAVE!", Color.RED),
            new Attribute("RAVE!", Color.PURPLE),
            new Attribute("RAVE!", Color.YELLOW),
            new Attribute("RAVE!", Color.CYAN),
            new Attribute("RAVE!", Color.MAGENTA),
    };

    @Override
    public TextureRegion getTexture() {
        return DrawableData.findTextureRegion("items/item-raveball");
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
        // The buff is built against the same unit it is added to, and 600 is passed to the
        // RaveBuff constructor as given.
        unit.addBuff(new RaveBuff(unit, 600, unit.getEngineControls()));
        SoundData.playSound("eat", 1f);
    }

    @Override
    public String getName() {
        return "RAVE BALL";
    }

    @Override
    public String getText() {
        return "RAVE!";
    }

    @Override
    public int getTransmuteValue() {
        return 1;
    }

    @Override
    public boolean isStackable() {
        return true;
    }
}
