/*
 * Builds a daily sales detail page with three parts: a condition bar (date picker, channel
 * multi-select, business multi-select), a row of buttons that picks which series to chart, and a
 * table. initView inflates the layout, finds the views and builds the date control, then requests
 * data under the three keys in visitys. initAllLayout reads one section of mResultJsonObject per
 * key and rebuilds the buttons, filters, chart and table from it. When the date or a filter
 * changes, backFunc copies the chosen values into fields and requests the data again;
 * addParamObject adds those fields to the request.
 */
package com.ralsarex.ui.realtime;

import android.os.Bundle;
import android.text.TextUtils;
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

public class DragonSalesActivity extends BaseDetailPageActivity {

	private LinearLayout topLayout, buttonLayout, chartLayout, tableLayout;
	private TextView briefTv;
	private DateUI mDateUi;
	private MultiSelectUI mChannlUi = null;
	private MultiSelectUI mPhoneTypeUi = null;
	private ButtonGroupUI groupBtn;
	private ChooseConditionView mConditionView;
	
	/**
	 * Keys passed to initKpiDatas and used to pick sections of mResultJsonObject: the first holds
	 * dates, title, per-button series and filter lists, the second the bar chart series, the third
	 * the table.
	 */
	private String[] visitys = {"Root1","Root2","Root3"};

	/**
	 * Filter codes start empty, are filled by backFunc from the selectors, and are sent by
	 * addParamObject; the channel codes also seed the channel selector's initial selection.
	 */
	private String chnlaCd = "";
	private String chnlbCd = "";
	private String chnlcCd = "";
	private String phoneType = "";
	/**
	 * Rebuilt by every initTopView: with n series the codes are "0" to "n", and the last code
	 * belongs to the extra bar-chart button.
	 */
	private String[] buttonName;
	private String[] buttonCode;
	/**
	 * Index of the selected button; when it equals the last button code the bar chart is drawn
	 * instead of a line chart.
	 */
	private int dynamicIndex = 0;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// 添加中间页面布局
		View view = View.inflate(this, R.layout.activity_four_g, null);
		mContainerLayout.addView(view);
		// The views must be found before data is requested, since the layout methods add views to
		// these fields.
		initParams();
		// 加载整个页面的数据
		initKpiDatas(visitys, pathCode);
	}

	public void initParams() {
		topLayout = (LinearLayout) findViewById(R.id.topLayout);
		buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
		briefTv = (TextView) findViewById(R.id.brief);
		chartLayout = (LinearLayout) findViewById(R.id.chartLayout);
		tableLayout = (LinearLayout) findViewById(R.id.tableLayout);
		
		mTitleTv.setText(title);
		// Three slots: layout1 holds the date control, layout2 the channel selector and layout3
		// the business selector.
		mConditionView = new ChooseConditionView(this, 3);
		topLayout.addView(mConditionView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				
		/**
		 * 可单选选择日期控件
		 */
		mDateUi = new DateUI(this, "backFunc", dateType,
				statDate);
		mConditionView.getLayout1().addView(mDateUi, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); 
	}

	@Override
	public void initAllLayout() throws Exception {
		JSONObject jsonObj1 = mResultJsonObject.getJSONObject(visitys[0]);
		// The first and latest dates are stored in the application's global fields only when the
		// response includes them.
		if (jsonObj1.has("firstDate")) {
			((MainApplication) getApplication()).getGlobalField()
					.setFirstDay(jsonObj1.getString("firstDate"));
		}
		if (jsonObj1.has("latestDate")) {
			((MainApplication) getApplication()).getGlobalField()
					.setLatestDay(jsonObj1.getString("latestDate"));
		}
		// With no date chosen yet, the page falls back to the latest date just stored.
		if (TextUtils.isEmpty(statDate)) {
			statDate = ((MainApplication) getApplication()).getGlobalField()
					.getLatestDay();
		}
		mTitleTv.setText(jsonObj1.getString("title"));
		// initTopView must run before the chart is chosen because it rebuilds buttonCode and
		// adjusts dynamicIndex. For example, with three series the codes are "0" to "3", and
		// dynamicIndex 3 selects the bar chart.
		initTopView();
		parseData();
		if(buttonCode[buttonCode.length - 1].equals(String.valueOf(dynamicIndex))){
			initBarView();
		}else{
			initLineView();
		}
		initTableView();
	}
	
	private void initTopView() throws JSONException {
		buttonLayout.removeAllViews();
		JSONArray linesArray = mResultJsonObject.getJSONObject(visitys[0]).getJSONArray("lineBarArray");
		// Called before buttonCode is replaced, so it gets the previous codes (null on the first
		// load) along with the new series count.
		dynamicIndex = ButtonGroupUI.indexAfterReload(buttonCode, dynamicIndex, linesArray.length());
		buttonName = new String[linesArray.length() + 1];
		buttonCode = new String[linesArray.length() + 1];
		for(int m = 0; m < linesArray.length(); m++){
			JSONObject linesObj = linesArray.getJSONObject(m);
			buttonName[m] = linesObj.getString("btnName");
			buttonCode[m] = m + "";
		}
		// An extra button after the series buttons switches to the bar chart.
		buttonName[linesArray.length()] = "日K";
		buttonCode[linesArray.length()] = linesArray.length() + "";
		groupBtn = new ButtonGroupUI(this, buttonLayout, buttonName, buttonCode,
				"groupBtnClick", 16, buttonLayout.getWidth());
		groupBtn.setValue(dynamicIndex + "");
	}
	
	public void initLineView() throws JSONException {
		chartLayout.removeAllViews();
		JSONArray linesArrays = mResultJsonObject.getJSONObject(visitys[0]).getJSONArray("lineBarArray");
		// dynamicIndex picks the entry for the selected button, whose lineArrays holds one object
		// per line.
		JSONArray linesArray = linesArrays.getJSONObject(dynamicIndex).getJSONArray("lineArrays");
		String lineTitle = "";
		// The brief line uses the last point of each line: the first line adds that point's
		// dimName, and every line adds "kpiName:dayValue". An empty line array stops the method
		// here, leaving the chart area empty because it was already cleared.
		for (int i = 0; i < linesArray.length(); i++) {
			JSONArray jsArray = linesArray.getJSONObject(i).getJSONArray("lineArray");
			if(jsArray == null || jsArray.length() == 0){
				return;
			}
			if(i == 0)
			{
				lineTitle = lineTitle + jsArray.getJSONObject(jsArray.length() - 1).getString("dimName") 
	            		+ " " + linesArray.getJSONObject(i).getString("kpiName") + ":" 
	            			+ jsArray.getJSONObject(jsArray.length() - 1).getString("dayValue");
				
			}else{
				lineTitle = lineTitle + " " + linesArray.getJSONObject(i).getString("kpiName") + ":" 
	            			+ jsArray.getJSONObject(jsArray.length() - 1).getString("dayValue");
			}
		}
		briefTv.setText(lineTitle);
		
		// The chart reads its series from a "lineBarArray" key, so the selected lines are wrapped
		// in a new object under that key.
		JSONObject jsObj = new JSONObject("{\"lineBarArray\":" + linesArray + "}");
		LinearLayout subChartLayout = new LinearLayout(this);
		ChartBean chartBean = new ChartBean();
		chartBean.setTextColor("#000000");
		chartBean.setxFontSize(ResourceUtils.getRawSize(this, 2, 12.0f));
		chartBean.setyFontSize(ResourceUtils.getRawSize(this, 2, 12.0f));
		chartBean.setHasGrid(true);
		chartBean.setAdaptive(false);
		chartBean.setLineNum(20);
		chartBean.setlLableFormat("#,##0");
		chartBean.setxLableAngle(60);
		chartBean.setTitleColor("#000000");
		chartBean.setTitleShow(false);
		chartBean.setTitleFontSize(ResourceUtils.getRawSize(this, 2, 13.0f));
		chartBean.setLegendSize(ResourceUtils.getRawSize(this, 2, 13.0f));
		chartBean.setBarMarkDisplay(false);
		chartBean.setLineMarkDisplay(false);
		LineBarChart chart = new LineBarChart(this);
		chart.setChartInfo(jsObj, subChartLayout, chartBean);
		chart.setLineColor("#000000");
		chart.create();
		// The chart takes the layout's current width and one third of the device height.
		chartLayout.addView(subChartLayout, chartLayout.getWidth(), Utils.getDeviceHeight(this) / 3);
	}
	
	public void initBarView() throws JSONException {
		chartLayout.removeAllViews();
		// Bar data comes from the second section; the series at index 1 is read from "lineArray"
		// and all the others from "barArray".
		JSONArray linesArray = mResultJsonObject.getJSONObject(visitys[1]).getJSONArray("lineBarArray");
		String lineTitle = "";
		for (int i = 0; i < linesArray.length(); i++) {
			JSONArray jsArray = null;      
			if(i == 1){
				jsArray = linesArray.getJSONObject(i).getJSONArray("lineArray");
			}else{
				jsArray = linesArray.getJSONObject(i).getJSONArray("barArray");
			}
			if(jsArray == null || jsArray.length() == 0){
				return;
			}
			if(i == 0)
			{
				lineTitle = lineTitle + jsArray.getJSONObject(jsArray.length() - 1).getString("dimName") 
	            		+ " " + linesArray.getJSONObject(i).getString("kpiName") + ":" 
	            			+ jsArray.getJSONObject(jsArray.length() - 1).getString("dayValue");
				
			}else{
				lineTitle = lineTitle + " " + linesArray.getJSONObject(i).getString("kpiName") + ":" 
	            			+ jsArray.getJSONObject(jsArray.length() - 1).getString("dayValue");
			}
			
		}
		briefTv.setText(lineTitle);
		
		JSONObject jsObj = new JSONObject("{\"lineBarArray\":" + linesArray + "}");
		LinearLayout subChartLayout = new LinearLayout(this);
		ChartBean chartBean = new ChartBean();
		chartBean.setTextColor("#000000");
		chartBean.setxFontSize(ResourceUtils.getRawSize(this, 2, 12.0f));
		chartBean.setyFontSize(ResourceUtils.getRawSize(this, 2, 12.0f));
		chartBean.setHasGrid(true);
		// Unlike the line chart, this one is adaptive, shows its title and formats x labels as
		// "MM-dd".
		chartBean.setAdaptive(true);
		chartBean.setBarStyle(0);
		chartBean.setlLableFormat("#,##0");
		chartBean.setxLableAngle(60);
		chartBean.setxLableFormat("MM-dd");
		chartBean.setTitleColor("#000000");
		chartBean.setTitleShow(true);
		chartBean.setTitleFontSize(ResourceUtils.getRawSize(this, 2, 13.0f));
		chartBean.setLegendSize(ResourceUtils.getRawSize(this, 2, 13.0f));
		chartBean.setBarMarkDisplay(false);
		chartBean.setLineMarkDisplay(false);
		LineBarChart chart = new LineBarChart(this);
		chart.setChartInfo(jsObj, subChartLayout, chartBean);
		chart.setLineColor("#000000");
		chart.create();
		chartLayout.addView(subChartLayout, chartLayout.getWidth(), Utils.getDeviceHeight(this) / 3);
	}

	public void initTableView() throws JSONException {
		tableLayout.removeAllViews();
		// The table comes from the third section's "tableHead" and "tableArray", with no fixed
		// column, no sorting and no row or table listeners.
		JSONObject jsonObj = mResultJsonObject.getJSONObject(visitys[2]);
		ScrollListView sv = new ScrollListView(this, tableLayout.getWidth());
		sv.setInfoPhone(null, jsonObj.getJSONArray("tableHead"), jsonObj
				.getJSONArray("tableArray"));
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

	/**
	 * 查询条件
	 * 
	 * @throws JSONException
	 */
	private void parseData() throws JSONException {
		// The channel selector gets its initial selection from the three channel codes in the same
		// order that backFunc reads them back.
		mChannlUi = new MultiSelectUI(this, "渠道选择",
				mResultJsonObject.getJSONObject(visitys[0])
						.getJSONArray("newChannelArray"), "backFunc", new String[] {
						chnlaCd, chnlbCd, chnlcCd },
						"channelCode", "channelName","channelArray");
		// Each slot is cleared before its selector is added, so a reload replaces the old selector
		// instead of stacking another one.
		mConditionView.getLayout2().removeAllViews();
		mConditionView.getLayout2().addView(mChannlUi, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mPhoneTypeUi = new MultiSelectUI(this, "业务选择",
				mResultJsonObject.getJSONObject(visitys[0]).getJSONArray(
						"phoneTypeArray"), "backFunc", new String[] { phoneType },
				"phoneType", "phoneName");
		mConditionView.getLayout3().removeAllViews();
		mConditionView.getLayout3().addView(mPhoneTypeUi, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
	}

	public void groupBtnClick() {
		// A button's code is its index, so the value parses straight to the index of the series to
		// show.
		dynamicIndex = Integer.parseInt(groupBtn.getValue().trim());
		try{
			// Only the chart and brief are redrawn, from the data already loaded; no new request
			// is made.
			if(buttonCode[buttonCode.length - 1].equals(String.valueOf(dynamicIndex))){
				initBarView();
			}else{
				initLineView();
			}
		}catch (JSONException js){
			
		}
	}

	@Override
	public void addParamObject(JSONObject paramObj) throws JSONException {
		// Sends the current filter codes; each is an empty string until a value has been chosen.
		paramObj.put("chnlaCd", chnlaCd);
		paramObj.put("chnlbCd", chnlbCd);
		paramObj.put("chnlcCd", chnlcCd);
		paramObj.put("phoneType", phoneType);
	}

	@Override
	public void getBundles() {
		Bundle bundle = this.getIntent().getExtras();
		// The serialized entity is used when present; otherwise the plain extras are used, and in
		// that case title is not set.
		RealTimeEntity realTimeEntity = (RealTimeEntity) bundle
				.getSerializable("data");
		if (realTimeEntity != null) {
			dateType = realTimeEntity.getDateType();
			topicCode = realTimeEntity.getModuleCode();
			rptCode = realTimeEntity.getRptCode();
			title = realTimeEntity.getTitle();
		} else {
			dateType = bundle.getString("dateType");
			topicCode = bundle.getString("topicCode");
			rptCode = bundle.getString("rptCode");
		}
		// The page opens on today, and startDate lies rangeDate days before endDate.
		statDate = endDate = DateUtil.getInstance().getToday("yyyyMMdd");
		rangeDate = "10";
		// Forced to daily after the branch above, so any date type read from the extras or entity
		// is replaced.
		dateType = "D";
		startDate = DateUtil.getInstance().getStartDate(rangeDate, endDate);// 根据天数获取开始时间
	}

	/**
	 * Called by name from the date control and the selectors; it reads every control, whichever
	 * one changed, then reloads the page.
	 */
	public void backFunc() {
		if (mDateUi != null) {
			statDate = mDateUi.getText();
			// startDate first equals the chosen date and is moved back by rangeDate only when both
			// the range and the end date are non-blank.
			startDate = endDate = statDate;
			if (rangeDate != null && rangeDate.trim().length() > 0 && endDate != null && endDate.trim().length() > 0) {// 需要根据日期范围进行选择
				startDate = DateUtil.getInstance().getStartDate(rangeDate,
						endDate);// 根据天数获取开始时间
			}
		}
		if (mChannlUi != null) {
			// The three selected values come back in the order they were passed in, one per
			// channel code.
			chnlaCd = mChannlUi.getSelectValue()[0].trim();
			chnlbCd = mChannlUi.getSelectValue()[1].trim();
			chnlcCd = mChannlUi.getSelectValue()[2].trim();
		}
		if (mPhoneTypeUi != null) {
			phoneType = mPhoneTypeUi.getSelectValue()[0].trim();
		}
		// Requests fresh data with the updated filters.
		initKpiDatas(visitys, pathCode);
	}
}
