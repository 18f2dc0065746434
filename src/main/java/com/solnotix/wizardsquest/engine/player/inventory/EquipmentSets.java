/*
 * Fixed equipment catalogue: each constant holds the arguments for one DynamicEquipment, and get
 * builds a fresh instance from them. Rows are grouped by slot into six tiers (leather, woolen,
 * occult, demonic, lawdoom, heavenly). Stats and gold value rise tier by tier, and the name colour
 * moves from GREEN through BLUE and PURPLE to ORANGE. DynamicEquipment saves all of its own fields
 * and keeps no link back to a constant, so editing a row changes only items made by later calls to
 * get.
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import static com.badlogic.gdx.graphics.Color.ORANGE;
import static com.solnotix.wizardsquest.engine.player.inventory.Item.BLUE;
import static com.solnotix.wizardsquest.engine.player.inventory.Item.GREEN;
import static com.solnotix.wizardsquest.engine.player.inventory.Item.PURPLE;

import com.badlogic.gdx.graphics.Color;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment.Slot;

public enum EquipmentSets {

    // ==========WEAPONS==========    
    ITEM_STAFF_LEATHER(Slot.WEAPON, 6, 0, 0, "equipments/equip-staff-leather", "items/item-staff-leather", GREEN, 12, "Herding staff", "Usually used by shepherds, now used by you to CRUSH THOSE ZOMBIES!"),
    /**
     * Argument order is slot, attack, agility, vitality, equip texture path, icon texture path,
     * name colour, gold value, name, text. This row therefore makes a weapon with attack 10,
     * agility 3 and vitality 0, worth 26.
     */
    ITEM_STAFF_WOOLEN(Slot.WEAPON, 10, 3, 0, "equipments/equip-staff-woolen", "items/item-staff-woolen", GREEN, 26, "Ugly Twig", "Taken straight from the tree. Just ugly, no excuse."),
    ITEM_STAFF_OCCULT(Slot.WEAPON, 15, 5, 0, "equipments/equip-staff-occult", "items/item-staff-occult", BLUE, 40, "Nice Scmitar", "Good for chopping onions."),
    ITEM_STAFF_DEMONIC(Slot.WEAPON, 20, 7, 0, "equipments/equip-staff-demonic", "items/item-staff-demonic", PURPLE, 54, "WTF Pixel artist?", "I have no clue what's that supposed to be."),
    ITEM_STAFF_LAWDOOM(Slot.WEAPON, 25, 9, 0, "equipments/equip-staff-lawdoom", "items/item-staff-lawdoom", PURPLE, 68, "Judge Hammer", "*bang* GUILTY! *bang* DEAD!"),
    /**
     * Weapon attack runs 6, 10, 15, 20, 25, 30 and gold runs 12, 26, 40, 54, 68 in steps of 14,
     * then jumps 28 to 96. Only this top weapon adds vitality.
     */
    ITEM_STAFF_HEAVENLY(Slot.WEAPON, 30, 11, 7, "equipments/equip-staff-heavenly", "items/item-staff-heavenly", ORANGE, 96, "Heavenly Flamegrinder", "You better start praying!"),
    // ==========CHESTS==========
    ITEM_ROBE_LEATHER(Slot.CHEST, 0, 4, 3, "equipments/equip-robe-leather", "items/item-robe-leather", GREEN, 14, "Leather Poncho", "Good for protecting from rain. Sadly, it doesn't rain here."),
    ITEM_ROBE_WOOLEN(Slot.CHEST, 0, 7, 6, "equipments/equip-robe-woolen", "items/item-robe-woolen", GREEN, 26, "Woolen Skirt", "Co sem dame? Pockaj, kypi mi ryza."),
    ITEM_ROBE_OCCULT(Slot.CHEST, 0, 10, 9, "equipments/equip-robe-occult", "items/item-robe-occult", BLUE, 38, "Occult Robe", "Now you can look like a bean. Enjoy."),
    ITEM_ROBE_DEMONIC(Slot.CHEST, 0, 13, 12, "equipments/equip-robe-demonic", "items/item-robe-demonic", PURPLE, 50, "Demonic Tunic", "Wi Wi Wi Wi Wi Wi Wi Wiz-ARD"),
    ITEM_ROBE_LAWDOOM(Slot.CHEST, 0, 16, 15, "equipments/equip-robe-lawdoom", "items/item-robe-lawdoom", PURPLE, 62, "Lawdoom Unprecedented Chest", "Makes you look judgy."),
    /**
     * Chest agility and vitality both climb by 3 per tier, from 4 and 3 up to 19 and 18. Gold
     * climbs by 12 up to 62, then by 26 to 88. Only this top chest adds attack.
     */
    ITEM_ROBE_HEAVENLY(Slot.CHEST, 7, 19, 18, "equipments/equip-robe-heavenly", "items/item-robe-heavenly", ORANGE, 88, "Heavenly Mantle", "Made from curtains. Solid."),
    // ==========HATS==========
    ITEM_HAT_LEATHER(Slot.HEAD, 0, 2, 3, "equipments/equip-hat-leather", "items/item-hat-leather", GREEN, 10, "Leather Hipster Hat", "You shall not pass! Gondelf plz."),
    ITEM_HAT_WOOLEN(Slot.HEAD, 0, 5, 6, "equipments/equip-hat-woolen", "items/item-hat-woolen", GREEN, 22, "Woolen Cloak", "Hide that ugly face."),
    ITEM_HAT_OCCULT(Slot.HEAD, 0, 8, 9, "equipments/equip-hat-occult", "items/item-hat-occult", BLUE, 34, "Occult Crown", "Green."),
    ITEM_HAT_DEMONIC(Slot.HEAD, 0, 11, 12, "equipments/equip-hat-demonic", "items/item-hat-demonic", PURPLE, 46, "Demonic Horns", "Makes you look like a demon. Or a goat."),
    ITEM_HAT_LAWDOOM(Slot.HEAD, 0, 14, 15, "equipments/equip-hat-lawdoom", "items/item-hat-lawdoom", PURPLE, 58, "Lawdoom Paragraph Helmet", "What a stupid name. I'm just giving up."),
    /**
     * Hat agility and vitality climb by 3 per tier, from 2 and 3 up to 17 and 18. Gold climbs by
     * 12 up to 58, then by 24 to 82. Only this top hat adds attack.
     */
    ITEM_HAT_HEAVENLY(Slot.HEAD, 6, 17, 18, "equipments/equip-hat-heavenly", "items/item-hat-heavenly", ORANGE, 82, "Heavenly Mask", "Gets you a girl in no time. I think."),
    // ==========BELTS==========
    ITEM_BELT_LEATHER(Slot.BELT, 0, 2, 2, "equipments/equip-belt-leather", "items/item-belt-leather", GREEN, 8, "Leather Band", "It's like a black belt from karate. Except it's brown. So you are not good. In fact, you are bad."),
    ITEM_BELT_WOOLEN(Slot.BELT, 0, 4, 4, "equipments/equip-belt-woolen", "items/item-belt-woolen", GREEN, 16, "Woolen Sash", "Let's pretend you need a belt with that fat belly of yours."),
    ITEM_BELT_OCCULT(Slot.BELT, 0, 6, 6, "equipments/equip-belt-occult", "items/item-belt-occult", BLUE, 24, "Occult Strap", "Matches with your purse."),
    ITEM_BELT_DEMONIC(Slot.BELT, 2, 8, 8, "equipments/equip-belt-demonic", "items/item-belt-demonic", PURPLE, 36, "Demonic Waistband", "Not a belt. Just chain."),
    ITEM_BELT_LAWDOOM(Slot.BELT, 4, 10, 10, "equipments/equip-belt-lawdoom", "items/item-belt-lawdoom", PURPLE, 48, "Lawdoom Lawyer Belt", "What do you call a lawyer who doesn't know the law? A judge."),
    /**
     * Belt agility and vitality climb together by 2, from 2 to 12. Attack starts only at the
     * demonic tier (2, 4, 6), and gold runs 8, 16, 24, 36, 48, 60. The comma before the semicolon
     * is legal enum syntax.
     */
    ITEM_BELT_HEAVENLY(Slot.BELT, 6, 12, 12, "equipments/equip-belt-heavenly", "items/item-belt-heavenly", ORANGE, 60, "Heavenly Girth", "All your base are belong to us."),;

    /**
     * These fields mirror the DynamicEquipment constructor parameters one for one, apart from the
     * order of the last few names.
     */
    private Slot slot;
    private int attackModifier;
    private int agilityModifier;
    private int vitalityModifier;
    private String equipTextureName;
    private String iconTextureName;
    private Color rarityColor;
    private int value;
    private String name;
    private String text;

    private EquipmentSets(Slot slot, int attackModifier, int agilityModifier, int vitalityModifier, String equipTextureName, String textureName, Color nameColor, int goldValue, String name, String text) {
        this.slot = slot;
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

    /**
     * Returns a new object on every call, so two items from the same row carry separate enchants
     * and state. The Color object itself is passed on as is and shared.
     */
    public Equipment get() {
        return new DynamicEquipment(slot, attackModifier, agilityModifier, vitalityModifier, equipTextureName, iconTextureName, rarityColor, value, name, text);
    }
}
