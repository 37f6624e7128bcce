// Stands in for TeeChart's Axes: the chart's left, top, right, bottom and depth axes.
package com.talverex.teechart.axis;

import com.talverex.teechart.IBaseChart;

public class Axes {
	private final Axis[] axes;

	public Axes(IBaseChart chart) {
		axes = new Axis[] { new Axis(false, false, chart), new Axis(true, true, chart), new Axis(false, true, chart),
				new Axis(true, false, chart), new Axis(false, false, chart) };
		axes[4].setVisible(false);
	}

	public int getCount() {
		return axes.length;
	}

	public Axis getAxis(int index) {
		return axes[index];
	}

	public Axis getLeft() {
		return axes[0];
	}

	public Axis getRight() {
		return axes[2];
	}

	public Axis getBottom() {
		return axes[3];
	}

	public Axis getDepth() {
		return axes[4];
	}
}
