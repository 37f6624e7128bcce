/*
 * Android screen for channel expansion data: a date picker, channel and business pickers, a button
 * row that switches between trend charts and a daily K bar chart, and a table. initKpiDatas
 * requests the three roots named in visitys, and initAllLayout builds every view from Root1, Root2
 * and Root3 of mResultJsonObject. The pickers are given the method name "backFunc", which copies
 * their values into the query fields that addParamObject sends, then reloads. The buttons are
 * given "groupBtnClick", which redraws only the chart from the result already held, using the
 * shared dynamicIndex and buttonCode.
 */
package com.ralsarex.ui.realtime;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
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

/**动态
 * 渠道拓展
 *
 */
public class ChannelDevelopActivity extends BaseDetailPageActivity {

	private ChooseConditionView mConditionView;
	private DateUI mDateUi;
	private MultiSelectUI mChannlUi = null;
	private MultiSelectUI mKpiUi = null;
	private LinearLayout topLayout, buttonLayout, chartLayout,tableLayout;
	private ButtonGroupUI groupBtn;
	private String[] buttonName, buttonCode;
	/**
	 * Result roots requested on every load: Root1 feeds the title, dates, pickers and trend
	 * series, Root2 the daily K chart, and Root3 the table.
	 */
	private String[] visitys = {"Root1","Root2","Root3"};
	/**
	 * Channel codes for three levels, empty until backFunc reads them from mChannlUi; they
	 * preselect the channel picker and go into each request.
	 */
	private String chnlaCd = "", chnlbCd = "", chnlcCd = "";
	/**
	 * Selected button: 0 to n-1 pick an entry of Root1's lineBarArray, and n, the last button,
	 * picks the daily K chart.
	 */
	private int dynamicIndex = 0;

	private TextView briefTv;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// The inflated layout has to be in the container before initParams, because findViewById
		// looks up its ids there.
		View view = View.inflate(this, R.layout.activity_four_g, null);
		mContainerLayout.addView(view);
		initParams();
		initKpiDatas(visitys,pathCode);
		
	}

	public void initParams() {
		topLayout = (LinearLayout) findViewById(R.id.topLayout);
		buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
		briefTv = (TextView) findViewById(R.id.brief);
		chartLayout = (LinearLayout) findViewById(R.id.chartLayout);
		tableLayout = (LinearLayout) findViewById(R.id.tableLayout);
		//初始化抬头
		mTitleTv.setText(title);
		
		//初始化查询条件
		mConditionView = new ChooseConditionView(ChannelDevelopActivity.this, 3);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		topLayout.addView(mConditionView, -1, -2);
		// Changing the date calls backFunc, which re-queries with the new date.
		mDateUi = new DateUI(ChannelDevelopActivity.this, "backFunc", dateType, statDate);
		mConditionView.getLayout1().addView(mDateUi, -1, -1);
		
	}
	
	@Override
	public void initAllLayout() throws Exception {
		
		// A missing Root1 makes getJSONObject throw a JSONException, which leaves initAllLayout
		// before anything is rebuilt.
		JSONObject jsonObj1 = mResultJsonObject.getJSONObject("Root1");
		
		if (jsonObj1.has("firstDate")) {
			((MainApplication) getApplication()).getGlobalField().setFirstDay(jsonObj1.getString("firstDate"));
		}
		if (jsonObj1.has("latestDate")) {
			((MainApplication) getApplication()).getGlobalField().setLatestDay(jsonObj1.getString("latestDate"));
		}
		//记录最近日期
		if (TextUtils.isEmpty(statDate)) {
			// With no date chosen yet, the latest day just stored from the result becomes the
			// selected date.
			statDate = ((MainApplication) getApplication()).getGlobalField().getLatestDay();
		}
		
		mTitleTv.setText(jsonObj1.getString("title"));
		// Must run before the check below, because initTopView builds buttonCode, which is null
		// before the first load.
		initTopView();
		
		mChannlUi = new MultiSelectUI(ChannelDevelopActivity.this, "渠道选择", this.mResultJsonObject.getJSONObject("Root1").getJSONArray("chnlArray"), "backFunc",new String[] { chnlaCd, chnlbCd, chnlcCd }, "channelCode", "channelName", "channelArray");
		// Each load makes new pickers, so the old ones are removed first to avoid stacking them.
		mConditionView.getLayout2().removeAllViews();
		mConditionView.getLayout2().addView(mChannlUi, -1, -1);
		
		
		mKpiUi = new MultiSelectUI(ChannelDevelopActivity.this, "业务选择", this.mResultJsonObject.getJSONObject("Root1").getJSONArray("kpiArray"), "backFunc",new String[] { kpiId }, "code", "name");
		mConditionView.getLayout3().removeAllViews();
		mConditionView.getLayout3().addView(mKpiUi, -1, -1);
		
		// The last code is the number of trend entries. For example, with 3 entries the codes are
		// "0" to "3", and index 3 shows the daily K chart.
		if(buttonCode[buttonCode.length-1].equals(String.valueOf(dynamicIndex))){
			initBarView();
		}else{
			initLineView();
		}
		initTableView();
	}
	
	private void initTopView() throws JSONException{
		buttonLayout.removeAllViews();
		JSONArray linesArray = this.mResultJsonObject.getJSONObject("Root1").getJSONArray("lineBarArray");
		// Runs before the arrays are replaced, so indexAfterReload sees the previous codes (null
		// on the first load) along with the new entry count.
		dynamicIndex = ButtonGroupUI.indexAfterReload(buttonCode, dynamicIndex, linesArray.length());
		
		// One extra slot at the end for the daily K button.
		buttonName = new String[linesArray.length()+1];
		buttonCode = new String[linesArray.length()+1];
		for (int m = 0; m < linesArray.length(); m++) {
			JSONObject linesObj = linesArray.getJSONObject(m);
			buttonName[m] = linesObj.getString("btnName");
			buttonCode[m] = m+"";
		}
		buttonName[linesArray.length()] = "日K";
		buttonCode[linesArray.length()] = linesArray.length()+"";
		// A click calls groupBtnClick by name. The widget is then set to the index kept across
		// reloads.
		groupBtn = new ButtonGroupUI(ChannelDevelopActivity.this, buttonLayout, buttonName, buttonCode, "groupBtnClick", 16, buttonLayout.getWidth());
		groupBtn.setValue(dynamicIndex+"");
	}

	/**趋势图*/
	public void initLineView() throws JSONException {
		
		chartLayout.removeAllViews();

		JSONArray linesArrays = this.mResultJsonObject.getJSONObject("Root1").getJSONArray("lineBarArray");
		// dynamicIndex must be below the length of lineBarArray, or getJSONObject throws.
		JSONArray linesArray = linesArrays.getJSONObject(dynamicIndex).getJSONArray("lineArrays");

		
		//概要
		String lineTitle = "";
		// The summary uses the last point of each series. If any series is empty, the method
		// returns with the chart area already cleared and the summary text unchanged.
		for (int i = 0; i < linesArray.length(); i++) {
			JSONObject kpiJSon = linesArray.getJSONObject(i);
			JSONArray jsArray = kpiJSon.getJSONArray("lineArray");
			if (jsArray == null || jsArray.length() == 0) {
				return;
			} 
			
			// Only the first series adds the dimName of its last point as a prefix, giving for
			// example "dimName kpiA:1 kpiB:2".
			if(i == 0){
				lineTitle = lineTitle + 
						jsArray.getJSONObject(jsArray.length()-1).getString("dimName") + " " + 
						linesArray.getJSONObject(i).getString("kpiName")+":" + 
						jsArray.getJSONObject(jsArray.length()-1).getString("dayValue");
			}else{
				lineTitle = lineTitle + " " + 
						linesArray.getJSONObject(i).getString("kpiName") +":"+ 
						jsArray.getJSONObject(jsArray.length()-1).getString("dayValue");
			}
		}
		briefTv.setText(lineTitle);

		// The chosen series are wrapped again under the key "lineBarArray", the shape that
		// setChartInfo receives.
		JSONObject jsObj = new JSONObject("{\"lineBarArray\":"+ linesArray + "}");

		LinearLayout subChartLayout = new LinearLayout(ChannelDevelopActivity.this);

		ChartBean chartBean = new ChartBean();
		chartBean.setTextColor("#000000");
		chartBean.setxFontSize(ResourceUtils.getRawSize(ChannelDevelopActivity.this, TypedValue.COMPLEX_UNIT_SP, 12));
		chartBean.setyFontSize(ResourceUtils.getRawSize(ChannelDevelopActivity.this, TypedValue.COMPLEX_UNIT_SP, 12));
		chartBean.setHasGrid(true);
		chartBean.setAdaptive(false);
		chartBean.setLineNum(20);
		chartBean.setlLableFormat("#,##0");
		chartBean.setxLableAngle(60);
		chartBean.setTitleColor("#000000");
		chartBean.setTitleShow(false);
		chartBean.setTitleFontSize(ResourceUtils.getRawSize(ChannelDevelopActivity.this,TypedValue.COMPLEX_UNIT_SP, 13));
		chartBean.setLegendSize(ResourceUtils.getRawSize(ChannelDevelopActivity.this, TypedValue.COMPLEX_UNIT_SP, 13));
		chartBean.setBarMarkDisplay(false);
		chartBean.setLineMarkDisplay(false);

		LineBarChart chart = new LineBarChart(ChannelDevelopActivity.this);
		chart.setChartInfo(jsObj, subChartLayout, chartBean);
		chart.setLineColor("#000000");
		chart.create();
		// The chart gets the width of chartLayout and one third of the device height.
		chartLayout.addView(subChartLayout, chartLayout.getWidth(),
				Utils.getDeviceHeight(this) / 3);

	}

	/**日K图*/
	public void initBarView() throws JSONException {
		
		chartLayout.removeAllViews();

		// Root2 is read whatever the trend data is, so this chart ignores dynamicIndex apart from
		// being chosen by it.
		JSONArray linesArray = this.mResultJsonObject.getJSONObject("Root2").getJSONArray("lineBarArray");

		
		//概要
		String lineTitle = "";
		for (int i = 0; i < linesArray.length(); i++) {
			JSONArray jsArray;
			//判断第几条线
			if(i == 2){
				jsArray = linesArray.getJSONObject(i).getJSONArray("lineArray");
			}else{
				jsArray = linesArray.getJSONObject(i).getJSONArray("barArray");
			}
			if (jsArray == null || jsArray.length() == 0) {
				return;
			} 
			
			if(i == 0){
				lineTitle = lineTitle + 
						jsArray.getJSONObject(jsArray.length()-1).getString("dimName") + " " + 
						linesArray.getJSONObject(i).getString("kpiName")+":" + 
						jsArray.getJSONObject(jsArray.length()-1).getString("dayValue");
			}else{
				// Later series add only their name and last value, separated by spaces.
				lineTitle = lineTitle + " " + 
						linesArray.getJSONObject(i).getString("kpiName") +":"+ 
						jsArray.getJSONObject(jsArray.length()-1).getString("dayValue");
			}
		}
		briefTv.setText(lineTitle);

		JSONObject jsObj = new JSONObject("{\"lineBarArray\":"+ linesArray + "}");

		LinearLayout subChartLayout = new LinearLayout(ChannelDevelopActivity.this);

		ChartBean chartBean = new ChartBean();
		chartBean.setTextColor("#000000");
		chartBean.setxFontSize(ResourceUtils.getRawSize(ChannelDevelopActivity.this, TypedValue.COMPLEX_UNIT_SP, 12));
		chartBean.setyFontSize(ResourceUtils.getRawSize(ChannelDevelopActivity.this, TypedValue.COMPLEX_UNIT_SP, 12));
		chartBean.setHasGrid(true);
		chartBean.setAdaptive(true);
		chartBean.setBarStyle(3);
		chartBean.setlLableFormat("#,##0");
		chartBean.setxLableAngle(60);
		chartBean.setxLableFormat("MM-dd");
		chartBean.setTitleColor("#000000");
		chartBean.setTitleShow(true);
		chartBean.setTitleFontSize(ResourceUtils.getRawSize(ChannelDevelopActivity.this,TypedValue.COMPLEX_UNIT_SP, 13));
		chartBean.setLegendSize(ResourceUtils.getRawSize(ChannelDevelopActivity.this, TypedValue.COMPLEX_UNIT_SP, 13));
		chartBean.setBarMarkDisplay(false);
		chartBean.setLineMarkDisplay(false);

		LineBarChart chart = new LineBarChart(ChannelDevelopActivity.this);
		chart.setChartInfo(jsObj, subChartLayout, chartBean);
		chart.setLineColor("#000000");
		chart.create();
		chartLayout.addView(subChartLayout, chartLayout.getWidth(),
				Utils.getDeviceHeight(this) / 3);

	}

	public void initTableView() throws JSONException {
		
		tableLayout.removeAllViews();

		// Root3 supplies the header and the rows; a missing key throws before the new table is
		// added.
		JSONObject jsonObj = this.mResultJsonObject.getJSONObject("Root3");

		ScrollListView sv = new ScrollListView(ChannelDevelopActivity.this, tableLayout.getWidth());

		// The table takes its width from tableLayout when it is built.
		sv.setInfoPhone(null, jsonObj.getJSONArray("tableHead"),jsonObj.getJSONArray("tableArray"));
		sv.setMethodName(null);
		sv.setFixColumnIndex(-1);
		sv.setTableListener(null);
		sv.setRowListener(null);
		sv.setSortFlag(false);
		sv.setSplitClos("1,2,3");
		sv.create();
		tableLayout.addView(sv, -1, -2);
	}

	/***
	 * 按钮组点击切换图形
	 */
	public void groupBtnClick() {
		// The button value is its code, a number as a string, so it maps straight back to
		// dynamicIndex.
		dynamicIndex = Integer.parseInt(groupBtn.getValue().trim());
		try {
			// Same rule as in initAllLayout. A JSONException is caught and ignored, so the chart
			// can be left cleared.
			if(buttonCode[buttonCode.length-1].equals(String.valueOf(dynamicIndex))){
				initBarView();
			}else{
				initLineView();
			}
		} catch (JSONException e) {
		}
	}
	
	@Override
	public void addParamObject(JSONObject param) throws JSONException {
		// The current filter values are added to each request, so what is picked in backFunc is
		// what the next load queries.
		param.put("chnlaCd", chnlaCd);
		param.put("chnlbCd", chnlbCd);
		param.put("chnlcCd", chnlcCd);
		param.put("kpiId", kpiId);

	}

	@Override
	public void getBundles() {
		Bundle bundle = this.getIntent().getExtras();
		RealTimeEntity realTimeEntity = (RealTimeEntity) bundle.getSerializable("data");
		// The entity is preferred, and title comes only from it. Without it the codes are read as
		// separate extras.
		if (realTimeEntity != null) {
			this.dateType = realTimeEntity.getDateType();
			this.topicCode = realTimeEntity.getModuleCode();
			this.rptCode = realTimeEntity.getRptCode();
			this.title = realTimeEntity.getTitle();
		} else {
			this.dateType = bundle.getString("dateType");
			this.topicCode = bundle.getString("topicCode");
			this.rptCode = bundle.getString("rptCode");
		}
		// Runs after the extras are read and overrides them: the date type is set to "D", the stat
		// and end dates to today, and the range to 10 days.
		endDate = statDate = DateUtil.getInstance().getToday("yyyyMMdd");
		rangeDate = "10";
		dateType = "D";
		startDate = DateUtil.getInstance().getStartDate(rangeDate, endDate);
	}

	public void backFunc() {
		if (mDateUi != null) {
			statDate = mDateUi.getText();
			// Start and end first equal the chosen date. With a range and an end date, the start
			// is recomputed from the range.
			startDate = endDate = statDate;
			if (rangeDate != null && rangeDate.trim().length() > 0 && endDate != null && endDate.trim().length() > 0) {
				startDate = DateUtil.getInstance().getStartDate(rangeDate, endDate);
			}
		}
		if (mChannlUi != null) {
			// Reads three values from the channel picker, one per level.
			chnlaCd = mChannlUi.getSelectValue()[0].trim();
			chnlbCd = mChannlUi.getSelectValue()[1].trim();
			chnlcCd = mChannlUi.getSelectValue()[2].trim();
		}
		if (mKpiUi != null) {
			kpiId = mKpiUi.getSelectValue()[0].trim();
		}
		// Reloads all three roots with the new parameters, which rebuilds every view through
		// initAllLayout.
		initKpiDatas(visitys, pathCode);
	}
}
