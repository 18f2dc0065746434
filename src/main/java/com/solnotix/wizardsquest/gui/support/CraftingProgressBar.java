package com.solnotix.wizardsquest.gui.support;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.gui.UIWindow;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

/** Bar that is displayed in the window when crafting items. */
public class CraftingProgressBar {
	public static final int SIZE_X = 104;
	public static final int SIZE_Y = 16;
	public int posX, posY;

	//is between 0.0 and 1.0
	/** Actually displayed completion. */
	private float completion = 0f;
	/** Target completion, which is getting interpolated into the {@link #completion}. */
	private float targetCompletion = 0f;

	private UIWindow parent;

	private static final ManagedRegion bar = new ManagedRegion( "gui/gui-unified-crafting", 0, 0, SIZE_X, SIZE_Y );
	private static final ManagedRegion filament = new ManagedRegion( "gui/gui-unified-crafting", 0, 17, SIZE_X, SIZE_Y );

	private String text;

	public CraftingProgressBar( UIWindow parent, int x, int y ) {
		this.parent = parent;
		posX = x;
		posY = y;
		text = "";
	}

	/** The rendering is based on the depth buffer. */
	public void render() {
		float valueDiff = targetCompletion - completion;
		// Only rising values animate; any drop, including a reset to 0, is shown at once.
		if ( valueDiff > 0.01f ) {
			// One tenth of the gap per frame; from 0 towards 1 the shown value goes 0.1, 0.19,
			// 0.27.
			completion += valueDiff / 10f;
		} else {
			completion = targetCompletion;
		}

		final int SIZ = parent.getSizeScale();

		int X = parent.getWindowTopLeftX() + posX * SIZ;
		int Y = parent.getWindowTopLeftY() + posY * SIZ;
		int sizeX = SIZE_X * SIZ;
		int sizeY = SIZE_Y * SIZ;
		// Bar holder
		RenderUtils.blit( bar, X, Y, sizeX, sizeY, 0f, false );

		// render filament clipped by the depth buffer

		// flush the sprites
		DrawableData.spriteBatch.end();
		// start capturing writes to the depth buffer
		Gdx.gl.glDepthFunc( GL20.GL_LESS );
		Gdx.gl.glEnable( GL20.GL_DEPTH_TEST );
		Gdx.gl.glDepthMask( true );
		// turn off writes to the color
		Gdx.gl.glColorMask( false, false, false, false );

		DrawableData.shapeRenderer.begin( ShapeRenderer.ShapeType.Filled );
		DrawableData.shapeRenderer.setColor( 1f, 1f, 1f, 0.5f );
		// bar hole
		// the size should be smaller than the bar, in order to hide these points where the hole has one pixel
		// which intersects with the screen
		DrawableData.shapeRenderer.rect( X + 3 * SIZ, Y + 1 * SIZ, sizeX - 6 * SIZ, sizeY - 2 * SIZ );
		// The three rects form the rounded hole; with SIZ 1 the widest is 98 by 14 inside the 104
		// by 16 bar.
		DrawableData.shapeRenderer.rect( X + 2 * SIZ, Y + 2 * SIZ, sizeX - 4 * SIZ, sizeY - 4 * SIZ );
		DrawableData.shapeRenderer.rect( X + 1 * SIZ, Y + 3 * SIZ, sizeX - 2 * SIZ, sizeY - 6 * SIZ );
		DrawableData.shapeRenderer.end();

		DrawableData.spriteBatch.begin();
		// turn on writes to the color
		Gdx.gl.glColorMask( true, true, true, true );
		// turn on the testing against the depth buffer
		Gdx.gl.glEnable( GL20.GL_DEPTH_TEST );
		// Only pixels whose depth equals what the hole rects wrote pass, which confines the
		// filament to the hole.
		Gdx.gl.glDepthFunc( GL20.GL_EQUAL );

		// -- now the sprites can be drawn, they will be clipped -- //

		// change of the color by completion
		DrawableData.spriteBatch.setColor( 0.2f + 0.8f * (1f - completion), 0.2f + completion * 0.6f, 0f, 1f );

		// The region width is cropped along with the drawn width, so the texture is cut off, not
		// stretched.
		RenderUtils.blit( filament, X, Y, sizeX * completion, sizeY, 1f, 1f, filament.getRegionWidth() * completion, filament.getRegionHeight(), 0f, false );

		DrawableData.spriteBatch.setColor( 1f, 1f, 1f, 1f );
		// the clipped sprites have to be drawn before the depth test is disabled
		DrawableData.spriteBatch.flush();
		// Must come after the flush, otherwise the clipped sprites would draw with no depth test.
		Gdx.gl.glDisable( GL20.GL_DEPTH_TEST );

		// render text
		if ( text.length() > 0 ) {
			parent.setFontScale();
			RenderUtils.blitText( text, X + sizeX / 2, Y + sizeY / 2, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE );
		}
	}

	/** Sets the text over the rendered bar. Can be used as "2 / 10 31%" */
	public void setText( String text ) {
		this.text = text;
	}

	public void stopCompletionInterpolation() {
		completion = targetCompletion;
	}

	/** Sets the target completion for the rendered interpolation. */
	public void setCompletion( float completion ) {
		targetCompletion = completion;
	}
}
