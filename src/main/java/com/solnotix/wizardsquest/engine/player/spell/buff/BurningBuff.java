/*
 * Damage-over-time effect that hits its target for the stored damage once every 60 ticks and
 * expires after 60 ticks unless refreshed. The blue flag only picks which fire texture the icon
 * uses. save and load carry life, time, damage and that flag as strings.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class BurningBuff extends Buff {

    private int life = 0;
    private int time = 0;
    private int damage;
    private TextureRegion iconTexture = null;
    private Attackable target;
    private boolean blue;

    public BurningBuff(Attackable target, int damagePerSecond, boolean blue) {
        this.target = target;
        this.damage = damagePerSecond;
        this.blue = blue;
    }

    /**
     * Lifetime in ticks; remove reports true once life reaches it.
     */
    private static final int lifeLenght = 60;

    @Override
    public void tick() {
        life++;
        time++;
        // A hit every 60 ticks; with lifeLenght 60 an unrefreshed buff lands one hit on its
        // last tick.
        if (time >= 60) {
            time -= 60;
            target.getHit(damage, false, null);
        }
    }

    @Override
    public boolean remove() {
        return life >= lifeLenght;
    }

    @Override
    public TextureRegion getIcon() {
        if (iconTexture == null) {
            // Built on the first call and cached, so a buff rebuilt by loadBuff gets its icon from
            // the loaded blue flag.
            iconTexture = new ManagedRegion(blue ? "entities/entity-fire-blue" : "entities/entity-fire-red", 0, 0, 16, 16);
        }
        return iconTexture;
    }

    @Override
    public void refresh() {
        // Only life restarts and time keeps its phase, so a refresh at time 30 brings the next hit
        // 30 ticks later.
        this.life = 0;
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public float getPercentualModifier(Buff.Stat stat) {
        return 0;
    }

    @Override
    public float getPercentualDone() {
        return (float) life / (float) lifeLenght;
    }

    /**
     * Used by loadBuff through reflection; load then sets every field.
     */
    public BurningBuff() {

    }

    @Override
    public void damageTaken(int damage) {

    }

    @Override
    public String getName() {
        return "Burning";
    }

    @Override
    public PersistentBuff save() {
        PersistentBuff result = new PersistentBuff();
        result.buffClassName = getClass().getName();
        result.data.put("life", Integer.toString(life));
        result.data.put("time", Integer.toString(time));
        result.data.put("blue", Boolean.toString(blue));
        result.data.put("damage", Integer.toString(damage));
        return result;
    }

    @Override
    public void load(PersistentBuff persistentBuff, Attackable target, Engine.Controls engineControls) {
        // A missing numeric key makes parseInt throw, which loadBuff catches; a missing blue key
        // parses as false.
        life = Integer.parseInt(persistentBuff.data.get("life"));
        time = Integer.parseInt(persistentBuff.data.get("time"));
        blue = Boolean.parseBoolean(persistentBuff.data.get("blue"));
        this.target = target;
        damage = Integer.parseInt(persistentBuff.data.get("damage"));
    }
}
