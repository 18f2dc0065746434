/*
 * Defines a boss monster that shoots like the imp and guards itself with four crystals spawned
 * around it on its first tick. As its health falls through thresholds set by how many crystals
 * still live, getHit activates the first living crystal. While that crystal lives, the boss takes
 * no damage and answers each hit with a harmless defence ball, and tick clears the link once the
 * crystal dies. Repeated crashed shots open a recovery window in which isInRangeForAttack refuses,
 * so the boss stops firing. Crystals only take damage while active and are removed together with
 * the boss.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.behaviour.EmptyBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.loot.BossLoot;
import com.solnotix.wizardsquest.engine.component.entity.loot.EmptyLoot;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.SimpleProjectile;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.YellText;
import com.solnotix.wizardsquest.engine.player.spell.buff.Buff;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class ImpBoss extends Monster {
    
    public static final Vector2 SIZE = new Vector2(1.25f, 1.25f);
    public static final float SPEED = 0.050f;
    public static final float ATTACK_DAMAGE = 1.5f;
    public static final float ATTACK_RANGE = 4.0f;
    public static final int ATTACK_STEP = 5;
    public static final int ATTACK_COOLDOWN = 60;
    public static final int HEALTH = 200;
    
    protected static final String textureName = "units/unit-imp-boss";
    
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 25, 25, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 50, 25, 25, 4);
    /**
     * 75 * 2 = 150 follows the strip layout: walk starts at 50 = 2 × 25 after two stand frames,
     * and attack at 50 + 4 × 25.
     */
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 75 * 2, 25, 25, 4);
    
    /**
     * Filled on the first tick, not in the constructor; array order decides which crystal shields
     * next.
     */
    protected ImpCrystal[] crystals;
    

    /**
     * Counts crashed shots in a row; any shot that arrives resets it to 0.
     */
    protected int failedShots = 0;
    /**
     * Ticks left in the recovery window; tick counts it down, and it must be 0 before
     * isInRangeForAttack allows an attack.
     */
    protected int failedShotsRecoveryStep = 0;
    protected final int maxFailedShots = 2;
    protected final int failedShotsRecoveryLength = 180;
    
    protected boolean spawned = false;
    
    /**
     * The crystal now shielding the boss, or null while the boss can be damaged.
     */
    protected ImpCrystal protectedBy = null;
    
    public ImpBoss(Vector2 position, int team, int level, Engine.Controls engineControls) {
        super(position, SIZE, team, engineControls, new MonsterStats(level, HEALTH, 8, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN));
        this.loot = new BossLoot();
    }
    
    @Override
    public void create() {
        super.create();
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
        if (failedShotsRecoveryStep > 0) {
            failedShotsRecoveryStep -= 1;
        }
        // Crystals are created once, on the first tick, around the boss's position at that moment.
        if (!spawned) {
            spawned = true;
            float[] offsetsX = new float[] {2.0f, 2.0f, -2.0f, -2.0f};
            float[] offsetsY = new float[] {2.0f, -2.0f, 2.0f, -2.0f};
            crystals = new ImpCrystal[4];
            // MathUtils.random(3) gives 0 to 3 and rotates which corner each array slot gets. With
            // 2, slots 0 to 3 take (-2,2), (-2,-2), (2,2), (2,-2), so the first crystal to shield
            // sits at a random corner.
            int random = MathUtils.random(3);
            for (int i = 0; i < crystals.length; i++) {
                Vector2 spawnPos = position.cpy();
                spawnPos = spawnPos.add(offsetsX[(random + i) % 4], offsetsY[(random + i) % 4]);
                crystals[i] = new ImpCrystal(this, spawnPos, engineControls);
                engineControls.addEntity(crystals[i]);
                engineControls.addEntity(Particle.ELECTRIC_HIT.get(spawnPos, 1.0f, engineControls));
            }
        }
        // Dropping a dead protector here lets the next getHit damage the boss again and possibly
        // pick the next crystal.
        if (protectedBy != null) {
            if (protectedBy.isDead()) {
                protectedBy = null;
            }
        }
    }
    
    @Override
    public boolean isInRangeForAttack(Attackable target) {
        // Needs the base range, a clear line on the collision map, and no open recovery window
        // from crashed shots.
        return super.isInRangeForAttack(target) && BresenhamCollisionChecker.isInLineOfSight(engineControls.getCollisionMap(), position.x, position.y, target.getPosition().x, target.getPosition().y) && failedShotsRecoveryStep == 0;
    }
    
    @Override
    public void attack(final Attackable target) {
        super.attack(target);
        // its time for an attack //
        if (attackCooldown == 0) {
            // The wind-up is the first attack direction's frame count times attackStep. Damage is
            // scaled by the ATTACK modifier and truncated, so 1.5 with a +50% modifier gives (int)
            // 2.25 = 2.
            setAttack(
                getAttackAnimation()[0].length * stats.attackStep,
                stats.attackStep * 3,
                target,
                (int) (stats.attackDamage * (1 + getPercentualModifier(Buff.Stat.ATTACK))));
            // Attack speed divides the cooldown: a length of 60 with +50% gives (int) (60 / 1.5) =
            // 40 ticks.
            attackCooldown = (int) (stats.attackCooldownLength * (1.0f / (1 + getPercentualModifier(Buff.Stat.ATTACK_SPEED))));
        }
    }
    
    @Override
    protected void doAttack(final int targetDamage, final Attackable target) {        
        // The ball flies from the boss to where the target stood when it was fired.
        engineControls.addEntity(SimpleProjectile.IMP_BALL_ATTACK.get(target.getPosition(), position.cpy(), Imp.PROJECTILE_SPEED, Imp.PROJECTILE_DIAMETER, engineControls, new Projectile.Callback() {
            @Override
            public void onProjectileArrived(Vector2 hitPosition) {
                int damageDealt = Math.abs(dealDamageTo(targetDamage, target, Unit.DamageSource.ATTACK, true));
                if (target instanceof Hero) {
                    ((Hero)target).changeMana(-damageDealt);
                }  
                failedShots = 0;
            }
            @Override
            public void onProjectileCrashed(Vector2 hitPosition) {
                // The third crash in a row (more than maxFailedShots of 2) clears the streak and
                // blocks attacks for 180 ticks.
                failedShots += 1;
                if (failedShots > maxFailedShots) {
                    failedShots = 0;
                    failedShotsRecoveryStep = failedShotsRecoveryLength;
                }
            }
        }));
    }
    
    @Override
    public int getHit(int damage, boolean spell, Attackable attacker) {
        // While the boss is shielded, the hit is absorbed and 0 damage is reported. A defence ball
        // flies to the boss from just below the crystal, shifted up to 0.3 left or right.
        if (protectedBy != null) {
            engineControls.addEntity(SimpleProjectile.IMP_BALL_DEFENSE.get(protectedBy.getPosition().cpy().add(MathUtils.random(0.6f) - 0.3f, -0.1f), position.cpy(), Imp.PROJECTILE_SPEED, Imp.PROJECTILE_DIAMETER, engineControls, new Projectile.Callback() {
                @Override
                public void onProjectileArrived(Vector2 hitPosition) {
                }
                @Override
                public void onProjectileCrashed(Vector2 hitPosition) {
                }
            }));
            return 0;
        }
        int returned = super.getHit(damage, spell, attacker);
        // Health as a percentage, taken after the damage has been applied.
        float hp = ((float) health / (float) maxHealth) * 100.0f;
        int activeCrystals = 0;
        for (int i = 0; i < crystals.length; i++) {
            if (!crystals[i].isDead()) {
                activeCrystals += 1;
            }
        }
        // Four living crystals give 80%, three give 55%, two 30%, one 5%, and none -20, which the
        // next check rejects. With 200 max health and four crystals, dropping to 160 (80%) starts
        // the first shield, and after that crystal dies the next one waits for 55%.
        float triggerPercent = 5.0f + ((activeCrystals - 1) * 25.0f);
        // This is checked on every unshielded hit, so a boss already below several thresholds gets
        // the next crystal at once on the following hit.
        if (triggerPercent > 0 && hp <= triggerPercent) {
            // below the threshold, the first living crystal starts shielding the boss //
            for (int i = 0; i < crystals.length; i++) {
                if (!crystals[i].isDead())  {
                    protectedBy = crystals[i];
                    // Setting active also makes the crystal damageable, since ImpCrystal.getHit
                    // returns 0 until then.
                    protectedBy.active = true;
                    
                    Vector3 yellTextPos = new Vector3();
                    // Maps the 2D position to 3D with y as the depth axis, placing the text one
                    // boss height toward negative depth.
                    yellTextPos.set(this.position.x, 0, this.position.y - this.SIZE.y);
                    engineControls.getPlayer().getTextEffectManager().addTextEffect(new YellText(this.engineControls, yellTextPos, "I WON'T FAIL MY MASTER!", Color.RED));

                    break;
                }
            }
        }
        return returned;
    }
    
    @Override
    public String getName() {
        return "Big Bad Imp " + super.getName();
    }
    
    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("bones", 0.25f);
        engineControls.addEntity(Particle.DEATH_IMP_BOSS.get(position, 1.25f, engineControls));
    }
    
    /**
     * A stationary, non-attacking unit owned by a boss. It takes no damage until activated and is
     * removed as soon as either it or its parent is dead.
     */
    public static class ImpCrystal extends Unit {
        
        public static final Vector2 SIZE = new Vector2(1.0f, 1.0f);
        protected static final String textureName = "units/unit-imp-crystal";
        
        protected ManagedRegion unactiveTexture;
        protected ManagedRegion[] activeTextures;
        
        protected ImpBoss parent;
        
        protected boolean active = false;
        
        public ImpCrystal(ImpBoss parent, Vector2 position, Engine.Controls engineControls) {
            // Health is a quarter of the parent's max health, truncated (a parent max of 200 gives
            // 50); speed 0 keeps the crystal in place.
            super(position, SIZE, parent.getTeam(), (int) (parent.getMaxHealth() * 0.25f), 0.0f, new EmptyLoot(), new EmptyBehaviour(), engineControls);
            this.parent = parent;
            this.unactiveTexture = new ManagedRegion(textureName, 0, 0, 16, 16);
            this.activeTextures = new ManagedRegion[3];
            this.activeTextures[0] = new ManagedRegion(textureName, 17, 0, 16, 16);
            this.activeTextures[1] = new ManagedRegion(textureName, 34, 0, 16, 16);
            this.activeTextures[2] = new ManagedRegion(textureName, 51, 0, 16, 16);
        }
        
        @Override
        public void create() {
            decal = engineControls.createDecal(position, SIZE.x, SIZE.y, unactiveTexture);
        }
        
        @Override
        public void tick() {
            super.tick();
        }
        
        @Override
        protected void onDeath() {
            // Only the loot hook runs on death, using the parent's level.
            loot.onDeath(engineControls, position, parent.stats.level);
        }
        
        @Override
        public Decal getDecal() {
            if (active) {
                // Cycles three active frames, each held for 5 animation steps: steps 0-4 show
                // frame 0, 5-9 frame 1, 10-14 frame 2, and 15 is back to frame 0.
                decal.setTextureRegion(activeTextures[(animationStep / 5) % activeTextures.length]);
            } else {
                decal.setTextureRegion(unactiveTexture);
            }
            // Keeps the decal's own height and maps position.y to depth.
            decal.setPosition(position.x, decal.getY(), position.y);
            return decal;
        }
        
        @Override
        public boolean remove() {
            // Because removal is tied to the parent, every crystal goes when the boss dies.
            return isDead() || parent.isDead();
        }
        
        @Override
        public void onRemove() {
            super.onRemove();
            SoundData.playSound("rock-destroy", 0.35f);
            engineControls.addEntity(Particle.DEATH_IMP_CRYSTAL.get(position, 1.0f, engineControls));
        }
        
        public void becomeActive() {
            active = true;
        }
        
        @Override
        public int getHit(int damage, boolean spell, Attackable source) {
            // An inactive crystal takes no damage and reports 0.
            if (active) {
                return super.getHit(damage, spell, source);
            }
            return 0;
        }
        
        @Override
        public void attack(Attackable target) {}
        
        @Override
        protected void doAttack(int damage, Attackable target) {
                
        }
        @Override
        public void renderHighlight() {}
        
        @Override
        public String getName() {
            return "Crystal";
        }
        
        @Override
        public void interact() {}
        
        @Override
        public boolean isInRangeForAttack(Attackable attackable) {
            return false;
        }
        
    }
}
