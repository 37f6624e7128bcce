// Stands in for TeeChart's PointDouble: a point with double coordinates.
package com.talverex.teechart;

public class PointDouble {
	public double x, y;
}
