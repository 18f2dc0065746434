/*
 * Upgradable spell aimed at a map point. It spawns a SpellBlackhole at the caster and sends it in
 * the direction of the chosen point. The lifetime and strength it receives come from two per-level
 * tables indexed by the inherited level. Mana cost grows linearly with the shown level, and range
 * is 10 units.
 */
package com.solnotix.wizardsquest.engine.player.spell.upgradable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.projectile.SpellBlackhole;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.Spell;

public class Blackhole extends UpgradableSpell {

    /**
     * Indexed by level in cast, like lifeLevels; both have six entries with equal values at
     * indices 0 and 1, so level must stay between 0 and 5.
     */
    private static float[] strenghtLevels = new float[] {0.025f, 0.025f, 31f / 1000f, 37f / 1000f, 43f / 1000f, 50f / 1000f};
    private static int[] lifeLevels = new int[] {120, 120, 150, 180, 210, 240};

    private static final float RANGE = 10f;

    public Blackhole() {
        super(9, new int[] { 18, 26, 34, 42, 50 }, 5, 30, 5000, Spell.Type.POSITION);
    }

    @Override
    public void cast(Engine.Controls controls, Unit caster, Vector2 target) {
        super.cast(controls, caster, target);
        controls.addEntity(Particle.CASTER_OVERLAY_ARCANE.get(caster.getPosition(), 1f, controls));
        // Only the direction is kept, normalised to unit length, so the distance to the clicked
        // point does not change the black hole's path. A point equal to the caster's position
        // leaves a zero vector.
        Vector2 direction = target.cpy().sub(caster.getPosition()).nor();
        controls.addEntity(new SpellBlackhole(caster.getPosition().cpy(), direction, caster, lifeLevels[level],
                strenghtLevels[level], controls));
        SoundData.playSound("spell", 1f);
    }

    @Override
    public boolean inRange(Vector2 casterPosition, Vector2 targetPosition) {
        return casterPosition.dst(targetPosition) < RANGE;
    }

    @Override
    public int getManaCost() {
        // The cast truncates toward zero: shown level 2 gives 35 + 50.6 = 85.6, charged as 85.
        return (int) (17.5f * getShowLevel() + 50.6f);
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.findTextureRegion("icons/icon-spell-blackhole");
    }

    @Override
    public String getName() {
        return "Black Hole";
    }

    @Override
    public String getText() {
        return "Summons powerful black hole headed towards target direction and pulling enemies into it. Upgrades improve duration and strength.";
    }

    @Override
    public Color getCastingOverlayColor() {
        return Color.PURPLE;
    }

}
