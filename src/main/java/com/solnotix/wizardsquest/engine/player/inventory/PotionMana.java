/*
 * Stackable usable mana potion with one mana attribute line and a transmute value of 3. use
 * restores mana only on a Hero.
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Unit;

public class PotionMana extends Usable {

    private Attribute[] attributes = new Attribute[] {
            new Attribute("+60% Mana", Item.ADD_MANA_COLOR),
    };

    @Override
    public TextureRegion getTexture() {
        return DrawableData.findTextureRegion("items/item-potion-mana");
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
        // A unit that is not a Hero gets no mana, but the sound below still plays.
        if (unit instanceof Hero) {
            Hero hero = (Hero) unit;
            // Rounds down after multiplying: max mana 50 gives 150 / 5 = 30, and 7 gives 21 / 5 =
            // 4.
            hero.changeMana(hero.getMaxMana() * 3 / 5);
        }
        SoundData.playSound("potion", 1f);
    }

    @Override
    public String getName() {
        return "Mana Potion";
    }

    @Override
    public String getText() {
        return "WHY ALL OF THIS MAGIC STUFF HAS TO HAVE WEIRD COLOR. :(";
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
