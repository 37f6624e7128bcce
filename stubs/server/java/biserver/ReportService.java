/*
 * Part of the BI server replacement: answers a report path from its table in data/reports/<path>.json.
 * The table maps each visitType to rows {"when": {field: value, ...}, "answer": {...}}; the first row whose
 * "when" fields all equal the request's fields (a missing field counts as "") is the answer, with the
 * request's values put in for "${field}" in its texts. No row: "flag":"false" with a reason.
 */
package biserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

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
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			if (matches(row.optJSONObject("when"), request)) {
				JSONObject answer = (JSONObject) fill(row.getJSONObject("answer"), request);
				return answer.put("flag", "true").put("visitType", visitType);
			}
		}
		return BiServer.fail("暂无数据");
	}

	static boolean matches(JSONObject when, JSONObject request) throws Exception {
		if (when == null) {
			return true;
		}
		for (Iterator<String> keys = when.keys(); keys.hasNext();) {
			String key = keys.next();
			if (!when.getString(key).equals(request.optString(key))) {
				return false;
			}
		}
		return true;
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
			String text = (String) value;
			for (Iterator<String> keys = request.keys(); keys.hasNext();) {
				String key = keys.next();
				text = text.replace("${" + key + "}", request.optString(key));
			}
			return text;
		}
		return value;
	}
}
