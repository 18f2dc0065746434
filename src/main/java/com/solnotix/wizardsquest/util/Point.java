package com.solnotix.wizardsquest.util;

import com.badlogic.gdx.math.Vector2;

/**
 * Integer grid cell, as used for level layout and room positions.
 */
public class Point {
	private final int x;
	private final int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	/**
	 * Returns a new vector at the middle of the cell, which callers are free to change.
	 */
	public Vector2 getCenteredVector2() {
		// Cell (2, 3) gives (2.5, 3.5).
		return new Vector2(x + 0.5f, y + 0.5f);
	}
}
