/*
 * Lists the simple animated projectile types. Each constant holds a texture path, frame size,
 * frame count, steps per frame and an optional callback. get() combines these with the caller's
 * position, target, speed and diameter into a SimpleUniversalProjectile. The callbacks carry each
 * type's effects: every non-null one plays an explosion sound on arrival, most also add a destroy
 * particle on removal, and a null callback gives no effects. Each callback is a single stateless
 * instance shared by every projectile of that type, so all per-shot data arrives as arguments.
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.particle.Particle;

public enum SimpleProjectile {
    /**
     * A single 16x16 frame, so the picture never changes; a null callback means no sound or
     * particle.
     */
    TO_DO("to-do", 16, 16, 1, 1, null),
    /**
     * Three frames swapped every 5 steps give a 15-step cycle; like BOLAS, this entry has no
     * callback.
     */
    AXE("projectiles/projectile-axe", 8, 8, 3, 5, null),
    /**
     * 12x12 is the only frame size used by just one entry.
     */
    BOLAS("projectiles/projectile-bolas", 12, 12, 3, 5, null),
    /**
     * Plays the explosion sound on arrival but leaves nothing on removal, as do IMP_BALL_DEFENSE
     * and SKELETON_BOSS_FIREBALL.
     */
    BIG_BAD_WIZARD_FIREBALL("projectiles/projectile-final-boss-fireball", 8, 8, 2, 5, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            // Every non-weapon callback uses volume 0.5; the weapon entries further down use 0.2.
            SoundData.playSound("explosion", 0.5f);
        }

        // The arguments are the removed projectile's own position, diameter and engine controls,
        // passed in by SimpleUniversalProjectile.
        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {

        }
    }),
    /**
     * Uses the same 8x8, two-frame, 5-step layout as the wizard fireball but has no callback, so
     * it arrives silently.
     */
    BIG_BAD_WIZARD_SKELETONBALL("projectiles/projectile-final-boss-skeletonball", 8, 8, 2, 5, null),
    /**
     * Two frames swapped every 20 steps give a 40-step cycle. At step 45, 45 / 20 = 2 and 2 % 2 =
     * 0, so the first frame shows. Removal adds a particle sized by the shot's diameter.
     */
    IMP_BALL_ATTACK("projectiles/projectile-imp-ball-attack", 8, 8, 2, 20, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.5f);
        }

        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
            engineControls.addEntity(Particle.IMP_BALL_DESTROY.get(position, diameter, engineControls));
        }
    }),
    /**
     * Same frame layout as the attack ball, but removal adds no particle.
     */
    IMP_BALL_DEFENSE("projectiles/projectile-imp-ball-defense", 8, 8, 2, 20, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.5f);
        }

        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
        }
    }),
    /**
     * Same layout and effects as BIG_BAD_WIZARD_FIREBALL; only the texture differs.
     */
    SKELETON_BOSS_FIREBALL("projectiles/projectile-skeleton-boss-fireball", 8, 8, 2, 5, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.5f);
        }

        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
        }
    }),
    /**
     * Removal spawns the skeleton-mage destroy particle, so any change to that particle also
     * changes this effect.
     */
    SMALL_FIREBALL("projectiles/projectile-fireball", 8, 8, 2, 20, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.5f);
        }

        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
            engineControls.addEntity(Particle.SKELETON_MAGE_BALL_DESTROY.get(position, diameter, engineControls));
        }
    }),
    /**
     * The mage and cleric battleground shots share frame layout, timing and sound, and differ only
     * in texture and destroy particle.
     */
    BATTLEGROUND_MAGE_ATTACK("projectiles/projectile-battlegrounds-mage", 8, 8, 2, 20, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.5f);
        }

        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
            engineControls.addEntity(Particle.PROJECTILE_DESTROY_UNIT_BG_MAGE.get(position, diameter, engineControls));
        }
    }),
    BATTLEGROUND_CLERIC_ATTACK("projectiles/projectile-battlegrounds-cleric", 8, 8, 2, 20, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.5f);
        }

        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
            engineControls.addEntity(Particle.PROJECTILE_DESTROY_UNIT_BG_CLERIC.get(position, diameter, engineControls));
        }
    }),
    /**
     * Three 8x8 frames every 5 steps; removal adds the goblin-mage particle at the shot's
     * diameter.
     */
    GOBLIN_MAGE("projectiles/projectile-goblin-mage", 8, 8, 3, 5, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.5f);
        }

        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
            engineControls.addEntity(Particle.PROJECTILE_DESTROY_GOBLIN_MAGE.get(position, diameter, engineControls));
        }
    }),
    /**
     * 16x16 frames, twice the goblin mage's 8x8, with the same three-frame, 5-step timing.
     */
    GOBLIN_MAGE_BOSS("projectiles/projectile-goblin-mage-boss", 16, 16, 3, 5, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.5f);
        }

        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
            engineControls.addEntity(Particle.PROJECTILE_DESTROY_GOBLIN_MAGE_BOSS.get(position, diameter, engineControls));
        }
    }),
    /**
     * 24x24 frames in a two-frame cycle. Removal doubles the diameter for the particle, so a 0.5
     * shot leaves a particle of size 1.
     */
    COLORFUL("projectiles/projectile-colorful", 24, 24, 2, 5, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.5f);
        }

        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
            engineControls.addEntity(Particle.PROJECTILE_DESTROY_COLORFUL.get(position, 2 * diameter, engineControls));
        }
    }),
    /**
     * All weapon projectiles from here on use volume 0.2 and three frames every 5 steps. Each adds
     * a destroy particle sized by the diameter, except LAWDOOM.
     */
    WEAPON_PROJECTILE_DYNAMIC_WEAPON_1("projectiles/projectile-dynamic-weapon-random1", 8, 8, 3, 5, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.2f);
        }

        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
            engineControls.addEntity(Particle.PROJECTILE_DESTROY_DYNAMIC_WEAPON_1.get(position, diameter, engineControls));
        }
    }),
    WEAPON_PROJECTILE_DYNAMIC_WEAPON_2("projectiles/projectile-dynamic-weapon-random2", 8, 8, 3, 5, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.2f);
        }

        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
            engineControls.addEntity(Particle.PROJECTILE_DESTROY_DYNAMIC_WEAPON_2.get(position, diameter, engineControls));
        }
    }),
    WEAPON_PROJECTILE_DYNAMIC_WEAPON_3("projectiles/projectile-dynamic-weapon-random3", 8, 8, 3, 5, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.2f);
        }

        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
            engineControls.addEntity(Particle.PROJECTILE_DESTROY_DYNAMIC_WEAPON_3.get(position, diameter, engineControls));
        }
    }),
    /**
     * Woolen, occult and leather differ from the dynamic-weapon entries only in texture and
     * particle.
     */
    WEAPON_PROJECTILE_WOOLEN("projectiles/projectile-weapon-woolen", 8, 8, 3, 5, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.2f);
        }

        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
            engineControls.addEntity(Particle.PROJECTILE_DESTROY_WOOLEN.get(position, diameter, engineControls));
        }
    }),
    WEAPON_PROJECTILE_OCCULT("projectiles/projectile-weapon-occult", 8, 8, 3, 5, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.2f);
        }

        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
            engineControls.addEntity(Particle.PROJECTILE_DESTROY_OCCULT.get(position, diameter, engineControls));
        }
    }),
    WEAPON_PROJECTILE_LEATHER("projectiles/projectile-weapon-leather", 8, 8, 3, 5, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.2f);
        }

        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
            engineControls.addEntity(Particle.PROJECTILE_DESTROY_LEATHER.get(position, diameter, engineControls));
        }
    }),
    /**
     * 24x24 frames, the same size as COLORFUL, which is the largest here.
     */
    WEAPON_PROJECTILE_LAWDOOM("projectiles/projectile-weapon-lawdoom", 24, 24, 3, 5, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.2f);
        }

        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
            // Fixed size 1 whatever the diameter, so this particle does not scale with the shot.
            engineControls.addEntity(Particle.PROJECTILE_DESTROY_LAWDOOM.get(position, 1.f, engineControls));
        }
    }),
    /**
     * 16x16 frames, the same as GOBLIN_MAGE_BOSS.
     */
    WEAPON_PROJECTILE_DEMONIC("projectiles/projectile-weapon-demonic", 16, 16, 3, 5, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.2f);
        }

        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
            engineControls.addEntity(Particle.PROJECTILE_DESTROY_DEMONIC.get(position, diameter, engineControls));
        }
    });


    /**
     * Passed on with the frame size, and SimpleUniversalProjectile cuts frames from it in its
     * constructor, once for each projectile created.
     */
    private String textureName;
    private int textureSizeX, textureSizeY;
    /**
     * Frame count and animation steps per frame; the swap time divides animationStep, so it must
     * stay above zero.
     */
    private int textureCount;
    private int textureSwapTime;

    /**
     * May be null; SimpleUniversalProjectile checks for null before each call.
     */
    private SimpleUniversalProjectile.UniversalProjectileCallback universalCallback;

    /**
     * Only stores the arguments; no texture work happens until get() is called.
     */
    SimpleProjectile(String textureName, int textureSizeX, int textureSizeY, int textureCount, int textureSwapTime, SimpleUniversalProjectile.UniversalProjectileCallback universalCallback) {
        this.textureName = textureName;
        this.textureSizeX = textureSizeX;
        this.textureSizeY = textureSizeY;
        this.textureCount = textureCount;
        this.textureSwapTime = textureSwapTime;
        this.universalCallback = universalCallback;
    }

    /**
     * Builds a new projectile on every call. Speed and diameter come from the caller, not the
     * constant, so one type can be fired at different sizes and speeds.
     */
    public Projectile get(Vector2 position, Vector2 targetPosition, float speed, float diameter, Engine.Controls engineControls, Projectile.Callback projectileCallback) {
        return new SimpleUniversalProjectile(position, targetPosition, speed, diameter, engineControls, projectileCallback, textureName, textureSizeX, textureSizeY, textureCount, textureSwapTime, universalCallback);
    }
}
