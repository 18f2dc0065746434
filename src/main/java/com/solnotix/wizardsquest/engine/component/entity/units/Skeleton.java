/*
 * Defines a close-range skeleton monster. It feeds fixed stats into MonsterStats and hands sprite
 * strips to the Monster.Melee base, which runs the behaviour through the overridden hooks. Its own
 * additions are a sword sound after each hit and, on removal, a bones sound plus a skeleton death
 * burst at its position.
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

public class Skeleton extends Monster.Melee {
    // Stats
    public static final Vector2 SIZE = new Vector2(1, 1);
    public static final int HEALTH = 35;
    public static final float SPEED = 0.025f;

    public static final float ATTACK_DAMAGE = 1.5f;
    public static final float ATTACK_RANGE = 1;
    public static final int ATTACK_STEP = 5;
    public static final int ATTACK_COOLDOWN = 40;

    protected static final String textureName = "units/unit-skeleton";
    /**
     * The strip arrays are static, so every Skeleton shares them. The start values chain as 0 +
     * 2×17 = 34 and 34 + 4×17 = 102, so changing a count or width here means moving the later
     * starts too.
     */
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);

    public Skeleton(Vector2 position, int id, int difficulty, Engine.Controls engineControls) {
        super(position, SIZE, id, engineControls, new MonsterStats(difficulty, HEALTH, 3, SPEED, ATTACK_DAMAGE, ATTACK_RANGE,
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
        // There are no separate casting frames, so the attack strip is reused.
        return attack;
    }

    @Override
    public String getName() {
        // Prefixes whatever Monster returns, giving "Skeleton " followed by the base name.
        return "Skeleton " + super.getName();
    }

    @Override
    protected void doAttack(int damage, Attackable attackable) {
        // The base attack runs first, so the sound is layered on top and does not change the hit
        // itself.
        super.doAttack(damage, attackable);
        SoundData.playSound("sword", 0.5f);
    }

    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("bones", 0.25f);
        // The size argument 1 matches SIZE.x; Troll passes SIZE.x directly for the same slot.
        engineControls.addEntity(Particle.DEATH_SKELETON.get(position, 1, engineControls));
    }
}
