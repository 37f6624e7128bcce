// Stand-in for the ArcGIS Runtime find task (no vendor code): searches the stand-in map server's features of
// one service; a field matches when its value contains the search text, exact matches first.
package com.esri.core.tasks.ags.find;

import com.esri.core.tasks.ags.MapServerData;

import java.util.ArrayList;
import java.util.List;

public class FindTask {

	private final String url;

	public FindTask(String url) {
		this.url = url;
	}

	/**
	 * Reads MapServerData for url instead of sending a find request to the service.
	 */
	public List<FindResult> execute(FindParameters params) throws Exception {
		List<FindResult> exact = new ArrayList<FindResult>();
		List<FindResult> partial = new ArrayList<FindResult>();
		for (MapServerData.Feature feature : MapServerData.features(url)) {
			if (!hasLayer(params.layerIds, feature.layer)) {
				continue;
			}
			for (String field : params.searchFields) {
				Object value = feature.attributes.get(field);
				if (value != null && value.toString().contains(params.searchText)) {
					FindResult result = new FindResult(feature.attributes, feature.displayField,
							params.returnGeometry ? feature.geometry : null);
					(value.toString().equals(params.searchText) ? exact : partial).add(result);
					break;
				}
			}
		}
		exact.addAll(partial);
		return exact;
	}

	private static boolean hasLayer(int[] layerIds, int layer) {
		for (int id : layerIds) {
			if (id == layer) {
				return true;
			}
		}
		return false;
	}
}
