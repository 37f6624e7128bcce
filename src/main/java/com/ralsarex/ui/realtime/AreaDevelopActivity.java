/*
 * Shows a real-time regional report with date, city and indicator filters, a switchable chart and
 * a table, all built from one response. getBundles fixes a daily, ten-day window ending today.
 * initView inflates the layout, adds the city selector and requests roots Root1 to Root3 through
 * initKpiDatas. initAllLayout then reads mResultJsonObject: Root1 gives dates, title, indicators
 * and line series, Root2 the bar chart, Root3 the table. Filters and buttons call back by method
 * name: backFunc refetches everything, while groupBtnClick only redraws the chart for
 * dynamicIndex, whose last button code selects the Root2 bar view.
 */
package com.ralsarex.ui.realtime;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.entity.RealTimeEntity;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.widget.ButtonGroupUI;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.MultiSelectUI;
import com.ralsarex.ui.widget.chart.ChartBean;
import com.ralsarex.ui.widget.chart.LineBarChart;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;
import com.ralsarex.ui.widget.table.ScrollListView;
import com.ralsarex.utils.DateUtil;
import com.ralsarex.utils.ResourceUtils;
import com.ralsarex.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 实时监控-区域发展-4G总览模块
 */
public class AreaDevelopActivity extends BaseDetailPageActivity {
	private LinearLayout tableLayout,buttonLayout,chartLayout;

	private TextView briefTv;
	private DateUI mDateUi = null;
	private MultiSelectUI mCityUi = null,mKpiUi = null;
	private ButtonGroupUI groupBtn;
	/**
	 * Holds "0" to "n" as strings, one per line series plus a final code n for the bar view; it is
	 * null until the first initTopView.
	 */
	private String[] buttonCode;
	private String[] buttonName;
	private ChooseConditionView mConditionView;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_four_g, null);
		mContainerLayout.addView(view);

		initParams();
		// The date and indicator filters are added later in initAllLayout because they need data
		// from Root1.
		initKpiDatas(visitys,pathCode);
	}
	
	public void initParams(){
		buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
		briefTv = (TextView) findViewById(R.id.brief);
		chartLayout = (LinearLayout) findViewById(R.id.chartLayout);		
		tableLayout = (LinearLayout) findViewById(R.id.tableLayout);
		mTitleTv.setText(title);
		
		LinearLayout topLayout = (LinearLayout) findViewById(R.id.topLayout);
		mConditionView = new ChooseConditionView(this,3);
		topLayout.addView(mConditionView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		
		// 地市区域选择
		String[] initSelect = new String[1];
		// range_id "1" starts the city selector on city_code; any other value starts it on
		// county_code.
		if(range_id.equals("1")){
			initSelect[0] = city_code;
		}else{
			initSelect[0] = county_code;
		}
		mCityUi = new MultiSelectUI(this, "地市选择",((MainApplication) getApplication()).getGlobalField().getCityList(),
				"backFunc", initSelect,
				"provCode", "provName");
		// The condition view's three slots hold, in order, the date, the city and the indicator
		// selector.
		mConditionView.getLayout2().removeAllViews();
		mConditionView.getLayout2().addView(mCityUi, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void initAllLayout() throws Exception {
		JSONObject jsonObj1 = mResultJsonObject.getJSONObject("Root1");
		// Dates are stored globally only when present, so a response without them keeps the
		// earlier values.
		if(jsonObj1.has("firstDate")){
			((MainApplication) getApplication()).getGlobalField().setFirstDay(jsonObj1.getString("firstDate"));			
		}
		if(jsonObj1.has("latestDate")){
			((MainApplication) getApplication()).getGlobalField().setLatestDay(jsonObj1.getString("latestDate"));			
		}
		if(TextUtils.isEmpty(statDate)){
			statDate = ((MainApplication) getApplication()).getGlobalField().getLatestDay();
		}
		mTitleTv.setText(jsonObj1.getString("title"));
		
		mDateUi = new DateUI(this, "backFunc", dateType, statDate);
		mConditionView.getLayout1().removeAllViews();
		mConditionView.getLayout1().addView(mDateUi, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	
		JSONArray kpiArray = mResultJsonObject.getJSONObject("Root1").getJSONArray("kpiArray");
		mKpiUi = new MultiSelectUI(this, "指标选择", kpiArray,
				"backFunc", new String[] { kpiId },
				"code", "name");
		mConditionView.getLayout3().removeAllViews();
		mConditionView.getLayout3().addView(mKpiUi, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		
		initTopView();
		// After initTopView rebuilds the codes, the last one equals the line-series count, e.g. 3
		// series give codes "0" to "3" and index 3 picks the bar view.
		if(buttonCode[buttonCode.length-1].equals(String.valueOf(dynamicIndex))){
			initBarView();
		}else{
			initLineView();
		}	
		initTableView();
		
	}
	
	private void initTopView() throws JSONException{	
		buttonLayout.removeAllViews();
		JSONArray linesArray = mResultJsonObject.getJSONObject("Root1").getJSONArray("lineBarArray");
		// dynamicIndex is recomputed by ButtonGroupUI.indexAfterReload from the old buttonCode,
		// still null on the first load, and the new series count, before both arrays are replaced.
		dynamicIndex = ButtonGroupUI.indexAfterReload(buttonCode, dynamicIndex, linesArray.length());
		buttonName = new String[linesArray.length()+1];
		buttonCode = new String[linesArray.length()+1];
		for(int m=0;m<linesArray.length();m++){
			JSONObject linesObj = linesArray.getJSONObject(m);
			buttonName[m] = linesObj.getString("btnName");
			buttonCode[m] = m+"";
		}
		// Example: two series named A and B give names [A, B, 日K] and codes ["0", "1", "2"].
		buttonName[linesArray.length()] = "日K";
		buttonCode[linesArray.length()] = linesArray.length()+"";
		groupBtn = new ButtonGroupUI(this, buttonLayout, buttonName,
				buttonCode, "groupBtnClick", 16,
				buttonLayout.getWidth());
		groupBtn.setValue(dynamicIndex +"");
	}	
	/**
	 * Below the series count it picks the lineBarArray entry drawn by initLineView; equal to it
	 * picks initBarView.
	 */
	private int dynamicIndex = 0;
	private String[] visitys = new String[]{"Root1","Root2","Root3"};
	
	public void initLineView() throws JSONException {
		chartLayout.removeAllViews();		
		JSONArray linesArrays = mResultJsonObject.getJSONObject("Root1").getJSONArray("lineBarArray");
		JSONArray linesArray = linesArrays.getJSONObject(dynamicIndex).getJSONArray("lineArrays");
		String lineTitle = "";
		// The brief text uses the last point of each series, with the dimension name only before
		// the first, e.g. "0312 X:5 Y:7" for series X and Y.
		for (int i = 0; i < linesArray.length(); i++) {
			JSONArray jsArray = linesArray.getJSONObject(i).getJSONArray(
					"lineArray");
			// An empty series ends the method after the chart was cleared, leaving no chart and
			// the previous brief text.
			if (jsArray == null || jsArray.length() == 0)
				return;
			if (i == 0) {
				lineTitle += jsArray.getJSONObject(jsArray.length() - 1)
						.getString("dimName")
						+ " "
						+ linesArray.getJSONObject(i).getString("kpiName")
						+ ":"
						+ jsArray.getJSONObject(jsArray.length() - 1).getString(
								"dayValue");
			} else {
				lineTitle += " "
						+ linesArray.getJSONObject(i).getString("kpiName")
						+ ":"
						+ jsArray.getJSONObject(jsArray.length() - 1).getString(
								"dayValue");
			}
		}
		briefTv.setText(lineTitle);
		// The chosen series are wrapped as {"lineBarArray": [...]} for LineBarChart.setChartInfo.
		JSONObject jsObj = new JSONObject("{" + "\"lineBarArray\":" + linesArray
				+ "}");

		LinearLayout subChartLayout = new LinearLayout(this);
		ChartBean chartBean = new ChartBean();
		chartBean.setTextColor("#000000");
		chartBean.setxFontSize(ResourceUtils.getRawSize(this, 2, 12));
		chartBean.setyFontSize(ResourceUtils.getRawSize(this, 2, 12));
		chartBean.setHasGrid(true);
		chartBean.setAdaptive(false);
		chartBean.setLineNum(20);
		chartBean.setlLableFormat("#,##0");
		chartBean.setxLableAngle(60);
		chartBean.setTitleColor("#000000");
		chartBean.setTitleShow(false);
		chartBean.setTitleFontSize(ResourceUtils.getRawSize(this, 2, 13));
		chartBean.setLegendSize(ResourceUtils.getRawSize(this, 2, 13));
		chartBean.setBarMarkDisplay(false);
		chartBean.setLineMarkDisplay(false);

		LineBarChart chart = new LineBarChart(this);
		chart.setChartInfo(jsObj, subChartLayout, chartBean);
		chart.setLineColor("#000000");
		chart.create();
		// The chart takes the layout's current width and one third of the device height.
		chartLayout.addView(subChartLayout, chartLayout.getWidth(),
				Utils.getDeviceHeight(this) / 3);
	}

	
	public void initBarView() throws JSONException {
		chartLayout.removeAllViews();
		JSONArray linesArray = mResultJsonObject
				.getJSONObject("Root2").getJSONArray("lineBarArray");
		String lineTitle = "";
		for (int i = 0; i < linesArray.length(); i++) {
			JSONArray jsArray;
			// Entry 2 is read as a line series and every other entry as bars.
			if(i==2){
				jsArray = linesArray.getJSONObject(i).getJSONArray(
				"lineArray");
			}else{
				jsArray = linesArray.getJSONObject(i).getJSONArray(
				"barArray");
			}
			
			if (jsArray == null || jsArray.length() == 0)
				return;
			if (i == 0) {
				lineTitle += jsArray.getJSONObject(jsArray.length() - 1)
						.getString("dimName")
						+ " "
						+ linesArray.getJSONObject(i).getString("kpiName")
						+ ":"
						+ jsArray.getJSONObject(jsArray.length() - 1).getString(
								"dayValue");
			} else {
				lineTitle += " "
						+ linesArray.getJSONObject(i).getString("kpiName")
						+ ":"
						+ jsArray.getJSONObject(jsArray.length() - 1).getString(
								"dayValue");
			}
		}
		briefTv.setText(lineTitle);
		JSONObject jsObj = new JSONObject("{" + "\"lineBarArray\":" + linesArray
				+ "}");

		LinearLayout subChartLayout = new LinearLayout(this);
		ChartBean chartBean = new ChartBean();
		chartBean.setTextColor("#000000");
		chartBean.setxFontSize(ResourceUtils.getRawSize(this, 2, 12));
		chartBean.setyFontSize(ResourceUtils.getRawSize(this, 2, 12));
		chartBean.setHasGrid(true);
		// Unlike the line view, this chart is adaptive, uses bar style 3, formats x labels as
		// MM-dd and shows its title.
		chartBean.setAdaptive(true);
		chartBean.setBarStyle(3);
		chartBean.setlLableFormat("#,##0");
		chartBean.setxLableAngle(60);
		chartBean.setxLableFormat("MM-dd");
		chartBean.setTitleColor("#000000");
		chartBean.setTitleShow(true);
		chartBean.setTitleFontSize(ResourceUtils.getRawSize(this, 2, 13));
		chartBean.setLegendSize(ResourceUtils.getRawSize(this, 2, 13));
		chartBean.setBarMarkDisplay(false);
		chartBean.setLineMarkDisplay(false);

		LineBarChart chart = new LineBarChart(this);
		chart.setChartInfo(jsObj, subChartLayout, chartBean);
		chart.setLineColor("#000000");
		chart.create();
		chartLayout.addView(subChartLayout, chartLayout.getWidth(),
				Utils.getDeviceHeight(this) / 3);
	}
	

	public void initTableView() throws JSONException {
		tableLayout.removeAllViews();
		JSONObject jsonObj = mResultJsonObject.getJSONObject("Root3");
		// The table is sized to the current width of tableLayout and fed Root3's tableHead and
		// tableArray.
		ScrollListView sv = new ScrollListView(this,tableLayout.getWidth());
		sv.setInfoPhone(null, 
				jsonObj.getJSONArray("tableHead"),
				jsonObj.getJSONArray("tableArray"));
		sv.setMethodName(null);
		sv.setFixColumnIndex(-1);
		sv.setTableListener(null);
		sv.setRowListener(null);
		sv.setSortFlag(false);
		sv.setSplitClos("1,2,3");
		sv.create();
		tableLayout.addView(sv,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Called by name through ButtonGroupUI; only the chart is redrawn from the stored response,
	 * with no new request. A JSONException is caught and dropped, leaving the chart area as far as
	 * it got.
	 */
	public void groupBtnClick(){
		dynamicIndex = Integer.parseInt(groupBtn.getValue().trim());
		try {
			if(buttonCode[buttonCode.length-1].equals(String.valueOf(dynamicIndex))){
				initBarView();
			}else{
				initLineView();
			}
		} catch (JSONException e1) {
		}
	}
	
	@Override
	public void addParamObject(JSONObject param) throws JSONException {
		// Each request carries the current kpiId, which backFunc updates from the indicator
		// selector.
		param.put("kpiId", kpiId);
	}

	@Override
	public void getBundles() {
		Bundle bundle = getIntent().getExtras();
		RealTimeEntity realTimeEntity = (RealTimeEntity) bundle.getSerializable("data");
		if(realTimeEntity!=null){
			dateType = realTimeEntity.getDateType();
			topicCode = realTimeEntity.getModuleCode();
			rptCode = realTimeEntity.getRptCode();
			// title is set only from the entity; the string-extra path leaves it unchanged.
			title = realTimeEntity.getTitle();
		}else{
			dateType = bundle.getString("dateType");
			topicCode = bundle.getString("topicCode");
			rptCode = bundle.getString("rptCode");
		}
		// Whatever the extras held, the window becomes a daily range of "10" ending today in
		// yyyyMMdd, with startDate from DateUtil.getStartDate; the dateType read above is
		// overwritten.
		statDate = DateUtil.getInstance().getToday("yyyyMMdd");
		endDate = statDate;
		rangeDate = "10";
		dateType = "D";
		startDate = DateUtil.getInstance().getStartDate(rangeDate, endDate);
	}

	/**
	 * Called by name from DateUI and both MultiSelectUIs. Each filter is read only once created,
	 * so a call before initAllLayout applies just the city.
	 */
	public void backFunc() {
		if(mDateUi!=null){
			statDate = mDateUi.getText();
			// Start and end first collapse to the chosen day; a non-blank range then moves
			// startDate back from it.
			startDate = endDate = statDate;
			if (rangeDate != null && rangeDate.trim().length() > 0
					&& endDate != null && endDate.trim().length() > 0) {
				startDate = DateUtil.getInstance().getStartDate(rangeDate,
						endDate);
			}
		}
		if(mCityUi!=null){
			// Only the first selected area and indicator are used.
			String areaCode = mCityUi.getSelectValue()[0].trim();
			querAreaCode(areaCode);
		}
		if(mKpiUi!=null){
			kpiId = mKpiUi.getSelectValue()[0].trim();
		}
		
		// All three roots are requested again with the updated filters.
		initKpiDatas(visitys,pathCode);
	}

}
