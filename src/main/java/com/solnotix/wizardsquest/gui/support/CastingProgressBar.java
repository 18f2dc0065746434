package com.solnotix.wizardsquest.gui.support;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.gui.UIWindow;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

/**
 * Casting bar drawn with the filament clipped by a depth-buffer mask shaped like the bar hole.
 */
public class CastingProgressBar {
	public static final int SIZE_X = 64;
	public static final int SIZE_Y = 16;
	public int posX, posY;

	//is between 0.0 and 1.0
	/** Actually displayed completion. */
	private float completion = 0f;
	/** Target completion, which is getting interpolated into the {@link #completion}. */
	private float targetCompletion = 0f;

	private UIWindow parent;

	private static final ManagedRegion bar = new ManagedRegion( "gui/gui-casting-bar", 0, 0, SIZE_X, SIZE_Y );
	private static final ManagedRegion filament = new ManagedRegion( "gui/gui-casting-bar", 0, 17, SIZE_X, SIZE_Y );

	public CastingProgressBar( UIWindow parent, int x, int y ) {
		this.parent = parent;
		posX = x;
		posY = y;
	}

	/**
	 * Each frame closes a third of the remaining gap; from 0 towards 1 the shown value goes 0.33,
	 * 0.56, 0.70.
	 */
	private static final float COEFFICIENT = 3f;

	public void render() {
		// The interpolation formula is
		// new completion = old completion + (target - current) / COEFFICIENT.
		// TODO should be frame independent?
		if ( Math.abs( targetCompletion - completion ) > 0.01f ) {
			completion += ( targetCompletion - completion ) / COEFFICIENT;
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
		// Depth writes must be on while the hole rects draw, since the later EQUAL test compares
		// against them.
		Gdx.gl.glEnable( GL20.GL_DEPTH_TEST );
		Gdx.gl.glDepthMask( true );
		// turn off writes to the color
		Gdx.gl.glColorMask( false, false, false, false );

		DrawableData.shapeRenderer.begin( ShapeRenderer.ShapeType.Filled );
		DrawableData.shapeRenderer.setColor( 1f, 1f, 1f, 0.5f );
		// bar hole
		// the size should be smaller than the bar, in order to hide these points where the hole has one pixel
		// which intersects with the screen
		DrawableData.shapeRenderer.rect( X + 4 * SIZ, Y + 2 * SIZ, sizeX - 8 * SIZ, sizeY - 4 * SIZ );
		// Three overlapping rects build a stepped outline that rounds the hole's corners; with SIZ
		// 1 the widest is 56 by 12.
		DrawableData.shapeRenderer.rect( X + 3 * SIZ, Y + 3 * SIZ, sizeX - 6 * SIZ, sizeY - 6 * SIZ );
		DrawableData.shapeRenderer.rect( X + 2 * SIZ, Y + 4 * SIZ, sizeX - 4 * SIZ, sizeY - 8 * SIZ );
		DrawableData.shapeRenderer.end();

		// Restarting the batch here keeps the filament in a batch flushed while the EQUAL depth
		// test is active.
		DrawableData.spriteBatch.begin();
		// turn on writes to the color
		Gdx.gl.glColorMask( true, true, true, true );
		// turn on the testing against the depth buffer
		Gdx.gl.glEnable( GL20.GL_DEPTH_TEST );
		// EQUAL passes only where the hole rects wrote depth, so the filament shows only inside
		// the hole.
		Gdx.gl.glDepthFunc( GL20.GL_EQUAL );

		// -- now the sprites can be drawn, they will be clipped -- //
		DrawableData.spriteBatch.setColor( 66f / 255f, 188f / 255f, 26f / 255f, 1f );

		// Screen width and source region width are both scaled by completion, so the filament is
		// cropped rather than squashed.
		RenderUtils.blit( filament, X, Y, sizeX * completion, sizeY, 1f, 1f, filament.getRegionWidth() * completion, filament.getRegionHeight(), 0f, false );

		DrawableData.spriteBatch.setColor( 1f, 1f, 1f, 1f );
		// the clipped sprites have to be drawn before the depth test is disabled
		DrawableData.spriteBatch.flush();
		// Leaving the depth test on would clip every later sprite to the bar hole.
		Gdx.gl.glDisable( GL20.GL_DEPTH_TEST );
	}

	/**
	 * Jumps the shown value to the target, skipping the animation.
	 */
	public void stopCompletionInterpolation() {
		completion = targetCompletion;
	}

	/** Sets the target completion for the rendered interpolation. */
	public void setCompletion( float completion ) {
		targetCompletion = completion;
	}
}
