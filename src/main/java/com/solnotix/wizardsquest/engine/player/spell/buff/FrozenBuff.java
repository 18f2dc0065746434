/*
 * Keeps the target from moving through canMove for a lifetime given in ticks, and shows a
 * ParticleFrozen at the target while active. The particle is created lazily in tick. onRemove is
 * the only place here that marks it for removal.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.particle.ParticleFrozen;

public class FrozenBuff extends Buff {

    private int life = 0;
    private int lifeLength;
    private Attackable target;
    private Engine.Controls engineControls;
    private ParticleFrozen particle;

    public FrozenBuff(Attackable target, int lifeLength, Engine.Controls engineControls) {
        this.target = target;
        this.lifeLength = lifeLength;
        this.engineControls = engineControls;
    }

    @Override
    public void tick() {
        life++;
        // The remove check keeps a particle from being spawned on the tick the effect ends. With a
        // lifetime of 1, the first tick already reaches it and no particle appears.
        if (!remove() && particle == null) {
            particle = new ParticleFrozen(target.getPosition(), 1f, engineControls);
            engineControls.addEntity(particle);
        }
    }

    @Override
    public void onRemove() {
        if (particle != null) {
            particle.setForRemoval();
        }
    }

    @Override
    public boolean remove() {
        return life >= lifeLength;
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.findTextureRegion("particles/particle-frozen");
    }

    @Override
    public float getPercentualModifier(Buff.Stat stat) {
        return 0;
    }

    @Override
    public void refresh() {
        // Life restarts but the existing particle stays, so a refresh does not spawn a second one.
        life = 0;
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public float getPercentualDone() {
        return (float) life / (float) lifeLength;
    }

    public FrozenBuff() {
        // Stays 0 until load supplies the saved length.
        this.lifeLength = 0;
    }

    @Override

    public boolean canMove() {
        return false;
    }

    @Override
    public void damageTaken(int damage) {

    }

    @Override
    public String getName() {
        return "Frozen";
    }

    @Override
    public PersistentBuff save() {
        PersistentBuff result = new PersistentBuff();
        result.buffClassName = getClass().getName();
        result.data.put("life", Integer.toString(life));
        result.data.put("lifeLength", Integer.toString(lifeLength));
        return result;
    }

    @Override
    public void load(PersistentBuff persistentBuff, Attackable target, Engine.Controls engineControls) {
        // The particle is not saved, so after loading it is null and the first tick creates a
        // fresh one at the target.
        life = Integer.parseInt(persistentBuff.data.get("life"));
        lifeLength = Integer.parseInt(persistentBuff.data.get("lifeLength"));
        this.target = target;
        this.engineControls = engineControls;
    }
}
