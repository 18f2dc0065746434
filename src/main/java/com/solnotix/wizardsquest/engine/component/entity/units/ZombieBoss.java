/*
 * Defines a melee boss that, once it has taken damage, periodically throws zombie medics next to
 * itself, together with the medic class those throws create. The boss counts down spawnCooldown in
 * tick only after getHit has reported damage. When the countdown reaches zero, it looks for a
 * walkable, visible spot two units away and throws a projectile whose callbacks add a
 * ZombieBossHealingUnit. Each medic holds a reference to its boss and throws heal projectiles at
 * it on its own cooldown. A medic is removed as soon as either it or the boss is dead.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.behaviour.EmptyBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.loot.BossLoot;
import com.solnotix.wizardsquest.engine.component.entity.loot.EmptyLoot;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.ZombieBossHealProjectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.ZombieBossSpawnProjectile;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.platform.LeaderboardsAchievementsBox;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class ZombieBoss extends Monster.Melee {
    protected static final String textureName = "units/unit-boss-zombie";
    public static final Vector2 SIZE = new Vector2(1.25f, 1.25f);

    public static final int HEALTH = 200;
    public static final float SPEED = 0.3f / 18f;
    public static final float ATTACK_DAMAGE = 1.8f;
    public static final float ATTACK_RANGE = 1f;
    public static final int ATTACK_STEP = 5;
    public static final int ATTACK_COOLDOWN = 60;

    /**
     * Later medics come every 840 ticks, while the first comes after the 420 set in spawnCooldown.
     */
    public static final int SPAWN_COOLDOWN = 14 * 60;

    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 25, 25, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 50, 25, 25, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 150, 25, 25, 4);

    /**
     * Starts at half of SPAWN_COOLDOWN, so the first medic arrives 420 counted ticks after the
     * first damaging hit.
     */
    protected int spawnCooldown = 7 * 60;
    /**
     * Latches true on the first hit that does damage and is never reset, so the spawn timer only
     * runs after the boss has been hurt.
     */
    protected boolean receivedDamage = false;

    public ZombieBoss(Vector2 position, int team, int targetLevel, Engine.Controls engineControls) {
        super(position, SIZE, team, engineControls,
                new MonsterStats(targetLevel, HEALTH, 8, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN));
        // This super constructor takes no loot, so boss loot is assigned afterwards.
        this.loot = new BossLoot();
    }

    @Override
    public void tick() {
        super.tick();
        if (receivedDamage) {
            if (spawnCooldown > 0)
                spawnCooldown--;

            // If none of the eight directions is free, spawnCooldown stays at 0 and the search
            // repeats on the next tick.
            if (spawnCooldown == 0) {
                // Try 8 directions around the boss, starting at a random angle, for a free spot to throw a medic to
                Vector2 offset = new Vector2(2, 0);
                offset.rotate(MathUtils.random(360f));
                for (int i = 0; i < 8; i++) {
                    // Rotating before testing means the first direction tried is the random angle
                    // plus 45°, and the eight steps cover a full circle.
                    offset.rotate(45);
                    if (engineControls.getCollisionMap().isWalkable(position.x + offset.x, position.y + offset.y)
                            && BresenhamCollisionChecker.isInLineOfSight(engineControls.getCollisionMap(), position.x, position.y, position.x + offset.x, position.y + offset.y)) {
                        SoundData.playSound("throw", 0.5f);
                        // The projectile flies from the boss position to the chosen spot; arrival
                        // and crash both spawn a medic where the projectile ended.
                        engineControls.addEntity(new ZombieBossSpawnProjectile(new Vector2(position.x + offset.x, position.y + offset.y), position, engineControls, new Projectile.Callback() {
                            @Override
                            public void onProjectileArrived(Vector2 endPosition) {
                                engineControls.addEntity(new ZombieBossHealingUnit(ZombieBoss.this, endPosition, engineControls));
                            }

                            @Override
                            public void onProjectileCrashed(Vector2 endPosition) {
                                engineControls.addEntity(new ZombieBossHealingUnit(ZombieBoss.this, endPosition, engineControls));
                            }
                        }));
                        spawnCooldown = SPAWN_COOLDOWN;
                        // Returning ends the search after one throw per cooldown.
                        return;
                    }
                }

            }

        }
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
    public String getName() {
        return "Big Bad Zombie " + super.getName();
    }

    @Override
    protected void doAttack(int stat, Attackable target) {
        super.doAttack(stat, target);
        SoundData.playSound("sword", .5f);
    }

    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("bones", 0.25f);
        engineControls.addEntity(Particle.DEATH_ZOMBIE_BOSS.get(position, SIZE.x, engineControls));
    }

    @Override
    public int getHit(int damage, boolean critical, Attackable source) {
        int val = super.getHit(damage, critical, source);

        // Only a positive result from the parent counts, so hits that deal nothing do not start
        // the spawn timer.
        if (val > 0)
            this.receivedDamage = true;
        return val;
    }

    /**
     * A stationary support unit with no attack: its attack, interaction and highlight hooks are
     * empty and isInRangeForAttack returns false, so its only action is healing its parent boss.
     */
    public static class ZombieBossHealingUnit extends Unit {
        protected static final String textureName = "units/unit-zombiemedic";
        public static final Vector2 SIZE = new Vector2(1, 1);

        public static final int HEAL_COOLDOWN = 80;
        public static final float HEAL_PERCENTUAL_AMOUNT = 0.02f;

        protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
        protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);

        protected boolean attackAnimation = false;
        /**
         * The first heal waits 240 ticks, three cooldowns; after that a heal comes every 80 ticks
         * while the boss is in line of sight.
         */
        protected int healStep = 3 * HEAL_COOLDOWN;
        protected ZombieBoss parent;

        public ZombieBossHealingUnit(ZombieBoss parent, Vector2 position, Engine.Controls engineControls) {
            // Health is 5% of the boss's max health, truncated: a max of 200 gives 10.
            super(position, SIZE, parent.getTeam(), (int) (parent.getMaxHealth() * 0.05f), 0, new EmptyLoot(), new EmptyBehaviour(), engineControls);
            this.parent = parent;
        }

        @Override
        public void create() {
            decal = engineControls.createDecal(position, SIZE.x, SIZE.y, stand[Animation.DOWN][0]);
        }

        @Override
        public void tick() {
            super.tick();

            // Ends the throw animation after 20 steps, matching four attack frames of five steps
            // each in getDecal.
            if (animationStep / 5 >= 4)
                attackAnimation = false;

            if (healStep > 0)
                healStep--;

            // Without line of sight healStep stays at 0, so the medic retries every tick until the
            // boss is visible.
            if (healStep == 0 && BresenhamCollisionChecker.isInLineOfSight(engineControls.getCollisionMap(), position.x, position.y, parent.getPosition().x, parent.getPosition().y)) {
                SoundData.playSound("throw", 0.5f);
                engineControls.addEntity(new ZombieBossHealProjectile(parent.getPosition(), position, engineControls, new Projectile.Callback() {
                    @Override
                    public void onProjectileArrived(Vector2 endPosition) {
                        PlatformSpecificControlsHandler.getClient().getLeaderboardsAchievementsBox().specialEvent(LeaderboardsAchievementsBox.Event.ZOMBIE_MEDIC_HEAL);
                        // Heals 2% of the boss's max health, truncated to int: 200 gives 4, while
                        // a max under 50 gives 0.
                        parent.changeHealth((int) (parent.getMaxHealth() * HEAL_PERCENTUAL_AMOUNT));
                        SoundData.playSound("brain-destroy", 0.25f);
                    }

                    // A crashed heal projectile heals nothing.
                    @Override
                    public void onProjectileCrashed(Vector2 endPosition) {
                    }
                }));
                startAttackAnimation();
                healStep = HEAL_COOLDOWN;
            }
        }

        @Override
        protected void onDeath() {
            // Passes the parent boss's level to the loot call.
            loot.onDeath(engineControls, position, parent.stats.level);
        }

        @Override
        public Decal getDecal() {
            // Only row 0 is used, so the medic shows one facing; standing frames alternate every
            // 20 steps.
            if (!attackAnimation)
                decal.setTextureRegion(stand[0][(animationStep / 20) % 2]);
            else
                decal.setTextureRegion(attack[0][(animationStep / 5) % 4]);

            // The 2D y coordinate becomes the decal's z while its height is kept.
            decal.setPosition(this.position.x, decal.getY(), this.position.y);
            return decal;
        }

        @Override
        public boolean remove() {
            // Medics vanish along with their boss, not only on their own death.
            return this.isDead() || this.parent.isDead();
        }

        @Override
        public void onRemove() {
            super.onRemove();
            SoundData.playSound("bones", 0.25f);
            engineControls.addEntity(Particle.DEATH_ZOMBIE.get(position, 1, engineControls));
        }


        public void startAttackAnimation() {
            attackAnimation = true;
            // Resetting animationStep makes the throw start from attack frame 0 and lets the
            // 20-step check in tick end it.
            animationStep = 0;
        }

        @Override
        public void attack(Attackable target) {
        }

        @Override
        protected void doAttack(int health, Attackable target) {
        }

        @Override
        public String getName() {
            return "Zombie Medic";
        }

        @Override
        public void interact() {
        }

        @Override
        public boolean isInRangeForAttack(Attackable target) {
            return false;
        }

        @Override
        public void renderHighlight() {
        }
    }

}
