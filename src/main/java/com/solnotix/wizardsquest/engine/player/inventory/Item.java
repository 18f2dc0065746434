/*
 * Base type for every inventory item: subclasses supply the texture, name, name color,
 * description, attribute lines, transmute value and stackability, and this class holds the stack
 * count and does the shared work. render draws the icon and, when asked, a shadowed count label.
 * renderTooltip stacks text blocks by adding each drawn block's height plus a fixed gap to a
 * running offset, in this order: equipment stats, attributes, enchant attributes and enchant name,
 * then the description. save and load carry only the count through a string map, and equality
 * rests on runtime class and name.
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.util.RenderUtils;

import java.util.Map;

public abstract class Item {

    public static Color GREY = new Color(0.8f, 0.8f, 0.8f, 1f),
            WHITE = new Color(1, 1, 1, 1),
            GREEN = new Color(0, 0.9f, 0, 1),
            BLUE = new Color(0, 0, 0.9f, 1),
            PURPLE = new Color(0.9f, 0, 0.9f, 1);

    /**
     * AGILITY_COLOR and VITALITY_COLOR hold the same Color objects as BLUE and GREEN, so changing
     * the components of one changes the other. ADD_HEALTH_COLOR is a separate object with GREEN's
     * values.
     */
    public static Color ATTACK_COLOR = Color.RED,
            AGILITY_COLOR = BLUE,
            VITALITY_COLOR = GREEN,
            ADD_HEALTH_COLOR = new Color(0, 0.9f, 0, 1),
            ADD_MANA_COLOR = new Color(0, 0f, 0.9f, 1),
            MODIFIER_COLOR = Color.YELLOW,
            WARNING_COLOR = Color.RED,
            ENCHANT_COLOR = new Color(0, 0.8f, 0, 1);

    /**
     * Every new item starts at 1, and no method here bounds the count, so setCount and addToStack
     * accept any value.
     */
    protected int count = 1;

    public abstract TextureRegion getTexture();

    public void render(int x, int y, int size) {
        render(x, y, size, false);
    }

    /**
     * Draws the texture as a size-by-size square at (x, y) and looks it up through getTexture on
     * every call.
     */
    public void render(int x, int y, int size, boolean renderCount) {

        TextureRegion texture = getTexture();

        if (texture == null)
            throw new IllegalStateException("Texture can't be null! Item " + getName());

        RenderUtils.blit(texture, x, y, size, size, 0f, false);

        // The label appears only when requested and the stack holds two or more, so a count of 1
        // draws nothing.
        if (renderCount && getCount() > 1) {
            String text = getCount() + "x";
            int textX = x + size;
            int textY = y + size;
            // A black copy offset by one pixel is drawn before the white text at (x + size, y +
            // size), which gives the label a shadow.
            RenderUtils.blitText(text, textX + 1, textY + 1, Color.BLACK, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
            RenderUtils.blitText(getCount() + "x", textX, textY, Color.WHITE, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
        }
    }

    public abstract Color getNameColor();

    public abstract String getName();

    public abstract String getText();

    public abstract Attribute[] getAttributes();

    public abstract int getTransmuteValue();

    public abstract boolean isStackable();

    /**
     * Lays lines out in a box width*size wide and height*size tall from (x, y). The font scale is
     * set to size first, and currentHeight starts at y plus one step.
     */
    public void renderTooltip(float x, float y, int width, int height, int size) {

        float w = width * size;
        float h = height * size;
        // For example, size 2 gives a step of 3 and a wrap width of 2*width.
        float step = size * 1.5f;

        float currentHeight = y + step;

        DrawableData.setFontScale(size);

        boolean isEquipment = this instanceof Equipment;

        if (isEquipment) {

            Equipment equipment = (Equipment) this;

            int attack = equipment.getStatModifier(Equipment.StatType.ATTACK);
            int agility = equipment.getStatModifier(Equipment.StatType.AGILITY);
            int vitality = equipment.getStatModifier(Equipment.StatType.VITALITY);

            int attack2 = 0;
            int agility2 = 0;
            int vitality2 = 0;
            if (equipment.getEnchant() != null) {
                attack2 = equipment.getEnchant().getStatModifier(Equipment.StatType.ATTACK);
                agility2 = equipment.getEnchant().getStatModifier(Equipment.StatType.AGILITY);
                vitality2 = equipment.getEnchant().getStatModifier(Equipment.StatType.VITALITY);
            }

            // A stat line is drawn only if the base or the enchant value is positive. Base 3 with
            // enchant 2 reads "+3, +2 Attack", base 0 with enchant 2 reads "+2 Attack", and base 3
            // with enchant -1 reads "+3 Attack". Agility and vitality follow the same pattern.
            if (attack > 0 || attack2 > 0) {
                DrawableData.setFontColor(ATTACK_COLOR);
                if (attack > 0) {
                    currentHeight += DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "+" + attack + (attack2 > 0 ? ", +" +  attack2 : "") + " Attack", x, currentHeight, w, Align.center, true).height;
                } else {
                    currentHeight += DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "+" + attack2 + " Attack", x, currentHeight, w, Align.center, true).height;
                }
                currentHeight += step;
            }

            if (agility > 0 || agility2 > 0) {
                DrawableData.setFontColor(AGILITY_COLOR);
                if (agility > 0) {
                    currentHeight += DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "+" + agility + (agility2 > 0 ? ", +" +  agility2 : "") + " Agility", x, currentHeight, w, Align.center, true).height;
                } else {
                    currentHeight += DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "+" + agility2 + " Agility", x, currentHeight, w, Align.center, true).height;
                }
                currentHeight += step;
            }

            if (vitality > 0 || vitality2 > 0) {
                DrawableData.setFontColor(VITALITY_COLOR);
                if (vitality > 0) {
                    currentHeight += DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "+" + vitality + (vitality2 > 0 ? ", +" +  vitality2 : "") + " Vitality", x, currentHeight, w, Align.center, true).height;
                } else {
                    currentHeight += DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "+" + vitality2 + " Vitality", x, currentHeight, w, Align.center, true).height;
                }
                currentHeight += step;
            }
        }

        // A null array means no lines. Each entry's own color is set before its text is drawn.
        Attribute[] attributes = getAttributes();
        if (attributes != null) {
            for (Attribute attribute : attributes) {
                DrawableData.setFontColor(attribute.color);
                currentHeight += DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, attribute.text, x, currentHeight, w, Align.center, true).height;
                currentHeight += step;
            }
        }

        if (isEquipment) {
            Equipment equipment = (Equipment) this;
            if (equipment.getEnchant() != null) {

                // Enchant attributes
                Attribute[] attributes2 = equipment.getEnchant().getAttributes();
                if (attributes2 != null) {
                    for (Attribute attribute : attributes2) {
                        DrawableData.setFontColor(attribute.color);
                        currentHeight += DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, attribute.text, x, currentHeight, w, Align.center, true).height;
                        currentHeight += step;
                    }
                }

                // Enchant name
                DrawableData.setFontColor(ENCHANT_COLOR);
                currentHeight += DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "Enchanted with: " + equipment.getEnchant().getName(), x, currentHeight, w, Align.center, true).height;
                currentHeight += step;
            }
        }

        // One extra size of spacing is added only when getAttributes returned an array, so items
        // returning null, such as the keys, get no gap.
        if (attributes != null)
            currentHeight += 1 * size;

        RenderUtils.GL.setText(DrawableData.getCurrentFont(), getText(), Color.WHITE, w, Align.center, true);
        // If the description would run past y + h, it is measured again at the small font scale.
        // If it still overflows, the description is left out.
        if (currentHeight + RenderUtils.GL.height > y + h) {
            DrawableData.setSmallFontScale(size);
            RenderUtils.GL.setText(DrawableData.getCurrentFont(), getText(), Color.WHITE, w, Align.center, true);
            if (currentHeight + RenderUtils.GL.height > y + h)
                return;
        }

        DrawableData.setFontColor(GREY);
        DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, getText(), x, currentHeight, w, Align.center, true);
    }

    public int getCount() {
        return count;
    }

    public Item setCount(int count) {
        this.count = count;
        return this;
    }

    public boolean addToStack() {
        count++;
        return true;
    }

    /**
     * Both addToStack overloads always report true. This overload adds the value as given,
     * including zero or negative values.
     */
    public boolean addToStack(int count) {
        this.count += count;
        return true;
    }

    /**
     * Decrements first, then reports whether anything is left: a count of 1 drops to 0 and returns
     * false.
     */
    public boolean removeFromStack() {
        count--;
        return count > 0;
    }

    /**
     * Writes the count as a decimal string under "item.count" and returns isStackable's value.
     */
    public boolean save(Map<String, String> data) {
        data.put("item.count", "" + count);
        return isStackable();
    }

    public void load(Map<String, String> data) {
        // A missing or non-numeric "item.count" makes Integer.parseInt throw
        // NumberFormatException.
        count = Integer.parseInt(data.get("item.count"));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Items are equal only when they share the exact runtime class and equal names, so a
        // subclass instance never equals a parent instance.
        if (o == null || getClass() != o.getClass()) return false;

        Item item = (Item) o;

        return getName().equals(item.getName());
    }

    @Override
    public int hashCode() {
        // Sums the hash codes of the name and the description plus the transmute value. int
        // addition wraps on overflow.
        return getName().hashCode() + getText().hashCode() + getTransmuteValue();
    }

    /**
     * One tooltip line: the text, drawn by renderTooltip in its color.
     */
    public static class Attribute {
        public String text;
        public Color color;

        public Attribute(String text, Color color) {
            this.text = text;
            this.color = color;
        }
    }
}
