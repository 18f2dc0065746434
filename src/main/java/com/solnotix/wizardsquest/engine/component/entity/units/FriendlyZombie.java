/*
 * Defines a melee monster that fights for another Attackable. It takes that follower's team,
 * carries an EmptyLoot and is driven by a FollowerBehaviour built around the follower. When the
 * follower is a Unit, the constructor installs a listener that reports every kind of damage the
 * zombie deals to the follower's own listener as follower damage. The sprite strips are cut once
 * per class and shared by all instances. interact() shows a random short yell near the zombie and
 * destroys the previous one first, so at most one of its yells is alive.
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
import com.solnotix.wizardsquest.engine.component.entity.behaviour.FollowerBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.loot.EmptyLoot;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.YellText;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class FriendlyZombie extends Monster.Melee {
    public static final Vector2 SIZE = new Vector2(1.0f, 1.0f);
    /**
     * Equals 1/60, about 0.0167, which is two-thirds of the 0.025 used by the goblins in this
     * package.
     */
    public static final float SPEED = 1f / 30f / 2f;
    public static final int HEALTH = 25;
    public static final float ATTACK_DAMAGE = 1.25f * 2f;
    public static final float ATTACK_RANGE = 1.0f;
    public static final int ATTACK_COOLDOWN = 40;
    public static final int ATTACK_STEP = 5;

    protected static final String textureName = "units/unit-zombie";
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
    /**
     * Each start offset is the previous offset plus that strip's last argument times 17: 0 + 2×17
     * = 34, and 34 + 4×17 = 102.
     */
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);

    /**
     * Holds the last yell made by interact(), so the next call can destroy it before showing a new
     * one.
     */
    protected YellText currentYell = null;
    protected String[] texts = new String[]{"Urrgh.","Whaat?","Crush!" };

    public FriendlyZombie(Vector2 position, Attackable follower, final int level, Engine.Controls engineControls) {
        // The team is read from the follower, so the zombie is always on its follower's side, and
        // loot is an EmptyLoot instead of the MonsterLoot the goblins use.
        super(position, SIZE, follower.getTeam(), new EmptyLoot(), engineControls, new MonsterStats(level, HEALTH, ATTACK_DAMAGE, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN), new FollowerBehaviour(follower));

        if (follower instanceof Unit) {
            // The follower's listener is read only once, here; if the follower is later given a
            // different listener, this zombie keeps reporting to the old one.
            final Unit.ActionListener followerListener = ((Unit) follower).getActionListener();
            // A follower that is not a Unit skips this block, and the zombie keeps its inherited
            // listener.
            setActionListener(new Unit.ActionListener() {
                @Override
                public void resetCastBar() {
                    // nothing
                }

                @Override
                public void damageDealtAttack(int damage, boolean crit, Attackable target) {
                    // Attack, spell, enchant and follower damage all go to damageDealtFollower, so
                    // the follower's side counts everything the zombie deals as follower damage.
                    followerListener.damageDealtFollower(damage, crit, target);
                }

                // Damage taken, cast-bar resets and out-of-range failures are not forwarded to the
                // follower.
                @Override
                public void damageRecieved(int damage, boolean crit, Attackable target) {
                    // nothing
                }

                @Override
                public void damageDealtSpell(int damage, boolean crit, Attackable target) {
                    followerListener.damageDealtFollower(damage, crit, target);
                }

                @Override
                public void damageDealtEnchant(int damage, boolean crit, Attackable target) {
                    followerListener.damageDealtFollower(damage, crit, target);
                }

                @Override
                public void damageDealtFollower(int damage, boolean crit, Attackable target) {
                    followerListener.damageDealtFollower(damage, crit, target);
                }

                @Override
                public void spellOutOfRangeFailed() {

                }
            });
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
        // Prefixes the inherited name, so a base name "X" becomes "Friendly Zombie X".
        return "Friendly Zombie "+super.getName();
    }

    @Override
    protected void doAttack(int damage, Attackable victim) {
        super.doAttack(damage, victim);
        SoundData.playSound("eat", 0.5f);
    }

    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("bones", 0.25f);
        // The death particle is placed at the zombie's last position with 1f as the size argument,
        // matching SIZE.x.
        engineControls.addEntity(Particle.DEATH_ZOMBIE.get(position, 1f, engineControls));
    }


    @Override
    public void interact() {
        super.interact();
        // The old yell is destroyed before the null check below, so a null position leaves no yell
        // showing at all.
        if (currentYell != null) {
            currentYell.destroy();
        }
        Vector3 yellPosition = new Vector3();
        Vector2 dest = getPosition();
        if (dest != null) {
            // Maps the 2D position into 3D as (x, 0, y − 1); a zombie at (4, 6) yells at (4, 0,
            // 5).
            yellPosition.set(dest.x, 0f, dest.y - 1f);
            // MathUtils.random(int) is inclusive, so length − 1 = 2 picks index 0, 1 or 2, and
            // adding texts needs no other change.
            currentYell = new YellText(engineControls, yellPosition, texts[MathUtils.random(texts.length - 1)], Color.WHITE);
            engineControls.getPlayer().getTextEffectManager().addTextEffect(currentYell);
        }
    }
}
