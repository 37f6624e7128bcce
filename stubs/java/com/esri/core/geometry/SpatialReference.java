// Stand-in for the ArcGIS Runtime spatial reference (no vendor code): only the map's linear unit.
package com.esri.core.geometry;

public class SpatialReference {

	private final Unit unit;

	public SpatialReference(Unit unit) {
		this.unit = unit;
	}

	public Unit getUnit() {
		return unit;
	}
}
