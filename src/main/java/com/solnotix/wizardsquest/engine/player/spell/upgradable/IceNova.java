/*
 * Defines the Ice Nova spell, a self-cast that at once freezes and damages each enemy within a
 * radius that the caster can see on the collision map. The freeze length comes from a per-level
 * table indexed by the stored level. Damage, cost and tooltip use the displayed level. A cast that
 * hits ten or more non-debris targets unlocks an achievement.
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
import com.solnotix.wizardsquest.engine.component.level.Debris;
import com.solnotix.wizardsquest.engine.component.particle.FlatParticle;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.buff.FrozenBuff;
import com.solnotix.wizardsquest.platform.LeaderboardsAchievementsBox;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;

public class IceNova extends UpgradableSpell {
    private static final float RANGE = 10f;
    /**
     * Radius of the query centred on the caster; it is wider than Frost Bolt's blast of 3.
     */
    private static final float RADIUS = 4f;


    /**
     * Eight entries cover the base level plus seven upgrades, so the stored level used as the
     * index must stay within 0 to 7.
     */
    private static int[] timeLevels = new int[]{
                    120,//60 = 1 second
                    120,
                    130,
                    140,
                    150,
                    160,
                    170,
                    180
    };

    public IceNova() {
        super(9, //level required for level 0
              new int[]{1, 8, 16, 24, 32, 40, 48}, //levels required for upgrades 1-7
                         7,
                         0,
                         9500, //cd in ms
                         Spell.Type.SELF);
    }


    @Override
    public void cast(final Engine.Controls controls, final Unit unit) {
        super.cast(controls, unit);
        // Counts only the non-debris targets hit by this one cast.
        int attackableHit = 0;

        controls.addEntity(Particle.CASTER_OVERLAY_ICE.get(unit.getPosition(), 1f, controls));
        controls.addEntity(new FlatParticle(Particle.EFFECT_ICENOVA_EXPLOSION, unit.getPosition(), 4f, 0.05f, controls, null));

        for (final Attackable attackable : controls.getEntityManager().getAttackableEntities(unit.getPosition(), RADIUS)) {
            // Allies are skipped before the sight check, and sight is traced from the caster, so
            // enemies behind walls inside the radius are untouched.
            if(attackable.getTeam() == unit.getTeam()) continue;
            if(BresenhamCollisionChecker.isInLineOfSight(controls.getCollisionMap(), unit.getPosition().x, unit.getPosition().y, attackable.getPosition().x, attackable.getPosition().y)) {
                controls.addEntity(Particle.FROST_HIT.get(attackable.getPosition(), 1f, controls));
                // The freeze is added before the damage, and the damage is dealt by the caster as
                // spell damage.
                attackable.addBuff(new FrozenBuff(attackable, timeLevels[IceNova.this.level], controls));
                unit.dealDamageTo(getDamage(), attackable, Unit.DamageSource.SPELL, true);
                // Debris still takes the freeze and damage but is left out of the achievement
                // count.
                if(!(attackable instanceof Debris)) attackableHit++;
            }
        }

        if(attackableHit >= 10) PlatformSpecificControlsHandler.getClient().getLeaderboardsAchievementsBox().completeAchievement(LeaderboardsAchievementsBox.Achievement.FREEZE_UNITS_10);

        SoundData.playSound("spell-whoosh", 0.5f);
        SoundData.playSound("spell-ice", 0.5f);
    }

    @Override
    public boolean inRange(Vector2 caster, Vector2 target) {
        return caster.dst(target) < RANGE;
    }

    @Override
    public int getManaCost() {
        // Truncated linear cost: 21 at level 0, 44 at level 1 (from 44.3).
        return (int)(getShowLevel() * 22.7f + 21.6f);
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.findTextureRegion("icons/icon-spell-icenova");
    }

    @Override
    public String getText() {
        // Integer division truncates the seconds: 130 ticks at level 2 print as 2.
        return "Freezes the ground around caster, dealing " + getDamage() + " damage and freezing enemies in place for " + timeLevels[getShowLevel()]/60 + " seconds.";
    }

    @Override
    public Color getCastingOverlayColor() {
        return Color.BLUE;
    }

    private int getDamage() {
        // Truncated linear damage: 5 at level 0, 18 at level 2 (from 18.35).
        return (int)(getShowLevel() * 6.35f + 5.65f);
    }

    @Override
    public String getName() {
        return "Ice Nova";
    }

}
