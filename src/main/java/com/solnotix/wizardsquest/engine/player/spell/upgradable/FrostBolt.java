/*
 * Defines the Frost Bolt spell, which fires a projectile from the caster toward a chosen ground
 * point and explodes where it arrives or crashes. The blast plays particles and sounds, then
 * freezes enemies near that point. Targets come from the entity manager within a fixed radius and
 * are then filtered by team and by line of sight on the collision map. The freeze length comes
 * from a per-level table read when the blast happens. Mana cost and tooltip use the displayed
 * level.
 */
package com.solnotix.wizardsquest.engine.player.spell.upgradable;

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
import com.solnotix.wizardsquest.engine.component.level.Debris;
import com.solnotix.wizardsquest.engine.component.particle.FlatParticle;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.buff.FrozenBuff;
import com.solnotix.wizardsquest.platform.LeaderboardsAchievementsBox;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;

public class FrostBolt extends UpgradableSpell {
    /**
     * Maximum distance from caster to target point; inRange compares strictly, so a point exactly
     * 10 units away is rejected.
     */
    private static final float RANGE = 10f;
    /**
     * Radius of the entity query around the impact point; a target inside it still needs line of
     * sight to be frozen.
     */
    private static final float RADIUS = 3f;

    private static Color color = new Color(0.58823529f, 0.88235295f, 0.89803922f, 1f);


    /**
     * Freeze ticks indexed by spell level; eight entries cover the base level plus seven upgrades,
     * so any level used as an index must stay within 0 to 7.
     */
    private static int[] timeLevels = new int[]{
            120, //60 = 1 second
            120,
            130,
            140,
            150,
            160,
            170,
            180
    };

    public FrostBolt() {
        super(9, //level required for level 0
              new int[]{13, 21, 29, 37, 45, 53, 61}, //levels required for upgrades 1-7
                         7,
                         45,
                         10500, //cd in ms
                         Spell.Type.POSITION);
    }

    @Override
    public void cast(final Engine.Controls controls, final Unit caster, final Vector2 position) {
        super.cast(controls, caster, position);

        controls.addEntity(Particle.CASTER_OVERLAY_ICE.get(caster.getPosition(), 1f, controls));

        Vector2 finalPosition = position.cpy();
        // Copies of both positions go to the projectile, so its start and end points are not tied
        // to the caller's vector or the caster's position vector. The callback captures controls
        // and caster, which is why both parameters are final.
        controls.addEntity(new ProjectileSpellFrostBolt(finalPosition, caster.getPosition().cpy(), controls, new Projectile.Callback() {
            @Override
            public void onProjectileArrived(Vector2 position) {
                controls.addEntity(Particle.EFFECT_FROSTBOLT_EXPLOSION.get(position, 2f, controls));
                controls.addEntity(new FlatParticle(Particle.EFFECT_ICENOVA_EXPLOSION, position, 4f, 0.05f, controls, null));

                SoundData.playSound("spell-whoosh", 0.5f);
                SoundData.playSound("spell-ice", 0.5f);
                int attackableHit = 0;
                // Same-team entities are skipped, and each remaining one must be visible from the
                // impact point, so walls shield targets inside the radius.
                for (final Attackable attackable : controls.getEntityManager().getAttackableEntities(position, RADIUS)) {
                    if(attackable.getTeam() == caster.getTeam()) continue;
                    if(BresenhamCollisionChecker.isInLineOfSight(controls.getCollisionMap(), position.x, position.y, attackable.getPosition().x, attackable.getPosition().y)) {
                        // The level is read through the outer instance at impact time, so an
                        // upgrade made while the bolt is in flight changes this freeze.
                        attackable.addBuff(new FrozenBuff(attackable, timeLevels[FrostBolt.this.level], controls));
                        // Debris can be frozen but is left out of the count; ten or more other
                        // targets in one blast unlock the achievement.
                        if(!(attackable instanceof Debris)) attackableHit++;
                    }
                }

                if(attackableHit >= 10) PlatformSpecificControlsHandler.getClient().getLeaderboardsAchievementsBox().completeAchievement(LeaderboardsAchievementsBox.Achievement.FREEZE_UNITS_10);
            }

            @Override
            public void onProjectileCrashed(Vector2 position) {
                // A crashed bolt runs the same effects where it stopped, so hitting a wall still
                // freezes enemies around the crash point.
                controls.addEntity(Particle.EFFECT_FROSTBOLT_EXPLOSION.get(position, 2f, controls));
                controls.addEntity(new FlatParticle(Particle.EFFECT_ICENOVA_EXPLOSION, position, 4f, 0.05f, controls, null));

                SoundData.playSound("spell-whoosh", 0.5f);
                SoundData.playSound("spell-ice", 0.5f);
                int attackableHit = 0;
                for (final Attackable attackable : controls.getEntityManager().getAttackableEntities(position, RADIUS)) {
                    if(attackable.getTeam() == caster.getTeam()) continue;
                    if(BresenhamCollisionChecker.isInLineOfSight(controls.getCollisionMap(), position.x, position.y, attackable.getPosition().x, attackable.getPosition().y)) {
                        attackable.addBuff(new FrozenBuff(attackable, timeLevels[FrostBolt.this.level], controls));
                        if(!(attackable instanceof Debris)) attackableHit++;
                    }
                }

                if(attackableHit >= 10) PlatformSpecificControlsHandler.getClient().getLeaderboardsAchievementsBox().completeAchievement(LeaderboardsAchievementsBox.Achievement.FREEZE_UNITS_10);
            }
        }));

        SoundData.playSound("projectile-spell-release", 1f);
    }

    @Override
    public boolean inRange(Vector2 caster, Vector2 target) {
        return caster.dst(target) < RANGE;
    }

    @Override
    public int getManaCost() {
        // Linear in the displayed level and truncated: level 0 costs 53 and level 1 costs 80 (from
        // 80.5).
        return (int)(getShowLevel() * 26.85f + 53.65f);
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.findTextureRegion("icons/icon-spell-frostbolt");
    }

    @Override
    public String getText() {
        // Ticks divided by 60 and printed with one decimal: 130 ticks at level 2 read as 2.2
        // seconds.
        return "Shoots an frost bolt to target area which freezes enemies in place for " + String.format("%.1f", timeLevels[getShowLevel()]/60f) + " seconds.";
    }

    @Override
    public Color getCastingOverlayColor() {
        return color;
    }

    @Override
    public String getName() {
        return "Frost Bolt";
    }
}
