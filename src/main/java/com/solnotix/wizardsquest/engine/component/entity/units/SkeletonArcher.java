/*
 * Defines a ranged skeleton that shoots arrows. It supplies stats and sprite strips to
 * Monster.Ranged and implements createProjectile, which the base calls with the target and a
 * Projectile.Callback that must travel with the arrow. Compared with the mage variant it shares
 * the range of 7 but fires more often, with a cooldown of 80 instead of 120, and plays a bow
 * sound. Removal adds a bones sound and a skeleton death burst.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Arrow;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class SkeletonArcher extends Monster.Ranged {


    // Stats
    public static final Vector2 SIZE = new Vector2(1, 1);
    public static final int HEALTH = 30;
    public static final float SPEED = 0.025f;

    public static final float ATTACK_DAMAGE = 1.25f;
    public static final float ATTACK_RANGE = 7f;
    public static final int ATTACK_STEP = 5;
    public static final int ATTACK_COOLDOWN = 80;

    protected static final String textureName = "units/unit-skeleton-archer";
    /**
     * These static strips are shared by every archer, and their start values chain the same way as
     * in Skeleton: 0, then 34, then 102.
     */
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);

    public SkeletonArcher(Vector2 position, int id, int difficulty, Engine.Controls engineControls) {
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
        // There are no casting frames, so the attack strip stands in.
        return attack;
    }

    @Override
    protected void createProjectile(Attackable target, Projectile.Callback callback) {
        SoundData.playSound("bow", 0.5f);
        // The arrow starts from a copy of the archer's position, so nothing it does to its start
        // vector touches the archer. The callback from the base is forwarded untouched, so the
        // base hears whether the arrow arrived or crashed.
        engineControls.addEntity(new Arrow(target.getPosition(), position.cpy(), engineControls, callback));
    }

    @Override
    public String getName() {
        return "Skeleton Archer " + super.getName();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("bones", 0.25f);
        // Size 1 here matches SIZE.x of this unit.
        engineControls.addEntity(Particle.DEATH_SKELETON.get(position, 1, engineControls));
    }
}
