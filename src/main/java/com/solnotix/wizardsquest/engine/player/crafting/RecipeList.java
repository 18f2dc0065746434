/*
 * Defines every craftable recipe and every research unlock as an enum constant, each holding a
 * tier, a craft time, a cost, a factory for the resources it consumes, and one reward factory
 * chosen by the constructor it used. getNewRecipe turns a constant into an ItemRecipe,
 * EnchantRecipe or ResearchRecipe, passing along the constant's fixed values and its factories.
 * Research constants list, through their reward factory, the ordinary constants they unlock.
 * getRandomUnknownRecipe draws uniformly among the non-research recipes a player lacks and has
 * reached by research tier. getRecipesCount caches how many non-research constants exist.
 */
package com.solnotix.wizardsquest.engine.player.crafting;

import com.badlogic.gdx.math.MathUtils;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.inventory.EquipmentSets;
import com.solnotix.wizardsquest.engine.player.inventory.FoodPorkAndChips;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.Picklock;
import com.solnotix.wizardsquest.engine.player.inventory.PotionHealth;
import com.solnotix.wizardsquest.engine.player.inventory.PotionMana;
import com.solnotix.wizardsquest.engine.player.inventory.PotionOoze;
import com.solnotix.wizardsquest.engine.player.inventory.definitions.ResourceItem;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.belt.Agility2;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.belt.Attack10Defense20Vitality20;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.belt.Attack3Defense10Vitality10;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.belt.Defense2Vitality2;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.belt.Defense4Vitality4;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.belt.Defense6Vitality6;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.chest.Attack12Defense24Vitality24;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.chest.Attack4Defense12Vitality12;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.chest.Defense2Vitality4;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.chest.Defense4Vitality6;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.chest.Freezer1;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.chest.Vitality4;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.helmet.CastingSpeed12;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.helmet.CastingSpeed16;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.helmet.CastingSpeed20;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.helmet.CastingSpeed4;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.helmet.CastingSpeed8;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.weapon.Attack12;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.weapon.Attack2;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.weapon.Attack6;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.weapon.HealBot;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.weapon.Thunder1;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.weapon.Thunder2;
import com.solnotix.wizardsquest.util.DateFormatter;

/**
 * Constants are declared tier by tier, crafting recipes first and the six research constants last;
 * values() returns them in this order, which both loops in getRandomUnknownRecipe rely on, so
 * inserting or moving a constant changes which recipe a given random index picks.
 */
public enum RecipeList {
    // Recipe - used for crafting
    // Research - used for unlocking new recipes
    // Craft tier 0 recipes
    ITEM_HEALTH_POTION(0, DateFormatter.SECOND_MILLIS * 5, 10,
            new ItemFactoryReward() {
                // Each call constructs a new PotionHealth and sets its stack to five, so every
                // caller gets its own Item; the same holds for the other potion, food and picklock
                // rewards below.
                @Override
                public Item getReward() {
                    return new PotionHealth().setCount(5);
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    // A new array is allocated on each call, with counts applied through chained
                    // setCount calls; 10 red mushrooms and 5 firewood for 5 potions works out to 2
                    // mushrooms and 1 firewood per potion.
                    return new Item[] {
                            ResourceItem.RED_MUSHROOM.getItem().setCount(10),
                            ResourceItem.FIREWOOD.getItem().setCount(5)
                    };
                }
            }
    ),
    /**
     * Same tier, craft time, cost and yield as the health potion; only the first resource differs,
     * VATTYPLEA_BLOOM instead of RED_MUSHROOM, so the two potions stay priced alike.
     */
    ITEM_MANA_POTION(0, DateFormatter.SECOND_MILLIS * 5, 10,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new PotionMana().setCount(5);
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.VATTYPLEA_BLOOM.getItem().setCount(10),
                            ResourceItem.FIREWOOD.getItem().setCount(5)
                    };
                }
            }
    ),
    /**
     * Eight portions from 4 each of raw potato, raw pork and firewood, 12 resource units for 8
     * items; three SECOND_MILLIS is the smallest craft time in the enum, and 7 is its lowest cost.
     */
    ITEM_COOKED_PORK_AND_CHIPS(0, DateFormatter.SECOND_MILLIS * 3, 7,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new FoodPorkAndChips().setCount(8);
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.FOOD_POTATO_RAW.getItem().setCount(4),
                            ResourceItem.FOOD_PORK_RAW.getItem().setCount(4),
                            ResourceItem.FIREWOOD.getItem().setCount(4)
                    };
                }
            }
    ),
    /**
     * Its first factory is an EnchantFactoryReward, so the enchant constructor runs, type becomes
     * ENCHANT and itemReward stays null; it is the one tier-0 enchant and the one tier-0 recipe
     * timed in MINUTE_MILLIS.
     */
    ENCHANT_WEAPON_ATTACK_2(0, DateFormatter.MINUTE_MILLIS * 2, 12,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    // A new Attack2 is built per call; getNewRecipe calls this once only to read
                    // the enchant's name and name color, then hands this factory on to
                    // EnchantRecipe.
                    return new Attack2();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.EMERALD_1.getItem().setCount(1),
                            ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(3)
                    };
                }
            }
    ),
    /**
     * Frog takes the place of the health potion's mushroom; seven SECOND_MILLIS is the longest of
     * the tier-0 item crafts, and 15 is the highest tier-0 cost.
     */
    ITEM_OOZE_POTION(0, DateFormatter.SECOND_MILLIS * 7, 15,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new PotionOoze().setCount(5);
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.FROG.getItem().setCount(10),
                            ResourceItem.FIREWOOD.getItem().setCount(5)
                    };
                }
            }
    ),

    // Craft tier 1 recipes
    ITEM_LEATHER_HELMET(1, DateFormatter.MINUTE_MILLIS * 5, 15,
            new ItemFactoryReward() {
                // Gear rewards come from EquipmentSets.get() with no setCount, so the stack size
                // is whatever that set returns, unlike the fixed counts set on potions and
                // picklocks.
                @Override
                public Item getReward() {
                    return EquipmentSets.ITEM_HAT_LEATHER.get();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    // One more MINUTE_MILLIS, two more cloth, one more leather and 3 more cost
                    // than the leather belt below (14 and 4 against 12 and 3; 15 against 12).
                    return new Item[] {
                            ResourceItem.BOLT_OF_WOOLEN_CLOTH.getItem().setCount(14),
                            ResourceItem.RUGGED_LEATHER.getItem().setCount(4)
                    };
                }
            }
    ),
    ITEM_LEATHER_BELT(1, DateFormatter.MINUTE_MILLIS * 4, 12,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return EquipmentSets.ITEM_BELT_LEATHER.get();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.BOLT_OF_WOOLEN_CLOTH.getItem().setCount(12),
                            ResourceItem.RUGGED_LEATHER.getItem().setCount(3)
                    };
                }
            }
    ),
    /**
     * Takes a single resource: 20 metal scraps yield 2 picklocks, 10 scraps each, so getItems
     * returns a one-element array.
     */
    ITEM_PICKLOCK(1, DateFormatter.MINUTE_MILLIS * 2, 14,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new Picklock().setCount(2);
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.METAL_SCRAPS.getItem().setCount(20)
                    };
                }
            }
    ),
    /**
     * The craft time is a sum, two MINUTE_MILLIS plus 47 SECOND_MILLIS, evaluated once when the
     * constant is built. RESEARCH_TIER_1 does not list this recipe, but getRandomUnknownRecipe can
     * still draw it once the player's research tier is 1 or more.
     */
    ENCHANT_BELT_2_AGILITY(1, DateFormatter.MINUTE_MILLIS * 2 + DateFormatter.SECOND_MILLIS * 47, 15,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new Agility2();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.AMETHYST_1.getItem().setCount(1),
                            ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(4)
                    };
                }
            }
    ),
    /**
     * Two MINUTE_MILLIS plus 35 SECOND_MILLIS; the first recipe to need both gem kinds, one
     * emerald and one amethyst, along with four residue. RESEARCH_TIER_1 lists it.
     */
    ENCHANT_CHEST_4_VITALITY(1, DateFormatter.MINUTE_MILLIS * 2 + DateFormatter.SECOND_MILLIS * 35, 14,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new Vitality4();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.EMERALD_1.getItem().setCount(1),
                            ResourceItem.AMETHYST_1.getItem().setCount(1),
                            ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(4)
                    };
                }
            }
    ),
    /**
     * Doubles both gem counts of the chest enchant above and adds one residue;
     * ENCHANT_BELT_2_DEFENSE_2_VITALITY at tier 2 asks for the identical 2, 2 and 5, at a higher
     * tier and cost.
     */
    ENCHANT_HELMET_4_CASTING_SPEED(1, DateFormatter.MINUTE_MILLIS * 3, 16,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new CastingSpeed4();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.EMERALD_1.getItem().setCount(2),
                            ResourceItem.AMETHYST_1.getItem().setCount(2),
                            ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(5)
                    };
                }
            }
    ),

    // Craft tier 2 recipes
    ITEM_WOOLEN_HAT(2, DateFormatter.MINUTE_MILLIS * 9, 22,
            new ItemFactoryReward() {
                // From tier 2, every gear piece adds door ghost residue and one goblin tooth to
                // its cloth; hat, chest and belt also take rugged leather, while the weapon swaps
                // leather for metal scraps.
                @Override
                public Item getReward() {
                    return EquipmentSets.ITEM_HAT_WOOLEN.get();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.BOLT_OF_WOOLEN_CLOTH.getItem().setCount(16),
                            ResourceItem.RUGGED_LEATHER.getItem().setCount(7),
                            ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(4),
                            ResourceItem.GOBLIN_TOOTH.getItem().setCount(1)
                    };
                }
            }
    ),
    ITEM_WOOLEN_CHEST(2, DateFormatter.MINUTE_MILLIS * 10, 24,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return EquipmentSets.ITEM_ROBE_WOOLEN.get();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    // Across the four woolen pieces the cloth adds up to 16 + 19 + 20 + 14 = 69
                    // bolts; the chest's 19 sits between hat and weapon, and so do its time and
                    // cost.
                    return new Item[] {
                            ResourceItem.BOLT_OF_WOOLEN_CLOTH.getItem().setCount(19),
                            ResourceItem.RUGGED_LEATHER.getItem().setCount(8),
                            ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(6),
                            ResourceItem.GOBLIN_TOOTH.getItem().setCount(1)
                    };
                }
            }
    ),
    /**
     * Eleven MINUTE_MILLIS and cost 27 are the tier-2 maximums; the time is shared with
     * ENCHANT_WEAPON_6_ATTACK.
     */
    ITEM_WOOLEN_WEAPON(2, DateFormatter.MINUTE_MILLIS * 11, 27,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return EquipmentSets.ITEM_STAFF_WOOLEN.get();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.BOLT_OF_WOOLEN_CLOTH.getItem().setCount(20),
                            ResourceItem.METAL_SCRAPS.getItem().setCount(15),
                            ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(8),
                            ResourceItem.GOBLIN_TOOTH.getItem().setCount(1)
                    };
                }
            }
    ),
    /**
     * Cost 18 is the lowest in tier 2, while its eight MINUTE_MILLIS is one above the seven of
     * ENCHANT_CHEST_2_DEFENSE_4_VITALITY.
     */
    ITEM_WOOLEN_BELT(2, DateFormatter.MINUTE_MILLIS * 8, 18,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return EquipmentSets.ITEM_BELT_WOOLEN.get();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.BOLT_OF_WOOLEN_CLOTH.getItem().setCount(14),
                            ResourceItem.RUGGED_LEATHER.getItem().setCount(5),
                            ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(3),
                            ResourceItem.GOBLIN_TOOTH.getItem().setCount(1)
                    };
                }
            }
    ),
    /**
     * RESEARCH_TIER_2 includes this enchant along with the four woolen pieces; it costs 6 more
     * than the casting-speed helmet enchant that takes the same resources.
     */
    ENCHANT_BELT_2_DEFENSE_2_VITALITY(2, DateFormatter.MINUTE_MILLIS * 9, 22,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new Defense2Vitality2();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.EMERALD_1.getItem().setCount(2),
                            ResourceItem.AMETHYST_1.getItem().setCount(2),
                            ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(5)
                    };
                }
            }
    ),
    /**
     * Shortest tier-2 time, seven MINUTE_MILLIS. Neither this enchant nor ENCHANT_WEAPON_6_ATTACK
     * is in RESEARCH_TIER_2's list, so getRandomUnknownRecipe is one way they reach a player.
     */
    ENCHANT_CHEST_2_DEFENSE_4_VITALITY(2, DateFormatter.MINUTE_MILLIS * 7, 19,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new Defense2Vitality4();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.EMERALD_1.getItem().setCount(2),
                            ResourceItem.AMETHYST_1.getItem().setCount(3),
                            ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(6)
                    };
                }
            }
    ),
    /**
     * Like the other weapon attack enchants it needs emeralds but no amethyst: three emeralds and
     * eight residue.
     */
    ENCHANT_WEAPON_6_ATTACK(2, DateFormatter.MINUTE_MILLIS * 11, 25,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new Attack6();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.EMERALD_1.getItem().setCount(3),
                            ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(8)
                    };
                }
            }
    ),

    // Craft tier 3 recipes
    ITEM_OCCULT_HAT(3, DateFormatter.MINUTE_MILLIS * 15, 47,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return EquipmentSets.ITEM_HAT_OCCULT.get();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    // Tier 3 swaps every material: firebreath cloth for woolen, strong leather for
                    // rugged, magic dust for residue, and crystallized hate for the goblin tooth.
                    return new Item[] {
                            ResourceItem.BOLT_OF_FIREBREATH_CLOTH.getItem().setCount(17),
                            ResourceItem.STRONG_LEATHER.getItem().setCount(11),
                            ResourceItem.MAGIC_DUST.getItem().setCount(6),
                            ResourceItem.CRYSTALLIZED_HATE.getItem().setCount(2)
                    };
                }
            }
    ),
    ITEM_OCCULT_CHEST(3, DateFormatter.MINUTE_MILLIS * 15, 52,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return EquipmentSets.ITEM_ROBE_OCCULT.get();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    // The chest shares the hat's 15 MINUTE_MILLIS but costs 52 against 47, taking
                    // two more cloth, two more leather and two more dust.
                    return new Item[] {
                            ResourceItem.BOLT_OF_FIREBREATH_CLOTH.getItem().setCount(19),
                            ResourceItem.STRONG_LEATHER.getItem().setCount(13),
                            ResourceItem.MAGIC_DUST.getItem().setCount(8),
                            ResourceItem.CRYSTALLIZED_HATE.getItem().setCount(2)
                    };
                }
            }
    ),
    /**
     * Costliest tier-3 recipe at 57, and the one tier-3 gear piece needing three crystallized
     * hate; metal scraps stand in for leather, as they do at tier 2.
     */
    ITEM_OCCULT_WEAPON(3, DateFormatter.MINUTE_MILLIS * 16, 57,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return EquipmentSets.ITEM_STAFF_OCCULT.get();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.BOLT_OF_FIREBREATH_CLOTH.getItem().setCount(21),
                            ResourceItem.METAL_SCRAPS.getItem().setCount(20),
                            ResourceItem.MAGIC_DUST.getItem().setCount(11),
                            ResourceItem.CRYSTALLIZED_HATE.getItem().setCount(3)
                    };
                }
            }
    ),
    /**
     * RESEARCH_TIER_3 lists the occult hat, chest and weapon but not this belt, so it reaches
     * players by other routes such as getRandomUnknownRecipe.
     */
    ITEM_OCCULT_BELT(3, DateFormatter.MINUTE_MILLIS * 14, 43,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return EquipmentSets.ITEM_BELT_OCCULT.get();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.BOLT_OF_FIREBREATH_CLOTH.getItem().setCount(15),
                            ResourceItem.STRONG_LEATHER.getItem().setCount(9),
                            ResourceItem.MAGIC_DUST.getItem().setCount(5),
                            ResourceItem.CRYSTALLIZED_HATE.getItem().setCount(2)
                    };
                }
            }
    ),
    /**
     * First enchant on EMERALD_2 and AMETHYST_2; its 17 MINUTE_MILLIS is the longest tier-3 time,
     * yet 34 is the tier's lowest cost.
     */
    ENCHANT_WEAPON_THUNDER_1(3, DateFormatter.MINUTE_MILLIS * 17, 34,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new Thunder1();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.EMERALD_2.getItem().setCount(4),
                            ResourceItem.AMETHYST_2.getItem().setCount(2),
                            ResourceItem.MAGIC_DUST.getItem().setCount(8)
                    };
                }
            }
    ),
    /**
     * Two emeralds, four amethysts and six magic dust; the belt enchant below uses the same gems
     * with three more dust.
     */
    ENCHANT_CHEST_4_DEFENSE_6_VITALITY(3, DateFormatter.MINUTE_MILLIS * 14, 37,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new Defense4Vitality6();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.EMERALD_2.getItem().setCount(2),
                            ResourceItem.AMETHYST_2.getItem().setCount(4),
                            ResourceItem.MAGIC_DUST.getItem().setCount(6)
                    };
                }
            }
    ),
    /**
     * Three of each gem and nine dust; this enchant and the belt enchant below are the two
     * enchants RESEARCH_TIER_3 lists.
     */
    ENCHANT_HELMET_8_CASTING_SPEED(3, DateFormatter.MINUTE_MILLIS * 15, 38,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new CastingSpeed8();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.EMERALD_2.getItem().setCount(3),
                            ResourceItem.AMETHYST_2.getItem().setCount(3),
                            ResourceItem.MAGIC_DUST.getItem().setCount(9)
                    };
                }
            }
    ),
    /**
     * Twelve MINUTE_MILLIS is the shortest tier-3 time, though at 41 it costs more than the other
     * tier-3 enchants.
     */
    ENCHANT_BELT_4_DEFENSE_4_VITALITY(3, DateFormatter.MINUTE_MILLIS * 12, 41,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new Defense4Vitality4();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.EMERALD_2.getItem().setCount(2),
                            ResourceItem.AMETHYST_2.getItem().setCount(4),
                            ResourceItem.MAGIC_DUST.getItem().setCount(9)
                    };
                }
            }
    ),

    // Craft tier 4 recipes
    ITEM_DEMONIC_HAT(4, DateFormatter.MINUTE_MILLIS * 20, 92,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return EquipmentSets.ITEM_HAT_DEMONIC.get();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    // Tier 4 keeps the tier-3 cloth, leather and dust in larger counts and
                    // replaces crystallized hate with MOIRLOGS_TEAR.
                    return new Item[] {
                            ResourceItem.BOLT_OF_FIREBREATH_CLOTH.getItem().setCount(22),
                            ResourceItem.STRONG_LEATHER.getItem().setCount(14),
                            ResourceItem.MAGIC_DUST.getItem().setCount(12),
                            ResourceItem.MOIRLOGS_TEAR.getItem().setCount(4)
                    };
                }
            }
    ),
    ITEM_DEMONIC_CHEST(4, DateFormatter.MINUTE_MILLIS * 21, 97,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return EquipmentSets.ITEM_ROBE_DEMONIC.get();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    // The chest needs three more cloth than the hat and two more each of leather
                    // and dust, with the same four tears.
                    return new Item[] {
                            ResourceItem.BOLT_OF_FIREBREATH_CLOTH.getItem().setCount(25),
                            ResourceItem.STRONG_LEATHER.getItem().setCount(16),
                            ResourceItem.MAGIC_DUST.getItem().setCount(14),
                            ResourceItem.MOIRLOGS_TEAR.getItem().setCount(4)
                    };
                }
            }
    ),
    /**
     * Highest tier-4 cost, 102, and longest tier-4 time, 22 MINUTE_MILLIS; like the other staffs
     * it uses metal scraps, 25 here, and it needs six tears against three or four for the rest of
     * the set.
     */
    ITEM_DEMONIC_WEAPON(4, DateFormatter.MINUTE_MILLIS * 22, 102,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return EquipmentSets.ITEM_STAFF_DEMONIC.get();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.BOLT_OF_FIREBREATH_CLOTH.getItem().setCount(28),
                            ResourceItem.METAL_SCRAPS.getItem().setCount(25),
                            ResourceItem.MAGIC_DUST.getItem().setCount(17),
                            ResourceItem.MOIRLOGS_TEAR.getItem().setCount(6)
                    };
                }
            }
    ),
    /**
     * RESEARCH_TIER_4 lists this belt and the hat; the chest and weapon are not in that list.
     */
    ITEM_DEMONIC_BELT(4, DateFormatter.MINUTE_MILLIS * 18, 87,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return EquipmentSets.ITEM_BELT_DEMONIC.get();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.BOLT_OF_FIREBREATH_CLOTH.getItem().setCount(19),
                            ResourceItem.STRONG_LEATHER.getItem().setCount(12),
                            ResourceItem.MAGIC_DUST.getItem().setCount(10),
                            ResourceItem.MOIRLOGS_TEAR.getItem().setCount(3)
                    };
                }
            }
    ),
    /**
     * Six each of EMERALD_2 and AMETHYST_2 plus ten dust, the largest gem count at tier 4.
     */
    ENCHANT_BELT_6_DEFENSE_6_VITALITY(4, DateFormatter.MINUTE_MILLIS * 15, 81,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new Defense6Vitality6();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.EMERALD_2.getItem().setCount(6),
                            ResourceItem.AMETHYST_2.getItem().setCount(6),
                            ResourceItem.MAGIC_DUST.getItem().setCount(10)
                    };
                }
            }
    ),
    /**
     * Lowest tier-4 cost, 65, although its 20 MINUTE_MILLIS is longer than both other tier-4
     * enchants; RESEARCH_TIER_4 does not list it.
     */
    ENCHANT_HELMET_12_CASTING_SPEED(4, DateFormatter.MINUTE_MILLIS * 20, 65,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new CastingSpeed12();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.EMERALD_2.getItem().setCount(4),
                            ResourceItem.AMETHYST_2.getItem().setCount(4),
                            ResourceItem.MAGIC_DUST.getItem().setCount(12)
                    };
                }
            }
    ),
    /**
     * Two resource kinds only, five EMERALD_2 and ten dust; listed by RESEARCH_TIER_4.
     */
    ENCHANT_WEAPON_12_ATTACK(4, DateFormatter.MINUTE_MILLIS * 19, 74,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new Attack12();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.EMERALD_2.getItem().setCount(5),
                            ResourceItem.MAGIC_DUST.getItem().setCount(10)
                    };
                }
            }
    ),

    // Craft tier 5 recipes
    ITEM_LAWDOOM_HAT(5, DateFormatter.MINUTE_MILLIS * 36, 375,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return EquipmentSets.ITEM_HAT_LAWDOOM.get();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    // Tier 5 moves to etersilk cloth, fine leather, faerie dust and
                    // SHARD_OF_SORROW, and gear costs jump from at most 102 at tier 4 to 375 and
                    // above.
                    return new Item[] {
                            ResourceItem.BOLT_OF_ETERSILK_CLOTH.getItem().setCount(34),
                            ResourceItem.FINE_LEATHER.getItem().setCount(21),
                            ResourceItem.FAERIE_DUST.getItem().setCount(12),
                            ResourceItem.SHARD_OF_SORROW.getItem().setCount(6)
                    };
                }
            }
    ),
    ITEM_LAWDOOM_CHEST(5, DateFormatter.MINUTE_MILLIS * 38, 415,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return EquipmentSets.ITEM_ROBE_LAWDOOM.get();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.BOLT_OF_ETERSILK_CLOTH.getItem().setCount(38),
                            ResourceItem.FINE_LEATHER.getItem().setCount(24),
                            ResourceItem.FAERIE_DUST.getItem().setCount(15),
                            ResourceItem.SHARD_OF_SORROW.getItem().setCount(7)
                    };
                }
            }
    ),
    /**
     * The one lawdoom piece RESEARCH_TIER_5 lists; 40 MINUTE_MILLIS, and 443 is the highest tier-5
     * cost.
     */
    ITEM_LAWDOOM_WEAPON(5, DateFormatter.MINUTE_MILLIS * 40, 443,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return EquipmentSets.ITEM_STAFF_LAWDOOM.get();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.BOLT_OF_ETERSILK_CLOTH.getItem().setCount(41),
                            ResourceItem.METAL_SCRAPS.getItem().setCount(30),
                            ResourceItem.FAERIE_DUST.getItem().setCount(18),
                            ResourceItem.SHARD_OF_SORROW.getItem().setCount(8)
                    };
                }
            }
    ),
    /**
     * The belt's cost of 432 is above the hat and chest, though its 33 MINUTE_MILLIS is the
     * shortest time in tier 5.
     */
    ITEM_LAWDOOM_BELT(5, DateFormatter.MINUTE_MILLIS * 33, 432,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return EquipmentSets.ITEM_BELT_LAWDOOM.get();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.BOLT_OF_ETERSILK_CLOTH.getItem().setCount(32),
                            ResourceItem.FINE_LEATHER.getItem().setCount(17),
                            ResourceItem.FAERIE_DUST.getItem().setCount(11),
                            ResourceItem.SHARD_OF_SORROW.getItem().setCount(5)
                    };
                }
            }
    ),
    /**
     * HealBot takes the tier's longest time, 43 MINUTE_MILLIS, and 30 faerie dust, second only to
     * the 32 of the chest enchant below.
     */
    ENCHANT_WEAPON_HEALBOT_1(5, DateFormatter.MINUTE_MILLIS * 43, 203,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new HealBot();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.EMERALD_3.getItem().setCount(6),
                            ResourceItem.AMETHYST_3.getItem().setCount(6),
                            ResourceItem.FAERIE_DUST.getItem().setCount(30)
                    };
                }
            }
    ),
    /**
     * Five emeralds, six amethysts and 32 dust; it costs 197 against HealBot's 203, and
     * RESEARCH_TIER_5 lists both.
     */
    ENCHANT_CHEST_4_ATTACK_12_DEFENSE_12_VITALITY(5, DateFormatter.MINUTE_MILLIS * 42, 197,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new Attack4Defense12Vitality12();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.EMERALD_3.getItem().setCount(5),
                            ResourceItem.AMETHYST_3.getItem().setCount(6),
                            ResourceItem.FAERIE_DUST.getItem().setCount(32)
                    };
                }
            }
    ),
    /**
     * Eight each of EMERALD_3 and AMETHYST_3 but only 16 dust, for the lowest tier-5 cost, 182; it
     * is not in RESEARCH_TIER_5's list.
     */
    ENCHANT_HELMET_16_CASTING_SPEED(5, DateFormatter.MINUTE_MILLIS * 41, 182,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new CastingSpeed16();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.EMERALD_3.getItem().setCount(8),
                            ResourceItem.AMETHYST_3.getItem().setCount(8),
                            ResourceItem.FAERIE_DUST.getItem().setCount(16)
                    };
                }
            }
    ),
    /**
     * Thirty-four MINUTE_MILLIS and cost 225, with six of each gem and 19 dust.
     */
    ENCHANT_BELT_3_ATTACK_10_DEFENSE_10_VITALITY(5, DateFormatter.MINUTE_MILLIS * 34, 225,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new Attack3Defense10Vitality10();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.EMERALD_3.getItem().setCount(6),
                            ResourceItem.AMETHYST_3.getItem().setCount(6),
                            ResourceItem.FAERIE_DUST.getItem().setCount(19)
                    };
                }
            }
    ),
    /**
     * Ten amethysts is the most in tier 5, and 250 is the highest tier-5 enchant cost; no research
     * constant lists this recipe.
     */
    ENCHANT_CHEST_FREEZER(5, DateFormatter.MINUTE_MILLIS * 41, 250,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new Freezer1();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.EMERALD_3.getItem().setCount(6),
                            ResourceItem.AMETHYST_3.getItem().setCount(10),
                            ResourceItem.FAERIE_DUST.getItem().setCount(14)
                    };
                }
            }
    ),

    // Craft tier 6 recipes
    ITEM_HEAVENLY_HAT(6, DateFormatter.MINUTE_MILLIS * 81, 775,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return EquipmentSets.ITEM_HAT_HEAVENLY.get();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    // Tier 6 keeps the tier-5 cloth, leather and dust and trades SHARD_OF_SORROW
                    // for ANGELS_FEATHER; no heavenly piece is in RESEARCH_TIER_6's list.
                    return new Item[] {
                            ResourceItem.BOLT_OF_ETERSILK_CLOTH.getItem().setCount(55),
                            ResourceItem.FINE_LEATHER.getItem().setCount(35),
                            ResourceItem.FAERIE_DUST.getItem().setCount(24),
                            ResourceItem.ANGELS_FEATHER.getItem().setCount(11)
                    };
                }
            }
    ),
    ITEM_HEAVENLY_CHEST(6, DateFormatter.MINUTE_MILLIS * 82, 816,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return EquipmentSets.ITEM_ROBE_HEAVENLY.get();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.BOLT_OF_ETERSILK_CLOTH.getItem().setCount(58),
                            ResourceItem.FINE_LEATHER.getItem().setCount(38),
                            ResourceItem.FAERIE_DUST.getItem().setCount(30),
                            ResourceItem.ANGELS_FEATHER.getItem().setCount(13)
                    };
                }
            }
    ),
    /**
     * Costliest gear in the enum at 842 and 84 MINUTE_MILLIS, with 45 metal scraps in place of
     * leather.
     */
    ITEM_HEAVENLY_WEAPON(6, DateFormatter.MINUTE_MILLIS * 84, 842,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return EquipmentSets.ITEM_STAFF_HEAVENLY.get();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.BOLT_OF_ETERSILK_CLOTH.getItem().setCount(65),
                            ResourceItem.METAL_SCRAPS.getItem().setCount(45),
                            ResourceItem.FAERIE_DUST.getItem().setCount(36),
                            ResourceItem.ANGELS_FEATHER.getItem().setCount(15)
                    };
                }
            }
    ),
    /**
     * Cheapest heavenly piece at 742 and 80 MINUTE_MILLIS, needing 9 feathers against 11 to 15 for
     * the others.
     */
    ITEM_HEAVENLY_BELT(6, DateFormatter.MINUTE_MILLIS * 80, 742,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return EquipmentSets.ITEM_BELT_HEAVENLY.get();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.BOLT_OF_ETERSILK_CLOTH.getItem().setCount(52),
                            ResourceItem.FINE_LEATHER.getItem().setCount(32),
                            ResourceItem.FAERIE_DUST.getItem().setCount(22),
                            ResourceItem.ANGELS_FEATHER.getItem().setCount(9)
                    };
                }
            }
    ),
    /**
     * Thunder2 holds the enum's largest craft time, 132 MINUTE_MILLIS, and its largest cost, 920,
     * with 12 of each gem and 60 faerie dust.
     */
    ENCHANT_WEAPON_THUNDER_2(6, DateFormatter.MINUTE_MILLIS * 132, 920,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new Thunder2();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.EMERALD_3.getItem().setCount(12),
                            ResourceItem.AMETHYST_3.getItem().setCount(12),
                            ResourceItem.FAERIE_DUST.getItem().setCount(60)
                    };
                }
            }
    ),
    /**
     * Listed by RESEARCH_TIER_6 together with ENCHANT_BELT_10_ATTACK_20_DEFENSE_20_VITALITY; 120
     * MINUTE_MILLIS, cost 880.
     */
    ENCHANT_CHEST_12_ATTACK_24_DEFENSE_24_VITALITY(6, DateFormatter.MINUTE_MILLIS * 120, 880,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new Attack12Defense24Vitality24();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.EMERALD_3.getItem().setCount(9),
                            ResourceItem.AMETHYST_3.getItem().setCount(8),
                            ResourceItem.FAERIE_DUST.getItem().setCount(36)
                    };
                }
            }
    ),
    /**
     * Fifteen of each gem and 65 dust are the largest gem and dust counts in the enum, though
     * Thunder2 outranks it in time and cost.
     */
    ENCHANT_HELMET_20_CASTING_SPEED(6, DateFormatter.MINUTE_MILLIS * 125, 835,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new CastingSpeed20();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.EMERALD_3.getItem().setCount(15),
                            ResourceItem.AMETHYST_3.getItem().setCount(15),
                            ResourceItem.FAERIE_DUST.getItem().setCount(65)
                    };
                }
            }
    ),
    /**
     * Shortest tier-6 enchant at 110 MINUTE_MILLIS; its cost of 821 is still above the heavenly
     * hat and belt.
     */
    ENCHANT_BELT_10_ATTACK_20_DEFENSE_20_VITALITY(6, DateFormatter.MINUTE_MILLIS * 110, 821,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new Attack10Defense20Vitality20();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.EMERALD_3.getItem().setCount(14),
                            ResourceItem.AMETHYST_3.getItem().setCount(12),
                            ResourceItem.FAERIE_DUST.getItem().setCount(53)
                    };
                }
            }
    ),
    //--------------------------------------------------------------------------------------------------------------
    // Researches
    RESEARCH_TIER_1(1, DateFormatter.MINUTE_MILLIS * 3, 10, "Research Tier I", "icons/icon-research-tier-1",
            new ResearchFactoryReward() {
                // getRecipes runs only when called, after the enum has finished initialising, so
                // it can name other constants freely; a new array comes back on each call.
                @Override
                public RecipeList[] getRecipes() {
                    return new RecipeList[] {
                            ITEM_LEATHER_HELMET,
                            ITEM_LEATHER_BELT,
                            ENCHANT_CHEST_4_VITALITY,
                            ENCHANT_HELMET_4_CASTING_SPEED,
                            ITEM_PICKLOCK
                    };
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    // Research resources use woolen-tier materials for tiers 1 to 3, scaling
                    // 10/5/5, then 20/10/10, then 30/15/15.
                    return new Item[] {
                        ResourceItem.BOLT_OF_WOOLEN_CLOTH.getItem().setCount(10),
                        ResourceItem.RUGGED_LEATHER.getItem().setCount(5),
                        ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(5)
                    };
                }
            }
    ),
    /**
     * Ten MINUTE_MILLIS and cost 20; craft time grows by seven MINUTE_MILLIS per tier over the
     * first four research tiers (3, 10, 17, 24).
     */
    RESEARCH_TIER_2(2, DateFormatter.MINUTE_MILLIS * 10, 20, "Research Tier II", "icons/icon-research-tier-2",
            new ResearchFactoryReward() {
                @Override
                public RecipeList[] getRecipes() {
                    return new RecipeList[] {
                            ITEM_WOOLEN_HAT,
                            ITEM_WOOLEN_CHEST,
                            ITEM_WOOLEN_WEAPON,
                            ITEM_WOOLEN_BELT,
                            ENCHANT_BELT_2_DEFENSE_2_VITALITY
                    };
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.BOLT_OF_WOOLEN_CLOTH.getItem().setCount(20),
                            ResourceItem.RUGGED_LEATHER.getItem().setCount(10),
                            ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(10)
                    };
                }
            }
    ),
    /**
     * Lists three of the four occult pieces and two tier-3 enchants, yet still asks for woolen
     * cloth, rugged leather and residue rather than tier-3 materials.
     */
    RESEARCH_TIER_3(3, DateFormatter.MINUTE_MILLIS * 17, 30, "Research Tier III", "icons/icon-research-tier-3",
            new ResearchFactoryReward() {
                @Override
                public RecipeList[] getRecipes() {
                    return new RecipeList[] {
                            ITEM_OCCULT_HAT,
                            ITEM_OCCULT_CHEST,
                            ITEM_OCCULT_WEAPON,
                            ENCHANT_HELMET_8_CASTING_SPEED,
                            ENCHANT_BELT_4_DEFENSE_4_VITALITY
                    };
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.BOLT_OF_WOOLEN_CLOTH.getItem().setCount(30),
                            ResourceItem.RUGGED_LEATHER.getItem().setCount(15),
                            ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(15)
                    };
                }
            }
    ),
    /**
     * Research costs switch here to firebreath cloth, strong leather and magic dust; four recipes
     * are listed.
     */
    RESEARCH_TIER_4(4, DateFormatter.MINUTE_MILLIS * 24, 40, "Research Tier IV", "icons/icon-research-tier-4",
            new ResearchFactoryReward() {
                @Override
                public RecipeList[] getRecipes() {
                    return new RecipeList[] {
                            ITEM_DEMONIC_HAT,
                            ITEM_DEMONIC_BELT,
                            ENCHANT_BELT_6_DEFENSE_6_VITALITY,
                            ENCHANT_WEAPON_12_ATTACK
                    };
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.BOLT_OF_FIREBREATH_CLOTH.getItem().setCount(30),
                            ResourceItem.STRONG_LEATHER.getItem().setCount(15),
                            ResourceItem.MAGIC_DUST.getItem().setCount(15)
                    };
                }
            }
    ),
    /**
     * Cost 80 is double tier 4's, while tier 6 below costs 60; resources rise to 45 cloth from 30,
     * and 22 leather and dust from 15.
     */
    RESEARCH_TIER_5(5, DateFormatter.MINUTE_MILLIS * 46, 80, "Research Tier V", "icons/icon-research-tier-5",
            new ResearchFactoryReward() {
                @Override
                public RecipeList[] getRecipes() {
                    return new RecipeList[] {
                            ITEM_LAWDOOM_WEAPON,
                            ENCHANT_WEAPON_HEALBOT_1,
                            ENCHANT_CHEST_4_ATTACK_12_DEFENSE_12_VITALITY
                    };
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.BOLT_OF_FIREBREATH_CLOTH.getItem().setCount(45),
                            ResourceItem.STRONG_LEATHER.getItem().setCount(22),
                            ResourceItem.MAGIC_DUST.getItem().setCount(22)
                    };
                }
            }
    ),
    RESEARCH_TIER_6(6, DateFormatter.MINUTE_MILLIS * 58, 60, "Research Tier VI", "icons/icon-research-tier-6",
            new ResearchFactoryReward() {
                @Override
                public RecipeList[] getRecipes() {
                    return new RecipeList[]{
                            ENCHANT_CHEST_12_ATTACK_24_DEFENSE_24_VITALITY,
                            ENCHANT_BELT_10_ATTACK_20_DEFENSE_20_VITALITY
                    };
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[] {
                            ResourceItem.BOLT_OF_ETERSILK_CLOTH.getItem().setCount(60),
                            ResourceItem.FINE_LEATHER.getItem().setCount(40),
                            ResourceItem.FAERIE_DUST.getItem().setCount(40)
                    };
                }
            }
    );

    /**
     * Sentinel -1 means not yet counted; getRecipesCount overwrites it on first use and nothing
     * resets it, which holds because an enum's set of constants is fixed at run time.
     */
    private static int RECIPES_SIZE = -1;
    /**
     * Starts true and every constructor assigns it again; the research constructor is the one that
     * makes it false.
     */
    private boolean persist = true;
    /**
     * Fixed by the constructor that ran, as ENCHANT, ITEM or RESEARCH; getNewRecipe switches on
     * it, and both static methods use it to exclude research.
     */
    private RecipeType type;
    /**
     * For a RESEARCH_TIER_n constant this equals n; getRandomUnknownRecipe compares it with the
     * player's research tier.
     */
    private int recipeTier;
    /**
     * Summed times such as two MINUTE_MILLIS plus 47 SECOND_MILLIS are stored here as one value,
     * computed when the constant is built.
     */
    private long craftTime;
    private int cost;
    /**
     * Exactly one of enchantReward, itemReward and researchReward is set, matching type; the other
     * two stay null.
     */
    private EnchantFactoryReward enchantReward;
    /**
     * Every constant passes a resource factory, so this is non-null for all of them.
     */
    private ItemFactoryResources resources;
    private ItemFactoryReward itemReward;
    private ResearchFactoryReward researchReward;
    /**
     * researchName and researchTexture are set only by the research constructor and are null for
     * items and enchants; the texture strings are icon paths given without a file extension.
     */
    private String researchName;
    private String researchTexture;

    /**
     * Overload resolution picks this constructor by the static type of the fourth argument: an
     * anonymous EnchantFactoryReward selects it, and an ItemFactoryReward selects the next one.
     */
    RecipeList(int recipeTier, long craftTime, int cost, EnchantFactoryReward enchantReward, ItemFactoryResources resources) {
        type = RecipeType.ENCHANT;
        this.recipeTier = recipeTier;
        this.craftTime = craftTime;
        this.cost = cost;
        this.enchantReward = enchantReward;
        this.resources = resources;
        persist = true;
    }

    RecipeList(int recipeTier, long craftTime, int cost, ItemFactoryReward itemReward, ItemFactoryResources resources) {
        type = RecipeType.ITEM;
        this.recipeTier = recipeTier;
        this.craftTime = craftTime;
        this.cost = cost;
        this.itemReward = itemReward;
        this.resources = resources;
        persist = true;
    }

    /**
     * The research constructor takes two extra strings before the reward factory, so its argument
     * order differs from the other two constructors.
     */
    RecipeList(int recipeTier, long craftTime, int cost, String researchName, String researchTexture, ResearchFactoryReward researchReward, ItemFactoryResources resources) {
        type = RecipeType.RESEARCH;
        this.recipeTier = recipeTier;
        this.craftTime = craftTime;
        this.cost = cost;
        this.researchReward = researchReward;
        this.researchName = researchName;
        this.researchTexture = researchTexture;
        this.resources = resources;
        // Research constants therefore report false from doPersist, while item and enchant
        // constants report true.
        persist = false;
    }

    public RecipeType getType() {
        return type;
    }

    public int getRecipeTier() {
        return recipeTier;
    }

    /**
     * Null unless type is ITEM; there is no public getter for the enchant or research factories,
     * which reach callers through getNewRecipe.
     */
    public ItemFactoryReward getItemReward() {
        return itemReward;
    }

    public ItemFactoryResources getResources() {
        return resources;
    }

    public long getCraftTime() {
        return craftTime;
    }

    public int getCost() {
        return cost;
    }

    /**
     * False only for research constants.
     */
    public boolean doPersist() {
        return persist;
    }

    /**
     * Builds a new Recipe subclass on every call, passing this constant and its fixed values along
     * with the factories.
     */
    public Recipe getNewRecipe() {
        switch (type) {
            case ITEM:
                // The factory runs once here only to read the display name and name color; the
                // Item it builds is then dropped, and the factory itself goes to ItemRecipe.
                Item reward = itemReward.getReward();
                return new ItemRecipe(this, reward.getName(), reward.getNameColor(), craftTime, cost, resources, itemReward);
            case ENCHANT:
                Enchant enchant = enchantReward.getEnchant();
                // Enchants follow the same approach: one Enchant is built to read its name and
                // color, and EnchantRecipe gets the factory.
                return new EnchantRecipe(this, enchant.getName(), enchant.getNameColor(), craftTime, cost, resources, enchantReward);
            case RESEARCH:
                // Research recipes take the stored name and texture instead of building a reward,
                // plus the tier, which item and enchant recipes are not given.
                return new ResearchRecipe(this, researchName, craftTime, cost, researchTexture, recipeTier, resources, researchReward);
            default:
                // None of the three constructors sets any other type, so for these constants this
                // branch is not reached; it gives the switch a return or throw on every path.
                throw new IllegalArgumentException("Unknown type!");
        }
    }

    /**
     * Picks one recipe uniformly at random among the constants the player lacks whose tier is at
     * most the player's research tier and which are not research, returning null when none
     * qualify; player must be non-null. Example: a player at research tier 0 with no recipes has
     * five eligible constants, the tier-0 ones, so an index from 0 to 4 is drawn, and an index of
     * 3 returns ENCHANT_WEAPON_ATTACK_2.
     */
    public static RecipeList getRandomUnknownRecipe(Player player) {
        // values() returns a new array on each call, so it is fetched once and reused by both
        // passes.
        RecipeList[] lists = values();
        int eligibleCount = 0;
        for (RecipeList list : lists) {
            // The first pass only counts; a known recipe, a tier above the player's research tier,
            // or a research constant is skipped.
            if (!player.getCrafting().hasRecipe(list) && list.getRecipeTier() <= player.getCrafting().getResearchTier() && list.getType() != RecipeType.RESEARCH) {
                eligibleCount++;
            }
        }
        // Returning early keeps the upper bound passed to MathUtils.random from becoming -1.
        if (eligibleCount == 0) {
            return null;
        }
        // MathUtils.random(int) includes its upper bound
        int random = MathUtils.random(eligibleCount - 1);
        // Counts eligible constants seen so far in the second pass, so random selects by position
        // among eligible constants only, not among all constants.
        int eligibleIndex = 0;
        for (RecipeList list : lists) {
            // This condition must match the first pass exactly; if the two drifted apart, the
            // index could point past the last eligible constant and the method would fall through
            // to null.
            if (!player.getCrafting().hasRecipe(list) && list.getRecipeTier() <= player.getCrafting().getResearchTier() && list.getType() != RecipeType.RESEARCH) {
                if (eligibleIndex == random) {
                    return list;
                }
                // Incremented only for eligible constants and after the comparison, so the first
                // eligible constant has index 0.
                eligibleIndex++;
            }
        }

        // Reached only if hasRecipe or getResearchTier gave different answers during the second
        // pass than during the first.
        return null;
    }

    /**
     * Counts non-research constants once and caches the result in RECIPES_SIZE; with the constants
     * declared here it returns 50, the 56 constants minus the six research ones.
     */
    public static int getRecipesCount() {
        if (RECIPES_SIZE == -1) {
            RecipeList[] lists = RecipeList.values();
            // Set to 0 before counting, replacing the -1 sentinel.
            RECIPES_SIZE = 0;
            for (RecipeList list : lists) {
                // Research constants are excluded, matching the filter in getRandomUnknownRecipe.
                if (list.getType() != RecipeType.RESEARCH) {
                    RECIPES_SIZE++;
                }
            }
        }
        return RECIPES_SIZE;
    }
}
