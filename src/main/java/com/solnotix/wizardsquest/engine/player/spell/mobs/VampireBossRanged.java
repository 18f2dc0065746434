/*
 * Ranged attack for a boss monster. Casting throws an axe-style SimpleProjectile from the caster
 * toward a chosen unit. On arrival the caster deals randomized ATTACK damage to that unit; a crash
 * deals nothing. Cooldown and casting time are fixed, and only the damage differs between
 * instances.
 */
package com.solnotix.wizardsquest.engine.player.spell.mobs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.SimpleProjectile;
import com.solnotix.wizardsquest.engine.player.spell.Spell;

public class VampireBossRanged extends Spell {

    public static final float PROJECTILE_DIAMETER = 0.5f;
    /**
     * One twelfth, passed to the projectile as its speed together with the 0.5 diameter.
     */
    public static final float PROJECTILE_SPEED = 1f / 12f;
    private static final float RANGE = 7.5f;
    private int damage;


    public VampireBossRanged(int damage) {
        super(120, 340, Type.TARGET);
        this.damage = damage;
    }

    @Override
    public void cast(final Engine.Controls controls, final Unit caster, final Attackable target) {
        super.cast(controls, caster, target);
        controls.addEntity(SimpleProjectile.AXE.get(target.getPosition(), caster.getPosition().cpy(),
                PROJECTILE_SPEED, PROJECTILE_DIAMETER, controls, new Projectile.Callback() {
            @Override
            public void onProjectileArrived(Vector2 position) {
                // Damage varies by up to two tenths either way, in steps of one tenth.
                // MathUtils.random(4) yields 0 to 4, so with damage 50 the spread is 5 and
                // finalDamage is 60, 55, 50, 45 or 40. Any damage below 10 gives a spread of 0 and
                // never varies.
                int spread = (damage / 10);
                int finalDamage = damage + (spread * 2 - spread * MathUtils.random(4));
                // The captured target is hit no matter where the projectile arrived.
                caster.dealDamageTo(finalDamage, target, Unit.DamageSource.ATTACK, true);
            }

            @Override
            public void onProjectileCrashed(Vector2 position) {

            }
        }));
        SoundData.playSound("throw", 0.5f);
    }

    @Override
    public boolean inRange(Vector2 casterPosition, Vector2 targetPosition) {
        return casterPosition.dst(targetPosition) < RANGE;
    }

    @Override
    public int getManaCost() {
        return 0;
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.findTextureRegion("to-do");
    }

    @Override
    public String getName() {
        return "Vampire Boss Ranged";
    }

    @Override
    public String getText() {
        return "";
    }

    @Override
    public Color getCastingOverlayColor() {
        return Color.WHITE;
    }

}
