/*
 * Walks the DZ001 mobile module under Robolectric: the root, the area and trend page, the KPI
 * page, and the detail pages they open. It checks the text that await returns and the chart
 * series. A day, KPI, range or area picked on one page is expected to reload that page and to
 * carry into the pages it opens.
 */
package com.ralsarex.subject;

import static com.ralsarex.subject.ModuleScreens.await;
import static com.ralsarex.subject.ModuleScreens.next;
import static com.ralsarex.subject.ModuleScreens.series;
import static com.ralsarex.TestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TableLayout;

import com.ralsarex.TestSupport;
import com.ralsarex.ui.subject.mobile.MobileLeftActivity;
import com.ralsarex.ui.subject.mobile.MobileRightActivity;
import com.ralsarex.ui.widget.DateUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mobile module (DZ001): its root, the area/trend and the KPI screens, and their detail tables. */
@RunWith(RobolectricTestRunner.class)
public class MobileTest {

	@Test
	public void rootShowsReloadsOnDateAndOpensItsScreens() throws Exception {
		Activity root = ModuleScreens.open("DZ001", "DZ00101");
		String texts = await(root, "2026-12-12 星期六");
		assertTrue(texts, texts.contains("南京 | 1,200 | 15,600 | 3.2%"));
		assertTrue(texts, texts.contains("电信 | 2,000 | 24,000 | 45.0%"));
		// series renders each chart series as a name followed by label=value pairs. The third
		// series has no name and empty labels.
		assertEquals("[天翼发展[南京=1200.0, 无锡=800.0], 环比[南京=3.2, 无锡=-1.5], [=2000.0, =1600.0]]", series(root).toString());

		// Picking 20261211 reloads the root: 南京 drops from 1,200 to 1,080, and the date picker
		// keeps the new day.
		Screens.date(root, 0, "20261211");
		texts = await(root, "2026-12-11 星期五");
		assertTrue(texts, texts.contains("南京 | 1,080"));
		assertEquals("20261211", views(root.getWindow().getDecorView(), DateUI.class).get(0).getText());

		// the area screen opens on the root's day
		ModuleScreens.tapTable(root, 0);
		Activity left = next(root);
		assertTrue(left instanceof MobileLeftActivity);
		await(left, "2026-12-11 | 1,800");
		assertEquals("[[南京=1080.0, 无锡=720.0], 江苏移动新增[12-02=1560.0, 12-10=1700.0, 12-11=1800.0]]", series(left).toString());
		// The KPI table is found by its K01 tag rather than by position; clicking it opens the KPI
		// page.
		views(root.getWindow().getDecorView(), TableLayout.class).stream().filter(t -> "K01".equals(t.getTag()))
				.findFirst().get().performClick();
		assertTrue(next(root) instanceof MobileRightActivity);
	}

	@Test
	public void areaAndTrendPagesReloadOnKpiAndOnRangeWithTheKpi() throws Exception {
		Activity left = ModuleScreens.open("DZ001", "DZ00102");
		// Starts on the latest day, 2026-12-12, with three trend points: 12-03, 12-11 and 12-12.
		await(left, "2026-12-12 | 2,000");
		assertEquals("[[南京=1200.0, 无锡=800.0], 江苏移动新增[12-03=1600.0, 12-11=1800.0, 12-12=2000.0]]", series(left).toString());

		// the area selector shows 江苏 (the province) until another is picked: a pick answers for it, down to its cities
		Screens.pick(left, 1, "移动到达");
		await(left, "2026-12-12 | 4,000");
		assertEquals("[[南京=2400.0, 无锡=1600.0], 江苏移动到达[12-03=3200.0, 12-11=3600.0, 12-12=4000.0]]", series(left).toString());
		// Picker 3 sets the range. 20天 moves the first trend point back to 11-23, while picker 1
		// keeps 移动到达.
		Screens.pick(left, 3, "20天");
		await(left, "2026-11-23" + " | 2,800");
		assertEquals("江苏移动到达[11-23=2800.0, 12-11=3600.0, 12-12=4000.0]", series(left).get(1));
		assertEquals("移动到达", Screens.selected(left, 1));
		assertEquals("20天", Screens.selected(left, 3));
	}

	@Test
	public void kpiScreenSwitchesDayAndMonthTablesAndOpensDetails() throws Exception {
		Activity right = ModuleScreens.open("DZ001", "DZ00105");
		String texts = await(right, "2,000户");
		// 增幅 200 and 环比 11.1 agree with the day before's 1,800: 200 / 1800 is 11.1%.
		assertTrue(texts, texts.contains("增幅 : | 200 | 环比 : | 11.1"));
		assertTrue(series(right).toString(), series(right).contains("江苏移动新增[12-03=1600.0, 12-11=1800.0, 12-12=2000.0]"));

		// Switching picker 0 to 月累计 replaces the day table with month totals per city.
		Screens.pick(right, 0, "月累计");
		texts = TestSupport.texts(right);
		assertTrue(texts, texts.contains("地市 | 月累计 | 南京 | 15,600 | 无锡 | 10,400"));

		// Table 0 opens the county detail for the day and table 1 the county trend. Each reloads
		// on its own date or area pick.
		ModuleScreens.tapTable(right, 0);
		Activity leftDetail = next(right);
		await(leftDetail, "移动新增区县明细(2026-12-12) | 区县 | 当日值 | 玄武区 | 420");
		Screens.date(leftDetail, 0, "20261211");
		await(leftDetail, "移动新增区县明细(2026-12-11) | 区县 | 当日值 | 玄武区 | 378");

		ModuleScreens.tapTable(right, 1);
		Activity rightDetail = next(right);
		await(rightDetail, "移动新增区县趋势(江苏 2026-12-12) | 区县 | 当日值 | 10天累计 | 玄武区 | 420 | 3,612");
		Screens.pick(rightDetail, 0, "无锡");
		await(rightDetail, "移动新增区县趋势(无锡 2026-12-12) | 区县 | 当日值 | 10天累计 | 梁溪区 | 300 | 2,580 | 滨湖区 | 240 | 2,064");
	}
}
