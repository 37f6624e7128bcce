/*
 * Turns a JSON array of name/value/percent objects into a horizontal StackBarChartOther2 chart:
 * the value series becomes each row's bar and the percent series is printed beside it as "%" text.
 * setInfo parses the array, sets the axis maximum from the largest value plus headroom and builds
 * the two series. chartRender then sizes the left padding from the longest label and pushes
 * labels, series and axis range into the chart. The constructor runs chartRender before any data
 * exists, so chartRender must be called again after setInfo for the data, range and padding to
 * take effect.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xclcharts.chart.BarData;
import org.xclcharts.common.IFormatterDoubleCallBack;
import org.xclcharts.common.IFormatterTextCallBack;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

/**
 * 堆叠条形统计图(随便添加的图)，柱条的颜色可更改
 * */
public class StackBarChartView2 extends TouchView {
	/**
	 * minData stays 0 here; setInfo sets maxData and stepData.
	 */
	private double maxData = 0;
	private double minData = 0;
	private double stepData = 0;

	private StackBarChartOther2 chart = new StackBarChartOther2();
	/** 柱条的两个可更改颜色 */
	public String[] colors = new String[] { "#ff9000", "#5ab1ef" };
	List<String> chartLabels = new ArrayList<String>();
	List<BarData> BarDataSet = new ArrayList<BarData>();

	private Context context = null;
	/**
	 * Pixel size of the chart range, fixed at construction.
	 */
	private int mWidth = 0;
	private int mHeight = 0;

	public StackBarChartView2(Context context, int mWidth, int mHeight) {
		super(context);

		this.context = context;
		this.mWidth = mWidth;
		this.mHeight = mHeight;

		setInfo(null);
		chartRender();
	}

	public void chartRender() {
		try {
			// 设置绘图区默认缩进px值,留置空间显示Axis,Axistitle....
			chart.setChartRange(0f, 0f, mWidth, mHeight);
			// 类别轴方向(左轴)
			chart.setChartDirection(XEnum.Direction.HORIZONTAL);
			// 设置绘图区内边距(相对于chartRange)，按最长标签的长度决定

			int lableLength = 0;
			// The longest label's length in characters decides the padding: a 12-character label
			// gives 33 and a 20-character one gives 45. With no labels yet, the padding stays at
			// 20.
			for (int mm = 0; mm < chartLabels.size(); mm++) {
				String lable = chartLabels.get(mm);
				if (lableLength < lable.length()) {
					lableLength = lable.length();
				}

			}
			int paddingLeft = 0;
			if (lableLength < 10) {
				paddingLeft = 20;
			} else if (lableLength >= 10 && lableLength < 15) {
				paddingLeft = 33;
			} else {
				paddingLeft = 45;
			}
			chart.setPadding(0, 0, paddingLeft, 17);

			// 标签轴
			chart.setCategories(chartLabels);
			// 数据源
			chart.setDataSource(this.BarDataSet);
			// 定义最小，最大及步长
			chart.getDataAxis().setAxisMax(maxData);
			chart.getDataAxis().setAxisMin(minData);
			chart.getDataAxis().setAxisSteps(stepData);
			// 设定与类别轴线平行(与刻度线平行)的上下偏移角度
			chart.getDataAxis().setTickLabelRotateAgent(-45.0f);

			chart.getCategoryAxis().setTickLabelRotateAgent(0.0f);

			// 标签字号以sp为单位
			chart.getKeyLabelPaint().setTextSize(ResourceUtils.getRawSize(context, TypedValue.COMPLEX_UNIT_SP, 10f));
			chart.getBar().getItemLabelPaint().setTextSize(ResourceUtils.getRawSize(context, TypedValue.COMPLEX_UNIT_SP, 12f));
			chart.getCategoryAxis().getAxisTickLabelPaint().setTextSize(ResourceUtils.getRawSize(context, TypedValue.COMPLEX_UNIT_SP, 12f));
			
			chart.getPlotGrid().showVerticalLines();
			chart.getPlotGrid().setVerticalLineStyle(XEnum.LineStyle.DOT);
			// Axis tick strings are parsed and shown without decimals.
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
			// Bar values print as whole numbers; the percent text is built by StackBarChartOther2
			// itself and does not use this formatter.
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
	public void setInfo(JSONArray jsonArray) {
		// Labels and data are cleared before the new entries are added, so calling this
		// again replaces the categories and series.
		if (jsonArray == null || jsonArray.length() == 0) {
			return;
		}
		this.chartLabels.clear();
		BarDataSet.clear();
		// maxData restarts at 0, so if every value is negative, the axis maximum and step both end
		// at 0.
		maxData = 0;
		try {

			// Both series are added only after the whole array is read, so a missing key leaves
			// BarDataSet empty while chartLabels keeps the names read so far.
			List<Double> newList = new ArrayList<Double>();
			List<Double> oldList = new ArrayList<Double>();
			// Entries are read from last to first, so the first JSON entry takes the highest
			// category index, which StackBarChartOther2 draws as the top row.
			for (int i = jsonArray.length() - 1; i >= 0; i--) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				String chnlName = jsonObj.getString("name");
				// A value or percent that does not parse throws NumberFormatException, which the
				// JSONException handler does not catch. setInfo is then left with the lists
				// cleared and only partly filled.
				String value = jsonObj.getString("value");
				String rate = jsonObj.getString("percent");
				newList.add(Double.parseDouble(value.trim()));
				// Keeps the text before the first "%", so " 25.5% " gives 25.5; a percent without
				// the sign parses whole.
				oldList.add(Double.parseDouble(rate.trim().split("%")[0]));
				this.chartLabels.add(chnlName);
				double flag = Double.parseDouble(value.trim());
				if (flag > maxData) {
					maxData = flag;
				}

			}
			// Gives 10% headroom, e.g. max 200 gives axis max 220 with step 22.
			maxData = maxData * 1.1;// 以得到数据的最大值的1.1作为chart的最大值显示
			stepData = maxData / 10;

			// The order matters: StackBarChartOther2 draws series 0 as bars and prints series 1 as
			// "%" text.
			BarData newBarData = new BarData("具体值", newList,
					Color.parseColor(colors[0]));
			BarData oldBarData = new BarData("百分比", oldList,
					Color.parseColor(colors[1]));
			BarDataSet.add(newBarData);
			BarDataSet.add(oldBarData);
		} catch (JSONException e) {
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
		List<XChart> lst = new ArrayList<XChart>();
		return lst;
	}

	/**
	 * @return the colors
	 */
	public String[] getColors() {
		// setInfo reads these colors, so changing an element before setInfo changes the series
		// colors.
		return colors;
	}
}
