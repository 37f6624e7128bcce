// Stand-in for the ArcGIS Runtime linear unit (no vendor code): a unit by its EPSG code, metre (9001) or mile (9035).
package com.esri.core.geometry;

public class Unit {

	private final double metres;

	private Unit(double metres) {
		this.metres = metres;
	}

	public static Unit create(int wkid) {
		switch (wkid) {
		case 9001:
			return new Unit(1);
		case 9035:
			return new Unit(1609.344);
		// Any other code throws here, while ArcGIS knows many more linear units.
		default:
			throw new IllegalArgumentException("unknown unit " + wkid);
		}
	}

	public static double convertUnits(double value, Unit from, Unit to) {
		return value * from.metres / to.metres;
	}
}
