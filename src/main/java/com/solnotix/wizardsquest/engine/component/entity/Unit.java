/*
 * Unit adds movement, spell casting and timed attack animations to Attackable, all advanced by
 * tick. Each tick runs the behaviour, which may call moveTo, setState, startCast or attack. Then
 * any cast in progress advances and resolves once its elapsed time exceeds the cast time. After
 * that, acceleration is integrated into velocity clamped to speed and applied per axis against the
 * collision map. Finally the animation Action is chosen, and doAttack fires on the attack delay
 * step. dealDamageTo rolls crits, applies bonuses and reports to the optional ActionListener.
 */
package com.solnotix.wizardsquest.engine.component.entity;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.behaviour.Behaviour;
import com.solnotix.wizardsquest.engine.component.entity.loot.Loot;
import com.solnotix.wizardsquest.engine.pathfinding.CollisionMap;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.buff.Buff;

/**
 * Generic entity that can:
 * <ul>
 * <li> move around
 * <li> cast spells
 * <li> attack
 * </ul>
 */
public abstract class Unit extends Attackable {
    /**
     * Ticks since the current Action began. setAnimation resets it only when the action changes,
     * and subclasses divide it into frame indices.
     */
    protected int animationStep = 0;
    protected float speed;
    protected final Vector2 acceleration;
    protected final Vector2 velocity;
    protected final Vector2 direction;

    /**
     * The length in ticks of the current attack animation. The three fields below give the tick on
     * which doAttack fires and the target and damage it receives.
     */
    protected int animationAttackSteps;
    protected int animationAttackDelay;
    protected Attackable animationAttackable = null;
    protected int animationAttackDamage;

    /**
     * Stored for callers and debug drawing. Movement in this class does not follow it.
     */
    protected Array<Vector2> path;

    /**
     * The animation being played, which is separate from the behaviour-level State.
     */
    protected Action currentAction;

    protected ActionListener actionListener;

    protected Behaviour behaviour;

    protected int castTimeElapsed = 0;
    protected Spell spell = null;
    /**
     * False between startCast and the first tick that calls onCastStarted.
     */
    protected boolean onCastStartCalled = true;

    protected Vector2 castTargetPosition;
    protected Attackable castTargetAttackable;

    protected State state;
    /**
     * Counts ticks up every tick; setState does not reset it.
     */
    protected int stateTime;

    /**
     * Unit managed by behaviour
     */
    public Unit(Vector2 position, Vector2 size, int renderingOrderToAdd, int health, float speed, Loot loot, Behaviour behaviour, Engine.Controls engineControls) {
        super(position, size, renderingOrderToAdd, health, loot, engineControls);
        this.speed = speed;
        this.acceleration = new Vector2();
        this.velocity = new Vector2();
        this.direction = new Vector2(0, 1f); // set the direction up
        this.behaviour = behaviour;
        this.state = State.IDLE;
        this.stateTime = 0;
    }

    public abstract void attack(Attackable target);

    public abstract boolean isInRangeForAttack(Attackable target);

    /**
     * Starts the attack animation
     *
     * @param animationAttackSteps  attack length
     * @param animationAttackDelay  delay
     * @param animationAttackable   target that will get hit
     * @param animationAttackDamage damage that will be dealt
     */
    protected void setAttack(final int animationAttackSteps, final int animationAttackDelay,
                             final Attackable animationAttackable, final int animationAttackDamage) {
        // While an attack animation runs, a new request is dropped, including its target and
        // damage.
        if (currentAction == Action.ATTACK) {
            return;
        }

        this.animationAttackSteps = animationAttackSteps;
        this.animationAttackDelay = animationAttackDelay;
        this.animationAttackable = animationAttackable;
        this.animationAttackDamage = animationAttackDamage;
        setAnimation(Action.ATTACK);
    }

    protected abstract void doAttack(final int hitDamage, final Attackable attackable);

    protected void setAnimation(Action currentAction) {
        // Resetting only on a real change lets callers repeat the same action every tick without
        // restarting its animation.
        if (this.currentAction != currentAction) {
            animationStep = 0;
        }
        this.currentAction = currentAction;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public ActionListener getActionListener() {
        return actionListener;
    }

    public void tick() {
        super.tick();

        stateTime++;

        // The behaviour runs first, so its moveTo, setState or startCast calls take effect in this
        // same tick.
        behaviour.tick(engineControls, this);

        if (spell != null) {
            castTimeElapsed++;
            // State is forced to CASTING every tick while a spell is set. stopCasting does not
            // change it back.
            setState(State.CASTING);
            // The cast time is divided by 1 plus the cast speed and truncated, so 60 with +0.5
            // gives 40, and the spell resolves when the elapsed count reaches 41. If the division
            // truncates to 0, the spell resolves on the first tick and onCastStarted is never
            // called.
            if (castTimeElapsed > (int) (spell.getCastTime() / (1 + getPercentualCastSpeed()))) {
                if (spell.getType() == Spell.Type.SELF) {
                    // Mana is deducted only after a successful cast. The cast is stopped whether
                    // or not canCast allowed it.
                    if (spell.canCast(engineControls, this, null, null)) {
                        spell.cast(engineControls, this);
                        changeMana(-spell.getManaCost());
                        onSpellCast(spell);
                    }
                    stopCasting();
                } else if (spell.getType() == Spell.Type.TARGET) {
                    // Range is checked again at completion because the caster or target may have
                    // moved. An out-of-range failure spends no mana.
                    if (!spell.inRange(getPosition(), castTargetAttackable.getPosition())) {
                        if (actionListener != null) actionListener.spellOutOfRangeFailed();
                    } else if (spell.canCast(engineControls, this, null, castTargetAttackable)) {
                        spell.cast(engineControls, this, castTargetAttackable);
                        changeMana(-spell.getManaCost());
                        onSpellCast(spell);
                    }
                    stopCasting();
                } else if (spell.getType() == Spell.Type.POSITION) {
                    if (!spell.inRange(getPosition(), castTargetPosition)) {
                        if (actionListener != null) actionListener.spellOutOfRangeFailed();
                    } else if (spell.canCast(engineControls, this, castTargetPosition, null)) {
                        spell.cast(engineControls, this, castTargetPosition);
                        changeMana(-spell.getManaCost());
                        onSpellCast(spell);
                    }
                    stopCasting();
                }
            } else if (!onCastStartCalled) {
                onCastStartCalled = true;
                onCastStarted();
            }
        }

        velocity.add(acceleration.x, acceleration.y);

        // Caps the velocity magnitude at speed while keeping its direction.
        if (velocity.len2() > speed * speed) {
            velocity.nor().scl(speed);
        }

        // check collision
        if (!collides(false, position.x + velocity.x, position.y)) {
            position.x += velocity.x; // x position
        }

        if (!collides(false, position.x, position.y + velocity.y)) {
            position.y += velocity.y; // y position
        }

        // A zero velocity keeps the last facing.
        if (velocity.len2() != 0) {
            direction.set(velocity).nor();
        }

        // Acceleration lasts one tick, so moveTo has to be called every tick to keep steering.
        acceleration.set(0, 0);

        if (state != State.WALK) {
            // Outside WALK the velocity shrinks to 1/30 each tick, and IDLE then clears it
            // entirely.
            velocity.scl(1 / 30f);
        }

        if (state == State.IDLE) {
            velocity.set(0, 0);
        }

        if (state == State.CASTING) {
            setAnimation(Action.CAST);
            // Compares object identity, so a self-targeted cast faces up. When both targets are
            // set, the attackable one wins because it is applied last.
            if (castTargetAttackable == this || castTargetPosition == position) {
                direction.set(0, 1f);
            } else {
                if (castTargetPosition != null) {
                    direction.set(castTargetPosition).sub(position).nor();
                }
                if (castTargetAttackable != null) {
                    direction.set(castTargetAttackable.getPosition()).sub(position).nor();
                }
            }
        } else if (currentAction != Action.ATTACK) {
            if (velocity.len() > 0.001f) {
                setAnimation(Action.WALK);
            } else {
                setAnimation(Action.STAND);
            }
        } else {
            // doAttack fires exactly once, on the tick where the step equals the delay. The
            // animation returns to STAND after animationAttackSteps ticks.
            if (animationStep == animationAttackDelay && animationAttackable != null) {
                doAttack(animationAttackDamage, animationAttackable);
            }
            if (animationStep >= animationAttackSteps) {
                setAnimation(Action.STAND);
            }
        }

        // Incremented after the action is chosen, so a freshly reset action ends the tick at step
        // 1.
        animationStep++;
    }

    @Override
    public void renderHighlight() {
    }

    // UNIT CONTROLS

    /**
     * setAcceleration
     */
    public void moveTo(float x, float y) {
        // Movement orders are ignored while an attack animation runs.
        if (currentAction == Action.ATTACK) {
            return;
        }

        // diff is the inherited tmp2 vector returned by set, not a new object.
        Vector2 diff = tmp2.set(x, y);
        diff.sub(position);
        // Steering adds the desired velocity minus the current one. At rest with speed 2 and the
        // point to the right, this adds (2,0). If the point is the unit's own position, the
        // direction stays zero and the result cancels the current velocity.
        diff.nor().scl(getSpeed()).sub(velocity);

        acceleration.add(diff);
    }

    public void setPath(Array<Vector2> path) {
        this.path = path;
    }

    public Array<Vector2> getPath() {
        return path;
    }

    public void setState(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }

    public int getStateTime() {
        return stateTime;
    }

    public Vector2 getAcceleration() {
        return acceleration;
    }

    public Vector2 getVelocity() {
        return velocity;
    }

    public Vector2 getDirection() {
        return direction;
    }

    /**
     * Empty here, so mana costs have no effect unless a subclass overrides this.
     */
    public void changeMana(int manaChange) {
    }

    public float getSpeed() {
        return speed;
    }

    public void onRemove() {//post remove
        super.onRemove();

        // The behaviour is disposed after removal.
        behaviour.dispose();
    }

    public boolean collides(boolean multiplePoints, float x, float y) {
        // samples points around the position instead of the whole hitbox
        if (multiplePoints) {
            // Eight points are sampled at the four sides and four corners, at 0.4 of the size from
            // centre; size 1 gives offsets of ±0.4.
            final float sideX = size.x / 2.5f;
            final float sideY = size.y / 2.5f;
            final float[] xx = {sideX, -sideX, 0, 0, sideX, -sideX, sideX, -sideX};
            final float[] yy = {0, 0, sideY, -sideY, sideY, sideY, -sideY, -sideY};
            final int length = xx.length;
            final CollisionMap map = engineControls.getCollisionMap();
            for (int checking = 0; checking < length; checking++) {
                if (!map.isWalkable(xx[checking] + x, yy[checking] + y)) {
                    return true;
                }
            }
            return false;
        } else {
            return !engineControls.getCollisionMap().isWalkable(x, y);
        }
    }

    // behaviour
    @Override
    public int getHit(int damageBeforeModification, boolean isCrit, Attackable attacker) {
        // The behaviour and the listener are notified after the damage is applied, and the
        // listener gets the amount returned by the superclass.
        final int hitDamage = super.getHit(damageBeforeModification, isCrit, attacker);
        behaviour.getHit(engineControls, this, attacker);
        if (actionListener != null) {
            actionListener.damageRecieved(hitDamage, isCrit, attacker);
        }
        return hitDamage;
    }

    // spells & damage

    public int getSpellDamage() {
        return 0;
    }

    // damage modifiers
    public float getPercentualCastSpeed() {
        return getPercentualModifier(Buff.Stat.CAST_SPEED);
    }

    public float getPercentualCritChance() {
        // The crit chance has a 5% base.
        return getPercentualModifier(Buff.Stat.CRIT_CHANCE) + 0.05f; // unit has only 5%
    }

    public void onCastStarted() {
        //do nothing
    }

    public void onSpellCast(Spell spell) {
        //do nothing
    }

    public void stopCasting() {
        // The cast state and the listener's cast bar are cleared, but state is left as it is.
        castTimeElapsed = 0;
        spell = null;
        if (actionListener != null) actionListener.resetCastBar();
    }

    public boolean isCasting() {
        return spell != null;
    }

    public Spell getCastedSpell() {
        return spell;
    }

    public int getCastTimeElapsed() {
        return castTimeElapsed;
    }

    public void startCast(Spell spell, Attackable castTargetAttackable, Vector2 castTargetPosition) {
        this.spell = spell;
        this.castTargetAttackable = castTargetAttackable;
        this.castTargetPosition = castTargetPosition;
        onCastStartCalled = false; // for proper if clause
        if(actionListener != null) {
            actionListener.resetCastBar();
        }

        // check if in range for instant cast failure
        if (this.spell.getType() == Spell.Type.TARGET) {
            if (!spell.inRange(getPosition(), castTargetAttackable.getPosition())) {
                stopCasting();
                if (actionListener != null) actionListener.spellOutOfRangeFailed();
            }
        } else if (this.spell.getType() == Spell.Type.POSITION) {
            if (!spell.inRange(getPosition(), castTargetPosition)) {
                stopCasting();
                if (actionListener != null) actionListener.spellOutOfRangeFailed();
            }
        }
    }

    public Vector2 getCastTargetPosition() {
        return castTargetPosition;
    }

    public int dealDamageTo(int damageToDeal, Attackable attackable, final DamageSource damageSource, final boolean canCrit) {
        return dealDamageTo(damageToDeal, attackable, damageSource, canCrit, 1);
    }

    public int dealDamageTo(int damageToDeal, Attackable attackable, final DamageSource damageSource, final boolean canCrit, final float spellMultiplier) {
        // crit calculation
        boolean isCritHit = MathUtils.random(0f, 1f) < getPercentualCritChance() && canCrit;

        if (damageSource == DamageSource.SPELL) {
            // Spell damage times the multiplier is truncated before being added.
            damageToDeal += (int) (getSpellDamage() * spellMultiplier);
        }

        if (isCritHit) {
            // The compound assignment truncates, so 15 becomes 22.
            damageToDeal *= 1.5f;
        }

        // Nothing is reported for a target that was already dead before this hit.
        final boolean wasAlive = !attackable.isDead();
        final int actualDamage = attackable.getHit(damageToDeal, isCritHit, this);

        if (actionListener != null && wasAlive) {
            switch (damageSource) {
                case ATTACK: {
                    actionListener.damageDealtAttack(actualDamage, isCritHit, attackable);
                    break;
                }
                case SPELL: {
                    actionListener.damageDealtSpell(actualDamage, isCritHit, attackable);
                    break;
                }
                case ENCHANT: {
                    actionListener.damageDealtEnchant(actualDamage, isCritHit, attackable);
                    break;
                }
            }
        }
        // A crit is signalled by negating the result, so a 22-damage crit returns -22.
        return isCritHit ? actualDamage * -1 : actualDamage;
    }

    public void setBehaviour(Behaviour behaviour) {
        // The old behaviour is disposed only when it is actually being replaced.
        if (this.behaviour != null && this.behaviour != behaviour) {
            this.behaviour.dispose();
        }

        this.behaviour = behaviour;
    }

    /**
     * The animation played, used for frame selection and attack timing.
     */
    public enum Action {
        STAND, WALK, ATTACK, CAST
    }

    /**
     * What the behaviour has the unit doing. It controls velocity damping and casting.
     */
    public enum State {
        IDLE, WALK, ATTACK, CASTING
    }

    /**
     * Picks the spell bonus in dealDamageTo and which listener callback reports the damage.
     */
    public enum DamageSource {
        ATTACK, SPELL, ENCHANT
    }

    public interface ActionListener {

        void damageDealtAttack(int damage, boolean isCrit, Attackable target);

        void damageRecieved(int damage, boolean isCrit, Attackable source);

        void damageDealtFollower(int damage, boolean isCrit, Attackable target);

        void damageDealtSpell(int damage, boolean isCrit, Attackable target);

        void damageDealtEnchant(int damage, boolean isCrit, Attackable target);

        void resetCastBar();

        void spellOutOfRangeFailed();
    }
}
