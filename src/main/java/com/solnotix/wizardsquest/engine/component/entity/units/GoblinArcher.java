/*
 * Defines a ranged goblin that casts a single spell, BolasTarget, through a
 * SingleSpellMonsterBehaviour and otherwise shoots GoblinArrow projectiles. Its three sprite
 * strips are cut once from a shared texture, and its casting animation reuses the attack strip.
 * Removing it plays a death sound and adds a death particle at its last position.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.behaviour.SingleSpellMonsterBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.loot.MonsterLoot;
import com.solnotix.wizardsquest.engine.component.entity.projectile.GoblinArrow;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.mobs.BolasTarget;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class GoblinArcher extends Monster.Ranged {
    public static final Vector2 SIZE = new Vector2(1.0f, 1.0f);
    public static final float SPEED = 0.025f;
    public static final int HEALTH = 30;
    public static final float ATTACK_DAMAGE = 1.25f * 1f;
    /**
     * A range of seven units against 1.0 for the melee goblins, paired with twice their cooldown
     * value (80 against 40).
     */
    public static final float ATTACK_RANGE = 7.0f;
    public static final int ATTACK_COOLDOWN = 80;
    public static final int ATTACK_STEP = 5;

    protected static final String textureName = "units/unit-goblin-archer";
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);

    public GoblinArcher(Vector2 position, int team, final int level, Engine.Controls engineControls) {
        // The BolasTarget is created per archer, so no two archers share a spell instance.
        super(position, SIZE, team, new MonsterLoot(), engineControls, new MonsterStats(level, HEALTH, 3f, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN), new SingleSpellMonsterBehaviour(new BolasTarget()));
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
        // Casting reuses the attack strip, because only three strips are cut for this texture.
        return attack;
    }

    @Override
    protected void createProjectile(Attackable victim, Projectile.Callback ad) {
        SoundData.playSound("arrow-2", 1f);
        // The arrow starts at a copy of the archer's position, so later moves of the archer don't
        // drag it along. It aims at the victim's position at firing time, and the callback ad is
        // handed to the arrow, whose Callback type has arrived and crashed hooks.
        engineControls.addEntity(new GoblinArrow(victim.getPosition(), position.cpy(), engineControls, ad));
    }

    @Override
    public String getName() {
        // Prefixes the inherited name with "Goblin Archer ".
        return "Goblin Archer " +super.getName();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("goblin-death", 0.25f);
        // The death particle uses size argument 1f, matching SIZE.x of 1.0.
        engineControls.addEntity(Particle.DEATH_GOBLIN_ARCHER.get(position, 1f, engineControls));
    }
}
