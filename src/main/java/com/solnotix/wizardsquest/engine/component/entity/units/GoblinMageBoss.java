/*
 * Defines the caster half of a two-boss fight: a larger ranged goblin that knows its
 * GoblinWarriorBoss twin and refuses damage while it is clearly more hurt than the twin. Its
 * behaviour wraps a single ChainHeal whose cooldown is started when the boss is constructed, and
 * its basic attack fires a SimpleProjectile.GOBLIN_MAGE_BOSS. The twin is supplied by the warrior
 * boss, which constructs this boss with itself as the twin argument and then adds it to the
 * engine.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.behaviour.GoblinMageBossBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.loot.MonsterLoot;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.SimpleProjectile;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.mobs.ChainHeal;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class GoblinMageBoss extends Monster.Ranged {
    public static final Vector2 SIZE = new Vector2(1.25f, 1.25f);
    public static final float SPEED = 0.025f;
    public static final int HEALTH = 150;
    public static final float ATTACK_DAMAGE = 0.9f;
    public static final float ATTACK_RANGE = 7.5f;
    public static final int ATTACK_COOLDOWN = 90;
    public static final int ATTACK_STEP = 5;

    protected static final String textureName = "units/unit-goblin-mage-boss";
    /**
     * Frames here are 25 wide; the offsets step as 0 + 2×25 = 50 and 50 + 4×25 = 150.
     */
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 25, 25, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 50, 25, 25, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 150, 25, 25, 4);
    /**
     * Casting reuses offset 150, where the attack strip starts, with 2 as the last argument
     * instead of 4.
     */
    protected static ManagedRegion[][] cast = Animation.cutAnimation3way(textureName, 150, 25, 25, 2);
    /**
     * Must be non-null before getHit runs, since getHit reads the twin's health and position
     * without a check.
     */
    private GoblinWarriorBoss twin;

    public GoblinMageBoss(Vector2 position, int team, final int level, Engine.Controls engineControls, GoblinWarriorBoss twin) {
        // The behaviour is null here because the ChainHeal value needs stats, which is only
        // readable after super(...).
        super(position, SIZE, team, new MonsterLoot(), engineControls, new MonsterStats(level, HEALTH, 3f, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN), null);
        // The result of startCooldown is cast back to ChainHeal for GoblinMageBossBehaviour, and
        // the heal's cooldown is started at spawn instead of being left idle.
        setBehaviour(new GoblinMageBossBehaviour((ChainHeal)new ChainHeal(3*60, 15000, 3, 8 * stats.attackDamage).startCooldown(engineControls)));
        this.twin = twin;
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
        return cast;
    }

    @Override
    protected void createProjectile(Attackable victim, Projectile.Callback ad) {
        SoundData.playSound("spell", 1f);
        engineControls.addEntity(SimpleProjectile.GOBLIN_MAGE_BOSS.get(victim.getPosition(), position.cpy(), 1f / 6f, 0.5f, engineControls, ad));
    }

    @Override
    public int getHit(int damage, boolean crit, Attackable aggressor) {
        // Shield test, worked with health values as fractions: own 0.45 against twin 0.60 gives
        // 0.55 < 0.60, so the hit is refused; own 0.52 gives 0.62, which is not below, so the hit
        // lands.
        if (getPercentualHealth() + 0.1f < twin.getPercentualHealth()) {
            // A refused hit sends an IMP_BALL_DEFENSE projectile from this boss toward the twin.
            // Both of its callbacks do nothing, so its arrival triggers no effect here.
            engineControls.addEntity(SimpleProjectile.IMP_BALL_DEFENSE.get(twin.getPosition(), this.getPosition().cpy(), 1f / 15f, 0.25f, engineControls, new Projectile.Callback() {
                @Override
                public void onProjectileArrived(Vector2 projectilePosition) {
                    // do nothing
                }

                @Override
                public void onProjectileCrashed(Vector2 projectilePosition) {
                    // do nothing
                }
            }));
            // Returns 0 without calling super.getHit, so this override applies no damage; each
            // refused hit spawns one projectile.
            return 0;
        }
        return super.getHit(damage, crit, aggressor);
    }

    @Override
    public String getName() {
        return "Bad Goblin Wizard "+super.getName();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("goblin-death", 0.25f);
        // The particle size follows SIZE.x (1.25) instead of the 1f the smaller goblins pass.
        engineControls.addEntity(Particle.DEATH_GOBLIN_MAGE_BOSS.get(position, SIZE.x, engineControls));
    }
}
