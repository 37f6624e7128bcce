/*
 * Builds a chart from JSON through static helpers that AreaChart shares. create applies setStyle
 * from the ChartBean, and addSeries turns each lineBarArray item into a bar, line or horizontal
 * bar series. create then formats bars and lines, moves lines to the right axis when bars exist,
 * narrows the bottom axis with window and adds the chart to the layout. setChartInfo has to be
 * called first, and setLineColor before create for it to affect the axes. On a tap, setClickMethod
 * asks the series for the touched point and reflectively calls a public int-argument method on the
 * Context.
 */
package com.ralsarex.ui.widget.chart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talverex.teechart.Chart;
import com.talverex.teechart.TChart;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.legend.Legend;
import com.talverex.teechart.styles.Bar;
import com.talverex.teechart.styles.HorizBar;
import com.talverex.teechart.styles.Line;
import com.talverex.teechart.styles.Series;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;

/**
 * 柱状图和折线图（可同时有柱和折线）。
 * 数据格式：{"lineBarArray":[{"kpiName":"指标名","barArray":[{"dimName":"x轴文字","dayValue":"数值"},...]},
 * {"kpiName":"指标名","lineArray":[{"dimName":..,"dayValue":..},...]}]}。
 * 带 barArray 的项画成柱，带 lineArray 的项画成折线；既有柱又有折线时折线用右坐标轴。
 * 没有 lineBarArray 或其中没有数据时画一张空图。
 * 用法：new LineBarChart(context)，setChartInfo(数据, 放图表的布局, ChartBean)，create()。
 */
public class LineBarChart {
	protected Context context;
	protected ViewGroup layout;
	protected ChartBean chartBean;
	protected TChart tChart;
	/**
	 * Applied to every axis pen in setStyle when set; a string that parseColor rejects falls back
	 * to black.
	 */
	protected String lineColor;
	private JSONObject object;

	public LineBarChart(Context context) {
		this.context = context;
	}

	public void setChartInfo(JSONObject object, ViewGroup layout, ChartBean chartBean) {
		this.object = object;
		this.layout = layout;
		this.chartBean = chartBean;
	}

	/** 坐标轴线的颜色，如"#000000" */
	public void setLineColor(String lineColor) {
		this.lineColor = lineColor;
	}

	public void create() {
		tChart = new TChart(context);
		Chart chart = tChart.getChart();
		setStyle(chart);
		// Passing false keeps bars vertical; the returned count is the largest number of points in
		// any series.
		int count = addSeries(chart, object, chartBean.getChartColors(), false, chartBean.getxLableFormat());
		boolean hasBar = false;
		for (int i = 0; i < chart.getSeriesCount(); i++)
			hasBar |= chart.getSeries(i) instanceof Bar;
		for (int i = 0; i < chart.getSeriesCount(); i++) {
			Series s = chart.getSeries(i);
			if (s instanceof Bar) {
				setBar((Bar) s, chartBean.getBarStyle(), chartBean.getBarWidth(), chartBean.isMonochrome());
				s.getMarks().setVisible(chartBean.isBarMarkDisplay());
				s.setValueFormat(format(chartBean.getlLableFormat()));
			} else {
				// 有柱时折线的数值用右坐标轴
				if (hasBar)
					s.setVertAxis(chart.getAxes().getRight());
				s.getMarks().setVisible(chartBean.isLineMarkDisplay());
				// Line values use the right axis format when bars hold the left axis, and the left
				// format otherwise.
				s.setValueFormat(format(hasBar ? chartBean.getrLableFormat() : chartBean.getlLableFormat()));
			}
			// A null markStyle keeps the library's default mark style.
			if (chartBean.getMarkStyle() != null)
				s.getMarks().setStyle(chartBean.getMarkStyle());
		}
		// 不自适应时，有柱的图显示最后 barNum 个，只有折线的图显示最后 lineNum 个
		window(chart.getAxes().getBottom(), count, hasBar ? chartBean.getBarNum() : chartBean.getLineNum(),
				chartBean.isAdaptive());
		layout.addView(tChart, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/** 把 ChartBean 的标题、图例、坐标轴设置用到图表上 */
	protected void setStyle(Chart chart) {
		ChartBean b = chartBean;
		// Text colour defaults to black and is also the fallback for the title colour.
		Color text = color(b.getTextColor(), Color.BLACK);
		chart.getAspect().setView3D(false);
		// With the title turned off, the header text is emptied.
		title(chart, b.isTitleShow() ? b.getTitle() : "", b.getTitleFontSize(), color(b.getTitleColor(), text));
		legend(chart, b.getLegendPosition(), b.getLegendSize(), b.isLegendBackground(), text);
		Axis left = chart.getAxes().getLeft(), right = chart.getAxes().getRight(), bottom = chart.getAxes().getBottom();
		// The bottom axis gets no value format, so format's default applies, and an empty title,
		// but still takes the y description size as its title font size.
		axis(bottom, b.getxFontSize(), text, null, "", b.getyAxisDescSize());
		bottom.getLabels().setAngle(b.getxLableAngle());
		bottom.getLabels().setStep(b.getxLableSeperation());
		axis(left, b.getyFontSize(), text, b.getlLableFormat(), b.getlText(), b.getyAxisDescSize());
		axis(right, b.getyFontSize(), text, b.getrLableFormat(), b.getrText(), b.getyAxisDescSize());
		left.getGrid().setVisible(b.isHasGrid());
		right.getGrid().setVisible(false);
		bottom.getGrid().setVisible(false);
		if (lineColor != null)
			for (int i = 0; i < chart.getAxes().getCount(); i++)
				chart.getAxes().getAxis(i).getAxisPen().setColor(color(lineColor, Color.BLACK));
	}

	/** 点击（needLongPress 为真时长按）图表，以最近的点的序号调用页面上名为 methodName 的方法 */
	protected void setClickMethod(final Series series, final String methodName, boolean needLongPress) {
		if (needLongPress) {
			tChart.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					callBack(series, methodName);
					return true;
				}
			});
		} else {
			tChart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callBack(series, methodName);
				}
			});
		}
	}

	private void callBack(Series series, String methodName) {
		// clicked gives the index of the touched point; a negative result means no point was hit
		// and nothing is called.
		int position = series.clicked(tChart.getTouchX(), tChart.getTouchY());
		if (position < 0)
			return;
		try {
			// The method must be public with a single int parameter; getMethod also finds
			// inherited public methods. Lookup or invocation errors are printed and dropped.
			Method method = context.getClass().getMethod(methodName, int.class);
			method.invoke(context, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把 lineBarArray 的各项加入图表：barArray 画柱（horizontal 为真时画横向柱），lineArray 画折线（横向图中也画柱），
	 * 第 i 项的颜色取 colors[i]，点的文字为 dimName（按 labelFormat 格式化日期），数值为 dayValue。返回最多的点数。
	 */
	static int addSeries(Chart chart, JSONObject object, String[] colors, boolean horizontal, String labelFormat) {
		// A null object or a missing lineBarArray gives no series and a count of 0, that is, an
		// empty chart.
		JSONArray array = object == null ? null : object.optJSONArray("lineBarArray");
		int count = 0;
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			JSONArray points = item == null ? null
					: item.has("barArray") ? item.optJSONArray("barArray") : item.optJSONArray("lineArray");
			if (points == null)
				continue;
			Series s = horizontal ? new HorizBar(chart) : item.has("barArray") ? new Bar(chart) : new Line(chart);
			s.setTitle(item.optString("kpiName"));
			// The new series is the chart's last at this point, so k is its index; colours follow
			// series order, and skipped items take no colour.
			int k = chart.getSeriesCount() - 1;
			if (colors != null && k < colors.length)
				s.setColor(color(colors[k], s.getColor()));
			for (int j = 0; j < points.length(); j++) {
				JSONObject point = points.optJSONObject(j);
				if (point != null)
					s.add(parse(point.optString("dayValue")), label(point.optString("dimName"), labelFormat), Color.EMPTY);
			}
			// Series lengths can differ, and the longest sets the window size.
			count = Math.max(count, s.getCount());
		}
		return count;
	}

	/** barStyle 为 0 时各组柱并排，否则叠在一起；barWidth 为柱宽（像素，0 为自适应）；多色时每根柱一种颜色 */
	static void setBar(Bar bar, int barStyle, float barWidth, boolean monochrome) {
		bar.setStacked(barStyle != 0);
		// The width is truncated to a whole pixel.
		bar.setBarWidth((int) barWidth);
		// Monochrome keeps one colour per series; otherwise every bar gets its own colour.
		bar.setColorEach(!monochrome);
	}

	/** 不自适应且点数多于 num 时，坐标轴只显示最后 num 个点 */
	static void window(Axis axis, int count, int num, boolean adaptive) {
		if (!adaptive && num > 0 && count > num)
			axis.setMinMax(count - num - 0.5, count - 0.5);
	}

	static void title(Chart chart, String title, int size, Color color) {
		chart.getHeader().setText(title);
		chart.getHeader().getFont().setSize(size);
		chart.getHeader().getFont().setColor(color);
	}

	/** position 为 "top" 或 "bottom" 时显示图例 */
	static void legend(Chart chart, String position, int size, boolean background, Color text) {
		Legend legend = chart.getLegend();
		// Any other position, null included, hides the legend; setAtTop false places it at the
		// bottom.
		legend.setVisible("top".equals(position) || "bottom".equals(position));
		legend.setAtTop("top".equals(position));
		legend.getFont().setSize(size);
		legend.getFont().setColor(text);
		// Transparent unless a background was asked for.
		legend.setTransparent(!background);
	}

	static void axis(Axis axis, int size, Color text, String valueFormat, String title, int titleSize) {
		axis.getLabels().getFont().setSize(size);
		axis.getLabels().getFont().setColor(text);
		axis.getLabels().setValueFormat(format(valueFormat));
		axis.getTitle().setText(title);
		axis.getTitle().getFont().setSize(titleSize);
		axis.getTitle().getFont().setColor(text);
	}

	static String format(String valueFormat) {
		// A null or empty format falls back to "#,##0.##", which groups thousands and shows up to
		// two decimals.
		return valueFormat == null || valueFormat.length() == 0 ? "#,##0.##" : valueFormat;
	}

	static Color color(String color, Color defaultColor) {
		try {
			// parseColor accepts forms such as "#RRGGBB"; any exception, including one from a null
			// string, returns defaultColor.
			return Color.fromArgb(android.graphics.Color.parseColor(color));
		} catch (Exception e) {
			return defaultColor;
		}
	}

	/** 数值文字去掉千分位和百分号后转为数字，不是数字时为 0 */
	static double parse(String value) {
		try {
			// E.g. "1,234.5%" becomes 1234.5; an empty string, null or other non-numeric text
			// makes replace or parseDouble throw and yields 0.
			return Double.parseDouble(value.replace(",", "").replace("%", "").trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 格式中有 yy、MM 或 dd 时，把 yyyyMMdd、yyyyMM、MMdd（可带-或/）形式的日期按格式显示，否则原样显示 */
	static String label(String dimName, String labelFormat) {
		// Only formats with a year, month or day part trigger date handling; anything else returns
		// dimName unchanged.
		if (labelFormat == null
				|| !(labelFormat.contains("yy") || labelFormat.contains("MM") || labelFormat.contains("dd")))
			return dimName;
		String digits = dimName.replace("-", "").replace("/", "");
		// The pattern is picked by digit count after removing dashes and slashes: 8 digits read as
		// yyyyMMdd, 6 as yyyyMM and 4 as MMdd.
		String pattern = digits.length() == 8 ? "yyyyMMdd" : digits.length() == 6 ? "yyyyMM" : digits.length() == 4 ? "MMdd" : null;
		if (pattern == null)
			return dimName;
		try {
			SimpleDateFormat in = new SimpleDateFormat(pattern);
			// Strict parsing turns impossible values such as month 13 into an exception, so the
			// raw dimName is shown.
			in.setLenient(false);
			return new SimpleDateFormat(labelFormat).format(in.parse(digits));
		} catch (Exception e) {
			return dimName;
		}
	}
}
