package com.ralsarex.subject;

import static com.ralsarex.subject.ModuleScreens.await;
import static com.ralsarex.subject.ModuleScreens.next;
import static com.ralsarex.subject.ModuleScreens.series;
import static com.ralsarex.TestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralsarex.Start;
import com.ralsarex.TestSupport;
import com.ralsarex.ui.subject.threezero.ThreeZeroChannelActivity;
import com.ralsarex.ui.subject.threezero.ThreeZeroCostActivity;
import com.ralsarex.ui.subject.threezero.ThreeZeroTotalActivity;
import com.ralsarex.ui.widget.MultiSelectUI;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The three-zero module (MZ010): total, channel and cost pages, their details, and the top 10 (MZ01004). */
@RunWith(RobolectricTestRunner.class)
public class ThreeZeroTest {

	private static Activity module() throws Exception {
		Activity module = ModuleScreens.open("MZ010", "MZ01001", "ThreeZero", "M");
		await(module, "本年累计 | 3000户");
		return module;
	}

	/** The total page's cards open the total detail: the year card's transparent layer. */
	private static View yearCard(Activity activity) {
		return views(activity.getWindow().getDecorView(), LinearLayout.class).stream()
				.filter(v -> v.hasOnClickListeners() && v.getParent() instanceof RelativeLayout).findFirst().get();
	}

	private static void select(Activity activity, int index, String... value) {
		views(activity.getWindow().getDecorView(), MultiSelectUI.class).get(index).setSelectValue(value);
	}

	@Test
	public void moduleShowsItsPagesReloadsOnTypeAndOpensTheDetails() throws Exception {
		Activity module = module();
		String texts = TestSupport.texts(module);
		assertTrue(texts, texts.contains("当月通话、短信、流量均为零 | 三零用户数(户) | 占比(%)"));
		assertTrue(texts, texts.contains("自营厅 | 4.5% | 1800 | 社会渠道 | 3.5% | 1200"));
		List<String> series = series(module);
		assertEquals("三零用户数[南京=1800.0, 无锡=1200.0]", series.get(0));
		assertTrue(series.toString(), series.contains("三零用户数[0-10元=1800.0, 10元以上=1200.0]"));

		select(module, 2, "Z2");
		texts = await(module, "当月通话、流量均为零");
		assertTrue(texts, texts.contains("自营厅 | 4.5% | 1080"));

		yearCard(module).performClick();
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
		assertTrue(texts, texts.contains("南京 | 4.5% | 1800") && texts.contains("202611 | 4.5% | 1800"));
		assertTrue(series(total).toString(), series(total).contains("三零用户数[202610=1200.0, 202611=1800.0]"));
		select(total, 1, "2");
		await(total, "上月三零用户 | 三零用户数(户) | 占比(%) | 区县 | 占比 | 三零用户数 | 南京 | 4.5% | 900");
	}

	@Test
	public void channelDetailShowsItsThreePagesAndReloadsOnChannel() throws Exception {
		Activity module = module();
		ModuleScreens.tapTable(module, 0);
		Activity channel = next(module);
		String texts = await(channel, "新街口厅");
		assertTrue(texts, texts.contains("南京 | 4.5% | 1800") && texts.contains("202610 | 3.5% | 1200"));
		select(channel, 1, "CH2");
		texts = await(channel, "南京 | 4.5% | 540");
		assertTrue(texts, texts.contains("202610 | 3.5% | 360"));
	}

	@Test
	public void costDetailShowsItsThreePagesAndReloadsOnAmount() throws Exception {
		Activity module = module();
		ModuleScreens.tapTable(module, 1);
		Activity cost = next(module);
		String texts = await(cost, "新街口厅");
		assertTrue(series(cost).toString(), series(cost).contains("占比均线[南京=4.0, 无锡=4.0]"));
		select(cost, 1, "A2");
		texts = await(cost, "南京 | 4.5% | 360");
		assertTrue(texts, texts.contains("202610 | 3.5% | 240"));
	}

	@Test
	public void top10ShowsChannelAndCostTablesAndReloadsOnType() throws Exception {
		Activity top10 = ModuleScreens.open("MZ010", "MZ01004", "ThreeZero", "M");
		String texts = await(top10, "新街口厅 | 4.5% | 1800");
		select(top10, 1, "Z2");
		texts = await(top10, "当月通话、流量均为零");
		assertTrue(texts, texts.contains("新街口厅 | 4.5% | 1080"));
	}
}
