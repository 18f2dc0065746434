/*
 * Represents one piece of equipment whose slot, three stat bonuses, textures, name colour,
 * transmute value, name and flavour text are plain fields, so one class can stand for every
 * catalogue entry and be rebuilt from a saved string map. The full constructor fills every field,
 * while the no-argument one leaves them to be filled by load. save writes each field as a string
 * after the parent's entries, and load parses the same keys back, so the two key lists must stay
 * in step.
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;

import java.util.Map;

public class DynamicEquipment extends Equipment {

    private int attackModifier;
    private int agilityModifier;
    private int vitalityModifier;
    private String equipTextureName;
    private String iconTextureName;
    private Color rarityColor;
    private int value;
    private String name;
    private String text;
    private transient Attribute[] attributes = null;

    /**
     * Starts in the HEAD slot with every other field at its default; load later overwrites the
     * slot and all fields from the saved map.
     */
    public DynamicEquipment() {
        super(Slot.HEAD);
    }
    
    /**
     * textureName is stored as iconTextureName, nameColor as rarityColor and goldValue as value;
     * the rest keep their names.
     */
    public DynamicEquipment(Slot slot, int attackModifier, int agilityModifier, int vitalityModifier, String equipTextureName, String textureName, Color nameColor, int goldValue, String name, String text) {
        super(slot);
        this.attackModifier = attackModifier;
        this.agilityModifier = agilityModifier;
        this.vitalityModifier = vitalityModifier;
        this.equipTextureName = equipTextureName;
        this.iconTextureName = textureName;
        this.rarityColor = nameColor;
        this.value = goldValue;
        this.name = name;
        this.text = text;
    }

    @Override
    public int getStatModifier(StatType stat) {
        // Any stat other than the three handled returns 0, and a null stat throws
        // NullPointerException from the switch.
        switch (stat) {
            case ATTACK:
                return attackModifier;
            case AGILITY:
                return agilityModifier;
            case VITALITY:
                return vitalityModifier;
            default:
                return 0;
        }
    }
    
    @Override
    public String getEquipTextureName() {
        return equipTextureName;
    }
    
    @Override
    public TextureRegion getTexture() {
        // An icon name with no matching region falls back to the "to-do" region rather than
        // returning null.
        TextureRegion foundRegion = DrawableData.findTextureRegion(iconTextureName);
        if (foundRegion == null) {
            return DrawableData.findTextureRegion("to-do");
        }
        return foundRegion;
    }

    @Override
    public Color getNameColor() {
        return rarityColor;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public boolean isStackable() {
        return false;
    }

    @Override
    public int getTransmuteValue() {
        return value;
    }
    
    @Override
    public Attribute[] getAttributes() {
        return null;
    }

    @Override
    public boolean save(Map<String, String> targetMap) {
        // The parent's entries are written first and these keys are added to the same map, so the
        // keys here must not collide with the parent's.
        super.save(targetMap);
        targetMap.put("iconTextureName", iconTextureName);
        // The colour is split into four float strings, one per channel, because the map only holds
        // strings.
        targetMap.put("rarityColor.r", rarityColor.r + "");
        targetMap.put("rarityColor.g", rarityColor.g + "");
        targetMap.put("rarityColor.b", rarityColor.b + "");
        targetMap.put("rarityColor.a", rarityColor.a + "");
        targetMap.put("name", name);
        targetMap.put("text", text);
        targetMap.put("value", value + "");
        // name() is used rather than toString(), because Slot.toString returns display text such
        // as "Helmet" that Slot.valueOf in load cannot parse.
        targetMap.put("slot", slot.name());
        targetMap.put("equipTextureName", equipTextureName);
        targetMap.put("attackModifier", attackModifier + "");
        targetMap.put("agilityModifier", agilityModifier + "");
        targetMap.put("vitalityModifier", vitalityModifier + "");
        // Returns true in every case, because this class always writes its own fields.
        return true;
    }

    @Override
    public void load(Map<String, String> targetMap) {
        super.load(targetMap);
        this.iconTextureName = targetMap.get("iconTextureName");
        // A missing channel key makes Float.parseFloat throw NullPointerException, so every key
        // written by save must be present.
        this.rarityColor = new Color(Float.parseFloat(targetMap.get("rarityColor.r")), Float.parseFloat(targetMap.get("rarityColor.g")), Float.parseFloat(targetMap.get("rarityColor.b")), Float.parseFloat(targetMap.get("rarityColor.a")));
        this.name = targetMap.get("name");
        this.text = targetMap.get("text");
        // A missing or non-numeric value throws NumberFormatException from Integer.parseInt.
        this.value = Integer.parseInt(targetMap.get("value"));
        // valueOf expects the enum name exactly as save wrote it, for example "WEAPON", and throws
        // on anything else.
        this.slot = Slot.valueOf(targetMap.get("slot"));
        this.equipTextureName = targetMap.get("equipTextureName");
        this.attackModifier = Integer.parseInt(targetMap.get("attackModifier"));
        this.agilityModifier = Integer.parseInt(targetMap.get("agilityModifier"));
        this.vitalityModifier = Integer.parseInt(targetMap.get("vitalityModifier"));
    }
}
