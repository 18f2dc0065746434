/*
 * Tracks one mouse press at a time and turns press-then-release over a button into a click.
 * touchDown records the press and reports whether any button is under the pointer. touchUp fires
 * callbacks only if a press is recorded, then always clears it. render reuses the same flag to
 * show the pressed look, and clearMouse cancels a pending press.
 */
package com.solnotix.wizardsquest.gui.support;

import com.badlogic.gdx.Gdx;
import com.solnotix.wizardsquest.engine.SoundData;

import java.util.ArrayList;

public class ButtonHandler {
	public ArrayList< Button > buttons = new ArrayList< Button>();
	private boolean mousePressed = false;

	public void render() {
		for ( Button button : this.buttons ){
			// Recomputed each frame from the live cursor, so a button looks pressed only while the
			// mouse is held over it.
			button.clicked = mousePressed && button.hits( Gdx.input.getX(), Gdx.input.getY() );
			button.render();
		}
	}

	// LibGDX input handlers

	public boolean touchDown( int x, int y, int pointer, int button ) {
		mousePressed = true;
		boolean consumed = false;
		for ( Button b : buttons ){
			if ( b.hits( x, y ) ){
				consumed = true;
				break;
			}
		}
		return consumed;
	}

	public boolean touchUp( int x, int y, int pointer, int button ) {
		boolean consumed = false;
		if (mousePressed) {
			// There is no break, so every button under the pointer fires its callback and plays
			// its own click sound.
			for ( Button b : buttons ){
				if ( b.hits( x, y ) ){
					b.callback.onClick();

					SoundData.playSound( "click", 0.5f );
					consumed = true;
				}
			}
		}
		mousePressed = false;
		return consumed;
	}

	public void clearMouse() {
		mousePressed = false;
	}
}
