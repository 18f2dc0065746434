/*
 * Defines a slow, heavy boss that lobs fireballs. Unlike the other units it extends Monster
 * directly, schedules its own attacks and hands out BossLoot. Each doAttack spawns a fireball
 * whose callbacks leave a Fire entity where it ends and count consecutive crashes. After too many
 * crashes a recovery countdown starts; tick lowers it, and isInRangeForAttack refuses new attacks
 * until it reaches zero. Every tenth attack also shows a red yell text near the boss.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Fire;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.loot.BossLoot;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.SimpleProjectile;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.YellText;
import com.solnotix.wizardsquest.engine.player.spell.buff.Buff;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class SkeletonBoss extends Monster {

    // Stats
    public static final Vector2 SIZE = new Vector2(1.25f, 1.25f);
    public static final int HEALTH = 200;
    public static final float SPEED = 0.008333334f;

    public static final float ATTACK_DAMAGE = 10f;
    public static final float ATTACK_RANGE = 5f;
    public static final int ATTACK_STEP = 5;
    public static final int ATTACK_COOLDOWN = 360;

    public static final float PROJECTILE_SPEED = 0.06666667f;
    public static final float PROJECTILE_DIAMETER = 0.5f;

    protected static final String textureName = "units/unit-skeleton-mage";
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);

    /**
     * Counts consecutive fireballs that crashed instead of arriving. Any arrival resets it, and so
     * does the start of a recovery.
     */
    protected int failedShots = 0;
    /**
     * Recovery ticks left before the boss may attack again; 0 means it is free to attack.
     */
    protected int failedShotsRecoveryStep = 0;
    /**
     * ATTACK_STEP - 3 = 2, so the third crash in a row triggers recovery.
     */
    protected final int maxFailedShots = ATTACK_STEP - 3;
    /**
     * ATTACK_COOLDOWN / 2 = 180 ticks of recovery.
     */
    protected final int failedShotsRecoveryLength = ATTACK_COOLDOWN / 2;

    /**
     * Counts attacks toward the yell shown on every tenth one.
     */
    protected int attacksCount = 0;

    public SkeletonBoss(Vector2 position, int id, int difficulty, Engine.Controls engineControls) {
        super(position, SIZE, id, engineControls, new MonsterStats(difficulty, HEALTH, 8f, SPEED, ATTACK_DAMAGE, ATTACK_RANGE,
                ATTACK_STEP, ATTACK_COOLDOWN));
        // Set after super, so it overwrites any loot the Monster constructor assigned.
        loot = new BossLoot();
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
        return attack;
    }

    @Override
    public void tick() {
        super.tick();
        // Decrements only while above zero, so the counter rests at exactly 0, the value
        // isInRangeForAttack checks.
        if (failedShotsRecoveryStep > 0) {
            failedShotsRecoveryStep--;
        }
    }

    @Override
    public boolean isInRangeForAttack(Attackable target) {
        // All three must hold: the base range check, a clear Bresenham line across the collision
        // map from boss to target, and no running recovery. A blocked straight line or an active
        // recovery therefore stops the boss from starting an attack.
        return super.isInRangeForAttack(target) &&
                BresenhamCollisionChecker.isInLineOfSight(engineControls.getCollisionMap(), position.x, position.y, target.getPosition().x, target.getPosition().y) &&
                failedShotsRecoveryStep == 0;
    }

    @Override
    public void attack(Attackable attackable) {
        super.attack(attackable);
        // Acts only once the cooldown has run out. setAttack gets two timings derived from
        // attackStep (frame count × attackStep, then 3 × attackStep) plus damage scaled by the
        // attack buff: attackDamage 10 with a +0.25 modifier gives (int)12.5 = 12.
        if (attackCooldown == 0) {
            setAttack(getAttackAnimation()[0].length * stats.attackStep, 3 * stats.attackStep, attackable,
                    (int) (stats.attackDamage * (1 + (getPercentualModifier(Buff.Stat.ATTACK)))));
            // The cooldown shrinks as attack speed rises: a length of 360 with a +0.2 modifier
            // gives (int)(360 / 1.2) = 300.
            attackCooldown = (int) ((this.stats.attackCooldownLength) * (1 / (1 + (getPercentualModifier(Buff.Stat.ATTACK_SPEED)))));
        }
    }

    @Override
    protected void doAttack(final int targetDamage, final Attackable target) {

        attacksCount++;
        // Subtracting 10 instead of zeroing keeps any excess, so the yell fires on attacks 10, 20,
        // 30 and so on.
        if (attacksCount >= 10) {
            attacksCount -= 10;
            String[] yellTexts = {"Developers laugh everytime you die in tutorial!", "TUTORIAL SO HARD", "Will you ever defeat me?"};
            Vector3 pos = new Vector3();
            // The 2D y becomes the 3D z, shifted by SIZE.y away from the boss's own position.
            pos.set(position.x, 0, position.y - SIZE.y);
            // MathUtils.random(2) returns 0, 1 or 2, one index for each of the three texts.
            engineControls.getPlayer().getTextEffectManager().addTextEffect(new YellText(engineControls, pos, yellTexts[MathUtils.random(2)], Color.RED));
        }

        // Both endpoints are copies, so the fireball's vectors stay apart from the target's and
        // the boss's own.
        Projectile fire = SimpleProjectile.SKELETON_BOSS_FIREBALL.get(target.getPosition().cpy(), position.cpy(), PROJECTILE_SPEED, PROJECTILE_DIAMETER,
                engineControls, new Projectile.Callback() {
                    @Override
                    public void onProjectileArrived(Vector2 position) {
                        // sub changes the passed vector in place, moving the fire 0.25 down in y
                        // before it is built. The target and targetDamage are handed to the Fire
                        // entity; this method applies no damage itself.
                        engineControls.addEntity(new Fire(position.sub(0, 0.25f), target, targetDamage, false, engineControls));
                        // An arrival ends the crash streak.
                        failedShots = 0;
                    }

                    @Override
                    public void onProjectileCrashed(Vector2 position) {
                        engineControls.addEntity(new Fire(position, target, targetDamage, false, engineControls));
                        failedShots++;
                        // With maxFailedShots at 2, crashes 1 and 2 only count. Crash 3 resets the
                        // streak and starts 180 ticks of recovery.
                        if (failedShots > maxFailedShots) {
                            // So he didn't shoot too much
                            failedShots = 0;
                            failedShotsRecoveryStep = failedShotsRecoveryLength;
                        }
                    }
                });
        engineControls.addEntity(fire);

    }

    @Override
    public String getName() {
        return "Big Bad Skeleton " + super.getName();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("bones", 0.25f);
        // 1.25f matches SIZE.x, in the slot where the smaller skeletons pass 1.
        engineControls.addEntity(Particle.DEATH_SKELETON.get(position, 1.25f, engineControls));
    }


}
