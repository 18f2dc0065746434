/*
 * A melee boss that switches between ordinary hits and a channeled spell. The channel comes from
 * the behaviour built in the constructor. While isCasting() holds, tick pins the boss to the
 * centre of its spawn tile. Every SHOT_INTERVAL ticks it throws nearby enemies back and marks a
 * random nearby spot with a circle; when the circle expires, a frost bolt flies from it back
 * towards the boss and explodes. Damage taken during the channel is ignored, and melee hits freeze
 * the target at most once per DEBUFF_INTERVAL ticks spent outside the channel. Volleys and melee
 * hits both add to attacksCount, which triggers a red yell every 15 counts.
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
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.behaviour.SingleSpellMonsterBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.loot.BossLoot;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.ProjectileSpellFrostBolt;
import com.solnotix.wizardsquest.engine.component.particle.FlatParticle;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.YellText;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.buff.FlyingBuff;
import com.solnotix.wizardsquest.engine.player.spell.buff.FrozenBuff;
import com.solnotix.wizardsquest.engine.player.spell.mobs.BigBadMummyChannelingSpell;
import com.solnotix.wizardsquest.platform.LeaderboardsAchievementsBox;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class BigBadMummy extends Monster.Melee {

    public static final int HEALTH                  = 300;
    public static final float ATTACK_RANGE          = 1.25f;
    public static final float ATTACK_DAMAGE         = 3.5f;
    public static final int ATTACK_COOLDOWN         = 90;
    public static final int ATTACK_STEP             = 5;
    public static final float SPEED                 = 0.0125f;

    public static final int DEBUFF_INTERVAL         = 300;
    public static final int SHOT_INTERVAL           = 30;
    public static final float PROJECTILE_SPEED      = 0.05f;

    /**
     * Ticks left until the next volley while channeling. It is held at a full SHOT_INTERVAL
     * whenever the boss is not channeling, so each channel waits 30 ticks before its first volley.
     */
    private int leftToShot = SHOT_INTERVAL;
    /**
     * Ticks left before a melee hit may freeze again. It starts at 0, so the first hit freezes,
     * and it only counts down on ticks spent outside the channel.
     */
    private int leftToBuff = 0;

    protected static final String textureName           = "units/unit-mummy-boss";

    public static final Vector2 SIZE = new Vector2(1.25f, 1.25f);

    /**
     * The four strips are cut from one sheet at start offsets 0, 50, 150 and 250; each step is 25
     * times the frame count of the strip before it.
     */
    protected static ManagedRegion[][] stand            = Animation.cutAnimation3way(textureName, 0, 25, 25, 2);
    protected static ManagedRegion[][] walk             = Animation.cutAnimation3way(textureName, 50, 25, 25, 4);
    protected static ManagedRegion[][] attack           = Animation.cutAnimation3way(textureName, 150, 25, 25, 4);
    protected static ManagedRegion[][] cast             = Animation.cutAnimation3way(textureName, 250, 25, 25, 4);

    /**
     * Raised by both volleys and melee hits; tick spends it 15 at a time on a yell.
     */
    protected int attacksCount = 0;

    /**
     * Centre of the tile the boss spawned on. The channel snaps the boss here, and frost bolt
     * targets are placed around it.
     */
    private Vector2 centerPos;

    public BigBadMummy(Vector2 position, int team, int level, Engine.Controls controls) {
        // The behaviour is given the channeling spell, whose casting state is what isCasting()
        // reports in tick and getHit.
        super(position, SIZE, team, new BossLoot(), controls,
                new MonsterStats(level,
                        HEALTH,
                        3f,
                        SPEED,
                        ATTACK_DAMAGE,
                        ATTACK_RANGE,
                        ATTACK_STEP,
                        ATTACK_COOLDOWN),
                new SingleSpellMonsterBehaviour(new BigBadMummyChannelingSpell().startCooldown(controls)));
        // Truncates to the tile and adds half a tile, e.g. a spawn at (4.3, 7.8) gives (4.5, 7.5).
        centerPos = new Vector2((int)position.x + 0.5f, (int)position.y + 0.5f);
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
    public String getName() {
        return "Big Bad Mummy " + super.getName();
    }

    @Override
    public void tick(){
        super.tick();
        if (this.isCasting()){
            // Reset on every channeling tick, so the boss stays on its centre for the whole
            // channel whatever else moved it.
            position.set(centerPos);
            if (--leftToShot <= 0) {
                leftToShot = SHOT_INTERVAL;
                attacksCount++;

                // Every enemy unit within SIZE.x of the boss gets a FlyingBuff pushing it directly
                // away from the boss at PROJECTILE_SPEED for 30 ticks. A unit standing exactly on
                // the boss gets a zero direction from nor().
                for (Unit unit : engineControls.getEntityManager().getUnits(position, SIZE.x)){
                    if (unit.getTeam() != this.getTeam()) {
                        SoundData.playSound("throw", 0.4f);
                        unit.addBuff(new FlyingBuff(unit, new Vector2(unit.getPosition()).sub(position).nor()
                                .scl(PROJECTILE_SPEED), 30, engineControls.getCollisionMap()));
                    }
                }

                // pick a random tile offset around the center, excluding the center itself
                int x = 0;
                int y = 0;
                // MathUtils.random(-3, 2) is inclusive, so each axis takes one of six offsets;
                // only the pair (0, 0) is rolled again.
                while (x == 0 && y == 0) {
                    x = MathUtils.random(-3, 2);
                    y = MathUtils.random(-3, 2);
                }

                // centerPos already holds a half-tile offset, so adding 0.5 more lands on whole
                // coordinates: from (4.5, 7.5) with offset (-3, 2) the target is (2.0, 10.0).
                Vector2 target = centerPos.cpy().add(x, y).add(0.5f, 0.5f);

                // The blue circle marks the spot first; only when that particle is removed does
                // its callback launch the frost bolt from the marked position.
                engineControls.addEntity(new FlatParticle(Particle.BOSS_MUMMY_BLUE_CIRCLE, target, 2f, 0.05f, engineControls, new FlatParticle.Callback() {
                    @Override
                    public void onRemove(final Vector2 pos) {
                        // The bolt aims at a copy of the boss position taken when the circle
                        // expires, which is centerPos while the channel lasts.
                        engineControls.addEntity(new ProjectileSpellFrostBolt(pos, getPosition().cpy(), PROJECTILE_SPEED, engineControls,
                            new Projectile.Callback() {
                                // Arrival and crash run the same blast: two effect particles and
                                // three times the attack damage as spell damage to every
                                // non-allied attackable within 1.8 of the spot. A special
                                // achievement event is also sent whenever the player's hero is
                                // among those hit.
                                @Override
                                public void onProjectileArrived(final Vector2 spot) {
                                    engineControls.addEntity(Particle.EFFECT_FROSTBOLT_EXPLOSION.get(spot, 2f, engineControls));
                                    engineControls.addEntity(new FlatParticle(Particle.EFFECT_ICENOVA_EXPLOSION, spot, 4f, 0.05f, engineControls, null));
                                    for (Attackable entity : engineControls.getEntityManager().getAttackableEntities(spot, 1.8f)) {
                                        if (entity.getTeam() != getTeam()) {
                                            dealDamageTo(stats.attackDamage * 3, entity, Unit.DamageSource.SPELL, false);
                                            if (entity == engineControls.getPlayer().getHero()) {
                                                PlatformSpecificControlsHandler.getClient().getLeaderboardsAchievementsBox()
                                                        .specialEvent(LeaderboardsAchievementsBox.Event.MUMMY_BOSS_HIT);
                                            }
                                        }
                                    }
                                    SoundData.playSound("spell-whoosh", 0.5f);
                                    SoundData.playSound("spell-ice", 0.5f);
                                }

                                @Override
                                public void onProjectileCrashed(final Vector2 spot) {
                                    engineControls.addEntity(Particle.EFFECT_FROSTBOLT_EXPLOSION.get(spot, 2f, engineControls));
                                    engineControls.addEntity(new FlatParticle(Particle.EFFECT_ICENOVA_EXPLOSION, spot, 4f, 0.05f, engineControls, null));
                                    for (Attackable entity : engineControls.getEntityManager().getAttackableEntities(spot, 1.8f)) {
                                        if (entity.getTeam() != getTeam()) {
                                            dealDamageTo(stats.attackDamage * 3, entity, Unit.DamageSource.SPELL, false);
                                            if (entity == engineControls.getPlayer().getHero()) {
                                                PlatformSpecificControlsHandler.getClient().getLeaderboardsAchievementsBox()
                                                        .specialEvent(LeaderboardsAchievementsBox.Event.MUMMY_BOSS_HIT);
                                            }
                                        }
                                    }
                                    SoundData.playSound("spell-whoosh", 0.5f);
                                    SoundData.playSound("spell-ice", 0.5f);
                                }
                            })
                        );
                    }
                }));
            }
        }
        else {
            // Outside the channel the volley timer is held full, so the next channel starts with a
            // fresh 30-tick wait.
            leftToShot = SHOT_INTERVAL;
            if (leftToBuff > 0){
                leftToBuff--;
            }
        }
        // Checked on every tick, channeling or not. Subtracting 15 instead of zeroing keeps any
        // surplus from a tick that added more than one count.
        if (attacksCount >= 15) {
            attacksCount -= 15;
            String[] texts = {"I REALLY NEED TO FIGURE OUT TEXT FOR HERE", "TODO", "DON'T LEAVE THIS HERE", "OMG WHO IS RESPONSIBLE FOR COPY"};
            final Vector3 position = new Vector3();
            // Map y becomes the z axis of the text position, shifted by the boss height.
            // MathUtils.random(3) picks an index from 0 to 3 of the four lines.
            position.set(this.position.x, 0, this.position.y - SIZE.y);
            engineControls.getPlayer().getTextEffectManager().addTextEffect(new YellText(engineControls, position, texts[MathUtils.random(3)], Color.RED));
        }
    }

    @Override
    protected void doAttack(int step, Attackable target) {
        // The base hit resolves first; this override only adds counting, the freeze and the sound.
        super.doAttack(step, target);
        attacksCount++;
        // Freezes for 240 ticks, at most once per 300 non-channel ticks; with no channel between
        // them, hits about 100 ticks apart freeze roughly on the first and the fourth.
        if (leftToBuff == 0){
            target.addBuff(new FrozenBuff(target, 240, engineControls));
            leftToBuff = DEBUFF_INTERVAL;

        }
        SoundData.playSound("sword", 0.5f);
    }

    @Override
    public void startCast(Spell spell, Attackable target, Vector2 aimPosition) {
        // Two dust flashes are needed because the next channeling tick will snap the boss from its
        // current position to centerPos.
        super.startCast(spell, target, aimPosition);
        engineControls.addEntity(Particle.DUST_FLASH.get(position.cpy(), 1.25f, engineControls));
        engineControls.addEntity(Particle.DUST_FLASH.get(centerPos, 1.25f, engineControls));
    }

    @Override
    public int getHit(int damage, boolean spell, Attackable attacker) {
        // While channeling the boss takes no damage: 0 is returned and the base damage handling is
        // skipped entirely.
        if (isCasting()){
            return 0;
        }
        return super.getHit(damage, spell, attacker);
    }

    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("death-mummy-boss", 0.25f);
        engineControls.addEntity(Particle.DEATH_MUMMY_BOSS.get(position, 1.25f, engineControls));
    }
}
