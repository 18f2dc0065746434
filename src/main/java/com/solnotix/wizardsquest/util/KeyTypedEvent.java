/*
 * Immutable holder for one typed character.
 */
package com.solnotix.wizardsquest.util;

public class KeyTypedEvent {
	private char keyPressed;

	public KeyTypedEvent(char key) {
		this.keyPressed = key;
	}

	public char getKeyPressed() {
		return keyPressed;
	}

}
