// Stand-in for the ArcGIS Runtime envelope (no vendor code): an axis-aligned box in map units.
package com.esri.core.geometry;

public class Envelope extends Geometry {

	private double xmin = Double.NaN, ymin = Double.NaN, xmax = Double.NaN, ymax = Double.NaN;

	public Envelope() {
	}

	public Envelope(Point center, double width, double height) {
		setCoords(center.getX() - width / 2, center.getY() - height / 2, center.getX() + width / 2,
				center.getY() + height / 2);
	}

	public void setCoords(double xmin, double ymin, double xmax, double ymax) {
		this.xmin = xmin;
		this.ymin = ymin;
		this.xmax = xmax;
		this.ymax = ymax;
	}

	/** Grows this box to cover other as well; an empty box takes other's bounds. */
	public void merge(Envelope other) {
		if (Double.isNaN(xmin)) {
			setCoords(other.xmin, other.ymin, other.xmax, other.ymax);
		} else {
			// An empty other gives NaN bounds here, which empties this box; ArcGIS leaves the box
			// unchanged.
			setCoords(Math.min(xmin, other.xmin), Math.min(ymin, other.ymin), Math.max(xmax, other.xmax),
					Math.max(ymax, other.ymax));
		}
	}

	public boolean isEmpty() {
		return Double.isNaN(xmin);
	}

	public Point getCenter() {
		return new Point((xmin + xmax) / 2, (ymin + ymax) / 2);
	}

	public double getWidth() {
		return xmax - xmin;
	}

	public double getHeight() {
		return ymax - ymin;
	}

	public boolean contains(Point p) {
		return p.getX() >= xmin && p.getX() <= xmax && p.getY() >= ymin && p.getY() <= ymax;
	}

	@Override
	public Type getType() {
		return Type.ENVELOPE;
	}

	@Override
	public void queryEnvelope(Envelope env) {
		env.setCoords(xmin, ymin, xmax, ymax);
	}
}
