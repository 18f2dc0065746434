/*
 * Catalogues particle effects as constants. Each holds a sprite sheet path, frame size, frame
 * count, lifetime in ticks, ticks per frame and an x/y draw offset. The get overloads turn a
 * constant into a new UniversalParticle with those values, while FlatParticle reads them through
 * the getters. In most constants lifeLength equals textureCount times textureSwapStep, so the
 * animation plays through once before the particle is removed.
 */
package com.solnotix.wizardsquest.engine.component.particle;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;

public enum Particle {

    /**
     * The argument order is texture path, frame width, frame height, frame count, lifetime, ticks
     * per frame, offset x and offset y. For example, 1 frame held for 60 ticks gives a 60-tick
     * life.
     */
    TO_DO("to-do", 16, 16, 1, 60, 60, 0, 0 ),
    /**
     * Caster effects use three frames of five ticks for a 15-tick life, and each has its own small
     * y offset.
     */
    CASTER_SMALL_RED_STAR("particles/particle-caster-small-red-star", 16, 16, 3, 15, 5, 0f, 0.0096f),
    CASTER_BIG_YELLOW_STAR("particles/particle-caster-big-yellow-star", 16, 16, 3, 15, 5, 0f, 0.0099f),
    CASTER_WHITE_REFRESH("particles/particle-caster-white-refresh", 16, 16, 3, 15, 5, 0f, 0.0098f),
    CASTER_MANY_BLUE_STARS("particles/particle-caster-many-blue-stars", 16, 16, 4, 20, 5, 0f, 0.0097f),
    CASTER_BURNING_GROUND("particles/particle-caster-burning-ground", 16, 16, 3, 15, 5, 0f, 0.0095f),

    /**
     * The four overlay constants share identical timing and offset and differ only in sheet path.
     */
    CASTER_OVERLAY_LIGHTNING("particles/particle-overlay-lightning", 16, 16, 3, 15, 5, 0f, 0.0095f),
    CASTER_OVERLAY_ICE("particles/particle-overlay-ice", 16, 16, 3, 15, 5, 0f, 0.0095f),
    CASTER_OVERLAY_FIRE("particles/particle-overlay-fire", 16, 16, 3, 15, 5, 0f, 0.0095f),
    CASTER_OVERLAY_ARCANE("particles/particle-overlay-arcane", 16, 16, 3, 15, 5, 0f, 0.0095f),

    /**
     * These 24 by 24 effects use five frames of five ticks, giving 25 ticks, and no offset.
     */
    EFFECT_HUGE_EXPLOSION("particles/particle-effect-huge-explosion", 24, 24, 5, 25, 5, 0f, 0f),
    EFFECT_BLACKHOLE_IMPLOSION("particles/particle-effect-blackhole-implosion", 16, 16, 3, 15, 5, 0f, 0f),
    EFFECT_ICENOVA_EXPLOSION("particles/particle-icenova-ground", 24, 24, 5, 25, 5, 0f, 0f),
    EFFECT_FIRE_GROUND_EXPLOSION("particles/particle-flame-ground", 24, 24, 5, 25, 5, 0f, 0f),
    /**
     * Four frames of three ticks give a 12-tick life, a quicker swap than the five-tick effects.
     */
    EFFECT_FLAMESTRIKE_EXPLOSION("particles/particle-flamestrike", 24, 24, 4, 12, 3, 0f, 0f),
    EFFECT_FROSTBOLT_EXPLOSION("particles/particle-frostbolt-explosion", 24, 24, 3, 9, 3, 0f, 0f),


    DUST_FLASH("particles/particle-dust-flash", 16, 16, 3, 15, 5, 0f, 0.0098f),
    /**
     * Three frames of seven ticks give 21 ticks.
     */
    GREEN_HEALING("particles/particle-green-healing", 16, 16, 3, 21, 7, 0f, 0.0094f),

    /**
     * These are small 8 by 8 destroy effects, each with a 0.01 y offset.
     */
    ARROW_DESTROY("particles/particle-arrow-destroy", 8, 8, 3, 15, 5, 0f, 0.01f),
    ACID_DESTROY("particles/particle-acid-spray-destroy", 8, 8, 4, 20, 5, 0f, 0.01f),
    STORM_TURRET_DESTROY("particles/particle-storm-ward-projectile-destroy", 8, 8, 3, 15, 5, 0f, 0.01f),
    DEBRIS_DESTROY("particles/particle-debris-destroy", 16, 16, 3, 15, 5, 0f, 0f),
    IMP_BALL_DESTROY("particles/particle-imp-ball-destroy", 8, 8, 4, 20, 5, 0f, 0.01f),
    SKELETON_MAGE_BALL_DESTROY("particles/particle-mage-ball-destroy", 8, 8, 4, 20, 5, 0f, 0.01f),
    BRAIN_DESTROY("particles/particle-brain-destroy", 16, 16, 3, 15, 5, 0f, 0.01f),

    ROCK_DESTROY("particles/particle-rock-destroy", 16, 16, 3, 15, 5, 0f, 0f),
    FROST_HIT("particles/particle-icenova-hit", 16, 16, 3, 15, 5, 0f, 0f),
    ELECTRIC_HIT("particles/particle-chainlightning", 16, 16, 3, 15, 5, 0f, 0f),
    CHAIN_HEAL_HIT("particles/particle-chainheal-hit", 16, 16, 3, 15, 5, 0f, 0f),
    /**
     * This is the exception to a single pass: 90 ticks with three frames of ten ticks cycles the
     * animation three times before removal.
     */
    FIERY_CRACKED_GROUND("particles/particle-flamestrike-ground", 24, 24, 3, 90, 10, 0f, 0f),

    ROLLING_FIRE_DESTROY("particles/particle-rolling-fire", 24, 24, 3, 15, 5, 0f, 0f),

    /**
     * A single 32 by 32 frame is held for the whole 60-tick life, so the image never changes.
     */
    BOSS_MUMMY_BLUE_CIRCLE("particles/particle-mummy-boss-circle", 32, 32, 1, 60, 60, 0f, 0f),

    PROJECTILE_DESTROY_WOOLEN("particles/particle-weapon-woolen", 8, 8, 3, 15, 5, 0f, 0.01f),
    PROJECTILE_DESTROY_OCCULT("particles/particle-weapon-occult", 8, 8, 3, 15, 5, 0f, 0.01f),
    PROJECTILE_DESTROY_LEATHER("particles/particle-weapon-leather", 8, 8, 3, 15, 5, 0f, 0.01f),
    PROJECTILE_DESTROY_LAWDOOM("particles/particle-weapon-lawdoom", 24, 24, 3, 15, 5, 0f, 0.01f),
    PROJECTILE_DESTROY_DEMONIC("particles/particle-weapon-demonic", 16, 16, 5, 25, 5, 0f, 0.01f),
    PROJECTILE_DESTROY_HEAVENLY("particles/particle-weapon-heavenly", 24, 24, 3, 9, 3, 0f, 0.01f),

    PROJECTILE_DESTROY_DYNAMIC_WEAPON_1("particles/particle-dynamic-weapon-random1", 8, 8, 3, 15, 5, 0f, 0.01f),
    PROJECTILE_DESTROY_DYNAMIC_WEAPON_2("particles/particle-dynamic-weapon-random2", 8, 8, 3, 15, 5, 0f, 0.01f),
    PROJECTILE_DESTROY_DYNAMIC_WEAPON_3("particles/particle-dynamic-weapon-random3", 8, 8, 3, 15, 5, 0f, 0.01f),

    PROJECTILE_DESTROY_UNIT_BG_MAGE("particles/particle-battlegrounds-mage", 8, 8, 3, 9, 3, 0f, 0.01f),
    PROJECTILE_DESTROY_UNIT_BG_CLERIC("particles/particle-battlegrounds-cleric", 8, 8, 3, 9, 3, 0f, 0.01f),

    PROJECTILE_DESTROY_GOBLIN_MAGE("particles/particle-goblin-mage", 8, 8, 3, 9, 3, 0f, 0.01f),
    PROJECTILE_DESTROY_GOBLIN_MAGE_BOSS("particles/particle-goblin-mage-boss", 16, 16, 3, 9, 3, 0f, 0.01f),

    PROJECTILE_DESTROY_COLORFUL("particles/particle-colorful-explosion", 24, 24, 5, 15, 3, 0f, 0.01f),

    /**
     * Boss deaths use three frames of ten ticks for a slower 30-tick animation.
     */
    DEATH_BIG_BAD_GOLEM("particles/particle-boss-golem-death", 24, 24, 3, 30, 10, 0f, 0f),
    DEATH_BIG_BAD_WIZARD("particles/particle-boss-wizard-death", 24, 24, 4, 20, 5, 0f, 0f),
    DEATH_HERO("particles/particle-hero-death", 24, 24, 4, 20, 5, 0f, 0f),
    DEATH_HERO_WIZARD("particles/particle-unit-wizard-death", 24, 24, 5, 25, 5, 0f, 0f),
    DEATH_IMP_BOSS("particles/particle-boss-imp-death", 24, 24, 3, 30, 10, 0f, 0f),
    DEATH_IMP_CRYSTAL("particles/particle-imp-crystal-destroy", 16, 16, 3, 15, 5, 0f, 0f),
    DEATH_IMP("particles/particle-imp-death", 16, 16, 3, 15, 5, 0f, 0f),
    DEATH_MINI_GOLEM("particles/particle-minigolem-death", 16, 16, 3, 15, 5, 0f, 0f),
    DEATH_SKELETON("particles/particle-skeleton-death", 16, 16, 3, 15, 5, 0f, 0f),
    DEATH_TROLL("particles/particle-troll-death", 16, 16, 3, 15, 5, 0f, 0f),
    DEATH_VAMPIRE("particles/particle-vampire-death", 16, 16, 3, 15, 5, 0f, 0f),
    DEATH_ZOMBIE_BOSS("particles/particle-boss-zombie-death", 24, 24, 3, 15, 5, 0f, 0f),
    DEATH_ZOMBIE("particles/particle-zombie-death", 16, 16, 3, 15, 5, 0f, 0f),
    DEATH_GOBLIN_WARRIOR("particles/particle-goblin-warrior-death", 16, 16, 3, 15, 5, 0f, 0f),
    DEATH_GOBLIN_ARCHER("particles/particle-goblin-archer-death", 16, 16, 3, 15, 5, 0f, 0f),
    DEATH_GOBLIN_MAGE("particles/particle-goblin-mage-death", 16, 16, 3, 15, 5, 0f, 0f),
    DEATH_GOBLIN_MAGE_BOSS("particles/particle-goblin-mage-boss-death", 24, 24, 3, 30, 10, 0f, 0f),
    DEATH_GOBLIN_WARRIOR_BOSS("particles/particle-goblin-warrior-boss-death", 24, 24, 3, 30, 10, 0f, 0f),
    DEATH_MUMMY("particles/particle-unit-mummy-death", 16, 16, 3, 15, 5, 0f, 0f),
    /**
     * This is the only constant with a 25 by 25 frame size.
     */
    DEATH_MUMMY_BOSS("particles/particle-mummy-boss-death", 25, 25, 3, 30, 10, 0f, 0f),
    DEATH_BATTLEGROUNDS_KNIGHT("particles/particle-battlegrounds-knight-death", 16, 16, 3, 15, 5, 0f, 0f),
    DEATH_BATTLEGROUNDS_MAGE("particles/particle-battlegrounds-mage-death", 16, 16, 3, 15, 5, 0f, 0f),
    DEATH_BATTLEGROUNDS_CLERIC("particles/particle-battlegrounds-cleric-death", 16, 16, 3, 15, 5, 0f, 0f),
    ;


    /**
     * These values are set once in the constructor and this enum never changes them afterwards.
     */
    private String textureName;
    private int textureSizeX;
    private int textureSizeY;
    private int textureCount;
    /**
     * Lifetime and swap step are both counted in ticks. The frame shown is life divided by the
     * step, wrapped by the frame count.
     */
    private int lifeLength;
    private int textureSwapStep;
    private float offsetX;
    private float offsetY;

    Particle(String textureName, int textureSizeX, int textureSizeY, int textureCount, int lifeLength, int textureSwapStep, float offsetX, float offsetY) {
        this.textureName = textureName;
        this.textureSizeX = textureSizeX;
        this.textureSizeY = textureSizeY;
        this.textureCount = textureCount;
        this.lifeLength = lifeLength;
        this.textureSwapStep = textureSwapStep;

        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Places the effect at the target's current position, using this constant's own offsets and
     * zero height.
     */
    public UniversalParticle get(Attackable attackable, float diameter, Engine.Controls engineControls) {
        return get(attackable.getPosition(), diameter, engineControls, offsetX, offsetY, 0);
    }

    /**
     * Works like the attackable overload, but takes a bare position.
     */
    public UniversalParticle get(Vector2 position, float diameter, Engine.Controls engineControls) {
        return get(position, diameter, engineControls, offsetX, offsetY, 0);
    }

    /**
     * The offsetX and offsetY parameters shadow the fields, so the caller's values replace the
     * constant's offsets instead of adding to them.
     */
    public UniversalParticle get(Vector2 position, float diameter, Engine.Controls engineControls, float offsetX, float offsetY) {
        return get(position, diameter, engineControls, offsetX, offsetY, 0);
    }

    /**
     * Every other overload ends here and passes a height of 0. Each call builds a new
     * UniversalParticle.
     */
    public UniversalParticle get(Vector2 position, float diameter, Engine.Controls engineControls, float offsetX, float offsetY, float height) {
        return new UniversalParticle(position, diameter, engineControls, textureName, textureSizeX, textureSizeY, textureCount, lifeLength, textureSwapStep, offsetX, offsetY, height);
    }

    public String getTextureName() {
        return textureName;
    }

    public int getTextureSizeX() {
        return textureSizeX;
    }

    public int getTextureSizeY() {
        return textureSizeY;
    }

    public int getTextureCount() {
        return textureCount;
    }

    /**
     * Compared against the tick counter to decide removal.
     */
    public int getLifeLength() {
        return lifeLength;
    }

    /**
     * Used as the divisor when picking a frame, so it must be above zero.
     */
    public int getTextureSwapStep() {
        return textureSwapStep;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }
}
