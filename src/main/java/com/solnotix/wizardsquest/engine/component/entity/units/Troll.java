/*
 * Defines a larger close-range troll built on Monster.Melee with fixed stats and sprite strips.
 * After each base hit it plays an attack sound and, on a quarter of hits on average, puts a
 * DizzyBuff on the target. Removal plays a bones sound and spawns the troll death burst sized from
 * SIZE.x, which is 1.25 rather than the 1 of the skeletons.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.buff.DizzyBuff;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class Troll extends Monster.Melee {


    // Stats
    public static final Vector2 SIZE = new Vector2(1.25f, 1.25f);
    public static final int HEALTH = 50;
    public static final float SPEED = 0.025f;

    public static final float ATTACK_DAMAGE = 2f;
    public static final float ATTACK_RANGE = 1;
    public static final int ATTACK_STEP = 5;
    public static final int ATTACK_COOLDOWN = 80;

    protected static final String textureName = "units/unit-troll";
    /**
     * These static strips are shared by all trolls and follow the same 0, 34, 102 start chain as
     * the other units.
     */
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);

    public Troll(Vector2 position, int id, int difficulty, Engine.Controls engineControls) {
        super(position, SIZE, id, engineControls, new MonsterStats(difficulty, HEALTH, 4, SPEED, ATTACK_DAMAGE, ATTACK_RANGE,
                ATTACK_STEP, ATTACK_COOLDOWN));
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
        // There are no casting frames, so the attack strip is reused.
        return attack;
    }

    @Override
    public String getName() {
        return "Troll " + super.getName();
    }

    @Override
    protected void doAttack(int damage, Attackable attackable) {
        // The base hit runs first, so the sound and the possible buff follow the regular attack.
        super.doAttack(damage, attackable);
        SoundData.playSound("troll-attack", 0.5f);

        // MathUtils.random(99) yields one of the 100 values 0 to 99 inclusive. Values 0 to 24
        // pass, giving a 25% chance per hit.
        if (MathUtils.random(99) < 25) {
            // A new DizzyBuff is built for each proc, so no buff instance is shared between
            // targets.
            attackable.addBuff(new DizzyBuff());
        }

    }

    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("bones", 0.25f);
        // Passing SIZE.x means changing the troll's size also changes the burst argument.
        engineControls.addEntity(Particle.DEATH_TROLL.get(position, SIZE.x, engineControls));
    }

}
