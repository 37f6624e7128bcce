// Stand-in for the ArcGIS Runtime geometry base class (no vendor code): a shape in map units.
package com.esri.core.geometry;

public abstract class Geometry {

	public enum Type {
		POINT, POLYGON, ENVELOPE
	}

	public abstract Type getType();

	/** Writes this shape's bounding box into env. */
	public abstract void queryEnvelope(Envelope env);
}
