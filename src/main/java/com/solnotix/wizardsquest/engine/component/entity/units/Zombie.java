/*
 * Defines the basic zombie, a weak melee monster with fixed base stats and no loot argument of its
 * own. Its hooks only choose animation strips, play an eating sound on each hit, and on removal
 * play a bones sound and add a zombie death particle.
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

public class Zombie extends Monster.Melee {
    protected static final String textureName = "units/unit-zombie";
    public static final Vector2 SIZE = new Vector2(1, 1);

    public static final int HEALTH = 30;
    public static final float SPEED = 0.025f;
    public static final float ATTACK_DAMAGE = 1.75f;
    public static final float ATTACK_RANGE = 1f;
    public static final int ATTACK_STEP = 5;
    public static final int ATTACK_COOLDOWN = 40;

    /**
     * Offsets follow the preceding strips: 0 + 2 × 17 = 34, then 34 + 4 × 17 = 102; the zombie
     * medic reuses this layout.
     */
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);


    public Zombie(Vector2 position, int team, int targetLevel, Engine.Controls engineControls) {
        // Uses the Monster.Melee constructor that takes no loot argument, unlike the vampire boss.
        super(position, SIZE, team,  engineControls,
                new MonsterStats(targetLevel, HEALTH, 2.5f, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN));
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
        // Casting shows the attack frames.
        return attack;
    }


    @Override
    public String getName() {
        return "Zombie " + super.getName();
    }

    @Override
    protected void doAttack(int stat, Attackable target) {
        super.doAttack(stat, target);
        SoundData.playSound("eat", .5f);
    }

    @Override
    public void onRemove() {
        // The parent's removal logic runs first, then the sound and particle are added at the
        // current position.
        super.onRemove();
        SoundData.playSound("bones", 0.25f);
        engineControls.addEntity(Particle.DEATH_ZOMBIE.get(position, 1, engineControls));
    }

}
