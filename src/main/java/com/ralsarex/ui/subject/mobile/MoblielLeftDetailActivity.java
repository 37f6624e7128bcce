/*
 * Shows a detail table for one KPI, with a single date filter above it. onCreate builds the
 * container layout and requests data under the "DetailLeft" key. initAllLayout rebuilds the date
 * widget and redraws the table from mResultJsonObject. addParamObject sends the KPI, valueType,
 * the global city code and subRptCode, with no start date. left() reads the chosen date into
 * statDate and calls initKpiData again with the same key.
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
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;
import com.ralsarex.ui.widget.table.ScrollListView;

import org.json.JSONException;
import org.json.JSONObject;

public class MoblielLeftDetailActivity extends BaseDetailPageActivity {

	private ChooseConditionView mDeveConditionview;//发展主页条件选择布局
	private LinearLayout mDeveLayput;
	private DateUI  dateUi ;
	
	String cityCode = "";	
		
	String valueType = "";
	/**
	 * Stays -1 until the first initAllLayout call, which only sets it to 0, so the date
	 * bookkeeping there runs from the second call on.
	 */
	private int subIndex = -1;
	Integer typeCode = 0;
	Intent intent ;
	Bundle bundle ;


	/**
	 * 初始化顶部条件选择布局view和每个主题布局容器view
	 * */
	private void initParams() {

		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		mContainerLayout.addView(layout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		//--------------发展布局--------------
		View deveView = LayoutInflater.from(this).inflate(R.layout.layout_mobile_no_scroll, null);
		layout.addView(deveView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		LinearLayout channelTopLayout = (LinearLayout) deveView.findViewById(R.id.topLayout);
		mDeveLayput = (LinearLayout) (deveView.findViewById(R.id.bodyLayout));
		// Filter bar whose first slot holds the date widget; no other slot is used.
		mDeveConditionview  = new ChooseConditionView(this, 1);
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
		initKpiData("DetailLeft",pathCode);
	}

	
	@Override
	public void initAllLayout() throws Exception {

		// Skipped on the first call: only later calls store firstDate and latestDate in the global
		// field and fill an empty statDate with the latest day.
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
		// The date widget is rebuilt with statDate before the table is drawn; its text is set
		// again once drawing succeeds.
		initSelectView();
		
		drawDevel(mResultJsonObject);
		dateUi.setText(statDate);
	}

	@Override
	public void addParamObject(JSONObject param) throws JSONException {

		param.put("typeCode", typeCode);
		param.put("kpiId", kpiId);
		// valueType is "" unless getBundles found a non-empty extra; unlike rangeDate, it is sent
		// with every request.
		param.put("valueType", valueType);
		param.put("kpiId2", "");
		// The city comes from the global field, because this page has no city selector.
		param.put("city_code", ((MainApplication) getApplication()).getGlobalField().getCity_code());
		param.put("subRptCode", subRptCode);
	}

	@Override
	public void getBundles() {
		intent = getIntent();
	    bundle = intent.getExtras();
	    // Every value comes from the launching intent's extras, which must be present; a missing
	    // key sets the field to null.
	    kpiId = bundle.getString("kpiId");
		topicCode =  bundle.getString("topicCode");
		cityCode =  bundle.getString("cityCode");
		
		statDate = bundle.getString("statDate");
		rangeDate = bundle.getString("rangeDate");
		dateType = bundle.getString("dateType");
		rptCode = bundle.getString("rptCode");
		rptCode  = bundle.getString("rptCode");
		subRptCode = bundle.getString("subRptCode");
		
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
		// Without tableArray, only that empty layout is shown. When tableArray exists, tableHead
		// and tableTitle are also required, or a JSONException is thrown.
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
		// Clearing first means a reused container holds only the new table.
		if (lay.getChildCount() > 0) {
			lay.removeAllViews();
		}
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
		
		// Clearing slot 1 keeps repeated initAllLayout calls from stacking date widgets.
		mDeveConditionview.getLayout1().removeAllViews();
		
		dateUi =new DateUI(this, "left", dateType, statDate);
		mDeveConditionview.getLayout1().addView(dateUi,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
	}
	/**
	 * 日期切换时刷新
	 * */
	public void left(){
		if(dateUi != null){
			// Only the date is read back, since it is the page's sole filter.
			statDate = dateUi.getText();
		}
		
		// Reloads with the same key as onCreate once statDate holds the new date.
		initKpiData("DetailLeft",pathCode);
	}

}
