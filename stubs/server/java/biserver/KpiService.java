/*
 * Part of the BI server replacement: the KPI paths "KPINew" (the KPI tab) and "KPI" (report KPI01), with
 * each staff's followed KPIs (data/kpi.json: defaultFollow until a staff customises, then follow[staffId]).
 * The list (visitType KPINew or KPI) is the row of data/reports/KPINew.json's "KPINew" table for the
 * request, its myAttentionDetailsArray cut to the staff's followed KPIs; myCustom keeps the indCodeArray
 * the staff sends and answers the list with it. Other visitTypes (kpiChart) come from the same table.
 * A request that names no city (a first load) is answered for the user's own area.
 */
package biserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

class KpiService implements BiServer.Service {

	private final Data data;

	KpiService(Data data) {
		this.data = data;
	}

	@Override
	public JSONObject answer(JSONObject request) throws Exception {
		String visitType = request.optString("visitType");
		String staffId = request.optString("staffId");
		request = FavoriteService.ownArea(data, request);
		JSONObject kpi = data.json("kpi");
		ReportService table = new ReportService(data.report("KPINew"));
		if (!visitType.equals("KPINew") && !visitType.equals("KPI") && !visitType.equals("myCustom")) {
			return table.answer(request);
		}
		if (!known(staffId)) {
			return BiServer.fail("用户不存在: " + staffId);
		}
		JSONObject answer = table.answer(new JSONObject(request.toString()).put("visitType", "KPINew"));
		JSONArray all = answer.optJSONArray("myAttentionDetailsArray");
		if (all == null) {
			return answer;
		}
		Set<String> codes = new HashSet<>();
		for (int i = 0; i < all.length(); i++) {
			codes.add(all.getJSONObject(i).getString("indCode"));
		}
		if (visitType.equals("myCustom")) {
			JSONArray custom = request.optJSONArray("indCodeArray");
			if (custom == null || custom.length() == 0) {
				return BiServer.fail("请至少定制一个指标");
			}
			for (int i = 0; i < custom.length(); i++) {
				if (!codes.contains(custom.getString(i))) {
					return BiServer.fail("未知指标: " + custom.getString(i));
				}
			}
			synchronized (kpi) {
				kpi.getJSONObject("follow").put(staffId, custom);
			}
		}
		JSONArray follow = kpi.getJSONObject("follow").optJSONArray(staffId);
		String followed = (follow != null ? follow : kpi.getJSONArray("defaultFollow")).toString();
		JSONArray mine = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			if (followed.contains("\"" + all.getJSONObject(i).getString("indCode") + "\"")) {
				mine.put(all.getJSONObject(i));
			}
		}
		return answer.put("myAttentionDetailsArray", mine).put("visitType", visitType);
	}

	private boolean known(String staffId) throws Exception {
		JSONArray users = data.json("users").getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString("staffId").equals(staffId)) {
				return true;
			}
		}
		return false;
	}
}
