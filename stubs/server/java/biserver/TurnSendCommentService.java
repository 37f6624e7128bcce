/*
 * Part of the BI server replacement: "TurnSendComment", the reports staff forward to each other with a
 * few words (data/messages.json). publishComment keeps a forward for each recipient; queryTurnCommentConut
 * counts the user's messages by sender (with the unread ones) and the comments on each report (those StaffComment
 * keeps); queryComment lists one sender's messages to the user, each with its report as the home page
 * (data/reports/Index.json) or the subject list (ThematicAnalysis.json) names it; insertReadMessage marks one read.
 */
package biserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class TurnSendCommentService implements BiServer.Service {

	private static final String[] KPI_KEYS = { "kpiTypeId", "indCode", "indName", "docCd" };
	private static final String[] REPORT_KEYS = { "visitType", "rptName", "subRptName", "moduleCode", "dateType",
			"picCode", "subjectPic" };
	private final Data data;

	TurnSendCommentService(Data data) {
		this.data = data;
	}

	@Override
	public synchronized JSONObject answer(JSONObject request) throws Exception {
		String visitType = request.optString("visitType");
		String staffId = request.optString("staffId");
		if (FavoriteService.user(data, staffId) == null) {
			return BiServer.fail("用户不存在");
		}
		switch (visitType) {
			case "publishComment":
				return publish(request, staffId);
			case "queryTurnCommentConut":
				return counts(staffId);
			case "queryComment":
				return list(request, staffId);
			case "insertReadMessage":
				for (JSONObject m : messages(staffId)) {
					if (m.getString("messageId").equals(request.optString("messageId"))) {
						m.put("seeFlag", "1");
						return BiServer.ok();
					}
				}
				return BiServer.fail("消息不存在");
			default:
				return BiServer.fail("未知请求: " + visitType);
		}
	}

	/**
	 * The report as the home pages (data/reports/Index.json) or the subject list (ThematicAnalysis.json, a sub-report
	 * with its report's name) name its code and sub-code, else as the home pages name its code alone; or null.
	 */
	private JSONObject report(String rptCd, String subRptCd) throws Exception {
		List<JSONObject> home = new ArrayList<>(), subjects = new ArrayList<>();
		JSONArray pages = data.report("Index").getJSONArray("index");
		for (int i = 0; i < pages.length(); i++) {
			JSONArray tabs = pages.getJSONObject(i).getJSONObject("answer").getJSONArray("listArray");
			for (int j = 0; j < tabs.length(); j++) {
				JSONArray items = tabs.getJSONObject(j).getJSONArray("tabArray");
				for (int k = 0; k < items.length(); k++) {
					home.add(items.getJSONObject(k));
				}
			}
		}
		JSONArray list = data.report("ThematicAnalysis").getJSONArray("homePage").getJSONObject(0).getJSONObject("answer")
				.getJSONArray("thematicAnalysisArray");
		for (int i = 0; i < list.length(); i++) {
			JSONArray subs = list.getJSONObject(i).getJSONArray("subArray");
			for (int j = 0; j < subs.length(); j++) {
				subjects.add(new JSONObject(subs.getJSONObject(j).toString()).put("rptCd", list.getJSONObject(i).getString("rptCd"))
						.put("rptName", list.getJSONObject(i).getString("rptName")));
			}
		}
		JSONObject item = IndexService.find(home, rptCd, subRptCd);
		item = item != null ? item : IndexService.find(subjects, rptCd, subRptCd);
		item = item != null ? item : IndexService.find(home, rptCd, null);
		if (item == null) {
			return null;
		}
		JSONObject report = new JSONObject();
		for (String key : REPORT_KEYS) {
			report.put(key, item.optString(key));
		}
		return report;
	}

	/** The messages to staffId, newest first. */
	private List<JSONObject> messages(String staffId) throws Exception {
		JSONArray all = data.json("messages").getJSONArray("messages");
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("to").equals(staffId)) {
				list.add(all.getJSONObject(i));
			}
		}
		list.sort((a, b) -> b.optString("commentTime").compareTo(a.optString("commentTime")));
		return list;
	}

	private JSONObject publish(JSONObject request, String staffId) throws Exception {
		String content = request.optString("content").trim();
		String[] recipients = request.optString("recv_staff_id").split(",");
		if (content.isEmpty() || recipients[0].isEmpty()) {
			return BiServer.ok().put("returnFlag", "false");
		}
		for (String id : recipients) {
			if (FavoriteService.user(data, id) == null) {
				return BiServer.fail("收件人不存在: " + id);
			}
		}
		JSONArray all = data.json("messages").getJSONArray("messages");
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		for (String id : recipients) {
			JSONObject m = new JSONObject().put("messageId", String.valueOf(all.length() + 1)).put("from", staffId)
					.put("to", id).put("type", "").put("commentContent", content).put("commentTime", time)
					.put("seeFlag", "0").put("rptCd", request.optString("rptCd")).put("subRptCd", request.optString("subRptCd"));
			for (String key : KPI_KEYS) {
				m.putOpt(key, request.optString(key, null));
			}
			all.put(m);
		}
		return BiServer.ok().put("returnFlag", "true");
	}

	private JSONObject counts(String staffId) throws Exception {
		Map<String, JSONObject> bySender = new LinkedHashMap<>();
		for (JSONObject m : messages(staffId)) {
			String from = m.getString("from");
			JSONObject row = bySender.get(from + "/" + m.getString("type"));
			if (row == null) {
				row = new JSONObject().put("staffId", from).put("staffName", FavoriteService.user(data, from).getString("staffName"))
						.put("type", m.getString("type")).put("lastInfoTime", m.getString("commentTime"))
						.put("commentCount", "0").put("commentCountNoread", "0");
				bySender.put(from + "/" + m.getString("type"), row);
			}
			row.put("commentCount", String.valueOf(row.getInt("commentCount") + 1));
			if ("0".equals(m.getString("seeFlag"))) {
				row.put("commentCountNoread", String.valueOf(row.getInt("commentCountNoread") + 1));
			}
		}
		// the comments on each report the home pages or the subject list name
		Map<String, JSONObject> byReport = new LinkedHashMap<>();
		JSONArray comments = data.json("comments").getJSONArray("comments");
		for (int i = comments.length() - 1; i >= 0; i--) {
			JSONObject c = comments.getJSONObject(i);
			String key = c.getString("rptCode") + "/" + c.optString("subRptCd");
			JSONObject report = report(c.getString("rptCode"), c.optString("subRptCd"));
			if (report == null) {
				continue;
			}
			JSONObject row = byReport.get(key);
			if (row == null) {
				row = report.put("type", "moduleComment").put("rptCd", c.getString("rptCode"))
						.put("subRptCd", c.optString("subRptCd")).put("lastInfoTime", c.getString("commentTime")).put("commentCount", "0");
				byReport.put(key, row);
			}
			row.put("commentCount", String.valueOf(row.getInt("commentCount") + 1));
		}
		return BiServer.ok().put("turnSendCountArray", new JSONArray(bySender.values()))
				.put("moduleCommentArray", new JSONArray(byReport.values()));
	}

	private JSONObject list(JSONObject request, String staffId) throws Exception {
		JSONArray turnSendArray = new JSONArray();
		for (JSONObject m : messages(staffId)) {
			if (!m.getString("from").equals(request.optString("createPeople")) || !m.getString("type").equals(request.optString("type"))) {
				continue;
			}
			JSONObject row = new JSONObject().put("messageId", m.getString("messageId"))
					.put("staffName", FavoriteService.user(data, m.getString("from")).getString("staffName"))
					.put("commentContent", m.getString("commentContent")).put("commentTime", m.getString("commentTime"))
					.put("seeFlag", m.getString("seeFlag"));
			if (m.getString("type").isEmpty()) {
				JSONObject info = report(m.getString("rptCd"), m.getString("subRptCd"));
				if (info == null) { // a report the home pages and subject list don't name goes by its code
					info = new JSONObject().put("rptName", m.getString("rptCd"));
					for (String key : REPORT_KEYS) {
						info.put(key, info.optString(key));
					}
				}
				info.put("rptCd", m.getString("rptCd")).put("subRptCd", m.getString("subRptCd"));
				for (String key : KPI_KEYS) {
					info.putOpt(key, m.optString(key, null));
				}
				row.put("businessInfo", info);
			}
			turnSendArray.put(row);
		}
		return BiServer.ok().put("turnSendArray", turnSendArray);
	}
}
