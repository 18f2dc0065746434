/*
 * Builds randomized equipment items for a given slot, level and rarity. getRandomEquipment turns
 * level times a per-slot rarity coefficient into a stat budget, splits it across one to three
 * randomly enabled stats and trims each stat. It then takes a skin from the nested enum for the
 * textures and base name, and a flavor line from the text tables. All randomness comes from libGDX
 * MathUtils, so each call can give a different item.
 */
package com.solnotix.wizardsquest.generator;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.solnotix.wizardsquest.engine.player.inventory.DynamicEquipment;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment.Slot;
import com.solnotix.wizardsquest.engine.player.inventory.Item;

public final class DynamicEquipmentGenerator {

    /**
     * The only constructor is private and empty, so the class is used purely through its static
     * members.
     */
    private DynamicEquipmentGenerator() {
        
    }
    
    /**
     * Name prefixes, indexed by level plus 0 to 3 and wrapped around the 22 entries, so
     * neighbouring levels draw from overlapping groups of four.
     */
    private static String prefixes[] = {
        "Powerful", "Exquisite", "Unique", "Glamorous", "Gorgeous", "Graceful", "Grotesque",
        "Handsome", "Light", "Magnificent", "Misty", "Old-fashioned", "Plain", "Shiny",
        "Smoggy", "Sparkling", "Spotless", "Stormy", "Strange", "Unusual", "Divine",
        "Super"};

    /**
     * Slot-independent lines, used for most item descriptions whatever the slot; see getRandomText
     * for the split.
     */
    private static String storyText[] = {
        "After Hovomir didn't return for few months, sadness fell upon Ushamoor.",
        "King of warriors stopped appearing in public and the rumors were he had left the city.",
        "Even though alliance of wizards and warriors was great and productive, wizards by their nature put themselves above warriors.",
        "With king not doing his job, wizards started entering politics and trying to rule the city.",
        "Warriors didn't like this and tension started to grow.",
        "It had to come, it was inevitable.",
        "During Night of Cowardness, wizards assassinated the great king of warriors and war within the city begun.",
        "Wizards and warriors were just not meant to be living in peace with each other.",
        "After weeks of fighting, situation had stabilized with city divided into halves.",
        "Big magical wall was built by wizards to separate them from warriors and all of the trading had to be done outside the city without proper security.",
        "Goblin ambushes were more and more often.",
        "When trade was not prospering, food become scarce and famine was becoming real threat.",
        "With uncertainty, if Moirlog is even dead, they were scared he could mobilize great army and destroy the city.",
        "An elite task force was created by mixed children of wizards and warriors and trained by best from both sides in order to be prepared to defend the city.",
        "Camp was located outside city and results were incredible.",
        "Perfect balance between strength and magic.",
        "However, their training wasn't finished when attack came.",
        "Moirlog was ruthless and city didn't hold. Refugees fled into distant parts of the country with no guarantee of safety.",
        "Etarow, once the great wizard leading Turamaix into prosperity, now poor salesman in the outskirts of Ushamoor barely escaped.",
        "But he had different plan, with Moirlog in Ushamoor, Turamaix was hold by skeleton crew (literally, skeleton) and possibly could be taken by small force.",
        "Etarow gathered small party of refugees and headed toward the city.",
        "There is hope for refugee camp if he can establish it.",
        "Even better, If he can find Hovomir, they might even be able to hold to city for prolonged period.",
        "However, nothing is certain these days except death and taxes."
    };

    /**
     * Slot-specific lines: the weapon, belt, robe and hat tables serve WEAPON, BELT, CHEST and
     * HEAD in getRandomText.
     */
    private static String weaponText[] = {
       "Made of aluminium to protect your from terrestrial forces.",
       "I've been told these texts suck, but I still write them",
       "This weapon has an ancient engraving. It reads: \"OMG GOBLINS\"",
       "Kill this. Kill that.",
       "Cast this. Cast that.",
       "Transmute this. Transmute that.",
       "Made of solid wood.",
       "Please return to the owner. --Skeleton Boss",
       "NEW FEATURES: SOLID WOOD, SHINY CRYSTAL ON THE TOP"
    };
    
    private static String beltText[] = {
      "You're so fat you cannot even fasten me.",
      "If found, please contact me at 456 WIZ ARD BOSS.",
      "Made of goat leather. That's funny, because there no goats in this dungeon. (However, plenty of zombies, makes you wonder...)",
      "Wow! So powerful belt. Much cool!"
    };
    
    private static String robeText[] = {
      "Mmmm very comfortable coat made of goblin skin. WAIT WHA..",
      "Smells like dead zombies. That's funny, because zombies are already dead.",
      "Glows in night. Really. Bright white. It's very safe. Just kidding. (Not about the glowing part.)",
      "I'm so funny I shouldn't be a game developer but stand-up developer. (Might happen, we have no money for new chairs.)",
      "Casting spells in this robe not very smart. You can easily miscast fireball into your pocket. Ouch."
    };
    
    private static String hatText[] = {
      "Even teenagers give you this daaaaaamn look",
      "You are like skeleton magnet in this hat.",
      "This hat is so pointy that you could use it as head spear.",
      "This is a cheap knockoff of Turamaix head gear. Keyword being cheap."
    };
    
    /**
     * MathUtils.random(99) yields 0 to 99 inclusive, so values below 79 (79 of 100) take a story
     * line and the other 21 percent a line from the slot's own table. random(length - 1) is
     * inclusive too, so every index of an array, including the last, can be chosen.
     */
    private static String getRandomText(Slot slot) {
        if (MathUtils.random(99) < 79) {
            return storyText[MathUtils.random(storyText.length - 1)];
        }
        // Because the story branch returns first, a slot outside these four cases only reaches the
        // exception on the 21 percent path.
        switch (slot) {
            case WEAPON:
                return weaponText[MathUtils.random(weaponText.length - 1)];
            case BELT:
                return beltText[MathUtils.random(beltText.length - 1)];
            case CHEST:
                return robeText[MathUtils.random(robeText.length - 1)];
            case HEAD:
                return hatText[MathUtils.random(hatText.length - 1)];
        }
        throw new IllegalArgumentException("Unknown slot!");
    }
    /**
     * Visual variants for generated items; each constant ties a slot and a minimum level to a
     * display name, an inventory icon path and an equipped-sprite path. Each of the four slots has
     * 13 constants, and all of them have minimum level 1.
     */
    private static enum Skin {

        /**
         * Arguments run slot, minimum level, display name, icon texture, equip texture; pairs such
         * as W01 and W02 share one equip texture and differ only in their icon.
         */
        W01(Slot.WEAPON, 1, "Staff", "items-dynamic/item-staff-woolen-2", "equipments/equip-staff-woolen"),
        W02(Slot.WEAPON, 1, "Staff", "items-dynamic/item-staff-woolen-1", "equipments/equip-staff-woolen"),
        W03(Slot.WEAPON, 1, "Scmitar", "items-dynamic/item-staff-occult-2", "equipments/equip-staff-occult"),
        W04(Slot.WEAPON, 1, "Scmitar", "items-dynamic/item-staff-occult-1", "equipments/equip-staff-occult"),
        // Random
        W05(Slot.WEAPON, 1, "Staff", "items-dynamic/item-staff-random1-1", "equipments/equip-dynamic-staff-random1"),
        W06(Slot.WEAPON, 1, "Staff", "items-dynamic/item-staff-random1-2", "equipments/equip-dynamic-staff-random1"),
        W07(Slot.WEAPON, 1, "Staff", "items-dynamic/item-staff-random1-3", "equipments/equip-dynamic-staff-random1"),
        W08(Slot.WEAPON, 1, "Staff", "items-dynamic/item-staff-random2-1", "equipments/equip-dynamic-staff-random2"),
        W09(Slot.WEAPON, 1, "Staff", "items-dynamic/item-staff-random2-2", "equipments/equip-dynamic-staff-random2"),
        W10(Slot.WEAPON, 1, "Staff", "items-dynamic/item-staff-random2-3", "equipments/equip-dynamic-staff-random2"),
        W11(Slot.WEAPON, 1, "Staff", "items-dynamic/item-staff-random3-1", "equipments/equip-dynamic-staff-random3"),
        W12(Slot.WEAPON, 1, "Staff", "items-dynamic/item-staff-random3-2", "equipments/equip-dynamic-staff-random3"),
        W13(Slot.WEAPON, 1, "Staff", "items-dynamic/item-staff-random3-3", "equipments/equip-dynamic-staff-random3"),
        // Chest
        C01(Slot.CHEST, 1, "Robe", "items-dynamic/item-robe-woolen-2", "equipments/equip-robe-woolen"),
        C02(Slot.CHEST, 1, "Robe", "items-dynamic/item-robe-woolen-1", "equipments/equip-robe-woolen"),
        C03(Slot.CHEST, 1, "Robe", "items-dynamic/item-robe-leather-2", "equipments/equip-robe-leather"),
        C04(Slot.CHEST, 1, "Robe", "items-dynamic/item-robe-leather-1", "equipments/equip-robe-leather"),
        // Random
        C05(Slot.CHEST, 1, "Robe", "items-dynamic/item-robe-random1-1", "equipments/equip-dynamic-robe-random1"),
        C06(Slot.CHEST, 1, "Robe", "items-dynamic/item-robe-random1-2", "equipments/equip-dynamic-robe-random1"),
        C07(Slot.CHEST, 1, "Robe", "items-dynamic/item-robe-random1-3", "equipments/equip-dynamic-robe-random1"),
        C08(Slot.CHEST, 1, "Robe", "items-dynamic/item-robe-random2-1", "equipments/equip-dynamic-robe-random2"),
        C09(Slot.CHEST, 1, "Robe", "items-dynamic/item-robe-random2-2", "equipments/equip-dynamic-robe-random2"),
        C10(Slot.CHEST, 1, "Robe", "items-dynamic/item-robe-random2-3", "equipments/equip-dynamic-robe-random2"),
        C11(Slot.CHEST, 1, "Robe", "items-dynamic/item-robe-random3-1", "equipments/equip-dynamic-robe-random3"),
        C12(Slot.CHEST, 1, "Robe", "items-dynamic/item-robe-random3-2", "equipments/equip-dynamic-robe-random3"),
        C13(Slot.CHEST, 1, "Robe", "items-dynamic/item-robe-random3-3", "equipments/equip-dynamic-robe-random3"),
        // HEAD
        H01(Slot.HEAD, 1, "Hat", "items-dynamic/item-hat-woolen-2", "equipments/equip-hat-woolen"),
        H02(Slot.HEAD, 1, "Hat", "items-dynamic/item-hat-woolen-1", "equipments/equip-hat-woolen"),
        H03(Slot.HEAD, 1, "Hat", "items-dynamic/item-hat-leather-2", "equipments/equip-hat-leather"),
        H04(Slot.HEAD, 1, "Hat", "items-dynamic/item-hat-leather-1", "equipments/equip-hat-leather"),
        // Random
        H05(Slot.HEAD, 1, "Hat", "items-dynamic/item-hat-random1-1", "equipments/equip-dynamic-hat-random1"),
        H06(Slot.HEAD, 1, "Hat", "items-dynamic/item-hat-random1-2", "equipments/equip-dynamic-hat-random1"),
        H07(Slot.HEAD, 1, "Hat", "items-dynamic/item-hat-random1-3", "equipments/equip-dynamic-hat-random1"),
        H08(Slot.HEAD, 1, "Hat", "items-dynamic/item-hat-random2-1", "equipments/equip-dynamic-hat-random2"),
        H09(Slot.HEAD, 1, "Hat", "items-dynamic/item-hat-random2-2", "equipments/equip-dynamic-hat-random2"),
        H10(Slot.HEAD, 1, "Hat", "items-dynamic/item-hat-random2-3", "equipments/equip-dynamic-hat-random2"),
        H11(Slot.HEAD, 1, "Hat", "items-dynamic/item-hat-random3-1", "equipments/equip-dynamic-hat-random3"),
        H12(Slot.HEAD, 1, "Hat", "items-dynamic/item-hat-random3-2", "equipments/equip-dynamic-hat-random3"),
        H13(Slot.HEAD, 1, "Hat", "items-dynamic/item-hat-random3-3", "equipments/equip-dynamic-hat-random3"),
        // BELT
        B01(Slot.BELT, 1, "Belt", "items-dynamic/item-belt-woolen-2", "equipments/equip-belt-woolen"),
        B02(Slot.BELT, 1, "Belt", "items-dynamic/item-belt-woolen-1", "equipments/equip-belt-woolen"),
        B03(Slot.BELT, 1, "Belt", "items-dynamic/item-belt-leather-2", "equipments/equip-belt-leather"),
        B04(Slot.BELT, 1, "Belt", "items-dynamic/item-belt-leather-1", "equipments/equip-belt-leather"),
        // Random
        B05(Slot.BELT, 1, "Belt", "items-dynamic/item-belt-random1-1", "equipments/equip-dynamic-belt-random1"),
        B06(Slot.BELT, 1, "Belt", "items-dynamic/item-belt-random1-2", "equipments/equip-dynamic-belt-random1"),
        B07(Slot.BELT, 1, "Belt", "items-dynamic/item-belt-random1-3", "equipments/equip-dynamic-belt-random1"),
        B08(Slot.BELT, 1, "Belt", "items-dynamic/item-belt-random2-1", "equipments/equip-dynamic-belt-random2"),
        B09(Slot.BELT, 1, "Belt", "items-dynamic/item-belt-random2-2", "equipments/equip-dynamic-belt-random2"),
        B10(Slot.BELT, 1, "Belt", "items-dynamic/item-belt-random2-3", "equipments/equip-dynamic-belt-random2"),
        B11(Slot.BELT, 1, "Belt", "items-dynamic/item-belt-random3-1", "equipments/equip-dynamic-belt-random3"),
        B12(Slot.BELT, 1, "Belt", "items-dynamic/item-belt-random3-2", "equipments/equip-dynamic-belt-random3"),
        B13(Slot.BELT, 1, "Belt", "items-dynamic/item-belt-random3-3", "equipments/equip-dynamic-belt-random3");

        /**
         * These fields are package-private and set once by the constructor; getRandomSkin reads
         * slot and minLevel directly rather than through getters.
         */
        Slot slot;

        String name;

        int minLevel;

        String iconTexture;

        String equipTexture;

        Skin(Slot slot, int minLevel, String name, String iconTexture, String equipTexture) {
            this.slot = slot;
            this.name = name;
            this.minLevel = minLevel;
            this.iconTexture = iconTexture;
            this.equipTexture = equipTexture;
        }

        public Slot getSlot() {
            return slot;
        }

        public String getName() {
            return name;
        }

        public String getIconTexture() {
            return iconTexture;
        }

        public String getEquipTexture() {
            return equipTexture;
        }

        /**
         * Picks uniformly among the skins of the slot whose minLevel is at most level. A first
         * pass counts them, nextInt draws an index below that count, and a second pass in
         * declaration order returns the skin at that position. With 13 eligible weapons and a draw
         * of 4, the walk returns W05.
         */
        public static Skin getRandomSkin(Slot slot, int level) {
            Skin[] skins = Skin.values();
            int possible = 0;
            for (Skin skin : skins) {
                if (slot.equals(skin.slot) && skin.minLevel <= level) {
                    possible++;
                }
            }
            // No skin is eligible, for example at level 0, since every minLevel is 1; fall back to
            // the first constant of the slot in declaration order, so HEAD gives H01.
            if (possible <= 0) {
                for (Skin skin : skins) {
                    if (slot.equals(skin.slot)) {
                        return skin;
                    }
                }

            } else {
                // nextInt(possible) yields 0 to possible - 1, and the second walk tests the same
                // condition as the counting pass, so it finds a match before the loop ends.
                int skip = MathUtils.random.nextInt(possible);
                possible = 0;
                for (Skin skin : skins) {
                    if (slot.equals(skin.slot) && skin.minLevel <= level) {
                        if (skip == possible) {
                            return skin;
                        }
                        possible++;
                    }
                }
            }
            // Reached only when no constant carries the given slot.
            return null;
        }
    }

    /**
     * Rarity tiers; BLUE gets a higher stat coefficient than GREEN in every handled slot.
     */
    public static enum Rarity {

        GREEN, BLUE;

        /**
         * Maps the tier to the color constants held on Item.
         */
        public Color getColor() {
            switch (this) {
                case GREEN:
                    return Item.GREEN;
                case BLUE:
                    return Item.BLUE;
            }
            throw new IllegalArgumentException("Unknown rarity!");
        }

        /**
         * Returns the stat points per level for this tier in the given slot. Every listed case
         * overwrites the initial 0.5 and 0.6, and any other slot throws, so the result is always
         * one of the listed pairs; WEAPON with BLUE gives 0.7.
         */
        public float getLevelToPointsCoef(Slot slot) {
            float green = 0.5f;
            float blue = 0.6f;
            switch (slot) {
                case WEAPON:
                    green = 0.6f;
                    blue = 0.7f;
                    
                    break;
                case BELT:
                    green = 0.3f;
                    blue = 0.5f;
                    break;
                case CHEST:
                    green = 0.4f;
                    blue = 0.6f;
                    break;
                case HEAD:
                    green = 0.5f;
                    blue = 0.6f;
                    break;
                default:
                    throw new IllegalArgumentException("Unknown slot!");
            }
            // Once the slot has chosen a pair, the tier picks one side of it.
            switch (this) {
                case GREEN:
                    return green;
                case BLUE:
                    return blue;
            }
            throw new IllegalArgumentException("Unknown rarity!");
        }
    }

    /**
     * For level 10, WEAPON, BLUE: points = 10 * 0.7 = 7, and bigPoints is a float drawn between 7
     * - 7/3 ≈ 4.67 and 7, then truncated, so typically 4 to 6. At level zero or below the drawn
     * value is not positive, so max lifts bigPoints to 1.
     */
    public static DynamicEquipment getRandomEquipment(Slot slot, int level, Rarity rarity) {

        float points = level * rarity.getLevelToPointsCoef(slot);
        int bigPoints = (int) Math.max(1, MathUtils.random(points - points / 3, points));
        // Each flag enables one stat: warrior gives strength, tank gives agility and brute gives
        // intelligence.
        boolean warrior = MathUtils.randomBoolean();
        boolean tank = MathUtils.randomBoolean();
        boolean brute = MathUtils.randomBoolean();
        // Forcing a flag on when all three came up false keeps possibleStats at least 1, which the
        // divisions below depend on; random(2) is inclusive, so each of the three is equally
        // likely.
        if (!(warrior || tank || brute)) {
            // Must be one
            int mustBeOne = MathUtils.random(2);
            if (mustBeOne == 0) {
                warrior = true;
            } else if (mustBeOne == 1) {
                tank = true;
            } else if (mustBeOne == 2) {
                brute = true;
            }
        }
        // The title names the flag combination: all three give Dragon, the pairs give Bear, Lion
        // or Raven, and a single flag gives Warrior, Tank or Brute.
        String title = warrior ? (tank ? (brute ? "Dragon" : "Bear") : (brute ? "Lion" : "Warrior")) : (tank ? (brute ? "Raven" : "Tank") : (brute ? "Brute" : "This is bug"));
        int possibleStats = 0;
        if (warrior) {
            possibleStats++;
        }
        if (tank) {
            possibleStats++;
        }
        if (brute) {
            possibleStats++;
        }
        // Each enabled stat gets the same share, the quotient plus the remainder, so a bigPoints
        // of 5 over two stats gives 2 + 1 = 3 each. Because bigPoints is at least 1, every enabled
        // stat starts at 1 or more, while disabled stats stay 0.
        int base = 0;
        int strength = 0;
        int agility = 0;
        int intelligence = 0;
        if (warrior) {
            base = (bigPoints / possibleStats) + (bigPoints % possibleStats);
            strength = base;
        }
        if (tank) {
            base = (bigPoints / possibleStats) + (bigPoints % possibleStats);
            agility = base;
        }
        if (brute) {
            base = (bigPoints / possibleStats) + (bigPoints % possibleStats);
            intelligence = base;
        }
        // Each stat is cut by a random 0 to (stat - 1) / 2, so 3 can drop to 2 and 7 can fall as
        // low as 4. An enabled stat therefore stays at least 1, and a disabled one stays 0 because
        // (0 - 1) / 2 is 0 in integer division.
        strength = strength - MathUtils.random((strength - 1) / 2);
        agility = agility - MathUtils.random((agility - 1) / 2);
        intelligence = intelligence - MathUtils.random((intelligence - 1) / 2);

        // The skin supplies both textures and the base item name.
        Skin skin = Skin.getRandomSkin(slot, level);
        // The eighth argument is twice the stat sum. The name joins the prefix at index (level +
        // 0..3) mod 22, the skin name and the title; at level 10 the prefix is one of Misty to
        // Shiny, giving for example "Misty Staff of Bear".
        return new DynamicEquipment(slot, strength, agility, intelligence, skin.getEquipTexture(), skin.getIconTexture(), rarity.getColor(), 2 * (strength + agility + intelligence), prefixes[(level + MathUtils.random(3)) % prefixes.length] + " " + skin.getName() + " of " + title, getRandomText(slot));
    }
}
