/*
 * Draws a vertical stacked bar chart, reading categories from each data row's date field and one
 * value per label code. setInfo builds the category and series lists and computes padded axis
 * bounds into fields. chartRender then applies range, padding, those bounds, fonts, a dotted
 * vertical grid and label formatters to the StackBarChart. render paints it. Because chartRender
 * copies the bound values when called, it has to run after setInfo for data to get a matching
 * axis.
 */
package com.ralsarex.ui.widget.xcl_chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import com.ralsarex.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xclcharts.chart.BarData;
import org.xclcharts.chart.StackBarChart;
import org.xclcharts.common.IFormatterTextCallBack;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

public class VerStackBarChartView2 extends TouchView
{

	private double maxData = 0, minData = 0, stepData = 0;
	private StackBarChart chart = new StackBarChart();
	private List<String> chartLabels = new ArrayList<String>();
	private List<BarData> BarDataSet =new ArrayList<BarData>();
	private int mWidth, mHeight;
	private String[] colors = new String[]{"#fe6347","#b6a2df","#59b1f0","#98b652","#5265b6","#bb9769"};
	private Context context;

	public VerStackBarChartView2(Context context,
			int width, int height)
	{
		super(context);
		this.context = context;
		mWidth = width;
		mHeight = height;
		// With null arrays setInfo returns immediately, so the chart starts with no categories, no
		// series and axis bounds of zero.
		setInfo(null, null);
		chartRender();
	}

	/**
	 * 初始化数据
	 */
	public void chartRender()
	{
		try
		{
			// 图所占范围大小
			chart.setChartRange(0, 0, mWidth, mHeight);
			chart.setChartDirection(XEnum.Direction.VERTICAL);
			chart.setPadding(15, 20,30,10);
			chart.setCategories(chartLabels);
			chart.setDataSource(BarDataSet);
			// 数据轴的刻度设置，对应数据轴上的标签
			chart.getDataAxis().setAxisMax(maxData);
			chart.getDataAxis().setAxisMin(minData);
			chart.getDataAxis().setAxisSteps(stepData);
			chart.getCategoryAxis().setTickLabelRotateAgent(0);
			// ------------------------------------------字体设置
			// 标签轴
			chart.getKeyLabelPaint().setTextSize(ResourceUtils.getRawSize(context, 2, 10));
			chart.getBar().getItemLabelPaint().setTextSize(ResourceUtils.getRawSize(context, 2, 12));
			chart.getCategoryAxis().getAxisTickLabelPaint().setTextSize(ResourceUtils.getRawSize(context, 2, 12));

			chart.getPlotGrid().showVerticalLines();

			chart.getPlotGrid().setVerticalLineStyle(XEnum.LineStyle.DOT);
			chart.getDataAxis().setLabelFormatter(new IFormatterTextCallBack(){
				@Override
				public String textFormatter(String value) {
					// The tick text is parsed and cast to int, dropping any fraction: 12.9 shows
					// as 12.
					int dv = (int) Double.parseDouble(value);
					return dv+"";
				}
			});
			chart.getCategoryAxis().setLabelFormatter(new IFormatterTextCallBack(){
				@Override
				public String textFormatter(String value) {
					// A four-character label such as 1107 is shown as 11-07; labels of other
					// lengths are left as they are.
					if(value.length() == 4)
						value = value.substring(0,2)+"-"+value.substring(2,4);
					return value;
				}
			});
			chart.getCategoryAxis().getAxisTickLabelPaint().setColor(Color.BLACK);
			chart.getBar().setItemLabelVisible(false);
		} catch (Exception e)
		{
		}
	}

	public void setInfo(JSONArray lableArray, JSONArray dataArray)
	{
		// Data is added to the lists, never cleared, on every call; lableArray must be non-null
		// once dataArray has entries, or a NullPointerException escapes the catch below.
		if(dataArray == null || dataArray.length() == 0)
			return;
		try
		{
			// One series per label object; colors repeat from the start after the sixth label.
			for (int i = 0; i < lableArray.length(); i++)
			{
				JSONObject lableObj = lableArray.getJSONObject(i);
				String name = lableObj.getString("name");
				String code = lableObj.getString("code");
				List<Double> list = new ArrayList<Double>();
				for (int j = 0; j < dataArray.length(); j++)
				{
					JSONObject dataObj = dataArray.getJSONObject(j);
					// The first series alone fills the categories, keeping one label per data row.
					if (i == 0)
					{
						String dateCd = dataObj.getString("date");
						chartLabels.add(dateCd);
					}
					// A missing code is zero-filled, so each series keeps one value per category.
					if (dataObj.has(code))
					{
						Double value = dataObj.getDouble(code);
						list.add(value);
					}
					else
						list.add(0d);
				}
				BarData barData = new BarData(name, list, Color.parseColor(colors[i % colors.length]));
				BarDataSet.add(barData);
			}

			// 计算最大值和最小值
			for (int i = 0; i < dataArray.length(); i++)
			{
				JSONObject dataObj = dataArray.getJSONObject(i);
				// Integer sum of every series per row; optInt truncates and counts a missing
				// code as 0.
				int temp = 0;
				for (int j = 0; j < lableArray.length(); j++)
				{
					int code = dataObj.optInt(lableArray.getJSONObject(j).getString("code"));
					temp += code;
				}
				// With both bounds starting at 0, only positive row sums raise maxData and only
				// negative ones lower minData.
				if(temp > maxData)
					maxData = temp;
				if(temp < minData)
					minData = temp;
			}

			// 算最大值和步长
			minData*=0.8;
			maxData*=1.1;
			stepData = maxData/10;
		} catch (JSONException e)
		{
			// On a JSONException the series built so far stay, and the bounds keep their unscaled
			// values.
			return;
		}
	}

	@Override
	public void render(Canvas canvas)
	{
		try
		{
			// Any exception while drawing is swallowed here.
			chart.render(canvas);
		} catch (Exception e)
		{
		}
	}

	@Override
	public List<XChart> bindChart()
	{
		// Always an empty, newly created list.
		List<XChart> lst = new ArrayList<XChart>();
		return lst;
	}
}
