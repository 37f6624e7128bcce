// Stands in for TeeChart's misc Utils: rounding, powers, index sorting and points along a line.
package com.talverex.teechart.misc;

import com.talverex.teechart.Comparator;
import com.talverex.teechart.Swapper;
import com.talverex.teechart.drawing.Point;

public final class Utils {
	private Utils() {
	}

	public static int round(double value) {
		return (int) Math.round(value);
	}

	public static double pow(double x, double y) {
		return Math.pow(x, y);
	}

	/** Sorts the items l..r through their indexes; the comparator and the swapper hold the items. */
	public static void sort(int l, int r, Comparator c, Swapper s) {
		for (int i = l; i < r; i++)
			for (int j = l; j < r - (i - l); j++)
				if (c.compare(j, j + 1) > 0)
					s.swap(j, j + 1);
	}

	/** The point distance pixels from 'from' toward 'to'. */
	public static Point pointAtDistance(Point from, Point to, int distance) {
		double len = Math.hypot(to.x - from.x, to.y - from.y);
		if (len == 0)
			return new Point(from);
		return new Point(from.x + round((to.x - from.x) * distance / len), from.y + round((to.y - from.y) * distance / len));
	}
}
