// Stand-in for the ArcGIS Runtime identify parameters (no vendor code): the tapped point, the layers and the
// map's size and extent, from which a tolerance in pixels becomes one in map units.
package com.esri.core.tasks.ags.identify;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;

public class IdentifyParameters {

	/**
	 * IdentifyTask here never reads dpi, layerMode or spatialReference, which the real service
	 * request uses.
	 */
	int tolerance;
	int dpi;
	int[] layers = {};
	int layerMode;
	Geometry geometry;
	SpatialReference spatialReference;
	int mapHeight;
	int mapWidth;
	Envelope mapExtent;

	public void setTolerance(int tolerance) {
		this.tolerance = tolerance;
	}

	public void setDPI(int dpi) {
		this.dpi = dpi;
	}

	public void setLayers(int[] layers) {
		this.layers = layers;
	}

	public void setLayerMode(int layerMode) {
		this.layerMode = layerMode;
	}

	public void setGeometry(Geometry geometry) {
		this.geometry = geometry;
	}

	public void setSpatialReference(SpatialReference spatialReference) {
		this.spatialReference = spatialReference;
	}

	public void setMapHeight(int mapHeight) {
		this.mapHeight = mapHeight;
	}

	public void setMapWidth(int mapWidth) {
		this.mapWidth = mapWidth;
	}

	public void setMapExtent(Envelope mapExtent) {
		this.mapExtent = mapExtent;
	}
}
