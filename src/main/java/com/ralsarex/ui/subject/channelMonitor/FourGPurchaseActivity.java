/*
 * Shows a fixed daily report: a start/end date range, a city picker, four tables, a horizontal bar
 * chart and a line chart. onCreate runs getBundles to set the constant request fields, then
 * initParam to inflate the layout and find its views, then initKpiData to start the load.
 * initAllLayout rebuilds every section from mResultJsonObject in the order dates, tables, bars,
 * line. The callbacks backFunc1, backFunc2 and backFunc3 are passed to the pickers by name. Each
 * one updates startDate, endDate or the area and then reloads.
 */
package com.ralsarex.ui.subject.channelMonitor;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.MultiSelectUI;
import com.ralsarex.ui.widget.chart.ChartBean;
import com.ralsarex.ui.widget.chart.ChartBeanH;
import com.ralsarex.ui.widget.chart.LineBarChart;
import com.ralsarex.ui.widget.chart.LineBarChartH;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;
import com.ralsarex.ui.widget.table.ScrollListView;
import com.ralsarex.utils.ResourceUtils;
import com.ralsarex.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FourGPurchaseActivity extends BaseDetailPageActivity {

	private MultiSelectUI mAreaUi;
	private DateUI mDateUi1;
	private DateUI mDateUi2;
	
	private ChooseConditionView mConditionView;
	
	// tableLayout
	private TextView tableFirstName;
	private LinearLayout tableLayout1;
	private TextView tableTitText1;
	private LinearLayout tableLayout2;
	private TextView tableTitText2;
	private LinearLayout tableLayout3;
	private TextView tableTitText3;
	private LinearLayout tableLayout4;
	private TextView tableTitText4;
	// chartLayout
	private LinearLayout chartLayout1;
	private TextView chartTitText1;
	private LinearLayout chartLayout2;
	private TextView chartTitText2;
	private LinearLayout chartLayout3;
	private TextView chartTitText3;
	
	private LinearLayout areaLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: getBundles sets visitType before initKpiData uses it, and initParam
		// creates the views that initAllLayout later writes into.
		getBundles();
		initParam();
		initKpiData(visitType, pathCode);
	}

	private void initParam() {

		View view = View.inflate(this, R.layout.activity_fourg_purchase_report,null);
		// The activity-level findViewById calls below depend on this inflated layout being
		// attached here.
		mContainerLayout.addView(view, -1, -1);
		
		LinearLayout dateLayout = (LinearLayout) findViewById(R.id.dateLayout);
		mConditionView = new ChooseConditionView(this, 3);
		dateLayout.addView(mConditionView, -1, -2);
		// Slot 1 shows the date name text, slots 2 and 3 hold the start and end date pickers; the
		// slot-1 icon is hidden.
		mConditionView.setIcon1Visibility(false);
		
		tableFirstName = (TextView) findViewById(R.id.tableFirstName);
		tableTitText1 = (TextView) findViewById(R.id.tableName1);
		tableLayout1 = (LinearLayout) findViewById(R.id.tableLayout1);
		tableTitText2 = (TextView) findViewById(R.id.tableName2);
		tableLayout2 = (LinearLayout) findViewById(R.id.tableLayout2);
		tableTitText3 = (TextView) findViewById(R.id.tableName3);
		tableLayout3 = (LinearLayout) findViewById(R.id.tableLayout3);
		tableTitText4 = (TextView) findViewById(R.id.tableName4);
		tableLayout4 = (LinearLayout) findViewById(R.id.tableLayout4);
		
		chartTitText1 = (TextView) findViewById(R.id.chartName1);
		chartLayout1 = (LinearLayout) findViewById(R.id.chartLayout1);
		chartTitText2 = (TextView) findViewById(R.id.chartName2);
		chartLayout2 = (LinearLayout) findViewById(R.id.chartLayout2);
		chartTitText3 = (TextView) findViewById(R.id.chartName3);
		chartLayout3 = (LinearLayout) findViewById(R.id.chartLayout3);
		
		areaLayout = (LinearLayout) findViewById(R.id.areaLayout);
		// 地市选择,取得参数
		String[] initSelect = new String[1];
		// Initial selection: when range_id is "1" the city code is preselected, for any other
		// value the county code.
		if (range_id.equals("1")) {
			initSelect[0] = city_code;
		} else {
			initSelect[0] = county_code;
		}
		
		mAreaUi = new MultiSelectUI(FourGPurchaseActivity.this, "地市选择",
				((MainApplication) getApplication()).getGlobalField()
						.getCityList(), "backFunc3", initSelect, "provCode",
				"provName");
		areaLayout.addView(mAreaUi);
	}

	@Override
	public void initAllLayout() throws Exception {
		initTopView();
		initTableView();
		initStackBarView();
        initLineView();
	}

	private void initTopView() throws JSONException {
		// dateLayout
		String firstDate = mResultJsonObject.getString("firstDate");
		String latestDate = mResultJsonObject.getString("latestDate");
		startDate = mResultJsonObject.getString("startDate");
		endDate = mResultJsonObject.getString("endDate");
		((MainApplication)getApplication()).getGlobalField().setFirstDay(firstDate);
		((MainApplication)getApplication()).getGlobalField().setLatestDay(latestDate);
		mConditionView.getTextView1().setText(mResultJsonObject.getString("dateName"));
		
		//日期选择
		mDateUi1 = new DateUI(FourGPurchaseActivity.this, "backFunc1", dateType,startDate);
		mConditionView.getLayout2().removeAllViews();
		mConditionView.getLayout2().addView(mDateUi1, -1, -2);
	    
		mDateUi2 = new DateUI(FourGPurchaseActivity.this, "backFunc2", dateType,endDate);
		mConditionView.getLayout3().removeAllViews();
		mConditionView.getLayout3().addView(mDateUi2, -1, -2);

	}

	/**
	 * Each of the four tables needs tableTitleNameN and tableTitleN with tableHead and tableArray;
	 * a missing key throws JSONException and skips everything after it in initAllLayout.
	 */
	private void initTableView() throws JSONException {
		// tableLayout
		String firstName = mResultJsonObject.getString("partName1");
		tableFirstName.setText(firstName);

		// Cleared before rebuilding so a reload does not stack tables.
		tableLayout1.removeAllViews();
		tableLayout2.removeAllViews();
		tableLayout3.removeAllViews();
		tableLayout4.removeAllViews();

		String tableTitleName = mResultJsonObject.getString("tableTitleName1");
		tableTitText1.setText(tableTitleName);
		JSONObject areaTable = mResultJsonObject.getJSONObject("tableTitle1");
		JSONArray tableHead = areaTable.getJSONArray("tableHead");
		JSONArray tableArray = areaTable.getJSONArray("tableArray");
		ScrollListView sv = new ScrollListView(FourGPurchaseActivity.this, -1);
		sv.setInfoPhone(null, tableHead, tableArray);
		sv.setMethodName(null);
		// Column 0 stays pinned while scrolling horizontally.
		sv.setFixColumnIndex(0);// 设置滚动时固定的列
		sv.setHeadLines(2);
		sv.setTableListener(null);
		sv.setRowListener(null);
		sv.setSortFlag(false);
		sv.setSplitClos("1,2,3,4,5");
		sv.create();
		tableLayout1.addView(sv, -1, -2);
		
		tableTitleName = mResultJsonObject.getString("tableTitleName2");
		tableTitText2.setText(tableTitleName);
		areaTable = mResultJsonObject.getJSONObject("tableTitle2");
		// Only the second table also reads "multiHead", passed as the first argument where the
		// others pass null.
		JSONArray multiHead = areaTable.getJSONArray("multiHead");
		tableHead = areaTable.getJSONArray("tableHead");
		tableArray = areaTable.getJSONArray("tableArray");
		ScrollListView sv1 = new ScrollListView(FourGPurchaseActivity.this, -1);
		sv1.setInfoPhone(multiHead, tableHead, tableArray);
		sv1.setMethodName(null);
		sv1.setFixColumnIndex(0);// 设置滚动时固定的列
		sv1.setHeadLines(2);
		sv1.setTableListener(null);
		sv1.setRowListener(null);
		sv1.setSortFlag(false);
		sv1.setSplitClos("1,2,3,4,5,6");
		sv1.create();
		tableLayout2.addView(sv1, -1, -2);
		
		tableTitleName = mResultJsonObject.getString("tableTitleName3");
		tableTitText3.setText(tableTitleName);
		areaTable = mResultJsonObject.getJSONObject("tableTitle3");
		tableHead = areaTable.getJSONArray("tableHead");
		tableArray = areaTable.getJSONArray("tableArray");
		ScrollListView sv2 = new ScrollListView(FourGPurchaseActivity.this, -1);
		sv2.setInfoPhone(null, tableHead, tableArray);
		sv2.setMethodName(null);
		sv2.setFixColumnIndex(0);// 设置滚动时固定的列
		sv2.setHeadLines(2);
		sv2.setTableListener(null);
		sv2.setRowListener(null);
		sv2.setSortFlag(false);
		sv2.setSplitClos("1,2,3,4,5");
		sv2.create();
		tableLayout3.addView(sv2, -1, -2);
		
		tableTitleName = mResultJsonObject.getString("tableTitleName4");
		tableTitText4.setText(tableTitleName);
		areaTable = mResultJsonObject.getJSONObject("tableTitle4");
		tableHead = areaTable.getJSONArray("tableHead");
		tableArray = areaTable.getJSONArray("tableArray");
		ScrollListView sv3 = new ScrollListView(FourGPurchaseActivity.this, -1);
		sv3.setInfoPhone(null, tableHead, tableArray);
		sv3.setMethodName(null);
		sv3.setFixColumnIndex(0);// 设置滚动时固定的列
		sv3.setHeadLines(2);
		sv3.setTableListener(null);
		sv3.setRowListener(null);
		sv3.setSortFlag(false);
		sv3.setSplitClos("1,2,3,4,5");
		sv3.create();
		tableLayout4.addView(sv3, -1, -2);

	}
	
	private void initStackBarView() throws JSONException{
		// Cleared before the empty check, so an empty top10Array leaves the area blank beneath its
		// title.
		chartLayout2.removeAllViews();
		String chartTitle = mResultJsonObject.getString("partName2");
		chartTitText2.setText(chartTitle);
		// 柱状图
		JSONArray top10Array = mResultJsonObject.getJSONArray("top10Array");
		int lenth = top10Array.length();
		if (lenth ==0)
			return ;
		JSONArray barArray = new JSONArray();
		// Walks top10Array backwards, reversing its order: entries [A, B, C] become bars [C, B,
		// A]. Each coreBusinessName becomes dimName and value1 becomes dayValue.
		for (int i = lenth-1; i >=0; i--) {
			JSONObject top10Obj = top10Array.getJSONObject(i);
			String name = top10Obj.getString("coreBusinessName");
			String value = top10Obj.getString("value1");
			JSONObject barObject = new JSONObject();
			barObject.put("dimName", name);
			barObject.put("dayValue", value);
			barArray.put(barObject);
		}
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("barArray", barArray);
		//坐标信息描述
		jsonObject.put("kpiName", "TOP10商圈");
		// 柱状图表数组对象
		JSONArray lineBarArray = new JSONArray();
		lineBarArray.put(jsonObject);
		// chart对象
		JSONObject detailObject = new JSONObject();
		detailObject.put("lineBarArray", lineBarArray);
	
		//自定义样式
		ChartBeanH chartBean = new ChartBeanH();
		
		chartBean.setTextColor("#000000");
		chartBean.setxFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 13f));
		chartBean.setyFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 13f));
		chartBean.setHasGrid(false);	
		//图表自适应
		chartBean.setAdaptive(true);
		//柱状图风格
		chartBean.setBarStyle(0);	
		//标题文字大小
		chartBean.setTitleFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 15f));	
		//图例文字大小
		chartBean.setLegendSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 16f));
		//是否显示BarMark的数值
		chartBean.setBarMarkDisplay(true);
		//是否显示LineMark的数值
		chartBean.setLineMarkDisplay(false);	
		//图表坐标最高点是最大值的倍数
		chartBean.setBarUpPercent(1.2);
		LinearLayout subChartLayout =new LinearLayout(this);
		LineBarChartH chart = new LineBarChartH(this);
		chart.setChartInfo( detailObject, subChartLayout, chartBean);
		chart.create();
		// Chart height scales with the bar count: 10 bars on a 1920-pixel-high screen give 1920 ×
		// 10/15 = 1280 pixels.
		float xx = lenth /15f;
		chartLayout2.addView(subChartLayout, chartLayout2.getWidth(), (int)( Utils.getDeviceHeight(this)*xx));
	}
	
	private void initLineView() throws JSONException{
		// The trend chart uses only series "line1" of trendArray; an empty series returns after
		// the clear, leaving nothing added.
		chartLayout3.removeAllViews();
		String chartTitle = mResultJsonObject.getString("partName3");
		chartTitText3.setText(chartTitle);
		// 折线图表数组对象
		JSONObject detailObject = new JSONObject();
		JSONObject lineObject1 = new JSONObject();
		JSONObject trendObj = mResultJsonObject.getJSONObject("trendArray");
		JSONArray trendArray1 = trendObj.getJSONArray("line1");
		int  lenth = trendArray1.length();
		if (lenth ==0)
			return ;
		JSONArray lineArray1 = new JSONArray();
		for (int i = 0; i < trendArray1.length(); i++) {
			JSONObject top10Obj = trendArray1.getJSONObject(i);
			// Each point maps statdate to dimName and value1 to dayValue, keeping the server's
			// order.
			String name = top10Obj.getString("statdate");
			String value = top10Obj.getString("value1");
			JSONObject barObj = new JSONObject();
			barObj.put("dimName", name);
			barObj.put("dayValue", value);
			lineArray1.put(barObj);
		}
		lineObject1.put("lineArray", lineArray1);
		lineObject1.put("kpiName", "Line1");       //坐标信息描述
		//小封装
		JSONArray lineBarArray = new JSONArray();
		lineBarArray.put(lineObject1);
		// chart对象
		detailObject.put("lineBarArray", lineBarArray);
		
		LinearLayout tempLayout = new LinearLayout(this);
		WindowManager.LayoutParams param = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		tempLayout.setLayoutParams(param);
		// 如果没有数据，给个默认的空数据数组
		if (detailObject == null || !detailObject.has("lineBarArray")) {
			detailObject = new JSONObject("{\"lineBarArray\":[{}]}");
		}
		if (detailObject.getJSONArray("lineBarArray").length() > 0) {
			LineBarChart line = new LineBarChart(FourGPurchaseActivity.this);

			ChartBean chartBean = new ChartBean();
			chartBean.setTextColor("#000000");
			chartBean.setxFontSize(12);
			chartBean.setyFontSize(12);
			chartBean.setLegendSize(13);
			chartBean.setxLableFormat(null);
			chartBean.setHasGrid(true);
			//图表自适应
			chartBean.setAdaptive(true);
			// X labels are drawn at an angle of 60, and the grid is shown.
			chartBean.setxLableAngle(60);
			
			line.setChartInfo(detailObject, tempLayout, chartBean);
			line.create();
		}
		// The line chart is always one third of the device height.
		chartLayout3.addView(tempLayout, -1, Utils.getDeviceHeight(this) / 3);

	
	}

	/**
	 * No extra parameters are added; the callbacks change startDate, endDate or the area through
	 * querAreaCode before reloading.
	 */
	@Override
	public void addParamObject(JSONObject param) throws JSONException {

	}

	@Override
	public void getBundles() {
		// Intent extras are not read; every request field is a fixed constant for this report.
		dateType = "D";
		visitType = "Surfing4G";
		rptCode = "DZ017";
		topicCode = "Surfing4G";
	}

	/**
	 * Guarded because the date pickers exist only after the first initAllLayout; each date change
	 * triggers a full reload.
	 */
	public void backFunc1() {
		if (mDateUi1 != null) {
			startDate = mDateUi1.getText();
			initKpiData(visitType, pathCode);
		}
	}
	
	public void backFunc2() {
		if (mDateUi2 != null) {
			endDate = mDateUi2.getText();
			initKpiData(visitType, pathCode);
		}
	}
	
	/**
	 * Only the first selected area code is used, trimmed, and set through querAreaCode before the
	 * reload.
	 */
	public void backFunc3() {
		if (mAreaUi != null) {
			String areaCode = mAreaUi.getSelectValue()[0].trim();
			querAreaCode(areaCode);
			initKpiData(visitType, pathCode);
		}
	}
}
