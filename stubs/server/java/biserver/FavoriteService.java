/*
 * Part of the BI server replacement: "Favorite", a user's favourite reports. fav adds the report
 * (rptCd, subRptCd) to the user's subMenuArray in data/users.json, unfav takes it out; queryFirst then
 * answers the list as it stands, and the home page's 收藏 tab (IndexService) lists it. returnFlag is "true"
 * when the list changed.
 */
package biserver;

import org.json.JSONArray;
import org.json.JSONObject;

class FavoriteService implements BiServer.Service {

	private final Data data;

	FavoriteService(Data data) {
		this.data = data;
	}

	/** The user of data/users.json with that staff id, or null. */
	static JSONObject user(Data data, String staffId) throws Exception {
		JSONArray users = data.json("users").getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString("staffId").equals(staffId)) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	/** The request, asked for its user's own city and county when it names no city (a screen's first load). */
	static JSONObject ownArea(Data data, JSONObject request) throws Exception {
		JSONObject user = user(data, request.optString("staffId"));
		if (user == null || !request.optString("city_code").isEmpty()) {
			return request;
		}
		return new JSONObject(request.toString()).put("city_code", user.optString("city_code"))
				.put("county_code", user.optString("county_code"));
	}

	@Override
	public synchronized JSONObject answer(JSONObject request) throws Exception {
		String visitType = request.optString("visitType");
		if (!"fav".equals(visitType) && !"unfav".equals(visitType)) {
			return BiServer.fail("未知请求: " + visitType);
		}
		JSONObject user = user(data, request.optString("staffId"));
		if (user == null) {
			return BiServer.fail("用户不存在");
		}
		String rptCode = request.optString("rptCd"), subRptCd = request.optString("subRptCd");
		if (rptCode.isEmpty()) {
			return BiServer.fail("缺少报表编码");
		}
		if (!user.has("subMenuArray")) {
			user.put("subMenuArray", new JSONArray());
		}
		JSONArray favourites = user.getJSONArray("subMenuArray");
		int found = -1;
		for (int i = 0; i < favourites.length(); i++) {
			JSONObject fav = favourites.getJSONObject(i);
			if (fav.getString("rptCode").equals(rptCode) && fav.getString("subRptCd").equals(subRptCd)) {
				found = i;
			}
		}
		boolean changed = "fav".equals(visitType) ? found < 0 : found >= 0;
		if (changed && found < 0) {
			favourites.put(new JSONObject().put("rptCode", rptCode).put("subRptCd", subRptCd));
		} else if (changed) {
			favourites.remove(found);
		}
		return BiServer.ok().put("returnFlag", String.valueOf(changed));
	}
}
