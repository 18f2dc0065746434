/*
 * Defines a slow melee monster that, unlike the other units here, passes an explicit loot source
 * and a behaviour holding a single tangle-hands spell, and has casting frames of its own. The rest
 * picks animations, builds the name, adds an attack sound on top of the inherited melee hit and
 * plays death effects.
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
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.mobs.TangleHandsTarget;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class Mummy extends Monster.Melee {
    
    public static final Vector2 SIZE = new Vector2(1.0f, 1.0f);
    /**
     * Slower than the imp's 0.05 but faster than the small golem.
     */
    public static final float SPEED = 0.029166667f;
    public static final float ATTACK_DAMAGE = 1.5f;
    public static final float ATTACK_RANGE = 1.0f;
    public static final int ATTACK_STEP = 5;
    public static final int ATTACK_COOLDOWN = 40;
    public static final int HEALTH = 35;
    
    protected static final String textureName = "units/unit-mummy";
    
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);
    /**
     * Strips start at 0, 34, 102 and 170: each offset adds 17 per frame of the strip before it (2
     * stand frames, then 4 each for walk and attack).
     */
    protected static ManagedRegion[][] cast = Animation.cutAnimation3way(textureName, 170, 17, 17, 4);
    
    public Mummy(Vector2 position, int team, int level, Engine.Controls engineControls) {
        // Unlike Imp and MiniGolem, this constructor supplies loot and behaviour itself, and
        // getCastingAnimation returns the separate cast strip rather than the attack one.
        super(position, SIZE, team, new MonsterLoot(), engineControls, new MonsterStats(level, HEALTH, 3, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN), new SingleSpellMonsterBehaviour(new TangleHandsTarget()));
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
        return "Mummy " + super.getName();
    }
    
    @Override
    protected void doAttack(int damage, Attackable target) {
        super.doAttack(damage, target);
        // Reuses the small golem's melee sound.
        SoundData.playSound("minigolem-attack", 0.5f);
    }
    
    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("death-mummy", 0.25f);
        engineControls.addEntity(Particle.DEATH_MUMMY.get(position, 1.0f, engineControls));
    }
}
