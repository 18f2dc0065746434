/*
 * Defines the Shield spell, a self-cast that attaches a ShieldBuff absorbing damage for a fixed
 * lifetime. The absorb amount grows with the show level and, for heroes, with a defense modifier
 * read at cast time. The tooltip reports the amount without that modifier.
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
import com.solnotix.wizardsquest.engine.player.spell.buff.ShieldBuff;

public class Shield extends UpgradableSpell {
	/**
	 * Lifetime handed to every ShieldBuff this spell creates.
	 */
	public static final int LIFE = 1200;
	
	public Shield() {
		super(9, new int[]{1, 8, 16, 24, 32, 40, 48}, 7, 0, 35000, Spell.Type.SELF);
	}

	@Override
	public void cast(Engine.Controls controls, Unit caster) {
		super.cast(controls, caster);
		
		// Only Hero casters contribute the extra defense; other units get the base amount.
		int additionalDefense = 0;
		if(caster instanceof Hero)
			additionalDefense = ((Hero)caster).getAdditionalDefenseSpellModifier();
		controls.addEntity(Particle.CASTER_OVERLAY_ARCANE.get(caster.getPosition(), 1, controls));
		caster.addBuff(new ShieldBuff(caster, LIFE, getAbsorbAmount(additionalDefense), controls));
		SoundData.playSound("spell-whoosh", 1);
	}

	@Override
	public int getManaCost() {
		// Level 1 costs (int)31.1 = 31; the constructor's mana value of 0 is overridden here.
		return (int) (getShowLevel() * 12.5f + 18.6f);
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.findTextureRegion("icons/icon-spell-shield");
	}

	@Override
	public Color getCastingOverlayColor() {
		return Color.WHITE;
	}
	
	@Override
	public String getText() {
		// Shows the base amount only, so a hero's real shield can be larger than the text states.
		return "Casts a protective barrier around him which absorbs " + getAbsorbAmount(0) + " damage.";
	}
	
	public int getAbsorbAmount(int additionalDefense) {
		// Level 1 with no bonus absorbs 80 and level 7 absorbs 320.
		return 40 + 40 * getShowLevel() + additionalDefense;
	}

	@Override
	public boolean inRange(Vector2 p1, Vector2 p2) {
		return true;
	}

	@Override
	public String getName() {
		return "Shield";
	}

}
