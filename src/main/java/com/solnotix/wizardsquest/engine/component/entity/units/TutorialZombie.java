/*
 * Defines a weak close-range zombie built on Monster.Melee with fixed stats and sprite strips, and
 * the base runs its behaviour through the overridden hooks. Its own additions are an eating sound
 * after each hit and, on removal, a bones sound plus a zombie death burst at its position.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class TutorialZombie extends Monster.Melee {
    // Stats
    public static final Vector2 SIZE = new Vector2(1, 1);
    public static final int HEALTH = 30;
    public static final float SPEED = 0.025f;

    /**
     * Its damage of 1 is the lowest of these units; the other Melee units hit for 1.5 or 2.
     */
    public static final float ATTACK_DAMAGE = 1f;
    public static final float ATTACK_RANGE = 1;
    public static final int ATTACK_STEP = 5;
    public static final int ATTACK_COOLDOWN = 40;

    protected static final String textureName = "units/unit-zombie";
    /**
     * These static strips are shared by all instances and chain their start values as 0, then 0 +
     * 2×17 = 34, then 34 + 4×17 = 102.
     */
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);

    public TutorialZombie(Vector2 position, int id, int difficulty, Engine.Controls engineControls) {
        super(position, SIZE, id, engineControls, new MonsterStats(difficulty, HEALTH, 2.5f, SPEED, ATTACK_DAMAGE, ATTACK_RANGE,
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
        // Prefixes the base name with "Tutorial Zombie ".
        return "Tutorial Zombie " + super.getName();
    }

    @Override
    protected void doAttack(int damage, Attackable attackable) {
        // The base attack runs first, and the sound only adds to it.
        super.doAttack(damage, attackable);
        SoundData.playSound("eat", 0.5f);
    }

    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("bones", 0.25f);
        // Size 1 matches this unit's SIZE.x.
        engineControls.addEntity(Particle.DEATH_ZOMBIE.get(position, 1, engineControls));
    }
}
