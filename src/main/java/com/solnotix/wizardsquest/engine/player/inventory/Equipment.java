/*
 * Base class for items worn in one of four slots. It adds a stat-modifier contract, an equip
 * texture and an optional Enchant. The static helpers walk an array of equipped pieces, skip null
 * entries and pieces without an enchant, and then either sum percentual modifiers or pass hit,
 * attack and spell-cast events to each enchant in array order. The enchant is saved by class name
 * and rebuilt on load through its no-argument constructor.
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;
import com.solnotix.wizardsquest.engine.player.spell.buff.Buff;

import java.util.Map;

public abstract class Equipment extends Item {

    protected Slot slot;
    protected Enchant enchant;
    
    public Equipment(Slot slot) {
        this.slot = slot;
    }

    public abstract int getStatModifier(StatType stat);

    public abstract String getEquipTextureName();
    
    public Slot getSlot() {
        return slot;
    }
    
    public enum StatType {
        ATTACK, AGILITY, VITALITY;
    }
    
    public enum Slot {
        HEAD, CHEST, WEAPON, BELT;

        /**
         * The index is fixed per constant and does not follow declaration order: WEAPON 0, BELT 1,
         * HEAD 2, CHEST 3. The trailing -1 cannot be reached with these four constants.
         */
        public int getIndex() {
            switch (this) {
                case HEAD:
                    return 2;
                case CHEST:
                    return 3;
                case WEAPON:
                    return 0;
                case BELT:
                    return 1;
            }
            return -1;
        }

        /**
         * Gives display names, so HEAD prints as "Helmet". Code that must round-trip a slot
         * through valueOf has to use name() instead.
         */
        @Override
        public String toString() {
            switch (this) {
                case HEAD:
                    return "Helmet";
                case CHEST:
                    return "Chest";
                case WEAPON:
                    return "Weapon";
                case BELT:
                    return "Belt";
                default:
                    return super.toString();
            }
        }
    }

    public Enchant getEnchant() {
        return enchant;
    }
    
    public void setEnchant(Enchant enchant) {
        this.enchant = enchant;
    }
    
    @Override
    public boolean save(Map<String, String> targetMap) {
        boolean hasAnything = super.save(targetMap);
        
        if (enchant != null) {
            targetMap.put("equipment.enchant.class", enchant.getClass().getName());
        }
        
        // Reports true if the parent wrote anything or an enchant class name was added.
        return hasAnything || enchant != null;
    }
    
    @Override
    public void load(Map<String, String> targetMap) {
        super.load(targetMap);
        
        if (targetMap.containsKey("equipment.enchant.class")) {
            try {
                // The saved class must have a no-argument constructor newInstance can call. Any
                // failure, such as a renamed class, is printed and leaves the enchant unchanged.
                this.enchant = (Enchant)Class.forName(targetMap.get("equipment.enchant.class")).newInstance();
            } catch(Exception e) {
                e.printStackTrace(System.err);
            }
        }
    }
    
    /**
     * Adds each enchant's value for the stat. For example, enchants giving 0.1 and 0.05 sum to
     * 0.15, and a null array gives 0.
     */
    public static float getPercentualModifier(Equipment[] equipped, Buff.Stat stat) {
        float sum = 0.0f;
        if (equipped == null) return sum;
        for (Equipment equipment : equipped) {
            if (equipment != null && equipment.getEnchant() != null) {
                sum += equipment.getEnchant().getPercentualModifier(stat);
            }
        }
        return sum;
    }
    
    public static void onGetHit(Equipment[] equipped, Hero hero, Attackable attacker, int damage) {
        if (equipped == null) return;
        for (Equipment equipment : equipped) {
            if (equipment != null && equipment.getEnchant() != null) {
                equipment.getEnchant().onGetHit(hero, attacker, damage);
            }
        }
    }
    
    public static void onAttack(Equipment[] equipped, Hero hero, Attackable attacker, int attack, boolean rune, boolean instakill) {
        if (equipped == null) return;
        // Calls each enchant's onAttack with the hero, the attackable, the attack value and the
        // instakill flag.
        for (Equipment equipment : equipped) {
            if (equipment != null && equipment.getEnchant() != null) {
                equipment.getEnchant().onAttack(hero, attacker, attack, instakill);
            }
        }
    }
    
    public static void onSpellCast(Equipment[] equipped, Hero hero) {
        if (equipped == null) return;
        for (Equipment equipment : equipped) {
            if (equipment != null && equipment.getEnchant() != null) {
                equipment.getEnchant().onSpellCast(hero);
            }
        }
    }

    @Override
    public boolean isStackable() {
        return false;
    }
}
