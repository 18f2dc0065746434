package com.solnotix.android.wizardsquest;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no EGL: the GL 2.0 check answers yes so AndroidApplication.initialize passes.
 * The GL thread then waits for a surface that never comes, so the game listener's create() does
 * not run under these tests.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
