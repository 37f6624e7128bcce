/*
 * Part of the BI server replacement: "MarketRadar", the market radar. Its checks (a KPI's check items with
 * their problem level) and their handling records and comments are in data/radar.json; what the app saves
 * is kept there in memory. saveCommRes records that a check was handled, saveCommProc adds a comment;
 * kpiCommDeatil answers a check with its record and comments (a check is of its day: asked for another day,
 * "暂无数据"), kpiComm the commented checks, unhandled and handled, each as the latest, this week's (since six
 * days before latestDay) and the user's own. A province user (range 1) only comments (isManage "1"). The
 * other requests are report tables (data/reports/MarketRadar.json), with the comment counts put in from
 * what is kept. A request that names no area (a screen's first load) is for the user's own area.
 */
package biserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class MarketRadarService implements BiServer.Service {

	private final Data data;

	MarketRadarService(Data data) {
		this.data = data;
	}

	@Override
	public JSONObject answer(JSONObject request) throws Exception {
		String visitType = request.optString("visitType");
		request = FavoriteService.ownArea(data, request);
		switch (visitType) {
			case "kpiCommDeatil":
				return detail(request).put("visitType", visitType);
			case "saveCommRes":
			case "saveCommProc":
				return save(request, visitType.equals("saveCommRes") ? "res" : "proc").put("visitType", visitType);
			case "kpiComm":
				return commented(request).put("visitType", visitType);
			default:
				JSONObject answer = new ReportService(data.report("MarketRadar")).answer(request);
				if ("mainPage".equals(visitType) && answer.has("quesObj")) {
					answer.getJSONObject("quesObj").put("commNum", String.valueOf(count(null)));
				} else if ("chkRateDetail".equals(visitType) && answer.has("chkObj")) {
					answer.put("commNums", String.valueOf(count(request.optString("chkId"))));
				}
				return answer;
		}
	}

	private JSONArray comments() throws Exception {
		return data.json("radar").getJSONArray("comments");
	}

	private JSONObject check(String chkId) throws Exception {
		JSONArray checks = data.json("radar").getJSONArray("checks");
		for (int i = 0; i < checks.length(); i++) {
			if (checks.getJSONObject(i).getString("chkId").equals(chkId)) {
				return checks.getJSONObject(i);
			}
		}
		return null;
	}

	/** The comments on chkId (all checks when null). */
	private synchronized int count(String chkId) throws Exception {
		int n = 0;
		for (int i = 0; i < comments().length(); i++) {
			JSONObject c = comments().getJSONObject(i);
			n += c.getString("kind").equals("proc") && (chkId == null || c.getString("chkId").equals(chkId)) ? 1 : 0;
		}
		return n;
	}

	private synchronized JSONObject detail(JSONObject request) throws Exception {
		JSONObject check = check(request.optString("chkId"));
		JSONObject user = FavoriteService.user(data, request.optString("staffId"));
		if (check == null || user == null) {
			return BiServer.fail(check == null ? "未知检查项" : "未知用户");
		}
		if (!request.optString("statDate").isEmpty() && !request.optString("statDate").equals(check.getString("date"))) {
			return BiServer.fail("暂无数据");
		}
		JSONArray procs = new JSONArray();
		JSONObject res = null;
		for (int i = comments().length() - 1; i >= 0; i--) {
			JSONObject c = comments().getJSONObject(i);
			if (c.getString("chkId").equals(check.getString("chkId"))) {
				if (c.getString("kind").equals("res")) {
					res = res == null ? c : res;
				} else {
					procs.put(c);
				}
			}
		}
		JSONObject top = new JSONObject(check.toString()).put("kpiQesLabel", "指标问题")
				.put("resStat", res == null ? "未处理" : "已处理");
		JSONObject comm = new JSONObject().put("commProcArray", procs);
		if (res != null) {
			comm.put("commResObj", res);
		}
		return BiServer.ok().put("resStat", res == null ? "0" : "1").put("isManage", "1".equals(user.getString("range_id")) ? "1" : "0")
				.put("topObj", top).put("commObj", comm);
	}

	private synchronized JSONObject save(JSONObject request, String kind) throws Exception {
		JSONObject check = check(request.optString("chkId"));
		JSONObject user = FavoriteService.user(data, request.optString("staffId"));
		if (check == null || user == null) {
			return BiServer.fail(check == null ? "未知检查项" : "未知用户");
		}
		String text = request.optString("commTxt").trim();
		if (text.isEmpty() || kind.equals("res") && "1".equals(user.getString("range_id"))) {
			return BiServer.ok().put("saveFlag", "false");
		}
		comments().put(new JSONObject().put("chkId", check.getString("chkId")).put("kind", kind)
				.put("staffId", user.getString("staffId")).put("staffName", user.getString("staffName")).put("commTxt", text)
				.put("commTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())));
		return BiServer.ok().put("saveFlag", "true");
	}

	/** The commented checks, newest comment first: unhandled ones (…0) and handled ones (…1). */
	private synchronized JSONObject commented(JSONObject request) throws Exception {
		Calendar week = Calendar.getInstance();
		week.setTime(new SimpleDateFormat("yyyyMMdd").parse(data.json("users").getJSONObject("publicInfo").getString("latestDay")));
		week.add(Calendar.DAY_OF_MONTH, -6);
		String weekStart = new SimpleDateFormat("yyyy-MM-dd").format(week.getTime());
		JSONObject lists = new JSONObject();
		for (String list : new String[] { "newstat0", "weekstat0", "mystat0", "newstat1", "weekstat1", "mystat1" }) {
			lists.put(list, new JSONArray());
		}
		JSONArray all = comments();
		for (int i = all.length() - 1; i >= 0; i--) {
			JSONObject c = all.getJSONObject(i);
			if (c.getString("kind").equals("res")) {
				continue;
			}
			String stat = handled(c.getString("chkId")) ? "1" : "0";
			JSONObject check = check(c.getString("chkId"));
			add(lists.getJSONArray("newstat" + stat), check);
			if (c.getString("commTime").compareTo(weekStart) >= 0) {
				add(lists.getJSONArray("weekstat" + stat), check);
			}
			if (c.getString("staffId").equals(request.optString("staffId"))) {
				add(lists.getJSONArray("mystat" + stat), check);
			}
		}
		JSONArray resStat = new JSONArray().put(new JSONObject().put("tableCode", "0").put("tableName", "未处理"))
				.put(new JSONObject().put("tableCode", "1").put("tableName", "已处理"));
		JSONArray timeStat = new JSONArray().put(new JSONObject().put("tableCode", "new").put("tableName", "最新"))
				.put(new JSONObject().put("tableCode", "week").put("tableName", "本周"))
				.put(new JSONObject().put("tableCode", "my").put("tableName", "我的"));
		return BiServer.ok().put("resStat", resStat).put("timeStat", timeStat).put("kpiCommObj", lists);
	}

	private boolean handled(String chkId) throws Exception {
		for (int i = 0; i < comments().length(); i++) {
			JSONObject c = comments().getJSONObject(i);
			if (c.getString("chkId").equals(chkId) && c.getString("kind").equals("res")) {
				return true;
			}
		}
		return false;
	}

	/** Adds the check to the list once. */
	private static void add(JSONArray list, JSONObject check) throws Exception {
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getString("chkId").equals(check.getString("chkId"))) {
				return;
			}
		}
		list.put(check);
	}
}
