/*
 * Drives the run ability module from the subject tab as staff 1001 and checks its tables, its
 * chart series, its selector picks and its date reloads against the data the screens load.
 * ModuleScreens.open resets the number formatter and logs in before it taps through to a screen.
 * await then runs the app's threads until a given text shows, so every assertion reads loaded data
 * and not the first frame. Series are read in layout order as title[label=value] with raw doubles,
 * which is why 1200 appears as 1200.0.
 */
package com.ralsarex.subject;

import static com.ralsarex.subject.ModuleScreens.await;
import static com.ralsarex.subject.ModuleScreens.next;
import static com.ralsarex.subject.ModuleScreens.series;
import static com.ralsarex.TestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralsarex.TestSupport;
import com.ralsarex.ui.subject.runabilty.RunAbilityZHDetailActivity;
import com.ralsarex.ui.widget.DateUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The run ability module (DZ006): the root's ability tables, the overall (ZH) and the other (QT) ability details. */
@RunWith(RobolectricTestRunner.class)
public class RunAbilityTest {

	@Test
	public void rootShowsReloadsOnDateAndOpensTheAbilityDetails() throws Exception {
		// fromTab taps DZ00601 only if DZ006 opens its report list.
		Activity root = ModuleScreens.open("DZ006", "DZ00601");
		// Waiting on the date header keeps the table check from running before the page has
		// loaded.
		String texts = await(root, "2026-12-12 星期六");
		assertTrue(texts, texts.contains("综合能力 | 地市 | 及时率 | 工单数 | 南京 | 96.5% | 1,200 | 无锡 | 92.0% | 800 | 装机能力"));

		// The second table (index 1) leads to the other ability detail, and next reads the intent
		// that root started.
		ModuleScreens.tapTable(root, 1);
		Activity other = next(root);
		await(other, "全省 | 2,000 | 1,900");
		assertEquals("[当日值[南京=1200.0, 无锡=800.0], 日均值[南京=1140.0, 无锡=760.0], "
				+ "当日值[12-03=1600.0, 12-11=1800.0, 12-12=2000.0], 日均值[12-03=1520.0, 12-11=1710.0, 12-12=1900.0]]", series(other).toString());
		// Picking 无锡 in the second list selector reloads that city's rows only.
		Screens.pick(other, 1, "无锡");
		await(other, "20261212 | 800 | 760");
		assertEquals("无锡", Screens.selected(other, 1));

		// Moves the root's first date wheel back a day; the page reloads and its 工单数 for 南京 drops
		// from 1,200 to 1,080.
		TestSupport.pick(views(root.getWindow().getDecorView(), DateUI.class).get(0).getDateButton(), "2026", "12", "11");
		await(root, "南京 | 96.5% | 1,080");
		assertEquals("20261211", views(root.getWindow().getDecorView(), DateUI.class).get(0).getText());
		// The first table opens the overall detail for the date now picked, so its totals (1,800
		// and 1,710) match the 12-11 points of the chart above.
		ModuleScreens.tapTable(root, 0);
		Activity overall = next(root);
		assertTrue(overall instanceof RunAbilityZHDetailActivity);
		await(overall, "全省 | 1,800 | 1,710");
	}

	@Test
	public void overallDetailShowsBothPagesAndReloadsOnKpi() throws Exception {
		Activity detail = ModuleScreens.open("DZ006", "DZ00602");
		await(detail, "全省 | 2,000 | 1,900");
		assertEquals("[当日值[南京=1200.0, 无锡=800.0], 日均值[南京=1140.0, 无锡=760.0], "
				+ "当日值[12-03=1600.0, 12-11=1800.0, 12-12=2000.0], 日均值[12-03=1520.0, 12-11=1710.0, 12-12=1900.0]]", series(detail).toString());
		// The first selector chooses the kpi; its figures replace the others (2,000 becomes
		// 1,000).
		Screens.pick(detail, 0, "修障及时率");
		await(detail, "全省 | 1,000 | 950");
		assertTrue(series(detail).toString(), series(detail).contains("当日值[12-03=800.0, 12-11=900.0, 12-12=1000.0]"));
		assertEquals("修障及时率", Screens.selected(detail, 0));
	}
}
