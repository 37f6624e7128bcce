// Stands in for TeeChart's Custom3DPalette: a 3D series whose points are coloured by their main
// value, from a start colour at the lowest value to an end colour at the highest, in steps.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.Color;

public abstract class Custom3DPalette extends Custom3D {
	protected int iPaletteSteps = 32;
	private final Color startColor = Color.NAVY, endColor = Color.red;

	protected Custom3DPalette(IBaseChart chart) {
		super(chart);
	}

	public void createDefaultPalette(int steps) {
		iPaletteSteps = Math.max(1, steps);
		invalidate();
	}

	public Color getValueColorValue(double value) {
		double min = mandatory.getMinimum(), max = mandatory.getMaximum();
		double f = max > min ? Math.floor((value - min) / (max - min) * iPaletteSteps) / iPaletteSteps : 0;
		f = Math.max(0, Math.min(1, f));
		return Color.fromArgb(0xff000000 | mix(startColor.getRed(), endColor.getRed(), f) << 16
				| mix(startColor.getGreen(), endColor.getGreen(), f) << 8 | mix(startColor.getBlue(), endColor.getBlue(), f));
	}

	private static int mix(int a, int b, double f) {
		return (int) Math.round(a + (b - a) * f);
	}

	@Override
	public Color getValueColor(int index) {
		Color c = index < getColors().size() ? getColors().get(index) : null;
		return c != null && !c.equals(Color.EMPTY) ? c : getValueColorValue(mandatory.value[index]);
	}
}
