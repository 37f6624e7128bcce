// Stands in for TeeChart's Theme: a look applied to a whole chart, and the colour palettes.
package com.talverex.teechart.themes;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Gradient;

public abstract class Theme {
	/** Series colours on a light background, the charts' default. */
	public static final Color[] DefaultPalette = { Color.fromArgb(0xff4f81bd), Color.fromArgb(0xffc0504d),
			Color.fromArgb(0xff9bbb59), Color.fromArgb(0xff8064a2), Color.fromArgb(0xff4bacc6),
			Color.fromArgb(0xfff79646), Color.fromArgb(0xff2c4d75), Color.fromArgb(0xff772c2a) };
	/** Series colours on a dark background. */
	public static final Color[] OnBlackPalette = { Color.fromArgb(0xff8fbce6), Color.fromArgb(0xffff8a80),
			Color.fromArgb(0xffc5e1a5), Color.fromArgb(0xffce93d8), Color.fromArgb(0xff80deea),
			Color.fromArgb(0xffffcc80) };

	protected IBaseChart chart;

	public Theme(IBaseChart chart) {
		this.chart = chart;
	}

	public abstract void apply();

	public abstract String getDescription();

	public abstract void resetGradient(Gradient g);

	public abstract void changeAxis(Axis axis);
}
