/*
 * Shows the same rising on-screen text as DamageText, but always at text scale 1. It lasts 180
 * ticks and is recomputed from its world position on every tick. After drawing, it resets the
 * shared font color to white.
 */
package com.solnotix.wizardsquest.engine.player;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;

/**
 * Message displayed when pickup any item, gold, herb, potion.
 * @see DamageText
 *
 */
public class PickupText extends TextEffect {

	private static final int lifeLength = 180;

	protected Vector3 cameraPos = new Vector3();
	protected int life = 0;
	protected float deltaY = 0;
	protected Color color;

	public PickupText(Engine.Controls engineControls, Vector3 position, String text, Color color) {
		super(engineControls, position, text, 1f);
		this.color = color;
	}

	@Override
	public void tick() {
		life++;
		// At scale 1 the text rises 0.5 per tick, so 90 units over its lifetime.
		deltaY += 0.5f * engineControls.getTextEffectScale();
		cameraPos.set(gamePosition);
		engineControls.getCamera().project(cameraPos);
		// Flips projected y to measure from the top of the screen, then centers the text and lifts
		// it by deltaY.
		cameraPos.set(cameraPos.x, Gdx.graphics.getHeight() - cameraPos.y, 0);
		cameraPos.sub(layout.width / 2, layout.height / 2 + deltaY, 0);
	}

	@Override
	public void renderUI() {
		DrawableData.setFontNormal();
		DrawableData.getCurrentFont().getData().setScale(engineControls.getTextEffectScale() * 2 * scale);
		// A black copy shifted by the font scale factor is drawn first, so the colored text sits
		// on top of it.
		DrawableData.setFontColor(Color.BLACK);
		DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, text, cameraPos.x,
				cameraPos.y + engineControls.getTextEffectScale() * 2 * scale);
		DrawableData.setFontColor(color);
		DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, text, cameraPos.x, cameraPos.y);
		// Restores white so that later text drawn with the shared font doesn't inherit this color.
		DrawableData.setFontColor(Color.WHITE);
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
		// z is kept, and the next tick() overwrites x and y from gamePosition.
		this.cameraPos.set(x, y, this.cameraPos.z);
	}

	@Override
	public boolean shouldCheckCollision() {
		return true;
	}
}
