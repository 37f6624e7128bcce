// Stand-in for the ArcGIS Runtime identify result (no vendor code): the attributes and shape of a feature at the point.
package com.esri.core.tasks.ags.identify;

import com.esri.core.geometry.Geometry;

import java.util.Map;

public class IdentifyResult {

	private final Map<String, Object> attributes;
	private final String displayFieldName;
	private final Geometry geometry;

	public IdentifyResult(Map<String, Object> attributes, String displayFieldName, Geometry geometry) {
		this.attributes = attributes;
		this.displayFieldName = displayFieldName;
		this.geometry = geometry;
	}

	public Map<String, Object> getAttributes() {
		return attributes;
	}

	public String getDisplayFieldName() {
		return displayFieldName;
	}

	public Geometry getGeometry() {
		return geometry;
	}
}
