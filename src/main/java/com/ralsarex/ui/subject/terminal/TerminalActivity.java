/*
 * Shows a topic's KPI list under a condition bar that holds a date picker and a week-day label,
 * and opens TerminalDetailActivity when a KPI is selected. getBundles sets the topic, date type
 * and report codes, and initView inflates the layout and calls initKpiData. initAllLayout fills
 * the title, condition bar and list from mResultJsonObject. A date change goes through backFunc,
 * which stores the new statDate and reloads.
 */
package com.ralsarex.ui.subject.terminal;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.entity.SubjectSubEntity;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.subject.terminal.adapter.TerminalAdapter;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 终端主题页面，点击指标进入明细
 */
public class TerminalActivity extends BaseDetailPageActivity {

	private ListView listView;
	private TerminalAdapter adapter;
	private DateUI mDateUi;
	private ChooseConditionView mConditionView;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		initParam();
		initKpiData(visitType, pathCode);

	}

	private void initParam() {
		View view = View.inflate(this, R.layout.activity_terminal, null);
		mContainerLayout.addView(view);

		LinearLayout topLayout = (LinearLayout) findViewById(R.id.topLayout);
		listView = (ListView) findViewById(R.id.listView);

		mConditionView = new ChooseConditionView(this, 2);
		topLayout.addView(mConditionView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void initAllLayout() throws JSONException {

		// firstDate and latestDate are optional; each is stored in the application's global field
		// only when the response contains it.
		if (mResultJsonObject.has("firstDate")) {
			((MainApplication) getApplication()).getGlobalField().setFirstDay(
					mResultJsonObject.getString("firstDate"));
		}
		if (mResultJsonObject.has("latestDate")) {
			((MainApplication) getApplication()).getGlobalField().setLatestDay(
					mResultJsonObject.getString("latestDate"));
		}

		// title, topObject.titleWeekDay, tableHead and cellArray are required; the org.json
		// getters throw JSONException when one is absent.
		mTitleTv.setText(mResultJsonObject.getString("title"));

		JSONObject topObject = mResultJsonObject.getJSONObject("topObject");
		String titleWeekDay = topObject.getString("titleWeekDay");
		mConditionView.getTextView2().setText(titleWeekDay);
		mConditionView.setIcon2Visibility(false);

		// A new DateUI is built on every load and replaces the old one in layout1; "backFunc"
		// names the public method below, and the picker also gets the current dateType and
		// statDate.
		mDateUi = new DateUI(this, "backFunc", dateType, statDate);
		mConditionView.getLayout1().removeAllViews();
		mConditionView.getLayout1().addView(mDateUi, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		// BodyLayout 表格
		JSONArray tableHeadArray = mResultJsonObject.getJSONArray("tableHead");
		JSONArray cellArray = mResultJsonObject.getJSONArray("cellArray");
		adapter = new TerminalAdapter(this, tableHeadArray, cellArray);
		listView.setAdapter(adapter);
		adapter.setOnKpiSelectListener(mOnKpiSelectListener);

	}

	private TerminalAdapter.OnTerminalKpiSelectListener mOnKpiSelectListener = new TerminalAdapter.OnTerminalKpiSelectListener(){

		@Override
		public void onSelect(String kpiId) {
			
			// Passes the list's date and report context to the detail page, so it opens for the
			// same statDate and dateType.
			Bundle bundle = new Bundle();
			bundle.putString("kpiId", kpiId);
			bundle.putString("topicCode", topicCode);
			bundle.putString("statDate", statDate);
			bundle.putString("dateType", dateType);
			bundle.putString("rptCode", rptCode);
			forward(TerminalActivity.this, bundle, TerminalDetailActivity.class, false, true);
		}
	};

	@Override
	public void addParamObject(JSONObject jobj) throws JSONException {

	}

	@Override
	public void getBundles() {
		Bundle extras = getIntent().getExtras();
		// A SubjectSubEntity stored under "data" takes precedence; without it, the same values
		// come from plain string extras. rptCode is read from extras in both cases.
		SubjectSubEntity subEntity = (SubjectSubEntity) extras.getSerializable("data");
		if (subEntity != null) {
			topicCode = subEntity.getModuleCode();
			dateType = subEntity.getDateType();
			subRptCode = subEntity.getSubRptCode();
		} else {
			topicCode = extras.getString("topicCode");
			dateType = extras.getString("dateType");
			subRptCode = extras.getString("subRptCode");
		}
		rptCode = extras.getString("rptCode");

		// pathCode reuses topicCode, and both pathCode and visitType go to each initKpiData call.
		pathCode = topicCode;
		visitType = "homepage";

		// subRptCode 固定使用该编码
		subRptCode = "DZ00701";
	}

	public void backFunc() {
		// mDateUi is null until the first initAllLayout, so a callback before then does nothing.
		if (mDateUi != null) {
			statDate = mDateUi.getText();
			initKpiData(visitType, pathCode);
		}
	}

}
