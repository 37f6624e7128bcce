/*
 * Shows one percentage as a half-ring XCL-Charts circle chart with text in its centre.
 * setPercentage replaces the single slice and the centre text. chartRender copies that text into
 * the chart and hands over the slice list, so it must run after setPercentage for new centre text
 * to appear.
 */
package com.ralsarex.ui.widget.xcl_chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.CircleChart;
import org.xclcharts.chart.PieData;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

/**
 * 半圆形百分比图
 *
 */
public class SemiCircleChartView extends TouchView{

	private CircleChart chart = new CircleChart();
	private List<PieData> mlPieData = new LinkedList<PieData>();
	private String mDataInfo = "";
	private int mWidth;
	private int mHeight;

	public SemiCircleChartView(Context context, int width, int height) {
		super(context);
		this.mWidth = width;
		this.mHeight = height;
		// Starts with the label "0.0%" and null centre text.
		setPercentage(0, null);
		chartRender();
	}

	/**
	 * 描述：图形初始化.
	 */
	public void chartRender() {
		try {
			//设置绘图区默认缩进px值,留置空间显示Axis,Axistitle....
			int [] ltrb = new int[4];
			ltrb[0] = 0;
			ltrb[1] = 0;
			ltrb[2] = mWidth;
			ltrb[3] = mHeight;

			chart.setChartRange(ltrb[0], ltrb[1], ltrb[2], ltrb[3]);
			//Attribute（属性）即圆中心显示的信息
			chart.setAttributeInfo(mDataInfo);
			chart.setPadding(0, 0, 0, 0);
			chart.setCircleType(XEnum.CircleType.HALF);//设置半环形
			chart.setDataSource(mlPieData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 描述：计算、百分占.
	 * 
	 */
	public void setPercentage(double per, String dataInfo) {
		mDataInfo = dataInfo;
		mlPieData.clear();
		// The label is built before clamping, so 120 gives the label "120.0%" but a slice value of
		// 100; only the upper end is clamped, and values below 0 pass unchanged.
		String label = Double.toString(per) + "%";
		per = per > 100 ? 100 : per;

		PieData pie = new PieData(label, per, Color.rgb(72, 201, 176));
		mlPieData.add(pie);
	}

	@Override
	public void render(Canvas canvas) {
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
