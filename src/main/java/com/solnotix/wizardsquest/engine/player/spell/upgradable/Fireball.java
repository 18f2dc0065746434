/*
 * Upgradable spell that fires a fireball from the caster toward a map point and explodes when it
 * arrives or crashes. Every attackable within 2 units that is on another team and in line of sight
 * of the blast point takes randomized spell damage from the caster. Base damage is fixed at cast
 * time. Mana cost and damage both scale linearly with the shown level.
 */
package com.solnotix.wizardsquest.engine.player.spell.upgradable;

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
import com.solnotix.wizardsquest.engine.component.entity.projectile.ProjectileSpellFireball;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.spell.Spell;

public class Fireball extends UpgradableSpell {

    private static final float RANGE = 10f;
    /**
     * Blast radius searched around the impact point; the "2 meters" wording in getText describes
     * this value and must change along with it.
     */
    private static final float RADIUS = 2f;

    public Fireball() {
        super(9, new int[] { 1, 8, 16, 24, 32, 40, 48 }, 7, 90, 0, Spell.Type.POSITION);
    }

    @Override
    public void cast(final Engine.Controls controls, final Unit caster, Vector2 target) {
        super.cast(controls, caster, target);
        controls.addEntity(Particle.CASTER_OVERLAY_FIRE.get(caster.getPosition(), 1f, controls));
        // Base damage is read once at cast time and captured by the callback, so the blast uses
        // the level the spell had on release even if that level changes in flight.
        final int damageLevel = getDamage();
        // Copied so the projectile does not share the caller's Vector2.
        final Vector2 targetCopy = target.cpy();
        controls.addEntity(new ProjectileSpellFireball(targetCopy, caster.getPosition().cpy(), controls, new Projectile.Callback() {
            @Override
            public void onProjectileArrived(Vector2 position) {
                controls.addEntity(Particle.EFFECT_HUGE_EXPLOSION.get(position, 1.5f, controls));
                //sound
                SoundData.playSound("explosion", 0.5f);
                //damage to enemies
                for (Attackable a : controls.getEntityManager().getAttackableEntities(position, RADIUS)) {
                    // Units whose Bresenham line from the blast point is blocked on the collision
                    // map take no damage. Team 0 units are not left out here; only the caster's
                    // own team is.
                    if (a.getTeam() != caster.getTeam() &&
                            BresenhamCollisionChecker.isInLineOfSight(
                                    controls.getCollisionMap(),
                                    position.x, position.y, a.getPosition().x, a.getPosition().y)) {
                        // Each victim rolls its own spread, so units in one blast can take
                        // different amounts: a base of 44 gives a spread of 4 and a hit of 52, 48,
                        // 44, 40 or 36.
                        int spread = (damageLevel / 10);
                        int damage = damageLevel + (spread * 2 - spread * MathUtils.random(4));
                        caster.dealDamageTo(damage, a, Unit.DamageSource.SPELL, true);
                    }
                }
            }

            @Override
            public void onProjectileCrashed(Vector2 position) {
                controls.addEntity(Particle.EFFECT_HUGE_EXPLOSION.get(position, 1.5f, controls));
                //sound
                SoundData.playSound("explosion", 0.5f);
                //damage to enemies
                for (Attackable a : controls.getEntityManager().getAttackableEntities(position, RADIUS)) {
                    if (a.getTeam() != caster.getTeam() &&
                            BresenhamCollisionChecker.isInLineOfSight(
                                    controls.getCollisionMap(),
                                    position.x, position.y, a.getPosition().x, a.getPosition().y)) {
                        int spread = (damageLevel / 10);
                        int damage = damageLevel + (spread * 2 - spread * MathUtils.random(4));
                        caster.dealDamageTo(damage, a, Unit.DamageSource.SPELL, true);
                    }
                }
            }
        }));
        // Both sounds play on release, apart from the explosion sound on impact.
        SoundData.playSound("spell-fire", 1f);
        SoundData.playSound("projectile-spell-release", 1f);
    }

    @Override
    public boolean inRange(Vector2 casterPosition, Vector2 targetPosition) {
        return casterPosition.dst(targetPosition) < RANGE;
    }

    @Override
    public int getManaCost() {
        // Shown level 1 gives (int) 30.0 = 30, and level 3 gives 43.5 + 15.5 = 59.
        return (int) (14.5f * getShowLevel() + 15.5f);
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.findTextureRegion("icons/icon-spell-fireball");
    }

    @Override
    public String getName() {
        return "Fireball";
    }

    @Override
    public String getText() {
        return "Creates fiery fireball which will deal " + getDamage() + " damage in 2 meters radius.";
    }

    private int getDamage() {
        // Shown level 0 gives 25 and level 1 gives (int) 44.38 = 44.
        return (int) (getShowLevel() * 18.63f + 25.75f);
    }

    @Override
    public Color getCastingOverlayColor() {
        return Color.ORANGE;
    }
}
