// Stands in for TeeChart's Panel: the chart's background (its brush and gradient).
package com.talverex.teechart;

public class Panel extends TextShape {
	private int bevelWidth;

	public Panel(IBaseChart chart) {
		super(chart);
	}

	/** The stand-in draws no bevel. */
	public int getBevelWidth() {
		return bevelWidth;
	}
}
