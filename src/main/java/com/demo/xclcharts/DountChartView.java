/*
 * Draws a donut chart of a given pixel size from four fixed slices. The constructor first loads
 * the slices through setInfo, then chartRender sets that list as the chart's data source with
 * outside labels, no key and a transparent background. render draws onto a canvas and ignores
 * failures; bindChart returns an empty list.
 */
package com.demo.xclcharts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xclcharts.chart.DountChart;
import org.xclcharts.chart.PieData;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

public class DountChartView extends TouchView {

	private DountChart chart = new DountChart();

	List<PieData> pieDataList = new ArrayList<PieData>();
	private int mWidth, mHeight;

	public DountChartView(Context context, int width, int height) {
		super(context);
		this.mWidth = width;
		this.mHeight = height;
		setInfo(null);
		chartRender();
	}

	public void chartRender() {
		// Setup exceptions are swallowed without output, so the chart keeps whatever settings were
		// applied before the failure.
		try {
			// 设置绘图区默认缩进px值,留置空间显示Axis,Axistitle....
			chart.setChartRange(0, 0, mWidth, mHeight);
			// Only the first padding value is 20 px; the other three are 0.
			chart.setPadding(20, 0, 0, 0);
			
			chart.setInitialAngle(0); //设置起始角度
			
			chart.setDataSource(pieDataList);
			chart.setLabelLocation(XEnum.ArcLabelLocation.OUTSIDE); //设置标签位置
			chart.setKeyVisible(false);     //是否显示图例
			
			chart.setBackgroundColor(Color.TRANSPARENT);
			// An inner size of 0.6 leaves a hollow centre, which makes the pie a donut.
			chart.setInnerSize(0.6f);
			chart.setTitle("");
			chart.addSubtitle("");

		} catch (Exception e) {
		}
	}
	
	public void setInfo(JSONArray chartArray){
		
		// Clearing first means repeated calls replace the slices instead of adding to them. The
		// values 71, 17, 11 and 1 add up to 100, so each percentage label matches its slice's
		// share.
		pieDataList.clear();
		pieDataList.add(new PieData("实体", "71%", 71, Color.parseColor("#0524b3")));
		pieDataList.add(new PieData("电子", "17%", 17, Color.parseColor("#ed6d00")));
		pieDataList.add(new PieData("直销", "11%", 11, Color.parseColor("#0065b3")));
		pieDataList.add(new PieData("其它", "1%", 1, Color.parseColor("#ed6d00")));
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
