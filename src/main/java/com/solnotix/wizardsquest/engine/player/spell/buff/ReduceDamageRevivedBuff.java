/*
 * A damage reduction that never expires by itself: remove() is always false and tick() does
 * nothing, so it stays until it is removed from outside. absorbDamage scales incoming damage down
 * by absorbPercentual. It is kept out of persistence: doSave() returns false, and both save() and
 * load() throw IllegalStateException.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;

public class ReduceDamageRevivedBuff extends Buff {

    private float absorbPercentual;
    private Engine.Controls engineControls;

    public ReduceDamageRevivedBuff() {

    }

    public ReduceDamageRevivedBuff(float absorbPercentual, Engine.Controls engineControls) {
        this.absorbPercentual = absorbPercentual;
        this.engineControls = engineControls;
    }

    @Override
    public void tick() {
    }

    @Override
    public boolean remove() {
        return false;
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.findTextureRegion("icons/icon-revive");
    }

    @Override
    public float getPercentualModifier(Stat stat) {
        return 0;
    }

    @Override
    public void refresh() {
    }

    @Override
    public float getPercentualDone() {
        return 0;
    }

    @Override
    public void damageTaken(int amount) {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public PersistentBuff save() {
        throw new IllegalStateException("Cannot save reduced damage after revive buff!");
    }

    @Override
    public void load(PersistentBuff pb, Attackable entity, Engine.Controls engineControls) {
        throw new IllegalStateException("Cannot load reduced damage after revive buff!");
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
    public int absorbDamage(Attackable source, Attackable target, int damage) {
        // The absorbed share is truncated toward zero. For example, damage 10 at 0.25 absorbs 2
        // and lets 8 through, and damage 100 lets 75 through. Math.max keeps the result at 0 or
        // above even if absorbPercentual exceeds 1.
        int damageConverted = (int) (damage * absorbPercentual);
        return Math.max(0, damage - damageConverted);
    }

    @Override
    public String getName() {
        return "Revived";
    }

    @Override
    public boolean doSave() {
        return false;
    }

}
