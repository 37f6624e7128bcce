/*
 * Tests the XCL chart views by giving each one data shaped as the KPI list, the 4G battle report
 * and the CNC report do. Each view then renders, and ChartWidgetTest.drawnTexts draws it at its
 * own given size. assertDraws checks that the expected runs of drawn texts appear. Views that
 * never get data must draw no text at all.
 */
package com.ralsarex.ui.widget.xcl_chart;

import static com.ralsarex.ui.widget.chart.ChartWidgetTest.drawnTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xclcharts.chart.BarData;
import org.xclcharts.chart.PieData;

import java.util.Arrays;

/** The XCL chart views with the data the KPI list, the 4G battle report and the CNC report give them. */
@RunWith(RobolectricTestRunner.class)
public class XclChartViewTest {

	/**
	 * A plain set-up Activity is all the views need as a context. Sizes are passed to each view
	 * directly.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Each part is checked as a substring on its own, so separate parts need not be next to each
	 * other. The failure message names the view class and everything it drew.
	 */
	private static void assertDraws(TouchView view, String... parts) {
		String shown = drawnTexts(view);
		for (String part : parts) {
			assertTrue(view.getClass().getSimpleName() + " drew " + shown, shown.contains(part));
		}
	}

	@Test
	public void theViewsDataReachesTheirCharts() throws Exception {
		// KpiNewAdapter: a "line" KPI, a "pie" KPI and a type-1 KPI's completion rate
		AreaChartView area = new AreaChartView(activity, 480, 320);
		area.setInfo(new JSONArray("[{\"statDate\":\"1210\",\"currentValue\":\"100\"},{\"statDate\":\"1211\",\"currentValue\":\"140\"}]"));
		area.chartRender();
		// the data axis runs to 1.2 times the largest value, in five steps
		assertDraws(area, "|0.0|33.6|67.2|100.8|134.4|168.0|1210|1211|");
		DountChartView dount = new DountChartView(activity, 480, 320);
		dount.setInfo(new JSONArray("[{\"indName\":\"电信\",\"currentValue\":\"40\",\"num\":\"1\"},"
				+ "{\"indName\":\"移动\",\"currentValue\":\"60\",\"num\":\"2\"}]"));
		dount.chartRender();
		assertDraws(dount, "|电信|移动|");
		SemiCircleChartView semi = new SemiCircleChartView(activity, 480, 640);
		// The value is drawn with "%" appended, followed by its label.
		semi.setPercentage(85.3, "完成率");
		semi.chartRender();
		assertDraws(semi, "|85.3%|完成率|");

		// CncReportActivity: sales and their shares, the first row at the top
		StackBarChartView3 sales = new StackBarChartView3(activity, 480, 320);
		sales.setInfo(new JSONArray("[{\"dimName\":\"南京\",\"value1\":\"30\"},{\"dimName\":\"无锡\",\"value1\":\"90\"}]"));
		sales.chartRender();
		// The rows come out in reverse order, so 无锡 is drawn before 南京. Shares are each value over
		// the total: 90 of 120 is 75.0% and 30 of 120 is 25.0%.
		assertDraws(sales, "|无锡|南京|90|75.0%|30|25.0%|具体值|百分比|");

		// FourGBattleReportActivity's charts
		StackBarChartView1 users = new StackBarChartView1(activity, 480, 320);
		users.setMaxData(330);
		users.setInfo(Arrays.asList("南京", "无锡"), Arrays.asList(new BarData("老用户", Arrays.asList(100d, 200d), Color.BLUE),
				new BarData("新用户", Arrays.asList(50d, 80d), Color.RED), new BarData("百分比", Arrays.asList(33.3d, 28.6d), Color.RED)));
		users.chartRender();
		// The values of the third BarData are drawn as percentages, while the first two series are
		// drawn as plain numbers.
		assertDraws(users, "|南京|无锡|", "|100|50|33.3%|200|80|28.6%|老用户|新用户|百分比|");
		StackBarChartView2 channels = new StackBarChartView2(activity, 480, 320);
		channels.setInfo(new JSONArray("[{\"name\":\"实体\",\"value\":\"120\",\"percent\":\"60%\"},{\"name\":\"电子\",\"value\":\"80\",\"percent\":\"40%\"}]"));
		channels.chartRender();
		// The rows are reversed again. 120 of 200 appears as "60.0%".
		assertDraws(channels, "|电子|实体|80|40.0%|120|60.0%|");
		// Each code names a key in the data rows, and the matching name is what the legend draws.
		JSONArray kinds = new JSONArray("[{\"name\":\"4G\",\"code\":\"c1\"},{\"name\":\"3G\",\"code\":\"c2\"}]");
		VerStackBarChartView days = new VerStackBarChartView(activity, 480, 320);
		days.setInfo(kinds, new JSONArray("[{\"dateCd\":\"1210\",\"c1\":10,\"c2\":5},{\"dateCd\":\"1211\",\"c1\":12,\"c2\":7}]"));
		days.chartRender();
		// "1210" is drawn as "12-10". VerStackBarChartView2 reads the same data from "date"
		// instead of "dateCd".
		assertDraws(days, "|12-10|12-11|4G|3G|");
		VerStackBarChartView2 days2 = new VerStackBarChartView2(activity, 480, 320);
		days2.setInfo(kinds, new JSONArray("[{\"date\":\"1210\",\"c1\":10,\"c2\":5},{\"date\":\"1211\",\"c1\":12,\"c2\":7}]"));
		days2.chartRender();
		assertDraws(days2, "|12-10|12-11|4G|3G|");
		DountChartView shares = new DountChartView(activity, 240, 240);
		shares.setInfo(Arrays.asList(new PieData("实体", "75%", 75, Color.BLUE), new PieData("电子", "25%", 25, Color.RED)));
		shares.chartRender();
		// PieData labels are drawn exactly as given.
		assertDraws(shares, "|75%|25%|");

		RoseChartView rose = new RoseChartView(activity, 480, 320);
		rose.setInfo(new JSONArray("[{\"name\":\"南京\",\"value\":\"10\"},{\"name\":\"无锡\",\"value\":\"20\"}]"));
		rose.chartRender();
		assertDraws(rose, "|南京|无锡|");

		// no data: an empty chart
		assertEquals("|", drawnTexts(new AreaChartView(activity, 480, 320)));
		assertEquals("|", drawnTexts(new DountChartView(activity, 480, 320)));
		assertEquals("|", drawnTexts(new StackBarChartView3(activity, 480, 320)));
	}
}
