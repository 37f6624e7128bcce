// Stand-in for the ArcGIS Runtime point (no vendor code): x and y in map units; empty when made without them.
package com.esri.core.geometry;

public class Point extends Geometry {

	private final double x;
	private final double y;

	public Point() {
		this(Double.NaN, Double.NaN);
	}

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public boolean isEmpty() {
		return Double.isNaN(x) || Double.isNaN(y);
	}

	@Override
	public Type getType() {
		return Type.POINT;
	}

	@Override
	public void queryEnvelope(Envelope env) {
		env.setCoords(x, y, x, y);
	}
}
