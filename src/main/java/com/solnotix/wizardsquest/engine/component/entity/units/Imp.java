/*
 * Defines a ranged monster that fires one projectile per attack. The inherited ranged logic calls
 * createProjectile, which plays a sound and spawns a ball. When the ball arrives, its callback
 * deals the damage and drains the same amount from a hero's mana. Stand, walk and attack frames
 * are cut once from a single sheet into static arrays that every instance shares, and removal adds
 * a death sound and particle.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.SimpleProjectile;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class Imp extends Monster.Ranged {
    
    public static final Vector2 SIZE = new Vector2(1.0f, 1.0f);
    public static final float SPEED = 0.050f;
    public static final float ATTACK_DAMAGE = 1.5f;
    public static final float ATTACK_RANGE = 4.0f;
    public static final int ATTACK_STEP = 5;
    public static final int ATTACK_COOLDOWN = 60;
    
    /**
     * ImpBoss reads this too, for both its attack balls and its defence balls, so changing it
     * changes both units; 0.1 / 1.2 is about 0.083.
     */
    public static final float PROJECTILE_SPEED = 0.1f / 1.2f;
    
    public static final int HEALTH = 30;
    public static final float PROJECTILE_DIAMETER = 0.3f;
    
    protected static final String textureName = "units/unit-imp";
    
    /**
     * Each strip offset grows by 17 per frame of the strip before it: stand starts at 0 with 2
     * frames, walk at 34 = 2 × 17, and attack at 102 = 34 + 4 × 17.
     */
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);
    
    public Imp(Vector2 position, int team, int level, Engine.Controls engineControls) {
        super(position, SIZE, team, engineControls, new MonsterStats(level, HEALTH, 3, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN));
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
        // There is no separate cast strip, so casting shows the attack frames.
        return attack;
    }
    
    @Override
    protected void createProjectile(Attackable target, Projectile.Callback callback) {
        SoundData.playSound("spell", 1.0f);
        // The damage is copied into a final local now, so a later hit uses the value from the
        // moment of firing, not what animationAttackDamage holds when the ball lands.
        final int damage = animationAttackDamage;
        engineControls.addEntity(SimpleProjectile.IMP_BALL_ATTACK.get(target.getPosition(), position.cpy(), PROJECTILE_SPEED, PROJECTILE_DIAMETER, engineControls, new Projectile.Callback() {
            @Override
            public void onProjectileArrived(Vector2 hitPosition) {
                // The absolute value of the damage actually dealt is also taken from a hero's
                // mana, so a hit for 2 costs the hero 2 mana as well.
                int damageDealt = Math.abs(dealDamageTo(damage, target, Unit.DamageSource.ATTACK, true));
                if (target instanceof Hero) {
                    ((Hero)target).changeMana(-damageDealt);
                }
                // Any shot that arrives resets the inherited failedShots counter.
                failedShots = 0;
            }
            @Override
            public void onProjectileCrashed(Vector2 hitPosition) {
                // Only a crash is passed on to the caller's callback; arrival is handled entirely
                // here.
                callback.onProjectileCrashed(hitPosition);
            }
        }));
    }
    
    @Override
    public String getName() {
        return "Imp " + super.getName();
    }
    
    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("bones", 0.25f);
        engineControls.addEntity(Particle.DEATH_IMP.get(position, 1.0f, engineControls));
    }
}
