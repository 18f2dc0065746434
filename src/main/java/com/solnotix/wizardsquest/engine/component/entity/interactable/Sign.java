/*
 * Sign tile that shows its text as a white YellText when interacted with; a sign built with null
 * text does nothing.
 */
package com.solnotix.wizardsquest.engine.component.entity.interactable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.YellText;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class Sign extends StaticInteractable {
	private String text;
	private YellText tmpText;

	public Sign(Vector2 position, Engine.Controls engineControls, String text) {
		super(position, new Vector2(1, 1), engineControls);
		this.text = text;
	}

	@Override
	public Decal createDecal() {
		ManagedRegion textureRegion = new ManagedRegion("entities/interactable-sign", 0, 0, 16, 16);
		return engineControls.createDecal(position, size.x, size.y, textureRegion);
	}

	@Override
	public void interact() {
		if (text != null) {
			Vector3 pos = new Vector3();
			// The 2D position maps to 3D as (x, 0, y), and the text is placed one unit toward
			// smaller y.
			pos.set(position.x, 0f, position.y - 1f);
			// Destroying the previous text first keeps at most one message from this sign on
			// screen when it is used repeatedly.
			if (tmpText != null) {
				tmpText.destroy();
			}
			tmpText = new YellText(engineControls, pos, text, Color.WHITE);
			engineControls.getPlayer().getTextEffectManager().addTextEffect(tmpText);
		}
	}

	@Override
	public String getName() {
		return "Sign";
	}
}
