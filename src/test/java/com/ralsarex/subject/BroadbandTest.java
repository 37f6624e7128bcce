/*
 * Drives the DZ003 screens: ModuleScreens.open starts a page by module and page code, and await
 * waits until the screen's texts contain a given string, then returns them joined with " | ". A
 * date picked on a DateUI reloads the page, and the new weekday header shows that the reload is
 * done. next returns the activity the screen started, and series gives the chart data as text, so
 * the trend values can be checked exactly.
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
import com.ralsarex.ui.subject.broadband.Template6RootLayout;
import com.ralsarex.ui.widget.DateUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The broadband module (DZ003): the three-page root and its area/trend detail. */
@RunWith(RobolectricTestRunner.class)
public class BroadbandTest {

	@Test
	public void rootShowsItsPagesReloadsOnDateAndOpensTheDetail() throws Exception {
		// DZ00301 is the three-page root.
		Activity root = ModuleScreens.open("DZ003", "DZ00301");
		String texts = await(root, "2026-12-12 星期六");
		// Shares are worked out from the total: 3,000 of 5,000 is 60.0% and 2,000 is 40.0%.
		assertTrue(texts, texts.contains("宽带新增 |  5,000 |  (户) | 类型 | 当日值 | 占比 | 光纤 | 3,000 | 60.0% | ADSL | 2,000 | 40.0%"));
		assertTrue(texts, texts.contains("融合套餐 | 3,000 | 60.0%"));
		assertTrue(texts, texts.contains("宽带新增   5000(户) | 类型 | 当日值 | 占比 | 100M | 3,000 | 60.0%"));

		// Picks 2026/12/11 on the first DateUI's wheels as a user would; the root then reloads all
		// pages for that day.
		TestSupport.pick(views(root.getWindow().getDecorView(), DateUI.class).get(0).getDateButton(), "2026", "12", "11");
		texts = await(root, "2026-12-11 星期五");
		assertTrue(texts, texts.contains("光纤 | 2,700") && texts.contains("100M | 2,700"));
		// The DateUI keeps the picked date in its compact yyyyMMdd form.
		assertEquals("20261211", views(root.getWindow().getDecorView(), DateUI.class).get(0).getText());

		// the detail opens on the root's day: the cities' figures and the province's trend up to it
		views(root.getWindow().getDecorView(), Template6RootLayout.class).get(0).performClick();
		// Clicking the Template6RootLayout starts the detail, and next(root) returns it.
		Activity detail = next(root);
		await(detail, "南京 | 1,620");
		// The detail uses the root's picked day: the cities' 1620 and 1080 add up to the
		// province's 2700 on 12-11, which matches the root's fiber figure for that day.
		assertEquals("[[南京=1620.0, 无锡=1080.0], 江苏[12-02=2340.0, 12-10=2550.0, 12-11=2700.0]]", series(detail).toString());
	}

	@Test
	public void speedDetailReloadsOnTwoLevelTypeAndOnCityWithTheType() throws Exception {
		// DZ00308 opens the speed detail directly, on the default day 12-12.
		Activity detail = ModuleScreens.open("DZ003", "DZ00308");
		await(detail, "南京 | 1,800");
		// a date picked before any type: the type is the first one shown
		TestSupport.pick(views(detail.getWindow().getDecorView(), DateUI.class).get(0).getDateButton(), "2026", "12", "11");
		await(detail, "南京 | 1,620");
		TestSupport.pick(views(detail.getWindow().getDecorView(), DateUI.class).get(0).getDateButton(), "2026", "12", "12");
		await(detail, "南京 | 1,800");
		// Selector 0 has two levels, so it takes two picks: the group, then the type within it.
		Screens.pick(detail, 0, "百兆以上", "1000M");
		await(detail, "南京 | 1,200");
		assertTrue(series(detail).toString(), series(detail).contains("江苏[12-03=1600.0, 12-11=1800.0, 12-12=2000.0]"));
		// Selector 3 is the city; the trend reloads for 无锡 and keeps the 1000M type.
		Screens.pick(detail, 3, "无锡");
		await(detail, "2026-12-12 | 800");
		assertTrue(series(detail).toString(), series(detail).contains("无锡[12-03=640.0, 12-11=720.0, 12-12=800.0]"));
		// Both selectors keep their picks through the reloads.
		assertEquals("1000M", Screens.selected(detail, 0));
		assertEquals("无锡", Screens.selected(detail, 3));
	}
}
