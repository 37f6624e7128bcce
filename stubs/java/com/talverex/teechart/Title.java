// Stands in for TeeChart's Title: a text shown above or below the chart.
package com.talverex.teechart;

public class Title extends TextShapePosition {
	public Title(IBaseChart chart) {
		super(chart);
		setTransparent(true);
	}
}
