/*
 * Part of the BI server replacement: "FourPenetrate", the four-level penetration (MZ001). myCustom keeps
 * the KPIs a user chose (kpiIdArray, each one of the report's KPIs) and answers like Root; Root answers
 * the report's KPI list with only the user's chosen KPIs (all of them until the user chooses) and the
 * choice as myCustomArray. The other requests are report tables (data/reports/FourPenetrate.json).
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
		ReportService report = new ReportService(data.report("FourPenetrate"));
		if (!visitType.equals("Root") && !visitType.equals("myCustom")) {
			return report.answer(request);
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
				if (FavoriteService.user(data, staffId) == null) {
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
}
