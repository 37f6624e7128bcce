// Not a library class: the data of the stand-in's map server (no vendor code). The find and identify
// stand-ins answer from it and MapView draws and frames it; no address is ever called.
// The file (system property "esri.data", default stubs/server/data/gis_map.json) maps each service
// address to its features: {"<url>": [{"layer": 2, "displayField": "GRID_NAME",
// "attributes": {"GRID_ID": "..", "GRID_NAME": ".."}, "ring": [x1, y1, x2, y2, ...]}, ...]}.
package com.esri.core.tasks.ags;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MapServerData {

	/** One feature of a service layer. */
	public static class Feature {
		public final int layer;
		public final String displayField;
		public final Map<String, Object> attributes;
		public final Polygon geometry;

		Feature(JSONObject json) throws Exception {
			layer = json.getInt("layer");
			displayField = json.getString("displayField");
			attributes = new HashMap<String, Object>();
			JSONObject attrs = json.getJSONObject("attributes");
			for (Iterator<String> keys = attrs.keys(); keys.hasNext();) {
				String key = keys.next();
				attributes.put(key, attrs.getString(key));
			}
			JSONArray ring = json.getJSONArray("ring");
			List<Point> points = new ArrayList<Point>();
			for (int i = 0; i + 1 < ring.length(); i += 2) {
				points.add(new Point(ring.getDouble(i), ring.getDouble(i + 1)));
			}
			geometry = new Polygon(points);
		}
	}

	private static Map<String, List<Feature>> services;

	private MapServerData() {
	}

	/** Loads the services from a file; a missing file leaves the server without data. */
	public static synchronized void load(String path) {
		services = new HashMap<String, List<Feature>>();
		File file = new File(path);
		if (!file.isFile()) {
			return;
		}
		try {
			JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			for (Iterator<String> urls = json.keys(); urls.hasNext();) {
				String url = urls.next();
				JSONArray array = json.getJSONArray(url);
				List<Feature> features = new ArrayList<Feature>();
				for (int i = 0; i < array.length(); i++) {
					features.add(new Feature(array.getJSONObject(i)));
				}
				services.put(url, features);
			}
		} catch (Exception e) {
			throw new IllegalStateException("bad map data " + path, e);
		}
	}

	/** The features of a service; none for an unknown address. */
	public static synchronized List<Feature> features(String url) {
		if (services == null) {
			load(System.getProperty("esri.data", "stubs/server/data/gis_map.json"));
		}
		List<Feature> features = services.get(url);
		return features != null ? features : Collections.<Feature> emptyList();
	}

	/** The box around a service's features, empty for a service without features. */
	public static Envelope extent(String url) {
		Envelope extent = new Envelope();
		for (Feature feature : features(url)) {
			Envelope box = new Envelope();
			feature.geometry.queryEnvelope(box);
			extent.merge(box);
		}
		return extent;
	}
}
