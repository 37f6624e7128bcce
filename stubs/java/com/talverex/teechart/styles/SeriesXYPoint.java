// Stands in for TeeChart's SeriesXYPoint: the x and y values of one point of a series.
package com.talverex.teechart.styles;

public class SeriesXYPoint {
	public double x, y;

	public SeriesXYPoint(Series series, int index) {
		x = series.getXValues().getValue(index);
		y = series.getYValues().getValue(index);
	}
}
