/*
 * Defines the basic melee goblin: a 1×1 unit with 35 health, one unit of reach and a cooldown
 * value of 40. It is built through the short Monster.Melee constructor, which takes no loot or
 * behaviour arguments. Each attack adds a sword sound after the inherited attack logic, and
 * removal plays a death sound and spawns a death particle.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class GoblinWarrior extends Monster.Melee {
    public static final Vector2 SIZE = new Vector2(1.0f, 1.0f);
    public static final float SPEED = 0.025f;
    public static final int HEALTH = 35;
    /**
     * Equals 1.5, the highest base damage among the non-boss goblins here; the archer and the mage
     * use 1.25.
     */
    public static final float ATTACK_DAMAGE = 1.5f * 1f;
    public static final float ATTACK_RANGE = 1.0f;
    public static final int ATTACK_COOLDOWN = 40;
    public static final int ATTACK_STEP = 5;

    protected static final String textureName = "units/unit-goblin-warrior";
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);

    public GoblinWarrior(Vector2 position, int team, final int level, Engine.Controls engineControls) {
        // Uses the Melee constructor with no loot or behaviour, leaving both to that constructor.
        super(position, SIZE, team, engineControls, new MonsterStats(level, HEALTH, 3f, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN));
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
    public String getName() {
        return "Goblin Warrior "+super.getName();
    }

    @Override
    protected void doAttack(int damage, Attackable victim) {
        super.doAttack(damage, victim);
        // The sound plays only after super.doAttack has run, once per attack.
        SoundData.playSound("goblin-sword", 0.2f);
    }

    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("goblin-death", 0.25f);
        // The death particle is spawned at the warrior's last position with size argument 1f.
        engineControls.addEntity(Particle.DEATH_GOBLIN_WARRIOR.get(position, 1f, engineControls));
    }
}
