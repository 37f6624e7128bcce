/*
 * Shows two swipeable pages of top-10 tables, one per entry in visitys, each with a condition bar
 * of month, city and indicator pickers. onCreate builds both pages inside an HScrollFrame, then
 * requests data for both visit types. When results arrive, initAllLayout stores the month range
 * globally, draws each page's explanation and table, rebuilds the pickers and returns to the saved
 * page. Picker selections come back through backFuncChannel, backFuncCost, the menu listeners or
 * the month listener. These update the shared statDate, city_code, prov_code and typeCd and
 * request data again.
 */
package com.ralsarex.ui.subject.threezero;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.entity.MultiLevelMenuEntity;
import com.ralsarex.entity.SubjectSubEntity;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.HScrollControlView;
import com.ralsarex.ui.widget.HScrollFrame;
import com.ralsarex.ui.widget.MonthSelectedUI;
import com.ralsarex.ui.widget.MultiSelectUI;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;
import com.ralsarex.ui.widget.multilevelmenu.MultiLevelMenuToggle;
import com.ralsarex.ui.widget.multilevelmenu.MultiLevelMenuView;
import com.ralsarex.ui.widget.table.ScrollListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreeZeroTop10Activity extends BaseDetailPageActivity {

	private String areaName = "";// 地域名称
	private String kpiName = "";// 指标名称

	// ***通道***
	private DateUI mChannelMonthUi = null;
	private MultiSelectUI mChannelCityUi = null;
	private MultiSelectUI mChannelKpiUi = null;
	// ***购机补贴***
	private DateUI mCostMonthUi = null;
	private MultiSelectUI mCostCityUi = null;
	private MultiSelectUI mCostKpiUi = null;

	private LinearLayout mChannelLayout;// 通道整体

	private LinearLayout mCostLayout;

	private HScrollFrame mScrollView;

	/**
	 * Visit types for the two pages: index 0 is the channel page and index 1 the subsidy page.
	 * Each value is also the key of that page's result in mResultJsonObject and is matched as a
	 * suffix in addParamObject.
	 */
	private String[] visitys = { "threeZero_channel_top10",
			"threeZero_cost_top10" };

	/**
	 * Page to show after loading. It is set from the intent extras, defaulting to 0, and from
	 * backScroll when the page changes.
	 */
	private int subIndex = -1;

	private ChooseConditionView mChannelConditionView;
	private ChooseConditionView mCostConditionView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initParam must run first so the layouts that initAllLayout and parseData fill exist
		// before data is requested.
		initParam();
		initKpiDatas(visitys, pathCode);
	}

	private void initParam() {
		// 主内容布局
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		mContainerLayout.addView(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// 滑动布局
		mScrollView = new HScrollFrame(this);
		// The string is the name of this activity's backScroll method, which updates subIndex and
		// the title for the current page.
		HScrollControlView pageView = new HScrollControlView(this, "backScroll");
		mScrollView.setOnScreenChangeListener(pageView);

		layout.addView(pageView);

		layout.addView(mScrollView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		LayoutInflater inflater = LayoutInflater.from(this);
		// Both pages inflate the same layout, so each page's topLayout and bodyLayout are looked
		// up in its own view. The order they are added makes channel page 0 and cost page 1,
		// matching visitys.
		View channelView = inflater.inflate(
				R.layout.layout_three_zero_no_scroll, null);
		View costView = inflater.inflate(R.layout.layout_three_zero_no_scroll,
				null);

		mScrollView.addView(channelView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mScrollView.addView(costView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		LinearLayout channelTopLayout = (LinearLayout) channelView
				.findViewById(R.id.topLayout);
		mChannelLayout = (LinearLayout) channelView
				.findViewById(R.id.bodyLayout);
		LinearLayout costTopLayout = (LinearLayout) costView
				.findViewById(R.id.topLayout);
		mCostLayout = (LinearLayout) costView.findViewById(R.id.bodyLayout);

		// Each condition bar is created with 3 slots, which parseData fills with the date, city
		// and indicator pickers.
		mChannelConditionView = new ChooseConditionView(
				ThreeZeroTop10Activity.this, 3);
		channelTopLayout.addView(mChannelConditionView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		mCostConditionView = new ChooseConditionView(
				ThreeZeroTop10Activity.this, 3);
		costTopLayout.addView(mCostConditionView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	// 选择月份
	private void showMonthView(ChooseConditionView conditionView,
			MonthSelectedUI monthUi) {
		// A popup is built only when none is passed in. Its month range comes from the global
		// first and latest months that initAllLayout stores, and the bar's height is passed as its
		// offset.
		if (monthUi == null) {
			String startMonth = ((MainApplication) getApplication())
					.getGlobalField().getFirstMon();
			String endMonth = ((MainApplication) getApplication())
					.getGlobalField().getLatestMon();

			monthUi = new MonthSelectedUI(ThreeZeroTop10Activity.this,
					startMonth, endMonth, statDate, onMonthSelectListener, 0,
					conditionView.getHeight());
		}
		monthUi.showPopup();
	}

	// 选择地域
	private void showCityView(ChooseConditionView conditionView,
			MultiLevelMenuToggle cityUi) {
		// Same pattern as showMonthView, with the global city entities as menu items and
		// mOnCitySelectListener as the callback.
		if (cityUi == null) {
			cityUi = new MultiLevelMenuToggle(ThreeZeroTop10Activity.this,
					((MainApplication) getApplication()).getGlobalField()
							.getCityEntities(), mOnCitySelectListener, 0,
					conditionView.getHeight());

		}
		cityUi.showPopup();
	}

	// 选择指标
	private void showKpiView(ChooseConditionView conditionView,
			MultiLevelMenuToggle kpiUi,
			ArrayList<MultiLevelMenuEntity> entities) {
		// Menu items come from the caller; selections go to mOnKpiSelectListener.
		if (kpiUi == null) {
			kpiUi = new MultiLevelMenuToggle(ThreeZeroTop10Activity.this,
					entities, mOnKpiSelectListener, 0,
					conditionView.getHeight());
		}
		kpiUi.showPopup();
	}

	@Override
	public void getBundles() {
		// Codes come from a SubjectSubEntity under "data" when present, otherwise from separate
		// string extras. rptCode and subIndex are read directly in both cases, and pathCode is set
		// to topicCode for the later initKpiDatas calls.
		Bundle bundle = getIntent().getExtras();
		SubjectSubEntity subEntity = (SubjectSubEntity) bundle
				.getSerializable("data");
		if (subEntity != null) {
			topicCode = subEntity.getModuleCode();
			dateType = subEntity.getDateType();
			subRptCode = subEntity.getSubRptCode();
		} else {
			topicCode = bundle.getString("topicCode");
			dateType = bundle.getString("dateType");
			subRptCode = bundle.getString("subRptCode");
		}
		rptCode = bundle.getString("rptCode");
		subIndex = bundle.getInt("subIndex", 0);

		pathCode = topicCode;
	}

	@Override
	public void addParamObject(JSONObject param) throws JSONException {
		// Both visit types get identical parameters: table only, no chart, and the shared typeCd
		// as the filter. A visitType matching neither suffix is left unchanged.
		if (param.getString("visitType").endsWith(visitys[0])) {
			param.put("needTable", "Y");
			param.put("needChart", "N");
			param.put("chartType", "");
			param.put("typeCd", this.typeCd);
			param.put("chnl_cd", "");
			param.put("amount_type_cd", "");
		} else if (param.getString("visitType").endsWith(visitys[1])) {
			param.put("needTable", "Y");
			param.put("needChart", "N");
			param.put("chartType", "");
			param.put("typeCd", this.typeCd);
			param.put("chnl_cd", "");
			param.put("amount_type_cd", "");
		}
	}

	/**
	 * Before the first result arrives mResultJsonObject is null and nothing changes. currPage must
	 * be 0 or 1, since it indexes visitys.
	 */
	public void backScroll(int currPage) {
		if (mResultJsonObject != null) {
			this.subIndex = currPage;
			try {
				mTitleTv.setText(mResultJsonObject
						.getJSONObject(visitys[currPage]).getString("title"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void initAllLayout() throws Exception {
		// The month range is read only from the channel result and stored globally, so
		// showMonthView can bound its picker.
		if (mResultJsonObject.getJSONObject(visitys[0]).has("firstDate")) {
			((MainApplication) getApplication()).getGlobalField().setFirstMon(
					mResultJsonObject.getJSONObject(visitys[0]).getString(
							"firstDate"));
		}
		if (mResultJsonObject.getJSONObject(visitys[0]).has("latestDate")) {
			((MainApplication) getApplication())
					.getGlobalField()
					.setLatestMon(
							mResultJsonObject.getJSONObject(visitys[0])
									.getString("latestDate"));
		}
		// 合约销售通道top10
		drawChannelTop10(mResultJsonObject.getJSONObject(visitys[0]));
		// 购机补贴机型销售top10
		drawCostTop10(mResultJsonObject.getJSONObject(visitys[1]));
		// parseData runs after both pages are drawn and reads the same results. setCurPageNum
		// comes last and returns the frame to the page saved in subIndex.
		parseData();
		mScrollView.setCurPageNum(subIndex);
	}

	public void initTableLayout(LinearLayout lay, JSONObject js)
			throws JSONException {
		// Removing old children lets a reload replace the table instead of stacking a second one.
		if (lay.getChildCount() > 0) {
			lay.removeAllViews();
		}
		ScrollListView sv = new ScrollListView(this,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// js must hold both tableHead and tableArray, or getJSONArray throws and the page is not
		// drawn.
		sv.setInfoPhone(null, js.getJSONArray("tableHead"),
				js.getJSONArray("tableArray"));
		sv.setMethodName(null);
		// All settings are applied before create(), and the finished table is added to lay only
		// after it is built.
		sv.setFixColumnIndex(-1);
		sv.setHeadLines(2);
		sv.setTableListener(null);
		sv.setRowListener(null);
		sv.setSortFlag(false);
		sv.setSplitClos("1,2,3,4");
		sv.create();
		lay.addView(sv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	// 合约销售通道top10
	private void drawChannelTop10(JSONObject top10Object) throws JSONException {
		// Clearing first means a reload replaces the whole page instead of adding a second block.
		mChannelLayout.removeAllViews();
		JSONArray jsonArray = top10Object.getJSONArray("conditionArray");
		View view = View.inflate(this, R.layout.layout_three_zero_total, null);
		mChannelLayout.addView(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		TextView titleTv = (TextView) view.findViewById(R.id.title);
		LinearLayout detailLayout = (LinearLayout) view
				.findViewById(R.id.detail);
		view.findViewById(R.id.subtitle).setVisibility(View.GONE);
		view.findViewById(R.id.desLayout).setVisibility(View.GONE);
		// 获取选中typeCd的解释
		String explanation = "";
		// With no typeCd, the explanation is the first entry's; otherwise it is the last entry
		// whose conditionCode equals typeCd. For typeCd "B" and entries A:"x", B:"y" the result is
		// "y". With no match or an empty array it stays empty and the title is hidden. Every entry
		// needs a conditionCode, or getString throws.
		for (int mm = 0; mm < jsonArray.length(); mm++) {
			JSONObject conObj = jsonArray.getJSONObject(mm);
			String conditionCode = conObj.getString("conditionCode");
			if (TextUtils.isEmpty(typeCd)) {
				explanation = jsonArray.getJSONObject(0).getString(
						"explanation");
			} else {
				if (conditionCode.equals(typeCd)) {
					explanation = conObj.getString("explanation");
				}
			}
		}
		// 解释为空的时候，层隐藏
		if (TextUtils.isEmpty(explanation)) {
			titleTv.setVisibility(View.GONE);
		} else {
			titleTv.setVisibility(View.VISIBLE);
			titleTv.setText(explanation);
		}

		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// The table goes into a fresh vertical layout inside the detail area.
		initChannelTop10Layout(linearLayout, top10Object);
		detailLayout.addView(linearLayout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
	}

	private void initChannelTop10Layout(LinearLayout linearLayout,
			final JSONObject top10Object) throws JSONException {
		// Without tableObject the page shows only the explanation title and no table.
		if (top10Object.has("tableObject")) {
			JSONObject tableObject = top10Object.getJSONObject("tableObject");
			if (tableObject != null) {
				JSONObject newObject = new JSONObject();
				newObject.put("tableHead", tableObject.getJSONArray("tableHead"));
				if (tableObject.has("tableArray")) {
					newObject.put("tableArray", tableObject.getJSONArray("tableArray"));
				}
				// When both arrays are present, this put replaces the earlier one, so
				// tableValueArray wins. With neither present, initTableLayout throws on the
				// missing tableArray.
				if (tableObject.has("tableValueArray")) {
					newObject.put("tableArray",
							tableObject.getJSONArray("tableValueArray"));
				}
				LinearLayout tableLayout = new LinearLayout(this);
				tableLayout.setOrientation(LinearLayout.VERTICAL);
				initTableLayout(tableLayout, newObject);
				linearLayout.addView(tableLayout, LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
			}
		}
	}

	// 购机补贴机型销售top10
	private void drawCostTop10(JSONObject top10Object) throws JSONException {
		// Same steps as drawChannelTop10, applied to the subsidy page and its own result.
		mCostLayout.removeAllViews();
		JSONArray jsonArray = top10Object.getJSONArray("conditionArray");
		View view = View.inflate(this, R.layout.layout_three_zero_total, null);
		mCostLayout.addView(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		TextView titleTv = (TextView) view.findViewById(R.id.title);
		LinearLayout detailLayout = (LinearLayout) view
				.findViewById(R.id.detail);
		view.findViewById(R.id.subtitle).setVisibility(View.GONE);
		view.findViewById(R.id.desLayout).setVisibility(View.GONE);

		// 获取选中typeCd的解释
		String explanation = "";
		// Same explanation rule as the channel page, driven by the same shared typeCd.
		for (int mm = 0; mm < jsonArray.length(); mm++) {
			JSONObject conObj = jsonArray.getJSONObject(mm);
			String conditionCode = conObj.getString("conditionCode");
			if (TextUtils.isEmpty(typeCd)) {
				explanation = jsonArray.getJSONObject(0).getString(
						"explanation");
			} else {
				if (conditionCode.equals(typeCd)) {
					explanation = conObj.getString("explanation");
				}
			}
		}
		// 解释为空的时候，层隐藏
		if (TextUtils.isEmpty(explanation)) {
			titleTv.setVisibility(View.GONE);
		} else {
			titleTv.setVisibility(View.VISIBLE);
			titleTv.setText(explanation);
		}

		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		initCostTop10Layout(linearLayout, top10Object);
		detailLayout.addView(linearLayout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
	}

	private void initCostTop10Layout(LinearLayout linearLayout,
			JSONObject top10Object) throws JSONException {
		// Same table building as initChannelTop10Layout, including tableValueArray taking
		// precedence over tableArray.
		if (top10Object.has("tableObject")) {
			JSONObject tableObject = top10Object.getJSONObject("tableObject");
			if (tableObject != null) {
				JSONObject newObject = new JSONObject();
				newObject.put("tableHead", tableObject.getJSONArray("tableHead"));
				if (tableObject.has("tableArray")) {
					newObject.put("tableArray", tableObject.getJSONArray("tableArray"));
				}
				if (tableObject.has("tableValueArray")) {
					newObject.put("tableArray",
							tableObject.getJSONArray("tableValueArray"));
				}
				LinearLayout tableLayout = new LinearLayout(this);
				tableLayout.setOrientation(LinearLayout.VERTICAL);
				initTableLayout(tableLayout, newObject);
				linearLayout.addView(tableLayout, LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
			}
		}
	}

	/**
	 * 地域选择的回调函数
	 */
	private MultiLevelMenuView.OnSelectListener mOnCitySelectListener = new MultiLevelMenuView.OnSelectListener() {
		@Override
		public void getValue(MultiLevelMenuEntity menuEntity,
				int mFirstSelectedPosition, int mSecondSelectedPosition,
				int mThirdSelectedPosition) {
			// Code "2" clears city_code and puts "2" in prov_code. Any other non-empty code
			// becomes city_code, with prov_code set to "2". An empty code keeps both values, but
			// the name is still stored and data is requested again.
			areaName = menuEntity.getName();
			String areaCode = menuEntity.getCode();
			if (!TextUtils.isEmpty(areaCode)) {
				if (areaCode.equals("2")) {
					city_code = "";
					prov_code = areaCode;
				} else {
					city_code = areaCode;
					prov_code = "2";
				}
			}
			initKpiDatas(visitys, pathCode);
		}
	};

	MonthSelectedUI.OnMonthSelectListener onMonthSelectListener = new MonthSelectedUI.OnMonthSelectListener() {

		@Override
		public void getMonth(String selectMonth) {
			// A picked month replaces statDate and triggers a request with visitTypes and
			// pathCode.
			statDate = selectMonth;
			initKpiDatas(visitTypes, pathCode);
		}
	};

	/**
	 * 指标选择的回调函数
	 */
	private MultiLevelMenuView.OnSelectListener mOnKpiSelectListener = new MultiLevelMenuView.OnSelectListener() {
		@Override
		public void getValue(MultiLevelMenuEntity menuEntity,
				int mFirstSelectedPosition, int mSecondSelectedPosition,
				int mThirdSelectedPosition) {
			kpiName = menuEntity.getName();
			// The menu code becomes typeCd, which drives both pages' explanation lookup, the
			// request filter and the picker preselection.
			typeCd = menuEntity.getCode();
			initKpiDatas(visitys, pathCode);
		}
	};

	/**
	 * Selected indicator code, shared by both pages. While empty, each page shows its first
	 * condition's explanation.
	 */
	private String typeCd = "";

	// 解析数据
	private void parseData() throws JSONException {
		// -----通道-----
		// 通道-日期控件
		mChannelMonthUi = new DateUI(ThreeZeroTop10Activity.this,
				"backFuncChannel", dateType, statDate);
		// Each page gets a date, city and indicator picker in slots 1 to 3 of its bar, each
		// created with the name of that page's callback method. Slots are cleared first, so every
		// load replaces the pickers, which preselect the current statDate, city_code and typeCd.
		mChannelConditionView.getLayout1().removeAllViews();
		mChannelConditionView.getLayout1().addView(mChannelMonthUi,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// 通道地市选择控件
		mChannelCityUi = new MultiSelectUI(
				ThreeZeroTop10Activity.this,
				"地市选择",
				((MainApplication) getApplication()).getGlobalField()
						.getCityList(), "backFuncChannel",
				new String[] { city_code }, "provCode", "provName");
		mChannelConditionView.getLayout2().removeAllViews();
		mChannelConditionView.getLayout2().addView(mChannelCityUi,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// 通道指标控件
		JSONArray conditionArray = mResultJsonObject.getJSONObject(visitys[0])
				.getJSONArray("conditionArray");
		// Indicator options are the channel result's conditionArray, keyed by conditionCode and
		// labelled by conditionName.
		mChannelKpiUi = new MultiSelectUI(ThreeZeroTop10Activity.this, "指标选择",
				conditionArray, "backFuncChannel", new String[] { typeCd },
				"conditionCode", "conditionName");
		mChannelConditionView.getLayout3().removeAllViews();
		mChannelConditionView.getLayout3().addView(mChannelKpiUi,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// -----购机补贴-----
		// 购机补贴-日期控件
		mCostMonthUi = new DateUI(ThreeZeroTop10Activity.this, "backFuncCost",
				dateType, statDate);
		mCostConditionView.getLayout1().removeAllViews();
		mCostConditionView.getLayout1().addView(mCostMonthUi,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// 购机补贴地市选择控件
		mCostCityUi = new MultiSelectUI(
				ThreeZeroTop10Activity.this,
				"地市选择",
				((MainApplication) getApplication()).getGlobalField()
						.getCityList(), "backFuncCost",
				new String[] { city_code }, "provCode", "provName");
		mCostConditionView.getLayout2().removeAllViews();
		mCostConditionView.getLayout2().addView(mCostCityUi,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// 购机补贴指标控件
		conditionArray = mResultJsonObject.getJSONObject(visitys[1])
				.getJSONArray("conditionArray");
		// The subsidy picker uses its own result's conditionArray but the same shared typeCd.
		mCostKpiUi = new MultiSelectUI(ThreeZeroTop10Activity.this, "指标选择",
				conditionArray, "backFuncCost", new String[] { typeCd },
				"conditionCode", "conditionName");
		mCostConditionView.getLayout3().removeAllViews();
		mCostConditionView.getLayout3().addView(mCostKpiUi,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * Reads each channel picker that exists, uses only the first selected value of each
	 * multi-select, and maps the area code by the same "2" rule as mOnCitySelectListener. Because
	 * the fields are shared, these filters also apply to the subsidy page on the reload.
	 */
	public void backFuncChannel() {
		if (mChannelMonthUi != null) {
			statDate = mChannelMonthUi.getText();
		}
		if (mChannelCityUi != null) {
			String areaCode = mChannelCityUi.getSelectValue()[0].trim();
			if (areaCode.equals("2")) {
				city_code = "";
				prov_code = areaCode;
			} else {
				city_code = areaCode;
				prov_code = "2";
			}
		}
		if (mChannelKpiUi != null) {
			typeCd = mChannelKpiUi.getSelectValue()[0].trim();
		}
		initKpiDatas(visitys, pathCode);
	}

	/**
	 * Mirror of backFuncChannel, reading the subsidy page's pickers instead.
	 */
	public void backFuncCost() {
		if (mCostMonthUi != null) {
			statDate = mCostMonthUi.getText();
		}
		if (mCostCityUi != null) {
			String areaCode = mCostCityUi.getSelectValue()[0].trim();
			if (areaCode.equals("2")) {
				city_code = "";
				prov_code = areaCode;
			} else {
				city_code = areaCode;
				prov_code = "2";
			}
		}
		if (mCostKpiUi != null) {
			typeCd = mCostKpiUi.getSelectValue()[0].trim();
		}
		initKpiDatas(visitys, pathCode);
	}
}
