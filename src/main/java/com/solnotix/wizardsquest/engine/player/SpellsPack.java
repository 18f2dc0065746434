/*
 * Builds the player's fixed set of fifteen upgradable spells and keeps their levels in step with
 * the level map held by a StatsPack, keyed by each spell's fully-qualified class name. The
 * constructor creates fresh spell objects and copies any stored levels onto them. In debug mode it
 * also upgrades a few spells and writes their new levels back into the same map. Lookups then
 * search the array by class name.
 */
package com.solnotix.wizardsquest.engine.player;

import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.Blackhole;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.ChainLightning;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.Fireball;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.FrostBolt;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.Heal;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.HealingWard;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.IceNova;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.PoisonArrow;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.QuickHands;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.Regeneration;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.RollingFire;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.Shield;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.Speed;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.StormTurret;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.Teleport;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.UpgradableSpell;

import java.util.HashMap;

public class SpellsPack{

    private StatsPack stats;
    private UpgradableSpell[] spells;
    /**
     * These are positions in the spells array, not levels: 1, 2 and 3 select IceNova, Teleport and
     * Shield for the debug upgrade.
     */
    private static final int[] upgradeList = new int[]{
            1, 2, 3
    };

    public SpellsPack(StatsPack stats, boolean addAllForDebug) {
        // Array order fixes the index each spell has for upgradeList and the order getSpells
        // returns.
        this.spells = new UpgradableSpell[]{
           new Fireball()
          ,new IceNova()
           ,new Teleport()
           ,new Shield()
           ,new PoisonArrow()
           ,new Heal()
           ,new ChainLightning()
           ,new Regeneration()
           ,new Speed()
           ,new FrostBolt()
           ,new RollingFire()
           ,new StormTurret()
           ,new Blackhole()
           ,new QuickHands()
           ,new HealingWard()
        };
        this.stats = stats;
        // With null stats every spell keeps the level its constructor gave it.
        if (this.stats != null) {
            HashMap<String, Integer> levels = this.stats.getSpellLevels();
            for (int i = 0; i < this.spells.length; i++) {
                // Keys are fully-qualified names from getClass().getName(), and a spell with no
                // entry keeps its default level.
                if (levels.containsKey(this.spells[i].getClass().getName()))
                    this.spells[i].setLevel(levels.get(this.spells[i].getClass().getName()));
            }
        }


        if (addAllForDebug) {
            for (int i : upgradeList){
                this.spells[i].upgrade();
                // Writes the upgraded level into the StatsPack map, so a later SpellsPack built
                // from the same stats starts at that level.
                stats.getSpellLevels().put(this.spells[i].getClass().getName(), this.spells[i].getLevel());
            }
        }
    }

    /**
     * Matches the fully-qualified class name, so a simple name such as Fireball finds nothing;
     * null comes back when no spell matches.
     */
    public Spell getSpell(String name) {
        for (UpgradableSpell s : spells){
            if (s != null && s.getClass().getName().equals(name))
                return s;
        }
        return null;
    }

    /**
     * Returns the internal array itself, so changes made by the caller affect this pack.
     */
    public UpgradableSpell[] getSpells() {
        return spells;
    }
}
