package com.ralsarex.subject;

import static com.ralsarex.subject.SubjectScreens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralsarex.R;
import com.ralsarex.Start;
import com.ralsarex.TestSupport;
import com.ralsarex.ui.subject.channelMonitor.ChannelMonitorDetailActivity;
import com.ralsarex.ui.subject.channelMonitor.ChannelMonitotAllModelsActivity;
import com.ralsarex.ui.subject.channelMonitor.ChannelMonitotClassificationActivity;
import com.ralsarex.ui.subject.channelMonitor.ChannelMonitotTerminalDailyActivity;
import com.ralsarex.ui.subject.channelMonitor.ChannelMonitorListViewActivity;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.MultiSelectUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Channel monitor (DZ012) with its tabs and drill-downs, and the holiday, national day and 4G purchase reports. */
@RunWith(RobolectricTestRunner.class)
public class ChannelMonitorTest {

	@Before
	public void setUp() throws Exception {
		login("1001");
	}

	/** The list nothing in the app opens, with the extras it reads (as HomeActivity puts them). */
	private Activity monitorList() throws Exception {
		Bundle extras = extras("topicCode", "StoreDevelop", "rptCode", "DZ012", "subRptCode", "DZ01201", "dateType", "D");
		extras.putInt("subIndex", 0);
		Activity list = open(ChannelMonitorListViewActivity.class, extras);
		// measure 3 (终端销量) shows its first figure as a number, the others as a percentage
		assertTrue(shows(list, "渠道销量"), TestSupport.texts(list).contains("渠道销量 | 日销量 | 1,200 | 环比: | 2.5% |"));
		assertTrue(TestSupport.texts(list).contains("终端销量 | 周累计 | 3,900 | 日销量: | 560 |"));
		return list;
	}

	@Test
	public void monitorTabsAndDrillDowns() throws Exception {
		Activity monitor = openReport("StoreDevelop", "DZ012", "DZ01201", "D");
		assertTrue(shows(monitor, "开放渠道").contains("渠道监控 | 全部 | 六类门店 | 核心商圈 | 代理商 | 六类门店 | 环比 | 1.5% | 日: | 100"));

		tap(monitor, "六类门店");
		assertTrue(shows(monitor, "旗舰店").contains("南京 | 120 | 3,600 | 2.1% | 无锡 | 90"));
		((MultiSelectUI) ReflectionHelpers.getField(monitor, "mCityUi2")).setSelectValue(new String[] { "3" });
		shows(monitor, "南京 | 127 | 3,607");
		tapRow((GridView) monitor.findViewById(R.id.gridview), 1);
		shows(monitor, "南京 | 122 | 3,602");

		tap(monitor, "核心商圈");
		shows(monitor, "三阳广场");
		tap(monitor, "三阳广场");
		Activity detail = Start.next(ChannelMonitorDetailActivity.class);
		assertTrue(shows(detail, "三阳广场地市对比").contains("南京 | 150 | 3,630"));
		tap(detail, "南京");
		shows(detail, "核心商圈区县对比 | 区县 | 日销量 | 月累计 | 环比 | 玄武区 | 60");

		tap(monitor, "代理商");
		assertTrue(shows(monitor, "一级代理").contains("社会渠道 | 一级代理 | 二级代理"));
	}

	@Test
	public void terminalSalesAndItsTables() throws Exception {
		Activity list = monitorList();
		// the list's date goes on to what it opens
		((DateUI) ReflectionHelpers.getField(list, "dateUi")).setText("20261211");
		list.getClass().getMethod("left").invoke(list);
		shows(list, "1,250");
		tapRow((ListView) list.findViewById(R.id.list), 2);
		Activity terminal = Start.next(ChannelMonitotTerminalDailyActivity.class);
		assertTrue(shows(terminal, "4G手机").contains("2026-12-11 | 终端销量 | 5700 | 部"));
		// the types are drawn bottom-up: the server's last first
		assertEquals(": 功能机 600, 3G手机 1900, 4G手机 3300 | ", charts(terminal.findViewById(R.id.chartLayout)));
		tap(terminal, "新智能机新用户");
		shows(terminal, "南京 | 510 | 350 | 70.0%");
		tap(terminal, "TOP10机型");
		shows(terminal, "全部机型TOP10 | 智能机TOP10 | 自有厅TOP10");

		tap(terminal, "终端销量");
		tap(terminal, "4G手机");
		Activity types = Start.next(ChannelMonitotClassificationActivity.class);
		assertTrue(shows(types, "南京").contains("4G手机 | 地市 | 4G手机销量 | 环比 | 南京 | 720"));
		tap(types, "地域分布");
		shows(types, "南京 | 725");
		((MultiSelectUI) ReflectionHelpers.getField(types, "mTypeUi2")).setSelectValue(new String[] { "P3G" });
		shows(types, "3G手机销量");

		terminal.findViewById(R.id.layout).performClick();
		Activity models = Start.next(ChannelMonitotAllModelsActivity.class);
		assertTrue(shows(models, "各地市机型销量").contains("4G手机 | 3G手机 | 南京 | 无锡 | 1,900"));
		((MultiSelectUI) ReflectionHelpers.getField(models, "mCityUi")).setSelectValue(new String[] { "3" });
		shows(models, "2,000");
	}

	@Test
	public void holidayReport() throws Exception {
		Activity report = openReport("MajorHolidays", "DZ012", "DZ01202", "D");
		assertTrue(shows(report, "城市对比").contains("2026-12-01 | 2026-12-12 | 江苏 | 天翼终端销量 | 其中4G： | 890123"));
		// 1234567 is drawn as seven digit pictures in three groups
		assertEquals(18, ((LinearLayout) report.findViewById(R.id.valueLayout)).getChildCount());
		assertEquals(": 自有厅 5000, 社会渠道 8000 | ", charts(report.findViewById(R.id.chartLayout1)));
		assertEquals("TOP10商圈: 河西 500, 三阳广场 700, 新街口 900 | ", charts(report.findViewById(R.id.chartLayout2)));
		((DateUI) ReflectionHelpers.getField(report, "mDateUi2")).setText("20261211");
		report.getClass().getMethod("backFunc2").invoke(report);
		shows(report, "892123");
		((MultiSelectUI) ReflectionHelpers.getField(report, "mAreaUi")).setSelectValue(new String[] { "3" });
		shows(report, "891123");
	}

	@Test
	public void nationalDayReport() throws Exception {
		Activity report = openReport("GoldenWeek", "DZ016", "", "D");
		assertTrue(shows(report, "机型销量").contains("2026-10-01 | 数据更新至2026-10-07 | 江苏 | 整体情况 | 地市销量"));
		assertEquals("今年: 20261001 300, 20261002 340, 20261003 380 | 去年: 20261001 200, 20261002 240, 20261003 280 | ",
				charts(report.findViewById(R.id.chartLayout3)));
		((MultiSelectUI) ReflectionHelpers.getField(report, "mAreaUi")).setSelectValue(new String[] { "3" });
		shows(report, "全省 | 南京 | 无锡 | 200");
		// a reload replaces the tables rather than adding to them
		assertEquals(1, ((LinearLayout) report.findViewById(R.id.tableLayout2)).getChildCount());
	}

	@Test
	public void fourGPurchaseReport() throws Exception {
		Activity report = openReport("Surfing4G", "DZ017", "", "D");
		assertTrue(shows(report, "机型销量").contains("2026-12-01 | 2026-12-12 | 江苏 | 整体情况 | 地市销量"));
		assertEquals("Line1: 20261201 300, 20261212 340 | ", charts(report.findViewById(R.id.chartLayout3)));
		((DateUI) ReflectionHelpers.getField(report, "mDateUi1")).setText("20261205");
		report.getClass().getMethod("backFunc1").invoke(report);
		shows(report, "全省 | 南京 | 无锡 | 400");
	}
}
