// Stand-in for the ArcGIS Runtime geometry engine (no vendor code): clipping of a point by a box.
package com.esri.core.geometry;

public class GeometryEngine {

	/** A point inside the box is kept, one outside gives an empty point; other shapes are not cut. */
	public static Geometry clip(Geometry geometry, Envelope envelope, SpatialReference sr) {
		if (geometry instanceof Point) {
			return envelope.contains((Point) geometry) ? geometry : new Point();
		}
		return geometry;
	}
}
