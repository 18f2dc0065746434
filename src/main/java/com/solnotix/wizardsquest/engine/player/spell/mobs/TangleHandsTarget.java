/*
 * Monster spell aimed at a unit. It throws a projectile from the caster toward the target's
 * position and gives the target a TangledHandsBuff only if that projectile arrives; a crash does
 * nothing. Cooldown and casting time are fixed in the constructor, so every instance behaves
 * alike. Range is 7.5 units with no mana cost.
 */
package com.solnotix.wizardsquest.engine.player.spell.mobs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.ProjectileMummyTangledHands;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.buff.TangledHandsBuff;

public class TangleHandsTarget extends Spell {

    /**
     * Speed handed to ProjectileMummyTangledHands, equal to 1/15.
     */
    public static final float PROJECTILE_SPEED = 0.06666667f;
    private static final float RANGE = 7.5f;

    public TangleHandsTarget() {
        super(120, 25000, Type.TARGET);
    }

    @Override
    public void cast(final Engine.Controls controls, Unit caster, final Attackable target) {
        super.cast(controls, caster, target);

        // The buff goes to the target reference captured at cast time, not to whatever unit is at
        // the arrival point.
        controls.addEntity(new ProjectileMummyTangledHands(target.getPosition(), caster.getPosition().cpy(),
                PROJECTILE_SPEED, controls, new Projectile.Callback() {
            @Override
            public void onProjectileArrived(Vector2 position) {
                // A new TangledHandsBuff is created for each arrival, so every hit adds its own
                // instance through addBuff.
                target.addBuff(new TangledHandsBuff());
            }

            @Override
            public void onProjectileCrashed(Vector2 position) {

            }
        }));
        // The throw sound plays on release, before the projectile lands.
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
        return "Tangle hands";
    }

    @Override
    public String getText() {
        return "Slows target casting.";
    }

    @Override
    public Color getCastingOverlayColor() {
        return Color.WHITE;
    }

}
