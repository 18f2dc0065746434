/*
 * Self-cast area spell: it spawns a burning-ground particle, damages each attackable entity of
 * another team within PUSHBACK_RADIUS of the caster, and gives each such Unit a StompBuff pushing
 * it straight away from the caster. Damage, push strength and mana come from eight-entry tables
 * indexed by level, so level must be 0..7.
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
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.buff.StompBuff;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.UpgradableSpell;

public class Stomp extends UpgradableSpell {
    /**
     * Search radius handed to getAttackableEntities around the caster's position.
     */
    private final static float PUSHBACK_RADIUS = 2.0f;

    // mana, damage
    private static int[] manaLevels = { 30, 30, 42, 57, 65, 76, 88, 105};
    private static int[] damageAmount = { 30, 30, 63, 114, 162, 228, 308, 420};
    private static float[] pushback = { 0f, 0.15f, 0.17f, 0.19f, 0.22f, 0.24f, 0.25f, 0.26f};

    /**
     * Scratch vector reused for every target's direction, avoiding an allocation per target.
     */
    private Vector2 tmp = new Vector2();

    public Stomp() {
        super(9, new int[] { 1, 8, 16, 24, 32, 40, 48}, 7, 0, 0, Spell.Type.SELF);
    }

    @Override
    public void cast(Engine.Controls controls, Unit caster) {
        super.cast(controls, caster);
        controls.addEntity(Particle.CASTER_BURNING_GROUND.get(caster.getPosition(), 1f, controls));
        Vector2 casterPosition = caster.getPosition();

        for (Attackable t : controls.getEntityManager().getAttackableEntities(casterPosition, PUSHBACK_RADIUS)) {
            if (t.getTeam() != caster.getTeam()) {
                // Integer tenth of the base damage; MathUtils.random(4) yields 0..4, so the final
                // amount is base plus 2, 1, 0, -1 or -2 tenths, e.g. base 63 gives range 6 and
                // damage 51 to 75.
                int range = damageAmount[level] / 10;
                caster.dealDamageTo(damageAmount[level] + (range * 2 - range * MathUtils.random(4)), t, Unit.DamageSource.SPELL, true);

                if (t instanceof Unit) {
                    Unit tu =  (Unit) t;
                    tmp.set(t.getPosition()).sub(casterPosition);
                    // Direction is normalized then scaled to the level's push, e.g. 0.17 at level
                    // 2; cpy() gives the buff its own vector because tmp is overwritten for the
                    // next target. A target exactly at the caster yields a zero vector, which nor
                    // leaves at zero, so no push.
                    tu.addBuff(new StompBuff(tu, tmp.nor().scl(pushback[level]).cpy(), 20, controls.getCollisionMap()));
                }
            }
        }

        SoundData.playSound("stomp", 0.5f);
    }

    @Override
    public int getManaCost() {
        return manaLevels[level];
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.findTextureRegion("icons/icon-spell-stomp");
    }

    @Override
    public String getText() {
        return "Warrior brutally stomps the ground which pushes all of the units away from him and causes around "
                + damageAmount[level] + " damage.";
    }

    @Override
    public Color getCastingOverlayColor() {
        return Color.WHITE;
    }

    @Override
    public String getName() {
        return "Stomp";
    }

    @Override
    public boolean inRange(Vector2 casterPos, Vector2 targetPos) {
        return true;
    }
}
