/*
 * Wraps a StackBarChartOther1 in a TouchView and sets it up as a horizontal chart with a dotted
 * vertical grid, whole-number axis labels and whole-number bar value labels. Callers hand over
 * category labels and series through setInfo and an axis range through setMaxData and setMinData.
 * chartRender copies that state into the chart, so it must be called again after those setters
 * before a new range takes effect; render then draws the chart. The constructor calls setInfo with
 * nulls, which returns at once, so the first configuration uses empty lists and a 0–0 axis.
 */
package com.ralsarex.ui.widget.xcl_chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.TypedValue;

import com.ralsarex.utils.ResourceUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xclcharts.chart.BarData;
import org.xclcharts.common.IFormatterDoubleCallBack;
import org.xclcharts.common.IFormatterTextCallBack;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

/**
 * 堆叠条形统计图(随便添加的图)，柱条的颜色可更改
 * */
public class StackBarChartView1 extends TouchView {
	/**
	 * These axis bounds are read only by chartRender.
	 */
	private double maxData = 0;
	private double minData = 0;
	private double stepData = 0;

	/**
	 * A single chart instance lives as long as the view; each chartRender call reconfigures it.
	 */
	private StackBarChartOther1 chart = new StackBarChartOther1();
	/** 柱条的两个可更改颜色 */
	public String[] colors = new String[] { "#ff9000", "#5ab1ef" };
	/**
	 * Filled by setInfo and handed to the chart as its categories in chartRender.
	 */
	List<String> chartLabels = new ArrayList<String>();
	/**
	 * Filled by setInfo and handed to the chart as its data source in chartRender.
	 */
	List<BarData> BarDataSet = new ArrayList<BarData>();

	private Context context = null;
	/**
	 * The chart size in pixels is fixed at construction and used as the chart range.
	 */
	private float mWidth = 0;
	private float mHeight = 0;

	public StackBarChartView1(Context context, float mWidth, float mHeight) {
		super(context);

		this.context = context;
		this.mWidth = mWidth;
		this.mHeight = mHeight;

		setInfo(null, null);
		chartRender();
	}

	public void chartRender() {
		try {
			// 设置绘图区默认缩进px值,留置空间显示Axis,Axistitle....
			chart.setChartRange(0f, 0f, mWidth, mHeight);
			// 类别轴方向(左轴)
			chart.setChartDirection(XEnum.Direction.HORIZONTAL);
			// 设置绘图区内边距(相对于chartRange)
			chart.setPadding(0, 0, 8, 15);

			// 标签轴
			chart.setCategories(chartLabels);
			// 数据源
			chart.setDataSource(this.BarDataSet);

			// 定义最小，最大及步长
			stepData = (maxData - minData) / 10;
			// The step is derived just above as a tenth of the span, so min 0 and max 250 give
			// ticks every 25. This replaces any value passed to setStepData.
			chart.getDataAxis().setAxisMax(maxData);
			chart.getDataAxis().setAxisMin(minData);
			chart.getDataAxis().setAxisSteps(stepData);
			// 设定与类别轴线平行(与刻度线平行)的上下偏移角度
			chart.getDataAxis().setTickLabelRotateAgent(0.0f);

			chart.getCategoryAxis().setTickLabelRotateAgent(0.0f);

			// 标签字号以sp为单位
			chart.getKeyLabelPaint().setTextSize(ResourceUtils.getRawSize(context, TypedValue.COMPLEX_UNIT_SP, 10f));
			
			chart.getBar().getItemLabelPaint().setTextSize(ResourceUtils.getRawSize(context, TypedValue.COMPLEX_UNIT_SP, 12f));
			chart.getCategoryAxis().getAxisTickLabelPaint().setTextSize(ResourceUtils.getRawSize(context, TypedValue.COMPLEX_UNIT_SP, 12f));		

			chart.getPlotGrid().showVerticalLines();
			chart.getPlotGrid().setVerticalLineStyle(XEnum.LineStyle.DOT);
			// Tick labels arrive as strings and are parsed, then printed with no decimals, so
			// "12.6" shows as "13". A non-numeric string throws NumberFormatException from
			// parseDouble.
			chart.getDataAxis().setLabelFormatter(new IFormatterTextCallBack() {

				@Override
				public String textFormatter(String value) {
					DecimalFormat df = new DecimalFormat("#0");
					Double tmp = Double.parseDouble(value);
					String label = df.format(tmp).toString();
					return (label);
				}

			});// 控制x轴文本显示格式
			chart.getCategoryAxis().getAxisTickLabelPaint()
					.setColor(Color.BLACK);

			// 显示柱条标签文字
			chart.getBar().setItemLabelVisible(true);
			// Bar value labels use the same whole-number format.
			chart.setItemLabelFormatter(new IFormatterDoubleCallBack() {
				@Override
				public String doubleFormatter(Double value) {
					DecimalFormat df = new DecimalFormat("#0");
					return df.format(value);
				}

			});
		} catch (Exception e) {
		}
	}

	/**
	 * 设置图形数据
	 */
	public void setInfo(List<String> lableList, List<BarData> barList) {
		// If either list is null or empty, the current labels and series stay untouched.
		if (lableList == null || lableList.size() == 0 || barList == null
				|| barList.size() == 0) {
			return;
		}
		// Existing entries are dropped first, so each call replaces the lists rather than
		// appending to them.
		chartLabels.clear();
		BarDataSet.clear();
		int i = 0;

		for (i = 0; i < lableList.size(); i++) {
			this.chartLabels.add(lableList.get(i));
		}

		for (i = 0; i < barList.size(); i++) {
			this.BarDataSet.add(barList.get(i));
		}
	}

	/**
	 * 渲染到视图
	 */
	@Override
	public void render(Canvas canvas) {
		try {
			// 渲染图表
			this.chart.render(canvas);
		} catch (Exception e) {
		}
	}

	@Override
	public List<XChart> bindChart() {
		// Returns a new empty list on each call.
		List<XChart> lst = new ArrayList<XChart>();
		return lst;
	}

	/**
	 * @return the colors
	 */
	public String[] getColors() {
		// Returns the field's own array, so changing an element changes this view's array.
		return colors;
	}

	/**
	 * @param maxData
	 *            the maxData to set
	 */
	public void setMaxData(double maxData) {
		this.maxData = maxData;
	}

	/**
	 * @param minData
	 *            the minData to set
	 */
	public void setMinData(double minData) {
		this.minData = minData;
	}

	/**
	 * @param stepData
	 *            the stepData to set
	 */
	public void setStepData(double stepData) {
		// chartRender overwrites this with (max − min) / 10, so the value only lasts until the
		// next chartRender call.
		this.stepData = stepData;
	}

}
