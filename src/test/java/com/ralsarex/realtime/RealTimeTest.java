/*
 * Tests of the real-time tab and each report screen it opens, with the test server answering
 * relative to today's date. setUp logs in, opens the tab and waits for its list. open() taps a row
 * and builds the report screen once it shows a given text. has() checks a screen at once, and
 * reloads() polls until a reload shows everything expected. Screen text is joined with the chart
 * series from Views.series, so one string covers labels, tables and chart points. Selectors are
 * driven through the subject Screens helpers or through the ChooseConditionView layouts and their
 * dialogs.
 */
package com.ralsarex.realtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.Start;
import com.ralsarex.R;
import com.ralsarex.TestSupport;
import com.ralsarex.entity.RealTimeEntity;
import com.ralsarex.kpi.Views;
import com.ralsarex.subject.Screens;
import com.ralsarex.ui.realtime.AreaDevelopActivity;
import com.ralsarex.ui.realtime.AreaDragonActivity;
import com.ralsarex.ui.realtime.ChannelDevelopActivity;
import com.ralsarex.ui.realtime.CncReportActivity;
import com.ralsarex.ui.realtime.DragonSalesActivity;
import com.ralsarex.ui.realtime.FourGAreaActivity;
import com.ralsarex.ui.realtime.FourGBattleReportActivity;
import com.ralsarex.ui.realtime.FourGChannelActivity;
import com.ralsarex.ui.realtime.RealTimeActivity;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** The real-time tab: its list of reports, and each report's screen with its data, reloading on a selector. */
@RunWith(RobolectricTestRunner.class)
public class RealTimeTest {

	/**
	 * The tab opened in setUp, from whose list open() starts each report.
	 */
	private Activity tab;

	@Before
	public void setUp() throws Exception {
		TestSupport.login(RuntimeEnvironment.getApplication(), "1001");
		tab = TestSupport.openTab(RealTimeActivity.class);
		// The list comes from the server, so setUp waits for its first report title.
		TestSupport.idleUntil(() -> TestSupport.texts(tab).contains("4G上市前地市发展总揽"));
	}

	/** Taps the tab's row and builds the screen it opens, once that shows the text. */
	private <T extends Activity> T open(int row, Class<T> type, String shown) throws Exception {
		ListView list = Views.first(tab, ListView.class);
		list.performItemClick(null, row, row);
		T screen = Start.next(type);
		// Returns only once the screen shows the given text, which marks its first load as done.
		TestSupport.idleUntil(() -> TestSupport.texts(screen).contains(shown));
		return screen;
	}

	private static void reloads(Activity screen, String... shown) throws Exception {
		TestSupport.idleUntil(() -> {
			// While the screen is still loading, the text counts as empty, so old figures left on
			// screen cannot satisfy the wait.
			String texts = TestSupport.loaded(screen) ? TestSupport.texts(screen) + Views.series(screen.getWindow().getDecorView()) : "";
			for (String text : shown) {
				if (!texts.contains(text)) {
					return false;
				}
			}
			return true;
		});
	}

	private static void has(Activity screen, String... shown) {
		// The " // " separator keeps a match from running across the end of the screen text and
		// the start of the series text.
		String texts = TestSupport.texts(screen) + " // " + Views.series(screen.getWindow().getDecorView());
		for (String text : shown) {
			assertTrue(texts, texts.contains(text));
		}
	}

	@Test
	public void tabListsTheReportsAndEachCodeOpensItsScreen() throws Exception {
		assertTrue(TestSupport.texts(tab).startsWith("实时监控 | 4G上市前地市发展总揽 | 各地市4G用户与终端发展"));
		Class<?>[] screens = { AreaDevelopActivity.class, ChannelDevelopActivity.class, DragonSalesActivity.class,
				AreaDragonActivity.class, FourGAreaActivity.class, FourGChannelActivity.class,
				FourGBattleReportActivity.class, CncReportActivity.class };
		ListView list = Views.first(tab, ListView.class);
		assertEquals(screens.length, list.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			list.performItemClick(null, i, i);
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			RealTimeEntity entity = (RealTimeEntity) intent.getSerializableExtra("data");
			// Each started intent carries a RealTimeEntity whose module code equals the row's
			// report code.
			assertEquals(((RealTimeEntity) list.getAdapter().getItem(i)).getRptCode(), entity.getModuleCode());
		}
	}

	/** Today minus n days as the real-time answers give it: "yyyyMMdd", or in the pattern given. */
	private static String day(int n, String... pattern) {
		// With no pattern the result is yyyyMMdd. For example, day(3, "MM-dd") gives the month and
		// day three days ago.
		return LocalDate.now().minusDays(n).format(DateTimeFormatter.ofPattern(pattern.length > 0 ? pattern[0] : "yyyyMMdd"));
	}

	private static String shown(int n) {
		// The yyyy-MM-dd form the date selectors display.
		return day(n, "yyyy-MM-dd");
	}

	private static void noData() throws Exception {
		TestSupport.idleUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void areaDevelopShowsTodayAndReloadsOnTheCityAndDate() throws Exception {
		Activity screen = open(0, AreaDevelopActivity.class, "南京 | 860");
		has(screen, shown(0) + " | 江苏 | 4G用户 | 日趋势 | 日K | " + day(0) + " 4G用户:1520",
				"4G用户: " + day(2) + "=1475 " + day(1) + "=1498 " + day(0) + "=1520 / ");
		Screens.pick(screen, 0, "南京");
		// Picking a city in selector 0 reloads both the summary and the county table.
		reloads(screen, shown(0) + " | 南京 | 4G用户 | 日趋势 | 日K | " + day(0) + " 4G用户:860", "玄武区 | 500");
		// the city and an earlier day together
		Screens.date(screen, 0, day(1));
		reloads(screen, shown(1) + " | 南京 | 4G用户 | 日趋势 | 日K | " + day(1) + " 4G用户:845", "玄武区 | 490");
		Views.clickable(screen, "日K").performClick();
		// The daily K view shows the daily figure and a weekly average as two series.
		has(screen, "当日发展: " + day(3, "MM-dd") + "=800", "周均线: " + day(3, "MM-dd") + "=780");
		// the other city on that day: its own figures and its own counties, never the province's
		Screens.pick(screen, 0, "无锡");
		// The reload also has to keep the earlier date, which is why shown(1) is expected.
		reloads(screen, shown(1) + " | 无锡 | 4G用户", day(1) + " 当日发展:653", "梁溪区 | 366");
		assertEquals("无锡", Screens.selected(screen, 0));
	}

	@Test
	public void channelDevelopReloadsOnTheChannel() throws Exception {
		Activity screen = open(1, ChannelDevelopActivity.class, "社会渠道 | 875");
		has(screen, "全部渠道 | 4G用户 | 日趋势 | 日K | " + day(0) + " 4G用户:1515");
		// Several values pick a path through nested choices, from channel type down to its
		// subtype.
		Screens.pick(screen, 0, "自有渠道", "营业厅", "城区营业厅");
		reloads(screen, "城区营业厅 | 4G用户 | 日趋势 | 日K | " + day(0) + " 4G用户:640", "城区营业厅 | 640 | 100%");
	}

	@Test
	public void dragonSalesReloadsOnThePhoneType() throws Exception {
		Activity screen = open(2, DragonSalesActivity.class, "社会渠道 | 603");
		has(screen, "全部机型 | 日趋势 | 日K | " + day(0) + " 受理量:1004", "受理量: " + day(2) + "=951");
		// Selector 1 holds the phone type on this screen.
		Screens.pick(screen, 1, "千元机");
		reloads(screen, "千元机 | 日趋势 | 日K | " + day(0) + " 受理量:170", "社会渠道 | 100");
		Views.clickable(screen, "日K").performClick();
		has(screen, "当日发展: " + day(2, "MM-dd") + "=150", "周均线: " + day(2, "MM-dd") + "=145");
	}

	@Test
	public void areaDragonReloadsOnTheDateAndSwitchesItsTable() throws Exception {
		Activity screen = open(3, AreaDragonActivity.class, "天翼A1 | 590");
		has(screen, shown(0) + " | 江苏 | 全部机型", day(0) + " 销量:1071 | 机型对比 | 地域对比");
		Screens.date(screen, 0, day(1));
		reloads(screen, shown(1) + " | 江苏 | 全部机型", day(1) + " 销量:1050", "天翼A1 | 580");
		Views.clickable(screen, "地域对比").performClick();
		// The region comparison table replaces the model comparison table.
		has(screen, "南京 | 534 | 50.9%");
	}

	@Test
	public void fourGAreaReloadsOnTheCityFromItsMenu() throws Exception {
		Activity screen = open(4, FourGAreaActivity.class, "崇安寺 | 4100");
		has(screen, shown(0) + " | 江苏 | 客流 | 日趋势 | 日K | " + day(0) + " 客流:15880");
		// Layout 2 of the condition view opens the city menu as a dialog.
		Views.first(screen, ChooseConditionView.class).getLayout2().performClick();
		View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The menu fills in after it opens, so the test waits for its text views before clicking.
		TestSupport.idleUntil(() -> !TestSupport.views(menu, TextView.class).isEmpty());
		Views.clickable(menu, "南京").performClick();
		reloads(screen, shown(0) + " | 南京 | 客流 | 日趋势 | 日K | " + day(0) + " 客流:8420", "夫子庙 | 3220");
	}

	@Test
	public void fourGChannelReloadsOnTheDateFromItsCalendar() throws Exception {
		Activity screen = open(5, FourGChannelActivity.class, "社区专卖店 | 86");
		has(screen, shown(0) + " | 全部渠道 | 推荐指数 | 日趋势 | 日K | " + day(0) + " 推荐指数:86");
		Views.first(screen, ChooseConditionView.class).getLayout1().performClick();
		View calendar = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		LocalDate yesterday = LocalDate.now().minusDays(1);
		// When yesterday falls in the previous month, as it does on the 1st, the calendar has to
		// go back a page before the day can be clicked.
		if (yesterday.getMonthValue() != LocalDate.now().getMonthValue()) {
			Views.clickable(calendar, "<").performClick();
		}
		Views.clickable(calendar, String.valueOf(yesterday.getDayOfMonth())).performClick();
		// The date is applied only after the calendar's confirm button is pressed.
		calendar.findViewById(R.id.confirm).performClick();
		reloads(screen, shown(1) + " | 全部渠道", day(1) + " 推荐指数:83", "城区营业厅 | 74");
	}

	@Test
	public void battleReportShowsItsPagesAndReloadsOnTheCity() throws Exception {
		Activity screen = open(6, FourGBattleReportActivity.class, "今日");
		has(screen, shown(0) + " | 江苏 | 截至10:30 | 当日4G套餐发展 | 地市对比 | 地市 | 发展量 | 占比 | 南京 | 6218 | 50.4%",
				"今日: 09:00=2500 10:00=6900");
		// 12345 is drawn as seven digit pictures in groups of three: 0,012,345
		ViewGroup digits = (ViewGroup) screen.findViewById(R.id.valueLayout);
		assertEquals(9, TestSupport.views(digits, ImageView.class).size());
		Screens.pick(screen, 0, "南京");
		reloads(screen, shown(0) + " | 南京 | 截至10:30 | 当日4G套餐发展", "玄武区 | 3400 | 54.7%", "今日: 09:00=1200");

		// Switching to the monthly view reloads the whole screen.
		Views.clickable(screen, "当月发展").performClick();
		reloads(screen, "当月4G套餐发展", "南京 | 98012");
		Views.clickable(screen, "集团排名").performClick();
		reloads(screen, "当日集团排名 | 全国第8", "江苏 | 4100 | 2600 | 6700 | 61.2%");
		Views.clickable(screen, "4G套餐发展").performClick();
		Screens.pick(screen, 0, "无锡");
		// After switching back to package development, the monthly period is still selected and
		// now applies to the chosen city.
		reloads(screen, "无锡 | 截至10:30 | 当月4G套餐发展", "梁溪区 | 55885");
		Views.clickable(screen, "4G终端销量").performClick();
		// The terminal sales page starts on the daily view, and the next click switches it to
		// monthly.
		reloads(screen, shown(0) + " | 全部机型", "当日实时销量", "天翼A1 | 320");
		Views.clickable(screen, "当月").performClick();
		reloads(screen, "当月实时销量", "天翼A1 | 9800");
	}

	@Test
	public void cncReportReloadsOnTheDateAndItsSecondPage() throws Exception {
		Activity screen = open(7, CncReportActivity.class, "无锡 | 15424");
		// The weekday is formatted with the Chinese locale, to match the screen's label.
		has(screen, shown(0) + " | 江苏 | " + LocalDate.now().format(DateTimeFormatter.ofPattern("EEEE", Locale.CHINA)) + " 截至10:30 | 当日天翼发展");
		Screens.date(screen, 0, day(1));
		reloads(screen, shown(1) + " | 江苏", "南京 | 15000 | 51.7%");
		Views.clickable(screen, "4G套餐发展").performClick();
		// The second page keeps the chosen earlier date and shows its own table.
		reloads(screen, "当日4G套餐发展", "南京 | 11020 | 52.4%");
	}
}
