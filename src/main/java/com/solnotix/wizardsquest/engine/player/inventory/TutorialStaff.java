/*
 * A weapon-slot equipment with green rarity, built entirely from the constructor arguments it
 * passes to DynamicEquipment.
 */
package com.solnotix.wizardsquest.engine.player.inventory;

public class TutorialStaff  extends DynamicEquipment {

    public TutorialStaff() {
        super(Equipment.Slot.WEAPON, 2, 0, 0,
                "equipments/equip-staff-leather",
                "items/item-staff-leather", Item.GREEN, 4, "Tutorial staff",
                "Cannot be found anywhere else! YAY!");

    }

}
