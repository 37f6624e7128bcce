// Stands in for TeeChart's Walls: the back, bottom and left walls of the chart.
package com.talverex.teechart;

public class Walls {
	private final Wall back, bottom, left;

	public Walls(IBaseChart chart) {
		back = new Wall(chart);
		bottom = new Wall(chart);
		left = new Wall(chart);
	}

	public Wall getBack() {
		return back;
	}

	public Wall getBottom() {
		return bottom;
	}

	public Wall getLeft() {
		return left;
	}
}
