/*
 * Draws an XCL-Charts rose chart whose slices come from a JSON array of name/value pairs, coloured
 * from a fixed ten-entry palette. setInfo refills roseDataList, and chartRender gives that list to
 * the chart together with the range, padding, background fill, outside labels and label text size.
 * render draws the chart and drops any exception.
 */
package com.ralsarex.ui.widget.xcl_chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.TypedValue;

import com.ralsarex.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xclcharts.chart.PieData;
import org.xclcharts.chart.RoseChart;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

/**
 * 玫瑰图 与饼图一样，也是根据数据源大小占图形比例而设定
 * 
 */

public class RoseChartView extends TouchView {
	/**
	 * 玫瑰图
	 */
	private RoseChart chart = new RoseChart(); 

	/**
	 * 定义数据
	 */
	List<PieData> roseDataList = new ArrayList<PieData>();

	/**
	 * 定制的颜色数组
	 */
	private int[] colors = new int[] { 
			Color.parseColor("#2ec8ca"),
			Color.parseColor("#b6a2df"), 
			Color.parseColor("#5bb0f0"), 
			Color.parseColor("#ffb880"),
			Color.parseColor("#d97a80"), 
			Color.parseColor("#8d99b3"), 
			Color.parseColor("#e6cf0d"),
			Color.parseColor("#97b553"),
			Color.parseColor("#96706d"), 
			Color.parseColor("#dc69aa")
			};

	private Context context;
	private int mWidth;
	private int mHeight;

	public RoseChartView(Context context, int mWidth, int mHeight) {
		super(context);
		this.context = context;
		this.mWidth = mWidth;
		this.mHeight = mHeight;
		// setInfo returns at once on null, so the chart starts with an empty list.
		setInfo((JSONArray) null);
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

			chart.setPadding(0, 10, 50, 50);

			// 玫瑰图周围空余部分是否背景色填充
			chart.setApplyBackgroundColor(true);
			chart.setDataSource(roseDataList);
			chart.setLabelLocation(XEnum.ArcLabelLocation.OUTSIDE);

			// 标签
			chart.getLabelPaint().setTextSize(ResourceUtils.getRawSize(context,TypedValue.COMPLEX_UNIT_SP, 13));
		} catch (Exception e) {

		}

	}

	public void setInfo(JSONArray chartArray) {

		// Null or empty input keeps the slices from the previous call.
		if (chartArray == null || chartArray.length() == 0) {
			return;
		}

		// This refills the list instance that chartRender hands to the chart. A JSONException or a
		// non-numeric value part way through leaves only the items read before it.
		roseDataList.clear();
		try {
			for (int i = 0; i < chartArray.length(); i++) {
				JSONObject chartObj = chartArray.getJSONObject(i);
				// Each object needs the string keys value and name. The value is trimmed before
				// parsing, so " 12.5 " reads as 12.5. With ten colours, index 10 takes colors[0]
				// and index 13 takes colors[3].
				String value = chartObj.getString("value");
				String name = chartObj.getString("name");
				// 数据项多于颜色数时循环使用颜色
				PieData roseData = new PieData(name,
						Double.parseDouble(value.trim()), colors[i % colors.length]);
				roseDataList.add(roseData);

			}
		} catch (JSONException | NumberFormatException e) {

		}

	}

	@Override
	public void render(Canvas canvas) {
		// Drawing errors are dropped, so a failure leaves the chart undrawn.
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
