/*
 * Translates the game's achievement and leaderboard enum constants into Android string resource
 * ids. Each `getResourceId` overload is a plain switch. A constant with no case reaches the
 * default branch, which passes a message to `AndroidLauncher.throwErrorInDebug` and returns -1.
 * `test()` runs every constant of both enums through these overloads, looking for constants with
 * no case and for two constants that share one id. The class keeps no state, so its methods can be
 * called in any order.
 */
package com.solnotix.android.wizardsquest;

import com.solnotix.wizardsquest.platform.LeaderboardsAchievementsBox;

import java.util.Set;
import java.util.TreeSet;

public class AchievementLeaderboardResourceIdMapper
{
    /**
     * Returns the string resource id for one achievement. A null argument throws
     * `NullPointerException` at the switch before any case is tested, because switching on an enum
     * reads its ordinal.
     */
    public static int getResourceId(LeaderboardsAchievementsBox.Achievement achievement)
    {
        switch (achievement)
        {
            case COMPLETE_PART_0:
                return R.string.achievement_dont_stand_in_fire;
            case COMPLETE_PART_1:
                return R.string.achievement_goblin_scum;
            case COMPLETE_PART_2:
                return R.string.achievement_aint_having_my_brain;
            case COMPLETE_PART_3:
                return R.string.achievement_breaking_bones;
            case COMPLETE_PART_4:
                return R.string.achievement_out_of_mana;
            case COMPLETE_PART_5:
                return R.string.achievement_donating_blood;
            case COMPLETE_PART_6:
                return R.string.achievement_rocky_dungeons;
            case COMPLETE_PART_7:
                return R.string.achievement_bandage_me_up;
            // Each level threshold has its own achievement, and the method maps one constant to
            // one id. `REACH_LEVEL_20` gives only its own id and says nothing about the level 5 or
            // level 10 ids.
            case REACH_LEVEL_5:
                return R.string.achievement_growing_up;
            case REACH_LEVEL_10:
                return R.string.achievement_10_points_10_choices;
            case REACH_LEVEL_20:
                return R.string.achievement_my_gear_doesnt_suck_anymore;
            case REACH_LEVEL_30:
                return R.string.achievement_lets_throw_fireball_party_yay;
            case REACH_LEVEL_40:
                return R.string.achievement_what_a_great_journey_it_has_been;
            // The six research tiers map one to one, in order, onto six distinct age achievements.
            case RESEARCH_CRAFT_1:
                return R.string.achievement_leather_age;
            case RESEARCH_CRAFT_2:
                return R.string.achievement_woolen_age;
            case RESEARCH_CRAFT_3:
                return R.string.achievement_occult_age;
            case RESEARCH_CRAFT_4:
                return R.string.achievement_demonic_age;
            case RESEARCH_CRAFT_5:
                return R.string.achievement_lawdoom_age;
            case RESEARCH_CRAFT_6:
                return R.string.achievement_heavenly_age;
            case CRAFT_800_PORK_AND_CHIPS:
                return R.string.achievement_opening_a_restaurant;
            case BUY_MERCENARIES_50:
                return R.string.achievement_my_badass_crew;
            case DISTANCE_MERCENARIES_500:
                return R.string.achievement_damn_we_forgot_torches;
            case DISTANCE_MERCENARIES_1000:
                return R.string.achievement_its_really_dark_here;
            case EQUIP_LAWDOOM:
                return R.string.achievement_lawyer_the_hell_out_of_this_game;
            case EQUIP_HEAVENLY:
                return R.string.achievement_meteors_and_stuff;
            case RAVE_LEVEL:
                return R.string.achievement_disco_rave1;
            case BATTLEGROUND_ENTER:
                return R.string.achievement_first_steps_into_arena;
            case BATTLEGROUND_LEVEL_5:
                return R.string.achievement_crowd_is_impressed;
            case BATTLEGROUND_LEVEL_10:
                return R.string.achievement_crowd_is_getting_hungry;
            case BATTLEGROUND_LEVEL_15:
                return R.string.achievement_crowd_wants_you_to_die_finally;
            case BATTLEGROUND_LEVEL_20:
                return R.string.achievement_crowd_has_left_for_burger;
            case KILL_100_MONSTERS:
                return R.string.achievement_monster_kill;
            case KILL_1000_MONSTERS:
                return R.string.achievement_the_butcher;
            case TRANSMUTE_1000:
                return R.string.achievement_saving_for_a_pony;
            case TRANSMUTE_7500:
                return R.string.achievement_saving_for_a_turbo_pony;
            case DESTROY_DEBRIS_500:
                return R.string.achievement_interior_designer;
            case DEAL_DAMANGE_10k:
                return R.string.achievement_demand_for_painkillers_is_high;
            case DEAL_DAMANGE_100k:
                return R.string.achievement_addicted_to_painkillers;
            case LEARN_SPELL_1:
                return R.string.achievement_apprentice;
            case LEARN_SPELL_ALL:
                return R.string.achievement_master;
            case DPS_DUMMY_500:
                return R.string.achievement_king_of_dps;
            case ENCHANT_ITEM_1:
                return R.string.achievement_what_huh_fancy;
            case ENCHANT_ITEM_THUNDER2:
                return R.string.achievement_mimicking_zeus;
            case ENCHANT_ITEM_FREEZER:
                return R.string.achievement_new_style_freezer;
            case ENCHANT_ITEM_HEALBOT:
                return R.string.achievement_heal_heal_heal_heal_heal;
            case CAST_SPELLS_10:
                return R.string.achievement_easy_achievement_to_keep_you_addicted;
            case CAST_SPELLS_1000:
                return R.string.achievement_i_can_do_magic_blindfolded;
            case FREEZE_UNITS_10:
                return R.string.achievement_this_party_aint_moving_anywhere;
            case VAMPIRE_BOSS_WITHOUT_SNARE:
                return R.string.achievement_run_wizard_run;
            case NO_HEAL_ZOMBIE_MEDICS:
                return R.string.achievement_no_heals_for_you;
            case GOBLIN_BOSSES_DOUBLE_KILL:
                return R.string.achievement_double_kill;
            case MUMMY_BOSS_30_HITS:
                return R.string.achievement_turning_into_icecream;
            case BIG_BAD_WIZARD_NO_SKELETONS_KILLED:
                return R.string.achievement_focused_destruction;
            case SURVIVE_7_ROUNDS_OF_GOLEM:
                return R.string.achievement_this_is_madness;
            case IMP_BOSS_UNDER_1_MINUTE:
                return R.string.achievement_how_i_got_a_speeding_ticket;
            case NO_PROJECTILE_BUG:
                return R.string.achievement_lazy_developers;
            case TELEPORT_INTO_EXPLOSION:
                return R.string.achievement_escape_artist;
            case HEAL_WHEN_UNDER_5:
                return R.string.achievement_close_call;
            case ENTER_YOUR_BASE:
                return R.string.achievement_your_personal_kingdom;
            // Reached only by a constant with no case above. -1 cannot match a generated resource
            // id, which is positive, so it serves as a "no mapping" marker. If `throwErrorInDebug`
            // returns normally, the caller receives that -1.
            default:
                AndroidLauncher.throwErrorInDebug("Unknown achievement: " + achievement, null);
                return -1;
        }
    }

    /**
     * Works the same way for leaderboards: one case per constant, and -1 plus a
     * `throwErrorInDebug` report for any constant without a case.
     */
    public static int getResourceId(LeaderboardsAchievementsBox.Leaderboard leaderboard)
    {
        switch (leaderboard)
        {
            case LEADERBOARD_HIGHEST_LEVEL:
                return R.string.leaderboard_highest_level;
            case LEADERBOARD_HIGHEST_TIME_PLAYED:
                return R.string.leaderboard_highest_time_played;
            case LEADERBOARD_BATTLEGROUNDS_LEVEL:
                return R.string.leaderboard_highest_battlegrounds_level;
            case LEADERBOARD_LOWEST_PART_1_TIME:
                return R.string.leaderboard_lowest_time_part_i;
            case LEADERBOARD_LOWEST_PART_2_TIME:
                return R.string.leaderboard_lowest_time_part_ii;
            case LEADERBOARD_LOWEST_PART_3_TIME:
                return R.string.leaderboard_lowest_time_part_iii;
            case LEADERBOARD_LOWEST_PART_4_TIME:
                return R.string.leaderboard_lowest_time_part_iv;
            case LEADERBOARD_LOWEST_PART_5_TIME:
                return R.string.leaderboard_lowest_time_part_v;
            case LEADERBOARD_LOWEST_PART_6_TIME:
                return R.string.leaderboard_lowest_time_part_vi;
            case LEADERBOARD_LOWEST_PART_7_TIME:
                return R.string.leaderboard_lowest_time_part_vii;
            case LEADERBOARD_HIGHEST_DISTANCE_MERCENARIES:
                return R.string.leaderboard_highest_distance_mercenaries;
            case LEADERBOARD_MOST_CRAFTED_ITEMS:
                return R.string.leaderboard_most_crafted_items;
            default:
                AndroidLauncher.throwErrorInDebug("Unknown achievement: " + leaderboard, null);
                return -1;
        }
    }

    /**
     * Self-check over both enums. Each constant is tried inside its own try block, so one failing
     * constant is reported and the loop keeps going instead of stopping at the first problem.
     */
    public static void test()
    {
        // A set of the ids seen so far in this loop. Checking with `contains` before `add` detects
        // a second constant mapping to an id already taken.
        Set<Integer> ids = new TreeSet<>();
        for (LeaderboardsAchievementsBox.Achievement achievement : LeaderboardsAchievementsBox.Achievement.values())
        {
            try
            {
                int resourceId = getResourceId(achievement);
                // This check also catches unmapped constants. If two achievements both fall to the
                // default branch and return -1, the first adds -1 and the second is reported as a
                // duplicate.
                if (ids.contains(resourceId))
                {
                    AndroidLauncher.throwErrorInDebug("Duplicate achievement for " + achievement, null);
                }
                // The id is added even after a duplicate is reported. The set ignores the repeat,
                // so later checks are unaffected.
                ids.add(resourceId);
            }
            catch (Exception e)
            {
                // Any exception from `getResourceId` lands here and is reported as a missing id.
                // That includes one thrown by `throwErrorInDebug` in the default branch. The loop
                // then moves on to the next constant.
                AndroidLauncher.throwErrorInDebug("Missing achievement resource id for " + achievement, e);
            }
        }

        // A fresh set, so leaderboard ids are compared only with each other. An achievement and a
        // leaderboard that share an id would not be flagged.
        ids = new TreeSet<>();
        // Runs the same duplicate and missing-id checks as the achievement loop above, this time
        // over every leaderboard constant.
        for (LeaderboardsAchievementsBox.Leaderboard leaderboard : LeaderboardsAchievementsBox.Leaderboard.values())
        {
            try
            {
                int resourceId = getResourceId(leaderboard);
                if (ids.contains(resourceId))
                {
                    AndroidLauncher.throwErrorInDebug("Duplicate leaderboard for " + leaderboard, null);
                }
                ids.add(resourceId);
            }
            catch (Exception e)
            {
                AndroidLauncher.throwErrorInDebug("Missing leaderboard resource id for " + leaderboard, e);
            }
        }
    }
}
