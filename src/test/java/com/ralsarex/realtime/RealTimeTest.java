package com.ralsarex.realtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import com.ralsarex.ui.realtime.AreaDevelopActivity;
import com.ralsarex.ui.realtime.AreaDragonActivity;
import com.ralsarex.ui.realtime.ChannelDevelopActivity;
import com.ralsarex.ui.realtime.CncReportActivity;
import com.ralsarex.ui.realtime.DragonSalesActivity;
import com.ralsarex.ui.realtime.FourGAreaActivity;
import com.ralsarex.ui.realtime.FourGBattleReportActivity;
import com.ralsarex.ui.realtime.FourGChannelActivity;
import com.ralsarex.ui.realtime.RealTimeActivity;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.MultiSelectUI;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The real-time tab: its list of reports, and each report's screen with its data, reloading on a selector. */
@RunWith(RobolectricTestRunner.class)
public class RealTimeTest {

	private Activity tab;

	@Before
	public void setUp() throws Exception {
		TestSupport.login(RuntimeEnvironment.getApplication(), "1001");
		tab = TestSupport.openTab(RealTimeActivity.class);
		TestSupport.idleUntil(() -> TestSupport.texts(tab).contains("4G上市前地市发展总揽"));
	}

	/** Taps the tab's row and builds the screen it opens, once that shows the text. */
	private <T extends Activity> T open(int row, Class<T> type, String shown) throws Exception {
		ListView list = Views.first(tab, ListView.class);
		list.performItemClick(null, row, row);
		T screen = Start.next(type);
		TestSupport.idleUntil(() -> TestSupport.texts(screen).contains(shown));
		return screen;
	}

	private static void reloads(Activity screen, String... shown) throws Exception {
		TestSupport.idleUntil(() -> {
			String texts = TestSupport.texts(screen) + Views.series(screen.getWindow().getDecorView());
			for (String text : shown) {
				if (!texts.contains(text)) {
					return false;
				}
			}
			return true;
		});
	}

	private static void has(Activity screen, String... shown) {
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
			assertEquals(((RealTimeEntity) list.getAdapter().getItem(i)).getRptCode(), entity.getModuleCode());
		}
	}

	@Test
	public void areaDevelopReloadsOnTheCity() throws Exception {
		Activity screen = open(0, AreaDevelopActivity.class, "南京 | 1520");
		has(screen, "江苏 | 4G用户 | 日趋势 | 日K | 20261212 4G用户:1520 4G终端:455",
				"4G用户: 20261210=1480 20261211=1505 20261212=1520 / 4G终端:");
		TestSupport.views(screen.getWindow().getDecorView(), MultiSelectUI.class).get(0).setSelectValue(new String[] { "3" });
		reloads(screen, "南京 | 4G用户 | 日趋势 | 日K | 20261212 4G用户:860 4G终端:241", "玄武区 | 860");
		Views.clickable(screen, "日K").performClick();
		has(screen, "当日发展: 12-10=1480", "周均线: 12-10=1410");
	}

	@Test
	public void channelDevelopReloadsOnTheChannel() throws Exception {
		Activity screen = open(1, ChannelDevelopActivity.class, "社会渠道 | 875");
		has(screen, "全部渠道 | 4G用户 | 日趋势 | 日K | 20261212 4G用户:1515");
		TestSupport.views(screen.getWindow().getDecorView(), MultiSelectUI.class).get(0)
				.setSelectValue(new String[] { "1", "11", "111" });
		reloads(screen, "城区营业厅 | 4G用户 | 日趋势 | 日K | 20261212 4G用户:640", "城区营业厅 | 640 | 100%");
	}

	@Test
	public void dragonSalesReloadsOnThePhoneType() throws Exception {
		Activity screen = open(2, DragonSalesActivity.class, "社会渠道 | 603");
		has(screen, "全部机型 | 日趋势 | 日K | 20261212 受理量:1004", "受理量: 20261210=951");
		TestSupport.views(screen.getWindow().getDecorView(), MultiSelectUI.class).get(1).setSelectValue(new String[] { "P2" });
		reloads(screen, "千元机 | 日趋势 | 日K | 20261212 受理量:170", "社会渠道 | 100");
	}

	@Test
	public void areaDragonReloadsOnTheDateAndSwitchesItsTable() throws Exception {
		Activity screen = open(3, AreaDragonActivity.class, "天翼A1 | 590");
		has(screen, "20261212 销量:1071 | 机型对比 | 地域对比");
		DateUI date = Views.first(screen, DateUI.class);
		date.setText("20261211");
		date.backFunc();
		reloads(screen, "2026-12-11", "20261211 销量:1050");
		Views.clickable(screen, "地域对比").performClick();
		has(screen, "南京 | 548 | 51.2%");
	}

	@Test
	public void fourGAreaReloadsOnTheCityFromItsMenu() throws Exception {
		Activity screen = open(4, FourGAreaActivity.class, "崇安寺 | 4100");
		has(screen, "2026-12-12 | 江苏 | 4G用户 | 日趋势 | 日K | 20261212 客流:15880");
		Views.first(screen, ChooseConditionView.class).getLayout2().performClick();
		View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		TestSupport.idleUntil(() -> !TestSupport.views(menu, TextView.class).isEmpty());
		Views.clickable(menu, "南京").performClick();
		reloads(screen, "南京 | 4G用户 | 日趋势 | 日K | 20261212 客流:8420", "夫子庙 | 3220");
	}

	@Test
	public void fourGChannelReloadsOnTheDateFromItsCalendar() throws Exception {
		Activity screen = open(5, FourGChannelActivity.class, "社区专卖店 | 86");
		has(screen, "2026-12-12 | 全部渠道 | 4G用户 | 日趋势 | 日K | 20261212 推荐指数:86");
		Views.first(screen, ChooseConditionView.class).getLayout1().performClick();
		Dialog calendar = ShadowDialog.getLatestDialog();
		Views.clickable(calendar.getWindow().getDecorView(), "11").performClick();
		calendar.findViewById(R.id.confirm).performClick();
		reloads(screen, "2026-12-11 | 全部渠道", "20261211 推荐指数:83");
	}

	@Test
	public void battleReportShowsItsPagesAndReloadsOnTheCity() throws Exception {
		Activity screen = open(6, FourGBattleReportActivity.class, "今日");
		has(screen, "当日4G套餐发展 | 地市对比 | 地市 | 发展量 | 占比 | 南京 | 6218 | 50.4%", "今日: 09:00=2500 10:00=6900");
		// 12345 is drawn as seven digit pictures in groups of three: 0,012,345
		ViewGroup digits = (ViewGroup) screen.findViewById(R.id.valueLayout);
		assertEquals(9, TestSupport.views(digits, ImageView.class).size());
		List<MultiSelectUI> cities = TestSupport.views(screen.getWindow().getDecorView(), MultiSelectUI.class);
		cities.get(0).setSelectValue(new String[] { "3" });
		reloads(screen, "玄武区 | 3400 | 54.7%", "今日: 09:00=1200");

		Views.clickable(screen, "当月发展").performClick();
		reloads(screen, "当月4G套餐发展", "南京 | 98012");
		Views.clickable(screen, "集团排名").performClick();
		reloads(screen, "当日集团排名 | 全国第8", "江苏 | 4100 | 2600 | 6700 | 61.2%");
		Views.clickable(screen, "4G终端销量").performClick();
		reloads(screen, "当日实时销量", "天翼A1 | 320");
		Views.clickable(screen, "当月").performClick();
		reloads(screen, "当月实时销量", "天翼A1 | 9800");
	}

	@Test
	public void cncReportReloadsOnTheDateAndItsSecondPage() throws Exception {
		Activity screen = open(7, CncReportActivity.class, "无锡 | 15424");
		has(screen, "2026-12-12 | 江苏 | 星期六 截至10:30 | 当日天翼发展");
		DateUI date = Views.first(screen, DateUI.class);
		date.setText("20261211");
		date.backFunc();
		reloads(screen, "2026-12-11", "南京 | 15000 | 51.7%");
		Views.clickable(screen, "4G套餐发展").performClick();
		reloads(screen, "当日4G套餐发展", "南京 | 11020 | 52.4%");
	}
}
