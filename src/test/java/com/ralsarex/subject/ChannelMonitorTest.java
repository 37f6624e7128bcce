/*
 * Reaches the channel monitor (DZ012) and holiday screens from the subject tab after setUp logs in
 * as 1001. fromSubjects taps the subject, and the report if one is named, and returns the started
 * activity. From there, shows checks texts, tap and tapRow act, and Start.next moves to each newly
 * started screen. pick finds a screen's selector by its private field name through reflection and
 * turns its wheels. charts reads a chart layout's series as text. Several checks depend on earlier
 * picks: a date or city chosen on one screen is carried into the screens it opens.
 */
package com.ralsarex.subject;

import static com.ralsarex.subject.SubjectScreens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralsarex.R;
import com.ralsarex.Start;
import com.ralsarex.TestSupport;
import com.ralsarex.ui.subject.SubjectActivity;
import com.ralsarex.ui.subject.SubjectSubActivity;
import com.ralsarex.ui.subject.channelMonitor.ChannelMonitorActivity;
import com.ralsarex.ui.subject.channelMonitor.ChannelMonitorDetailActivity;
import com.ralsarex.ui.subject.channelMonitor.ChannelMonitorListViewActivity;
import com.ralsarex.ui.subject.channelMonitor.ChannelMonitotAllModelsActivity;
import com.ralsarex.ui.subject.channelMonitor.ChannelMonitotClassificationActivity;
import com.ralsarex.ui.subject.channelMonitor.ChannelMonitotTerminalDailyActivity;
import com.ralsarex.ui.subject.channelMonitor.FourGPurchaseActivity;
import com.ralsarex.ui.subject.channelMonitor.HolidayReportActivity;
import com.ralsarex.ui.subject.channelMonitor.NationalDayReportActivity;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.MultiSelectUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Channel monitor (DZ012) from the subject list: its list view, tabs and drill-downs; the holiday, national day and 4G purchase reports. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class ChannelMonitorTest {

	@Before
	public void setUp() throws Exception {
		// Account 1001 sees the whole province; a test may log in again as another user.
		login("1001");
	}

	/** The subject tab after login: taps the subject, and the report when the subject lists several; returns the screen the app opens. */
	private static <T extends Activity> T fromSubjects(String subject, String report, Class<T> screen) throws Exception {
		Activity tab = TestSupport.openTab(SubjectActivity.class);
		shows(tab, subject);
		tap(tab, subject);
		// A null report is for subjects that open their screen directly; the others first list
		// their reports in a SubjectSubActivity.
		if (report != null) {
			Activity sub = Start.next(SubjectSubActivity.class);
			tap(sub.findViewById(R.id.listView), report);
		}
		// Returns the started activity already cast to the expected screen class.
		return Start.next(screen);
	}

	/** Picks on the wheels of the selector the screen keeps in field (a date: year, month, day; a list: its item), as a user does. */
	private static void pick(Activity screen, String field, String... items) {
		// Reads the private field by its name, so renaming a selector field in an activity breaks
		// only these tests, at run time.
		Object ui = ReflectionHelpers.getField(screen, field);
		// A date selector is opened through its date button, and any other selector through its
		// text view; a field that is neither fails the cast.
		TestSupport.pick(ui instanceof DateUI ? ((DateUI) ui).getDateButton() : ((MultiSelectUI) ui).getTextView(), items);
	}

	private static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.list);
	}

	@Test
	public void listViewOpensTheMonitorAndTerminalPagesWithItsRowsMeasure() throws Exception {
		// The list view's rows are the measures; row 0 is channel sales and row 2 is terminal
		// sales, as the taps below rely on.
		Activity list = fromSubjects("渠道监控", "渠道监控", ChannelMonitorListViewActivity.class);
		// measure 3 (终端销量) shows its first figure as a number, the others as a percentage
		shows(list, "渠道销量 | 日销量 | 1,200 | 环比: | 2.5% |");
		shows(list, "终端销量 | 周累计 | 3,900 | 日销量: | 560 |");
		// Row 1 opens the monitor page for its own measure; row 2 opens the terminal daily page
		// instead.
		tapRow(list(list), 1);
		shows(Start.next(ChannelMonitorActivity.class), "自有厅 | 环比 | 0.8% | 日: | 60");

		// Picking a date and then a city reloads the list: 1,150 for the province on 12-11, then
		// 500 for 南京.
		pick(list, "dateUi", "2026", "12", "11");
		shows(list, "2026-12-11 | 渠道销量 | 日销量 | 1,150");
		pick(list, "cityUi1", "南京");
		shows(list, "南京 | 2026-12-11 | 渠道销量 | 日销量 | 500");
		// the list's date and city go on to what its rows open
		tapRow(list(list), 0);
		// With 南京 and 12-11 picked on the list, the monitor page opens on those figures rather
		// than on the default ones.
		shows(Start.next(ChannelMonitorActivity.class), "六类门店 | 环比 | 1.7% | 日: | 42");
		tapRow(list(list), 2);
		Activity terminal = Start.next(ChannelMonitotTerminalDailyActivity.class);
		shows(terminal, "南京 | 2026-12-11 | 终端销量 | 2250 | 部");
		// The chart layout opens the per-county models table, still for 南京 on 12-11.
		terminal.findViewById(R.id.layout).performClick();
		shows(Start.next(ChannelMonitotAllModelsActivity.class), "南京 | 2026-12-11 | 各区县机型销量 | 区县 | 4G手机 | 3G手机 | 玄武区 | 鼓楼区 | 970");
		// Tapping a type name opens the classification page for that type.
		tap(terminal, "4G手机");
		shows(Start.next(ChannelMonitotClassificationActivity.class), "区县 | 4G手机销量 | 环比 | 玄武区 | 370");
	}

	/** A city manager's first load (the screen sends no city) shows his city's figures under his city's name. */
	@Test
	public void aCityUsersFirstLoadIsHisCitys() throws Exception {
		// Logging in again as 2001, a city user, replaces setUp's 1001 session.
		login("2001");
		Activity list = fromSubjects("渠道监控", "渠道监控", ChannelMonitorListViewActivity.class);
		shows(list, "南京 | 2026-12-12 | 渠道销量 | 日销量 | 520 |");
	}

	@Test
	public void monitorTabsPickAndDrillDown() throws Exception {
		tapRow(list(fromSubjects("渠道监控", "渠道监控", ChannelMonitorListViewActivity.class)), 0);
		Activity monitor = Start.next(ChannelMonitorActivity.class);
		// The monitor starts on its 全部 tab.
		shows(monitor, "渠道监控 | 全部 | 六类门店 | 核心商圈 | 代理商 | 六类门店 | 环比 | 1.5% | 日: | 100");

		tap(monitor, "六类门店");
		shows(monitor, "南京 | 120 | 3,600 | 2.1% | 无锡 | 90");
		// The date selector of the 六类门店 tab; its table reloads, and the city pick below turns its
		// rows from cities into counties.
		pick(monitor, "mDateUi2", "2026", "12", "11");
		shows(monitor, "2026-12-11 | 自有厅 | 旗舰店 | 标准店 | 地市 | 日销量 | 月累计 | 环比 | 南京 | 129 | 3,609");
		pick(monitor, "mCityUi2", "南京");
		shows(monitor, "南京 | 2026-12-11 | 自有厅 | 旗舰店 | 标准店 | 区县 | 日销量 | 月累计 | 环比 | 玄武区 | 71 | 1,811");

		tap(monitor, "核心商圈");
		shows(monitor, "三阳广场");
		// A business district row opens the detail, and tapping a city there shows that city's
		// county comparison.
		tap(monitor, "三阳广场");
		Activity detail = Start.next(ChannelMonitorDetailActivity.class);
		shows(detail, "无锡 | 120 | 2,730");
		tap(detail, "无锡");
		shows(detail, "三阳广场区县对比 | 区县 | 日销量 | 月累计 | 环比 | 梁溪区 | 70");

		// monitor is still the earlier activity, under the detail, so its tabs are still tapped
		// directly.
		tap(monitor, "代理商");
		shows(monitor, "社会渠道 | 一级代理 | 二级代理");
		tap(monitor, "二级代理");
		shows(monitor, "南京 | 124 | 3,604");
		// The type pick swaps the columns to that channel type's subtypes.
		pick(monitor, "mTypeUi4", "连锁卖场");
		shows(monitor, "连锁卖场 | 苏宁 | 国美 | 地市 | 日销量 | 月累计 | 环比 | 南京 | 126 | 3,606");
	}

	@Test
	public void terminalPagesPickAndOpenTheirTables() throws Exception {
		tapRow(list(fromSubjects("渠道监控", "渠道监控", ChannelMonitorListViewActivity.class)), 2);
		Activity terminal = Start.next(ChannelMonitotTerminalDailyActivity.class);
		shows(terminal, "2026-12-12 | 终端销量 | 5600 | 部");
		pick(terminal, "mDateUi1", "2026", "12", "11");
		// The total is the sum of its types for that day: 600 + 1,750 + 3,100 = 5,450.
		shows(terminal, "2026-12-11 | 终端销量 | 5450 | 部");
		// the types are drawn bottom-up: the server's last first
		assertEquals(": 功能机 600, 3G手机 1750, 4G手机 3100 | ", charts(terminal.findViewById(R.id.chartLayout)));
		tap(terminal, "新智能机新用户");
		// The rate is worked out from the two counts: 350 / 500 gives 70.0%, and for the county
		// 200 / 280 gives 71.4%.
		shows(terminal, "南京 | 500 | 350 | 70.0%");
		pick(terminal, "mCityUi2", "南京");
		shows(terminal, "玄武区 | 280 | 200 | 71.4%");
		tap(terminal, "TOP10机型");
		shows(terminal, "全部机型TOP10 | 智能机TOP10 | 自有厅TOP10");

		// Returns to the 终端销量 tab, where the type names can be tapped.
		tap(terminal, "终端销量");
		tap(terminal, "4G手机");
		Activity types = Start.next(ChannelMonitotClassificationActivity.class);
		// The classification page opens on 12-11, the date picked on the terminal page.
		shows(types, "4G手机 | 机型分类 | 地域分布 | 江苏 | 2026-12-11 | 4G手机 | 地市 | 4G手机销量 | 环比 | 南京 | 680");
		pick(types, "mTypeUi1", "3G手机");
		shows(types, "机型分类 | 地域分布 | 江苏 | 2026-12-11 | 3G手机 | 地市 | 3G手机销量 | 环比 | 南京 | 390");
		tap(types, "地域分布");
		shows(types, "南京 | 685");
		pick(types, "mCityUi2", "南京");
		shows(types, "玄武区 | 375");

		// The models table also opens on the terminal page's picked date.
		terminal.findViewById(R.id.layout).performClick();
		Activity models = Start.next(ChannelMonitotAllModelsActivity.class);
		shows(models, "2026-12-11 | 各地市机型销量 | 地市 | 4G手机 | 3G手机 | 南京 | 无锡 | 1,750");
		pick(models, "mCityUi", "南京");
		shows(models, "南京 | 2026-12-11 | 各区县机型销量 | 区县 | 4G手机 | 3G手机 | 玄武区 | 鼓楼区 | 970");
	}

	@Test
	public void holidayReportKeepsBothDatesPicked() throws Exception {
		Activity report = fromSubjects("渠道监控", "节假日专题", HolidayReportActivity.class);
		shows(report, "2026-12-01 | 2026-12-12 | 江苏 | 天翼终端销量 | 其中4G： | 886172");
		// 1234567 is drawn as seven digit pictures in three groups
		assertEquals(18, ((LinearLayout) report.findViewById(R.id.valueLayout)).getChildCount());
		assertEquals(": 自有厅 469196, 社会渠道 757204 | ", charts(report.findViewById(R.id.chartLayout1)));
		assertEquals("TOP10商圈: 河西 28384, 三阳广场 33115, 新街口 41538 | ", charts(report.findViewById(R.id.chartLayout2)));
		// End date first: 12-01..12-11 gives 808,875; then moving the start to 12-05 gives
		// 525,046, and the daily chart narrows to match.
		pick(report, "mDateUi2", "2026", "12", "11");
		shows(report, "2026-12-01 | 2026-12-11 | 江苏 | 天翼终端销量 | 其中4G： | 808875");
		pick(report, "mDateUi1", "2026", "12", "5");
		shows(report, "2026-12-05 | 2026-12-11 | 江苏 | 天翼终端销量 | 其中4G： | 525046");
		assertEquals(": 12-05 101400, 12-10 105700, 12-11 107400 | ", charts(report.findViewById(R.id.chartLayout3)));
		// no row for these dates in 南京: the server says so, and the picks stay as chosen
		pick(report, "mAreaUi", "南京");
		// until waits for the server's no-data toast; the screen keeps the picked dates and area
		// instead of resetting them.
		until(() -> "暂无数据".equals(toast()));
		shows(report, "2026-12-05 | 2026-12-11 | 南京 |");
	}

	@Test
	public void nationalDayReportPicksStartAndArea() throws Exception {
		// No report is named, because this subject opens its screen directly.
		Activity report = fromSubjects("国庆专题", null, NationalDayReportActivity.class);
		shows(report, "2026-10-01 | 数据更新至2026-10-07 | 江苏 | 整体情况 | 地市销量");
		// Two series of seven days each, this year's and last year's, both keyed by the same
		// dates.
		assertEquals("今年: 20261001 52000, 20261002 56000, 20261003 59000, 20261004 57000, 20261005 54000, 20261006 50000, 20261007 46000"
				+ " | 去年: 20261001 47000, 20261002 50500, 20261003 53800, 20261004 51000, 20261005 49500, 20261006 45200, 20261007 41800 | ",
				charts(report.findViewById(R.id.chartLayout3)));
		// Changing the start date reloads the tables; picking an area then switches rows from
		// cities to that city's counties.
		pick(report, "mDateUi2", "2026", "10", "2");
		shows(report, "2026-10-02 | 数据更新至2026-10-07 | 江苏 | 整体情况 | 地市销量 | 地市 | 销量 | 环比 | 全省 | 南京 | 无锡 | 322,000");
		pick(report, "mAreaUi", "南京");
		shows(report, "2026-10-02 | 数据更新至2026-10-07 | 南京 | 整体情况 | 地市销量 | 区县 | 销量 | 环比 | 南京 | 玄武区 | 鼓楼区 | 178,843");
		// a reload replaces the tables rather than adding to them
		assertEquals(1, ((LinearLayout) report.findViewById(R.id.tableLayout2)).getChildCount());
	}

	@Test
	public void fourGPurchaseReportPicksAreaAndEnd() throws Exception {
		Activity report = fromSubjects("4G手机采购", null, FourGPurchaseActivity.class);
		shows(report, "2026-12-01 | 2026-12-12 | 江苏 | 整体情况 | 地市销量");
		// One line of four dates from 12-01 to 12-12.
		assertEquals("Line1: 20261201 3385, 20261206 3470, 20261211 3555, 20261212 3492 | ", charts(report.findViewById(R.id.chartLayout3)));
		pick(report, "mAreaUi", "南京");
		shows(report, "2026-12-01 | 2026-12-12 | 南京 | 整体情况 | 地市销量 | 区县 | 销量 | 环比 | 南京 | 玄武区 | 鼓楼区 | 23,879");
		// Moving the end date to 12-11 drops the 12-12 point and reloads the figures for 南京, the
		// area still picked.
		pick(report, "mDateUi2", "2026", "12", "11");
		shows(report, "2026-12-01 | 2026-12-11 | 南京 | 整体情况 | 地市销量 | 区县 | 销量 | 环比 | 南京 | 玄武区 | 鼓楼区 | 21,889");
		assertEquals("Line1: 20261201 1940, 20261206 1999, 20261211 2058 | ", charts(report.findViewById(R.id.chartLayout3)));
	}
}
