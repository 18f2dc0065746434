/*
 * An abstract window button whose position and size are kept in unscaled window units. The parent
 * window turns them into screen pixels for drawing and hit tests. Subclasses supply the up and
 * down textures. render picks one of them by state and then draws the label centred on the button.
 * hits tells ButtonHandler whether a pointer position falls on the button.
 */
package com.solnotix.wizardsquest.gui.support;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.gui.UIWindow;
import com.solnotix.wizardsquest.util.RenderUtils;

public abstract class GameButton extends Button {
	public boolean disabled = false;
	public boolean hidden = false;

	public UIWindow parent;

	public String text;

	public int originalSizeX, originalSizeY;

	public GameButton( UIWindow parent, int x, int y, int sizeX, int sizeY, String text, ButtonCallback callback ){
		super( x, y, callback);
		this.parent = parent;
		this.text = text;
		this.callback = callback;
		this.originalSizeX = sizeX;
		this.originalSizeY = sizeY;
	}

	protected abstract TextureRegion getButtonManagedRegionUp();
	protected abstract TextureRegion getButtonManagedRegionDown();

	@Override
	public void render(){
		if ( hidden )
			return;

		int sizeX = parent.scale( originalSizeX );
		int sizeY = parent.scale( originalSizeY );

		int scaledPosX = parent.posX( posx );
		int scaledPosY = parent.posY( posy );

		// A disabled button keeps its down texture, whether or not it is being pressed.
		if ( clicked || disabled ){
			if ( getButtonManagedRegionDown() != null )
				RenderUtils.blit( getButtonManagedRegionDown(), scaledPosX, scaledPosY, sizeX, sizeY, 0f, false );
		}
		else {
			if ( getButtonManagedRegionUp() != null )
				RenderUtils.blit( getButtonManagedRegionUp(), scaledPosX, scaledPosY, sizeX, sizeY, 0f, false );
		}

		// The label is drawn even when the chosen texture region is null.
		parent.setFontScale();
		RenderUtils.blitText( text, scaledPosX + sizeX / 2, scaledPosY + sizeY / 2, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE );
	}

	@Override
	public boolean hits( float x, float y) {
		final int SIZ = parent.getSizeScale();
		final int sizeX = originalSizeX * SIZ;
		final int sizeY = originalSizeY * SIZ;

		final int X = parent.getWindowTopLeftX() + posx * SIZ;
		final int Y = parent.getWindowTopLeftY() + posy * SIZ;

		// Edges are exclusive. With scale 2, window left 100, posx 10 and width 30, only x
		// strictly between 120 and 180 hits. Disabled or hidden buttons never hit, so touches on
		// them pass through.
		return x > X && x < X + sizeX && y > Y && y < Y + sizeY && !disabled && !hidden;
	}
}
