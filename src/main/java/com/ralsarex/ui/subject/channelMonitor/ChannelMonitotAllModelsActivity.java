/*
 * Shows a comparison table by area under city and date filters. initView inflates the layout,
 * places a city MultiSelectUI in the first slot of a two-slot condition view, and requests data
 * with the visitType taken from the intent. initAllLayout stores firstDate and latestDate on the
 * global field, rebuilds the date picker from the response's statDate, updates the title and
 * redraws the table from areaTable. backFunc rereads both selectors into areaCode and statDate and
 * requests again, and addParamObject sends phoneaCd and passes areaCode to querAreaCode on every
 * request.
 */
package com.ralsarex.ui.subject.channelMonitor;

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

public class ChannelMonitotAllModelsActivity extends BaseDetailPageActivity {
	/**
	 * Only read in addParamObject; no method in this class assigns it, so it keeps its initial
	 * value.
	 */
	private String phoneaCd = "";
	private MultiSelectUI mCityUi = null;

	private ChooseConditionView mConditionview;

	private DateUI mDateUi;
	private LinearLayout tableLayout;
	private TextView hView;
	private String areaCode;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		initParams();
		initKpiData(visitType, pathCode);
	}

	private void initParams() {
		View deveView = View.inflate(this,
				R.layout.layout_terminal_daily_all_models, null);
		mContainerLayout.addView(deveView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		tableLayout = (LinearLayout) deveView.findViewById(R.id.tableLayout);
		hView = (TextView) deveView.findViewById(R.id.head);
		LinearLayout topLayout = (LinearLayout) deveView
				.findViewById(R.id.topLayout);

		mConditionview = new ChooseConditionView(this, 2);
		topLayout.addView(mConditionview, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		JSONArray areaArray = ((MainApplication) getApplication())
				.getGlobalField().getCityList();
		// Preselects areaCode; the "backFunc" argument matches the name of this class's backFunc()
		// method, which reads the selection back.
		mCityUi = new MultiSelectUI(this, "地市选择", areaArray,
				"backFunc", new String[] { areaCode }, "provCode", "provName");
		mConditionview.getLayout1().removeAllViews();
		mConditionview.getLayout1().addView(mCityUi, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

	}

	@Override
	public void initAllLayout() throws Exception {
		// getString throws if either key is missing, so such a response stops the rebuild before
		// the date picker is created.
		String firstDate = mResultJsonObject.getString("firstDate");
		String lastDate = mResultJsonObject.getString("latestDate");
		((MainApplication) getApplication()).getGlobalField().setFirstDay(
				firstDate);
		((MainApplication) getApplication()).getGlobalField().setLatestDay(
				lastDate);
		// The date shown comes from the response, not from what the user picked, and the picker is
		// recreated on every load.
		statDate = mResultJsonObject.getString("statDate");
		mDateUi = new DateUI(this, "backFunc", dateType, statDate);
		mConditionview.getLayout2().removeAllViews();
		mConditionview.getLayout2().addView(mDateUi, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);	
		
		// Without a title key the previous title stays on screen.
		if (mResultJsonObject.has("title")) {
			title = mResultJsonObject.getString("title");
			mTitleTv.setText(title);
		}

		drawZj(mResultJsonObject);
	}

	private void drawZj(JSONObject marktObject) throws JSONException {
		// If areaTable is absent the table area stays empty and the head text keeps its previous
		// value.
		tableLayout.removeAllViews();
		// initZjLayout ignores its layout argument and draws into the tableLayout field, so
		// passing null has no effect.
		initZjLayout(null, marktObject);
	}

	private void initZjLayout(LinearLayout linearLayout, JSONObject deveObject)
			throws JSONException {

		if (deveObject.has("areaTable")) {
			
				
				JSONArray tableHead = deveObject.getJSONObject("areaTable")
						.getJSONArray("tableHead");
				JSONArray tableArray = deveObject.getJSONObject("areaTable")
						.getJSONArray("tableArray");
				
				initTableView(tableHead, tableArray, tableLayout);
				hView.setText(deveObject.getString("phoneAreaCompareName")
						.toString());
			}
		
	}

	private void initTableView(JSONArray tableHead, JSONArray tableArray,
			LinearLayout tableLayout) throws JSONException {
		ScrollListView sv = new ScrollListView(this, LayoutParams.MATCH_PARENT);
		sv.setInfoPhone(null, tableHead, tableArray);
		sv.setMethodName(null);
		// Column 0 is fixed and, unlike the detail screen's table, no row listener is set, so
		// tapping a row does nothing.
		sv.setFixColumnIndex(0);
		sv.setHeadLines(2);
		sv.setTableListener(null);
		sv.setRowListener(null);
		sv.setSortFlag(false);
		sv.setSplitClos("1,2,3,4,5,6");
		sv.create();
		tableLayout.addView(sv, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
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
		dateType = bundle.getString("dateType");
		visitType = bundle.getString("visitType");
		rptCode = bundle.getString("rptCode");
		statDate = bundle.getString("statDate");
		prov_code = bundle.getString("prov_code");
		city_code = bundle.getString("city_code");
		county_code = bundle.getString("county_code");
		areaCode = bundle.getString("areaCode");

	}

	public void backFunc() {

		if (mCityUi != null) {
			// The first selected value, trimmed, becomes areaCode, which addParamObject hands to
			// querAreaCode on the next request; getSelectValue must return at least one element.
			areaCode = mCityUi.getSelectValue()[0].trim();
		}

		if (mDateUi != null) {
			statDate = mDateUi.getText();
		}

		initKpiData(visitType, pathCode);
	}

}
