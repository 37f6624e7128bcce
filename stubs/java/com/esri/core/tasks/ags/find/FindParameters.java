// Stand-in for the ArcGIS Runtime find parameters (no vendor code): what to search for, in which fields and layers.
package com.esri.core.tasks.ags.find;

import com.esri.core.geometry.SpatialReference;

public class FindParameters {

	int[] layerIds = {};
	String[] searchFields = {};
	String searchText = "";
	boolean returnGeometry;
	SpatialReference outputSpatialRef;

	public void setLayerIds(int[] layerIds) {
		this.layerIds = layerIds;
	}

	public void setSearchFields(String[] searchFields) {
		this.searchFields = searchFields;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public void setReturnGeometry(boolean returnGeometry) {
		this.returnGeometry = returnGeometry;
	}

	public void setOutputSpatialRef(SpatialReference outputSpatialRef) {
		this.outputSpatialRef = outputSpatialRef;
	}
}
