package com.solnotix.wizardsquest.gui.support;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.gui.UIWindow;
import com.solnotix.wizardsquest.util.RenderUtils;

/** A text button with some icon rendered at the side. */
public abstract class IconButton extends GameButton {
	/**
	 * Looked up by name on every render.
	 */
	private String textureName;

	/** Dimension of rendered squarish texture in pixels. */
	private int textureSize;

	public IconButton( UIWindow parent, int x, int y, int sizeX, int sizeY, String text, String textureName, int textureSize, ButtonCallback callback ){
		super( parent, x, y, sizeX, sizeY, text, callback);
		this.textureName = textureName;
		this.textureSize = textureSize;
	}

	@Override
	public void render(){
		if ( hidden )
			return;

		int SIZ = parent.getSizeScale();
		int sizeX = originalSizeX * SIZ;
		int sizeY = originalSizeY * SIZ;

		int X = parent.getWindowTopLeftX() + posx * SIZ;
		int Y = parent.getWindowTopLeftY() + posy * SIZ;

		// if disabled, set greyed color
		if ( disabled )
			DrawableData.spriteBatch.setColor( 0.7f, 0.7f, 0.7f, 1f );

		if ( clicked || disabled ){
			RenderUtils.blit( getButtonManagedRegionDown(), X, Y, sizeX, sizeY, 0f, false );
		}
		else {
			RenderUtils.blit( getButtonManagedRegionUp(), X, Y, sizeX, sizeY, 0f, false );
		}

		parent.setFontScale();

		// texture and text are centered together as one block
		RenderUtils.GL.setText( DrawableData.getCurrentFont(), text );

		// total width of texture + text
		int totalWidth = (int)( RenderUtils.GL.width + ( textureSize + ( text.isEmpty() ? 0 : 2 ) ) *  SIZ );
		// the point where the rendered text starts, right after the texture
		int firstPointX = X + sizeX / 2 - totalWidth / 2 + ( textureSize + 2 )* SIZ;

		// The gap still counts in firstPointX, but with empty text nothing is drawn there.
		if ( ! text.isEmpty() )
			RenderUtils.blitText( text, firstPointX, Y + sizeY / 2,
					disabled ? Color.GRAY : Color.WHITE, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE );

		TextureRegion manReg = DrawableData.findTextureRegion( textureName );
		// The icon sits at the left end of the centered block, vertically centered in the button.
		RenderUtils.blit( manReg, X + sizeX / 2 - totalWidth / 2, Y + (sizeY - textureSize * SIZ) / 2,
				textureSize * SIZ, textureSize * SIZ, 0f, false );
		// restore color after disabled gets modified
		DrawableData.spriteBatch.setColor( 1f, 1f, 1f, 1f );
	}
}
