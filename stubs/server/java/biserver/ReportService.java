/*
 * Part of the BI server replacement: answers a report path from its table in data/reports/<path>.json.
 * The table maps each visitType to rows {"when": {field: value or [values], ...}, "answer": {...}}. The
 * fields that any row of a visitType names are its conditions, and a row answers a request only when every
 * condition of the request (a missing field counts as "") is the row's value or one of its values (a row
 * that doesn't name a condition holds ""; "" is a screen's first load). "${today}" or "${today-N}" in a
 * value stands for that day (yyyyMMdd, or the pattern after a colon, as "${today-1:MMdd}"): the real-time
 * reports' rows are today's. The first such row is the answer, with the request's values put in for
 * "${field}" in its texts. No row: "flag":"false" with "暂无数据".
 */
package biserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ReportService implements BiServer.Service {

	private final JSONObject table;

	ReportService(JSONObject table) {
		this.table = table;
	}

	@Override
	public JSONObject answer(JSONObject request) throws Exception {
		String visitType = request.optString("visitType");
		JSONArray rows = table.optJSONArray(visitType);
		if (rows == null) {
			return BiServer.fail("未知请求: " + visitType);
		}
		Set<String> conditions = new HashSet<>();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject when = rows.getJSONObject(i).optJSONObject("when");
			if (when != null) {
				conditions.addAll(when.keySet());
			}
		}
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			if (matches(row.optJSONObject("when"), conditions, request)) {
				JSONObject answer = (JSONObject) fill(row.getJSONObject("answer"), request);
				return answer.put("flag", "true").put("visitType", visitType);
			}
		}
		return BiServer.fail("暂无数据");
	}

	static boolean matches(JSONObject when, Set<String> conditions, JSONObject request) throws Exception {
		for (String key : conditions) {
			Object held = when == null ? "" : when.opt(key);
			JSONArray values = held instanceof JSONArray ? (JSONArray) held : new JSONArray().put(held == null ? "" : held);
			boolean found = false;
			for (int i = 0; i < values.length() && !found; i++) {
				found = days(values.getString(i)).equals(request.optString(key));
			}
			if (!found) {
				return false;
			}
		}
		return true;
	}

	private static final Pattern DAY = Pattern.compile("\\$\\{today(-\\d+)?(?::([^}]+))?\\}");

	/** text with each "${today-N:pattern}" replaced by that day. */
	static String days(String text) {
		Matcher m = DAY.matcher(text);
		StringBuilder out = new StringBuilder();
		while (m.find()) {
			LocalDate day = LocalDate.now().minusDays(m.group(1) == null ? 0 : -Integer.parseInt(m.group(1)));
			m.appendReplacement(out, day.format(DateTimeFormatter.ofPattern(m.group(2) == null ? "yyyyMMdd" : m.group(2), Locale.CHINA)));
		}
		return m.appendTail(out).toString();
	}

	/** A copy of value with "${field}" in its texts replaced by the request's field. */
	static Object fill(Object value, JSONObject request) throws Exception {
		if (value instanceof JSONObject) {
			JSONObject in = (JSONObject) value, out = new JSONObject();
			for (Iterator<String> keys = in.keys(); keys.hasNext();) {
				String key = keys.next();
				out.put(key, fill(in.get(key), request));
			}
			return out;
		}
		if (value instanceof JSONArray) {
			JSONArray in = (JSONArray) value, out = new JSONArray();
			for (int i = 0; i < in.length(); i++) {
				out.put(fill(in.get(i), request));
			}
			return out;
		}
		if (value instanceof String && ((String) value).contains("${")) {
			String text = days((String) value);
			for (Iterator<String> keys = request.keys(); keys.hasNext();) {
				String key = keys.next();
				text = text.replace("${" + key + "}", request.optString(key));
			}
			return text;
		}
		return value;
	}
}
