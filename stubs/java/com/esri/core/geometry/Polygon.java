// Stand-in for the ArcGIS Runtime polygon (no vendor code): one closed ring of points, the shape of a grid or county.
package com.esri.core.geometry;

import java.util.List;

public class Polygon extends Geometry {

	private final List<Point> ring;

	public Polygon(List<Point> ring) {
		this.ring = ring;
	}

	public int getPointCount() {
		return ring.size();
	}

	public Point getPoint(int index) {
		return ring.get(index);
	}

	/** Whether p lies inside the ring (even-odd rule). */
	public boolean contains(Point p) {
		boolean inside = false;
		for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
			Point a = ring.get(i), b = ring.get(j);
			if ((a.getY() > p.getY()) != (b.getY() > p.getY())
					&& p.getX() < (b.getX() - a.getX()) * (p.getY() - a.getY()) / (b.getY() - a.getY()) + a.getX()) {
				inside = !inside;
			}
		}
		return inside;
	}

	/** Distance from p to the ring's nearest edge. */
	public double distance(Point p) {
		double min = Double.MAX_VALUE;
		for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
			Point a = ring.get(j), b = ring.get(i);
			double dx = b.getX() - a.getX(), dy = b.getY() - a.getY();
			double len = dx * dx + dy * dy;
			double t = len == 0 ? 0 : ((p.getX() - a.getX()) * dx + (p.getY() - a.getY()) * dy) / len;
			t = Math.max(0, Math.min(1, t));
			min = Math.min(min, Math.hypot(a.getX() + t * dx - p.getX(), a.getY() + t * dy - p.getY()));
		}
		return min;
	}

	@Override
	public Type getType() {
		return Type.POLYGON;
	}

	@Override
	public void queryEnvelope(Envelope env) {
		Envelope box = new Envelope();
		for (Point p : ring) {
			Envelope e = new Envelope();
			p.queryEnvelope(e);
			box.merge(e);
		}
		box.queryEnvelope(env);
	}
}
