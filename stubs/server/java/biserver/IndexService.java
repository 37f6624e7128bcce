/*
 * Part of the BI server replacement: "Index", the home page. Its tabs are those of data/reports/Index.json
 * (rows by the user's range, as ReportService answers them), but for the 收藏 tab, which lists the user's
 * kept favourites (subMenuArray, which FavoriteService keeps), each as the page's other tabs name it: by
 * report code and sub-code, else by code alone. Each entry counts the comments StaffComment keeps on its
 * report (on any of its sub-codes when the entry names none).
 */
package biserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class IndexService implements BiServer.Service {

	private final Data data;

	IndexService(Data data) {
		this.data = data;
	}

	@Override
	public synchronized JSONObject answer(JSONObject request) throws Exception {
		JSONObject user = FavoriteService.user(data, request.optString("staffId"));
		if (user == null) {
			return BiServer.fail("用户不存在");
		}
		JSONObject answer = new ReportService(data.report("Index")).answer(request);
		JSONArray tabs = answer.optJSONArray("listArray");
		if (tabs == null) {
			return answer;
		}
		List<JSONObject> entries = new ArrayList<>(), shown = new ArrayList<>();
		JSONArray favouriteTab = new JSONArray();
		for (int i = 0; i < tabs.length(); i++) {
			JSONObject tab = tabs.getJSONObject(i);
			if ("收藏".equals(tab.getString("tabName"))) {
				tab.put("tabArray", favouriteTab);
			}
			for (int j = 0; j < tab.getJSONArray("tabArray").length(); j++) {
				entries.add(tab.getJSONArray("tabArray").getJSONObject(j));
			}
		}
		JSONArray favourites = user.optJSONArray("subMenuArray") == null ? new JSONArray() : user.getJSONArray("subMenuArray");
		for (int i = 0; i < favourites.length(); i++) {
			JSONObject fav = favourites.getJSONObject(i);
			JSONObject entry = find(entries, fav.getString("rptCode"), fav.getString("subRptCd"));
			entry = entry != null ? entry : find(entries, fav.getString("rptCode"), null);
			if (entry != null && !shown.contains(entry)) {
				shown.add(entry);
				favouriteTab.put(entry);
			}
		}
		JSONArray comments = data.json("comments").getJSONArray("comments");
		for (int i = 0; i < tabs.length(); i++) {
			JSONArray items = tabs.getJSONObject(i).getJSONArray("tabArray");
			for (int j = 0; j < items.length(); j++) {
				JSONObject item = items.getJSONObject(j);
				int count = 0;
				for (int k = 0; k < comments.length(); k++) {
					JSONObject c = comments.getJSONObject(k);
					count += c.getString("rptCode").equals(item.getString("rptCd"))
							&& (item.getString("subRptCd").isEmpty() || item.getString("subRptCd").equals(c.optString("subRptCd"))) ? 1 : 0;
				}
				item.put("commentCount", String.valueOf(count));
			}
		}
		return answer;
	}

	/** The item naming the report code and sub-code (any sub-code when subRptCd is null), or null. */
	static JSONObject find(List<JSONObject> items, String rptCd, String subRptCd) throws Exception {
		for (JSONObject item : items) {
			if (item.getString("rptCd").equals(rptCd) && (subRptCd == null || item.getString("subRptCd").equals(subRptCd))) {
				return item;
			}
		}
		return null;
	}
}
