// Stands in for TeeChart's ColorPalettes: gives a chart's series the colours of a palette.
package com.talverex.teechart.themes;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.Color;

public final class ColorPalettes {
	private ColorPalettes() {
	}

	public static void applyPalette(IBaseChart chart, Color[] palette) {
		for (int t = 0; t < chart.getSeriesCount(); t++)
			chart.getSeries(t).setColor(palette[t % palette.length]);
	}
}
