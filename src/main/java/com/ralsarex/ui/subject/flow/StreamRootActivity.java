/*
 * Shows a root flow screen: under a date picker and a week-day title, it lists one
 * Template6RootLayout tile for each entry of the loaded cellArray, and each tile sits in its own
 * inflated table view. getBundles reads the parameters from the launching Intent. onCreate builds
 * the fixed frame and calls initKpiData with the "Root" visit type and the topic as path, and
 * initAllLayout fills the frame from mResultJsonObject. Tapping a tile highlights it and opens a
 * detail activity chosen by its KPI id, passing along the current topic, dates and report codes,
 * while left copies the picked date into statDate and reloads.
 */
package com.ralsarex.ui.subject.flow;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.entity.SubjectSubEntity;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.subject.broadband.Template6RootLayout;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StreamRootActivity extends BaseDetailPageActivity {
	private String visity = "Root";
	private LinearLayout streamLayput;
	private DateUI dateUi1;
	private ChooseConditionView mDeveConditionview;
	private List<View> listLayout; // 存储Template6RootLayout指标模版
	private SubjectSubEntity subjectSubEntity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is assigned after super.onCreate returns, so it overrides any subRptCode set during
		// that call.
		subRptCode = "DZ00201";
		// The frame is built before the data request, because initAllLayout writes into
		// streamLayput and mDeveConditionview.
		initParams();
		initKpiData(visity, pathCode);
	}

	/** 拿到跳转传值 */
	@Override
	public void getBundles() {
		Bundle bundle = getIntent().getExtras();
		rptCode = bundle.getString("rptCode");
		// A serialized SubjectSubEntity under "data" takes priority; only when it is absent are
		// the topic, date type and sub-report code read as separate string extras.
		subjectSubEntity = (SubjectSubEntity) bundle.getSerializable("data");
		if (subjectSubEntity != null) {
			topicCode = subjectSubEntity.getModuleCode();
			subRptCode = subjectSubEntity.getSubRptCode();
			dateType = subjectSubEntity.getDateType();
		} else {
			topicCode = bundle.getString("topicCode");
			dateType = bundle.getString("dateType");
			subRptCode = bundle.getString("subRptCode");
		}
		// The topic also serves as the path code that onCreate and left pass to initKpiData.
		pathCode = topicCode;
	}

	/**
	 * 初始化参数 mContainerLayout从父类BaseDetailPageActivity里面拿到
	 */
	private void initParams() {
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		mContainerLayout.addView(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		View deveView = LayoutInflater.from(this).inflate(
				R.layout.layout_stream_no_scroll, null);
		layout.addView(deveView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		LinearLayout conLayoutTopLayout = (LinearLayout) deveView
				.findViewById(R.id.topLayout);
		streamLayput = (LinearLayout) deveView.findViewById(R.id.bodyLayout);

		// initSelectView puts the date picker in this bar's first slot and shows the week-day
		// title in its second text.
		mDeveConditionview = new ChooseConditionView(this, 2);
		conLayoutTopLayout.addView(mDeveConditionview,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * This screen adds no extra request parameters.
	 */
	@Override
	public void addParamObject(JSONObject params) throws JSONException {
	}

	@Override
	public void initAllLayout() throws JSONException {
		// Both dates are optional in the response, and when present they are stored on the
		// application-wide global field rather than on this activity.
		if (mResultJsonObject.has("firstDate")) {
			((MainApplication) getApplication()).getGlobalField().setFirstDay(
					mResultJsonObject.getString("firstDate"));
		}
		if (mResultJsonObject.has("latestDate")) {
			((MainApplication) getApplication()).getGlobalField().setLatestDay(
					mResultJsonObject.getString("latestDate"));
		}
		// Both steps clear their containers first, so a reload replaces the old picker and tiles
		// instead of stacking new ones under them.
		initSelectView();
		drawMarkt(mResultJsonObject);
	}

	/** ********************************渲染市场数据*************************************** */
	private void drawMarkt(JSONObject marktObject) throws JSONException {
		streamLayput.removeAllViews();
		initBodyLayout();
	}

	/** 初始化筛选条件 */
	private void initSelectView() throws JSONException {

		mDeveConditionview.getLayout1().removeAllViews();
		dateUi1 = new DateUI(this, "left", dateType, statDate);
		mDeveConditionview.getLayout1().addView(dateUi1, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// topObject is required: getJSONObject throws JSONException when it is missing, which
		// aborts initAllLayout before the body is drawn.
		JSONObject topObject = mResultJsonObject.getJSONObject("topObject");
		mDeveConditionview.setIcon2Visibility(false);

		mDeveConditionview.getTextView2().setText(topObject.getString("titleWeekDay"));
	}

	public void left() {
		if (dateUi1 != null) {
			statDate = dateUi1.getText();
		}
		initKpiData(visity, pathCode);
	}

	private void initBodyLayout() throws JSONException {
		// The list is recreated on every draw, so the click handler only resets tiles from the
		// current response.
		listLayout = new ArrayList<View>();
		JSONArray jsonArr = mResultJsonObject.getJSONArray("cellArray");
		JSONArray heandObj = new JSONArray();
		// tableHead is optional and falls back to an empty array, while cellArray must exist or a
		// JSONException is thrown.
		if(mResultJsonObject.has("tableHead")){
			heandObj = mResultJsonObject.getJSONArray("tableHead");
		}
		for (int i = 0; i < jsonArr.length(); i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.layout_table_flow, null);
			ScrollView scrollView = (ScrollView) view
					.findViewById(R.id.scroll_table);
			LinearLayout tableLayout = (LinearLayout) view
					.findViewById(R.id.tableLayout);
			JSONObject tempObj = jsonArr.getJSONObject(i);
			Template6RootLayout kpiLayout = new Template6RootLayout(this,
					tempObj, dateType, heandObj);
			kpiLayout.setOnClickListener(mOnClickListener);
			tableLayout.addView(kpiLayout, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			// Only the ScrollView found inside the inflated view is added to the body, one for
			// each cell, so three cells give three stacked tables.
			streamLayput.addView(scrollView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			listLayout.add(kpiLayout);
		}

	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Template6RootLayout kpiLayout = (Template6RootLayout) v;
			// Every tile's background is reset first, so exactly one tile stays highlighted after
			// the tap.
			for (int i = 0; i < listLayout.size(); i++) {
				Template6RootLayout lay = (Template6RootLayout) listLayout
						.get(i);
				lay.reSetBackColor();
			}
			// 设置按钮选中后的颜色值
			kpiLayout.setBackColor(Color.parseColor("#444E7EE3"));
			// Id 001 maps to InternetUserActivity, 002 to InternetTrafficActivity and 003 to
			// TerminalTop10Activity; any other id leaves c null.
			Class<?> c = null;
			if (kpiLayout.getKpiId().equals("001"))
			 { // 用户规模
			 c = InternetUserActivity.class;
			 }
			else if (kpiLayout.getKpiId().equals("002"))
			{ // 流量
				c = InternetTrafficActivity.class;
			}
			else if (kpiLayout.getKpiId().equals("003"))
			{ // 终端
				c = TerminalTop10Activity.class;
			}
			Bundle bundle = new Bundle();
			// kpiId is sent empty and no cityCode or subIndex is included. TerminalTop10Activity
			// therefore gets subIndex 0 from Bundle.getInt and sends an empty city code in its
			// request.
			bundle.putString("kpiId", "");
			bundle.putString("topicCode", topicCode);
			bundle.putString("statDate", statDate);
			bundle.putString("rangeDate", rangeDate);
			bundle.putString("dateType", dateType);
			bundle.putString("rptCode", rptCode);
			bundle.putString("subRptCode", subRptCode);
			forward(StreamRootActivity.this, bundle, c, false, true);
		}
	};
}
