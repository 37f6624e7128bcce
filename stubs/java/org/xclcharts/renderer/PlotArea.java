/*
 * Stand-in for XCL-Charts' plot area: the chart range less its padding, where the data is drawn.
 */
package org.xclcharts.renderer;

public class PlotArea {
	float left, top, right, bottom;

	public float getLeft() {
		return left;
	}

	public float getTop() {
		return top;
	}

	public float getRight() {
		return right;
	}

	public float getBottom() {
		return bottom;
	}
}
