/*
 * Shows one table screen with a condition bar of two slots above it: a city picker and a date
 * picker. initView builds the layout and the city picker, then starts the first query through
 * initKpiData. Each response goes to initAllLayout, which stores the date range in the global
 * field, rebuilds the date picker and redraws the table from "areaTable". When either picker
 * reports a change, backFunc copies its value into areaCode or statDate and queries again, and
 * addParamObject adds phoneaCd and areaCode to every request.
 */
package com.ralsarex.ui.subject.terminalDaily;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class AllModelsActivity extends BaseDetailPageActivity {
	private LinearLayout tableLayout;

	private TextView headView;

	private ChooseConditionView mConditionview;

	/**
	 * Sent as "phoneaCd" with every request; no method in this class assigns it, so it stays
	 * empty.
	 */
	private String phoneaCd = "";

	private String areaCode;

	private DateUI mDateUi;
	private MultiSelectUI mCityUi = null;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		initParams();

		initKpiData(visitType, pathCode);
	}

	/**
	 * The city picker is built once here with the areaCode value held at this moment, so that
	 * value is the first city selected.
	 */
	private void initParams() {
		View layout = View
				.inflate(this, R.layout.layout_terminal_daily_all_models,
						null);
		mContainerLayout.addView(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		tableLayout = (LinearLayout) layout.findViewById(R.id.tableLayout);

		headView = (TextView) layout.findViewById(R.id.head);

		LinearLayout linearLayout = (LinearLayout) layout
				.findViewById(R.id.topLayout);
		// Two slots: slot 1 holds the city picker and slot 2 the date picker, which is added only
		// once a response arrives.
		mConditionview = new ChooseConditionView(this, 2);
		linearLayout.addView(mConditionview, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// 地市
		JSONArray MyAreaList = ((MainApplication) getApplication())
				.getGlobalField().getCityList();
		// The picker gets the method name "backFunc" as a string, so renaming backFunc breaks the
		// link.
		mCityUi = new MultiSelectUI(this, "地市选择", MyAreaList, "backFunc",
				new String[] { areaCode }, "provCode", "provName");
		mConditionview.getLayout1().removeAllViews();
		mConditionview.getLayout1().addView(mCityUi,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void initAllLayout() throws Exception {

		// getString throws JSONException when a key is missing, which aborts the whole layout
		// pass.
		String firstDate = mResultJsonObject.getString("firstDate");
		String latestDate = mResultJsonObject.getString("latestDate");

		((MainApplication) getApplication()).getGlobalField().setFirstDay(
				firstDate);
		((MainApplication) getApplication()).getGlobalField().setLatestDay(
				latestDate);
		statDate = mResultJsonObject.getString("statDate");
		// Built again on every response so that it shows the statDate the server returned, not the
		// one that was requested.
		mDateUi = new DateUI(this, "backFunc", dateType, statDate);
		mConditionview.getLayout2().removeAllViews();
		mConditionview.getLayout2().addView(mDateUi,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		if (mResultJsonObject.has("title")) {
			title = mResultJsonObject.getString("title");
			mTitleTv.setText(title);
		}

		drawZj(mResultJsonObject);
	}

	private void drawZj(JSONObject mResultJsonObject) throws JSONException {

		// Clearing first stops a repeated query from stacking a second table under the first.
		tableLayout.removeAllViews();
		initZjLayout(null, mResultJsonObject);
	}

	private void initZjLayout(LinearLayout layout, JSONObject data)
			throws JSONException {
		// A response without "areaTable" leaves the table area empty and the head text unchanged.
		if (data.has("areaTable")) {
			JSONArray tableHead = data.getJSONObject("areaTable").getJSONArray(
					"tableHead");
			JSONArray tableArray = data.getJSONObject("areaTable")
					.getJSONArray("tableArray");
			initTableView(tableHead, tableArray, tableLayout);

			// The head caption is read only when a table is present, so the key is required only
			// in that case.
			headView.setText(data.getString("phoneAreaCompareName").toString());

		}
	}

	private void initTableView(JSONArray tableHead, JSONArray tableArray,
			LinearLayout layout) throws JSONException {
		// Builds a new table widget on each call: column 0 fixed, two header rows, sorting off,
		// and no listeners.
		ScrollListView rpTable;
		// 表格 横向 滚动
		rpTable = new ScrollListView(this, LayoutParams.MATCH_PARENT);
		rpTable.setInfoPhone(null, tableHead, tableArray);
		rpTable.setMethodName(null);
		rpTable.setFixColumnIndex(0);
		rpTable.setHeadLines(2);
		rpTable.setTableListener(null);
		rpTable.setRowListener(null);
		rpTable.setSortFlag(false);
		rpTable.setSplitClos("1,2,3,4,5,6");
		rpTable.create();
		layout.addView(rpTable, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void addParamObject(JSONObject paramObject) throws JSONException {
		paramObject.put("phoneaCd", phoneaCd);
		// The current areaCode is handed to the inherited querAreaCode for each request.
		querAreaCode(areaCode);
	}

	@Override
	public void getBundles() {
		// getExtras returns null for an intent without extras, and the first getString would then
		// throw.
		Bundle bundles = this.getIntent().getExtras();
		topicCode = bundles.getString("topicCode");
		dateType = bundles.getString("dateType");
		visitType = bundles.getString("visitType");
		rptCode = bundles.getString("rptCode");
		statDate = bundles.getString("statDate");
		prov_code = bundles.getString("prov_code");
		city_code = bundles.getString("city_code");
		county_code = bundles.getString("county_code");
		areaCode = bundles.getString("areaCode");
	}

	public void backFunc() {
		if (mCityUi != null) {
			// Only the first selected city is used, trimmed, so getSelectValue must return at
			// least one entry.
			areaCode = mCityUi.getSelectValue()[0].trim();
		}
		if (mDateUi != null) {
			statDate = mDateUi.getText();
		}
		initKpiData(visitType, pathCode);
	}

}
