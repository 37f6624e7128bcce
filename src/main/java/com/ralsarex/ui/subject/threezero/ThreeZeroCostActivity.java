/*
 * Shows three horizontally paged views of three-zero users filtered by balance tier: per-county
 * share with a bar chart, share over months with a line chart, and a recent top-10 table.
 * initKpiDatas loads all three visitys in one pass. initAllLayout clears and rebuilds every page,
 * then parseData recreates all condition pickers from the current selections. The selections
 * statDate, city_code, prov_code, amountCd and typeCd are shared by the three pages, so changing a
 * picker on any page reloads all three with the new values. subIndex keeps the visible page, which
 * is restored after each rebuild and updated by backScroll.
 */
package com.ralsarex.ui.subject.threezero;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * 三零用户话费余额分析：区县三零用户占比、三零趋势占比、近期TOP10，
 * 与渠道分析相同，只是按话费余额档次(amount_type_cd)筛选。
 */
public class ThreeZeroCostActivity extends BaseDetailPageActivity {

	/**
	 * Hosts the three pages side by side in visitys order, so page index n pairs with visitys[n]
	 * and subRptCodes[n].
	 */
	private HScrollFrame mScrollView;

	private LinearLayout mAreaLayout, mTrendLayout, mTop10Layout;
	private ChooseConditionView mAreaConditionView, mTrendConditionView, mTop10ConditionView;

	private String areaName = "";// 区县名称
	private String kpiName = "";// 指标名称

	// 区县三零用户占比控件
	private DateUI mAreaMonthUi = null;
	private MultiSelectUI mAreaCityUi = null, mAreaAmountUi = null, mAreaKpiUi = null;
	// 三零趋势占比控件
	private MultiSelectUI mTrendCityUi = null, mTrendAmountUi = null, mTrendKpiUi = null;
	// 近期TOP10控件
	private DateUI mTop10MonthUi = null;
	private MultiSelectUI mTop10CityUi = null, mTop10KpiUi = null;

	// 接口，与页面顺序一致
	private String[] visitys = { "threeZero_cost_area",// 话费-区县三零用户占比
			"threeZero_cost_trend",// 话费-三零趋势占比
			"threeZero_cost_top10"// 话费-近期TOP10
	};

	/**
	 * All three entries are the same code, so paging never changes the value of subRptCode once
	 * backScroll has run.
	 */
	private String[] subRptCodes = { "MZ01003", "MZ01003", "MZ01003" };

	/**
	 * Index of the visible page. getBundles replaces the -1 with the intent's subIndex, or with 0
	 * when that key is absent.
	 */
	private int subIndex = -1;

	private String typeCd = "";
	/**
	 * Balance tier code; it stays empty until the user picks a tier on the area or trend page.
	 */
	private String amountCd = "";

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		initParam();
		// Uses the pathCode that getBundles copies from topicCode.
		initKpiDatas(visitys, pathCode);
	}

	private void initParam() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		mContainerLayout.addView(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		// 可以滚动的区域
		mScrollView = new HScrollFrame(this);
		// "backScroll" is the name of the public method below, which records the current page.
		HScrollControlView pageView = new HScrollControlView(this, "backScroll");
		mScrollView.setOnScreenChangeListener(pageView);
		layout.addView(pageView);
		layout.addView(mScrollView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		LayoutInflater inflater = LayoutInflater.from(this);
		View areaView = inflater.inflate(R.layout.layout_three_zero_no_scroll, null);
		View trendView = inflater.inflate(R.layout.layout_three_zero_no_scroll, null);
		View top10View = inflater.inflate(R.layout.layout_three_zero_no_scroll, null);
		// Added in visitys order, so page 0 is the area view, page 1 the trend view and page 2 the
		// top-10 view.
		mScrollView.addView(areaView, -1, -1);
		mScrollView.addView(trendView, -1, -1);
		mScrollView.addView(top10View, -1, -1);

		mAreaLayout = (LinearLayout) areaView.findViewById(R.id.bodyLayout);
		mTrendLayout = (LinearLayout) trendView.findViewById(R.id.bodyLayout);
		mTop10Layout = (LinearLayout) top10View.findViewById(R.id.bodyLayout);

		// 选择条件
		mAreaConditionView = new ChooseConditionView(this, 4);
		((LinearLayout) areaView.findViewById(R.id.topLayout)).addView(mAreaConditionView, -1, -2);
		// The area page got four slots (month, city, tier, KPI); the trend and top-10 pages get
		// three each.
		mTrendConditionView = new ChooseConditionView(this, 3);
		((LinearLayout) trendView.findViewById(R.id.topLayout)).addView(mTrendConditionView, -1, -2);
		mTop10ConditionView = new ChooseConditionView(this, 3);
		((LinearLayout) top10View.findViewById(R.id.topLayout)).addView(mTop10ConditionView, -1, -2);
	}

	@Override
	public void getBundles() {
		Bundle bundle = getIntent().getExtras();
		subIndex = bundle.getInt("subIndex", 0);
		topicCode = bundle.getString("topicCode");
		statDate = bundle.getString("statDate");
		dateType = bundle.getString("dateType");
		rptCode = bundle.getString("rptCode");
		subRptCode = bundle.getString("subRptCode");
		// The intent's areaCode becomes city_code, the city used by every page.
		city_code = bundle.getString("areaCode");
		areaName = bundle.getString("areaName");
		typeCd = bundle.getString("typeCd");
		kpiName = bundle.getString("typeName");
		pathCode = topicCode;
	}

	@Override
	public void addParamObject(JSONObject param) throws JSONException {
		String visit = param.getString("visitType");
		param.put("needTable", "Y");
		param.put("typeCd", typeCd);
		param.put("chnl_cd", "");
		// Matched with endsWith, so a visitType that only ends with a page name still selects that
		// branch.
		if (visit.endsWith(visitys[2])) {
			// TOP10只有表格，不按档次筛选
			param.put("needChart", "N");
			param.put("chartType", "");
			param.put("amount_type_cd", "");
		} else {
			param.put("needChart", "Y");
			// The area page gets a bar chart and the trend page a line chart, and both send the
			// chosen tier.
			param.put("chartType", visit.endsWith(visitys[0]) ? "bar" : "line");
			param.put("amount_type_cd", amountCd);
		}
	}

	public void backScroll(int currPage) {
		// Does nothing before the first load. After it, page 1, for example, shows the title from
		// the visitys[1] object.
		if (mResultJsonObject != null) {
			subIndex = currPage;
			try {
				mTitleTv.setText(mResultJsonObject.getJSONObject(visitys[currPage]).getString("title"));
				subRptCode = subRptCodes[currPage];
			} catch (JSONException e) {
				// A page without a title leaves the title and subRptCode unchanged, though
				// subIndex has already moved.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void initAllLayout() throws JSONException {
		// 存入当期下发的值
		JSONObject areaObject = mResultJsonObject.getJSONObject(visitys[0]);
		// The month range comes only from the area page, and each bound is stored only when
		// present.
		if (areaObject.has("firstDate")) {
			((MainApplication) getApplication()).getGlobalField().setFirstMon(areaObject.getString("firstDate"));
		}
		if (areaObject.has("latestDate")) {
			((MainApplication) getApplication()).getGlobalField().setLatestMon(areaObject.getString("latestDate"));
		}

		// 区县三零用户占比
		mAreaLayout.removeAllViews();
		initChartLayout(mAreaLayout, areaObject, "areaName");
		// 三零用户占比趋势
		mTrendLayout.removeAllViews();
		initChartLayout(mTrendLayout, mResultJsonObject.getJSONObject(visitys[1]), "statDate");
		// 近期TOP10
		mTop10Layout.removeAllViews();
		initTop10Layout(mTop10Layout, mResultJsonObject.getJSONObject(visitys[2]));

		// Pickers are rebuilt after the pages, and setCurPageNum then returns to the page that was
		// showing before the reload.
		parseData();
		mScrollView.setCurPageNum(subIndex);
	}

	/**
	 * 当前typeCd的解释：typeCd为空时取第一项，找不到时为空(标题隐藏)
	 */
	private String getExplanation(JSONObject object) throws JSONException {
		JSONArray jsonArray = object.getJSONArray("conditionArray");
		String explanation = "";
		for (int mm = 0; mm < jsonArray.length(); mm++) {
			JSONObject conObj = jsonArray.getJSONObject(mm);
			// With no typeCd, every pass takes the first item's explanation; otherwise the last
			// item whose conditionCode equals typeCd wins. Three items and an empty typeCd give
			// item 0's text, and an empty array leaves the result empty.
			if (TextUtils.isEmpty(typeCd)) {
				explanation = jsonArray.getJSONObject(0).getString("explanation");
			} else if (conObj.getString("conditionCode").equals(typeCd)) {
				explanation = conObj.getString("explanation");
			}
		}
		return explanation;
	}

	/**
	 * 标题卡片，返回其中的图表区域
	 */
	private LinearLayout addCard(LinearLayout linearLayout, String explanation) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_three_zero_total, null);
		linearLayout.addView(layout, -1, -2);
		TextView titleTv = (TextView) layout.findViewById(R.id.title);
		// The subtitle is always hidden on these cards.
		layout.findViewById(R.id.subtitle).setVisibility(View.GONE);
		if (TextUtils.isEmpty(explanation)) {
			titleTv.setVisibility(View.GONE);
		} else {
			titleTv.setVisibility(View.VISIBLE);
			titleTv.setText(explanation);
		}
		((TextView) layout.findViewById(R.id.left_des)).setText("三零用户数(户)");
		((TextView) layout.findViewById(R.id.right_des)).setText("占比(%)");
		return (LinearLayout) layout.findViewById(R.id.detail);
	}

	/**
	 * 图表和表格：按区县(dimKey为areaName，带占比均线)或按月份(dimKey为statDate，倒序成时间顺序)
	 */
	private void initChartLayout(LinearLayout linearLayout, JSONObject pageObject, String dimKey) throws JSONException {
		// The card goes into linearLayout, and the chart goes into the card's detail region.
		LinearLayout detaiLayout = addCard(linearLayout, getExplanation(pageObject));
		boolean byArea = dimKey.equals("areaName");
		JSONArray array = pageObject.getJSONObject("threeZeroObj").getJSONArray("threeZeroArray");
		if (array.length() > 0) {
			JSONArray barArray = new JSONArray();
			JSONArray lineArray = new JSONArray();
			JSONArray meanArray = new JSONArray();
			for (int n = 0; n < array.length(); n++) {
				// Area items keep the server order, while trend items are read from the end: with
				// three items, n=0,1,2 reads indexes 2,1,0.
				JSONObject oldObject = array.getJSONObject(byArea ? n : array.length() - 1 - n);
				// Items lacking the dimension key are skipped in every series, which keeps the
				// series aligned.
				if (!oldObject.has(dimKey)) {
					continue;
				}
				String name = oldObject.getString(dimKey);
				// Each kept item adds one bar from zero_user_value and one line point from value1,
				// both labelled by the same name.
				barArray.put(new JSONObject().put("dimName", name).put("dayValue", oldObject.getString("zero_user_value")));
				lineArray.put(new JSONObject().put("dimName", name).put("dayValue", oldObject.getString("value1")));
				if (byArea) {
					// Only the area page draws the mean line, taken from each item's value field.
					meanArray.put(new JSONObject().put("dimName", name).put("dayValue", oldObject.getString("value")));
				}
			}
			JSONArray lineBarArray = new JSONArray();
			lineBarArray.put(new JSONObject().put("barArray", barArray).put("kpiName", "三零用户数"));
			lineBarArray.put(new JSONObject().put("lineArray", lineArray).put("kpiName", "零次户占比"));
			if (byArea) {
				lineBarArray.put(new JSONObject().put("lineArray", meanArray).put("kpiName", "占比均线"));
			}

			LinearLayout tempLayout = new LinearLayout(this);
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
			line.setChartInfo(new JSONObject().put("lineBarArray", lineBarArray), tempLayout, chartBean);
			line.create();
			// The chart height is a third of the device height. With an empty array no chart is
			// added, but the card still shows.
			detaiLayout.addView(tempLayout, -1, Utils.getDeviceHeight(this) / 3);
		}

		if (pageObject.has("tableObject")) {
			LinearLayout tableLayout = new LinearLayout(this);
			tableLayout.setOrientation(LinearLayout.VERTICAL);
			initTableLayout(tableLayout, pageObject.getJSONObject("tableObject"));
			// The table goes below the card, not inside it, unlike on the top-10 page.
			linearLayout.addView(tableLayout, -1, -1);
		}
	}

	private void initTop10Layout(LinearLayout linearLayout, JSONObject object) throws JSONException {
		// Without a tableObject the top-10 page stays empty, with no card.
		if (object.has("tableObject")) {
			LinearLayout detailLayout = addCard(linearLayout, getExplanation(object));
			// TOP10只有表格，隐藏数量和占比说明
			((View) detailLayout.getParent()).findViewById(R.id.desLayout).setVisibility(View.GONE);
			initTableLayout(detailLayout, object.getJSONObject("tableObject"));
		}
	}

	/**
	 * 数据渲染 (表格)，tableValueArray优先于tableArray
	 */
	public void initTableLayout(LinearLayout lay, JSONObject tableObject) throws JSONException {
		// Clearing first lets the same layout be refilled on a later load.
		if (lay.getChildCount() > 0) {
			lay.removeAllViews();
		}
		JSONArray tableArray = tableObject.has("tableValueArray") ? tableObject.getJSONArray("tableValueArray")
				: tableObject.getJSONArray("tableArray");
		ScrollListView sv = new ScrollListView(this, LinearLayout.LayoutParams.MATCH_PARENT);
		sv.setInfoPhone(null, tableObject.getJSONArray("tableHead"), tableArray);
		sv.setMethodName(null);
		// -1 fixes no column, and sorting is turned off.
		sv.setFixColumnIndex(-1);
		sv.setHeadLines(2);
		sv.setTableListener(null);
		sv.setRowListener(null);
		sv.setSortFlag(false);
		sv.setSplitClos("1,2,3,4");
		sv.create();
		lay.addView(sv, -1, -2);
	}

	/**
	 * 解析条件选择控件
	 */
	private void parseData() throws JSONException {
		JSONArray cityList = ((MainApplication) getApplication()).getGlobalField().getCityList();
		JSONObject areaObject = mResultJsonObject.getJSONObject(visitys[0]);
		JSONObject trendObject = mResultJsonObject.getJSONObject(visitys[1]);

		// 区县三零用户占比
		mAreaMonthUi = new DateUI(this, "backFuncArea", dateType, statDate);
		// New pickers are made on every load, each preselecting the current shared value, so the
		// user's choice survives the rebuild. All four area pickers name backFuncArea, so changing
		// any one of them reloads with all four values read back.
		mAreaCityUi = new MultiSelectUI(this, "地市选择", cityList, "backFuncArea", new String[] { city_code }, "provCode", "provName");
		mAreaAmountUi = new MultiSelectUI(this, "档次选择", areaObject.getJSONArray("amountArray"), "backFuncArea",
				new String[] { amountCd }, "amount_type_cd", "amount_type_name");
		mAreaKpiUi = new MultiSelectUI(this, "指标选择", areaObject.getJSONArray("conditionArray"), "backFuncArea",
				new String[] { typeCd }, "conditionCode", "conditionName");
		setCondition(mAreaConditionView.getLayout1(), mAreaMonthUi);
		setCondition(mAreaConditionView.getLayout2(), mAreaCityUi);
		setCondition(mAreaConditionView.getLayout3(), mAreaAmountUi);
		setCondition(mAreaConditionView.getLayout4(), mAreaKpiUi);

		// 三零用户占比趋势
		mTrendCityUi = new MultiSelectUI(this, "地市选择", cityList, "backFuncTrend", new String[] { city_code }, "provCode", "provName");
		// The trend page has no month picker, so its callback leaves statDate as it was.
		mTrendAmountUi = new MultiSelectUI(this, "档次选择", trendObject.getJSONArray("amountArray"), "backFuncTrend",
				new String[] { amountCd }, "amount_type_cd", "amount_type_name");
		mTrendKpiUi = new MultiSelectUI(this, "指标选择", trendObject.getJSONArray("conditionArray"), "backFuncTrend",
				new String[] { typeCd }, "conditionCode", "conditionName");
		setCondition(mTrendConditionView.getLayout1(), mTrendCityUi);
		setCondition(mTrendConditionView.getLayout2(), mTrendAmountUi);
		setCondition(mTrendConditionView.getLayout3(), mTrendKpiUi);

		// 近期TOP10
		mTop10MonthUi = new DateUI(this, "backFuncTop10", dateType, statDate);
		// The top-10 page has no tier picker, and its requests send an empty tier anyway.
		mTop10CityUi = new MultiSelectUI(this, "地市选择", cityList, "backFuncTop10", new String[] { city_code }, "provCode", "provName");
		mTop10KpiUi = new MultiSelectUI(this, "指标选择", mResultJsonObject.getJSONObject(visitys[2]).getJSONArray("conditionArray"),
				"backFuncTop10", new String[] { typeCd }, "conditionCode", "conditionName");
		setCondition(mTop10ConditionView.getLayout1(), mTop10MonthUi);
		setCondition(mTop10ConditionView.getLayout2(), mTop10CityUi);
		setCondition(mTop10ConditionView.getLayout3(), mTop10KpiUi);
	}

	/**
	 * 放入条件栏的一格，先清空(每次加载后重建)
	 */
	private void setCondition(ViewGroup slot, View view) {
		// Removes the previous load's picker so a slot never holds two.
		slot.removeAllViews();
		slot.addView(view, -1, -1);
	}

	/**
	 * 地市选择值：2为全省
	 */
	private void setArea(MultiSelectUI cityUi) {
		// Selecting "2" gives city_code "" and prov_code "2"; selecting any other code C gives
		// city_code C and prov_code "2", so prov_code is "2" either way.
		String areaCode = cityUi.getSelectValue()[0].trim();
		if (areaCode.equals("2")) {
			city_code = "";
			prov_code = areaCode;
		} else {
			city_code = areaCode;
			prov_code = "2";
		}
	}

	/**
	 * 区县三零用户占比
	 */
	public void backFuncArea() {
		// Reads all four area pickers into the shared state before a single reload of all pages.
		statDate = mAreaMonthUi.getText();
		setArea(mAreaCityUi);
		amountCd = mAreaAmountUi.getSelectValue()[0].trim();
		typeCd = mAreaKpiUi.getSelectValue()[0].trim();
		initKpiDatas(visitys, pathCode);
	}

	/**
	 * 三零用户占比趋势
	 */
	public void backFuncTrend() {
		// Changes city, tier and KPI for all three pages, not only for the trend page.
		setArea(mTrendCityUi);
		amountCd = mTrendAmountUi.getSelectValue()[0].trim();
		typeCd = mTrendKpiUi.getSelectValue()[0].trim();
		initKpiDatas(visitys, pathCode);
	}

	/**
	 * 近期TOP10
	 */
	public void backFuncTop10() {
		statDate = mTop10MonthUi.getText();
		setArea(mTop10CityUi);
		// amountCd is not touched, so the area and trend pages reload with their last chosen tier.
		typeCd = mTop10KpiUi.getSelectValue()[0].trim();
		initKpiDatas(visitys, pathCode);
	}
}
