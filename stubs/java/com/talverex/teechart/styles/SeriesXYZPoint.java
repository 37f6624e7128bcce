// Stands in for TeeChart's SeriesXYZPoint: the x, y and z values of one point of a 3D series.
package com.talverex.teechart.styles;

public class SeriesXYZPoint extends SeriesXYPoint {
	public double z;

	public SeriesXYZPoint(Custom3D series, int index) {
		super(series, index);
		z = series.getZValues().getValue(index);
	}
}
