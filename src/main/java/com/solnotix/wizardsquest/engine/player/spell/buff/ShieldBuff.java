/*
 * A timed damage shield that soaks up to a pool of absorbs points. It ends when either its time
 * runs out or the pool is empty. tick() lazily spawns one shield particle at the target while the
 * buff is still active, and onRemove() marks that particle for removal. The particle is not saved,
 * so after load() it is created again on the next active tick. The shield is refreshable and
 * doesn't stop movement.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.particle.ParticleBuffShield;

public class ShieldBuff extends Buff {

    private int absorbs;
    private int life = 0;
    private int lifeLength;
    private Attackable target;
    private ParticleBuffShield particle;
    private Engine.Controls engineControls;

    /**
     * With both lifeLength and absorbs at 0, remove() is true until load() fills them in.
     */
    public ShieldBuff() {
        super();
        this.lifeLength = 0;
        this.absorbs = 0;
    }

    public ShieldBuff(Attackable target, int lifeLength, int absorbs, Engine.Controls engineControls) {
        super();
        this.target = target;
        this.lifeLength = lifeLength;
        this.absorbs = absorbs;
        this.engineControls = engineControls;
    }

    @Override
    public void tick() {
        life++;
        // life is incremented before the check, so on the tick that reaches lifeLength no particle
        // is created.
        if (!remove()) {
            if (particle == null) {
                particle = new ParticleBuffShield(target.getPosition(), 1.15f, engineControls);
                engineControls.addEntity(particle);
            }
        }
    }

    @Override
    public boolean remove() {
        return life >= lifeLength || absorbs <= 0;
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.findTextureRegion("icons/icon-spell-shield");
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
    public int absorbDamage(Attackable source, Attackable target, int damage) {
        // Damage is taken out of the pool first. With 100 absorbs, 40 damage leaves 60 and returns
        // 0. With 50 absorbs, 80 damage returns 30 and empties the pool, which makes remove()
        // true.
        if (absorbs >= damage) {
            absorbs -= damage;
            return 0;
        } else {
            damage -= absorbs;
            absorbs = 0;
            return damage;
        }

    }

    @Override
    public void onRemove() {
        if (particle != null) {
            particle.setForRemoval();
        }
    }

    @Override
    public PersistentBuff save() {
        PersistentBuff pb = new PersistentBuff();
        pb.buffClassName = this.getClass().getName();

        pb.data.put("life", (Integer.toString(life)));
        pb.data.put("lifeLength", (Integer.toString(lifeLength)));
        pb.data.put("absorbs", (Integer.toString(absorbs)));

        return pb;
    }

    @Override
    public void load(PersistentBuff pb, Attackable target, Engine.Controls engineControls) {
        life = (Integer.parseInt(pb.data.get("life")));
        lifeLength = (Integer.parseInt(pb.data.get("lifeLength")));
        absorbs = (Integer.parseInt(pb.data.get("absorbs")));
        this.target = target;
        this.engineControls = engineControls;
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public boolean canMove() {
        return true;
    }

    @Override
    public String getName() {
        return "Shield";
    }

}
