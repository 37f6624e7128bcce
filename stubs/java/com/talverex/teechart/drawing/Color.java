// Stands in for TeeChart's Color: an ARGB colour value.
package com.talverex.teechart.drawing;

import java.io.Serializable;

public class Color implements Serializable {
	/** No colour given: whoever draws picks one. */
	public static final Color EMPTY = new Color(0);
	public static final Color BLACK = new Color(0xff000000), black = BLACK;
	public static final Color WHITE = new Color(0xffffffff), white = WHITE;
	public static final Color red = new Color(0xffff0000);
	public static final Color green = new Color(0xff008000);
	public static final Color yellow = new Color(0xffffff00);
	public static final Color SILVER = new Color(0xffc0c0c0);
	public static final Color GRAY = new Color(0xff808080);
	public static final Color MAROON = new Color(0xff800000);
	public static final Color PURPLE = new Color(0xff800080);
	public static final Color FUCHSIA = new Color(0xffff00ff);
	public static final Color LIME = new Color(0xff00ff00);
	public static final Color OLIVE = new Color(0xff808000);
	public static final Color NAVY = new Color(0xff000080);
	public static final Color BLUE = new Color(0xff0000ff);
	public static final Color TEAL = new Color(0xff008080);
	public static final Color AQUA = new Color(0xff00ffff);

	private final int argb;

	public Color(int argb) {
		this.argb = argb;
	}

	public static Color fromArgb(int argb) {
		return new Color(argb);
	}

	public int getRGB() {
		return argb;
	}

	public int getRed() {
		return (argb >> 16) & 0xff;
	}

	public int getGreen() {
		return (argb >> 8) & 0xff;
	}

	public int getBlue() {
		return argb & 0xff;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Color && ((Color) o).argb == argb;
	}

	@Override
	public int hashCode() {
		return argb;
	}
}
