/*
 * Defines a ranged skeleton that casts small fireballs. It feeds stats and sprite strips to
 * Monster.Ranged and implements createProjectile, which the base calls with the target and the
 * callback that must ride with the projectile. It cuts its frames from the same sheet the boss
 * uses but has its own projectile speed and diameter. Removal adds a bones sound and a skeleton
 * death burst.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.SimpleProjectile;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class SkeletonMage extends Monster.Ranged {
    // Stats
    public static final Vector2 SIZE = new Vector2(1, 1);
    public static final int HEALTH = 30;
    public static final float SPEED = 0.025f;

    public static final float ATTACK_DAMAGE = 1.25f;
    public static final float ATTACK_RANGE = 7f;
    public static final int ATTACK_STEP = 5;
    public static final int ATTACK_COOLDOWN = 120;

    /**
     * Speed and diameter go straight to SMALL_FIREBALL in createProjectile. The boss uses its own
     * slower, wider pair (0.0667 and 0.5).
     */
    public static final float PROJECTILE_SPEED = 0.083333336f;
    public static final float PROJECTILE_DIAMETER = 0.3f;

    /**
     * This is the same sheet name as SkeletonBoss, but each class cuts its own static copy of the
     * strips.
     */
    protected static final String textureName = "units/unit-skeleton-mage";
    /**
     * The start values chain as 0 + 2×17 = 34 and 34 + 4×17 = 102, so editing one count or width
     * shifts the later starts.
     */
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);

    public SkeletonMage(Vector2 position, int id, int difficulty, Engine.Controls engineControls) {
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
        // There are no casting frames, so the attack strip is reused.
        return attack;
    }

    @Override
    protected void createProjectile(Attackable target, Projectile.Callback callback) {
        // Plays at volume 1, louder than the 0.5 or lower used for the other units' sounds.
        SoundData.playSound("spell", 1);
        // Only the start is copied. The target position and the base callback go in as given, so
        // the callback can report arrival or crash back to Monster.Ranged.
        engineControls.addEntity(SimpleProjectile.SMALL_FIREBALL.get(target.getPosition(), position.cpy(),
                PROJECTILE_SPEED, PROJECTILE_DIAMETER, engineControls, callback));
    }

    @Override
    public String getName() {
        return "Skeleton Mage " + super.getName();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("bones", 0.25f);
        // Size 1 matches this unit's SIZE.x.
        engineControls.addEntity(Particle.DEATH_SKELETON.get(position, 1, engineControls));
    }
}
