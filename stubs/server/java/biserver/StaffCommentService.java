/*
 * Part of the BI server replacement: "StaffComment", the comments on a report (data/comments.json, and
 * what the app posts). publishComment keeps a comment (a suggestion is a comment on report YJ001);
 * homePage lists a report's comments, newest first, a page at a time: the first page, those newer than
 * commentTime ("down", a refresh) or older than it ("up"), with the count per star level.
 */
package biserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

class StaffCommentService implements BiServer.Service {

	private static final String[] KEYS = { "rptCode", "subRptCd", "indCode", "docCd" };
	private final Data data;
	private long lastTime;

	StaffCommentService(Data data) {
		this.data = data;
	}

	@Override
	public JSONObject answer(JSONObject request) throws Exception {
		switch (request.optString("visitType")) {
			case "publishComment":
				return publish(request);
			case "homePage":
				return list(request);
			default:
				return BiServer.fail("未知请求: " + request.optString("visitType"));
		}
	}

	private JSONArray comments() throws Exception {
		return data.json("comments").getJSONArray("comments");
	}

	private synchronized JSONObject publish(JSONObject request) throws Exception {
		if (request.optString("commentContent").trim().isEmpty()) {
			return BiServer.ok().put("result", "false");
		}
		JSONObject comment = new JSONObject();
		for (String key : KEYS) {
			comment.put(key, request.optString(key));
		}
		// one comment a second at most keeps the times apart, as the paging goes by time
		lastTime = Math.max(lastTime + 1000, System.currentTimeMillis());
		comment.put("commentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(lastTime)))
				.put("commentDesc", request.getString("commentContent"))
				.put("staffName", request.optString("staffName", staffName(request.optString("staffId"))))
				.put("starLevel", request.optString("star_level"));
		comments().put(comment);
		return BiServer.ok().put("result", "true");
	}

	private JSONObject list(JSONObject request) throws Exception {
		JSONArray all = comments(), page = new JSONArray();
		TreeMap<String, Integer> levels = new TreeMap<>();
		String time = request.optString("commentTime");
		boolean first = "true".equals(request.optString("isFirst")) || time.isEmpty();
		boolean older = "up".equals(request.optString("flag"));
		int pageSize = request.optInt("pageSize", 10);
		for (int i = all.length() - 1; i >= 0; i--) {
			JSONObject comment = all.getJSONObject(i);
			if (!pick(comment).toString().equals(pick(request).toString())) {
				continue;
			}
			levels.merge(comment.getString("starLevel"), 1, Integer::sum);
			int order = comment.getString("commentTime").compareTo(time);
			if (page.length() < pageSize && (first || (older ? order < 0 : order > 0))) {
				page.put(comment);
			}
		}
		JSONArray commentArray = new JSONArray();
		for (String level : levels.keySet()) {
			commentArray.put(new JSONObject().put("starLevel", level).put("levelCount", String.valueOf(levels.get(level))));
		}
		return BiServer.ok().put("commentArray", commentArray).put("showArray", page);
	}

	/** The name of the staff in data/users.json (the report screens of BaseNormalPageActivity send only the id). */
	private String staffName(String staffId) throws Exception {
		JSONObject user = FavoriteService.user(data, staffId);
		return user == null ? staffId : user.getString("staffName");
	}

	private static JSONObject pick(JSONObject from) throws Exception {
		JSONObject keys = new JSONObject();
		for (String key : KEYS) {
			keys.put(key, from.optString(key));
		}
		return keys;
	}
}
