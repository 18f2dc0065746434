/*
 * Monster turns a MonsterStats record into a Unit that recomputes its speed from buffs each tick,
 * counts down an attack cooldown, and picks animation frames for its current action. Damage it
 * takes is first reduced by agility. The Melee and Ranged subclasses start the attack animation
 * through setAttack only when the cooldown is zero. Unit.tick then calls doAttack on the
 * animation's delay step. Melee deals the damage at that moment, while Ranged launches a
 * projectile whose callback deals the damage later or counts a crashed shot.
 */
package com.solnotix.wizardsquest.engine.component.entity;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.behaviour.Behaviour;
import com.solnotix.wizardsquest.engine.component.entity.behaviour.MonsterBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Interactable;
import com.solnotix.wizardsquest.engine.component.entity.loot.Loot;
import com.solnotix.wizardsquest.engine.component.entity.loot.MonsterLoot;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.spell.buff.Buff;
import com.solnotix.wizardsquest.util.ManagedRegion;

public abstract class Monster extends Unit implements Interactable {

    /**
     * Kept so that tick can recompute speed from the base value, and so that the attack code can
     * read attackStep, attackRange, attackDamage and attackCooldownLength.
     */
    protected MonsterStats stats;

    /**
     * Ticks left before attack() may start another attack. tick decrements it down to zero, and
     * Melee and Ranged set it after starting an attack.
     */
    protected int attackCooldown = 0;

    /**
     * Creates unit with default loot
     */
    public Monster(Vector2 position, Vector2 size, int renderingOrderToAdd, Engine.Controls engineControls, MonsterStats monsterStats) {
        // Chains to the next constructor, which also supplies a default MonsterBehaviour.
        this(position, size, renderingOrderToAdd, new MonsterLoot(), engineControls, monsterStats);
    }

    /**
     * Creates unit with custom loot
     */
    public Monster(Vector2 position, Vector2 size, int renderingOrderToAdd, Loot loot, Engine.Controls engineControls, MonsterStats monsterStats) {
        this(position, size, renderingOrderToAdd, loot, engineControls, monsterStats, new MonsterBehaviour());
    }

    /**
     * Custom loot and custom behaviour
     */
    public Monster(Vector2 position, Vector2 size, final int renderingOrderToAdd,
                   final Loot loot, final Engine.Controls engineControls, final MonsterStats monsterStats,
                   Behaviour behaviour) {
        // Unit receives the starting health and speed from the stats.
        super(position, size, renderingOrderToAdd, monsterStats.health, monsterStats.speed, loot, behaviour, engineControls);
        this.stats = monsterStats;
    }

    @Override
    public void create() {
        // The decal starts on the first frame of the downward standing animation.
        this.decal = engineControls.createDecal(position, size.x, size.y, getStandAnimation()[Animation.DOWN][0]);
    }

    @Override
    public void tick() {
        super.tick();
        // Speed is rebuilt from the base every tick, so buffs do not compound; a base of 0.05 with
        // a +0.2 movement modifier gives 0.06. super.tick has already moved the unit, so the new
        // value takes effect on the next tick.
        this.speed = stats.speed * (1 + getPercentualModifier(Buff.Stat.MOVEMENT_SPEED));
        // A zero speed makes Unit.tick clamp the velocity to length zero on the next tick.
        if (!canMove()) {
            speed = 0;
        }

        if (attackCooldown > 0) {
            attackCooldown--;
        }
    }

    @Override
    public Decal getDecal() {
        ManagedRegion decalTile;
        if (currentAction == Action.WALK || currentAction == Action.STAND) {
            final ManagedRegion[][] decalTileGroup = currentAction == Action.WALK ? getWalkAnimation() : getStandAnimation();
            // Each walk or stand frame lasts 20 ticks, so step 45 asks for frame index 2.
            decalTile = Animation.getTexture(decalTileGroup, direction, animationStep / 20);
        } else if (currentAction == Action.CAST) {
            final ManagedRegion[][] decalTileGroup = getCastingAnimation();
            // Casting frames change every getCastingTextureSwapSteps() ticks, which is 10 unless a
            // subclass overrides it.
            decalTile = Animation.getTexture(decalTileGroup, direction, animationStep / getCastingTextureSwapSteps());
        } else {
            // This branch covers only ATTACK. A frame lasts attackStep ticks, which matches the
            // frames × attackStep length that setAttack is given.
            final ManagedRegion[][] decalTileGroup = getAttackAnimation();
            decalTile = Animation.getTexture(decalTileGroup, direction, animationStep / stats.attackStep);
        }
        decal.setTextureRegion(decalTile);
        // The world x/y plane maps onto the decal's x/z, and the decal keeps its own height.
        decal.setPosition(position.x, decal.getY(), position.y);
        return decal;
    }

    @Override
    public void debugRender() {
        // Draws the hitbox centred on position and the facing direction in red, the velocity
        // scaled by 10 in yellow, and each path node as a small magenta circle.
        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        DrawableData.shapeRenderer.setColor(1, 0, 0, 1);
        DrawableData.shapeRenderer.rect(position.x - size.x / 2, position.y - size.y / 2, size.x, size.y);
        DrawableData.shapeRenderer.line(position.x, position.y, position.x + direction.x, position.y + direction.y);
        DrawableData.shapeRenderer.setColor(1, 1, 0, 1);
        DrawableData.shapeRenderer.line(position.x, position.y, position.x + velocity.x * 10, position.y + velocity.y * 10);
        if (path != null) {
            DrawableData.shapeRenderer.setColor(1, 0, 1, 1);
            for (Vector2 node : path) {
                DrawableData.shapeRenderer.circle(node.x, node.y, 0.25f, 10);
            }
        }
        DrawableData.shapeRenderer.end();
    }

    @Override
    protected void doAttack(final int hitDamage, final Attackable animationAttackable) {
    }

    @Override
    public boolean remove() {
        // Removal is requested as soon as the monster is dead.
        return isDead();
    }

    @Override
    public boolean isInRangeForAttack(Attackable target) {
        // Uses a strict comparison, so a target exactly attackRange away is out of range.
        return position.dst(target.getPosition()) < stats.attackRange;
    }

    @Override
    public void attack(Attackable target) {
        // Only turns the monster toward the target; subclasses add the attack itself. A target at
        // the same position leaves direction as the zero vector.
        direction.set(target.getPosition()).sub(position).nor();
    }

    @Override
    public int getHit(int damageBeforeModification, boolean isCrit, Attackable attacker) {
        // An agility modifier of 0.25 turns 100 damage into 75. A modifier of 1 or more makes the
        // result zero or less, and the method returns 0 without reaching Unit.getHit, so neither
        // the behaviour nor the listener hears of the hit.
        int modifiedDamage = Math.round(damageBeforeModification * (1f - getPercentualModifier(Buff.Stat.AGILITY)));
        if (modifiedDamage <= 0) {
            return 0;
        } else {
            return super.getHit(modifiedDamage, isCrit, attacker);
        }
    }

    @Override
    public int getRewardExperience() {
        return stats.experience;
    }

    @Override
    public String getName() {
        // Shows only the level, for example "(5)".
        return "(" + stats.level + ")";
    }

    @Override
    public void interact() {

    }

    @Override
    protected void onDeath() {
        // Drops loot at the death position, scaled by the monster's level.
        loot.onDeath(engineControls, position, stats.level);
    }

    protected int getCastingTextureSwapSteps() {
        return 10;
    }

    protected abstract ManagedRegion[][] getAttackAnimation();

    protected abstract ManagedRegion[][] getCastingAnimation();

    protected abstract ManagedRegion[][] getWalkAnimation();

    protected abstract ManagedRegion[][] getStandAnimation();


    /**
     * Holds derived values that are computed once when the record is constructed and are not
     * recalculated when fields change afterwards.
     */
    public static class MonsterStats {
        public int level;
        public int health;
        public int attackDamage;
        public int experience;
        public float speed;
        public float attackRange;
        public int attackStep;
        public int attackCooldownLength;

        public MonsterStats(int level, float healthPerLevel, float experiencePerLevel, float speed, float attackDamagePerLevel, float attackRange, int attackStep, int attackCooldownLength) {
            this.level = level;
            // The product is truncated before the 2/3 scaling: level 10 with 30 per level gives
            // 300*2/3 = 200. Level 1 with 1 per level gives 0 and falls into the branch below. A
            // float product beyond int range casts to Integer.MAX_VALUE, whose doubling wraps
            // negative and also reaches that branch.
            int health = (int) (level * healthPerLevel) * 2 / 3;
            if (health <= 0 && level != 0 && healthPerLevel != 0) {
                health = Integer.MAX_VALUE / 3;
            }
            this.health = health;

            // Uses level + 1, so level 4 with 10 per level gives 50*3/2 = 75.
            int attackDamage = (int) ((level + 1) * attackDamagePerLevel) * 3 / 2;
            if (attackDamage <= 0 && level != 0 && attackDamagePerLevel != 0) {
                attackDamage = Integer.MAX_VALUE / 2;
            }
            this.attackDamage = attackDamage;

            // Level 1 always yields 1 experience, and level 5 with 20 per level yields 81. At
            // level 0 a positive rate gives a negative value, which the level check leaves in
            // place.
            int experience = (int) ((level - 1) * experiencePerLevel + 1);
            if (experience <= 0 && level != 0 && experiencePerLevel != 0) {
                experience = Integer.MAX_VALUE;
            }
            this.experience = experience;

            this.speed = speed;
            this.attackRange = attackRange;
            this.attackStep = attackStep;
            this.attackCooldownLength = attackCooldownLength;
        }
    }

    /**
     * Hits its target directly when the attack animation reaches its delay step.
     */
    public static abstract class Melee extends Monster {

        public Melee(Vector2 position, Vector2 size, int renderingOrderToAdd, Engine.Controls engineControls, MonsterStats monsterStats) {
            super(position, size, renderingOrderToAdd, engineControls, monsterStats);
        }

        public Melee(Vector2 position, Vector2 size, int renderingOrderToAdd, Loot loot, Engine.Controls engineControls, MonsterStats monsterStats) {
            super(position, size, renderingOrderToAdd, loot, engineControls, monsterStats);
        }

        public Melee(Vector2 position, Vector2 size, int renderingOrderToAdd, Loot loot, Engine.Controls engineControls, MonsterStats monsterStats, Behaviour behaviour) {
            super(position, size, renderingOrderToAdd, loot, engineControls, monsterStats, behaviour);
        }

        @Override
        public void attack(Attackable target) {
            super.attack(target);
            if (attackCooldown == 0) {

                // The animation lasts the frame count of the first direction row times attackStep,
                // and the hit lands at attackStep*3. With 6 frames and step 5 that is 30 ticks
                // with the hit at tick 15. The damage is scaled by the ATTACK modifier, so 10 with
                // +0.5 becomes 15.
                setAttack(getAttackAnimation()[0].length * stats.attackStep, stats.attackStep * 3,
                        target, (int) (stats.attackDamage * (1 + getPercentualModifier(Buff.Stat.ATTACK))));
                // The cooldown shrinks with attack speed: 60 with +0.5 gives 40. It is set even
                // when setAttack ignored the call because an attack animation was already running.
                attackCooldown = (int) (stats.attackCooldownLength * (1 / (1 + getPercentualModifier(Buff.Stat.ATTACK_SPEED))));
            }
        }

        @Override
        protected void doAttack(int hitDamage, Attackable target) {
            // dealDamageTo returns a negative number for crits, and that value is what reaches the
            // empty base doAttack.
            final int dealtDamage = dealDamageTo(hitDamage, target, DamageSource.ATTACK, true);
            super.doAttack(dealtDamage, target);
        }
    }

    public static abstract class Ranged extends Monster {

        /**
         * Consecutive projectile crashes since the last hit that arrived.
         */
        protected int failedShots = 0;
        protected final int maxFailedShots = 2;
        protected final int failedShotsRecoveryLength = 180;

        /**
         * Ticks left in the pause after too many crashed shots. While it is nonzero,
         * isInRangeForAttack is false.
         */
        protected int failedShotsRecoveryStep = 0;

        public Ranged(Vector2 position, Vector2 size, int renderingOrderToAdd, Engine.Controls engineControls, MonsterStats monsterStats) {
            super(position, size, renderingOrderToAdd, engineControls, monsterStats);
        }

        public Ranged(Vector2 position, Vector2 size, int renderingOrderToAdd, Loot loot, Engine.Controls engineControls, MonsterStats monsterStats) {
            super(position, size, renderingOrderToAdd, loot, engineControls, monsterStats);
        }

        public Ranged(Vector2 position, Vector2 size, int renderingOrderToAdd, Loot loot, Engine.Controls engineControls, MonsterStats monsterStats, Behaviour behaviour) {
            super(position, size, renderingOrderToAdd, loot, engineControls, monsterStats, behaviour);
        }

        @Override
        public void tick() {
            super.tick();

            if (failedShotsRecoveryStep > 0) {
                failedShotsRecoveryStep--;
            }
        }

        @Override
        public boolean isInRangeForAttack(Attackable target) {
            // Besides distance, this needs a clear line on the collision map and no running crash
            // pause.
            return super.isInRangeForAttack(target)
                    && BresenhamCollisionChecker.isInLineOfSight(engineControls.getCollisionMap(), position.x, position.y, target.getPosition().x, target.getPosition().y)
                    && failedShotsRecoveryStep == 0;
        }

        @Override
        public void attack(final Attackable target) {
            super.attack(target);
            if (attackCooldown == 0) {
                setAttack(getAttackAnimation()[0].length * stats.attackStep, stats.attackStep * 3,
                        target, (int) (stats.attackDamage * (1 + getPercentualModifier(Buff.Stat.ATTACK))));
                attackCooldown = (int) (stats.attackCooldownLength * (1 / (1 + getPercentualModifier(Buff.Stat.ATTACK_SPEED))));
            }
        }

        @Override
        protected void doAttack(final int targetDamage, final Attackable target) {
            // damage is dealt once the projectile arrives
            createProjectile(target, new Projectile.Callback() {
                @Override
                public void onProjectileArrived(Vector2 targetPosition) {
                    dealDamageTo(targetDamage, target, DamageSource.ATTACK, true);
                    failedShots = 0;
                }

                @Override
                public void onProjectileCrashed(Vector2 targetPosition) {
                    failedShots++;
                    // The third consecutive crash exceeds maxFailedShots and starts a 180-tick
                    // pause. Any arrival resets the count.
                    if (failedShots > maxFailedShots) {
                        failedShots = 0;
                        failedShotsRecoveryStep = failedShotsRecoveryLength;
                    }
                }
            });
        }

        /**
         * The implementation must launch the projectile and later invoke one of the callback's
         * methods.
         */
        protected abstract void createProjectile(Attackable target, Projectile.Callback callback);
    }
}
