/*
 * A ranged boss that turns each attack into one of two projectile patterns. attack sets up a
 * wind-up through setAttack and starts the cooldown; doAttack then launches the projectile. A
 * skeleton ball splits on landing into four balls, each of which raises a random skeleton on
 * walkable ground. A fireball leaves fire where it lands and splits into four more fireballs that
 * leave fire too. Crashed main projectiles add to failedShots, and after three crashes with no
 * landing in between the boss stops counting as in range for failedShotsRecoveryLength ticks,
 * which tick counts down.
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

public class BigBadWizard extends Monster {

    public static final int HEALTH                      = 250;
    public static final float ATTACK_RANGE              = 5.5f;
    public static final float ATTACK_DAMAGE             = 8f;
    public static final int ATTACK_COOLDOWN             = 540;
    public static final int ATTACK_STEP                 = 5;
    public static final float SPEED                     = 0.008333334f;

    public static final float PROJECTILE_SPEED          = 0.05f;
    public static final float PROJECTILE_DIAMETER       = 0.5f;

    protected static final String textureName           = "units/unit-boss-wizard";

    public static final Vector2 SIZE          = new Vector2(1.25f, 1.25f);

    protected static ManagedRegion[][] stand            = Animation.cutAnimation3way(textureName, 0, 25, 25, 2);
    protected static ManagedRegion[][] walk             = Animation.cutAnimation3way(textureName, 50, 25, 25, 4);
    protected static ManagedRegion[][] attack           = Animation.cutAnimation3way(textureName, 150, 25, 25, 4);

    /**
     * Crashes of main projectiles since the last one that landed; skeleton balls and fireballs
     * both count towards it.
     */
    protected int failedShots = 0;
    /**
     * Ticks left during which isInRangeForAttack answers false. It is set to
     * failedShotsRecoveryLength after too many crashes.
     */
    protected int failedShotsRecoveryStep = 0;

    /**
     * Set in the constructor: more than 2 crashes trigger a 180-tick pause.
     */
    protected final int maxFailedShots;
    protected final int failedShotsRecoveryLength;

    /**
     * Attacks since the last yell. doAttack keeps it in 0..4 by subtracting 5, and its value also
     * chooses the projectile type.
     */
    protected int attacksCount;

    public BigBadWizard(Vector2 position, int team, int level, Engine.Controls controls) {
        super(
                position,
                SIZE,
                team,
                controls,
                new MonsterStats(
                        level,
                        HEALTH,
                        10f,
                        SPEED,
                        ATTACK_DAMAGE,
                        ATTACK_RANGE,
                        ATTACK_STEP,
                        ATTACK_COOLDOWN
                ));
        maxFailedShots = 2;
        failedShotsRecoveryLength = 180;
        attacksCount = 0;
        // Loot is assigned after construction because this Monster constructor takes no loot
        // argument.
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
        // There is no separate casting strip, so the attack frames are reused.
        return attack;
    }

    @Override
    public void tick(){
        super.tick();
        // Counts the pause down to 0, after which isInRangeForAttack can succeed again.
        if (failedShotsRecoveryStep > 0){
            failedShotsRecoveryStep--;
        }
    }

    @Override
    public boolean isInRangeForAttack(Attackable target) {
        // All three checks must hold: the base range, a clear Bresenham line over the collision
        // map from the boss to the target, and no running pause. The base check runs first and
        // short-circuits the line trace.
        return super.isInRangeForAttack(target) &&
                BresenhamCollisionChecker.isInLineOfSight(engineControls.getCollisionMap(), position.x, position.y, target.getPosition().x, target.getPosition().y) &&
                failedShotsRecoveryStep == 0;
    }

    @Override
    public void attack(Attackable target) {
        super.attack(target);
        // A new attack is only set up once the cooldown has run out. The wind-up length follows
        // the attack strip's frame count, e.g. 4 frames times an attackStep of 5 gives 20.
        if (attackCooldown == 0) {
            setAttack(stats.attackStep * getAttackAnimation()[0].length,
                    stats.attackStep * 3,
                    target,
                    (int)(stats.attackDamage * (1f + getPercentualModifier(Buff.Stat.ATTACK))));
            // Attack speed shortens the cooldown by division: a length of 540 with +50% attack
            // speed gives 540 / 1.5 = 360 ticks.
            attackCooldown = (int)(stats.attackCooldownLength * (1f / (1f + getPercentualModifier(Buff.Stat.ATTACK_SPEED))));
        }
    }

    @Override
    protected void doAttack(final int targetDamage, final Attackable target) {
        attacksCount++;
        // Yells on the fifth count and then wraps the counter, so it runs 1, 2, 3, 4, 0, 1 across
        // attacks.
        if (attacksCount >= 5) {
            attacksCount -= 5;

            String[] texts = {"YOU WILL DIE!", "YOU CAN NOT DEFEAT ME!", "I WILL CRUSH YOU!", "AHAHAHA EAT SOME FIRE!"};
            final Vector3 position = new Vector3();
            position.set(this.position.x, 0, this.position.y - SIZE.y);
            engineControls.getPlayer().getTextEffectManager().addTextEffect(new YellText(engineControls, position, texts[MathUtils.random(3)], Color.RED));
        }

    // Summoned skeletons are four levels below the boss but never below 1; a level-3 boss still
    // summons level 1.
    final int level = Math.max(1, stats.level - 4);
    // In the 0..4 cycle only a count of 1 matches, so the skeleton ball is the 1st, 6th, 11th
    // attack, each one right after a yell. The count of 0 on a yelling attack falls to the
    // fireball branch.
    if (attacksCount % 4 == 1) {
            // New vectors on each call, because the landing callback adds origin into them in
            // place before using them as targets.
            final Vector2[] newDirections = {
                    new Vector2(1.5f, 1.5f),
                    new Vector2(1.5f, -1.5f),
                    new Vector2(-1.5f, 1.5f),
                    new Vector2(-1.5f, -1.5f)
            };
            // Aimed at a copy of the target's position at launch, not at the moving target.
            engineControls.addEntity(
                    SimpleProjectile.BIG_BAD_WIZARD_SKELETONBALL.get(target.getPosition().cpy(), position.cpy(), PROJECTILE_SPEED, PROJECTILE_DIAMETER, engineControls,
                            new Projectile.Callback() {
                                @Override
                                public void onProjectileArrived(final Vector2 origin) {
                                    // Each child ball flies from the landing spot to a point 1.5
                                    // tiles away diagonally, e.g. a landing at (10, 10) sends
                                    // balls to (11.5, 11.5), (11.5, 8.5), (8.5, 11.5) and (8.5,
                                    // 8.5).
                                    for (int i = 0; i < newDirections.length; i++) {
                                        engineControls.addEntity(
                                                SimpleProjectile.BIG_BAD_WIZARD_SKELETONBALL.get(
                                                        newDirections[i].add(origin),
                                                        origin.cpy(),
                                                        PROJECTILE_SPEED,
                                                        PROJECTILE_DIAMETER,
                                                        engineControls,
                                                        new Projectile.Callback() {
                                                            @Override
                                                            public void onProjectileArrived(final Vector2 spot) {
                                                                // Spawns only on walkable ground; a child ball that
                                                                // crashes spawns nothing.
                                                                if (engineControls.getCollisionMap().isWalkable(spot)) {
                                                                    // random(99) yields 0 to 99, so Skeleton and
                                                                    // SkeletonArcher get 33 values each and SkeletonMage
                                                                    // gets 34. Summons join the boss's team at the
                                                                    // reduced level.
                                                                    final int type = MathUtils.random(99);
                                                                    Monster monster;
                                                                    if (type < 33) {
                                                                        monster = new Skeleton(spot, team, level, engineControls);
                                                                    } else if (type < 66) {
                                                                        monster = new SkeletonArcher(spot, team, level, engineControls);
                                                                    } else {
                                                                        monster = new SkeletonMage(spot, team, level, engineControls);
                                                                    }
                                                                    engineControls.addEntity(monster);
                                                                }
                                                            }

                                                            @Override
                                                            public void onProjectileCrashed(Vector2 spot) {
                                                            }
                                                        }));
                                    }
                                    // A main ball that lands clears the crash streak.
                                    failedShots = 0;
                                }

                                @Override
                                public void onProjectileCrashed(final Vector2 position) {
                                    failedShots++;
                                    // The third crash with no landing in between resets the streak
                                    // and starts the pause.
                                    if (failedShots > maxFailedShots) {
                                        failedShots = 0;
                                        failedShotsRecoveryStep = failedShotsRecoveryLength;
                                    }
                                }
                            }));

        }
        else {
            final Vector2[] newDirections = {
                    new Vector2(2f, 2f),
                    new Vector2(2f, -2f),
                    new Vector2(-2f, 2f),
                    new Vector2(-2f, -2f)
            };

            engineControls.addEntity(
                    SimpleProjectile.BIG_BAD_WIZARD_FIREBALL.get(
                            target.getPosition().cpy(),
                            position.cpy(),
                            PROJECTILE_SPEED,
                            PROJECTILE_DIAMETER,
                            engineControls,
                            new Projectile.Callback() {
                        @Override
                        public void onProjectileArrived(final Vector2 origin) {
                            // sub(0, 0.25) changes origin itself, so the fire and all four child
                            // fireballs use the point 0.25 less in y.
                            engineControls.addEntity(new Fire(origin.sub(0f, 0.25f), target, targetDamage, true, 1080, engineControls));
                            // Children fly 2 tiles diagonally from that shifted point, and each
                            // one leaves a fire whether it arrives or crashes.
                            for (int i = 0; i < newDirections.length; i++) {
                                engineControls.addEntity(
                                        SimpleProjectile.BIG_BAD_WIZARD_FIREBALL.get(
                                                newDirections[i].add(origin),
                                                origin.cpy(),
                                                PROJECTILE_SPEED,
                                                PROJECTILE_DIAMETER,
                                                engineControls,
                                                new Projectile.Callback() {
                                                    @Override
                                                    public void onProjectileArrived(final Vector2 spot) {
                                                        engineControls.addEntity(new Fire(spot.sub(0f, 0.25f), target, targetDamage, true, 1080, engineControls));
                                                    }

                                                    @Override
                                                    public void onProjectileCrashed(final Vector2 spot) {
                                                        engineControls.addEntity(new Fire(spot.sub(0f, 0.25f), target, targetDamage, true, 1080, engineControls));
                                                    }
                                                }
                                        ));
                            }
                            failedShots = 0;
                        }
                        @Override
                        public void onProjectileCrashed(final Vector2 position) {
                            // A crashed main fireball still leaves a fire at the crash spot,
                            // unshifted, but sends no children, and it counts towards the pause.
                            engineControls.addEntity(new Fire(position, target, targetDamage, true, 1080, engineControls));
                            failedShots++;
                            if (failedShots > maxFailedShots) {
                                failedShots = 0;
                                failedShotsRecoveryStep = failedShotsRecoveryLength;
                            }
                        }
                    }));
        }
    }

    @Override
    public String getName() {
        return "Big Bad Wizard " + super.getName();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("bones", 0.25f);
        engineControls.addEntity(Particle.DEATH_BIG_BAD_WIZARD.get(position, 1.25f, engineControls));
        // The death yell uses the same x/z placement as the attack yells.
        final Vector3 position = new Vector3();
        position.set(this.position.x, 0, this.position.y - SIZE.y);
        engineControls.getPlayer().getTextEffectManager().addTextEffect(new YellText(engineControls, position, "NOOOO!", Color.RED));
    }
}
