/*
 * Defines a faster close-range vampire on Monster.Melee that drains life. After each base hit it
 * heals itself from the damage value and plays its attack sound. Its stats and sprite strips are
 * fixed, and the strips are shared by all instances. Removal plays a bones sound and spawns a
 * vampire death burst.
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

public class Vampire extends Monster.Melee {
    // Stats
    public static final Vector2 SIZE = new Vector2(1, 1);
    public static final int HEALTH = 35;
    /**
     * Faster than the 0.025 used by the other walking units shown here.
     */
    public static final float SPEED = 0.041666668f;

    public static final float ATTACK_DAMAGE = 1.5f;
    public static final float ATTACK_RANGE = 1;
    public static final int ATTACK_STEP = 5;
    public static final int ATTACK_COOLDOWN = 60;

    protected static final String textureName = "units/unit-vampire";
    /**
     * The start values chain as 0, then 0 + 2×17 = 34, then 34 + 4×17 = 102, so editing one strip
     * shifts the later starts.
     */
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);

    public Vampire(Vector2 position, int id, int difficulty, Engine.Controls engineControls) {
        super(position, SIZE, id, engineControls, new MonsterStats(difficulty, HEALTH, 3, SPEED, ATTACK_DAMAGE, ATTACK_RANGE,
                ATTACK_STEP, ATTACK_COOLDOWN));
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
        // There are no casting frames, so the attack strip is reused.
        return attack;
    }

    @Override
    public String getName() {
        return "Vampire " + super.getName();
    }

    @Override
    protected void doAttack(int damage, Attackable attackable) {
        // The heal follows the base hit and uses the damage argument as given.
        super.doAttack(damage, attackable);
        // Heals by half of the dealt damage
        changeHealth(damage / 2);
        // Volume 0.1 is quieter than the 0.5 used by the other melee attack sounds.
        SoundData.playSound("vampire-attack", 0.1f);
    }

    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("bones", 0.25f);
        // Size 1 matches this unit's SIZE.x.
        engineControls.addEntity(Particle.DEATH_VAMPIRE.get(position, 1, engineControls));
    }
}
