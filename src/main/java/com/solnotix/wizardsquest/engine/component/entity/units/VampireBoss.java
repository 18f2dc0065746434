/*
 * Defines a slow, high-health melee boss that heals itself on every melee hit and also carries a
 * ranged spell through its behaviour. The constructor builds its stats and boss loot through the
 * Monster.Melee constructor, then attaches the behaviour. The engine drives the unit through the
 * overridden hooks, which pick animation frames, play sounds on attacks and removal, and spawn a
 * death particle.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.behaviour.VampireBossBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.loot.BossLoot;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.mobs.VampireBossRanged;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class VampireBoss extends Monster.Melee {
    protected static final String textureName = "units/unit-vampire-boss";
    public static final Vector2 SIZE = new Vector2(1.25f, 1.25f);

    public static final int HEALTH = 250;
    public static final float SPEED = 0.6f / 18f;
    public static final float ATTACK_DAMAGE = 6f;
    public static final float ATTACK_RANGE = 1f;
    public static final int ATTACK_STEP = 5;
    public static final int ATTACK_COOLDOWN = 60;

    /**
     * Each strip's offset follows the previous strip's frame count times 25: 0 + 2 × 25 = 50, then
     * 50 + 4 × 25 = 150.
     */
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 25, 25, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 50, 25, 25, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 150, 25, 25, 4);


    public VampireBoss(Vector2 position, int team, int targetLevel, Engine.Controls engineControls) {
        super(position, SIZE, team, new BossLoot(), engineControls,
                new MonsterStats(targetLevel, HEALTH, 3, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN), null);
        // Set after super because the spell's damage is read from this.stats, which exists only
        // once the parent constructor has run; the spell deals a quarter of attack damage, so a
        // base of 6 gives 1.5.
        this.setBehaviour(new VampireBossBehaviour(new VampireBossRanged(this.stats.attackDamage / 4)));
    }

    @Override
    protected int getCastingTextureSwapSteps() {
        return 20;
    }

    @Override
    protected ManagedRegion[][] getStandAnimation() {
        return stand;
    }

    @Override
    protected ManagedRegion[][] getWalkAnimation() {
        return walk;
    }

    @Override
    protected ManagedRegion[][] getAttackAnimation() {
        return attack;
    }

    @Override
    protected ManagedRegion[][] getCastingAnimation() {
        // Casting reuses the standing frames rather than a dedicated strip.
        return stand;
    }

    @Override
    public String getName() {
        return "Big Bad Vampire " + super.getName();
    }

    @Override
    protected void doAttack(int stat, Attackable target) {
        super.doAttack(stat, target);
        // Heals itself by twice the stat passed to the hit, using the same changeHealth call the
        // zombie medic uses for healing.
        changeHealth(2*stat);
        SoundData.playSound("vampire-attack", .1f);
    }

    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("bones", 0.25f);
        engineControls.addEntity(Particle.DEATH_VAMPIRE.get(position, 1, engineControls));
    }

    @Override
    public void onSpellCast(Spell spell) {
        super.onSpellCast(spell);
        state = Unit.State.IDLE;
        // Returns to idle and queues an attack sequence whose length is the attack row's frame
        // count times ATTACK_STEP, e.g. 4 × 5 = 20 steps.
        setAttack(attack[0].length * ATTACK_STEP, 15, null, 10);
    }
}
