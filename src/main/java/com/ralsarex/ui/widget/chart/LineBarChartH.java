/*
 * Builds a horizontal bar chart from JSON data and adds it to a layout. setChartInfo must be
 * called before create, because create reads the data, the target layout and the settings stored
 * there. create leaves axis styling, legend, title and series building to static helpers on
 * LineBarChart. It then scans the finished series for their value range and stretches the bottom
 * value axis before adding the chart view.
 */
package com.ralsarex.ui.widget.chart;

import android.content.Context;
import android.view.ViewGroup;

import com.talverex.teechart.Chart;
import com.talverex.teechart.TChart;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.styles.Bar;
import com.talverex.teechart.styles.Series;

import org.json.JSONObject;

/**
 * 横向柱状图：数据格式同 LineBarChart 的 {"lineBarArray":[{"kpiName":..,"barArray":[{"dimName":..,"dayValue":..}]}]}，
 * 每项画成一组横向柱，第一个点在最下面。设置取自 ChartBeanH：x 为数值轴（底部），y 为文字轴（左侧）；
 * 数值轴的最大值为数据最大值的 barUpPercent 倍，给柱右边的数值留出位置。
 */
public class LineBarChartH {
	private Context context;
	private JSONObject object;
	private ViewGroup layout;
	private ChartBeanH chartBean;

	public LineBarChartH(Context context) {
		this.context = context;
	}

	public void setChartInfo(JSONObject object, ViewGroup layout, ChartBeanH chartBean) {
		this.object = object;
		this.layout = layout;
		this.chartBean = chartBean;
	}

	public void create() {
		ChartBeanH b = chartBean;
		TChart tChart = new TChart(context);
		Chart chart = tChart.getChart();
		Color text = LineBarChart.color(b.getTextColor(), Color.BLACK);
		chart.getAspect().setView3D(false);
		LineBarChart.title(chart, b.getTitle(), b.getTitleFontSize(), text);
		LineBarChart.legend(chart, b.getLegendPosition(), b.getLegendSize(), b.isLegendBackground(), text);
		Axis left = chart.getAxes().getLeft(), bottom = chart.getAxes().getBottom();
		LineBarChart.axis(bottom, b.getxFontSize(), text, b.getxLableFormat(), b.getxText(), b.getxAxisDescSize());
		// The left axis is the category axis, so it gets no label format and an empty title.
		LineBarChart.axis(left, b.getyFontSize(), text, null, "", b.getxAxisDescSize());
		left.getLabels().setStep(b.getyLableSeperation());
		bottom.getGrid().setVisible(b.isHasGrid());
		left.getGrid().setVisible(false);
		// count is later passed to window, together with barNum and adaptive, to set how many
		// categories the left axis shows.
		int count = LineBarChart.addSeries(chart, object, b.getChartColors(), true, null);
		// Both bounds start at 0, so the value range always includes zero; with only positive
		// data, min stays 0.
		double max = 0, min = 0;
		for (int i = 0; i < chart.getSeriesCount(); i++) {
			Series s = chart.getSeries(i);
			// The cast throws if any series here is not a Bar.
			LineBarChart.setBar((Bar) s, b.getBarStyle(), b.getBarWidth(), b.isMonochrome());
			s.getMarks().setVisible(b.isBarMarkDisplay());
			s.setValueFormat(LineBarChart.format(b.getxLableFormat()));
			// Horizontal bars carry their values on X, so the X extremes give the value range.
			max = Math.max(max, s.getMaxXValue());
			min = Math.min(min, s.getMinXValue());
		}
		// The axis is rescaled only when there is a positive maximum and a stretch factor other
		// than 1. For example, max 80 with barUpPercent 1.25 gives a bottom axis from 0 to 100,
		// leaving room for marks to the right of the longest bar.
		if (max > 0 && b.getBarUpPercent() != 1)
			bottom.setMinMax(min, max * b.getBarUpPercent());
		LineBarChart.window(left, count, b.getBarNum(), b.isAdaptive());
		layout.addView(tChart, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
}
