// Stand-in for the ArcGIS Runtime identify task (no vendor code): the stand-in map server's features of one
// service, in the given layers, that contain the point or lie within the tolerance of it.
package com.esri.core.tasks.ags.identify;

import com.esri.core.geometry.Point;
import com.esri.core.tasks.ags.MapServerData;

import java.util.ArrayList;
import java.util.List;

public class IdentifyTask {

	private final String url;

	public IdentifyTask(String url) {
		this.url = url;
	}

	/**
	 * Reads MapServerData rather than the service, and casts the geometry to Point.
	 */
	public IdentifyResult[] execute(IdentifyParameters params) throws Exception {
		Point point = (Point) params.geometry;
		double tolerance = params.mapExtent != null && params.mapWidth > 0
				? params.tolerance * params.mapExtent.getWidth() / params.mapWidth : 0;
		List<IdentifyResult> results = new ArrayList<IdentifyResult>();
		for (MapServerData.Feature feature : MapServerData.features(url)) {
			boolean inLayer = false;
			for (int id : params.layers) {
				inLayer |= id == feature.layer;
			}
			if (inLayer && (feature.geometry.contains(point) || feature.geometry.distance(point) <= tolerance)) {
				results.add(new IdentifyResult(feature.attributes, feature.displayField, feature.geometry));
			}
		}
		return results.toArray(new IdentifyResult[results.size()]);
	}
}
