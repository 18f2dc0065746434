/*
 * Monster ice spell aimed at a map point. Casting shows an ice overlay on the caster and launches
 * a frost bolt from the caster toward the point. The bolt's callback makes ice particles, plays
 * two sounds and gives a FrozenBuff to every attackable on another team within the radius. Arrival
 * and crash run the same code, so the freeze lands wherever the bolt stops. Range is a fixed 10
 * units and the spell costs no mana.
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
import com.solnotix.wizardsquest.engine.component.entity.projectile.ProjectileSpellFrostBolt;
import com.solnotix.wizardsquest.engine.component.particle.FlatParticle;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.buff.FrozenBuff;

public class MobFrostBolt extends Spell {

    /**
     * Distance limit used by inRange; the comparison is strict, so a point exactly 10 units away
     * is out of range.
     */
    private static final float RANGE = 10f;
    private int damage;
    /**
     * Duration handed to each FrozenBuff; radius is the area searched around the impact point, and
     * both are set once by the constructor.
     */
    private int freezeTime;
    private float radius;


    public MobFrostBolt(int cooldown, int castingTime, int damage, int freezeTime, float radius) {
        // Type.POSITION makes this spell take a map point rather than a unit, which fits the
        // Vector2 overload of cast below.
        super(cooldown, castingTime, Type.POSITION);
        this.damage = damage;
        this.freezeTime = freezeTime;
        this.radius = radius;
    }

    @Override
    public void cast(final Engine.Controls controls, final Unit caster, Vector2 target) {
        super.cast(controls, caster, target);
        controls.addEntity(Particle.CASTER_OVERLAY_ICE.get(caster.getPosition(), 1f, controls));
        // The projectile gets copies of the target and caster positions, so it does not share
        // those Vector2 objects with the caller or the caster.
        final Vector2 targetCopy = target.cpy();
        controls.addEntity(new ProjectileSpellFrostBolt(targetCopy, caster.getPosition().cpy(), controls, new Projectile.Callback() {
            @Override
            public void onProjectileArrived(Vector2 position) {
                controls.addEntity(Particle.EFFECT_FROSTBOLT_EXPLOSION.get(position, 2f, controls));
                controls.addEntity(new FlatParticle(Particle.EFFECT_ICENOVA_EXPLOSION, position, 4f, 0.05f, controls, null));
                // sound
                SoundData.playSound("spell-whoosh", 0.5f);
                SoundData.playSound("spell-ice", 0.5f);
                // freeze enemies
                for (Attackable a : controls.getEntityManager().getAttackableEntities(position, radius)) {
                    if (a.getTeam() != caster.getTeam()) {
                        a.addBuff(new FrozenBuff(a, freezeTime, controls));
                    }
                }
            }

            @Override
            public void onProjectileCrashed(Vector2 position) {
                controls.addEntity(Particle.EFFECT_FROSTBOLT_EXPLOSION.get(position, 2f, controls));
                controls.addEntity(new FlatParticle(Particle.EFFECT_ICENOVA_EXPLOSION, position, 4f, 0.05f, controls, null));
                // sound
                SoundData.playSound("spell-whoosh", 0.5f);
                SoundData.playSound("spell-ice", 0.5f);
                // freeze enemies
                for (Attackable a : controls.getEntityManager().getAttackableEntities(position, radius)) {
                    if (a.getTeam() != caster.getTeam()) {
                        a.addBuff(new FrozenBuff(a, freezeTime, controls));
                    }
                }

            }
        }));
        SoundData.playSound("spell", 1f);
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
        return DrawableData.findTextureRegion("icons/icon-spell-frostbolt");
    }

    @Override
    public String getName() {
        return "Frost Bolt";
    }

    @Override
    public String getText() {
        return "";
    }

    @Override
    public Color getCastingOverlayColor() {
        return Color.BLUE;
    }

}
