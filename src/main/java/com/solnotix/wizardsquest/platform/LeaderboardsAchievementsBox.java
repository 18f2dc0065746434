/*
 * Turns gameplay callbacks into platform achievements and leaderboard values, which wait in shared
 * collections for the abstract submit. Event methods such as onLevelFinished,
 * onAttackableDestroyed and onSpellCasted can mark achievements complete, add to progress counters
 * or store leaderboard numbers. Those that complete an achievement or store a leaderboard value
 * submit at once. periodicCheck rebuilds state-based achievements from saved data and the player
 * in one batch. onLevelEntered clears the per-level challenge flags, so boss events only count
 * when they happen in the same level as the engage call.
 */
package com.solnotix.wizardsquest.platform;

import com.badlogic.gdx.math.MathUtils;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.units.BigBadGolem;
import com.solnotix.wizardsquest.engine.component.entity.units.BigBadMummy;
import com.solnotix.wizardsquest.engine.component.entity.units.BigBadWizard;
import com.solnotix.wizardsquest.engine.component.entity.units.GoblinMageBoss;
import com.solnotix.wizardsquest.engine.component.entity.units.GoblinWarriorBoss;
import com.solnotix.wizardsquest.engine.component.entity.units.ImpBoss;
import com.solnotix.wizardsquest.engine.component.entity.units.Skeleton;
import com.solnotix.wizardsquest.engine.component.entity.units.SkeletonArcher;
import com.solnotix.wizardsquest.engine.component.entity.units.SkeletonMage;
import com.solnotix.wizardsquest.engine.component.entity.units.VampireBoss;
import com.solnotix.wizardsquest.engine.component.entity.units.ZombieBoss;
import com.solnotix.wizardsquest.engine.component.level.Debris;
import com.solnotix.wizardsquest.engine.component.level.Level;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.SpellsPack;
import com.solnotix.wizardsquest.engine.player.crafting.EnchantRecipe;
import com.solnotix.wizardsquest.engine.player.crafting.Recipe;
import com.solnotix.wizardsquest.engine.player.crafting.RecipeList;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.EquipmentSets;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.FrostBolt;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.Heal;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.IceNova;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.PoisonArrow;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.Teleport;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.UpgradableSpell;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Collects achievement and leaderboard information to be submitted to the platform.
 */

public abstract class LeaderboardsAchievementsBox {

    /**
     * Keys for every achievement the box can report; the constants are the keys of the completed
     * and submitted sets and of the progress map.
     */
    public enum Achievement {
        // Parts
        COMPLETE_PART_0,
        COMPLETE_PART_1,
        COMPLETE_PART_2,
        COMPLETE_PART_3,
        COMPLETE_PART_4,
        COMPLETE_PART_5,
        COMPLETE_PART_6,
        COMPLETE_PART_7,

        // Levels and progression
        REACH_LEVEL_5,
        REACH_LEVEL_10,
        REACH_LEVEL_20,
        REACH_LEVEL_30,
        REACH_LEVEL_40,

        // Research and crafting
        RESEARCH_CRAFT_1, // Level 1
        RESEARCH_CRAFT_2, // Level 2
        RESEARCH_CRAFT_3, // Level 3
        RESEARCH_CRAFT_4, // Level 4
        RESEARCH_CRAFT_5, // Level 5
        RESEARCH_CRAFT_6, // Level 6

        CRAFT_800_PORK_AND_CHIPS,

        // Mercenaries
        BUY_MERCENARIES_50,
        DISTANCE_MERCENARIES_500,
        DISTANCE_MERCENARIES_1000,

        // Equipment
        EQUIP_LAWDOOM,
        EQUIP_HEAVENLY,
        RAVE_LEVEL,

        // Battlegrounds
        BATTLEGROUND_ENTER,
        BATTLEGROUND_LEVEL_5,
        BATTLEGROUND_LEVEL_10,
        BATTLEGROUND_LEVEL_15,
        BATTLEGROUND_LEVEL_20,

        // Killing and fighting
        KILL_100_MONSTERS,
        KILL_1000_MONSTERS,
        TRANSMUTE_1000,
        TRANSMUTE_7500,
        DESTROY_DEBRIS_500,

        DEAL_DAMANGE_10k,
        DEAL_DAMANGE_100k,

        LEARN_SPELL_1,
        LEARN_SPELL_ALL,

        DPS_DUMMY_500,

        ENCHANT_ITEM_1,
        ENCHANT_ITEM_THUNDER2,
        ENCHANT_ITEM_FREEZER,
        ENCHANT_ITEM_HEALBOT,

        CAST_SPELLS_10,
        CAST_SPELLS_1000,

        FREEZE_UNITS_10,

        // Challenges
        VAMPIRE_BOSS_WITHOUT_SNARE,
        /**
         * Kill the zombie boss without his medics healing him.
         * Does apply only if zombie boss is killed in the instance where user engages him.
         */
        NO_HEAL_ZOMBIE_MEDICS,
        /**
         * Kill both goblin bosses within 2500ms of each other.
         */
        GOBLIN_BOSSES_DOUBLE_KILL,
        /**
         * Kill mummy boss after at least 30 mummy boss hits were registered.
         * Does apply only if mummy boss is killed in the instance where user engages him.
         */
        MUMMY_BOSS_30_HITS,
        /**
         * Kill wizard from Big Bad Wizard but no skeletons should be killed
         * Does apply only if wizard boss is killed in the instance where user engages him.
         */
        BIG_BAD_WIZARD_NO_SKELETONS_KILLED,
        /**
         * Survive 7 rounds of golems spawning.
         * Does apply only if golem boss is killed in the instance where user engages him.
         */
        SURVIVE_7_ROUNDS_OF_GOLEM,
        /**
         * Kill Imp Boss under 1 minute.
         * Timer starts when engage event is fired in unit and finishes when it is killed.
         */
        IMP_BOSS_UNDER_1_MINUTE,
        NO_PROJECTILE_BUG,

        /**
         * Get hit by a flamestrike within 750ms after casting teleport.
         */
        TELEPORT_INTO_EXPLOSION,
        /**
         * Heal when health without the heal amount is at most 5% of max health.
         */
        HEAL_WHEN_UNDER_5,

        // Misc
        ENTER_YOUR_BASE,
    }

    /**
     * Game happenings that only matter for challenge tracking, passed to specialEvent; only
     * MOB_FLAMESTRIKE_HIT can complete an achievement directly, the others just move per-level
     * counters or flags.
     */
    public enum Event {
        ZOMBIE_MEDIC_HEAL,
        MUMMY_BOSS_HIT,
        BIG_BAD_GOLEM_SPAWN,
        MOB_FLAMESTRIKE_HIT
    }

    /**
     * Leaderboards whose latest value is kept in leaderboardsData until submit runs; storing a
     * board again replaces its earlier value.
     */
    public enum Leaderboard {
        LEADERBOARD_HIGHEST_LEVEL,
        LEADERBOARD_HIGHEST_TIME_PLAYED,
        LEADERBOARD_BATTLEGROUNDS_LEVEL,
        LEADERBOARD_LOWEST_PART_1_TIME,
        LEADERBOARD_LOWEST_PART_2_TIME,
        LEADERBOARD_LOWEST_PART_3_TIME,
        LEADERBOARD_LOWEST_PART_4_TIME,
        LEADERBOARD_LOWEST_PART_5_TIME,
        LEADERBOARD_LOWEST_PART_6_TIME,
        LEADERBOARD_LOWEST_PART_7_TIME,
        LEADERBOARD_HIGHEST_DISTANCE_MERCENARIES,
        LEADERBOARD_MOST_CRAFTED_ITEMS
    }

    /**
     * Set of achievements completed and waiting to be submitted
     */
    protected Set<Achievement> completedAchievements = new HashSet<>();

    /**
     * Set of achievements already submitted and won't be submitted again
     */
    protected Set<Achievement> submittedAchievements = new HashSet<>();

    /**
     * Map of achievement progresses, e.g. kill 100 monsters
     */
    protected HashMap<Achievement, Integer> progress = new HashMap<>();

    // ----------- ONE TIME CHECKS PER LEVEL ---------------- //
    private boolean vampireBossEngaged;
    /**
     * Set only when a snaring spell is cast while the vampire boss is engaged; a vampire kill
     * completes its challenge only while this is still false.
     */
    private boolean vampireBossSnared;
    private boolean zombieBossEngaged;
    private boolean zombieBossHealed;
    /**
     * Time of the first goblin boss kill in this level, or null before it; the boxed Long lets
     * null mean no kill yet.
     */
    private Long firstGoblinBossKilled;
    private boolean mummyBossEngaged;
    /**
     * Counts mummy boss hits only after the mummy boss was engaged in this level; read when the
     * mummy dies.
     */
    private int mummyBossHits;
    private boolean skeletonBossEngaged;
    private boolean skeletonBossAddKilled;
    private boolean golemBossEngaged;
    private int golemBossSpawns;
    /**
     * Wall-clock time of the first imp boss engage; zero means not engaged yet, which is why
     * onAttackableEngaged sets it only while it is zero.
     */
    private long impBossTimeEngaged;

    // ----------- ACCUMULATORS ---------- //
    private int damageAccumulator = 0;
    /**
     * These accumulators hold the remainder below one progress step, so progress grows in whole
     * steps: ten transmute value, a hundred damage, ten monsters or ten debris per step.
     */
    private int transmuteAccumulator = 0;
    private int monstersAccumulator = 0;
    private int debrisAccumulator = 0;
    /**
     * Time of the most recent Teleport cast; it starts at zero and is not cleared between levels.
     */
    private long lastTeleportUsedTime = 0;

    /**
     * Latest value per leaderboard, replaced by each new value and read by submit.
     */
    protected HashMap<Leaderboard, Long> leaderboardsData = new HashMap<>();
    /**
     * Played time from which the next time-played submission is measured; periodicCheck sets it
     * back by a random amount.
     */
    private long leaderboardsTimePlayedSubmitted = 0;
    /**
     * Highest mercenary distance sent by this instance so far; it starts at zero, and lower or
     * equal distances are not sent.
     */
    private int leaderboardsMercenariesDistanceSubmitted = 0;

    /**
     * Clears every per-level challenge flag and counter; the accumulators, the teleport time and
     * the leaderboard markers are not touched, so they carry across levels.
     */
    private void resetChecks() {
        vampireBossEngaged = false;
        vampireBossSnared = false;
        zombieBossEngaged = false;
        zombieBossHealed = false;
        firstGoblinBossKilled = null;
        mummyBossEngaged = false;
        mummyBossHits = 0;
        skeletonBossEngaged = false;
        skeletonBossAddKilled = false;
        golemBossEngaged = false;
        golemBossSpawns = 0;
        impBossTimeEngaged = 0;
    }

    /**
     * True when the achievement has not been submitted yet; an achievement that is completed but
     * not yet sent still passes, and adding it to the set again changes nothing.
     */
    private boolean not(Achievement a) {
        return !submittedAchievements.contains(a);
    }

    /**
     * Add achievement to completed. Will not be added if it was already submitted.
     *
     * @param a      achievement.
     * @param c      condition. If condition == false, achievement is not added and function returns false.
     * @param submit if submit is true, will call submit function to submit all completed achievements
     * to the platform
     * @return true if the achievement was added
     */
    private boolean complete(Achievement a, boolean c, boolean submit) {
        if (not(a) && c) {
            completedAchievements.add(a);
            if (submit) {
                // A successful completion submits everything queued, not only this achievement.
                submit();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Submits immediately; event callbacks use this form, while periodicCheck passes false so that
     * it can batch.
     */
    private boolean complete(Achievement a, boolean c) {
        return complete(a, c, true);
    }

    /**
     * Adds value to the running total for the achievement, starting at value when it has no entry;
     * a value of zero still creates the entry. No threshold is compared here.
     */
    private void add(Achievement a, int value) {
        if (progress.containsKey(a)) {
            progress.put(a, progress.get(a) + value);
        } else {
            progress.put(a, value);
        }
    }

    /**
     * Stores the value for the board, overwriting any earlier one, and submits at once.
     */
    private void leaderboard(Leaderboard l, long amount) {
        leaderboardsData.put(l, amount);
        submit();
    }

    /**
     * Widens an int value so it is stored through the long overload.
     */
    private void leaderboard(Leaderboard l, int amount) {
        this.leaderboard(l, (long)amount);
    }

    /**
     * Rebuilds state-based achievements from the saved set of visited levels and the hero's
     * current stats, so progress made while no callback fired still counts. Every completion here
     * is queued with submit off and then sent by a single submit call.
     */
    public void periodicCheck(Player hero) {
        Set<String> ps = PersistentData.get().levelsVisited;
        Level.LevelPack[] packs = Level.levelPacks;

        // Visiting the base level counts as entering it. A part counts as done once the last level
        // of its pack was visited, except the first part, which is keyed to a fixed level name.
        complete(Achievement.ENTER_YOUR_BASE, ps.contains(Player.BASE_LEVEL), false);
        complete(Achievement.COMPLETE_PART_0, ps.contains("part1-level-4.txt"), false);
        complete(Achievement.COMPLETE_PART_1, ps.contains(packs[0].lastLevel), false);
        complete(Achievement.COMPLETE_PART_2, ps.contains(packs[1].lastLevel), false);
        complete(Achievement.COMPLETE_PART_3, ps.contains(packs[2].lastLevel), false);
        complete(Achievement.COMPLETE_PART_4, ps.contains(packs[3].lastLevel), false);

        complete(Achievement.COMPLETE_PART_5, ps.contains(packs[4].lastLevel), false);
        complete(Achievement.COMPLETE_PART_6, ps.contains(packs[5].lastLevel), false);
        complete(Achievement.COMPLETE_PART_7, ps.contains(packs[6].lastLevel), false);

        complete(Achievement.RAVE_LEVEL, ps.contains("part-special-raveball-level.txt"), false);


        // Same hero-level thresholds as onHeroLevelUp, applied to the level the hero has now.
        int heroLevel = hero.getStatsPack().getLevel();
        complete(Achievement.REACH_LEVEL_5, heroLevel >= 5, false);
        complete(Achievement.REACH_LEVEL_10, heroLevel >= 10, false);
        complete(Achievement.REACH_LEVEL_20, heroLevel >= 20, false);
        complete(Achievement.REACH_LEVEL_30, heroLevel >= 30, false);
        complete(Achievement.REACH_LEVEL_40, heroLevel >= 40, false);

        // Same research-tier thresholds as onCraftFinished.
        int craftLevel = hero.getCrafting().getResearchTier();

        complete(Achievement.RESEARCH_CRAFT_1, craftLevel >= 1, false);
        complete(Achievement.RESEARCH_CRAFT_2, craftLevel >= 2, false);
        complete(Achievement.RESEARCH_CRAFT_3, craftLevel >= 3, false);
        complete(Achievement.RESEARCH_CRAFT_4, craftLevel >= 4, false);
        complete(Achievement.RESEARCH_CRAFT_5, craftLevel >= 5, false);
        complete(Achievement.RESEARCH_CRAFT_6, craftLevel >= 6, false);

        // Any highest battleground level above zero counts as having entered a battleground.
        int ground = hero.getBattlegrounds().getHighestLevelReached();

        complete(Achievement.BATTLEGROUND_ENTER, ground > 0, false);
        complete(Achievement.BATTLEGROUND_LEVEL_5, ground >= 5, false);
        complete(Achievement.BATTLEGROUND_LEVEL_10, ground >= 10, false);
        complete(Achievement.BATTLEGROUND_LEVEL_15, ground >= 15, false);
        complete(Achievement.BATTLEGROUND_LEVEL_20, ground >= 20, false);


        // oneSpell looks for a spell above its starting level, where indices below 3 need level 2
        // and indices above 3 need level 1; allSpells turns false if any spell is still at level
        // 0.
        boolean oneSpell = false;
        boolean allSpells = true;
        for (int i = 0; i < hero.getSpellsPack().getSpells().length; i++) {
            UpgradableSpell spell = hero.getSpellsPack().getSpells()[i];
            if ((i > 3 && spell.getLevel() > 0)
                || (i < 3 && spell.getLevel() > 1)) {
                oneSpell = true;
            }
            if (spell.getLevel() == 0) {
                allSpells = false;
            }
        }

        complete(Achievement.LEARN_SPELL_1, oneSpell, false);
        complete(Achievement.LEARN_SPELL_ALL, allSpells, false);

        // Submit most of achievements but leaderboards at once
        submit();

        // leaderboards
        long timePlayed = PersistentData.get().totalTimePlayedInMillis;
        // Time played is sent only after more than five minutes since the marker. Example: at
        // 600000 ms a random draw of 20000 sets the marker to 580000, so the next send needs more
        // than 880000 ms, which is 280 seconds later.
        if (timePlayed - leaderboardsTimePlayedSubmitted > 5 * 60 * 1000) {
            leaderboard(Leaderboard.LEADERBOARD_HIGHEST_TIME_PLAYED, timePlayed);

            // make the next submission to happen between 4 - 5 mins
            leaderboardsTimePlayedSubmitted = timePlayed - MathUtils.random(60 * 1000);
        }
    }

    /**
     * Clears the per-level challenge state before anything else, so engage flags from the previous
     * level cannot carry over.
     */
    public void onLevelEntered(String levelName) {
        resetChecks();
        complete(Achievement.ENTER_YOUR_BASE, levelName.equals(Player.BASE_LEVEL));
    }

    /**
     * Same part checks as periodicCheck, but matched against the level just finished and submitted
     * at once.
     */
    public void onLevelFinished(String levelName) {
        Level.LevelPack[] packs = Level.levelPacks;

        complete(Achievement.COMPLETE_PART_0, levelName.equals("part1-level-4.txt"));
        complete(Achievement.COMPLETE_PART_1, levelName.equals(packs[0].lastLevel));
        complete(Achievement.COMPLETE_PART_2, levelName.equals(packs[1].lastLevel));
        complete(Achievement.COMPLETE_PART_3, levelName.equals(packs[2].lastLevel));
        complete(Achievement.COMPLETE_PART_4, levelName.equals(packs[3].lastLevel));

        complete(Achievement.COMPLETE_PART_5, levelName.equals(packs[4].lastLevel));
        complete(Achievement.COMPLETE_PART_6, levelName.equals(packs[5].lastLevel));
        complete(Achievement.COMPLETE_PART_7, levelName.equals(packs[6].lastLevel));
    }

    /**
     * Stores the part's duration on the board of the part whose last level matches; only the first
     * match is used, and other level names store nothing.
     */
    public void onPartFinished(String levelName, long duration) {
        Level.LevelPack[] packs = Level.levelPacks;

        if (levelName.equals(packs[0].lastLevel)) {
            leaderboard(Leaderboard.LEADERBOARD_LOWEST_PART_1_TIME, duration);
        } else if (levelName.equals(packs[1].lastLevel)) {
            leaderboard(Leaderboard.LEADERBOARD_LOWEST_PART_2_TIME, duration);
        } else if (levelName.equals(packs[2].lastLevel)) {
            leaderboard(Leaderboard.LEADERBOARD_LOWEST_PART_3_TIME, duration);
        } else if (levelName.equals(packs[3].lastLevel)) {
            leaderboard(Leaderboard.LEADERBOARD_LOWEST_PART_4_TIME, duration);
        } else if (levelName.equals(packs[4].lastLevel)) {
            leaderboard(Leaderboard.LEADERBOARD_LOWEST_PART_5_TIME, duration);
        } else if (levelName.equals(packs[5].lastLevel)) {
            leaderboard(Leaderboard.LEADERBOARD_LOWEST_PART_6_TIME, duration);
        } else if (levelName.equals(packs[6].lastLevel)) {
            leaderboard(Leaderboard.LEADERBOARD_LOWEST_PART_7_TIME, duration);
        }
    }

    /**
     * Completes every threshold the new level meets and stores the level on the highest-level
     * board, which submits even when no achievement changed.
     */
    public void onHeroLevelUp(int level) {
        complete(Achievement.REACH_LEVEL_5, level >= 5);
        complete(Achievement.REACH_LEVEL_10, level >= 10);
        complete(Achievement.REACH_LEVEL_20, level >= 20);
        complete(Achievement.REACH_LEVEL_30, level >= 30);
        complete(Achievement.REACH_LEVEL_40, level >= 40);

        leaderboard(Leaderboard.LEADERBOARD_HIGHEST_LEVEL, level);
    }

    /**
     * Rechecks the research tiers and counts pork and chips by the recipe's reward count rather
     * than by crafts. Any enchant recipe completes the first enchant achievement, and three named
     * recipes complete their own. The crafted-item total comes from saved data.
     */
    public void onCraftFinished(Recipe recipe, Player hero) {
        int craftLevel = hero.getCrafting().getResearchTier();

        complete(Achievement.RESEARCH_CRAFT_1, craftLevel >= 1);
        complete(Achievement.RESEARCH_CRAFT_2, craftLevel >= 2);
        complete(Achievement.RESEARCH_CRAFT_3, craftLevel >= 3);
        complete(Achievement.RESEARCH_CRAFT_4, craftLevel >= 4);
        complete(Achievement.RESEARCH_CRAFT_5, craftLevel >= 5);
        complete(Achievement.RESEARCH_CRAFT_6, craftLevel >= 6);

        if (recipe.getEnumKey() == RecipeList.ITEM_COOKED_PORK_AND_CHIPS) {
            add(Achievement.CRAFT_800_PORK_AND_CHIPS, recipe.getRewardCount());
        }

        complete(Achievement.ENCHANT_ITEM_1, recipe instanceof EnchantRecipe);
        complete(Achievement.ENCHANT_ITEM_THUNDER2, recipe.getEnumKey() == RecipeList.ENCHANT_WEAPON_THUNDER_2);
        complete(Achievement.ENCHANT_ITEM_HEALBOT, recipe.getEnumKey() == RecipeList.ENCHANT_WEAPON_HEALBOT_1);
        complete(Achievement.ENCHANT_ITEM_FREEZER, recipe.getEnumKey() == RecipeList.ENCHANT_CHEST_FREEZER);

        leaderboard(Leaderboard.LEADERBOARD_MOST_CRAFTED_ITEMS, PersistentData.get().craftedItems);
    }

    /**
     * Adds one purchase to progress; nothing submits here, so the count waits for the next submit.
     */
    public void onMercenaryBuy() {
        add(Achievement.BUY_MERCENARIES_50, 1);
    }

    /**
     * Completes the distance thresholds, then sends the distance only when it beats the last one
     * sent: 600 after 450 is sent and stored, and a later 550 sends nothing.
     */
    public void onMercenariesDistance(int distance) {
        complete(Achievement.DISTANCE_MERCENARIES_500, distance >= 500);
        complete(Achievement.DISTANCE_MERCENARIES_1000, distance >= 1000);

        if (distance > leaderboardsMercenariesDistanceSubmitted) {
            leaderboard(Leaderboard.LEADERBOARD_HIGHEST_DISTANCE_MERCENARIES, distance);
            leaderboardsMercenariesDistanceSubmitted = distance;
        }
    }

    /**
     * Each set needs the matching piece in the head, chest, weapon and belt slots; the null check
     * before each equals keeps an empty slot from throwing.
     */
    public void onEquip(Equipment eq, Player hero) {
        // EQUIP_HEAVENLY
        Equipment[] equipment = hero.getInventory().getEquipment();
        boolean heavenly = equipment[Equipment.Slot.HEAD.getIndex()] != null && equipment[Equipment.Slot.HEAD.getIndex()].equals(EquipmentSets.ITEM_HAT_HEAVENLY.get())
            && equipment[Equipment.Slot.CHEST.getIndex()] != null && equipment[Equipment.Slot.CHEST.getIndex()].equals(EquipmentSets.ITEM_ROBE_HEAVENLY.get())
            && equipment[Equipment.Slot.WEAPON.getIndex()] != null && equipment[Equipment.Slot.WEAPON.getIndex()].equals(EquipmentSets.ITEM_STAFF_HEAVENLY.get())
            && equipment[Equipment.Slot.BELT.getIndex()] != null && equipment[Equipment.Slot.BELT.getIndex()].equals(EquipmentSets.ITEM_BELT_HEAVENLY.get());
        complete(Achievement.EQUIP_HEAVENLY, heavenly);

        boolean lawdoom = equipment[Equipment.Slot.HEAD.getIndex()] != null && equipment[Equipment.Slot.HEAD.getIndex()].equals(EquipmentSets.ITEM_HAT_LAWDOOM.get())
            && equipment[Equipment.Slot.CHEST.getIndex()] != null && equipment[Equipment.Slot.CHEST.getIndex()].equals(EquipmentSets.ITEM_ROBE_LAWDOOM.get())
            && equipment[Equipment.Slot.WEAPON.getIndex()] != null && equipment[Equipment.Slot.WEAPON.getIndex()].equals(EquipmentSets.ITEM_STAFF_LAWDOOM.get())
            && equipment[Equipment.Slot.BELT.getIndex()] != null && equipment[Equipment.Slot.BELT.getIndex()].equals(EquipmentSets.ITEM_BELT_LAWDOOM.get());
        complete(Achievement.EQUIP_LAWDOOM, lawdoom);
    }

    /**
     * Completes on every entry; once the achievement is submitted, complete ignores later calls.
     */
    public void onBattlegroundEntered() {
        complete(Achievement.BATTLEGROUND_ENTER, true);
    }

    /**
     * Thresholds use the level reached in the finished run, and that level is stored on the
     * battlegrounds board.
     */
    public void onBattlegroundFinished(int level) {
        complete(Achievement.BATTLEGROUND_LEVEL_5, level >= 5);
        complete(Achievement.BATTLEGROUND_LEVEL_10, level >= 10);
        complete(Achievement.BATTLEGROUND_LEVEL_15, level >= 15);
        complete(Achievement.BATTLEGROUND_LEVEL_20, level >= 20);

        leaderboard(Leaderboard.LEADERBOARD_BATTLEGROUNDS_LEVEL, level);
    }

    /**
     * Adds the item's transmute value to the carry, turns whole tens into progress and keeps the
     * rest. Example: a carry of 7 plus a value of 25 gives 32, so 3 goes to both transmute
     * counters and 2 is carried.
     */
    public void onItemTransmute(Item item) {
        transmuteAccumulator += item.getTransmuteValue();
        int achievementsSum = transmuteAccumulator / 10;
        transmuteAccumulator = transmuteAccumulator - 10 * achievementsSum;

        add(Achievement.TRANSMUTE_1000, achievementsSum);
        add(Achievement.TRANSMUTE_7500, achievementsSum);
    }

    /**
     * Every engage call counts its damage in steps of 100 and carries the remainder: a carry of 80
     * plus 250 gives 330, which adds 3 and keeps 30. The same call then flags which boss fight is
     * under way in this level.
     */
    public void onAttackableEngaged(Attackable boss, int damageAmount) {
        damageAccumulator += damageAmount;
        int achievementsSum = damageAccumulator / 100;
        damageAccumulator = damageAccumulator - 100 * achievementsSum;

        add(Achievement.DEAL_DAMANGE_10k, achievementsSum);
        add(Achievement.DEAL_DAMANGE_100k, achievementsSum);

        if (boss instanceof VampireBoss) {
            vampireBossEngaged = true;
        } else if (boss instanceof ZombieBoss) {
            zombieBossEngaged = true;
        } else if (boss instanceof BigBadMummy) {
            mummyBossEngaged = true;
        } else if (boss instanceof BigBadWizard) {
            skeletonBossEngaged = true;
        }
        else if (boss instanceof BigBadGolem) {
            golemBossEngaged = true;
        }
        else if (boss instanceof ImpBoss) {
            // Only the first engage starts the imp timer, so later hits do not restart it.
            if (impBossTimeEngaged == 0) {
                impBossTimeEngaged = System.currentTimeMillis();
            }
        }
    }

    public void onAttackableDestroyed(Attackable unit) {
        // Monsters and debris are each counted once per kill, and each tenth kill adds one
        // progress step.
        if (unit instanceof Monster) {
            monstersAccumulator += 1;
            int achievementsSum = monstersAccumulator / 10;
            monstersAccumulator = monstersAccumulator - 10 * achievementsSum;

            add(Achievement.KILL_100_MONSTERS, achievementsSum);
            add(Achievement.KILL_1000_MONSTERS, achievementsSum);
        }
        if (unit instanceof Debris) {
            debrisAccumulator += 1;
            int achievementsSum = debrisAccumulator / 10;
            debrisAccumulator = debrisAccumulator - 10 * achievementsSum;

            add(Achievement.DESTROY_DEBRIS_500, achievementsSum);
        }

        // Challenge kills are checked against the per-level flags gathered since onLevelEntered.
        if (unit instanceof VampireBoss) {
            // register challenge about going through vampire boss without being snared
            complete(Achievement.VAMPIRE_BOSS_WITHOUT_SNARE, !vampireBossSnared);
        } else if (unit instanceof ZombieBoss) {
            // register challenge about going through zombie boss without his medics healing him
            complete(Achievement.NO_HEAL_ZOMBIE_MEDICS, !zombieBossHealed);
        }
        else if (unit instanceof GoblinMageBoss || unit instanceof GoblinWarriorBoss) {
            // The first goblin boss kill only records its time. Any later goblin boss kill in the
            // same level is compared with that first time, so the challenge completes when both
            // die within 2500 ms.
            if (firstGoblinBossKilled == null) {
                firstGoblinBossKilled = new Long(System.currentTimeMillis());
            }
            else {
                // register challenge about killing goblin bosses 2500ms apart
                complete(Achievement.GOBLIN_BOSSES_DOUBLE_KILL,
                    System.currentTimeMillis() - firstGoblinBossKilled <= 2500);
            }
        }
        else if (unit instanceof BigBadMummy) {
            // register challenge about killing mummy boss after at least 30 hits
            complete(Achievement.MUMMY_BOSS_30_HITS, mummyBossHits >= 30);
        }
        else if (unit instanceof Skeleton
            || unit instanceof SkeletonArcher
            || unit instanceof SkeletonMage) {
            // Skeleton kills spoil the wizard challenge only after the wizard boss was engaged in
            // this level.
            if (skeletonBossEngaged) {
                skeletonBossAddKilled = true;
            }
        }
        else if (unit instanceof BigBadWizard) {
            // Kill wizard from Big Bad Wizard but no skeletons should be killed
            complete(Achievement.BIG_BAD_WIZARD_NO_SKELETONS_KILLED, !skeletonBossAddKilled);
        }
        else if (unit instanceof BigBadGolem) {
            // Survive 7 rounds of golems spawning
            complete(Achievement.SURVIVE_7_ROUNDS_OF_GOLEM, golemBossSpawns >= 7);
        }
        else if (unit instanceof ImpBoss) {
            // If the imp was never engaged, the start time is zero, so the elapsed time is the
            // whole clock value and the one-minute check fails.
            long impBossTime = System.currentTimeMillis() - impBossTimeEngaged;
            complete(Achievement.IMP_BOSS_UNDER_1_MINUTE, impBossTime <= 60 * 1000);
        }
    }

    /**
     * Any upgrade completes the first spell achievement; the all-spells achievement needs every
     * spell in the pack above level 0.
     */
    public void onSpellUpgrade(Spell spell, SpellsPack spells) {
        boolean allSpells = true;
        for (int i = 0; i < spells.getSpells().length; i++) {
            if (spells.getSpells()[i].getLevel() == 0) {
                allSpells = false;
            }
        }
        complete(Achievement.LEARN_SPELL_1, true);
        complete(Achievement.LEARN_SPELL_ALL, allSpells);
    }

    /**
     * Every cast counts once toward both cast achievements. A snaring spell marks the vampire
     * challenge as failed only while that boss is engaged. Teleport stores its time for the
     * flamestrike check, and Heal tests the health without the heal.
     */
    public void onSpellCasted(Spell spell, Hero hero) {
        add(Achievement.CAST_SPELLS_10, 1);
        add(Achievement.CAST_SPELLS_1000, 1);

        if ((spell instanceof FrostBolt || spell instanceof IceNova || spell instanceof PoisonArrow)
            && vampireBossEngaged) {
            vampireBossSnared = true;
        }
        else if (spell instanceof Teleport) {
            lastTeleportUsedTime = System.currentTimeMillis();
        }
        else if (spell instanceof Heal) {
            Heal healSpell = (Heal)spell;
            int healAmount = healSpell.getHealAmount(hero.getAdditionalDefenseSpellModifier());
            // Health without the heal is current health minus the heal amount with the hero's
            // defense modifier. Example: max 200, health 60 and a heal of 55 give 5/200 = 0.025,
            // which completes; the float cast keeps the ratio from truncating to zero.
            int currHealth = hero.getHealth() - healAmount;
            complete(Achievement.HEAL_WHEN_UNDER_5, (float)currHealth / (float)hero.getMaxHealth() <= 0.05f);
        }
    }

    /**
     * Completes once a reported damage value reaches 500.
     */
    public void onDPSDummyUpdate(int damage) {
        complete(Achievement.DPS_DUMMY_500, damage >= 500);
    }

    /**
     * The zombie, mummy and golem events change state only while their boss is engaged in this
     * level; a flamestrike hit completes when it lands within 750 ms of the last Teleport cast.
     */
    public void specialEvent(Event event) {
        switch (event) {
            case ZOMBIE_MEDIC_HEAL:
                if (zombieBossEngaged) {
                    zombieBossHealed = true;
                }
                break;
            case MUMMY_BOSS_HIT:
                if (mummyBossEngaged) {
                    ++mummyBossHits;
                }
                break;
            case BIG_BAD_GOLEM_SPAWN:
                if (golemBossEngaged) {
                    golemBossSpawns += 1;
                }
                break;
            case MOB_FLAMESTRIKE_HIT:
                complete(Achievement.TELEPORT_INTO_EXPLOSION,
                    System.currentTimeMillis() - lastTeleportUsedTime <= 750);
                break;
        }
    }

    /**
     * Adds straight to the completed set, without checking the submitted set and without
     * submitting.
     */
    public void completeAchievement(Achievement achievement) {
        completedAchievements.add(achievement);
    }

    /**
     * Submit completed achievements and leaderboard data to the platform.
     */
    public abstract void submit();

    /**
     * Mark completed achievements as submitted and clear the completed set.
     */
    public void resetCompletedAchievements() {
        // Everything completed moves into the submitted set, after which complete refuses it. A
        // new set replaces the old one instead of clearing it.
        submittedAchievements.addAll(completedAchievements);
        completedAchievements = new HashSet<>();
    }

    /**
     * Replaces the progress map with an empty one, dropping all counts; the accumulators keep
     * their carries.
     */
    public void resetProgressAchievements() {
        progress = new HashMap<>();
    }

    /**
     * Replaces stored leaderboard values with an empty map; the time-played and distance markers
     * stay as they are.
     */
    public void resetLeaderboardsData() {
        leaderboardsData = new HashMap<>();
    }
}
