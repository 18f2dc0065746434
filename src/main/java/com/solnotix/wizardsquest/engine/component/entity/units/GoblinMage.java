/*
 * Defines a ranged goblin caster. Its GoblinMageBehaviour holds a MobFlamestrike and a HealTarget,
 * both scaled from the monster's computed attack damage, and its basic attack fires a
 * SimpleProjectile.GOBLIN_MAGE. The behaviour is installed only after the Monster constructor
 * finishes, because the spell values read stats. Unlike the archer and the warrior, it cuts a
 * fourth sprite strip for casting.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.behaviour.GoblinMageBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.loot.MonsterLoot;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.SimpleProjectile;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.mobs.HealTarget;
import com.solnotix.wizardsquest.engine.player.spell.mobs.MobFlamestrike;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class GoblinMage extends Monster.Ranged {
    public static final Vector2 SIZE = new Vector2(1.0f, 1.0f);
    public static final float SPEED = 0.025f;
    public static final int HEALTH = 30;
    public static final float ATTACK_DAMAGE = 1.25f * 1f;
    public static final float ATTACK_RANGE = 7.0f;
    public static final int ATTACK_COOLDOWN = 80;
    public static final int ATTACK_STEP = 5;

    protected static final String textureName = "units/unit-goblin-mage";
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);
    /**
     * 170 = 102 + 4×17, which continues the offset pattern of the strips above.
     */
    protected static ManagedRegion[][] cast = Animation.cutAnimation3way(textureName, 170, 17, 17, 4);

    public GoblinMage(Vector2 position, int team, final int level, Engine.Controls engineControls) {
        // The behaviour is passed as null because the spells need stats.attackDamage, and instance
        // fields can't be read inside the super(...) call.
        super(position, SIZE, team, new MonsterLoot(), engineControls, new MonsterStats(level, HEALTH, 3f, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN), null);
        // The flamestrike and heal values are 10× and 3× stats.attackDamage, so whatever
        // MonsterStats derives from level carries into both spells.
        setBehaviour(new GoblinMageBehaviour(new MobFlamestrike(3 * 60, 15000, 10 * stats.attackDamage), new HealTarget(3 * stats.attackDamage)));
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
        // Unlike the other goblins, casting has its own strip rather than reusing the attack
        // strip.
        return cast;
    }

    @Override
    protected void createProjectile(Attackable victim, Projectile.Callback ad) {
        SoundData.playSound("spell", 1f);
        // The projectile starts at a copy of the mage's position and heads for the victim's
        // current position. The arguments 1f/6f and 0.5f are the same ones the mage boss passes.
        engineControls.addEntity(SimpleProjectile.GOBLIN_MAGE.get(victim.getPosition(), position.cpy(), 1f / 6f, 0.5f, engineControls, ad));
    }

    @Override
    public String getName() {
        // The displayed name is "Goblin Wizard", not the class name.
        return "Goblin Wizard "+super.getName();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("goblin-death", 0.25f);
        // The death particle uses size argument 1f, matching SIZE.x of 1.0.
        engineControls.addEntity(Particle.DEATH_GOBLIN_MAGE.get(position, 1f, engineControls));
    }
}
