/*
 * A stackable usable item that, when used, sends the using unit's player to one fixed level file
 * and plays a spell sound. It also supplies its blue scroll icon, an orange name, one attribute
 * line and a transmute value of 1.
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Unit;

public class ScrollOfEternalParty extends Usable{


    /**
     * Built once per instance and returned as is by getAttributes, so every caller receives this
     * same array.
     */
    private Item.Attribute[] attributes = new Item.Attribute[]{
            new Item.Attribute("Teleports you to special party level!",
                    MODIFIER_COLOR),
    };

    @Override
    public TextureRegion getTexture() {
        return DrawableData.findTextureRegion("items/item-scroll-blue");
    }

    @Override
    public Color getNameColor() {
        return Color.ORANGE;
    }

    @Override
    public Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public void use(Unit unit) {
        // The level change is reached through the unit's engine controls and its player. The sound
        // is played only after that call returns, at full volume 1.0.
        unit.getEngineControls().getPlayer().setLevelAndSaveExit("part-special-raveball-level.txt", false);
        SoundData.playSound("spell", 1.0f);
    }

    @Override
    public String getName() {
        return "Scroll of Eternal Party";
    }

    @Override
    public String getText() {
        return "";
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
