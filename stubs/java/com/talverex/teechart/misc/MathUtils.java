// Stands in for TeeChart's MathUtils: rounding, squares and points along a line.
package com.talverex.teechart.misc;

import com.talverex.teechart.drawing.Point;

public final class MathUtils {
	private MathUtils() {
	}

	public static int round(double value) {
		return Utils.round(value);
	}

	public static double sqr(double value) {
		return value * value;
	}

	public static Point pointAtDistance(Point from, Point to, int distance) {
		return Utils.pointAtDistance(from, to, distance);
	}
}
