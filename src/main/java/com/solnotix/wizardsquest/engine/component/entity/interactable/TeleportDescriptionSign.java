/*
 * A sign at the teleport whose text explains where it leads. When the platform client allows
 * in-app purchases, a sentence about extra premium parts is appended at construction.
 */
package com.solnotix.wizardsquest.engine.component.entity.interactable;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;

public class TeleportDescriptionSign extends Sign {

	public TeleportDescriptionSign(Vector2 pPosition, Engine.Controls engineControls) {
		super(pPosition, engineControls, "This teleport will teleport you to random part or level where you were before you teleported back to the base."
				+ (PlatformSpecificControlsHandler.getClient().allowInAppPurchases() ? " Premium version has two more parts!" : ""));
	}

}
