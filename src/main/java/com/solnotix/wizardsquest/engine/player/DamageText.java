/*
 * Shows floating text at a world position, converted to screen coordinates. It rises by half the
 * text-effect scale each tick and is removed after 180 ticks. tick() must run before renderUI()
 * because it fills cameraPos. renderUI draws a black copy shifted vertically, then the colored
 * text over it.
 */
package com.solnotix.wizardsquest.engine.player;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;

public class DamageText extends TextEffect {

	private static final int lifeLength = 180;

	protected Vector3 cameraPos = new Vector3();
	protected int life = 0;
	protected float deltaY = 0;
	protected Color color;

	/**
	 * 
	 * @param engineControls
	 * @param position
	 * @param text
	 * @param color
	 * @param textScale between 0.5 (for small dmg, miss) to 1.5f (for large dmg, crit, level up) to 2 (hug)
	 */
	public DamageText(Engine.Controls engineControls, Vector3 position, String text, Color color, float textScale) {
		super(engineControls, position, text, textScale);
		this.color = color;
	}

	@Override
	public void tick() {
		life++;
		// At scale 1 the text rises 0.5 per tick, so it has risen 90 units by the time it is
		// removed.
		deltaY += 0.5f * engineControls.getTextEffectScale();
		cameraPos.set(gamePosition);
		engineControls.getCamera().project(cameraPos);
		// Camera projection measures y from the bottom of the screen; this flips it to measure
		// from the top. The next line centers the text on the point and lifts it by deltaY.
		cameraPos.set(cameraPos.x, Gdx.graphics.getHeight() - cameraPos.y, 0);
		cameraPos.sub(layout.width / 2, layout.height / 2 + deltaY, 0);
	}

	@Override
	public void renderUI() {
		DrawableData.setFontNormal();
		// The font scale is shared, so it is set again on every render. After this method the font
		// color is left as this text's color.
		DrawableData.getCurrentFont().getData().setScale(engineControls.getTextEffectScale() * 2 * scale);
		DrawableData.setFontColor(Color.BLACK);
		DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, text, cameraPos.x,
				cameraPos.y + engineControls.getTextEffectScale() * 2 * scale);
		DrawableData.setFontColor(color);
		DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, text, cameraPos.x, cameraPos.y);
	}

	@Override
	public boolean remove() {
		return life >= lifeLength;
	}

	@Override
	public void onRemove() {
		return;
	}

	@Override
	public Vector3 getCameraPosition() {
		return this.cameraPos;
	}

	@Override
	public void setCameraPos(float x, float y) {
		// z is kept. The next tick() recomputes x and y from gamePosition and overwrites these
		// values.
		this.cameraPos.set(x, y, this.cameraPos.z);
	}

	@Override
	public boolean shouldCheckCollision() {
		return true;
	}
}
