/*
 * Draws a rose chart of a given pixel size on a black background with labels outside the sectors.
 * The constructor loads seven default sectors and then configures the chart with that list.
 * setInfo can later rebuild the list from a JSON array. It reads each entry's "name" and its
 * numeric "value" string and takes the colour at the same index from a ten-colour palette. render
 * draws onto a canvas and ignores failures.
 */
package com.demo.xclcharts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xclcharts.chart.PieData;
import org.xclcharts.chart.RoseChart;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

public class RoseChartView extends TouchView {

	private RoseChart chart = new RoseChart();
	List<PieData> roseDataList = new ArrayList<PieData>();
	/**
	 * setInfo gives the sector at index i the colour colors[i], so the first entry gets colors[0].
	 */
	private int[] colors = { Color.rgb(46, 200, 202), Color.rgb(182, 162, 223),
		Color.rgb(91, 176, 240), Color.rgb(255, 184, 128),
		Color.rgb(217, 122, 128), Color.rgb(141, 153, 179),
		Color.rgb(230, 207, 13), Color.rgb(151, 181, 83),
		Color.rgb(150, 112, 109), Color.rgb(220, 105, 170) };
	private int mWidth, mHeight;

	public RoseChartView(Context context, int cw, int ch) {
		super(context);
		this.mWidth = cw;
		this.mHeight = ch;
		chartDataSet();
		chartRender();
	}

	public void chartRender() {
		try {
			// 设置绘图区默认缩进px值,留置空间显示Axis,Axistitle....
			chart.setChartRange(0, 0, mWidth, mHeight);
			chart.setPadding(0, 0, 0, 0);
			// The background fill is switched on so that the black colour set next is drawn.
			chart.setApplyBackgroundColor(true);
			chart.setBackgroundColor(Color.BLACK);
			chart.setDataSource(roseDataList);
			chart.setLabelLocation(XEnum.ArcLabelLocation.OUTSIDE);

		} catch (Exception e) {
		}
	}
	
	public void setInfo(JSONArray chartArray){
		// A null or empty array returns before the clear, so the current sectors stay as they are.
		if(chartArray ==null||chartArray.length()==0)return;
		roseDataList.clear();
		// A JSONException or a non-numeric value stops the loop, but entries added before it stay in the list.
		try{
			for(int i=0;i<chartArray.length();i++){
				JSONObject chartObj = chartArray.getJSONObject(i);
				String value = chartObj.getString("value");
				String name = chartObj.getString("name");
				// For example, entry 0 {"name":"A","value":" 12.5 "} becomes sector A with value
				// 12.5, once the whitespace is trimmed, and colour colors[0].
				PieData roseData = new PieData(name, Double.parseDouble(value.trim()), colors[i]);
				roseDataList.add(roseData);
			}
		}catch (JSONException | NumberFormatException e) {}
	}

	private void chartDataSet() {
		// The default sectors carry their own colours, not colours from the palette.
		roseDataList.add(new PieData("PostgreSQL", 400, Color.rgb(77, 83, 97)));
		roseDataList
				.add(new PieData("Sybase", 500, Color.rgb(148, 159, 181)));
		roseDataList.add(new PieData("DB2", 600, Color.rgb(253, 180, 90)));
		roseDataList.add(new PieData("国产及其它", 350, Color.rgb(52, 194, 188)));
		roseDataList.add(new PieData("SQL Server", 700, Color.rgb(39, 51, 72)));
		roseDataList.add(new PieData("DB2", 800, Color.rgb(255, 135, 195)));
		roseDataList.add(new PieData("Oracle", 900, Color.rgb(215, 124, 124)));
	}

	@Override
	public void render(Canvas canvas) {
		try {
			// Exceptions thrown while drawing are silently dropped.
			chart.render(canvas);
		} catch (Exception e) {
		}
	}

	@Override
	public List<XChart> bindChart() {
		// Each call returns a new, empty list.
		final List<XChart> lst = new ArrayList<XChart>();
		return lst;
	}

}
