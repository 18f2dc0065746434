/*
 * Defines the melee half of the twin-boss fight, and this boss owns its partner. The constructor
 * builds a GoblinMageBoss offset by +2 on x, and create() puts it into the engine alongside this
 * boss. Each boss refuses hits while its health value trails the other's by more than 0.1, so the
 * pair must be worn down together. The warrior also casts GoblinWarriorBossSpawn through a
 * behaviour installed in create(). It counts its own attacks in doAttack, and tick() turns every
 * 15 of them into a red taunt.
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
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.behaviour.SingleSpellMonsterBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.loot.BossLoot;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.SimpleProjectile;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.YellText;
import com.solnotix.wizardsquest.engine.player.spell.mobs.GoblinWarriorBossSpawn;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class GoblinWarriorBoss extends Monster.Melee {
    public static final Vector2 SIZE = new Vector2(1.25f, 1.25f);
    /**
     * 0.020833334 is 1/48, slower than the 1/40 (0.025) of the regular goblins.
     */
    public static final float SPEED = 0.020833334f;
    public static final int HEALTH = 150;
    public static final float ATTACK_DAMAGE = 0.9f;
    public static final float ATTACK_RANGE = 1.25f;
    public static final int ATTACK_COOLDOWN = 90;
    public static final int ATTACK_STEP = 5;

    protected static final String textureName = "units/unit-goblin-warrior-boss";
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 25, 25, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 50, 25, 25, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 150, 25, 25, 4);

    /**
     * Raised in doAttack and drained in steps of 15 by tick(); only attacks made through doAttack
     * count.
     */
    protected int attacksCount = 0;
    private GoblinMageBoss twin;

    public GoblinWarriorBoss(Vector2 position, int team, final int level, Engine.Controls engineControls) {
        super(position, SIZE, team, new BossLoot(), engineControls, new MonsterStats(level, HEALTH, 3f, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN), null);
        // position.cpy() stops add(2f, 0) from moving this boss's own position vector. stats.level
        // is only readable after super, and the twin gets the same team and level.
        twin = new GoblinMageBoss(position.cpy().add(2f, 0), team, stats.level, engineControls, this);
    }

    @Override
    public void create() {
        super.create();
        // The behaviour is installed here rather than in the constructor, so it stays null until
        // create() runs; the spawn spell's cooldown starts at that moment.
        setBehaviour(new SingleSpellMonsterBehaviour(new GoblinWarriorBossSpawn(stats.level).startCooldown(engineControls)));
        // The twin is added each time create() runs, so create() must run only once per boss, or
        // the engine holds the mage twice.
        engineControls.addEntity(twin);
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
        return "Big Goblin Warrior "+super.getName();
    }

    @Override
    public void tick() {
        super.tick();
        // Subtracting 15 instead of zeroing keeps any surplus: a count of 16 leaves 1 toward the
        // next taunt.
        if (attacksCount >= 15) {
            attacksCount -= 15;
            Vector3 yellPosition = new Vector3();
            // Offset on the depth axis by SIZE.y (1.25) to match the larger boss; a boss at (10,
            // 4) yells at (10, 0, 2.75).
            yellPosition.set(position.x, 0f, position.y - SIZE.y);

            // MathUtils.random(2) returns 0 to 2 inclusive, matching these three texts; adding a
            // text means raising that bound as well.
            String[] texts = new String[]{"I'll make sausages from you!", "Are you prepared to die?", "Your bones will be perfect for our banners!"};
            engineControls.getPlayer().getTextEffectManager().addTextEffect(new YellText(engineControls, yellPosition, texts[MathUtils.random(2)], Color.RED));
        }
    }

    @Override
    public int getHit(int damage, boolean crit, Attackable aggressor) {
        // Same 0.1 shield test as the mage boss: warrior 0.30 against mage 0.50 refuses the hit,
        // since 0.40 < 0.50, and the twin's getHit runs the reverse test.
        if (getPercentualHealth() + 0.1f < twin.getPercentualHealth()) {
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
            // Returning 0 skips super.getHit, so this override applies no damage; one projectile
            // is spawned per refused hit.
            return 0;
        }    
        return super.getHit(damage, crit, aggressor);
    }

    @Override
    protected void doAttack(int damage, Attackable victim) {
        super.doAttack(damage, victim);
        // Counted after the inherited attack, one increment per doAttack call.
        attacksCount++;
        SoundData.playSound("goblin-sword", 0.2f);
    }

    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("goblin-death", 0.25f);
        // 1.25f matches SIZE.x, just as the mage boss passes its SIZE.x.
        engineControls.addEntity(Particle.DEATH_GOBLIN_WARRIOR_BOSS.get(position, 1.25f, engineControls));
    }
}
