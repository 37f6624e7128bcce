/*
 * Shows three swipeable pages of three-zero user data by channel: a per-district breakdown, a
 * trend over dates, and a top-10 table. Each page has a row of filter controls and a body.
 * initView builds the empty pages and requests data for all three interface names in visitys.
 * initAllLayout then draws each body from the matching sub-object of mResultJsonObject and
 * rebuilds the filters. The filters write back into the shared fields statDate, city_code,
 * prov_code, chlCd and typeCd, and every filter change reloads all three interfaces. Because these
 * fields are shared, a filter chosen on one page also applies to the others.
 */
package com.ralsarex.ui.subject.threezero;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.HScrollControlView;
import com.ralsarex.ui.widget.HScrollFrame;
import com.ralsarex.ui.widget.MultiSelectUI;
import com.ralsarex.ui.widget.chart.ChartBean;
import com.ralsarex.ui.widget.chart.LineBarChart;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;
import com.ralsarex.ui.widget.table.ScrollListView;
import com.ralsarex.utils.ResourceUtils;
import com.ralsarex.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>
 * Title: 三零用户渠道分析
 * </p>
 * <p>
 * Description: 三零用户渠道分析
 * </p>
 * 
 */
public class ThreeZeroChannelActivity extends BaseDetailPageActivity {

	/**
	 * Hosts the three pages in the order area, trend, top10. The page number doubles as the index
	 * into visitys and subRptCodes.
	 */
	private HScrollFrame mScrollView;

	/**
	 * Body containers of the three pages. Each draw method empties its own container and refills
	 * it.
	 */
	private LinearLayout mAreaLayout, mTrendLayout, mTop10Layout;
	// 区县三零用户占比
	private ChooseConditionView mAreaConditionView;
	/**
	 * Read from the intent extras and held here. Nothing in this class reads areaName or kpiName
	 * back.
	 */
	private String areaName = "";// 区县名称
	private String kpiName = "";// 指标名称
	private String channelName = "";

	// 区县三零用户占比控件
	private DateUI mAreaMonthUi = null;
	/**
	 * Area filter controls, created in parseData. Until then they are null, which is why the
	 * backFunc methods check them before reading.
	 */
	private MultiSelectUI mAreaCityUi = null, mAreaChannelUi = null, mAreaKpiUi = null;

	// 渠道趋势
	private ChooseConditionView mTrendConditionView;
	// 渠道趋势控件
	private MultiSelectUI mTrendCityUi = null, mTrendChannelUi = null, mTrendKpiUi = null;

	// 近期TOP10
	private ChooseConditionView mTop10ConditionView;
	// 近期TOP10控件
	private DateUI mTop10MonthUi = null;
	/**
	 * The top-10 page has no channel filter. Its request always sends an empty chnl_cd.
	 */
	private MultiSelectUI mTop10CityUi = null, mTop10KpiUi = null;

	// 接口
	private String[] visitys = { "threeZero_channel_area",// 渠道-区县三零用户占比
			"threeZero_channel_trend",// 渠道-三零趋势占比
			"threeZero_channel_top10"// 渠道-近期TOP10
	};

	/**
	 * Each page gets an entry here. backScroll copies the entry for the visible page into
	 * subRptCode.
	 */
	private String[] subRptCodes = { "MZ01002", "MZ01002", "MZ01002" };

	/**
	 * Page to show after each load. It stays -1 until getBundles sets it from the extras (default
	 * 0), and backScroll updates it on every page change.
	 */
	private int subIndex = -1;

	/**
	 * Selected conditionCode. When it is empty, each page's caption falls back to the first entry
	 * of conditionArray.
	 */
	private String typeCd = "";
	/**
	 * Selected channel code. It starts empty and is only set from a channel filter in backFuncArea
	 * or backFuncTrend.
	 */
	private String chlCd = "";

	@Override
	protected void initView(Bundle savedInstanceState) {
		// The views are built before initKpiDatas requests data, so the body layouts and condition
		// views exist by the time initAllLayout fills them.
		super.initView(savedInstanceState);
		initParam();
		initKpiDatas(visitys, pathCode);
	}

	/**
	 * Builds a vertical column with a page indicator above the HScrollFrame. The frame holds three
	 * pages inflated from the same layout, and each page's topLayout gets a condition view while
	 * its bodyLayout receives the drawn content.
	 */
	private void initParam() {
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		mContainerLayout.addView(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		// 可以滚动的区域
		mScrollView = new HScrollFrame(this);
		// The string "backScroll" matches the public method below. The indicator is also the
		// frame's screen-change listener, so swiping pages keeps the two in step.
		HScrollControlView pageView = new HScrollControlView(this, "backScroll");
		mScrollView.setOnScreenChangeListener(pageView);
		layout.addView(pageView);
		layout.addView(mScrollView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		LayoutInflater inflater = LayoutInflater.from(this);
		// 可以滚动的view区域布局
		View areaView = inflater.inflate(R.layout.layout_three_zero_no_scroll, null);
		View trendView = inflater.inflate(R.layout.layout_three_zero_no_scroll, null);
		View top10View = inflater.inflate(R.layout.layout_three_zero_no_scroll, null);
		// The order in which the pages are added fixes their numbers: area 0, trend 1, top10 2.
		// This must stay aligned with visitys, because backScroll and setCurPageNum use the page
		// number as an index into it.
		mScrollView.addView(areaView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mScrollView.addView(trendView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mScrollView.addView(top10View, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		LinearLayout areaTopLayout = (LinearLayout) areaView.findViewById(R.id.topLayout);
		mAreaLayout = (LinearLayout) areaView.findViewById(R.id.bodyLayout);

		LinearLayout trendTopLayout = (LinearLayout) trendView.findViewById(R.id.topLayout);
		mTrendLayout = (LinearLayout) trendView.findViewById(R.id.bodyLayout);

		LinearLayout top10TopLayout = (LinearLayout) top10View.findViewById(R.id.topLayout);
		mTop10Layout = (LinearLayout) top10View.findViewById(R.id.bodyLayout);

		// 选择条件
		mAreaConditionView = new ChooseConditionView(this, 4);
		// The slot count matches what parseData fills: four for area (month, city, channel,
		// indicator), and three each for trend and top10.
		areaTopLayout.addView(mAreaConditionView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		mTrendConditionView = new ChooseConditionView(this, 3);
		trendTopLayout.addView(mTrendConditionView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		mTop10ConditionView = new ChooseConditionView(this, 3);
		top10TopLayout.addView(mTop10ConditionView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void getBundles() {
		Bundle bundle = getIntent().getExtras();

		// A missing "subIndex" extra gives page 0. The "typeName" extra is stored as kpiName and
		// "areaCode" as city_code.
		subIndex = bundle.getInt("subIndex", 0);
		topicCode = bundle.getString("topicCode");
		statDate = bundle.getString("statDate");
		dateType = bundle.getString("dateType");
		rptCode = bundle.getString("rptCode");
		city_code = bundle.getString("areaCode");
		areaName = bundle.getString("areaName");
		typeCd = bundle.getString("typeCd");
		kpiName = bundle.getString("typeName");
		// The topic code is reused as the path code that initKpiDatas sends with every request.
		pathCode = topicCode;
	}

	@Override
	public void addParamObject(JSONObject param) throws JSONException {
		// Each request's visitType is matched by suffix against the three interface names. Area
		// asks for a bar chart, trend for a line chart, and top10 for a table only. A visitType
		// matching none of them is left unchanged.
		if (param.getString("visitType").endsWith(visitys[0])) {
			param.put("needTable", "Y");
			param.put("needChart", "Y");
			param.put("chartType", "bar");
			param.put("typeCd", typeCd);
			param.put("chnl_cd", chlCd);
			param.put("amount_type_cd", "");
		} else if (param.getString("visitType").endsWith(visitys[1])) {
			param.put("needTable", "Y");
			param.put("needChart", "Y");
			param.put("chartType", "line");
			param.put("typeCd", typeCd);
			param.put("chnl_cd", chlCd);
			param.put("amount_type_cd", "");
		} else if (param.getString("visitType").endsWith(visitys[2])) {
			param.put("needTable", "Y");
			param.put("needChart", "N");
			param.put("chartType", "");
			param.put("typeCd", typeCd);
			// Top10 always sends an empty channel, even after a channel has been picked on another
			// page.
			param.put("chnl_cd", "");
			param.put("amount_type_cd", "");
		}
	}

	/**
	 * Runs on a page change. It does nothing before the first load has filled mResultJsonObject.
	 * currPage must be 0 to 2, because it indexes both visitys and subRptCodes.
	 */
	public void backScroll(int currPage) {
		if (mResultJsonObject != null) {
			subIndex = currPage;
			try {
				mTitleTv.setText(mResultJsonObject.getJSONObject(visitys[currPage]).getString("title"));
				subRptCode = subRptCodes[currPage];
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void initAllLayout() throws JSONException {
		// 存入当期下发的值
		if (mResultJsonObject.getJSONObject(visitys[0]).has("firstDate")) {
			((MainApplication) getApplication()).getGlobalField().setFirstMon(
					mResultJsonObject.getJSONObject(visitys[0]).getString("firstDate"));// 取最小月份
		}
		if (mResultJsonObject.getJSONObject(visitys[0]).has("latestDate")) {
			((MainApplication) getApplication()).getGlobalField().setLatestMon(
					mResultJsonObject.getJSONObject(visitys[0]).getString("latestDate")); // 取最大月份
		}

		// 区县三零用户占比
		drawArea(mResultJsonObject.getJSONObject(visitys[0]));

		// 三零用户占比趋势
		drawTrend(mResultJsonObject.getJSONObject(visitys[1]));

		// 近期TOP10普通渠道
		drawTop10(mResultJsonObject.getJSONObject(visitys[2]));

		// The filters are rebuilt after the bodies so that they preselect the current statDate,
		// city_code, chlCd and typeCd.
		parseData();

		// Returns to the page the user was on (tracked by backScroll) instead of page 0 after a
		// filter reload.
		mScrollView.setCurPageNum(subIndex);
	}

	/**
	 * 渲染区县三零用户占比
	 * 
	 * @throws JSONException
	 */
	private void drawArea(JSONObject areaObject) throws JSONException {
		// The old content is cleared first so that a reload replaces the page instead of appending
		// to it.
		mAreaLayout.removeAllViews();
		JSONArray jsonArray = areaObject.getJSONArray("conditionArray");
		String explanation = "";
		// Finds the caption for the page. With typeCd empty, every pass takes entry 0's
		// explanation. Otherwise the last entry whose conditionCode equals typeCd wins. If nothing
		// matches, or conditionArray is empty, the caption stays "" and is hidden later. For
		// example, with typeCd "B" and codes A, B, C, B's explanation is used.
		for (int mm = 0; mm < jsonArray.length(); mm++) {
			JSONObject conObj = jsonArray.getJSONObject(mm);
			String conditionCode = conObj.getString("conditionCode");
			if (TextUtils.isEmpty(typeCd)) {
				explanation = jsonArray.getJSONObject(0).getString("explanation");
			} else {
				if (conditionCode.equals(typeCd)) {
					explanation = conObj.getString("explanation");
				}
			}
		}
		initAreaLayout(mAreaLayout, areaObject, explanation);
	}

	/**
	 * Adds a card with a bar-and-line chart built from threeZeroObj. If a tableObject is present,
	 * the table is appended below the card.
	 */
	private void initAreaLayout(LinearLayout linearLayout, JSONObject areaObject, String explanation) throws JSONException {
		JSONObject object = areaObject.getJSONObject("threeZeroObj");
		if (object != null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_three_zero_total, null);
			linearLayout.addView(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			TextView titleTv = (TextView) layout.findViewById(R.id.title);
			// 去掉副标题
			TextView subTitle = (TextView) layout.findViewById(R.id.subtitle);
			subTitle.setVisibility(View.GONE);

			if (TextUtils.isEmpty(explanation)) {
				titleTv.setVisibility(View.GONE);
			} else {
				titleTv.setVisibility(View.VISIBLE);
				titleTv.setText(explanation);
			}

			// 设置描述小标题
			TextView leftDesTv = (TextView) layout.findViewById(R.id.left_des);
			TextView rightDesTv = (TextView) layout.findViewById(R.id.right_des);
			leftDesTv.setText("三零用户数(户)");
			rightDesTv.setText("占比(%)");
			JSONArray array = object.getJSONArray("threeZeroArray");
			// An empty threeZeroArray leaves the card with its caption and labels but no chart.
			if (array != null && array.length() > 0) {
				int length = array.length();
				JSONObject detailObject = new JSONObject();
				JSONArray lineBarArray = new JSONArray();
				JSONArray barArray = new JSONArray();
				JSONArray lineArray = new JSONArray();
				JSONArray lineArray2 = new JSONArray();

				// Each entry that has areaName feeds three series sharing that name as dimName.
				// For example, {areaName:"A", zero_user_value:"120", value1:"6.2", value:"5.1"}
				// gives a bar of 120 and lines of 6.2 and 5.1. Entries without areaName are
				// skipped.
				for (int i = 0; i < length; i++) {
					JSONObject oldObject = array.getJSONObject(i);
					if (oldObject.has("areaName")) {
						String name = oldObject.getString("areaName");// areaName
						String value = oldObject.getString("value");// 占比均线
						String value1 = oldObject.getString("value1");// 占比
						String zero_user_value = oldObject.getString("zero_user_value");// 三零用户数

						JSONObject barObject = new JSONObject();
						JSONObject lineObject = new JSONObject();
						JSONObject lineObject2 = new JSONObject();

						barObject.put("dimName", name);
						barObject.put("dayValue", zero_user_value);
						lineObject.put("dimName", name);
						lineObject.put("dayValue", value1);
						lineObject2.put("dimName", name);
						lineObject2.put("dayValue", value);

						barArray.put(barObject);
						lineArray.put(lineObject);
						lineArray2.put(lineObject2);
					}

				}

				JSONObject barObject = new JSONObject();
				barObject.put("barArray", barArray);
				barObject.put("kpiName", "三零用户数");

				JSONObject lineObject = new JSONObject();
				lineObject.put("lineArray", lineArray);
				lineObject.put("kpiName", "零次户占比");

				JSONObject lineObject2 = new JSONObject();
				lineObject2.put("lineArray", lineArray2);
				lineObject2.put("kpiName", "占比均线");

				// The series order is bar first, then the two lines, which is the order of the
				// chart's lineBarArray.
				lineBarArray.put(barObject);
				lineBarArray.put(lineObject);
				lineBarArray.put(lineObject2);
				detailObject.put("lineBarArray", lineBarArray);

				LinearLayout detaiLayout = (LinearLayout) layout.findViewById(R.id.detail);
				LinearLayout tempLayout = new LinearLayout(this);

				if (detailObject == null || !detailObject.has("lineBarArray"))
					detailObject = new JSONObject("{\"lineBarArray\":[{}]}");

				if (detailObject.getJSONArray("lineBarArray").length() > 0) {
					LineBarChart line = new LineBarChart(this);
					ChartBean chartBean = new ChartBean();
					chartBean.setTextColor("#000000");
					chartBean.setxFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 11));
					chartBean.setyFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 11));
					chartBean.setLegendSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 15));
					chartBean.setxLableFormat(null);
					chartBean.setHasGrid(true);
					chartBean.setAdaptive(true);
					chartBean.setxLableAngle(60);
					line.setChartInfo(detailObject, tempLayout, chartBean);
					line.create();
				}
				// The chart area is a third of the device height; a 1920-pixel screen gives 640.
				detaiLayout.addView(tempLayout, LinearLayout.LayoutParams.MATCH_PARENT, Utils.getDeviceHeight(this) / 3);
			}
		}

		if (areaObject.has("tableObject")) {
			JSONObject tableObject = areaObject.getJSONObject("tableObject");
			if (tableObject != null) {
				JSONObject newObject = new JSONObject();
				// Both this copy and initTableLayout read tableHead and tableArray with
				// getJSONArray, so a tableObject lacking tableHead, or lacking both array keys,
				// throws JSONException.
				newObject.put("tableHead", tableObject.getJSONArray("tableHead"));
				if (tableObject.has("tableArray"))
					newObject.put("tableArray",
							tableObject.getJSONArray("tableArray"));
				// When both keys exist, tableValueArray replaces tableArray, because put
				// overwrites the same key.
				if (tableObject.has("tableValueArray"))
					newObject.put("tableArray",
							tableObject.getJSONArray("tableValueArray"));

				LinearLayout tableLayout = new LinearLayout(this);
				tableLayout.setOrientation(LinearLayout.VERTICAL);
				initTableLayout(tableLayout, newObject);
				linearLayout.addView(tableLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			}
		}
	}

	/**
	 * 数据渲染 (表格)
	 * 
	 * @param lay
	 * @param js
	 * @throws JSONException
	 */
	public void initTableLayout(LinearLayout lay, JSONObject js) throws JSONException {
		// Clears lay first, so calling this again on the same layout replaces the table instead of
		// adding a second one.
		if (lay.getChildCount() > 0) {
			lay.removeAllViews();
		}
		// The table is built from the tableHead and tableArray keys only. Sorting is off, and no
		// table or row listeners are attached.
		ScrollListView sv = new ScrollListView(this, LinearLayout.LayoutParams.MATCH_PARENT);
		sv.setInfoPhone(null, js.getJSONArray("tableHead"), js.getJSONArray("tableArray"));
		sv.setMethodName(null);
		sv.setFixColumnIndex(-1);
		sv.setHeadLines(2);
		sv.setTableListener(null);
		sv.setRowListener(null);
		sv.setSortFlag(false);
		sv.setSplitClos("1,2,3,4");
		sv.create();
		lay.addView(sv, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 渲染三零用户占比趋势
	 * 
	 * @throws JSONException
	 */
	private void drawTrend(JSONObject trendObject) throws JSONException {
		// Uses the same caption rule as drawArea: entry 0 when typeCd is empty, otherwise the last
		// entry whose conditionCode matches.
		mTrendLayout.removeAllViews();
		JSONArray jsonArray = trendObject.getJSONArray("conditionArray");
		String explanation = "";
		for (int mm = 0; mm < jsonArray.length(); mm++) {
			JSONObject conObj = jsonArray.getJSONObject(mm);
			String conditionCode = conObj.getString("conditionCode");
			if (TextUtils.isEmpty(typeCd)) {
				explanation = jsonArray.getJSONObject(0).getString("explanation");
			} else {
				if (conditionCode.equals(typeCd)) {
					explanation = conObj.getString("explanation");
				}
			}
		}

		initTrendLayout(mTrendLayout, trendObject, explanation);
	}

	/**
	 * Works like initAreaLayout, but the x-axis is statDate and there are only two series: the
	 * user-count bars and the share line.
	 */
	private void initTrendLayout(LinearLayout linearLayout, JSONObject trendObject, String explanation) throws JSONException {
		JSONObject object = trendObject.getJSONObject("threeZeroObj");
		if (object != null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_three_zero_total, null);
			linearLayout.addView(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			TextView titleTv = (TextView) layout.findViewById(R.id.title);
			// 去掉副标题
			TextView subTitle = (TextView) layout.findViewById(R.id.subtitle);
			subTitle.setVisibility(View.GONE);

			if (TextUtils.isEmpty(explanation)) {
				titleTv.setVisibility(View.GONE);
			} else {
				titleTv.setVisibility(View.VISIBLE);
				titleTv.setText(explanation);
			}

			// 设置描述小标题
			TextView leftDesTv = (TextView) layout.findViewById(R.id.left_des);
			TextView rightDesTv = (TextView) layout.findViewById(R.id.right_des);
			leftDesTv.setText("三零用户数(户)");
			rightDesTv.setText("占比(%)");
			JSONArray array = object.getJSONArray("threeZeroArray");
			if (array != null && array.length() > 0) {
				int length = array.length();
				JSONObject detailObject = new JSONObject();
				JSONArray lineBarArray = new JSONArray();
				JSONArray barArray = new JSONArray();
				JSONArray lineArray = new JSONArray();

				// Walks the array backwards, so the chart gets the entries in reverse array order.
				// Three entries at indexes 0, 1 and 2 are plotted as 2, 1, 0. Entries without
				// statDate are skipped.
				for (int i = length - 1; i >= 0; i--) {
					JSONObject oldObject = array.getJSONObject(i);
					if (oldObject.has("statDate")) {
						String name = oldObject.getString("statDate");// statDate
						String value1 = oldObject.getString("value1");// 占比
						String zero_user_value = oldObject.getString("zero_user_value");// 三零用户数

						JSONObject barObject = new JSONObject();
						JSONObject lineObject = new JSONObject();

						barObject.put("dimName", name);
						barObject.put("dayValue", zero_user_value);
						lineObject.put("dimName", name);
						lineObject.put("dayValue", value1);

						barArray.put(barObject);
						lineArray.put(lineObject);
					}
				}

				JSONObject barObject = new JSONObject();
				barObject.put("barArray", barArray);
				barObject.put("kpiName", "三零用户数");

				JSONObject lineObject = new JSONObject();
				lineObject.put("lineArray", lineArray);
				lineObject.put("kpiName", "零次户占比");

				lineBarArray.put(barObject);
				lineBarArray.put(lineObject);
				detailObject.put("lineBarArray", lineBarArray);

				LinearLayout detaiLayout = (LinearLayout) layout.findViewById(R.id.detail);
				LinearLayout tempLayout = new LinearLayout(this);

				if (detailObject == null || !detailObject.has("lineBarArray"))
					detailObject = new JSONObject("{\"lineBarArray\":[{}]}");

				if (detailObject.getJSONArray("lineBarArray").length() > 0) {
					LineBarChart line = new LineBarChart(this);
					ChartBean chartBean = new ChartBean();
					chartBean.setTextColor("#000000");
					chartBean.setxFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 11));
					chartBean.setyFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 11));
					chartBean.setLegendSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 15));
					chartBean.setxLableFormat(null);
					chartBean.setHasGrid(true);
					chartBean.setAdaptive(true);
					chartBean.setxLableAngle(60);
					line.setChartInfo(detailObject, tempLayout, chartBean);
					line.create();
				}

				// The trend chart also takes a third of the device height.
				detaiLayout.addView(tempLayout, LinearLayout.LayoutParams.MATCH_PARENT, Utils.getDeviceHeight(this) / 3);
			}
		}

		if (trendObject.has("tableObject")) {
			JSONObject tableObject = trendObject.getJSONObject("tableObject");
			if (tableObject != null) {
				JSONObject newObject = new JSONObject();
				newObject.put("tableHead", tableObject.getJSONArray("tableHead"));
				if (tableObject.has("tableArray"))
					newObject.put("tableArray",
							tableObject.getJSONArray("tableArray"));
				if (tableObject.has("tableValueArray"))
					newObject.put("tableArray",
							tableObject.getJSONArray("tableValueArray"));

				LinearLayout tableLayout = new LinearLayout(this);
				tableLayout.setOrientation(LinearLayout.VERTICAL);
				initTableLayout(tableLayout, newObject);
				linearLayout.addView(tableLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			}
		}
	}

	/**
	 * 渲染近期TOP10普通渠道
	 * 
	 * @throws JSONException
	 */
	private void drawTop10(JSONObject top10Object) throws JSONException {
		mTop10Layout.removeAllViews();
		JSONArray jsonArray = top10Object.getJSONArray("conditionArray");
		String explanation = "";
		for (int mm = 0; mm < jsonArray.length(); mm++) {
			JSONObject conObj = jsonArray.getJSONObject(mm);
			String conditionCode = conObj.getString("conditionCode");
			if (TextUtils.isEmpty(typeCd)) {
				explanation = jsonArray.getJSONObject(0).getString("explanation");
			} else {
				if (conditionCode.equals(typeCd)) {
					explanation = conObj.getString("explanation");
				}
			}
		}

		initTop10Layout(mTop10Layout, top10Object, explanation);
	}

	/**
	 * Renders a table only. If tableObject is absent, the page body stays empty apart from the
	 * filters.
	 */
	private void initTop10Layout(LinearLayout linearLayout, JSONObject object, String explanation) throws JSONException {
		if (object.has("tableObject")) {
			JSONObject tableObject = object.getJSONObject("tableObject");
			if (tableObject != null) {
				LayoutInflater inflater = LayoutInflater.from(this);
				LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_three_zero_total, null);
				linearLayout.addView(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				TextView titleTv = (TextView) layout.findViewById(R.id.title);
				// 去掉副标题
				TextView subTitle = (TextView) layout.findViewById(R.id.subtitle);
				subTitle.setVisibility(View.GONE);

				if (TextUtils.isEmpty(explanation)) {
					titleTv.setVisibility(View.GONE);
				} else {
					titleTv.setVisibility(View.VISIBLE);
					titleTv.setText(explanation);
				}

				// The description row is hidden because this page has no chart for those labels to
				// describe.
				layout.findViewById(R.id.desLayout).setVisibility(View.GONE);

				LinearLayout detailLayout = (LinearLayout) layout.findViewById(R.id.detail);

				JSONObject newObject = new JSONObject();

				newObject.put("tableHead", tableObject.getJSONArray("tableHead"));
				if (tableObject.has("tableArray"))
					newObject.put("tableArray",
							tableObject.getJSONArray("tableArray"));
				if (tableObject.has("tableValueArray"))
					newObject.put("tableArray",
							tableObject.getJSONArray("tableValueArray"));

				// The table goes into the card's detail area, not into a separate layout below the
				// card as on the other two pages.
				initTableLayout(detailLayout, newObject);
			}
		}
	}

	/**
	 * 解析条件选择控件
	 */
	private void parseData() throws JSONException {
		// 区县三零用户占比
		mAreaMonthUi = new DateUI(this, "backFuncArea", dateType, statDate);
		// Each slot is emptied before the new control is added, because parseData runs after every
		// load and would otherwise stack duplicate controls.
		mAreaConditionView.getLayout1().removeAllViews();
		mAreaConditionView.getLayout1().addView(mAreaMonthUi, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		// The callback name passed to each control matches one of the public backFunc methods.
		// Every control starts on the current shared value, so selections survive a reload.
		mAreaCityUi = new MultiSelectUI(
				this,
				"地市选择",
				((MainApplication) getApplication()).getGlobalField().getCityList(),
				"backFuncArea",
				new String[] { city_code },
				"provCode",
				"provName");
		mAreaConditionView.getLayout2().removeAllViews();
		mAreaConditionView.getLayout2().addView(mAreaCityUi, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		// The channel choices come from each page's own response: chnlArray under visitys[0] here
		// and visitys[1] for trend.
		JSONArray chnlArray = mResultJsonObject.getJSONObject(visitys[0]).getJSONArray("chnlArray");
		mAreaChannelUi = new MultiSelectUI(this, "指标选择", chnlArray, "backFuncArea", new String[] { chlCd }, "chnl_cd", "chnl_name");
		mAreaConditionView.getLayout3().removeAllViews();
		mAreaConditionView.getLayout3().addView(mAreaChannelUi, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		JSONArray conditionArray = mResultJsonObject.getJSONObject(visitys[0]).getJSONArray("conditionArray");
		mAreaKpiUi = new MultiSelectUI(this, "指标选择", conditionArray, "backFuncArea", new String[] { typeCd }, "conditionCode", "conditionName");
		mAreaConditionView.getLayout4().removeAllViews();
		mAreaConditionView.getLayout4().addView(mAreaKpiUi, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		// 三零用户占比趋势
		mTrendCityUi = new MultiSelectUI(
				this,
				"地市选择",
				((MainApplication) getApplication()).getGlobalField().getCityList(),
				"backFuncTrend",
				new String[] { city_code },
				"provCode",
				"provName");
		mTrendConditionView.getLayout1().removeAllViews();
		mTrendConditionView.getLayout1().addView(mTrendCityUi, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		// The trend page has no date control, so backFuncTrend leaves statDate as it is.
		chnlArray = mResultJsonObject.getJSONObject(visitys[1]).getJSONArray("chnlArray");
		mTrendChannelUi = new MultiSelectUI(this, "指标选择", chnlArray, "backFuncTrend", new String[] { chlCd }, "chnl_cd", "chnl_name");
		mTrendConditionView.getLayout2().removeAllViews();
		mTrendConditionView.getLayout2().addView(mTrendChannelUi, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		conditionArray = mResultJsonObject.getJSONObject(visitys[1]).getJSONArray("conditionArray");
		mTrendKpiUi = new MultiSelectUI(this, "指标选择", conditionArray, "backFuncTrend", new String[] { typeCd }, "conditionCode", "conditionName");
		mTrendConditionView.getLayout3().removeAllViews();
		mTrendConditionView.getLayout3().addView(mTrendKpiUi, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		// 近期TOP10普通渠道
		mTop10MonthUi = new DateUI(this, "backFuncTop10", dateType, statDate);
		mTop10ConditionView.getLayout1().removeAllViews();
		mTop10ConditionView.getLayout1().addView(mTop10MonthUi, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		mTop10CityUi = new MultiSelectUI(
				this,
				"地市选择",
				((MainApplication) getApplication()).getGlobalField().getCityList(),
				"backFuncTop10",
				new String[] { city_code },
				"provCode",
				"provName");
		mTop10ConditionView.getLayout2().removeAllViews();
		mTop10ConditionView.getLayout2().addView(mTop10CityUi, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		// The top10 indicator choices come from its own conditionArray, with typeCd preselected.
		conditionArray = mResultJsonObject.getJSONObject(visitys[2]).getJSONArray("conditionArray");
		mTop10KpiUi = new MultiSelectUI(this, "指标选择", conditionArray, "backFuncTop10", new String[] { typeCd }, "conditionCode", "conditionName");
		mTop10ConditionView.getLayout3().removeAllViews();
		mTop10ConditionView.getLayout3().addView(mTop10KpiUi, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	}

	/**
	 * 区县三零用户占比
	 */
	public void backFuncArea() {
		// Copies the area controls into the shared fields and reloads all three interfaces. The
		// new values therefore also drive the trend and top10 requests.
		if (mAreaMonthUi != null)
			statDate = mAreaMonthUi.getText();
		if (mAreaCityUi != null) {
			// Only the first selected value is used. The code "2" clears city_code and puts "2"
			// into prov_code, while any other code becomes city_code. Either way prov_code ends up
			// "2"; for example, selecting "571" gives city_code "571" and prov_code "2".
			String areaCode = mAreaCityUi.getSelectValue()[0].trim();
			if (areaCode.equals("2")) {
				city_code = "";
				prov_code = areaCode;
			} else {
				city_code = areaCode;
				prov_code = "2";
			}
		}
		if (mAreaChannelUi != null) {
			chlCd = mAreaChannelUi.getSelectValue()[0].trim();
		}
		if (mAreaKpiUi != null) {
			typeCd = mAreaKpiUi.getSelectValue()[0].trim();
		}

		initKpiDatas(visitys, pathCode);
	}

	/**
	 * 三零用户占比趋势
	 */
	public void backFuncTrend() {

		// Uses the same city rule as backFuncArea. There is no date control here, so statDate
		// keeps its last value.
		if (mTrendCityUi != null) {
			String areaCode = mTrendCityUi.getSelectValue()[0].trim();
			if (areaCode.equals("2")) {
				city_code = "";
				prov_code = areaCode;
			} else {
				city_code = areaCode;
				prov_code = "2";
			}

		}
		if (mTrendChannelUi != null) {
			chlCd = mTrendChannelUi.getSelectValue()[0].trim();
		}
		if (mTrendKpiUi != null) {
			typeCd = mTrendKpiUi.getSelectValue()[0].trim();
		}

		initKpiDatas(visitys, pathCode);
	}

	/**
	 * 近期TOP10普通渠道
	 */
	public void backFuncTop10() {
		// Like backFuncArea, but without a channel control, so chlCd keeps whatever the other
		// pages set.
		if (mTop10MonthUi != null)
			statDate = mTop10MonthUi.getText();
		if (mTop10CityUi != null) {
			String areaCode = mTop10CityUi.getSelectValue()[0].trim();
			if (areaCode.equals("2")) {
				city_code = "";
				prov_code = areaCode;
			} else {
				city_code = areaCode;
				prov_code = "2";
			}
		}
		if (mTop10KpiUi != null) {
			typeCd = mTop10KpiUi.getSelectValue()[0].trim();
		}

		// This reload also refreshes the area and trend pages with the updated shared fields.
		initKpiDatas(visitys, pathCode);
	}
}
