/*
 * Exercises the three-zero module screens under Robolectric by matching the texts and chart series
 * each page shows. Every test but the top-10 one starts from module(), which opens the first page
 * and waits for the year total. yearCard then finds the card that opens the total detail, and
 * ModuleScreens.tapTable opens the channel or cost detail. The tests check that changing a chooser
 * (type, city, month, channel or amount) reloads the page, and that any chooser tied to it moves
 * along.
 */
package com.ralsarex.subject;

import static com.ralsarex.subject.ModuleScreens.await;
import static com.ralsarex.subject.ModuleScreens.next;
import static com.ralsarex.subject.ModuleScreens.series;
import static com.ralsarex.subject.Screens.pick;
import static com.ralsarex.subject.Screens.selected;
import static com.ralsarex.TestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralsarex.TestSupport;
import com.ralsarex.ui.subject.threezero.ThreeZeroChannelActivity;
import com.ralsarex.ui.subject.threezero.ThreeZeroCostActivity;
import com.ralsarex.ui.subject.threezero.ThreeZeroTotalActivity;
import com.ralsarex.ui.widget.DateUI;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The three-zero module (MZ010): total, channel and cost pages, their details, and the top 10 (MZ01004). */
@RunWith(RobolectricTestRunner.class)
public class ThreeZeroTest {

	/**
	 * Waiting for the year total means the first answer has been shown before a test reads or taps
	 * anything.
	 */
	private static Activity module() throws Exception {
		Activity module = ModuleScreens.open("MZ010", "MZ01001");
		await(module, "本年累计 | 3000户");
		return module;
	}

	/** The total page's cards open the total detail: the year card's transparent layer. */
	private static View yearCard(Activity activity) {
		// Takes the first LinearLayout that has a click listener and a RelativeLayout parent.
		// Optional.get throws NoSuchElementException if no such view is on screen.
		return views(activity.getWindow().getDecorView(), LinearLayout.class).stream()
				.filter(v -> v.hasOnClickListeners() && v.getParent() instanceof RelativeLayout).findFirst().get();
	}

	@Test
	public void moduleShowsItsPagesReloadsOnTypeAndOpensTheDetails() throws Exception {
		Activity module = module();
		String texts = TestSupport.texts(module);
		assertTrue(texts, texts.contains("当月通话、短信、流量均为零 | 三零用户数(户) | 占比(%)"));
		assertTrue(texts, texts.contains("自营厅 | 4.5% | 1800 | 社会渠道 | 3.5% | 1200"));
		List<String> series = series(module);
		// The first series is the area chart: 1800 for 南京 and 1200 for 无锡, which together make the
		// year's 3000.
		assertEquals("三零用户数[南京=1800.0, 无锡=1200.0]", series.get(0));
		assertTrue(series.toString(), series.contains("三零用户数[0-10元=1800.0, 10元以上=1200.0]"));

		pick(module, 2, "双零用户"); // the channel page's type, shared with the cost page
		texts = await(module, "当月通话、流量均为零");
		assertTrue(texts, texts.contains("自营厅 | 4.5% | 1080") && texts.contains("0-10元 | 4.5% | 1080"));
		// The cost page's chooser, at index 4, follows the channel page's chooser at index 2.
		assertEquals("双零用户 双零用户", selected(module, 2) + " " + selected(module, 4));

		yearCard(module).performClick();
		// next returns the screen the tap started, so each tap is checked against the detail class
		// it should open.
		assertTrue(next(module) instanceof ThreeZeroTotalActivity);
		ModuleScreens.tapTable(module, 0);
		assertTrue(next(module) instanceof ThreeZeroChannelActivity);
		ModuleScreens.tapTable(module, 1);
		assertTrue(next(module) instanceof ThreeZeroCostActivity);
	}

	@Test
	public void totalDetailShowsAreaAndTrendAndReloadsOnType() throws Exception {
		Activity module = module();
		yearCard(module).performClick();
		Activity total = next(module);
		String texts = await(total, "本年累计三零用户");
		// The detail shows area rows and a monthly trend whose latest month, 202611, holds the
		// year's 3000.
		assertTrue(texts, texts.contains("南京 | 4.5% | 1800") && texts.contains("202611 | 4.1% | 3000"));
		assertTrue(series(total).toString(), series(total).contains("三零用户数[202610=2700.0, 202611=3000.0]"));
		pick(total, 1, "上月");
		// On 上月 the detail reloads: 南京 falls from 1800 to 900, and 202611 falls from 3000 to 1500.
		await(total, "上月三零用户 | 三零用户数(户) | 占比(%) | 区县 | 占比 | 三零用户数 | 南京 | 4.5% | 900");
		assertTrue(TestSupport.texts(total).contains("202611 | 4.1% | 1500 | 202610 | 3.9% | 1350"));
		assertEquals("上月", selected(total, 1));
	}

	@Test
	public void moduleAnswersCityAndMonthTogetherAndItsTotalDetailOpensOnThem() throws Exception {
		Activity module = module();
		pick(module, 0, "无锡");
		await(module, "本年累计 | 1200户");
		Screens.date(module, 0, "202610");
		// City and month apply together: 无锡 alone gives 1200, and 无锡 in 202610 gives 1080.
		String texts = await(module, "本年累计 | 1080户");
		assertTrue(texts, texts.contains("上月 | 540户") && texts.contains("自营厅 | 4.5% | 648"));
		assertEquals("无锡 202610", selected(module, 0) + " " + views(module.getWindow().getDecorView(), DateUI.class).get(0).getText());

		yearCard(module).performClick();
		Activity total = next(module);
		// The total detail opens on the module's 无锡 and 202610: its rows are 无锡's counties, and
		// 648 matches the module's 自营厅 figure.
		texts = await(total, "梁溪区 | 3.8% | 648");
		assertTrue(texts, texts.contains("202610 | 3.3% | 1080 | 202609 | 3.1% | 972"));
		pick(total, 0, "江苏"); // the province, on the month chosen
		// The month stays 202610, so 南京 shows 1620 here instead of the 1800 it shows on the
		// default month.
		texts = await(total, "南京 | 4.5% | 1620");
		assertTrue(texts, texts.contains("202610 | 3.9% | 2700 | 202609 | 3.7% | 2430"));
	}

	@Test
	public void channelDetailShowsItsThreePagesAndReloadsOnChannel() throws Exception {
		Activity module = module();
		ModuleScreens.tapTable(module, 0);
		Activity channel = next(module);
		String texts = await(channel, "新街口厅 | 4.5% | 180");
		assertTrue(texts, texts.contains("南京 | 4.5% | 1080") && texts.contains("202610 | 3.9% | 1620"));
		pick(channel, 1, "社会渠道");
		texts = await(channel, "南京 | 4.5% | 720");
		assertTrue(texts, texts.contains("202610 | 3.9% | 1080"));
		// The chooser at index 4 follows the channel chosen at index 1.
		assertEquals("社会渠道 社会渠道", selected(channel, 1) + " " + selected(channel, 4));
	}

	@Test
	public void costDetailShowsItsThreePagesAndReloadsOnAmount() throws Exception {
		Activity module = module();
		ModuleScreens.tapTable(module, 1);
		Activity cost = next(module);
		String texts = await(cost, "新街口厅 | 4.5% | 180");
		// The cost detail also draws an average line, at 4.0 for each city.
		assertTrue(series(cost).toString(), series(cost).contains("占比均线[南京=4.0, 无锡=4.0]"));
		assertTrue(texts, texts.contains("南京 | 4.5% | 1080"));
		pick(cost, 1, "10元以上");
		// 10元以上 reloads the detail with 720 for 南京, down from the 1080 shown under the first
		// amount band.
		texts = await(cost, "南京 | 4.5% | 720");
		assertTrue(texts, texts.contains("202611 | 4.1% | 1200 | 202610 | 3.9% | 1080"));
		assertEquals("10元以上", selected(cost, 1));
	}

	@Test
	public void top10ShowsChannelAndCostTablesAndReloadsOnType() throws Exception {
		Activity top10 = ModuleScreens.open("MZ010", "MZ01004");
		await(top10, "新街口厅 | 4.5% | 180");
		pick(top10, 1, "双零用户");
		String texts = await(top10, "当月通话、流量均为零");
		assertTrue(texts, texts.contains("新街口厅 | 4.5% | 108 | 河西厅 | 3.5% | 72"));
		// Picking the type at index 1 also moves the chooser at index 3, as on the module.
		assertEquals("双零用户 双零用户", selected(top10, 1) + " " + selected(top10, 3));
	}
}
