/*
 * Converts a libGDX Color to hue, saturation and lightness in the constructor, and back to a new
 * Color in toRGB. Both directions use the standard piecewise HSL formulas, and alpha passes
 * through unchanged.
 */
package com.solnotix.wizardsquest.util;

import com.badlogic.gdx.graphics.Color;

/**
 * Colour held as hue, saturation and lightness, each in 0..1, so the hue can be shifted directly.
 */
public class HSLColor {
	public float h;
	public float s;
	public float l;
	public float a;

	public HSLColor(Color color) {
		float max = Math.max(color.r, Math.max(color.g, color.b));
		float min = Math.min(color.r, Math.min(color.g, color.b));
		float d = max - min;
		a = color.a;
		l = (max + min) / 2f;
		if (d == 0) {
			h = 0;
			s = 0;
			return;
		}
		s = l > 0.5f ? d / (2f - max - min) : d / (max + min);
		if (max == color.r) {
			// The +6 wraps a negative sector into 0..6, so the division by 6 below gives 0..1. For
			// magenta (r=1, g=0, b=1), max matches r first, so h = (0-1)/1 + 6 = 5, which becomes
			// 5/6.
			h = (color.g - color.b) / d + (color.g < color.b ? 6f : 0f);
		} else if (max == color.g) {
			h = (color.b - color.r) / d + 2f;
		} else {
			h = (color.r - color.g) / d + 4f;
		}
		h /= 6f;
	}

	/**
	 * Returns a new colour with the current values.
	 */
	public Color toRGB() {
		if (s == 0) {
			return new Color(l, l, l, a);
		}
		float q = l < 0.5f ? l * (1 + s) : l + s - l * s;
		float p = 2 * l - q;
		return new Color(hueToRGB(p, q, h + 1f / 3f), hueToRGB(p, q, h), hueToRGB(p, q, h - 1f / 3f), a);
	}

	private static float hueToRGB(float p, float q, float t) {
		// Wraps the hue shifted by ±1/3 back into 0..1 before the sector is chosen.
		if (t < 0) t += 1;
		if (t > 1) t -= 1;
		if (t < 1f / 6f) return p + (q - p) * 6f * t;
		if (t < 1f / 2f) return q;
		if (t < 2f / 3f) return p + (q - p) * (2f / 3f - t) * 6f;
		return p;
	}
}
