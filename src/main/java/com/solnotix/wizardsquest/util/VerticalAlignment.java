/*
 * Screen anchors read by RenderUtils.calculateY: the offset from 0, the centre, or the screen
 * height.
 */
package com.solnotix.wizardsquest.util;

public enum VerticalAlignment {
	TOP, MIDDLE, BOTTOM;
}
