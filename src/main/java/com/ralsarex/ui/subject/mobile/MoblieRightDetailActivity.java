/*
 * Shows a detail table for one KPI, with city, date-range and date filters above it. onCreate
 * builds the container layout and requests data under the "DetailRight" key. initAllLayout
 * rebuilds the three filter widgets and redraws the table from mResultJsonObject. addParamObject
 * fills each request with the KPI, the city and a start date worked out from statDate and
 * rangeDate. right() copies the widgets' current values into statDate, city_code and rangeDate,
 * then calls initKpiData again with the same key.
 */
package com.ralsarex.ui.subject.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.MultiSelectUI;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;
import com.ralsarex.ui.widget.table.ScrollListView;
import com.ralsarex.utils.ConstantUtils;
import com.ralsarex.utils.DateUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoblieRightDetailActivity extends BaseDetailPageActivity {

	private ChooseConditionView mDeveConditionview;//发展主页条件选择布局
	private LinearLayout mDeveLayput;
	private DateUI  dateUi ;
	private MultiSelectUI spRandDateUi , cityUi1 ;//日期段、地市
	/**
	 * Options for the date-range selector. Each initSelectView passes this to
	 * ConstantUtils.randDate and keeps the result, so if that call throws, the previous options
	 * stay.
	 */
	private JSONArray jsArr ;
	String cityCode = "";	
		
	String valueType = "";
	/**
	 * Stays -1 until the first initAllLayout call, which only sets it to 0. The date bookkeeping
	 * in initAllLayout therefore runs from the second call on.
	 */
	private int subIndex = -1;
	Integer typeCode = 0;
	String dayCode = "";
	String areaName = "";
	Intent intent ;
	Bundle bundle ;


	/**
	 * 初始化顶部条件选择布局view和每个主题布局容器view
	 * */
	private void initParams() {

		// Wrapper that fills mContainerLayout; the inflated page goes inside it, with topLayout
		// holding the filter bar and bodyLayout holding the table.
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		mContainerLayout.addView(layout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		//--------------发展布局--------------
		View deveView = LayoutInflater.from(this).inflate(R.layout.layout_mobile_no_scroll, null);
		layout.addView(deveView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		LinearLayout channelTopLayout = (LinearLayout) deveView.findViewById(R.id.topLayout);
		mDeveLayput = (LinearLayout) (deveView.findViewById(R.id.bodyLayout));
		// Filter bar whose getLayout1, getLayout2 and getLayout3 slots initSelectView fills with
		// the city, date-range and date widgets.
		mDeveConditionview  = new ChooseConditionView(this, 3);
		channelTopLayout.addView(mDeveConditionview, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 日期类型为日
		super.onCreate(savedInstanceState);
		// Set after super.onCreate, so it replaces whatever dateType held at that point.
		dateType = "D";
		initParams();
		initKpiData("DetailRight",pathCode);
	}

	
	@Override
	public void initAllLayout() throws Exception {

		// Skipped on the first call: only later calls copy firstDate and latestDate from the
		// response into the global field, and fall back to the latest day when statDate is empty.
		if (subIndex != -1) {
			if (mResultJsonObject.has("firstDate")) {// 添加起始截止日期
				((MainApplication) getApplication()).getGlobalField().setFirstDay(mResultJsonObject.getString("firstDate"));
			}
			if (mResultJsonObject.has("latestDate")) {
				((MainApplication) getApplication()).getGlobalField().setLatestDay(mResultJsonObject.getString("latestDate"));
			}
            if(TextUtils.isEmpty(statDate)){
            	statDate = ((MainApplication) getApplication()).getGlobalField().getLatestDay();
            }
		}else{
			subIndex = 0 ;
		}
		// The filter widgets are rebuilt from scratch on each call, seeded with the current
		// statDate, rangeDate and city_code.
		initSelectView();
		dateUi.setText(statDate);
		drawDevel(mResultJsonObject);
	}

	@Override
	public void addParamObject(JSONObject param) throws JSONException {

		param.put("typeCode", typeCode);
		param.put("kpiId", kpiId);
		param.put("kpiId2", "");
		// The city sent is read from the global field, not from city_code, which right() sets from
		// the city selector.
		param.put("city_code", ((MainApplication) getApplication()).getGlobalField().getCity_code());
		param.put("subRptCode", subRptCode);
		// Without a usable range, both ends equal statDate. For example, rangeDate "7" with an
		// 8-character day string moves startDate back six days, giving a seven-day span that ends
		// on statDate.
		startDate = endDate = statDate;
		if(rangeDate != null && rangeDate.trim().length()>0 && endDate  != null && endDate.trim().length()>0){
			startDate =getStartDate(rangeDate, endDate);
		}
		param.put("startDate", startDate);
	}

	/**
	 * 由截止日期往前推算日期段的起始日期（按日或按月）
	 */
	private String getStartDate(String rangeDate, String endDate){
		String sDate =  endDate;
		if(rangeDate != null && !"".equals(rangeDate)){
			// rangeDate must be numeric or parseInt throws NumberFormatException; a value of 0 or
			// 1 skips the loop and returns endDate unchanged.
			int num = Integer.parseInt(rangeDate);
			DateUtil dateUtil = new DateUtil();
			for (int i = 0; i < num-1 ; i++) {
				// endDate's length picks the step and does not change inside the loop. Longer than
				// 6 characters steps back by day (yyyyMMdd); otherwise it steps back by month
				// (yyyyMM), so rangeDate 3 on a 6-character month string steps back two months.
				if (endDate.length() > 6) {
					sDate = dateUtil.getYesterday(sDate, "yyyyMMdd");
				} else {
					sDate = dateUtil.getLastMonthDate(sDate, "yyyyMM");
				}
			}
		return sDate ;
		}
	  return sDate ;
	}

	@Override
	public void getBundles() {
		intent = getIntent();
	    bundle = intent.getExtras();
	    // Every value comes from the launching intent's extras, which must be present; getString
	    // returns null for an absent key and overwrites the field with it.
	    kpiId = bundle.getString("kpiId");
		topicCode =  bundle.getString("topicCode");
		cityCode =  bundle.getString("cityCode");
		statDate = bundle.getString("statDate");
		rangeDate = bundle.getString("rangeDate");
		dateType = bundle.getString("dateType");
		rptCode = bundle.getString("rptCode");
		rptCode  = bundle.getString("rptCode");
		subRptCode = bundle.getString("subRptCode");
		
		// valueType keeps its empty default unless this extra is non-empty.
		String temp = bundle.getString("valueType");
		if (!TextUtils.isEmpty(temp)) {
			valueType = temp;
		}
	}
	/**
	 * 清空并重新绘制表格布局
	 * */
	private void drawDevel(JSONObject DeveObject) throws JSONException {
		mDeveLayput.removeAllViews();
		intiDeveLayout(mDeveLayput, DeveObject, "");
	}

	/**
	 * 初始化表格标题和表格布局
	 * 
	 * @param linearLayout
	 *            要装载以上内容的布局容器
	 */
	private void intiDeveLayout(LinearLayout linearLayout, JSONObject deveObject,String explanation) throws JSONException {

		
		// An empty RelativeLayout is added ahead of the title on every draw, even when no table
		// follows.
		RelativeLayout relativeLayout = new RelativeLayout(this);
		linearLayout.addView(relativeLayout, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);	
		JSONObject newObject = new JSONObject();
		// Without tableArray the body holds only that empty layout. When tableArray exists,
		// tableHead and tableTitle must exist too, or getJSONArray or getString throws
		// JSONException.
		if (deveObject.has("tableArray")) {
			newObject.put("tableHead", deveObject.getJSONArray("tableHead"));
			newObject.put("tableArray", deveObject.getJSONArray("tableArray"));
			View titleView = LayoutInflater.from(this).inflate(
					R.layout.layout_table_mobile_detail, null);
			LinearLayout titleLayout = (LinearLayout) titleView
					.findViewById(R.id.titleLay);
			TextView tx = (TextView) titleView.findViewById(R.id.ft_1);
			tx.setText(deveObject.getString("tableTitle").toString());
			LinearLayout tableLayout = new LinearLayout(this);
			tableLayout.setOrientation(LinearLayout.VERTICAL);
			initTableLayout(tableLayout, newObject,"left");
			linearLayout.addView(titleLayout, LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			linearLayout.addView(tableLayout, LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			
		}
	}

	/**
	 * 初始化表格布局
	 */
	public void initTableLayout(LinearLayout lay, JSONObject js,String visitType) throws JSONException {
		// The layout is cleared first, so a reused container ends up holding only the new table.
		if (lay.getChildCount() > 0) {
			lay.removeAllViews();
		}
		// Built with no row listener and sorting off; the split columns, colours and text sizes
		// are fixed for this page.
		ScrollListView sv = new ScrollListView(this, -1);
		sv.setInfoPhone(null, js.getJSONArray("tableHead"), js.getJSONArray("tableArray"));
		sv.setMethodName(null);
		sv.setFixColumnIndex(-1);
		sv.setRowListener(null);
		sv.setSortFlag(false);
		sv.setSplitClos("1,2,3,4");
		sv.setSplitColBgColor("#d9d9d9");
		sv.setSplitLineColor("#d9d9d9");
		sv.setHeadBgImage(R.drawable.ic_kpi_rank_top_bg);
		sv.setNameSize(14);
		sv.setValueSize(12);
		sv.setTitleTextColor("#636466");
		sv.setBodyTextColor("#636466");
		sv.create();
		lay.addView(sv, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	}


	private void initSelectView() throws JSONException {
		
		mDeveConditionview.getLayout1().removeAllViews();
		mDeveConditionview.getLayout2().removeAllViews();
		mDeveConditionview.getLayout3().removeAllViews();
		
		try {
			// A failure here is only logged, and jsArr then keeps its previous options.
			jsArr =  ConstantUtils.randDate(jsArr, dateType);
		} catch (Exception e) {
			 e.printStackTrace();
		}
		String[] rand = {rangeDate };
		spRandDateUi = new MultiSelectUI(this, "日期段选择", jsArr, "right", rand, "code", "name", "jsarr");
		mDeveConditionview.getLayout2().addView(spRandDateUi,
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		 
		JSONArray mailArray = ((MainApplication) getApplication()).getGlobalField().getCityList();
		String[] initSelect = {city_code};
		cityUi1 = new MultiSelectUI(this, "地市选择", mailArray, "right", initSelect, "provCode", "provName","areaArray");
		mDeveConditionview.getLayout1().addView(cityUi1,
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		dateUi =new DateUI(this, "right", dateType, statDate);
		mDeveConditionview.getLayout3().addView(dateUi,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
	}
	/**
	 * 日期切换或者按地市查询时刷新
	 * */
	public void right(){
		
		if(dateUi != null){
			statDate = dateUi.getText();
		}if(cityUi1 != null){
			// Only the first selected value of each selector is used, and the city code also goes
			// to querAreaCode before the reload.
			city_code = cityUi1.getSelectValue()[0].trim();
			querAreaCode(city_code);
		}if(spRandDateUi != null){
			rangeDate = spRandDateUi.getSelectValue()[0].trim();
		}
		
		// Reloads with the same key as onCreate once statDate, city_code and rangeDate hold the
		// new selections.
		initKpiData("DetailRight",pathCode);
	}

}
