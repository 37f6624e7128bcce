/*
 * Tests the app's TeeChart chart widgets under Robolectric. Each test feeds them the JSON and
 * ChartBean settings the screens use, then reads back either the series the widget built or the
 * texts it drew. lineBar builds a LineBarChart into a FrameLayout. chartIn takes the TChart that
 * create adds as that layout's first child, so each chart gets its own new layout. points renders
 * a series as "title: label=value …". drawnTexts forces a 480x320 layout, draws it onto a bitmap
 * and lists the texts that ShadowCanvas recorded, in draw order.
 */
package com.ralsarex.ui.widget.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.talverex.teechart.Chart;
import com.talverex.teechart.TChart;
import com.talverex.teechart.styles.Bar;
import com.talverex.teechart.styles.Line;
import com.talverex.teechart.styles.Series;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

/** The app's TeeChart widgets: the JSON and ChartBean the screens build, as the chart shows them. */
@RunWith(RobolectricTestRunner.class)
public class ChartWidgetTest {

	/** A screen with the callback KpiDetailActivity names in ChartBean. */
	public static class Screen extends Activity {
		/**
		 * Starts at -1 so that a screen nobody tapped differs from a tap on the first point, which
		 * is index 0.
		 */
		int point = -1;

		/**
		 * The chart calls this method by the name given to setSingleLineMethodName, so its name
		 * must stay equal to that string.
		 */
		public void singleLineBack(int position) {
			point = position;
		}
	}

	/**
	 * JUnit makes a new test instance for each test method, so every test gets a freshly set-up
	 * Screen.
	 */
	private final Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

	// AreaDevelopActivity's forms: bars, and a line of rates
	static final String LINE = "{\"kpiName\":\"环比\",\"lineArray\":[{\"dimName\":\"20261210\",\"dayValue\":\"5.2%\"},"
			+ "{\"dimName\":\"20261211\",\"dayValue\":\"-3\"},{\"dimName\":\"20261212\",\"dayValue\":\"8\"}]}";
	/**
	 * The bar values include "1,200" and the line values include "5.2%". The first test expects
	 * 1200.0 and 5.2, so the widget must accept the grouping comma and the percent sign.
	 */
	static final String DEVELOP = "{\"lineBarArray\":[{\"kpiName\":\"发展量\",\"barArray\":[{\"dimName\":\"20261210\",\"dayValue\":\"1,200\"},"
			+ "{\"dimName\":\"20261211\",\"dayValue\":\"1300\"},{\"dimName\":\"20261212\",\"dayValue\":\"900\"}]}," + LINE + "]}";

	/** Lays the layout out at 480x320 and draws it on a Bitmap's canvas; returns the texts drawn, joined by "|". */
	public static String drawnTexts(View layout) {
		// EXACTLY specs give the view 480x320 whatever its layout params say. Without measure and
		// layout the chart would have no size to draw in.
		layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
		// The later touch test relies on this layout: its x of 470 lies near the right edge of
		// these 480 pixels.
		layout.layout(0, 0, 480, 320);
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888));
		layout.draw(canvas);
		// ShadowCanvas keeps every drawText call, so reading events 0 to count-1 gives the texts
		// in the order they were drawn.
		ShadowCanvas history = shadowOf(canvas);
		// A "|" starts the string and follows each text, so checks such as "|12-12|" match whole
		// texts only. A chart that draws nothing gives just "|".
		StringBuilder texts = new StringBuilder("|");
		for (int i = 0; i < history.getTextHistoryCount(); i++) {
			texts.append(history.getDrawnTextEvent(i).text).append('|');
		}
		return texts.toString();
	}

	/**
	 * setChartInfo must come before create, because create builds the TChart from that info and
	 * adds it to the layout.
	 */
	private Chart lineBar(String json, ChartBean bean, FrameLayout layout) throws Exception {
		LineBarChart chart = new LineBarChart(screen);
		chart.setChartInfo(new JSONObject(json), layout, bean);
		chart.create();
		return chartIn(layout);
	}

	private static Chart chartIn(FrameLayout layout) {
		return ((TChart) layout.getChildAt(0)).getChart();
	}

	/**
	 * Lines and vertical bars have mandatory Y, so their Y values are read. Horizontal bars carry
	 * their values as X values, along the bottom axis.
	 */
	private static String points(Series s) {
		StringBuilder b = new StringBuilder(s.getTitle()).append(':');
		for (int i = 0; i < s.getCount(); i++) {
			b.append(' ').append(s.getLabels().getString(i)).append('=')
					.append((s.getYMandatory() ? s.getYValues() : s.getXValues()).getValue(i));
		}
		return b.toString();
	}

	@Test
	public void theJsonsValuesAndLabelsReachTheSeries() throws Exception {
		ChartBean bean = new ChartBean();
		// The "MM-dd" format turns each yyyyMMdd dimName into the MM-dd labels expected below.
		bean.setxLableFormat("MM-dd");
		Chart chart = lineBar(DEVELOP, bean, new FrameLayout(screen));
		assertEquals(2, chart.getSeriesCount());
		assertTrue(chart.getSeries(0) instanceof Bar);
		assertEquals("发展量: 12-10=1200.0 12-11=1300.0 12-12=900.0", points(chart.getSeries(0)));
		assertTrue(chart.getSeries(1) instanceof Line);
		// "5.2%" becomes 5.2 and "-3" keeps its sign as -3.0.
		assertEquals("环比: 12-10=5.2 12-11=-3.0 12-12=8.0", points(chart.getSeries(1)));
		// beside bars, a line is measured on the right axis
		assertSame(chart.getAxes().getRight(), chart.getSeries(1).getVertAxis());

		// TerminalDailyActivity's horizontal bars: values along the bottom axis
		FrameLayout layout = new FrameLayout(screen);
		// The horizontal widget takes a ChartBeanH instead of a ChartBean. With no label format
		// set, its labels are the raw dimNames.
		LineBarChartH h = new LineBarChartH(screen);
		h.setChartInfo(new JSONObject("{\"lineBarArray\":[{\"kpiName\":\"销量\",\"barArray\":[{\"dimName\":\"iPhone\",\"dayValue\":\"80\"},"
				+ "{\"dimName\":\"华为\",\"dayValue\":\"120\"}]}]}"), layout, new ChartBeanH());
		h.create();
		assertEquals("销量: iPhone=80.0 华为=120.0", points(chartIn(layout).getSeries(0)));

		// MobileRightActivity's pie: values, names and colours from ChartBean
		layout = new FrameLayout(screen);
		bean = new ChartBean();
		// The pie reads its values, names and colours from the bean alone. Its setChartInfo takes
		// no JSON.
		bean.setPercentValues(new float[] { 60, 40 });
		bean.setPercentNames(new String[] { "4G", "3G" });
		bean.setChartColors(new String[] { "#ff0000", "#0000ff" });
		PieChart pie = new PieChart(screen);
		pie.setChartInfo(layout, bean);
		pie.create();
		Series slices = chartIn(layout).getSeries(0);
		// The pie series has an empty title, so points starts with ":".
		assertEquals(": 4G=60.0 3G=40.0", points(slices));
		// 0xff0000ff is opaque "#0000ff", the second colour, which goes with the second value.
		assertEquals(0xff0000ff, slices.getValueColor(1).getRGB());
		assertTrue(drawnTexts(layout).contains("|4G|3G|"));
	}

	@Test
	public void chartBeansBarCountAndLabelSettingsAreHonoured() throws Exception {
		ChartBean bean = new ChartBean();
		// Adaptive off lets barNum cut the points. In the second half adaptive is on, and all
		// three days show even though barNum is still 2.
		bean.setAdaptive(false);
		bean.setBarNum(2);
		bean.setxLableFormat("MM-dd");
		// Bar marks use this pattern: 1300 is drawn as "1,300.0" and 900 as "900.0".
		bean.setlLableFormat("#,##0.0");
		bean.setBarMarkDisplay(true);
		bean.setTitle("发展趋势");
		// "none" hides the legend, so the series name is never drawn while the title is.
		bean.setLegendPosition("none");
		FrameLayout layout = new FrameLayout(screen);
		lineBar(DEVELOP, bean, layout);
		String shown = drawnTexts(layout);
		// the last barNum points, the bars' marks in lLableFormat, the title, no legend
		assertTrue(shown, shown.endsWith("|12-11|12-12|1,300.0|900.0|") && !shown.contains("12-10"));
		assertTrue(shown, shown.contains("|发展趋势|") && !shown.contains("发展量"));

		// The same bean is reused, so barNum and both formats carry over and only the settings
		// changed here differ.
		bean.setAdaptive(true);
		bean.setTitleShow(false);
		bean.setBarMarkDisplay(false);
		bean.setLegendPosition("bottom");
		layout = new FrameLayout(screen);
		lineBar(DEVELOP, bean, layout);
		shown = drawnTexts(layout);
		// Without marks, "1,300.0" no longer follows the last label.
		assertTrue(shown, shown.contains("|12-10|12-11|12-12|") && !shown.contains("12-12|1,300.0"));
		// A bottom legend draws both series names. setTitleShow(false) hides the title even though
		// it is still set.
		assertTrue(shown, shown.contains("|发展量|环比|") && !shown.contains("发展趋势"));

		// lines alone are cut to lineNum
		bean.setAdaptive(false);
		bean.setLineNum(1);
		layout = new FrameLayout(screen);
		// The data holds only the line KPI, so lineNum applies and barNum does not. With lineNum 1
		// only the last point is left.
		lineBar("{\"lineBarArray\":[" + LINE + "]}", bean, layout);
		shown = drawnTexts(layout);
		assertTrue(shown, shown.contains("|12-12|") && !shown.contains("12-11"));
	}

	@Test
	public void emptyDataGivesAnEmptyChart() throws Exception {
		// Three kinds of empty input: an empty array, an entry with no keys, and no lineBarArray
		// at all.
		for (String json : new String[] { "{\"lineBarArray\":[]}", "{\"lineBarArray\":[{}]}", "{}" }) {
			FrameLayout layout = new FrameLayout(screen);
			assertEquals(json, 0, lineBar(json, new ChartBean(), layout).getSeriesCount());
			// The result is unused. The call checks only that drawing an empty chart does not
			// throw.
			drawnTexts(layout);
			layout = new FrameLayout(screen);
			LineBarChartH h = new LineBarChartH(screen);
			h.setChartInfo(new JSONObject(json), layout, new ChartBeanH());
			h.create();
			assertEquals(json, 0, chartIn(layout).getSeriesCount());
			drawnTexts(layout);
		}
		FrameLayout layout = new FrameLayout(screen);
		PieChart pie = new PieChart(screen);
		pie.setChartInfo(layout, new ChartBean());
		pie.create();
		// Unlike the line-bar charts, the pie and the area chart still hold one series, with no
		// points.
		assertEquals(0, chartIn(layout).getSeries(0).getCount());
		drawnTexts(layout);
		layout = new FrameLayout(screen);
		AreaChart area = new AreaChart(screen);
		area.setChartInfo(new JSONArray(), layout, new ChartBean());
		area.create();
		assertEquals(0, chartIn(layout).getSeries(0).getCount());
		drawnTexts(layout);
	}

	@Test
	public void kpiDetailsTrendTapsCallTheScreenWithThePoint() throws Exception {
		ChartBean bean = new ChartBean();
		bean.setNeedLongPress(false);
		// This must equal the name of Screen.singleLineBack, which the chart calls with the tapped
		// index.
		bean.setSingleLineMethodName("singleLineBack");
		FrameLayout layout = new FrameLayout(screen);
		screen.setContentView(layout);
		AreaChart area = new AreaChart(screen);
		area.setChartInfo(new JSONArray("[{\"statDate\":\"20261210\",\"currentValue\":\"12.5\"},"
				+ "{\"statDate\":\"20261211\",\"currentValue\":\"30\"},{\"statDate\":\"20261212\",\"currentValue\":\"18\"}]"), layout, bean);
		area.setBitmap(true);
		area.setMuchSingleShow(false);
		area.create();
		TChart view = (TChart) layout.getChildAt(0);
		// Nothing sets a label format, so the raw statDate values are the labels, and the series
		// title is empty.
		assertEquals(": 20261210=12.5 20261211=30.0 20261212=18.0", points(view.getChart().getSeries(0)));
		// The draw lays the chart out at 480x320 before the taps, and the touch coordinates rely
		// on that size.
		drawnTexts(layout);
		// a tap at the right edge is nearest the last point
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 470, 100, 0));
		// Down and up at the same place, x 470 of 480, make a tap near the right edge, where the
		// last point is.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 470, 100, 0));
		// Idling the main looper runs anything the tap posted, so point is set before the check.
		shadowOf(screen.getMainLooper()).idle();
		// Index 2 is the third and last of the three points.
		assertEquals(2, screen.point);
	}
}
