/*
 * Stackable food item. On use it works out per-second health and mana amounts as 5% of the
 * target's maxima and hands them, with a duration of 30 and its icon path, to a new EatingBuff on
 * the target, then plays the "eat" sound. The attribute lines restate these numbers as text, so
 * changing the numbers in use means updating those lines too.
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.player.spell.buff.EatingBuff;

public class FoodPorkAndChips extends Usable {
    
    private Attribute[] attributes = new Attribute[] {
        new Attribute("5% Health every second", MODIFIER_COLOR),
        new Attribute("5% Mana every second", MODIFIER_COLOR),
        new Attribute("Duration: 30 seconds", MODIFIER_COLOR),
        new Attribute("Any damage taken cancels the effect", WARNING_COLOR),
    };

    @Override
    public TextureRegion getTexture() {
        return DrawableData.findTextureRegion("items/item-food-pork-potato");
    }

    @Override
    public Color getNameColor() {
        return GREEN;
    }

    @Override
    public boolean isStackable() {
        return true;
    }

    @Override
    public Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public void use(Unit target) {
        // Multiplying before dividing keeps precision. With max health 150 this gives 750 / 100 =
        // 7, whereas dividing first would give 5. Integer division means a maximum below 20 gives
        // 0.
        int healPerSecond = target.getMaxHealth() * 5 / 100;
        // Only a Hero has mana here, so any other unit gets 0 mana per second.
        int manaPerSecond = (target instanceof Hero) ? (((Hero)target).getMaxMana() * 5 / 100) : 0;
        // The 30 and the icon path match the attribute text and getTexture, and need changing
        // together.
        target.addBuff(new EatingBuff(target, healPerSecond, manaPerSecond, 30, "items/item-food-pork-potato"));
        SoundData.playSound("eat", 1f);
    }

    @Override
    public String getName() {
        return "Pork and chips";
    }

    @Override
    public String getText() {
        return "Dungeon Madness national food.";
    }

    @Override
    public int getTransmuteValue() {
        return 5;
    }
}
