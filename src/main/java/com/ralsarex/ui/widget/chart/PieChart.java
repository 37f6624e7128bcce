/*
 * Builds a pie or ring chart from the values, names and colors held in a ChartBean and adds it to
 * a layout. setChartInfo must be called before create.
 */
package com.ralsarex.ui.widget.chart;

import android.content.Context;
import android.view.ViewGroup;

import com.talverex.teechart.Chart;
import com.talverex.teechart.TChart;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.styles.Pie;

/**
 * 饼图：数值取 ChartBean 的 percentValues，颜色取 chartColors，名称取 percentNames（有名称时显示图例）。
 * 从 rotationAngle 起画满 totalAngle 度（默认从左边起画上半圆），centerWidth 为圆环的厚度，圆心部分用 centerColor 填充。
 */
public class PieChart {
	private Context context;
	private ViewGroup layout;
	private ChartBean chartBean;

	public PieChart(Context context) {
		this.context = context;
	}

	public void setChartInfo(ViewGroup layout, ChartBean chartBean) {
		this.layout = layout;
		this.chartBean = chartBean;
	}

	public void create() {
		ChartBean b = chartBean;
		TChart tChart = new TChart(context);
		Chart chart = tChart.getChart();
		chart.getAspect().setView3D(false);
		String[] names = b.getPercentNames(), colors = b.getChartColors();
		double[] values = b.getPercentValues();
		// Without names the legend position is forced to "none", so no legend is shown.
		LineBarChart.legend(chart, names == null ? "none" : b.getLegendPosition(), b.getLegendSize(),
				b.isLegendBackground(), LineBarChart.color(b.getTextColor(), Color.BLACK));
		Pie pie = new Pie(chart);
		pie.setRotationAngle(b.getRotationAngle());
		pie.setTotalAngle(b.getTotalAngle());
		pie.setHole(b.getCenterWidth(), LineBarChart.color(b.getCenterColor(), Color.WHITE));
		// Names and colors are matched to values by index. A null or shorter array gives an empty
		// label or Color.EMPTY for the remaining slices; for example, three values with two colors
		// leave the third slice at Color.EMPTY. A null values array adds no slices.
		for (int i = 0; values != null && i < values.length; i++)
			pie.add(values[i], names != null && i < names.length ? names[i] : "",
					colors != null && i < colors.length ? LineBarChart.color(colors[i], Color.EMPTY) : Color.EMPTY);
		layout.addView(tChart, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
}
