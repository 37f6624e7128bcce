/*
 * Tests of MainActivity after login, covering its tabs and the side menu. Tabs are child
 * activities reached through getLocalActivityManager(). The side menu is reached through the
 * static mActionsContentView and mActionsView. menu() opens the side menu from the current tab's
 * title bar and taps an item, using slide() so the scroller animation runs to the end. draw()
 * sends touch events across the gesture pattern view. Results are checked through the screens
 * started, toasts, preferences and the test server's data.
 */
package com.ralsarex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.Start;
import com.ralsarex.TestSupport;
import com.ralsarex.fusion.FusionCode;
import com.ralsarex.ui.broadside.AboutActivity;
import com.ralsarex.ui.broadside.FuncVisitOrderActivity;
import com.ralsarex.ui.broadside.GestureActivity;
import com.ralsarex.ui.broadside.GestureSetActivity;
import com.ralsarex.ui.broadside.MyDownLoadActivity;
import com.ralsarex.ui.broadside.SuggestActivity;
import com.ralsarex.ui.broadside.WelcomeActivity;
import com.ralsarex.ui.businessreport.BusinessReportActivity;
import com.ralsarex.ui.dailynews.DailyNewsActivity;
import com.ralsarex.ui.home.HomeActivity;
import com.ralsarex.ui.kpi.KpiNewActivity;
import com.ralsarex.ui.main.MainActivity;
import com.ralsarex.ui.realtime.RealTimeActivity;
import com.ralsarex.ui.subject.SubjectActivity;
import com.ralsarex.ui.subject.terminal.TerminalActivity;
import com.ralsarex.ui.widget.HScrollFrame;
import com.ralsarex.utils.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** MainActivity after the start: its tabs, and the side menu's screens and jobs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The SIM used for every login here, which Start.login uses to reach the main screen.
	 */
	private static final String SIM = "460030000000001";

	/** Opens the side menu from the tab's title bar, as the user does, and taps the item. */
	private static void menu(MainActivity main, int item) {
		// Taps the title-bar button only when the menu is closed, so an open menu is not tapped
		// again.
		if (!MainActivity.mActionsContentView.isActionsShown()) {
			main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.actions).performClick();
			slide();
		}
		MainActivity.mActionsView.findViewById(item).performClick();
		// Lets any slide started by tapping the item run to the end before the caller looks at the
		// screen.
		slide();
	}

	/** The menu slides by its scroller, which reposts itself until its time is up: let that time pass first. */
	private static void slide() {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		// Advancing the clock first means the scroller's reposted steps find their time used up
		// when the looper idles, so idle() returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void toast(String text) throws Exception {
		TestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Draws the gesture through the points (0-8, row by row) of the screen's pattern view. */
	private static void draw(Activity activity, String code) {
		View view = activity.findViewById(R.id.mLocusPassWordView);
		// A cell is a third of the view's shorter side, and the 3x3 grid is centred in the view.
		float cell = Math.min(view.getWidth(), view.getHeight()) / 3f, x = 0, y = 0;
		for (int i = 0; i < code.length(); i++) {
			int point = code.charAt(i) - '0';
			// Point p lies in column p%3 and row p/3. For a 300x400 view, cell is 100, and point 5
			// is at x = 0 + 2.5*100 = 250 and y = 50 + 1.5*100 = 200.
			x = (view.getWidth() - 3 * cell) / 2 + (point % 3 + 0.5f) * cell;
			y = (view.getHeight() - 3 * cell) / 2 + (point / 3 + 0.5f) * cell;
			// The first point is sent as ACTION_DOWN and every later point as ACTION_MOVE. The
			// loop leaves x and y at the last point for the UP event.
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void eachTabOpensItsScreenInsideMain() throws Exception {
		MainActivity main = Start.login(SIM);
		Class<?>[] tabs = { HomeActivity.class, KpiNewActivity.class, RealTimeActivity.class, SubjectActivity.class,
				BusinessReportActivity.class };
		for (int i = tabs.length - 1; i >= 0; i--) {
			// Tab i is child 2*i of the menu layout, so the fifth tab is child 8. The loop goes
			// from the last tab back to the first.
			main.getMenuLayout().getChildAt(2 * i).performClick();
			assertEquals(tabs[i], main.getLocalActivityManager().getCurrentActivity().getClass());
		}
	}

	@Test
	public void theSideMenuOpensItsScreensAndDoesItsJobs() throws Exception {
		MainActivity main = Start.login(SIM);
		new File(FusionCode.SD_ROOTPATH + "/MobileBI_RC/Download/").mkdirs();
		// Puts a file in the download folder so MyDownLoadActivity has one row to list and open.
		new File(FusionCode.SD_ROOTPATH + "/MobileBI_RC/Download/11月经营月报.pdf").createNewFile();
		int[] items = { R.id.dailyLayout, R.id.visitOrderLayout, R.id.myDownloadLayout, R.id.feedLayout, R.id.welcomeLayout,
				R.id.switchIv, R.id.aboutLayout };
		Class<?>[] screens = { DailyNewsActivity.class, FuncVisitOrderActivity.class, MyDownLoadActivity.class,
				SuggestActivity.class, WelcomeActivity.class, GestureSetActivity.class, AboutActivity.class };
		// An empty expected text passes for any screen, so for those items the test only checks
		// which activity opened.
		String[] shows = { "", "", "11月经营月报.pdf", "意见反馈", "", "请绘制手势密码", "v1.0.0" };
		Activity[] opened = new Activity[items.length];
		for (int i = 0; i < items.length; i++) {
			menu(main, items[i]);
			String texts = TestSupport.texts(opened[i] = Start.next(screens[i].asSubclass(Activity.class)));
			assertTrue(texts, texts.contains(shows[i]));
		}
		// the welcome pages close on reaching the blank page after them
		HScrollFrame pages = Start.find(opened[4].getWindow().getDecorView(), HScrollFrame.class);
		assertEquals(4, pages.getChildCount());
		// Snapping to page 3, the blank page after the welcome pages, finishes WelcomeActivity.
		pages.snapToScreen(3);
		assertTrue(opened[4].isFinishing());
		// a download opens in the phone's viewer
		((ListView) opened[2].findViewById(R.id.listView)).performItemClick(null, 0, 0);
		// Tapping the listed PDF starts a viewer intent with the PDF MIME type.
		assertEquals("application/pdf", shadowOf(main.getApplication()).getNextStartedActivity().getType());

		menu(main, R.id.cacheLayout);
		assertEquals("缓存已清空", ShadowToast.getTextOfLatestToast());
		// After clearing, the cache size label in the side menu reads zero bytes.
		assertEquals("0.00B", ((TextView) MainActivity.mActionsView.findViewById(R.id.cacheText)).getText().toString());
		menu(main, R.id.checkLayout);
		// The version check replies asynchronously, so the test polls for the up-to-date toast.
		toast("当前已是最新版本");
		// push binding: the push service's id for the device becomes the SIM's token on the server
		menu(main, R.id.messageSwitchIv);
		JSONObject user = TestSupport.server(main).data().json("users").getJSONArray("users").getJSONObject(0);
		// The first record in the server's users data belongs to this SIM and is read live while
		// the test polls.
		TestSupport.idleUntil(() -> user.optString("deviceToken").equals(PreferenceUtils.instance.getUserId(main)));
	}

	@Test
	public void aSuggestionIsSavedOnTheServer() throws Exception {
		MainActivity main = Start.login(SIM);
		menu(main, R.id.feedLayout);
		SuggestActivity suggest = Start.next(SuggestActivity.class);
		EditText content = (EditText) suggest.findViewById(R.id.content);
		suggest.findViewById(R.id.commit).performClick();
		assertEquals("输入内容不能为空！", ShadowToast.getTextOfLatestToast());
		// 201 characters is one over the 200-character limit, so the local check rejects it.
		content.setText("周".repeat(201));
		suggest.findViewById(R.id.commit).performClick();
		assertEquals("输入内容不能超过200个字符！", ShadowToast.getTextOfLatestToast());
		content.setText("希望增加周报");
		suggest.findViewById(R.id.commit).performClick();
		toast("反馈成功");
		assertTrue(suggest.isFinishing());
		JSONArray comments = TestSupport.server(main).data().json("comments").getJSONArray("comments");
		JSONObject saved = comments.getJSONObject(comments.length() - 1);
		// The last stored comment must hold the feedback code YJ001 and the typed text.
		assertEquals("YJ001 希望增加周报", saved.getString("rptCode") + " " + saved.getString("commentDesc"));
	}

	@Test
	public void theVisitOrderListsFunctionsAndOpensOneByItsCode() throws Exception {
		MainActivity main = Start.login(SIM);
		menu(main, R.id.visitOrderLayout);
		FuncVisitOrderActivity order = Start.next(FuncVisitOrderActivity.class);
		ListView list = (ListView) order.findViewById(R.id.listView);
		// Waits until the list has four child views, which shows the function counts have arrived
		// from the server.
		TestSupport.idleUntil(() -> list.getChildCount() == 4);
		assertTrue(TestSupport.texts(order).contains("1 | 终端销售 | 36 | 2 | 流量经营 | 21 | 3 | 移动发展 | 9"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(order.isFinishing());
		Activity report = Start.next(TerminalActivity.class);
		// The first row opens the terminal report with its report code, topic code and date type
		// as extras.
		assertEquals("DZ007 TerminalAnalysis 1", report.getIntent().getStringExtra("rptCode") + " "
				+ report.getIntent().getStringExtra("topicCode") + " " + report.getIntent().getStringExtra("dateType"));
	}

	@Test
	public void aGestureSetInTheMenuIsAskedAtTheStartAndCanBeCleared() throws Exception {
		MainActivity main = Start.login(SIM);
		menu(main, R.id.switchIv);
		GestureSetActivity set = Start.next(GestureSetActivity.class);
		draw(set, "0124");
		assertEquals("请再次绘制手势密码", ((TextView) set.findViewById(R.id.tip)).getText().toString());
		// A different second drawing is rejected, and setting starts over from the first drawing.
		draw(set, "0125");
		assertEquals("手势密码错误", ShadowToast.getTextOfLatestToast());
		draw(set, "0124");
		// Because of that restart, two matching drawings are needed again before the gesture is
		// saved.
		draw(set, "0124");
		assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(set.isFinishing());

		// A relaunch with a gesture set asks for it in GestureActivity before the main screen.
		Start.launch();
		GestureActivity gesture = Start.next(GestureActivity.class);
		draw(gesture, "0125");
		assertEquals("手势密码错误", ((TextView) gesture.findViewById(R.id.tip)).getText().toString());
		draw(gesture, "0124");
		main = Start.next(MainActivity.class);

		menu(main, R.id.switchIv);
		// With a gesture set, the same menu switch opens GestureActivity. Drawing the correct
		// gesture removes it and clears the preference.
		draw(Start.next(GestureActivity.class), "0124");
		assertEquals("手势码删除成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(PreferenceUtils.instance.getIsSetGesture(main));
	}
}
