/*
 * Shows a daily KPI detail page with a condition bar (date, city, phone type), a button row that
 * switches the chart, a line or bar chart with a one-line summary, and a table. initView builds
 * the condition bar and calls initKpiDatas with the four root keys in visitys. initAllLayout then
 * reads those same keys back from mResultJsonObject. initButtonView must run before any chart or
 * table method, because it fills buttonCode, adjusts dynamicIndex and creates groupBtn2. Button
 * clicks redraw only the chart or only the table. backFunc stores the chosen conditions and calls
 * initKpiDatas again.
 */
package com.ralsarex.ui.realtime;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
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

public class AreaDragonActivity extends BaseDetailPageActivity {

	private LinearLayout topLayout;

	private LinearLayout buttonLayout;

	private LinearLayout buttonLayout2;
	
	private TextView briefTv;

	private LinearLayout chartLayout;

	private LinearLayout tableLayout;

	private ButtonGroupUI groupBtn;
	
	private ButtonGroupUI groupBtn2;

	private ChooseConditionView mConditionView;

	private DateUI mDateUi;

	private MultiSelectUI mCityUi = null;

	private MultiSelectUI mPhoneTypeUi = null;

	/**
	 * Response keys read below: Root1 holds the dates, title, phone types and per-button line
	 * data; Root2 holds the bar chart data; Root3 and Root4 hold the two tables.
	 */
	private String[] visitys = {"Root1","Root2","Root3","Root4"};

	private String phoneType = "";

	/**
	 * Position of the selected chart button in buttonCode; the last position selects the bar chart
	 * instead of a line chart.
	 */
	private int dynamicIndex = 0;

	private String chnlaCd = "";

	private String chnlbCd = "";

	private String chnlcCd = "";
	
	/**
	 * Labels and codes for the chart buttons, rebuilt on every load with one entry per
	 * lineBarArray element plus a final extra button.
	 */
	private String buttonName[];
	
	private String buttonCode[];

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_area_dragon, null);
		mContainerLayout.addView(view);
		initParams();
		// Asks for the four roots in visitys; the page content is drawn later from
		// mResultJsonObject in initAllLayout.
		initKpiDatas(visitys, pathCode);
	}

	public void initParams() {
		topLayout = (LinearLayout) findViewById(R.id.topLayout);
		buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
		buttonLayout2 = (LinearLayout) findViewById(R.id.buttonLayout2);
		briefTv = (TextView) findViewById(R.id.brief);
		chartLayout = (LinearLayout) findViewById(R.id.chartLayout);
		tableLayout = (LinearLayout) findViewById(R.id.tableLayout);

		mTitleTv.setText(title);
		mConditionView = new ChooseConditionView(this, 3);
		topLayout.addView(mConditionView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// "backFunc" is the method name DateUI is given for its date-change callback; backFunc
		// below then reloads the data.
		mDateUi = new DateUI(this, "backFunc", dateType, statDate);
		mConditionView.getLayout1().addView(mDateUi, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
	}

	@Override
	public void initAllLayout() throws Exception {
		/** 获得首日和最新日期 */
		JSONObject jsonObj1 = mResultJsonObject.getJSONObject("Root1");
		// Both dates are optional in Root1; when present they are stored in the application-wide
		// global field.
		if (jsonObj1.has("firstDate")) {
			((MainApplication) getApplication()).getGlobalField().setFirstDay(
					jsonObj1.getString("firstDate"));
		}
		if (jsonObj1.has("latestDate")) {
			((MainApplication) getApplication()).getGlobalField().setLatestDay(
					jsonObj1.getString("latestDate"));
		}
		// An empty statDate falls back to the latest day just stored, or to any latest day stored
		// earlier.
		if (TextUtils.isEmpty(statDate)) {
			statDate = ((MainApplication) getApplication()).getGlobalField().getLatestDay();
		}
		mTitleTv.setText(jsonObj1.getString("title"));
		initButtonView();
		parseData();
		// With three lineBarArray entries the codes are "0".."3", so dynamicIndex 3 draws the
		// Root2 bar chart and 0..2 draw a line chart.
		if (buttonCode[buttonCode.length-1].equals(String.valueOf(dynamicIndex))) {
			initBarView();
		}else{
			initLineView();
		}
		// groupBtn2 was just reset to "1" in initButtonView, so every reload shows the Root3
		// table.
		initTableView(groupBtn2.getValue());
	}
	
	private void initButtonView() throws JSONException {
		buttonLayout.removeAllViews();
		buttonLayout2.removeAllViews();
		JSONArray linesArray = mResultJsonObject.getJSONObject("Root1").getJSONArray("lineBarArray");
		// Runs before the arrays are rebuilt so it sees the previous buttonCode, which is still
		// null on the first load, together with the new button count.
		dynamicIndex = ButtonGroupUI.indexAfterReload(buttonCode, dynamicIndex, linesArray.length());
		
		buttonName = new String[linesArray.length()+1];
		buttonCode = new String[linesArray.length()+1];
		for (int m = 0; m < linesArray.length(); m++) {
			JSONObject linesObj = linesArray.getJSONObject(m);
			buttonName[m] = linesObj.getString("btnName");
			buttonCode[m] = m+"";
		}
		// The extra last button gets code equal to the element count, one past the last valid
		// lineBarArray index.
		buttonName[linesArray.length()] = "日K";
		buttonCode[linesArray.length()] = linesArray.length()+"";
		
		groupBtn = new ButtonGroupUI(this, buttonLayout, buttonName, buttonCode,
				"groupBtnClick", 16,buttonLayout.getWidth());
		groupBtn.setValue(String.valueOf(dynamicIndex));
		
		groupBtn2 = new ButtonGroupUI(this, buttonLayout2, new String[] { "机型对比", "地域对比" },
				new String[] { "1", "2" }, "groupBtnClick2", 16, buttonLayout2.getWidth());
		groupBtn2.setValue("1");
	}

	public void initLineView() throws JSONException {
		chartLayout.removeAllViews();
		JSONArray linesArrays = mResultJsonObject.getJSONObject("Root1").getJSONArray("lineBarArray");
		
		// dynamicIndex must be a valid index here; a bar-chart index would fall outside
		// lineBarArray.
		JSONArray linesArray = linesArrays.getJSONObject(dynamicIndex).getJSONArray("lineArrays");
		String lineTitle = "";
		for(int i=0;i<linesArray.length();i++){
			JSONArray jsArray = linesArray.getJSONObject(i).getJSONArray("lineArray");
			// If any series is empty, the method returns after the chart was cleared, leaving no
			// chart and the previous summary text.
			if(jsArray==null||jsArray.length()==0){
				return;
			}
			// The summary uses the last point of each series, and only the first series adds its
			// dimName. For example, series A and B give "dimName A:value B:value".
			if(i==0){
				lineTitle += jsArray.getJSONObject(jsArray.length()-1).getString("dimName")
						+" "+linesArray.getJSONObject(i).getString("kpiName")
						+":"+jsArray.getJSONObject(jsArray.length()-1).getString("dayValue");
			}else{
				lineTitle += " "+linesArray.getJSONObject(i).getString("kpiName")
						+":"+jsArray.getJSONObject(jsArray.length()-1).getString("dayValue");
			}
		}
		briefTv.setText(lineTitle);
		
		// Wraps the selected series into the {"lineBarArray": ...} shape that setChartInfo reads.
		JSONObject jsObj = new JSONObject("{\"lineBarArray\":"+linesArray+"}");
		LinearLayout subChartLayout = new LinearLayout(this);
		ChartBean  chartBean = new ChartBean();
		chartBean.setTextColor("#000000");
		chartBean.setxFontSize(ResourceUtils.getRawSize(this,TypedValue.COMPLEX_UNIT_SP, 12));
		chartBean.setyFontSize(ResourceUtils.getRawSize(this,TypedValue.COMPLEX_UNIT_SP, 12));
		chartBean.setHasGrid(true);
		chartBean.setAdaptive(false);
		chartBean.setLineNum(20);
		chartBean.setlLableFormat("#,##0");
		chartBean.setxLableAngle(60);
		chartBean.setTitleColor("#000000");
		chartBean.setTitleShow(false);
		chartBean.setTitleFontSize(ResourceUtils.getRawSize(this,TypedValue.COMPLEX_UNIT_SP, 13));
		chartBean.setLegendSize(ResourceUtils.getRawSize(this,TypedValue.COMPLEX_UNIT_SP, 13));
		chartBean.setBarMarkDisplay(false);
		chartBean.setLineMarkDisplay(false);
		LineBarChart chart = new LineBarChart(this);
		chart.setChartInfo(jsObj, subChartLayout,chartBean);
		chart.setLineColor("#000000");
		chart.create();

		// The chart is sized to the container's current width and one third of the device height.
		chartLayout.addView(subChartLayout, chartLayout.getWidth(),
				Utils.getDeviceHeight(this) / 3);
	}

	public void initBarView() throws JSONException {
		chartLayout.removeAllViews();
		JSONArray linesArray = mResultJsonObject.getJSONObject("Root2")
				.getJSONArray("lineBarArray");
		
		String lineTitle = "";
		for (int i = 0; i < linesArray.length(); i++) {
			JSONArray jsArray;
			// In Root2 the element at index 1 is read as a line series from "lineArray"; every
			// other element is read as bars from "barArray".
			if(i==1){
				jsArray = linesArray.getJSONObject(i).getJSONArray("lineArray");
			}else{
				jsArray = linesArray.getJSONObject(i).getJSONArray("barArray");	
			}
			
			if(jsArray==null||jsArray.length()==0){
				return;
			}
			if(i==0){
				lineTitle += jsArray.getJSONObject(jsArray.length()-1).getString("dimName")
						+" "+linesArray.getJSONObject(i).getString("kpiName")
						+":"+jsArray.getJSONObject(jsArray.length()-1).getString("dayValue");
			}else{
				lineTitle += " "+linesArray.getJSONObject(i).getString("kpiName")
						+":"+jsArray.getJSONObject(jsArray.length()-1).getString("dayValue");
			}
		}
		briefTv.setText(lineTitle);
		
		JSONObject jsObj = new JSONObject("{\"lineBarArray\":"+linesArray+"}");
		LinearLayout subChartLayout = new LinearLayout(this);
		ChartBean  chartBean = new ChartBean();
		chartBean.setTextColor("#000000");
		chartBean.setxFontSize(ResourceUtils.getRawSize(this,TypedValue.COMPLEX_UNIT_SP, 12));
		chartBean.setyFontSize(ResourceUtils.getRawSize(this,TypedValue.COMPLEX_UNIT_SP, 12));
		chartBean.setHasGrid(true);
		// Unlike the line view, this chart adapts its scale, shows its title and formats x labels
		// as MM-dd.
		chartBean.setAdaptive(true);
		chartBean.setBarStyle(0);
		chartBean.setlLableFormat("#,##0");
		chartBean.setxLableAngle(60);
		chartBean.setxLableFormat("MM-dd");
		chartBean.setTitleColor("#000000");
		chartBean.setTitleShow(true);
		chartBean.setTitleFontSize(ResourceUtils.getRawSize(this,TypedValue.COMPLEX_UNIT_SP, 13));
		chartBean.setLegendSize(ResourceUtils.getRawSize(this,TypedValue.COMPLEX_UNIT_SP, 13));
		chartBean.setBarMarkDisplay(false);
		chartBean.setLineMarkDisplay(false);
		LineBarChart chart = new LineBarChart(this);
		chart.setChartInfo(jsObj, subChartLayout,chartBean);
		chart.setLineColor("#000000");

		chart.create();

		chartLayout.addView(subChartLayout, chartLayout.getWidth(),
				Utils.getDeviceHeight(this) / 3);
	}

	public void initTableView(String flag) throws JSONException {
		tableLayout.removeAllViews();
		
		JSONObject jsonObj = null;
		// flag must be one of the groupBtn2 codes, "1" for Root3 or "2" for Root4; any other value
		// leaves jsonObj null.
		if (flag.equals("1")) {
			jsonObj = mResultJsonObject.getJSONObject("Root3");
		} else if (flag.equals("2")) {
			jsonObj = mResultJsonObject.getJSONObject("Root4");
		}
		/** 表格组件 -> ScrollListView **/
		ScrollListView sv = new ScrollListView(this, tableLayout.getWidth());
		sv.setInfoPhone(  null, jsonObj.getJSONArray("tableHead"), jsonObj.getJSONArray("tableArray"));
		sv.setMethodName(null);
		sv.setFixColumnIndex(-1);
		sv.setTableListener(null);
		sv.setRowListener(null);
		sv.setSortFlag(false);
		sv.setSplitClos("1,2,3");		
		sv.create();
		tableLayout.addView(sv, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	/** 初始化地市和业务选择条件 */
	private void parseData() throws JSONException {
		// Rebuilt on each load; the city list comes from the global field and city_code is
		// preselected.
		mCityUi = new MultiSelectUI(this, "地市选择",
				((MainApplication) getApplication()).getGlobalField()
						.getCityList(), "backFunc" /* 选择后的回调方法名 */,
				new String[] { city_code }, "provCode", "provName");
		mConditionView.getLayout2().removeAllViews();
		mConditionView.getLayout2().addView(mCityUi, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Phone-type choices come from the current Root1 response, with the last chosen phoneType
		// preselected.
		mPhoneTypeUi = new MultiSelectUI(
				this,
				"业务选择",
				mResultJsonObject.getJSONObject("Root1").getJSONArray(
						"phoneTypeArray"), "backFunc",
				new String[] { phoneType }, "phoneType", "phoneName");
		mConditionView.getLayout3().removeAllViews();
		mConditionView.getLayout3().addView(mPhoneTypeUi,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public void groupBtnClick() {
		// The method name "groupBtnClick" is handed to groupBtn above; this redraws only the chart
		// and leaves the conditions and table unchanged.
		dynamicIndex = Integer.parseInt(groupBtn.getValue().trim());
		try {
			if (buttonCode[buttonCode.length-1].equals(String.valueOf(dynamicIndex))) {
				initBarView();
			}else{
				initLineView();
			}
		} catch (JSONException e) {
		}
	}

	public void groupBtnClick2() {
		try {
			// Redraws only the table for the selected code ("1" or "2").
			initTableView(groupBtn2.getValue().trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void addParamObject(JSONObject param) throws JSONException {
		// Adds the page's own filters to the request parameters; the three chnl codes are sent as
		// their current string values.
		param.put("phoneType", phoneType);
		param.put("chnlaCd", chnlaCd);// 渠道一级编码
		param.put("chnlbCd", chnlbCd);// 渠道二级编码
		param.put("chnlcCd", chnlcCd);// 渠道三级编码
	}

	@Override
	public void getBundles() {
		Bundle bundle = getIntent().getExtras();

		// A RealTimeEntity under "data" is used first; without it the plain string extras are
		// read, and title is not set.
		RealTimeEntity realTimeEntity = (RealTimeEntity) bundle.getSerializable("data"); 
		if(realTimeEntity!=null){
			dateType = realTimeEntity.getDateType();
			topicCode = realTimeEntity.getModuleCode();
			rptCode = realTimeEntity.getRptCode();
			title = realTimeEntity.getTitle(); 
		}else{
			dateType = bundle.getString("dateType");
			topicCode = bundle.getString("topicCode");
			rptCode = bundle.getString("rptCode");
		}		
		
		// Whatever the extras held, the page always starts on today, with daily type "D" and a 10
		// range used to derive startDate.
		endDate = statDate = DateUtil.getInstance().getToday("yyyyMMdd");
		rangeDate = "10";
		dateType = "D";
		startDate = DateUtil.getInstance().getStartDate(rangeDate, endDate);
	}

	public void backFunc() {
		if (mDateUi != null) {
			// The picked date becomes both end and start; when rangeDate is set, startDate is then
			// derived back from it.
			statDate = mDateUi.getText();
			startDate = endDate = statDate;
			if (rangeDate != null && rangeDate.trim().length() > 0) {
				if (endDate != null && endDate.trim().length() > 0)
					startDate = DateUtil.getInstance().getStartDate(rangeDate,
							endDate);
			}
		}
		if (mCityUi != null) {
			// Only the first selected city is used.
			String areaCode = mCityUi.getSelectValue()[0].trim();
			querAreaCode(areaCode);
		}
		if (mPhoneTypeUi != null) {
			phoneType = mPhoneTypeUi.getSelectValue()[0].trim();
		}
		// Sends a new request with the updated conditions; initAllLayout then rebuilds the
		// buttons, chart and table from the new result.
		initKpiDatas(visitys, pathCode);
	}

}
