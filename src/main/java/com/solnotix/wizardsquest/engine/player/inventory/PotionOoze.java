/*
 * Stackable usable ooze potion with a health line and a mana line and a transmute value of 5. use
 * restores part of both and then plays the "potion" sound.
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Unit;

public class PotionOoze extends Usable {

    private Attribute[] attributes = new Attribute[] {
            new Attribute("+40% Health", Item.ADD_HEALTH_COLOR),
            new Attribute("+40% Mana", Item.ADD_MANA_COLOR),
    };

    @Override
    public TextureRegion getTexture() {
        return DrawableData.findTextureRegion("items/item-potion-ooze");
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
        // Every Unit gets 4/10 of its max health, rounded down after multiplying: 37 gives 148 /
        // 10 = 14.
        unit.changeHealth(unit.getMaxHealth() * 4/10);
        // Only a Hero also gets mana, at the same 4/10 ratio. The sound plays either way.
        if (unit instanceof Hero){
            Hero hero = (Hero) unit;
            hero.changeMana(hero.getMaxMana() * 4/10);
        }
        SoundData.playSound("potion", 1f);
    }

    @Override
    public String getName() {
        return "Ooze Potion";
    }

    @Override
    public String getText() {
        return "Mmmm tasty, frog mucus!";
    }

    @Override
    public int getTransmuteValue() {
        return 5;
    }

    @Override
    public boolean isStackable() {
        return true;
    }
}
