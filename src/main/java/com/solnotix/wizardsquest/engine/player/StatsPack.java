/*
 * Holds a player's persistent numbers (level, experience, stat points, equipment bonuses, gold,
 * premium currency, current health and mana, spell levels and saved buffs) and derives combat
 * values from them. Each derived value is computed on every call from spent points plus equipment
 * points, so changing either takes effect at once. Points move only between the free pool and one
 * stat, which keeps their sum fixed; only levelUp adds to it, one point at a time. copy gives an
 * independent StatsPack whose spell-level map and buff list are new containers holding the same
 * entries.
 */
package com.solnotix.wizardsquest.engine.player;

import com.badlogic.gdx.math.MathUtils;
import com.solnotix.wizardsquest.engine.player.spell.buff.Buff;
import com.solnotix.wizardsquest.engine.player.spell.buff.PersistentBuff;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StatsPack{

    private int level;
    private int currentExperience;
    private int pointsFree;
    private int pointsAttack;
    private int pointsAgility;
    private int pointsVitality;
    private int equipmentPointsAttack;
    private int equipmentPointsAgility;
    private int equipmentPointsVitality;
    private HashMap<String, Integer> spellLevels;
    private int currentHealth;
    private int currentMana;
    private int gold;
    private ArrayList<PersistentBuff> buffs;
    private int premiumCurrencyAdded;
    private int premiumCurrency;

    /**
     * A new character starts at level 1 with one free point, and current health and mana start at
     * -1.
     */
    public StatsPack() {
        this.level = 1;
        this.pointsFree = 1;
        this.pointsAttack = 0;
        this.pointsAgility = 0;
        this.pointsVitality = 0;
        this.equipmentPointsAttack = 0;
        this.equipmentPointsAgility = 0;
        this.equipmentPointsVitality = 0;
        this.currentExperience = 0;
        this.gold = 0;
        this.currentHealth = -1;
        this.currentMana = -1;
        this.premiumCurrencyAdded = 0;
        this.premiumCurrency = 0;
        this.spellLevels = new HashMap<>();
        this.buffs = new ArrayList<>();
    }

    public StatsPack copy() {
        StatsPack copy = new StatsPack();
        copy.level = this.level;
        copy.pointsFree = this.pointsFree;
        copy.pointsAttack = this.pointsAttack;
        copy.pointsAgility = this.pointsAgility;
        copy.pointsVitality = this.pointsVitality;
        copy.equipmentPointsAttack = this.equipmentPointsAttack;
        copy.equipmentPointsAgility = this.equipmentPointsAgility;
        copy.equipmentPointsVitality = this.equipmentPointsVitality;
        copy.currentExperience = this.currentExperience;
        copy.gold = this.gold;
        copy.currentHealth = this.currentHealth;
        copy.currentMana = this.currentMana;
        copy.premiumCurrencyAdded = this.premiumCurrencyAdded;
        copy.premiumCurrency = this.premiumCurrency;
        // HashMap and ArrayList clone are shallow, so the copy can add or remove entries without
        // touching the original, but the PersistentBuff objects are shared.
        copy.spellLevels = (HashMap<String, Integer>) this.spellLevels.clone();
        copy.buffs = (ArrayList<PersistentBuff>) this.buffs.clone();
        return copy;
    }

    public int getLowAttackDamage() {
        // The base is attack plus equipment points plus one. For example 4 + 4 + 1 = 9 gives 18 +
        // 9/9 = 19.
        int basePoints = pointsAttack + equipmentPointsAttack + 1;
        return (basePoints * 2) + (basePoints / 9);
    }

    public int getHighAttackDamage() {
        int basePoints = pointsAttack + equipmentPointsAttack + 1;
        // Uses the same base as the low value, times three plus base/7. For base 9 that is 27 + 1
        // = 28.
        return (basePoints * 2) + (basePoints) + (basePoints / 7) ;
    }

    public int getAttackDamage(){
        int low = getLowAttackDamage();
        // MathUtils.random(int) includes both ends of its range, so results run from low to high
        // inclusive, for example 19 to 28.
        return low + MathUtils.random(getHighAttackDamage() - low);
    }

    public float getAttackSpeedCoefficient() {
        return 1f;
    }

    public float getMovementSpeedCoefficient(){
        return 1f;
    }

    public float getPercentualDefense() {
        // Grows with agility toward 0.8. No agility gives 5 / 12.5 / 1.25 = 0.32.
        return (5f + pointsAgility + equipmentPointsAgility) / (12.5f + pointsAgility + equipmentPointsAgility) / 1.25f;
    }

    public float getPercentualCritChance() {
        // Zero with no agility and approaches 0.5. With 15 agility it is 15 / 30 / 2 = 0.25.
        return (0f + pointsAgility + equipmentPointsAgility) / (15f + pointsAgility + equipmentPointsAgility)/2f;
    }

    public float getPercentualCastSpeed() {
        // Zero with no agility and approaches 1/3. With 10 agility it is 10 / 20 / 3 ≈ 0.167.
        return (0f + pointsAgility + equipmentPointsAgility) / (10f + pointsAgility + equipmentPointsAgility)/3f;
    }

    public int getHitpoints() {
        // No vitality gives 3 * 27 = 81.
        return (pointsVitality + equipmentPointsVitality + 3) * 27;
    }

    public int getHitpointRegeneration() {
        // Integer division gives 0 below 100 hitpoints, so the floor of 1 applies there; 81
        // hitpoints regenerate 1.
        return Math.max(getHitpoints()/100, 1);
    }

    public int getMana() {
        return (pointsVitality + equipmentPointsVitality + 2) * 22;
    }

    public int getManaRegeneration() {
        // With no vitality, mana is 44 and 44 / 50 = 0, which is raised to 1.
        return Math.max(getMana()/50, 1);
    }

    public int getCurrentExperience() {
        return currentExperience;
    }

    public int getRequiredExperience() {
        // Grows with the square of the level, and the float result is truncated. Level 1 needs
        // 10*1*1.5*(1/3) = 5, level 2 needs 20 and level 3 needs 45.
        return (int)(10 * level * 1.5f * (level/3f));
    }

    public boolean rewardExperience(int experience){
        boolean levelUp = false;
        currentExperience += experience;
        // A negative total, as from int overflow in the addition, is replaced by
        // Integer.MAX_VALUE.
        if (currentExperience < 0)
            currentExperience = Integer.MAX_VALUE;
        // Can level several times in one call, and the threshold is read again after each levelUp.
        // At level 1, 30 experience becomes 25 at level 2, then 5 at level 3, where 45 is needed.
        while (currentExperience >= getRequiredExperience()){
            currentExperience -= getRequiredExperience();
            levelUp();
            levelUp = true;
        }
        return levelUp;
    }

    public int getLevel() {
        return level;
    }

    public void clearCurrentExperience() {
        this.currentExperience = 0;
    }

    /**
     * Adds exactly one free point per level and leaves experience unchanged.
     */
    public void levelUp() {
        level += 1;
        pointsFree += 1;
    }

    public int getGold() {
        return gold;
    }

    public void changeGold(int gold) {
        this.gold += gold;
        // After the change, gold is clamped to the range 0 to 1,000,000,000.
        if (this.gold > 1000000000)
            this.gold = 1000000000;
        if (this.gold < 0)
            this.gold = 0;
    }

    public int getPointsFree() {
        return pointsFree;
    }

    public int getPointsAttack() {
        return pointsAttack;
    }

    public int getPointsAgility() {
        return pointsAgility;
    }

    public int getPointsVitality() {
        return pointsVitality;
    }

    public void changePointAttack(int change) {
        // Moves points between the free pool and attack without taking either below zero. With 2
        // free, +5 moves only 2; with 3 attack, -5 returns 3. A change of 0 takes the else branch
        // and moves nothing.
        if (change > 0) {
            change = Math.min(change, pointsFree);
            pointsFree -= change;
            pointsAttack += change;
        }else{
            change = Math.abs(change);
            change = Math.min(change, pointsAttack);
            pointsFree += change;
            pointsAttack -= change;
        }
    }

    public void changePointAgility(int change) {
        // Same clamped exchange as changePointAttack, for agility.
        if (change > 0) {
            change = Math.min(change, pointsFree);
            pointsFree -= change;
            pointsAgility += change;
        }else{
            change = Math.abs(change);
            change = Math.min(change, pointsAgility);
            pointsFree += change;
            pointsAgility -= change;
        }
    }

    public void changePointVitality(int change) {
        // Same clamped exchange as changePointAttack, for vitality.
        if (change > 0) {
            change = Math.min(change, pointsFree);
            pointsFree -= change;
            pointsVitality += change;
        }else{
            change = Math.abs(change);
            change = Math.min(change, pointsVitality);
            pointsFree += change;
            pointsVitality -= change;
        }
    }

    /**
     * Equipment points are set outright with no clamping, and they feed every derived value
     * alongside the spent points.
     */
    public void setEquipmentPointsAttack(int equipmentPointsAttack) {
        this.equipmentPointsAttack = equipmentPointsAttack;
    }

    public void setEquipmentPointsAgility(int equipmentPointsAgility) {
        this.equipmentPointsAgility = equipmentPointsAgility;
    }

    public void setEquipmentPointsVitality(int equipmentPointsVitality) {
        this.equipmentPointsVitality = equipmentPointsVitality;
    }

    public int getEquipmentPointsAttack() {
        return equipmentPointsAttack;
    }

    public int getEquipmentPointsAgility() {
        return equipmentPointsAgility;
    }

    public int getEquipmentPointsVitality() {
        return equipmentPointsVitality;
    }

    public HashMap<String, Integer> getSpellLevels() {
        // Returns the live map that SpellsPack reads and writes levels in.
        return spellLevels;
    }

    public int getCurrentHealth() {
        return currentHealth;
    }

    public int getCurrentMana() {
        return currentMana;
    }

    public void setCurrentHealth(int currentHealth) {
        this.currentHealth = currentHealth;
    }

    public void setCurrentMana(int currentMana) {
        this.currentMana = currentMana;
    }

    public ArrayList<PersistentBuff> getBuffs() {
        return buffs;
    }

    public void setBuffs(HashMap<Class<? extends Buff>, Buff> buffs) {
        // Rebuilds the saved list from the map's values, ignoring its keys. Only non-null buffs
        // whose doSave is true are converted with save(). If anything throws, the error is printed
        // and the list keeps whatever was added before the failure.
        this.buffs.clear();
        try {
            for (Map.Entry<Class<? extends Buff>, Buff> e : buffs.entrySet()) {
                if (e.getValue() != null && e.getValue().doSave()){
                    this.buffs.add(e.getValue().save());
                }
            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

    public int getPremiumCurrencyAdded() {
        return premiumCurrencyAdded;
    }

    public void setPremiumCurrencyAdded(int premiumCurrencyAdded) {
        this.premiumCurrencyAdded = premiumCurrencyAdded;
    }

    public int getPremiumCurrency() {
        return premiumCurrency;
    }

    public void changePremiumCurrency(int premiumCurrency) {
        // Clamped to 0 to 1,000,000,000 in the same way as gold.
        this.premiumCurrency += premiumCurrency;
        if (this.premiumCurrency > 1000000000)
            this.premiumCurrency = 1000000000;
        if (this.premiumCurrency < 0)
            this.premiumCurrency = 0;
    }
}
