/*
 * Part of the BI server replacement: "FourPenetrate", the four-level penetration (MZ001). myCustom keeps
 * the KPIs a user chose (kpiIdArray, each one of the report's KPIs) and answers like Root; Root answers
 * the report's KPI list with only the user's chosen KPIs (all of them until the user chooses) and the
 * choice as myCustomArray. fourPenetrate_gis lists the grids of data/gis_map.json (features with GRID_ID)
 * whose name holds gridName and that lie in the request's city (the county outline around the grid's
 * middle). The other requests are report tables (data/reports/FourPenetrate.json). A request without a
 * city (a screen's first load) is answered for the user's own area. The trend's areas ranked ahead and behind
 * (lastDimCode, nextDimCode) are named only at the level the user's range moves among (a province user's
 * cities, a city user's counties), and "" elsewhere.
 */
package biserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class FourPenetrateService implements BiServer.Service {

	private final Data data;
	private final Map<String, Set<String>> chosen = new HashMap<>(); // staffId -> KPI ids

	FourPenetrateService(Data data) {
		this.data = data;
	}

	@Override
	public JSONObject answer(JSONObject request) throws Exception {
		String visitType = request.optString("visitType");
		JSONObject user = FavoriteService.user(data, request.optString("staffId"));
		request = FavoriteService.ownArea(data, request);
		if (visitType.equals("fourPenetrate_gis")) {
			return grids(request.optString("gridName"), request.optString("city_code"));
		}
		ReportService report = new ReportService(data.report("FourPenetrate"));
		if (!visitType.equals("Root") && !visitType.equals("myCustom")) {
			JSONObject answer = report.answer(request);
			String range = user == null ? "" : user.optString("range_id");
			boolean city = !request.optString("city_code").isEmpty(), county = !request.optString("county_code").isEmpty();
			if (answer.has("nextDimCode") && !(range.equals("1") ? city && !county : range.equals("2") && county)) {
				answer.put("lastDimCode", "").put("nextDimCode", "");
			}
			return answer;
		}
		String staffId = request.optString("staffId");
		JSONObject answer = report.answer(new JSONObject(request.toString()).put("visitType", "Root"));
		if (!"true".equals(answer.optString("flag"))) {
			return answer;
		}
		Set<String> all = new HashSet<>();
		JSONArray types = answer.getJSONArray("fourPenetrateKpiArray");
		for (int i = 0; i < types.length(); i++) {
			JSONArray subs = types.getJSONObject(i).getJSONArray("subArray");
			for (int j = 0; j < subs.length(); j++) {
				all.add(subs.getJSONObject(j).getString("dim_code"));
			}
		}
		synchronized (chosen) {
			if (visitType.equals("myCustom")) {
				JSONArray ids = request.optJSONArray("kpiIdArray");
				Set<String> choice = new HashSet<>();
				for (int i = 0; ids != null && i < ids.length(); i++) {
					choice.add(ids.getString(i));
				}
				if (user == null) {
					return BiServer.fail("未知用户");
				}
				if (choice.isEmpty() || !all.containsAll(choice)) {
					return BiServer.fail(choice.isEmpty() ? "请至少定制一个指标" : "未知指标");
				}
				chosen.put(staffId, choice);
			}
			Set<String> choice = chosen.getOrDefault(staffId, all);
			JSONArray custom = new JSONArray(), shown = new JSONArray();
			for (int i = 0; i < types.length(); i++) {
				JSONArray subs = types.getJSONObject(i).getJSONArray("subArray"), kept = new JSONArray();
				for (int j = 0; j < subs.length(); j++) {
					if (choice.contains(subs.getJSONObject(j).getString("dim_code"))) {
						kept.put(subs.getJSONObject(j));
						custom.put(new JSONObject().put("kpiId", subs.getJSONObject(j).getString("dim_code")));
					}
				}
				if (kept.length() > 0) {
					shown.put(types.getJSONObject(i).put("subArray", kept));
				}
			}
			return answer.put("fourPenetrateKpiArray", shown).put("myCustomArray", custom).put("visitType", visitType);
		}
	}

	/** The grids whose name holds text, in the city ("": any), as gridArray; none: 暂无数据. */
	private JSONObject grids(String text, String city) throws Exception {
		JSONArray found = new JSONArray();
		JSONObject services = data.json("gis_map");
		for (String url : services.keySet()) {
			JSONArray features = services.getJSONArray(url);
			for (int i = 0; i < features.length(); i++) {
				JSONObject attributes = features.getJSONObject(i).getJSONObject("attributes");
				JSONArray ring = features.getJSONObject(i).getJSONArray("ring");
				double x = 0, y = 0;
				for (int j = 0; j < ring.length(); j += 2) {
					x += ring.getDouble(j) * 2 / ring.length();
					y += ring.getDouble(j + 1) * 2 / ring.length();
				}
				JSONObject county = GisCoordService.county(data, x, y);
				if (attributes.has("GRID_ID") && !text.isEmpty() && attributes.getString("GRID_NAME").contains(text)
						&& (city.isEmpty() || county != null && city.equals(county.getString("CITY_ID")))) {
					found.put(new JSONObject().put("gridId", attributes.getString("GRID_ID")).put("gridName", attributes.getString("GRID_NAME")));
				}
			}
		}
		return found.length() == 0 ? BiServer.fail("暂无数据") : BiServer.ok().put("gridArray", found).put("visitType", "fourPenetrate_gis");
	}
}
