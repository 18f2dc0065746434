/*
 * Runs a stationary boss (speed 0) that cycles through timed phases: WAIT, a rock shower, a whip
 * sweep one way and back, then a single spawning tick. tick() advances phaseTime and calls
 * nextPhase() once it passes the phase length. nextPhase() does setup for the new phase, such as
 * aiming the whip. getDecal() reads the same phase and phaseTime to pick wind-up and wind-down
 * frames. The whip is drawn and applied through six MagicalRock entities that the golem creates
 * once and repositions every tick.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.loot.BossLoot;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.RockBigProjectile;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.buff.CrushedBuff;
import com.solnotix.wizardsquest.engine.player.spell.buff.FlyingBuff;
import com.solnotix.wizardsquest.platform.LeaderboardsAchievementsBox;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.util.ManagedRegion;

import java.util.ArrayList;

public class BigBadGolem extends Monster {
    public static final int HEALTH = 300;
    public static final int ATTACK_COOLDOWN = 600;
    public static final float SPEED = 0;
    public static final Vector2 SIZE = new Vector2(1.25f, 1.25f);
    public static final float ATTACK_DAMAGE = 8;
    public static final float ATTACK_RANGE = 5.5f;
    public static final int ATTACK_STEP = 5;
    public static final float WHIP_LENGTH = 5;
    protected static final Vector2 tmpPos = new Vector2();

    protected static final String textureName = "units/unit-boss-golem";
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 25, 25, 2);
    protected static ManagedRegion[][] attack1 = Animation.cutAnimation3way(textureName, 50, 25, 25, 4);
    protected static ManagedRegion[][] attack2 = Animation.cutAnimation3way(textureName, 150, 25, 25, 4);
    protected Phase phase = Phase.WAIT;
    /**
     * Starts WAIT 300 ticks short of its 1500, so the first rock shower begins about 301 ticks
     * after spawning.
     */
    protected int phaseTime = phase.getTime() - 300;
    protected boolean stompCasted = false;
    /**
     * Whip tip relative to the golem, WHIP_LENGTH long; nextPhase aims it and the whip phases
     * rotate it.
     */
    protected Vector2 whip = new Vector2();
    protected ArrayList<MagicalRock> whipFires = new ArrayList<>();
    protected boolean whipFiresCreated = false;

    public BigBadGolem(Vector2 position, int team, int level, Engine.Controls controls) {
        super(position, SIZE, team, controls, new MonsterStats(level, HEALTH, 10, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN));
        this.loot = new BossLoot();
    }

    @Override
    public String getName() {
        return "Big Bad Golem " + super.getName();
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
        return attack1;
    }

    @Override
    protected ManagedRegion[][] getAttackAnimation() {
        return attack1;
    }

    @Override
    protected ManagedRegion[][] getCastingAnimation() {
        return attack1;
    }

    @Override
    public void tick() {
        super.tick();
        final Hero target = engineControls.getPlayer().getHero();

        // The rocks are built on the first tick, not in the constructor; each is a separate engine
        // entity kept for the golem's lifetime.
        if (!whipFiresCreated) {
            whipFiresCreated = true;
            for (int i = 0; i < 6; i++) {
                MagicalRock rock = new MagicalRock(position.cpy(), target, stats.attackDamage * 3, engineControls);
                rock.setShowed(false);
                whipFires.add(rock);
                engineControls.addEntity(rock);
            }
        }

        // Every rock is hidden each tick, so only those placed by the whip code below are shown;
        // outside the whip phases all stay hidden, and MagicalRock does nothing while hidden.
        for (int i = 0; i < whipFires.size(); i++) {
            whipFires.get(i).setShowed(false);
        }

        phaseTime++;

        // A phase ends once phaseTime exceeds its length; the branches below then run for the new
        // phase in the same tick, with phaseTime 0.
        if (phaseTime > phase.getTime()) {
            nextPhase();
        }

        if (phase == Phase.WHIP_LEFT || phase == Phase.WHIP_RIGHT) {
            // A hero within 1.25 units is knocked away at 0.05 per tick for 30 ticks, and the
            // sound replays, on every tick it stays that close.
            if (position.dst(target.getPosition()) <= SIZE.x) {
                SoundData.playSound("throw", 0.4f);
                target.addBuff(new FlyingBuff(target, new Vector2(target.getPosition()).sub(position).nor().scl(0.05f), 30, engineControls.getCollisionMap()));
            }
            // libGDX rotate takes degrees counter-clockwise, so WHIP_LEFT turns clockwise. At 0.75
            // degrees per tick over about 600 ticks it covers roughly 450 degrees, and WHIP_RIGHT,
            // which does not reset whip, sweeps the same amount back.
            if (phase == Phase.WHIP_LEFT) {
                whip.rotate(-0.75f);
            } else {
                whip.rotate(0.75f);
            }
            float len = whip.len();
            tmp2.set(whip).nor();
            Vector2 pos = new Vector2(tmp2);
            int i = 0;
            // Rocks go at 1, 2, 3... units along the whip while the step is shorter than the whip;
            // rocks left over stay hidden from the reset above.
            while (pos.len() < len && i < whipFires.size()) {
                whipFires.get(i).getPosition().set(position.x + pos.x, position.y + pos.y - 0.001f);
                whipFires.get(i).setShowed(true);
                pos.add(tmp2);
                i++;
            }
        } else if (phase == Phase.ROCK_SHOWER) {
            // stompCasted limits the stomp to once per shower; nextPhase clears it on entering
            // ROCK_SHOWER.
            if (!stompCasted) {
                SoundData.playSound("stomp", 0.25f);
                engineControls.addEntity(Particle.CASTER_BURNING_GROUND.get(position.cpy().add(0, 0.1f), 1, engineControls));

                // Only a hero within 2 units is thrown, harder than the whip's knock: 0.12 per
                // tick for 40 ticks.
                if (target.getPosition().dst(position) < 2) {
                    tmp2.set(target.getPosition()).sub(position);
                    target.addBuff(new FlyingBuff(target, tmp2.nor().scl(0.12f).cpy(), 40, engineControls.getCollisionMap()));
                }
                this.stompCasted = true;
            }
            // A rock is thrown every 30 ticks from phaseTime 60 up to 390 (it must stay below 600
            // - 180), so twelve rocks per shower. Each is aimed at a copy of where the hero stands
            // when it is thrown.
            if (phaseTime >= 60 && phaseTime % 30 == 0 && phaseTime < phase.getTime() - 180) {
                setAttack(getAttackAnimation()[0].length * stats.attackStep, stats.attackStep * 3, null, 0);

                SoundData.playSound("throw", 0.5f);
                engineControls.addEntity(new RockBigProjectile(target.getPosition().cpy(), position, engineControls, new Projectile.Callback() {
                    @Override
                    public void onProjectileArrived(Vector2 targetPosition) {
                        // Damage lands only if the hero is still within 1.5 of the landing point
                        // when the rock arrives, so moving away dodges it.
                        if (target.getPosition().dst(targetPosition) < 1.5f) {
                            dealDamageTo(stats.attackDamage, target, Unit.DamageSource.SPELL, true);
                        }
                    }

                    @Override
                    public void onProjectileCrashed(Vector2 targetPosition) {

                    }
                }));
            }
        } else if (phase == Phase.SPAWN) {
            // SPAWN lasts one tick: this branch ends with nextPhase(), so the phase length of 1 is
            // never reached.
            setAttack(getAttackAnimation()[0].length * stats.attackStep, stats.attackStep * 3, null, 0);

            // Four landing points 3 units from the golem and 90 degrees apart, all turned by a
            // random starting angle r.
            float r = MathUtils.random(360f);
            // Spawned golems are 10 levels lower but never below 1: level 5 gives 1, level 25
            // gives 15.
            final int level = Math.max(1, stats.level - 10);

            SoundData.playSound("throw", 0.5f);
            for (int i = 0; i < 4; i++) {

                engineControls.addEntity(new RockBigProjectile(new Vector2(3, 0).rotate(90 * i + r).add(position), position, engineControls, new Projectile.Callback() {
                    @Override
                    public void onProjectileArrived(Vector2 targetPosition) {
                        // A rock that lands on an unwalkable tile spawns nothing.
                        if (engineControls.getCollisionMap().isWalkable(targetPosition)) {
                            engineControls.addEntity(new MiniGolem(targetPosition, team, level, engineControls));
                        }
                    }

                    @Override
                    public void onProjectileCrashed(Vector2 targetPosition) {

                    }
                }));
            }
            PlatformSpecificControlsHandler.getClient().getLeaderboardsAchievementsBox().specialEvent(LeaderboardsAchievementsBox.Event.BIG_BAD_GOLEM_SPAWN);
            nextPhase();
        }
    }

    protected void nextPhase() {
        final Hero target = engineControls.getPlayer().getHero();
        phase = phase.getNext();

        switch (phase) {
            case WHIP_LEFT:
                SoundData.playSound("spell", 0.5f);
                // The whip starts pointing straight away from the hero (angle + 180), so the sweep
                // begins on the golem's far side.
                tmp2.set(target.getPosition()).sub(position);
                whip.set(WHIP_LENGTH, 0);
                whip.rotate(tmp2.angle() + 180);
                break;
            case ROCK_SHOWER:
                this.stompCasted = false;
                break;
        }

        // The phase length check in tick() measures from this reset.
        phaseTime = 0;
    }

    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("golem-destroy", 0.5f);
        SoundData.playSound("boss-golem-death", 0.5f);
        engineControls.addEntity(Particle.DEATH_BIG_BAD_GOLEM.get(position, SIZE.x, engineControls));

        // The whip rocks are separate entities, so they must be flagged here or they would outlive
        // the golem.
        for (int i = 0; i < whipFires.size(); i++) {
            whipFires.get(i).setForRemoval();
        }
    }

    @Override
    public Vector2 getPosition() {
        // Returns a copy held in one static vector shared by all golems: callers can change it
        // without moving the golem, but the next call overwrites it.
        return tmpPos.set(position);
    }

    @Override
    public boolean isInRangeForAttack(Attackable attackable) {
        // Answers false for every attackable, whatever the distance.
        return false;
    }

    @Override
    public Decal getDecal() {
        Phase next = phase.getNext();
        int timeToNext = phase.getTime() - phaseTime;
        if (phase == Phase.WHIP_LEFT || phase == Phase.WHIP_RIGHT) {
            // In the last 20 ticks of WHIP_RIGHT, when the next phase is not a whip, frames 1 then
            // 0 play as a wind-down: timeToNext 19 to 10 gives frame 1, and 9 to 0 gives frame 0.
            // Otherwise frames 2 and 3 alternate every 10 ticks.
            if (!(next == Phase.WHIP_LEFT || next == Phase.WHIP_RIGHT) && timeToNext < 20) {
                decal.setTextureRegion(attack2[Animation.getDirectionIndex(direction)][(timeToNext / 10) % 2]);
            } else {
                decal.setTextureRegion(attack2[Animation.getDirectionIndex(direction)][(phaseTime / 10) % 2 + 2]);
            }
            decal.setPosition(position.x, decal.getY(), position.y);
            return decal;
        } else {
            // In the last 20 ticks before WHIP_LEFT begins, the reverse wind-up plays, frame 0
            // then frame 1; at all other times the usual Monster decal is used.
            if ((next == Phase.WHIP_LEFT || next == Phase.WHIP_RIGHT) && timeToNext < 20) {
                decal.setTextureRegion(attack2[Animation.getDirectionIndex(direction)][1 - (timeToNext / 10) % 2]);
                decal.setPosition(position.x, decal.getY(), position.y);
                return decal;
            } else {
                return super.getDecal();
            }
        }
    }

    /**
     * Whip segment that crushes its target on contact while shown; the golem moves it by writing
     * into the vector returned from getPosition() and toggles it with setShowed().
     */
    public static class MagicalRock extends Entity {
        protected Decal decal;
        protected float diameter = 1;
        protected int animationStep = 0;
        protected boolean showed = true;
        protected boolean remove = false;
        protected int damage;
        protected Vector2 position;
        protected Attackable target;

        protected ManagedRegion[] texture;

        public MagicalRock(Vector2 position, Attackable target, int damage, Engine.Controls engineControls) {
            super(engineControls);
            this.position = position;
            this.target = target;
            this.damage = damage;
            // Each rock cuts its own frame array rather than sharing a static one.
            this.texture = Animation.cutRow("entities/entity-boss-golem-whip", 0, 17, 16, 4);
        }

        @Override
        public void create() {
            decal = engineControls.createDecal(position, diameter, diameter, texture[0]);
        }

        @Override
        public void tick() {
            if (showed) {
                animationStep++;
                // While shown and within 1 unit of the target, it adds a new CrushedBuff every
                // tick.
                if (position.dst(target.getPosition()) < diameter) {
                    target.addBuff(new CrushedBuff(target, damage));
                }
            }
        }

        @Override
        public Decal getDecal() {
            if (!showed) {
                // Hidden rocks return null instead of a decal.
                return null;
            }
            decal.setTextureRegion(texture[(animationStep / 10) % 4]);
            decal.setPosition(position.x, decal.getY(), position.y);
            return decal;
        }

        @Override
        public boolean remove() {
            // Set by setForRemoval(), which the golem calls from its onRemove().
            return remove;
        }

        @Override
        public void onRemove() {

        }

        public void setShowed(boolean showed) {
            this.showed = showed;
        }

        public void setForRemoval() {
            remove = true;
        }

        public Vector2 getPosition() {
            return position;
        }
    }

    public static enum Phase {
        /**
         * Lengths are in ticks; the cycle is WAIT, ROCK_SHOWER, WHIP_LEFT, WHIP_RIGHT, SPAWN, then
         * back to WAIT.
         */
        WHIP_LEFT(600), WHIP_RIGHT(600), ROCK_SHOWER(600), SPAWN(1), WAIT(1500);

        private int time;

        Phase(int time) {
            this.time = time;
        }

        public int getTime() {
            return time;
        }

        public Phase getNext() {
            switch (this) {
                case WHIP_RIGHT:
                    return SPAWN;
                case WHIP_LEFT:
                    return WHIP_RIGHT;
                case ROCK_SHOWER:
                    return WHIP_LEFT;
                case SPAWN:
                    return WAIT;
                case WAIT:
                    return ROCK_SHOWER;
            }
            // All five constants are handled above; Java still requires a return after a switch
            // without a default.
            return WHIP_LEFT;
        }
    }
}
