// Stand-in for the ArcGIS Runtime callout (no vendor code): shows one view on the map above a map point.
package com.esri.android.map;

import android.view.View;

import com.esri.core.geometry.Point;

public class Callout {

	private final MapView map;

	Callout(MapView map) {
		this.map = map;
	}

	public void show(Point point, View content) {
		map.showCallout(point, content);
	}
}
