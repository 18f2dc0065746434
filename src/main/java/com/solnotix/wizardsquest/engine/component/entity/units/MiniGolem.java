/*
 * Defines a slow melee monster that also throws rocks on its own timer. Each tick counts down a
 * private cooldown, and at 0 it scans for the first suitable enemy in range and throws a rock at
 * it. When the rock lands, it knocks back and damages every non-allied unit within 1.5 of the
 * impact, with both effects shrinking with distance. The throw plays the attack animation with no
 * target. Melee hits come from the inherited melee logic, with a sound added here.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.RockSmallProjectile;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.spell.buff.FlyingBuff;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class MiniGolem extends Monster.Melee {
    
    public static final Vector2 SIZE = new Vector2(1.0f, 1.0f);
    /**
     * About 0.0167, a third of the imp's speed.
     */
    public static final float SPEED = 0.050f / 3.0f;
    public static final float ATTACK_DAMAGE = 1.5f;
    public static final float ATTACK_RANGE = 1.0f;
    public static final int ATTACK_STEP = 5;
    public static final int ATTACK_COOLDOWN = 50;
    public static final int ROCK_COOLDOWN = 300;
    public static final int HEALTH = 35;
    public static final float ROCK_RANGE = 5.0f;
    
    protected static final String textureName = "units/unit-minigolem";
    
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);
    
    /**
     * Ticks until the next rock; at 0 a throw may happen this tick.
     */
    private int cd = 0;
    
    public MiniGolem(Vector2 position, int team, int level, Engine.Controls engineControls) {
        super(position, SIZE, team, engineControls, new MonsterStats(level, HEALTH, 4, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN));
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
        if (cd > 0) {
            cd -= 1;
        }
        // If no unit qualifies, cd stays 0 and the scan repeats on the next tick.
        if (cd == 0) {
            for (Unit unit : engineControls.getEntityManager().getUnits(position, ROCK_RANGE)) {
                // Skips its own team, team 0 and dead units.
                if (unit.getTeam() != this.getTeam() && unit.getTeam() != 0 && !unit.isDead()) {
                    // Targets within 2 are left to melee.
                    if (unit.getPosition().dst(position) > 2.0f) {
                        if (BresenhamCollisionChecker.isInLineOfSight(engineControls.getCollisionMap(),
                                position.x,
                                position.y,
                                unit.getPosition().x,
                                unit.getPosition().y))
                        {
                            SoundData.playSound("throw", 0.5f);
                            // Aims at the target's position, shifted by up to 0.25 on each axis.
                            engineControls.addEntity(new RockSmallProjectile(unit.getPosition().cpy().add(0.25f - MathUtils.random(0.5f), 0.25f - MathUtils.random(0.5f)), position, engineControls, new Projectile.Callback() {
                                @Override
                                public void onProjectileArrived(Vector2 hitPosition) {
                                    for (Unit unit : engineControls.getEntityManager().getUnits(hitPosition, 1.5f)) {
                                        // Hits any unit not on the golem's team near the impact,
                                        // not just the unit that was aimed at.
                                        if (unit.getTeam() != getTeam()) {
                                            Vector2 direction = unit.getPosition().cpy().sub(hitPosition).nor().scl(0.05f);
                                            // A unit standing exactly on the impact point gives a
                                            // zero vector after normalising, so it is pushed
                                            // directly away from the golem instead.
                                            if (direction.len() == 0) {
                                                direction = unit.getPosition().cpy().sub(position).nor().scl(0.05f);
                                            }
                                            // Duration and damage both scale with 1.5 minus the
                                            // distance to the impact. At 0.5 away, the flight
                                            // lasts (int) 30 = 30 ticks, and with an attack damage
                                            // of 1.5 the hit deals (int) 4.5 = 4 as spell damage.
                                            unit.addBuff(new FlyingBuff(unit, direction, (int) ((1.5f - unit.getPosition().dst(hitPosition)) * 30), engineControls.getCollisionMap()));
                                            dealDamageTo((int)(stats.attackDamage * 3 * (1.5f - unit.getPosition().dst(hitPosition))), unit, Unit.DamageSource.SPELL, true);
                                        }
                                    }
                                }

                                @Override
                                public void onProjectileCrashed(Vector2 hitPosition) {
                                    
                                }
                            }));
                            // Plays the attack animation with no target and 0 damage, so the throw
                            // itself strikes nothing.
                            setAttack(
                            getAttackAnimation()[0].length * stats.attackStep,
                            stats.attackStep * 3, null, 0);
                            cd = ROCK_COOLDOWN;
                            // Only one rock per cooldown, even if more targets qualify.
                            break;
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public String getName() {
        return "Small Golem " + super.getName();
    }
    
    @Override
    protected void doAttack(int damage, Attackable target) {
        super.doAttack(damage, target);
        SoundData.playSound("minigolem-attack", 0.5f);
    }
    
    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("golem-destroy", 0.5f);
        engineControls.addEntity(Particle.DEATH_MINI_GOLEM.get(position, SIZE.x, engineControls));
    }
}
