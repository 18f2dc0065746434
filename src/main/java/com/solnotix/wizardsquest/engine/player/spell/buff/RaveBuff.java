/*
 * A timed buff that turns the scene light into a cycling rainbow and rains colorful projectiles
 * around its owner. Each tick sets the light from the current hue and then steps the hue. Every
 * TICK ticks it spawns a projectile near the owner, and that projectile damages enemies within
 * radius 1 when it arrives or crashes. onRemove() puts the light back to the engine default.
 * save() keeps only life and lifeLength, and load() takes owner and engineControls from its
 * arguments, so after loading the hue starts again from its initial value.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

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
import com.solnotix.wizardsquest.util.HSLColor;

public class RaveBuff extends Buff {

    private HSLColor hsl = new HSLColor(new Color(1, 0.5f, 0.5f, 1f));
    private int life = 0;
    private int lifeLength;
    /**
     * Maximum distance from the owner at which a projectile starts. The minimum is 0.5.
     */
    public static final float RANGE = 3f;
    public final static int TICK = 5;
    private Attackable owner;
    private Engine.Controls engineControls;
    public static final int DAMAGE = 1500;

    public RaveBuff() {
        super();

    }

    public RaveBuff(Attackable owner, int lifeLength, Engine.Controls engineControls) {
        this.owner = owner;
        this.lifeLength = lifeLength;
        this.engineControls = engineControls;
    }

    @Override
    public void tick() {
        life++;

        engineControls.setLightColor(hsl.toRGB());
        // The hue moves 0.03 per tick and wraps to 0 once it reaches 1, discarding the overshoot.
        // Starting from 0, a full cycle takes 34 ticks: 33 steps reach 0.99, and the 34th reaches
        // 1.02 and resets.
        hsl.h += 0.03f;
        if (hsl.h >= 1) {
            hsl.h = 0;
        }
        // life starts at 0 and is incremented first, so the first projectile spawns on tick 5,
        // then on ticks 10, 15 and so on.
        if (life % TICK == 0) {

            Vector2 pos = owner.getPosition();

            // A random radius in [0.5, RANGE] rotated by a random angle gives a point on a ring
            // around the owner. For example, radius 2 at 90 degrees lands 2 units away along +y.
            float tmpRange = MathUtils.random(0.5f, RANGE);
            Vector2 tmp = new Vector2(tmpRange, 0);
            tmp.rotate(MathUtils.random(360f));

            SoundData.playSound("spell", 0.5f);

            // The random point is passed as a new vector and the owner's position as a copy, so
            // later changes to either vector don't affect the other.
            engineControls.addEntity(SimpleProjectile.COLORFUL.get(new Vector2(pos.x + tmp.x, pos.y + tmp.y), pos.cpy(), 1f / 15f, 0.5f, engineControls,
                    new Projectile.Callback() {
                        @Override
                        public void onProjectileArrived(Vector2 position) {
                            // Every attackable within radius 1 of where the projectile ended that
                            // is on a different team takes DAMAGE. A Unit owner deals it through
                            // dealDamageTo as spell damage, and any other owner falls back to
                            // calling getHit on the target.
                            for (Attackable attackable : engineControls.getEntityManager().getAttackableEntities(position, 1f)) {
                                if (attackable.getTeam() != owner.getTeam()) {

                                    if (owner instanceof Unit) {
                                        ((Unit) owner).dealDamageTo(DAMAGE, attackable, Unit.DamageSource.SPELL, true);
                                    } else {
                                        attackable.getHit(DAMAGE, false, attackable);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onProjectileCrashed(Vector2 position) {
                            // Same area damage as on arrival, so a crashed projectile still hurts
                            // enemies where it stopped.
                            for (Attackable attackable : engineControls.getEntityManager().getAttackableEntities(position, 1f)) {
                                if (attackable.getTeam() != owner.getTeam()) {

                                    if (owner instanceof Unit) {
                                        ((Unit) owner).dealDamageTo(DAMAGE, attackable, Unit.DamageSource.SPELL, true);
                                    } else {
                                        attackable.getHit(DAMAGE, false, attackable);
                                    }
                                }
                            }
                        }

                    }));

        }

    }

    @Override
    public boolean remove() {
        return life >= lifeLength;
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.findTextureRegion("items/item-raveball");
    }

    @Override
    public float getPercentualModifier(Stat stat) {
        return 0;
    }

    @Override
    public void refresh() {
        life = 0;
    }

    @Override
    public float getPercentualDone() {
        return (float) life / (float) lifeLength;
    }

    @Override
    public void damageTaken(int amount) {
    }

    @Override
    public void onRemove() {
        // Restores the light that tick() kept overwriting while the buff was active.
        engineControls.setLightColor(Engine.DEFAULT_COLOR);
    }

    @Override
    public PersistentBuff save() {
        PersistentBuff pb = new PersistentBuff();
        pb.buffClassName = this.getClass().getName();

        pb.data.put("life", (Integer.toString(life)));
        pb.data.put("lifeLength", (Integer.toString(lifeLength)));

        return pb;
    }

    @Override
    public void load(PersistentBuff pb, Attackable entity, Engine.Controls engineControls) {
        life = (Integer.parseInt(pb.data.get("life")));
        lifeLength = (Integer.parseInt(pb.data.get("lifeLength")));
        this.engineControls = engineControls;
        // The entity must be a Unit, since it is cast here.
        this.owner = (Unit) entity;
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public String getName() {
        return "RAVE!!";
    }
}
