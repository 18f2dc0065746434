/*
 * Screen anchors read by RenderUtils.calculateX: the left edge, the centre or the right edge.
 */
package com.solnotix.wizardsquest.util;

public enum HorizontalAlignment {
	LEFT, MIDDLE, RIGHT;
}
