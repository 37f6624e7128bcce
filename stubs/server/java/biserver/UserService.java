/*
 * Part of the BI server replacement: "UserinfoService", the users of data/users.json by SIM subscriber id
 * (IMSI) and staff id. getUpdateInfo answers data/version.json; login checks staff id and password;
 * queryFirst answers the user, areas, menus and public settings (or the user's companies to choose from,
 * or the SMS check when the user's SIM is not yet verified); sendMessage makes a code for the user's phone
 * (written to the log, as no SMS can be sent from here) and verifyVerificationCode checks it;
 * registerToken keeps the push token of a SIM (on its users, as "deviceToken").
 */
package biserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class UserService implements BiServer.Service {

	/** The reason that makes the app ask for SMS verification (its string back_info). */
	static final String SMS_NEEDED = "需要短信验证";

	private final Data data;
	private final Map<String, String> codes = new HashMap<>(); // imsi + phone -> code sent
	private final Set<String> verified = new HashSet<>(); // imsi
	private final SecureRandom random = new SecureRandom();

	UserService(Data data) {
		this.data = data;
	}

	@Override
	public JSONObject answer(JSONObject request) throws Exception {
		switch (request.optString("visitType")) {
			case "getUpdateInfo":
				return BiServer.ok().put("version", data.json("version"));
			case "login":
				return login(request);
			case "queryFirst":
				return queryFirst(request);
			case "sendMessage":
				return sendMessage(request);
			case "verifyVerificationCode":
				return verify(request);
			case "registerToken":
				return registerToken(request);
			default:
				return BiServer.fail("未知请求: " + request.optString("visitType"));
		}
	}

	private JSONArray users() throws Exception {
		return data.json("users").getJSONArray("users");
	}

	private List<JSONObject> find(String field, String value) throws Exception {
		List<JSONObject> found = new ArrayList<>();
		JSONArray users = users();
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString(field).equals(value)) {
				found.add(users.getJSONObject(i));
			}
		}
		return found;
	}

	private JSONObject login(JSONObject request) throws Exception {
		List<JSONObject> found = find("staffId", request.optString("staffId"));
		if (found.isEmpty() || !found.get(0).getString("password").equals(request.optString("password"))) {
			return BiServer.fail("用户名或密码错误");
		}
		String state = found.get(0).optString("pwdState");
		JSONObject answer = BiServer.ok().put("resetPwd", "reset".equals(state) ? "true" : "false");
		if ("changed".equals(state)) {
			answer.put("changed", "true");
		}
		return answer;
	}

	/** "where" is the app's condition: tml_idf_cd=#imsi# or staff_id=#id#. */
	private JSONObject queryFirst(JSONObject request) throws Exception {
		String where = request.optString("where");
		Matcher staff = Pattern.compile("staff_id=#([^#]*)#").matcher(where);
		Matcher imsi = Pattern.compile("tml_idf_cd=#([^#]*)#").matcher(where);
		List<JSONObject> found;
		if (staff.find()) {
			found = find("staffId", staff.group(1));
		} else if (imsi.find()) {
			found = find("imsi", imsi.group(1));
			if (!found.isEmpty() && found.get(0).optBoolean("smsVerify") && !verified.contains(imsi.group(1))) {
				return BiServer.fail(SMS_NEEDED);
			}
		} else {
			return BiServer.fail("缺少查询条件");
		}
		if (found.isEmpty()) {
			return BiServer.fail("用户不存在");
		}
		if (found.size() > 1) {
			JSONArray userArray = new JSONArray();
			for (JSONObject user : found) {
				userArray.put(new JSONObject().put("companyName", user.getString("companyName"))
						.put("company", user.getString("company")).put("staffId", user.getString("staffId")));
			}
			return BiServer.ok().put("userArray", userArray);
		}
		JSONObject user = found.get(0);
		JSONObject userInfo = new JSONObject();
		for (String key : new String[] { "staffId", "staffName", "range_id", "prov_code", "city_code", "county_code",
				"jobId" }) {
			userInfo.put(key, user.getString(key));
		}
		return BiServer.ok().put("userInfo", userInfo).put("areaArray", areaArray(user))
				.put("areaTwoLinkageArray", areaTwoLinkage(user)).put("publicInfo", data.json("users").get("publicInfo"))
				.put("staffArray", user.optJSONArray("staffArray") == null ? new JSONArray() : user.getJSONArray("staffArray"))
				.put("staffInfoArray", user.optJSONArray("staffInfoArray") == null ? new JSONArray() : user.getJSONArray("staffInfoArray"))
				.put("subMenuArray", user.optJSONArray("subMenuArray") == null ? new JSONArray() : user.getJSONArray("subMenuArray"));
	}

	/** The user's own area and the cities under it, as {provCode, provName}. */
	private JSONArray areaArray(JSONObject user) throws Exception {
		JSONObject province = data.json("users").getJSONObject("province");
		JSONArray list = new JSONArray();
		if ("1".equals(user.getString("range_id"))) {
			list.put(new JSONObject().put("provCode", province.getString("areaCode")).put("provName", province.getString("areaName")));
		}
		for (JSONObject city : cities(user)) {
			list.put(new JSONObject().put("provCode", city.getString("areaCode")).put("provName", city.getString("areaName")));
		}
		return list;
	}

	/**
	 * The two-level area list: for a province user the province first (code "", one child 全部), then the cities
	 * he sees, each with a first child 全部 (code "", the whole city) before its counties.
	 */
	private JSONArray areaTwoLinkage(JSONObject user) throws Exception {
		JSONArray list = new JSONArray();
		if ("1".equals(user.getString("range_id"))) {
			list.put(new JSONObject().put("areaCode", "").put("areaName", data.json("users").getJSONObject("province").getString("areaName"))
					.put("areaArray", new JSONArray().put(whole())));
		}
		for (JSONObject city : cities(user)) {
			JSONArray counties = new JSONArray().put(whole()), own = city.getJSONArray("areaArray");
			for (int j = 0; j < own.length(); j++) {
				counties.put(own.get(j));
			}
			list.put(new JSONObject(city.toString()).put("areaArray", counties));
		}
		return list;
	}

	/** The cities of data/users.json the user sees: every one for a province user, else his own. */
	private List<JSONObject> cities(JSONObject user) throws Exception {
		JSONArray cities = data.json("users").getJSONObject("province").getJSONArray("areaArray");
		List<JSONObject> seen = new ArrayList<>();
		for (int i = 0; i < cities.length(); i++) {
			JSONObject city = cities.getJSONObject(i);
			if ("1".equals(user.getString("range_id")) || city.getString("areaCode").equals(user.getString("city_code"))) {
				seen.add(city);
			}
		}
		return seen;
	}

	private static JSONObject whole() throws Exception {
		return new JSONObject().put("areaCode", "").put("areaName", "全部");
	}

	private JSONObject sendMessage(JSONObject request) throws Exception {
		String imsi = request.optString("tmlIdfCd");
		List<JSONObject> found = find("imsi", imsi);
		if (found.isEmpty() || !found.get(0).optString("phone").equals(request.optString("phoneNum"))) {
			return BiServer.ok().put("sendFlag", "false").put("failReason", "手机号码与用户不符");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(imsi + request.optString("phoneNum"), code);
		BiServer.log("SMS to " + request.optString("phoneNum") + ": verification code " + code);
		return BiServer.ok().put("sendFlag", "true").put("failReason", "");
	}

	private JSONObject verify(JSONObject request) throws Exception {
		String imsi = request.optString("tmlIdfCd");
		String code = codes.get(imsi + request.optString("phoneNum"));
		if (code == null || !code.equals(request.optString("verificationCode"))) {
			return BiServer.ok().put("verifyFlag", "false").put("failReason", "验证码错误");
		}
		codes.remove(imsi + request.optString("phoneNum"));
		verified.add(imsi);
		return BiServer.ok().put("verifyFlag", "true").put("failReason", "");
	}

	private JSONObject registerToken(JSONObject request) throws Exception {
		List<JSONObject> found = find("imsi", request.optString("tmlIdfCd"));
		if (found.isEmpty()) {
			return BiServer.fail("用户不存在");
		}
		String token = request.optString("deviceToken");
		for (JSONObject user : found) {
			user.put("deviceToken", token);
		}
		return BiServer.ok().put("register", token.isEmpty() ? "false" : "true");
	}

	/** The last code sent to a phone (what the user reads on it). */
	String codeSent(String imsi, String phone) {
		return codes.get(imsi + phone);
	}
}
