package com.ralsarex.subject;

import static com.ralsarex.subject.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.ralsarex.R;
import com.ralsarex.TestSupport;
import com.ralsarex.ui.subject.terminalSales.TerminalSalesActivity;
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
		Activity sales = open(subject(TerminalSalesActivity.class, "DZ012", "DZ01203", "SingleProductTerminalSales", "D", 0),
				"华为Mate70");
		shows(sales, "TOP20日报", "注：上月TOP20 4G终端当月销售日报", "820", "7,380", "iPhone17");
		sales.findViewById(R.id.imgQs).performClick();
		Intent trend = next(TerminalSalesTrendActivity.class);
		assertEquals("queryTop20DailyTrendData", trend.getStringExtra("visitType2"));
		Activity chart = open(trend, "TOP20日报趋势");
		plots(chart, "[20261211=800,20261212=820] [20261211=740,20261212=760]");
		date(chart, 0, "20261211");
		plots(chart, "[20261211=640,20261212=656] [20261211=592,20261212=608]");

		choose(sales, 0, "3");
		shows(sales, "738");
		tap(sales, "iPhone17");
		Intent area = next(TerminalSalesAreaActivity.class);
		assertEquals("M02", area.getStringExtra("phoneaCd"));
		Activity areas = open(area, "460");
		shows(areas, "南京", "4,140");
		choose(areas, 0, "3");
		shows(areas, "414");
		tap(sales, "TOP20月报");
		shows(sales, "2026-11");
	}
}
