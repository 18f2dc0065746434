/*
 * Defines the Heal spell, a self-cast that at once restores the caster's health, with a bonus when
 * the caster is a Hero. Each cast also shows a refresh particle. The heal amount and mana cost
 * grow linearly with the displayed level.
 */
package com.solnotix.wizardsquest.engine.player.spell.upgradable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.Spell;

public class Heal extends UpgradableSpell {
    public Heal() {
        super(9, //level required for level 0
                new int[]{6, 14, 22, 30, 38, 46, 54}, //levels required for upgrades 1-7
                7,
                120,
                10000, Spell.Type.SELF);
    }

    @Override
    public void cast(Engine.Controls controls, Unit unit) {
        super.cast(controls, unit);
        // Only heroes add their additional defense-spell modifier; any other unit heals the base
        // amount.
        unit.changeHealth(getHealAmount(unit instanceof Hero ? ((Hero) unit).getAdditionalDefenseSpellModifier() : 0));
        controls.addEntity(Particle.CASTER_WHITE_REFRESH.get(unit.getPosition(), 1f, controls));
        SoundData.playSound("spell-heal", 0.5f);
        SoundData.playSound("spell-heal", 0.5f);
    }

    @Override
    public int getManaCost() {
        // Truncated linear cost: 16 at level 0, 34 at level 1.
        return (int) (getShowLevel() * 17.5f + 16.5f);
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.findTextureRegion("icons/icon-spell-heal");
    }

    @Override
    public String getText() {
        // The tooltip passes a zero bonus, so it shows the base amount without any hero modifier.
        return "Restores " + getHealAmount(0) + " of caster's health.";
    }

    @Override
    public Color getCastingOverlayColor() {
        return Color.GREEN;
    }

    public int getHealAmount(int healingBonus) {
        // The bonus is added before truncation; at level 1 with no bonus, 57.26 + 90.7 = 147.96
        // becomes 147.
        return (int) (getShowLevel() * 57.26f + 90.7f + healingBonus) ;
    }

    @Override
    public String getName() {
        return "Heal";
    }

    @Override
    public boolean inRange(Vector2 caster, Vector2 groundPosition) {
        return true;
    }

}
