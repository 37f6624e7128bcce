package com.ralsarex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsarex.entity.MenuEntity;
import com.ralsarex.fusion.ColorField;
import com.ralsarex.fusion.GlobalField;
import com.ralsarex.remote.ConnectionModule;
import com.ralsarex.ui.base.BaseActivity;
import com.ralsarex.ui.main.MainActivity;
import com.ralsarex.ui.widget.util.WheelAdapter;
import com.ralsarex.ui.widget.util.WheelView;
import com.ralsarex.utils.Utils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import biserver.BiServer;

/** What the tests share: the BI server's replacement, and waiting for the app's answers. */
public final class TestSupport {

	private TestSupport() {
	}

	/**
	 * The device's part: an SD card, a Wi-Fi network, and a proxy through which every address the app calls (its
	 * servicePath and the others its code names) reaches the server replacement, which is started once
	 * on a free port, so that test runs side by side don't meet.
	 */
	public static BiServer server(Context context) throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network, so the app finds itself online.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// newInstance leaves the type name unset; this makes getTypeName answer "WIFI".
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(connectivity).setActiveNetworkInfo(wifi);
		// External storage reads as mounted, so the app's SD card paths are used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Port 0 takes a free port; startOnce keeps one server per JVM, so later calls reuse it.
		BiServer server = BiServer.startOnce(0, context.getString(R.string.serviceUrl), new File("stubs/server/data"));
		// Proxy settings are JVM-wide: every HttpURLConnection, to any host, goes to the
		// replacement.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// An empty value clears the JDK's default bypass of localhost, so local addresses are
		// proxied too.
		System.setProperty("http.nonProxyHosts", "");
		return server;
	}

	/** Sets the global fields as the start and login do, from the server's queryFirst answer for the staff id. */
	public static void login(Application app, String staffId) throws Exception {
		// The same network, storage and server as the start, then the screen sizes the app
		// records.
		server(app);
		Utils.getDeviceParams(app);
		// A real request through the app's ConnectionModule, answered by the replacement.
		JSONObject answer = new ConnectionModule(app, false).doConnection("UserinfoService",
				new JSONObject().put("visitType", "queryFirst").put("where", "staff_id=#" + staffId + "#"));
		JSONObject user = answer.getJSONObject("userInfo");
		JSONObject publicInfo = answer.getJSONObject("publicInfo");
		// A key missing from the answer throws JSONException rather than leaving a field unset.
		GlobalField global = ((MainApplication) app).getGlobalField();
		global.setStaffid(user.getString("staffId"));
		global.setStaffname(user.getString("staffName"));
		global.setRange_id(user.getString("range_id"));
		global.setProv_code(user.getString("prov_code"));
		global.setCity_code(user.getString("city_code"));
		global.setCounty_code(user.getString("county_code"));
		global.setJobId(user.getString("jobId"));
		global.setCityList(answer.getJSONArray("areaArray"));
		global.setAreaTwoLinkageArray(answer.getJSONArray("areaTwoLinkageArray"));
		global.setLatestDay(publicInfo.getString("latestDay"));
		global.setLatestMon(publicInfo.getString("latestMon"));
		global.setIfThousands(publicInfo.getString("ifThousands"));
		global.setStaffArray(answer.getJSONArray("staffArray"));
		global.setStaffInfoArray(answer.getJSONArray("staffInfoArray"));
		ColorField colors = ((MainApplication) app).getColorField();
		colors.setPlusColor(publicInfo.getString("plusColor"));
		colors.setMinusColor(publicInfo.getString("minusColor"));
		colors.setZeroColor(publicInfo.getString("zeroColor"));
		colors.setPlusPicCode(publicInfo.getString("plusPicCode"));
		colors.setMinusPicCode(publicInfo.getString("minusPicCode"));
		colors.setZeroPicCode(publicInfo.getString("zeroPicCode"));
	}

	/** MainActivity with the one tab, as LoadActivity opens it; returns the tab's activity. */
	@SuppressWarnings("deprecation")
	public static Activity openTab(Class<? extends Activity> tab) {
		// A one-entry menu, so MainActivity opens tab as its current tab.
		ArrayList<MenuEntity> menu = new ArrayList<MenuEntity>();
		menu.add(new MenuEntity("1", tab.getSimpleName(), R.drawable.ic_menu_home, R.drawable.ic_menu_home_selected, tab));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("menu", menu);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		Activity tabActivity = main.getLocalActivityManager().getCurrentActivity();
		// the tabs open their next screens from getParent(), which Robolectric leaves unset
		shadowOf(tabActivity).setParent(main);
		return tabActivity;
	}

	/** The views of a type under root (itself included), in layout order, shown or not. */
	public static <T> List<T> views(View root, Class<T> type) {
		// Depth-first, each view before its children.
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	/** The texts the activity's window shows, in layout order, joined by " | ". */
	public static String texts(Activity activity) {
		StringBuilder texts = new StringBuilder();
		collectTexts(activity.getWindow().getDecorView(), texts);
		return texts.toString();
	}

	private static void collectTexts(View view, StringBuilder texts) {
		// A hidden or gone view leaves out its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped, so separators don't pile up.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Each text is followed by " | ", the last one too.
			texts.append(((TextView) view).getText()).append(" | ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/**
	 * Picks on the wheel dialog that opener (a date or list selector) opens, as a user does: each wheel in turn
	 * is turned to the item shown as items[i] (a date as "2026", "12", "11"; an area as "南京", "玄武区"), then 确定.
	 */
	public static void pick(View opener, String... items) {
		opener.performClick();
		// The dialog the click opened is the latest one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Wheels in layout order; items[i] goes to the i-th wheel, and wheels past items keep
		// their position.
		List<WheelView> wheels = views(dialog.getWindow().getDecorView(), WheelView.class);
		for (int i = 0; i < items.length; i++) {
			WheelAdapter adapter = ReflectionHelpers.getField(wheels.get(i), "adapter");
			// Searched from the end, so with duplicate labels the last one is picked.
			int at = adapter.getItemsCount() - 1;
			while (at >= 0 && !items[i].equals(adapter.getItem(at))) {
				at--;
			}
			// Fails with the missing label instead of an index error.
			if (at < 0) {
				throw new AssertionError("no " + items[i] + " to pick");
			}
			wheels.get(i).setCurrentItem(at);
		}
		dialog.findViewById(R.id.confirm).performClick();
	}

	/** No request of the screen's is in flight: its loading dialog (BaseActivity's, shown from request to answer) is gone. */
	public static boolean loaded(Activity activity) {
		// A screen that is not a BaseActivity has no such dialog and counts as loaded.
		return !(activity instanceof BaseActivity) || ReflectionHelpers.getField(activity, "mLoadingDialog") == null;
	}

	/** Runs the main looper until done holds (the app's threads post their answers to it), 10 s at most. */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// 10 s deadline from now.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// The pause lets the app's background threads post to the main looper.
			Thread.sleep(10);
		}
		// One last idle runs what the final check may have posted, then fails when done still
		// doesn't hold.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("no answer in time", done.getAsBoolean());
	}
}
