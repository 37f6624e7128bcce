/*
 * Draws a single area series from an array of statDate/currentValue objects, reusing the styling,
 * window and click helpers of LineBarChart. setChartInfo must come before create. create builds
 * the chart, applies colours, the axis range, the visible window and buffering, and optionally
 * attaches a click or long-press callback. It then adds the chart to the layout, filling it.
 */
package com.ralsarex.ui.widget.chart;

import android.content.Context;
import android.view.ViewGroup;

import com.talverex.teechart.Chart;
import com.talverex.teechart.TChart;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Graphics3D;
import com.talverex.teechart.styles.Area;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 面积图（单指标趋势）：数据为 [{"statDate":"日期","currentValue":"数值"},...]，chartColors 第 1 个为填充色，第 2 个为线色。
 * 点击图表（needLongPress 为真时长按）时，以最近的点的序号回调页面的方法：单指标（muchSingleShow 为假）时为
 * singleLineMethodName，否则为 methodName。
 */
public class AreaChart extends LineBarChart {
	private JSONArray array;
	/**
	 * showPoint defaults to true; the other flags default to false.
	 */
	private boolean showPoint = true, bitmap, muchSingleShow, showXGrid, yAutomatic;

	public AreaChart(Context context) {
		super(context);
	}

	public void setChartInfo(JSONArray array, ViewGroup layout, ChartBean chartBean) {
		this.array = array;
		this.layout = layout;
		this.chartBean = chartBean;
	}

	/** 是否画出每个点 */
	public void setShowPoint(boolean showPoint) {
		this.showPoint = showPoint;
	}

	/** 是否先画到图片上再显示 */
	public void setBitmap(boolean bitmap) {
		this.bitmap = bitmap;
	}

	/** 多指标时为真，点击回调 methodName；单指标时为假，回调 singleLineMethodName */
	public void setMuchSingleShow(boolean muchSingleShow) {
		this.muchSingleShow = muchSingleShow;
	}

	/** 是否画竖向网格线 */
	public void setShowXGrid(boolean showXGrid) {
		this.showXGrid = showXGrid;
	}

	/** 为真时 y 轴范围随数据，为假时从 0 起 */
	public void setyAutomatic(boolean yAutomatic) {
		this.yAutomatic = yAutomatic;
	}

	@Override
	public void create() {
		tChart = new TChart(context);
		Chart chart = tChart.getChart();
		setStyle(chart);
		Area area = new Area(chart);
		area.setTitle(chartBean.getTitle());
		String[] colors = chartBean.getChartColors();
		if (colors != null && colors.length > 0)
			area.setColor(color(colors[0], area.getColor()));
		// The line colour falls back to the area's current colour, which is the fill colour when
		// colors[0] parsed.
		if (colors != null && colors.length > 1)
			area.getPen().setColor(color(colors[1], area.getColor()));
		area.setPointerVisible(showPoint);
		area.getMarks().setVisible(chartBean.isLineMarkDisplay());
		area.setValueFormat(format(chartBean.getlLableFormat()));
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject point = array.optJSONObject(i);
			// Entries that are not objects are skipped; a value that does not parse is plotted as
			// 0.
			if (point != null)
				area.add(parse(point.optString("currentValue")), label(point.optString("statDate"), chartBean.getxLableFormat()),
						Color.EMPTY);
		}
		Axis left = chart.getAxes().getLeft(), bottom = chart.getAxes().getBottom();
		bottom.getGrid().setVisible(showXGrid);
		if (!yAutomatic && area.getCount() > 0)
			left.setMinMax(Math.min(0, area.getMinYValue()), Math.max(0, area.getMaxYValue()));
		// Uses lineNum as the window size, e.g. 30 points with lineNum 10 show only the last 10
		// unless adaptive.
		window(bottom, area.getCount(), chartBean.getLineNum(), chartBean.isAdaptive());
		((Graphics3D) chart.getGraphics3D()).setUseBuffer(bitmap);
		String methodName = muchSingleShow ? chartBean.getMethodName() : chartBean.getSingleLineMethodName();
		// Without a method name the chart gets no click handling.
		if (methodName != null)
			setClickMethod(area, methodName, chartBean.isNeedLongPress());
		layout.addView(tChart, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
}
