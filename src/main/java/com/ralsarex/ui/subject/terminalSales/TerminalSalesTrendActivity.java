/*
 * Shows one trend chart per item for a measure and an area, with a city picker and a date picker
 * above a list. getBundles reads the two visitType keys into visitTypes, and initKpiDatas loads
 * both. initAllLayout then reads the page object under the first key for the date range, statDate
 * and title, and the data object under the second key for trendArray. It fills the parallel lists
 * nameList and list, and the adapter calls back into initTrendChartView to draw each row's chart.
 * backFunc copies the picks into areaCode and statDate and loads both keys again.
 */
package com.ralsarex.ui.subject.terminalSales;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.subject.terminalSales.adapter.TerminalSalesListViewAdapter;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.MultiSelectUI;
import com.ralsarex.ui.widget.chart.ChartBean;
import com.ralsarex.ui.widget.chart.LineBarChart;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;
import com.ralsarex.utils.ResourceUtils;
import com.ralsarex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单品终端销量趋势：visitType1 返回标题与日期范围，visitType2 返回各项的趋势(trendArray)，每项一行趋势图
 */
public class TerminalSalesTrendActivity extends BaseDetailPageActivity {
	private ListView listView;
	private TerminalSalesListViewAdapter adapter;
	/**
	 * Parallel to nameList: entry i holds the line points of the item whose typeName is entry i of
	 * nameList.
	 */
	private List<JSONArray> list = new ArrayList<JSONArray>();
	private List<String> nameList = new ArrayList<String>();

	private ChooseConditionView mConditionview;
	private MultiSelectUI mCityUi;
	private DateUI mDateUi;

	/**
	 * Set from the intent's areaCode in getBundles; initView uses it as the city picker's
	 * preselection.
	 */
	private String areaCode = "";
	private String measure_cd = "";

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		View layout = View.inflate(this, R.layout.layout_terminal_sales_trend, null);
		mContainerLayout.addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		LinearLayout topLayout = (LinearLayout) layout.findViewById(R.id.topLayout);
		mConditionview = new ChooseConditionView(this, 2);
		topLayout.addView(mConditionview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mCityUi = new MultiSelectUI(this, "地市选择", ((MainApplication) getApplication()).getGlobalField().getCityList(), "backFunc",
				new String[] { areaCode }, "provCode", "provName");
		mConditionview.getLayout1().removeAllViews();
		mConditionview.getLayout1().addView(mCityUi, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		listView = (ListView) layout.findViewById(R.id.listView);
		adapter = new TerminalSalesListViewAdapter(this, list, nameList);
		listView.setAdapter(adapter);

		initKpiDatas(visitTypes, pathCode);
	}

	@Override
	public void initAllLayout() throws Exception {
		// Each part of the response sits under its own visitType key, so visitTypes[0] and
		// visitTypes[1] must match the keys in mResultJsonObject.
		JSONObject pageObj = mResultJsonObject.getJSONObject(visitTypes[0]);
		JSONObject dataObj = mResultJsonObject.getJSONObject(visitTypes[1]);

		String firstDate = pageObj.getString("firstDate");
		String lastDate = pageObj.getString("lastDate");
		// Only "D" stores the range as days; every other dateType stores it as months.
		if ("D".equals(dateType)) {
			((MainApplication) getApplication()).getGlobalField().setFirstDay(firstDate);
			((MainApplication) getApplication()).getGlobalField().setLatestDay(lastDate);
		} else {
			((MainApplication) getApplication()).getGlobalField().setFirstMon(firstDate);
			((MainApplication) getApplication()).getGlobalField().setLatestMon(lastDate);
		}
		statDate = pageObj.getString("statDate");
		// Without a title key, the title view keeps its current text.
		if (pageObj.has("title")) {
			title = pageObj.getString("title");
			mTitleTv.setText(title);
		}

		mDateUi = new DateUI(this, "backFunc", dateType, statDate);
		mConditionview.getLayout2().removeAllViews();
		mConditionview.getLayout2().addView(mDateUi, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Both lists are cleared and refilled in place, not replaced, because the adapter was
		// built with these same instances.
		list.clear();
		nameList.clear();
		JSONArray trendArray = dataObj.getJSONArray("trendArray");
		for (int i = 0; i < trendArray.length(); i++) {
			JSONObject trendObj = trendArray.getJSONObject(i);
			nameList.add(trendObj.getString("typeName"));
			list.add(trendObj.getJSONArray("lineArray"));
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 由适配器调用：把一项的趋势点（dimName 日期、dayValue 数值）画成折线图放入layout
	 */
	public void initTrendChartView(JSONArray lineArray, LinearLayout layout) throws JSONException {
		// 复用的行先清除旧图
		layout.removeAllViews();
		// Wraps the points into the shape passed to the chart: an object whose lineBarArray holds
		// one entry with lineArray set to these points.
		JSONObject lineObj = new JSONObject();
		lineObj.put("lineArray", lineArray);
		JSONArray lineBarArray = new JSONArray();
		lineBarArray.put(lineObj);
		JSONObject chartObj = new JSONObject();
		chartObj.put("lineBarArray", lineBarArray);

		LinearLayout tempLayout = new LinearLayout(this);
		LineBarChart line = new LineBarChart(this);
		ChartBean chartBean = new ChartBean();
		chartBean.setTextColor("#000000");
		chartBean.setxFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 11));
		chartBean.setyFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 11));
		chartBean.setLegendPosition("none");
		chartBean.setHasGrid(true);
		chartBean.setAdaptive(true);
		chartBean.setxLableAngle(60);
		line.setChartInfo(chartObj, tempLayout, chartBean);
		line.create();
		// The chart gets a fixed height of a third of the device height; a device height of 1800
		// gives 600.
		layout.addView(tempLayout, LayoutParams.MATCH_PARENT, Utils.getDeviceHeight(this) / 3);
	}

	@Override
	public void addParamObject(JSONObject param) throws JSONException {
		// Sent with every request. areaCode goes through querAreaCode rather than straight into
		// param.
		param.put("measure_cd", measure_cd);
		querAreaCode(areaCode);
	}

	@Override
	public void getBundles() {
		Bundle bundle = getIntent().getExtras();
		topicCode = bundle.getString("topicCode");
		rptCode = bundle.getString("rptCode");
		dateType = bundle.getString("dateType");
		statDate = bundle.getString("statDate");
		areaCode = bundle.getString("areaCode");
		measure_cd = bundle.getString("measure_cd");
		visitTypes = new String[] { bundle.getString("visitType1"), bundle.getString("visitType2") };
	}

	public void backFunc() {
		// mCityUi exists from initView on, but mDateUi only after the first initAllLayout, so both
		// are null-checked.
		if (mCityUi != null) {
			areaCode = mCityUi.getSelectValue()[0].trim();
		}
		if (mDateUi != null) {
			statDate = mDateUi.getText();
		}
		initKpiDatas(visitTypes, pathCode);
	}
}
