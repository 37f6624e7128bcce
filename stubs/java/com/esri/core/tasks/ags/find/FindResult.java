// Stand-in for the ArcGIS Runtime find result (no vendor code): a found feature's attributes and shape.
package com.esri.core.tasks.ags.find;

import com.esri.core.geometry.Geometry;

import java.util.Map;

public class FindResult {

	private final Map<String, Object> attributes;
	private final String displayFieldName;
	private final Geometry geometry;

	public FindResult(Map<String, Object> attributes, String displayFieldName, Geometry geometry) {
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
