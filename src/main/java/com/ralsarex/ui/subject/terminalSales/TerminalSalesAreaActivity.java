/*
 * Shows a sortable table comparing one phone model, identified by phoneaCd, across areas, with a
 * city picker and a date picker above it. getBundles reads the request keys from the intent.
 * initView builds the page and the city picker and starts the first load with initKpiData.
 * initAllLayout rebuilds the date picker and the table from mResultJsonObject. Both pickers name
 * backFunc, which copies the picks into areaCode and statDate and loads again; addParamObject adds
 * phoneaCd and passes areaCode to querAreaCode.
 */
package com.ralsarex.ui.subject.terminalSales;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.MultiSelectUI;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;
import com.ralsarex.ui.widget.table.ScrollListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单品终端销量的区域对比：一个机型(phoneaCd)按地市或区县列表
 */
public class TerminalSalesAreaActivity extends BaseDetailPageActivity {
	private LinearLayout tableLayout;
	private ChooseConditionView mConditionview;
	private MultiSelectUI mCityUi;
	private DateUI mDateUi;

	private String phoneaCd = "";
	/**
	 * Starts empty, so the city picker opens with an empty preselection until the user picks a
	 * city.
	 */
	private String areaCode = "";

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		View layout = View.inflate(this, R.layout.layout_terminal_sales_area, null);
		mContainerLayout.addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		tableLayout = (LinearLayout) layout.findViewById(R.id.tableLayout);
		LinearLayout topLayout = (LinearLayout) layout.findViewById(R.id.topLayout);
		mConditionview = new ChooseConditionView(this, 2);
		topLayout.addView(mConditionview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The string "backFunc" is the name of the public method below.
		mCityUi = new MultiSelectUI(this, "地市选择", ((MainApplication) getApplication()).getGlobalField().getCityList(), "backFunc",
				new String[] { areaCode }, "provCode", "provName");
		mConditionview.getLayout1().removeAllViews();
		mConditionview.getLayout1().addView(mCityUi, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		initKpiData(visitType, pathCode);
	}

	@Override
	public void initAllLayout() throws Exception {
		String firstDate = mResultJsonObject.getString("firstDate");
		String lastDate = mResultJsonObject.getString("lastDate");
		// Only "D" stores the range as first and latest day; any other dateType, null included,
		// stores it as months.
		if ("D".equals(dateType)) {
			((MainApplication) getApplication()).getGlobalField().setFirstDay(firstDate);
			((MainApplication) getApplication()).getGlobalField().setLatestDay(lastDate);
		} else {
			((MainApplication) getApplication()).getGlobalField().setFirstMon(firstDate);
			((MainApplication) getApplication()).getGlobalField().setLatestMon(lastDate);
		}
		statDate = mResultJsonObject.getString("statDate");
		// Recreated on each load with the statDate from the response, after the previous picker is
		// removed from its slot.
		mDateUi = new DateUI(this, "backFunc", dateType, statDate);
		mConditionview.getLayout2().removeAllViews();
		mConditionview.getLayout2().addView(mDateUi, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Cleared even when the response has no tableObj, so such a response leaves the table area
		// empty.
		tableLayout.removeAllViews();
		if (mResultJsonObject.has("tableObj")) {
			JSONArray tableHead = mResultJsonObject.getJSONObject("tableObj").getJSONArray("tableHeadArray");
			JSONArray tableArray = mResultJsonObject.getJSONObject("tableObj").getJSONArray("tableArray");
			ScrollListView sv = new ScrollListView(this, LayoutParams.MATCH_PARENT);
			sv.setInfoPhone(null, tableHead, tableArray);
			sv.setMethodName(null);
			sv.setFixColumnIndex(0);
			sv.setHeadLines(2);
			sv.setTableListener(null);
			sv.setRowListener(null);
			sv.setSortFlag(true);
			sv.setSplitClos("1,2,3,4,5,6");
			sv.create();
			tableLayout.addView(sv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public void addParamObject(JSONObject param) throws JSONException {
		param.put("phoneaCd", phoneaCd);
		querAreaCode(areaCode);
	}

	@Override
	public void getBundles() {
		Bundle bundle = getIntent().getExtras();
		topicCode = bundle.getString("topicCode");
		rptCode = bundle.getString("rptCode");
		dateType = bundle.getString("dateType");
		statDate = bundle.getString("statDate");
		phoneaCd = bundle.getString("phoneaCd");
		visitType = bundle.getString("visitType");
	}

	public void backFunc() {
		if (mCityUi != null) {
			// Only the first selected city code is kept, trimmed.
			areaCode = mCityUi.getSelectValue()[0].trim();
		}
		// The date picker exists only after the first initAllLayout, hence the null check.
		if (mDateUi != null) {
			statDate = mDateUi.getText();
		}
		initKpiData(visitType, pathCode);
	}
}
