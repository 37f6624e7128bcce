/*
 * Turns a JSON array of date/value points into one filled area series and draws it with an
 * XCL-Charts area chart. setInfo rebuilds the labels, the series and the axis bounds kept in
 * fields. chartRender copies the range, padding, lists and bounds into the chart, and render draws
 * it. The bounds reach the axis only in chartRender, so it must run again after new data. The
 * constructor's setInfo(null) returns at once, so the first chartRender sees empty lists and zero
 * bounds.
 */
package com.ralsarex.ui.widget.xcl_chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xclcharts.chart.AreaChart;
import org.xclcharts.chart.AreaData;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

/**
 * 描述：面积图 这个类比折线图就多了一个面积填充色，如果有多条线，就多个填充色，所以有多个面积图的数据，因为这种图就是折线图多了个填充区域，所以很多的设置都和折线图相像
 * 
 */
public class AreaChartView extends TouchView {

	/**
	 * 面积图
	 */
	private AreaChart chart = new AreaChart();

	/**
	 * 标签集合
	 */
	private List<String> mLabels = new ArrayList<String>();

	/**
	 * 图表所需要的数据源
	 */
	private List<AreaData> mDataset = new ArrayList<AreaData>();

	/**
	 * 最大数据，最小数据，间隔的临时存储 用于绘制界面坐标
	 */
	private double maxData = 0.0d;
	private double minData = 0.0d;
	private double stepData = 0.0d;

	/**
	 * 图表宽、高
	 */
	private int mWidth;
	private int mHeight;

	public AreaChartView(Context context, int width, int height) {
		super(context);
		this.mWidth = width;
		this.mHeight = height;
		setInfo(null);
		chartRender();
	}

	/**
	 * 描述：图形初始化.
	 */
	public void chartRender() {
		try {
			// 设置绘图区默认缩进px值,留置空间显示Axis,Axistitle....
			int[] ltrb = new int[4];
			ltrb[0] = 0;
			ltrb[1] = 0;
			ltrb[2] = mWidth;
			ltrb[3] = mHeight;
			// 轴数据源
			chart.setChartRange(ltrb[0], ltrb[1], ltrb[2], ltrb[3]);

			chart.setPadding(10f, 0f, 5f, 10f); // 设置边距
			// 标签集合
			chart.setCategories(mLabels);

			// 数据源
			chart.setDataSource(mDataset);
			// 数据轴最大值
			chart.getDataAxis().setAxisMax(maxData);
			// 数据轴最小值
			chart.getDataAxis().setAxisMin(minData);
			// 数据轴刻度间隔
			chart.getDataAxis().setAxisSteps(stepData);
			chart.setTitle(""); // 设置图标题
			chart.addSubtitle(""); // 设置副标题

			chart.setTopAxisVisible(false);
			chart.setRightAxisVisible(false);
			chart.setLeftAxisVisible(false);// 不显示左边的Y轴线
			chart.setBottomAxisVisible(false);// 不显示底部X轴线

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 描述：组装（图表/曲线）数据.
	 * 
	 */
	public void setInfo(JSONArray chartArray) {
		
		// Null or empty input keeps the previous labels, series and bounds.
		if (chartArray == null || chartArray.length() == 0) {
			return;
		}

		try {

			mLabels.clear();
			mDataset.clear();
			// Both bounds restart at zero rather than at the first value, so the range always
			// includes zero: values 10 and 50 leave minData at 0.
			maxData = 0.0d;
			minData = 0.0d;

			// 这个只是一个折线的
			List<Double> dataSeries1 = new ArrayList<Double>();

			// 取得数据源
			for (int i = 0; i < chartArray.length(); i++) {
				JSONObject chartObj = chartArray.getJSONObject(i);
				// A missing statDate or currentValue key throws JSONException, which ends the loop
				// with labels filled up to that item and no series added; a non-numeric value
				// throws NumberFormatException, which is not caught here.
				String statDate = chartObj.getString("statDate");
				String currentValue = chartObj.getString("currentValue");
				mLabels.add(statDate);
				dataSeries1.add(Double.parseDouble(currentValue));
				double value = Double.parseDouble(currentValue);
				if (value > maxData) {
					maxData = value;
				}
				if (value < minData) {
					minData = value;
				}
			}

			// 线条颜色与填充颜色
			AreaData line = new AreaData(null,
					dataSeries1, Color.parseColor("#167ac6"),
							 Color.parseColor("#ceeaf6"));
			line.getDotLabelPaint().setColor(Color.RED); // 折线上小节点的字体的颜色
			line.setLabelVisible(false);// 折线上小节点的字体不显示数值
			line.setDotStyle(XEnum.DotStyle.RING); // 折线上小节点的样式使用圆环状显示
			line.setDotRadius(5);  // 折线上小节点的大小

			// Series and labels are cleared at the start of each call, then filled again.
			mDataset.add(line);


			//每个数据最多都加20%，这个是因为怕最大值顶满顶部，所以父空间高出一个格
			maxData*=1.2;
			// Values 10 and 50 give max 60, min 0 and step 12; values -5 and 8 give max 9.6, min
			// -6 and step 3.12.
			minData*=1.2;
			stepData = (maxData - minData) / 5;
		} catch (JSONException e) {

		}
	}

	@Override
	public void render(Canvas canvas) {
		// Drawing errors are dropped, so a failure leaves the chart undrawn instead of propagating
		// out of the view.
		try {
			chart.render(canvas);
		} catch (Exception e) {
		}
	}


	@Override
	public List<XChart> bindChart() {
		List<XChart> lst = new ArrayList<XChart>();

		return lst;
	}
}
