/*
 * Part of the BI server replacement: the GIS coordinate service the map asks where the device is
 * (gisintf/gis/coord/CoordCnvt84to54Controller/cityJudgeByLonLat.do, query "lonlat" = "<lon>,<lat>").
 * The replacement's map data (data/gis_map.json, which the ArcGIS stand-in draws) is laid out in
 * longitude and latitude, so the converted x, y are the position itself. The answer names the county
 * whose outline holds the position (a feature with BSS_AREA_ID and CITY_ID): status 1 with the city
 * (BSS_AREA_ID) and county (BSS_AREA_ID_4); outside every county, or without a position, status 0 and msg.
 */
package biserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

class GisCoordService implements BiServer.Service {

	private final Data data;

	GisCoordService(Data data) {
		this.data = data;
	}

	@Override
	public JSONObject answer(JSONObject request) throws Exception {
		String[] lonlat = request.optString("lonlat").split(",");
		double x, y;
		try {
			x = Double.parseDouble(lonlat[0]);
			y = Double.parseDouble(lonlat[1]);
		} catch (RuntimeException e) {
			return new JSONObject().put("status", "0").put("msg", "经纬度有误：" + request.optString("lonlat"));
		}
		JSONObject county = county(data, x, y);
		if (county == null) {
			return new JSONObject().put("status", "0").put("msg", "当前位置不在服务范围内");
		}
		return new JSONObject().put("status", "1").put("BSS_AREA_ID", county.getString("CITY_ID"))
				.put("BSS_AREA_ID_4", county.getString("BSS_AREA_ID")).put("x", String.valueOf(x)).put("y", String.valueOf(y));
	}

	/** The attributes of the county whose outline in data/gis_map.json holds the point, or null. */
	static JSONObject county(Data data, double x, double y) throws Exception {
		JSONObject services = data.json("gis_map");
		for (Iterator<String> urls = services.keys(); urls.hasNext();) {
			JSONArray features = services.getJSONArray(urls.next());
			for (int i = 0; i < features.length(); i++) {
				JSONObject feature = features.getJSONObject(i);
				JSONObject attributes = feature.getJSONObject("attributes");
				if (attributes.has("CITY_ID") && contains(feature.getJSONArray("ring"), x, y)) {
					return attributes;
				}
			}
		}
		return null;
	}

	/** Whether the ring [x1, y1, x2, y2, ...] holds the point (even-odd rule). */
	private static boolean contains(JSONArray ring, double x, double y) throws Exception {
		boolean inside = false;
		int n = ring.length() / 2;
		for (int i = 0, j = n - 1; i < n; j = i++) {
			double xi = ring.getDouble(2 * i), yi = ring.getDouble(2 * i + 1);
			double xj = ring.getDouble(2 * j), yj = ring.getDouble(2 * j + 1);
			if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
				inside = !inside;
			}
		}
		return inside;
	}
}
