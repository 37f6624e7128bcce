/*
 * Builds a single-series area chart of a given pixel size from fixed data: five year labels and
 * five values, all set up once in the constructor. The constructor fills the label and value lists
 * before chartRender passes them to the chart and sets the axis range, titles and hidden axes.
 * render draws the chart onto a canvas and drops any exception; bindChart returns an empty list.
 */
package com.demo.xclcharts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.AreaChart;
import org.xclcharts.chart.AreaData;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

public class AreaChartView extends TouchView {
	private AreaChart chart = new AreaChart();
	private LinkedList<String> mLabels = new LinkedList<String>();
	private LinkedList<AreaData> mDataset = new LinkedList<AreaData>();
	private int mWidth, mHeight;

	public AreaChartView(Context context, int width, int height) {
		super(context);
		this.mWidth = width;
		this.mHeight = height;
		// The label and value lists are filled first, so they already hold their entries when
		// chartRender gives them to the chart.
		chartLabels();
		chartDataSet();
		chartRender();
	}

	/**
	 * 初始化四边形
	 */
	private void chartRender() {
		// Any exception here is printed, and setup stops at the failing call.
		try {
			//设置绘图区默认缩进px值,留置空间显示Axis,Axistitle....
			chart.setChartRange(0,0,mWidth,mHeight);
			chart.setPadding(5, 5, 5, 5);

			chart.setCategories(mLabels);
			chart.setDataSource(mDataset);
			
			//设置Y轴数据的范围
			chart.getDataAxis().setAxisMax(50);
			// The data axis tops out at 50, above the largest value of 30, in steps of 10.
			chart.getDataAxis().setAxisSteps(10);

			//标题
			chart.setTitle("");
			chart.addSubtitle("");

			//不显示坐标轴
			chart.setTopAxisVisible(false);
			chart.setRightAxisVisible(false);
			chart.setLeftAxisVisible(false);
			// With all four axes hidden, the plot shows only the filled area and its ring dots.
			chart.setBottomAxisVisible(false);

			//显示key
			chart.showKeyLabels();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化四边形数据
	 */
	private void chartDataSet() {
		List<Double> dataSeries2 = new LinkedList<Double>();
		dataSeries2.add(10d);
		dataSeries2.add(22d);
		dataSeries2.add(30d);
		dataSeries2.add(30d);
		dataSeries2.add(15d);

		// The series has a null key label, a line colour and a fill colour. Its five values pair
		// one to one with the five labels, for example 2012 with 30.
		AreaData line2 = new AreaData(null, dataSeries2, Color.parseColor("#167ac6"),Color.parseColor("#ceeaf6"));
		line2.setLabelVisible(false);
		line2.setDotStyle(XEnum.DotStyle.RING);
		line2.setDotRadius(9);
		mDataset.add(line2);
	}

	/**
	 * 初始化四边形坐标
	 */
	private void chartLabels() {
		mLabels.add("2010");
		mLabels.add("2011");
		mLabels.add("2012");
		mLabels.add("2013");
		mLabels.add("2014");
	}

	@Override
	public void render(Canvas canvas) {
		try {
			// Exceptions thrown while drawing are silently dropped.
			chart.render(canvas);
		} catch (Exception e) {}
	}

	@Override
	public List<XChart> bindChart() {
		// Each call returns a new, empty list.
		final List<XChart> lst = new ArrayList<XChart>();
		return lst;
	}

}
