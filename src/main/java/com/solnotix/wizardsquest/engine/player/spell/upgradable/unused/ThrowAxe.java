/*
 * Targeted upgradable spell that launches an axe projectile from the caster toward the target and
 * applies damage only when the projectile reports arrival; a crash deals nothing. Casting range is
 * a strict distance check against RANGE, and mana and damage come from eight-entry tables indexed
 * by level, so level must be 0..7.
 */
package com.solnotix.wizardsquest.engine.player.spell.upgradable.unused;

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
import com.solnotix.wizardsquest.engine.player.spell.upgradable.UpgradableSpell;

public class ThrowAxe extends UpgradableSpell {
    private static final float RANGE = 7.5f;

    public final static float PROJECTILE_DIAMETER = 0.5f;

    public final static float PROJECTILE_SPEED = 1 / 12f;

    // mana, damage
    private static int[] manaLevels = { 25, 25, 36, 50, 64, 72, 85, 100};
    private static int[] damageLevels = {30, 30, 79, 160, 268, 374, 527, 727};

    public ThrowAxe() {
        super(9, new int[] { 1, 8, 16, 24, 32, 40, 48}, 7, 120, 0, Spell.Type.TARGET);
    }

    @Override
    public void cast(final Engine.Controls controls, final Unit finalCaster, final Attackable finalTarget) {
        super.cast(controls, finalCaster, finalTarget);
        // The start is a copy of the caster's position, so the projectile holds its own vector;
        // caster and target are final so the anonymous callback can capture them.
        controls.addEntity(SimpleProjectile.AXE.get(finalTarget.getPosition(), finalCaster.getPosition().cpy(), PROJECTILE_SPEED, PROJECTILE_DIAMETER, controls, new Projectile.Callback() {
            @Override
            public void onProjectileArrived(Vector2 position) {
                // Damage is rolled at impact, not at cast, and level is read at that moment. The
                // spread is base plus 2, 1, 0, -1 or -2 tenths: base 160 at level 3 gives range 16
                // and damage 128 to 192.
                int range = damageLevels[level] / 10;
                int dmg = damageLevels[level] +  (range * 2 - range * MathUtils.random(4));
                finalCaster.dealDamageTo(dmg, finalTarget, Unit.DamageSource.SPELL, true);
            }

            @Override
            public void onProjectileCrashed(Vector2 position) {

            }
        }));
        SoundData.playSound("throw", 0.5f);
    }

    @Override
    public boolean inRange(Vector2 casterPos, Vector2 targetPos) {
        // Euclidean distance must be below 7.5; a target at exactly 7.5 counts as out of range.
        return casterPos.dst(targetPos) < RANGE;
    }

    @Override
    public int getManaCost() {
        return manaLevels[level];
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.findTextureRegion("icons/icon-spell-throw");
    }

    @Override
    public String getText() {
        // RANGE is a float, so the text reads "7.5 meters".
        return "Warrior throws axe in range of " + RANGE + " meters at the target causing around " + damageLevels[level] + " damage.";
    }

    @Override
    public Color getCastingOverlayColor() {
        return Color.WHITE;
    }

    @Override
    public String getName() {
        return "Throw Axe";
    }
}
