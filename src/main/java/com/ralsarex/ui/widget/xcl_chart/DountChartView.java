/*
 * Shows a ring-shaped pie chart from XCL-Charts, filled either from a ready list of PieData or
 * from a JSON array whose values become percentages of their sum. Both setInfo overloads clear and
 * refill lPieData, the list that chartRender passes to the chart as its data source. chartRender
 * also sets the range, padding, start angle, outside labels, inner size and label text size, and
 * render draws the chart while dropping any exception.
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
import org.xclcharts.chart.DountChart;
import org.xclcharts.chart.PieData;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

/**
 * 描述：饼图 可以是实心的饼图，也可以带圆环的饼图
 * 
 */
public class DountChartView extends TouchView {

	/**
	 * 环形饼图
	 */
	private DountChart chart = new DountChart();

	/**
	 * 数据源
	 */
	private List<PieData> lPieData = new ArrayList<PieData>();

	/**
	 * 定制的颜色数组
	 */
	public int[] colors = new int[] { 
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

	public DountChartView(Context context, int mWidth, int mHeight) {
		super(context);
		this.context = context;
		this.mWidth = mWidth;
		this.mHeight = mHeight;

		// lPieData is still empty here, so this call returns at once and the chart starts with no
		// slices.
		setInfo(lPieData);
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
			// 图所在的位置也就是整个图的外围框
			chart.setChartRange(ltrb[0], ltrb[1], ltrb[2], ltrb[3]);

			chart.setPadding(20, 15, 25, 25);

	        chart.setInitialAngle(90);

			// 数据
			chart.setDataSource(lPieData);

			chart.setLabelLocation(XEnum.ArcLabelLocation.OUTSIDE);

			// 设置属性
			chart.setInnerSize(0.6f);

			// 不显示图例
			chart.setKeyVisible(false);
			// The label size is 13 in sp units passed through ResourceUtils.getRawSize; an
			// exception anywhere in this try is dropped and leaves the later settings unapplied.
			chart.getLabelPaint().setTextSize(ResourceUtils.getRawSize(context,TypedValue.COMPLEX_UNIT_SP, 13));

		} catch (Exception e) {
		}
	}

	/**
	 * 设置图表数据
	 * 
	 * @param list
	 *            饼图数据
	 */
	public void setInfo(List<PieData> list) {
		// A null or empty list keeps the current slices; otherwise the list's items are copied in
		// order after clearing.
		if (list == null || list.size() == 0) {
			return;
		}
		lPieData.clear();
		for (int i = 0; i < list.size(); i++) {
			lPieData.add(list.get(i));
		}
	}

	/**
	 * 设置图表数据
	 * 
	 * @param chartArray
	 *            图表数据，各项按总和换算为百分比
	 */
	public void setInfo(JSONArray chartArray) {
		if (chartArray == null || chartArray.length() == 0) {
			return;
		}
		// Clearing comes first, so a JSONException in the first pass leaves no slices and one in
		// the second keeps the slices built before it; a non-numeric currentValue throws
		// NumberFormatException out of this method.
		lPieData.clear();
		// The first pass sums every currentValue so that the second can turn each one into its
		// share times 100: values 30 and 90 give a total of 120 and slices of 25 and 75.
		double totalData = 0.0;
		PieData pieData;
		try {
			for (int i = 0; i < chartArray.length(); i++) {
				JSONObject chartObj = chartArray.getJSONObject(i);
				String value = chartObj.getString("currentValue");
				totalData += Double.parseDouble(value);
			}
			for (int i = 0; i < chartArray.length(); i++) {
				JSONObject chartObj = chartArray.getJSONObject(i);
				String indName = chartObj.getString("indName");
				String currentValue = chartObj.getString("currentValue");
				String num = chartObj.getString("num");
				int color = 0;
				// The colour depends on the string num: "1" and "2" each pick their own colour,
				// and any other text, including a padded one, gets the third.
				if (num.equals("1")) {
					color = Color.parseColor("#0524b3");
				} else if (num.equals("2")) {
					color = Color.parseColor("#ed6d00");
				} else {
					color = Color.parseColor("#0065b3");
				}
				pieData = new PieData(indName, (Double
						.parseDouble(currentValue)) / totalData * 100, color);
				lPieData.add(pieData);
			}
		} catch (JSONException e) {

		}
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

	/**
	 * Returns the field's own array, so changes made by the caller show up in this view.
	 */
	public int[] getColors() {
		return colors;
	}

}
