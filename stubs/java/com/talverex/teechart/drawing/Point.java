// Stands in for TeeChart's Point: a point in pixels, with Point.Double for chart values.
package com.talverex.teechart.drawing;

import java.io.Serializable;

public class Point implements Serializable {
	public int x, y;

	public Point() {
	}

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Point(Point p) {
		this(p.x, p.y);
	}

	public static class Double {
		public double x, y;
	}
}
