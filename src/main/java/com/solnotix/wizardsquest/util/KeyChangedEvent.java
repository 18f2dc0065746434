/*
 * Immutable record of a key code and whether the key went down or up.
 */
package com.solnotix.wizardsquest.util;

public class KeyChangedEvent {
	private int keyPressed;
	private boolean down;
	public KeyChangedEvent(int key, boolean down) {
		this.keyPressed = key;
		this.down = down;
	}
	public int getKeyPressed() {
		return keyPressed;
	}
	public boolean isDown() {
		return down;
	}
}
