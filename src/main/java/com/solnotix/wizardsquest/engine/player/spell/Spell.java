/*
 * Base class for player spells: it keeps the targeting type, cast time and cooldown, and draws the
 * spell's icon and tooltip. Cooldown state is one timestamp, lastCastAt, compared with the
 * engine's game time. The cast overloads and startCooldown set it, startRandomCooldown backdates
 * it, and isOnCooldown and getPercentualCooldownLeft read it. Subclasses supply name, text, mana
 * cost, icon, overlay colour and range check, and override a cast variant, calling super so the
 * cooldown still starts.
 */
package com.solnotix.wizardsquest.engine.player.spell;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.util.RenderUtils;

public abstract class Spell {
	
	/**
	 * Which kind of target a spell takes: only the caster, a map position, or an attackable; each
	 * kind has its own cast overload.
	 */
	public static enum Type {
		SELF, POSITION, TARGET;
	}
	
	public static final Color COLOR_CAST_TIME = new Color(0.8f,0.8f,0.8f, 1f);

	protected Type type;
	/**
	 * The tooltip shows this as ticks at 60 per second, so 360 reads as 6.00s.
	 */
	protected int castTime;
	/**
	 * Compared directly with getGameTimeSpent; the tooltip divides it by 1000, so 1500 reads as
	 * 1.50s.
	 */
	protected int cooldownLength;
	protected long lastCastAt;
	
	public Spell (int castTime, int cooldownLength, Type type) {
		this.type = type;
		this.castTime = castTime;
		this.cooldownLength = cooldownLength;
		// lastCastAt starts at 0, so this sets it to minus the cooldown; at game time 0 the test 0
		// < -cd + cd is false, so the spell is ready at once.
		this.lastCastAt -= cooldownLength; //it wasn't really used -> can cast from the start
	}
	
	public void render(int offsetX, int offsetY, int size) {
		// A subclass with a null icon fails here with its spell name in the message.
		if (getIcon() == null) {
			throw new IllegalStateException("Icon for spell " + getName() + " is missing!");
		}
		RenderUtils.blit(getIcon(), offsetX, offsetY, size, size, 0f, false);
	}
	
	/**
	 * Lays out mana cost, cast time, cooldown and description in order, moving offsetY on by each
	 * block's measured height plus spacing. It then hands the final y to afterRenderTooltip so
	 * subclasses can draw more below the text.
	 */
	public void renderTooltip(float tooltipX, float tooltipY, int tooltipWidth, int spacing, int pixelHorizontal, int pixelVartical) {
		float width = tooltipWidth * spacing;
		float offsetY = tooltipY;
		offsetY += spacing + (spacing / 2f);
		DrawableData.setFontScale(spacing);
		DrawableData.setFontColor(new Color(0f,0f,1f,1f));
		GlyphLayout bounds = DrawableData.getCurrentFont()
				.draw(DrawableData.spriteBatch, "Mana cost: " + this.getManaCost(), tooltipX, offsetY, width, 1, true);
		offsetY += bounds.height + spacing;
		
		DrawableData.setFontColor(COLOR_CAST_TIME);
		bounds = DrawableData.getCurrentFont()
				.draw(DrawableData.spriteBatch, "Cast time: " 
						+ (getCastTime() > 0 ? String.format("%.2fs", getCastTime() / 60f) : "instant"), tooltipX, offsetY, width, 1, true);
		offsetY += bounds.height + spacing;
		
		bounds = DrawableData.getCurrentFont()
				.draw(DrawableData.spriteBatch, "Cooldown: " 
						+ (getCooldownLength() > 0 ? String.format("%.2fs", getCooldownLength() / 1000f) : "None"), tooltipX, offsetY, width, 1, true);
		offsetY += bounds.height + spacing + (spacing / 2f);
		
		DrawableData.setFontColor(Color.WHITE);
		bounds = DrawableData.getCurrentFont()
				.draw(DrawableData.spriteBatch, this.getText(), tooltipX, offsetY, width, 1, true);
		offsetY += bounds.height + spacing * 3;
		afterRenderTooltip(tooltipX, offsetY, width, pixelHorizontal, pixelVartical);
	}
	
	public Type getType() {
		return type;
	}
	
	public int getCastTime() {
		return castTime;
	}
	
	/**
	 * The base cast only starts the cooldown; an override that skips super never puts the spell on
	 * cooldown.
	 */
	public void cast(Engine.Controls engineControls, Unit hero) {
		
		startCooldown(engineControls);
		
	}
	
	public void cast(Engine.Controls engineControls, Unit hero, Vector2 position) {
		
		startCooldown(engineControls);
		
	}
	
	public void cast(Engine.Controls engineControls, Unit hero, Attackable target) {
		
		startCooldown(engineControls);
		
	}

	public String getSpellTooltipName() {
		return getName(); // can return name with something extra (for example spell damage)
	}

	public Spell startCooldown(Engine.Controls engineControls) {
		lastCastAt = engineControls.getGameTimeSpent();
		return this;
	}
	
	/**
	 * MathUtils.random(int) gives 0 to cooldownLength inclusive, so the remaining cooldown is
	 * anything from full to none; with cooldown 1000 and a roll of 400 the spell is ready 600
	 * units later.
	 */
	public Spell startRandomCooldown(Engine.Controls engineControls) {
		//pick random value from cooldown
		lastCastAt = engineControls.getGameTimeSpent() - MathUtils.random(cooldownLength);
		return this;
	}
	
	public int getCooldownLength() {
		return cooldownLength;
	}
	
	public boolean isOnCooldown(Engine.Controls engineControls) {
		// Example: cast at 1000 with cooldown 2000 stays blocked until game time reaches 3000;
		// with cooldown 0 it is ready again at the moment of casting.
		return engineControls.getGameTimeSpent() < lastCastAt + getCooldownLength();
	}
	
	public float getPercentualCooldownLeft(Engine.Controls engineControls) {
		if (isOnCooldown(engineControls)) {
			// Fraction of the cooldown still to run, falling toward 0; cast at 1000 with cooldown
			// 2000 gives (3000 - 1500) / 2000 = 0.75 at game time 1500.
			return (float)(lastCastAt + getCooldownLength()  - engineControls.getGameTimeSpent()) / (float) getCooldownLength();
		}
		return 0f;
	}

	public abstract String getName();

	public abstract String getText();

	public abstract int getManaCost();
	
	public abstract Color getCastingOverlayColor();
	
	public abstract TextureRegion getIcon();

	public abstract boolean inRange(Vector2 playerPosition, Vector2 position);
	
	/**
	 * if spell has any rendering in tooltip, here goes the actual y positon of tooltip
	 * @param tooltipY 
	 */
	public void afterRenderTooltip(float tooltipX, float tooltipY, float tooltipWidth, int pixelHorizontal, int pixelVartical) {};

	/**
	 * The default accepts every cast; an override can refuse one based on the caster and the given
	 * position or target.
	 */
	public boolean canCast(Engine.Controls engineControls,
			Unit unit, Vector2 targetPosition, Attackable targetAttackable) {
		return true;
	}
	
}
