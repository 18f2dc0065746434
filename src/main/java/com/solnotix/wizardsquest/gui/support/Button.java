package com.solnotix.wizardsquest.gui.support;

/**
 * Base for clickable widgets; subclasses decide the hit area and drawing.
 */
public abstract class Button {
	public int posx;
	public int posy;

	//are the mouse hits this button at the moment?
	public boolean clicked = false;

	public ButtonCallback callback;

	public Button(int x, int y, ButtonCallback callback){
		posx = x;
		posy = y;
		this.callback = callback;
	}

	/**
	 * Coordinates are in screen pixels, as delivered by the input handlers.
	 */
	public abstract boolean hits( float x, float y );
	public abstract void render();

	public interface ButtonCallback{
		public void onClick();
	}
}
