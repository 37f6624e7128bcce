/*
 * Part of the BI server replacement: "DailyExpress", the daily express. dailyExpressList answers from
 * data/reports/DailyExpress.json by statDate (none asked: the latest day's row); insertComment keeps a comment
 * on one express (briefType) in that table and answers the express's comments.
 */
package biserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Comments are added to the in-memory DailyExpress table, so later dailyExpressList answers
 * include them. A comment needs a known sender, while the receiver may be empty. A blank comment
 * on a known briefType answers flag true with result false.
 */
class DailyExpressService implements BiServer.Service {

	private final Data data;

	DailyExpressService(Data data) {
		this.data = data;
	}

	@Override
	public synchronized JSONObject answer(JSONObject request) throws Exception {
		JSONObject table = data.report("DailyExpress");
		switch (request.optString("visitType")) {
			case "dailyExpressList":
				return new ReportService(table).answer(request);
			case "insertComment":
				return insert(table, request);
			default:
				return BiServer.fail("未知请求: " + request.optString("visitType"));
		}
	}

	private JSONObject insert(JSONObject table, JSONObject request) throws Exception {
		JSONObject sender = FavoriteService.user(data, request.optString("sendStaffId"));
		String recvId = request.optString("recvStaffId");
		JSONObject receiver = recvId.isEmpty() ? null : FavoriteService.user(data, recvId);
		if (sender == null || !recvId.isEmpty() && receiver == null) {
			return BiServer.fail("用户不存在");
		}
		JSONArray rows = table.getJSONArray("dailyExpressList");
		for (int i = 0; i < rows.length(); i++) {
			JSONArray briefs = rows.getJSONObject(i).getJSONObject("answer").getJSONArray("dailyExpressArray");
			for (int j = 0; j < briefs.length(); j++) {
				if (!briefs.getJSONObject(j).getString("briefType").equals(request.optString("briefType"))) {
					continue;
				}
				JSONArray comments = briefs.getJSONObject(j).getJSONArray("commentArr");
				if (request.optString("commentDesc").trim().isEmpty()) {
					return BiServer.ok().put("result", "false");
				}
				comments.put(new JSONObject().put("sendStaffId", sender.getString("staffId"))
						.put("sendStaffName", sender.getString("staffName")).put("recvStaffId", recvId)
						.put("recvStaffName", receiver == null ? "" : receiver.getString("staffName"))
						.put("commentDesc", request.getString("commentDesc")));
				return BiServer.ok().put("result", "true").put("commentArr", comments);
			}
		}
		return BiServer.fail("未知快报: " + request.optString("briefType"));
	}
}
