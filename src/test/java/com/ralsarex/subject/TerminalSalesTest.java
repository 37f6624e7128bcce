/*
 * Drives the single-product terminal sales report in one Robolectric session as staff 1001: the
 * daily TOP20 figures, the trend chart reached from the trend icon, a city filter, one model's
 * areas down to counties, and last the monthly report. The sales screen opened first stays live
 * throughout, so the areas and the monthly report are asked for after 南京 was picked.
 */
package com.ralsarex.subject;

import static com.ralsarex.subject.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.ralsarex.R;
import com.ralsarex.TestSupport;
import com.ralsarex.ui.subject.terminalSales.TerminalSalesAreaActivity;
import com.ralsarex.ui.subject.terminalSales.TerminalSalesTrendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Single-product terminal sales (DZ01203): the TOP20 reports, a model's areas and the trend. */
@RunWith(RobolectricTestRunner.class)
public class TerminalSalesTest {

	@Test
	public void reportsReloadAndOpenTheTrendAndAModelsAreas() throws Exception {
		TestSupport.login(RuntimeEnvironment.getApplication(), "1001");
		Activity sales = open("DZ012", "DZ01203", "华为Mate70");
		shows(sales, "TOP20日报", "注：上月TOP20 4G终端当月销售日报", "2026-12-12", "820", "7,380", "iPhone17");
		sales.findViewById(R.id.imgQs).performClick();
		Intent trend = next(TerminalSalesTrendActivity.class);
		assertEquals("queryTop20DailyTrendData", trend.getStringExtra("visitType2"));
		Activity chart = open(trend, "TOP20日报趋势");
		// Moving the chart's date to the 11th shifts both series back one day, from [20261211,
		// 20261212] to [20261210, 20261211].
		plots(chart, "[20261211=790,20261212=820] [20261211=735,20261212=760]");
		date(chart, 0, "20261211");
		plots(chart, "[20261210=770,20261211=790] [20261210=720,20261211=735]");
		shows(chart, "2026-12-11");

		pick(sales, 0, "南京");
		shows(sales, "330", "2,970");
		assertEquals("南京", selected(sales, 0));
		// a model's areas are that model's: iPhone17's, not the first model's
		tap(sales, "iPhone17");
		Intent area = next(TerminalSalesAreaActivity.class);
		// The intent carries the tapped row's model code, M02, and the report day, not the first
		// row's model.
		assertEquals("M02 20261212", area.getStringExtra("phoneaCd") + " " + area.getStringExtra("statDate"));
		Activity areas = open(area, "305");
		shows(areas, "iPhone17", "2026-12-12", "南京", "2,745", "无锡", "232");
		pick(areas, 0, "南京");
		shows(areas, "区县", "玄武区", "170", "1,530", "鼓楼区", "135");
		tap(sales, "TOP20月报");
		shows(sales, "2026-11", "21,300", "198,000");
	}

}
