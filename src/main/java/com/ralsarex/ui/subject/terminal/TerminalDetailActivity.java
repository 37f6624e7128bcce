/*
 * Shows the two-page detail screen of the terminal topic: a region page with a date and KPI picker
 * above a table, and a trend page with city, time-range and KPI pickers above a two-line chart and
 * a table. initView builds both pages inside a horizontal HScrollFrame, then requests the data
 * keyed by visitys. initAllLayout reads the Sub1 and Sub2 objects from mResultJsonObject and
 * redraws each page. The picker callbacks backFunc1 and backFunc2 update the shared query fields
 * (statDate, kpiId, rangeDate, area) and request again. backScroll keeps subIndex, the title and
 * subRptCode in step with the visible page.
 */
package com.ralsarex.ui.subject.terminal;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.entity.SubjectSubEntity;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.HScrollControlView;
import com.ralsarex.ui.widget.HScrollFrame;
import com.ralsarex.ui.widget.MultiSelectUI;
import com.ralsarex.ui.widget.chart.ChartBean;
import com.ralsarex.ui.widget.chart.LineBarChart;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;
import com.ralsarex.ui.widget.table.ScrollListView;
import com.ralsarex.utils.DateUtil;
import com.ralsarex.utils.ResourceUtils;
import com.ralsarex.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 终端专题排行详单
 * 曲线图，明细数据
 */
public class TerminalDetailActivity extends BaseDetailPageActivity {

	private DateUI mDateUi = null;
	private MultiSelectUI mAreaKpiUi = null;// kpi指标选择
	private MultiSelectUI mTrendCityUi = null;// 地市选择
	private MultiSelectUI mTrendRangeDateUi = null;// 时间段选择
	private MultiSelectUI mTrendKpiUi = null;
	private LinearLayout mAreaLayout, mTrendLayout;
	private ChooseConditionView mAreaConditionView, mTrendConditionView;
	private HScrollFrame mScrollView;
	/**
	 * visitys and subRptCodes are parallel arrays indexed by page number: index 0 is the region
	 * page and index 1 is the trend page, matching the order in which the pages are added to
	 * mScrollView.
	 */
	private String[] visitys = new String[] {"Sub1", "Sub2" };// 详单对应后台json字段
	private String[] subRptCodes = new String[] { "DZ00702", "DZ00703"};
	/**
	 * It is -1 until getBundles runs, which sets 0 when the "subIndex" extra is missing;
	 * initAllLayout then scrolls to this page.
	 */
	private int subIndex = -1;// 要显示的子报表序号

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// The views must exist before the data request, because initAllLayout writes into
		// mAreaLayout, mTrendLayout and the condition views.
		initParam();
		initKpiDatas(visitys, pathCode);
	}

	/**
	 * 初始化其它参数
	 */

	private void initParam() {
		LinearLayout mLayout = new LinearLayout(this);
		mLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mContainerLayout.addView(mLayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mScrollView = new HScrollFrame(this);
		// The page indicator receives page-change events from the frame, and "backScroll" names
		// the method of this activity that is passed along by name.
		HScrollControlView pageView = new HScrollControlView(this, "backScroll");
		mScrollView.setOnScreenChangeListener(pageView);
		mLayout.addView(pageView);
		mLayout.addView(mScrollView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		LayoutInflater inflater = LayoutInflater.from(this);
		View areaView = inflater.inflate(R.layout.layout_terinal_detail, null);
		View trendView = inflater.inflate(R.layout.layout_terinal_detail, null);
		// Pages are added in visitys order, so page 0 is the region page and page 1 is the trend
		// page.
		mScrollView.addView(areaView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mScrollView.addView(trendView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		LinearLayout areaTopLayout = (LinearLayout) areaView.findViewById(R.id.topLayout);
		mAreaLayout = (LinearLayout) areaView.findViewById(R.id.bodyLayout);
		LinearLayout trendLayout = (LinearLayout) trendView.findViewById(R.id.topLayout);
		mTrendLayout = (LinearLayout) trendView.findViewById(R.id.bodyLayout);
		// 区域页
		mAreaConditionView = new ChooseConditionView(this, 2);
		areaTopLayout.addView(mAreaConditionView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mTrendConditionView = new ChooseConditionView(this, 3);
		trendLayout.addView(mTrendConditionView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// 趋势图
		String[] initSelect = new String[1];
		// The initial trend area is the city code when range_id is "1", otherwise the county code.
		if (range_id.equals("1")) {
			initSelect[0] = city_code;
		} else {
			initSelect[0] = county_code;
		}
		mTrendCityUi = new MultiSelectUI(this, "地市选择", ((MainApplication) getApplication()).getGlobalField().getCityList(), "backFunc2", initSelect,
				"provCode", "provName");
		mTrendConditionView.getLayout1().removeAllViews();
		mTrendConditionView.getLayout1().addView(mTrendCityUi, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mTrendRangeDateUi = new MultiSelectUI(this, "时间段选择", ((MainApplication) getApplication()).getGlobalField().getRangeDateList(), "backFunc2",
				new String[] { rangeDate }, "code", "name");
		mTrendConditionView.getLayout2().removeAllViews();
		mTrendConditionView.getLayout2().addView(mTrendRangeDateUi, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void getBundles() {
		Bundle bundle = getIntent().getExtras();
		// With an entity, only the topic, date type and sub-report code come from it, so statDate
		// and kpiId keep their inherited values. rptCode and subIndex are read in both branches.
		SubjectSubEntity subEntity = (SubjectSubEntity) bundle.getSerializable("data");
		if (subEntity != null) {
			topicCode = subEntity.getModuleCode();// 专题模块编码
			dateType = subEntity.getDateType();// 日期类型
			subRptCode = subEntity.getSubRptCode();// 专题子报表编码
		} else {
			topicCode = bundle.getString("topicCode");// 专题编码
			dateType = bundle.getString("dateType");
			subRptCode = bundle.getString("subRptCode");
			statDate = bundle.getString("statDate");
			kpiId = bundle.getString("kpiId");
		}
		rptCode = bundle.getString("rptCode");// 父报表编码
		subIndex = bundle.getInt("subIndex", 0);
	}

	/**
	 * 设置布局
	 */

	@Override
	public void initAllLayout() throws JSONException {
		// 获取首末日期
		if (mResultJsonObject.getJSONObject(visitys[0]).has("firstDate"))
			((MainApplication) getApplication()).getGlobalField().setFirstDay(
					mResultJsonObject.getJSONObject(visitys[0]).getString("firstDate"));
		if (mResultJsonObject.getJSONObject(visitys[0]).has("latestDate"))
			((MainApplication) getApplication()).getGlobalField().setLatestDay(
					mResultJsonObject.getJSONObject(visitys[0]).getString("latestDate"));
		// This falls back to the latest day just stored, so that step has to run first. Example:
		// an empty statDate with a latestDate in Sub1 shows that date on the region page.
		if (TextUtils.isEmpty(statDate))
			statDate = ((MainApplication) getApplication()).getGlobalField().getLatestDay();
		drawAreaView(mResultJsonObject.getJSONObject(visitys[0]));
		drawTrendView(mResultJsonObject.getJSONObject(visitys[1]));
		mScrollView.setCurPageNum(subIndex);
	}

	/**
	 * 滚动回调，切换子页面
	 * 
	 * @param currPage 当前页序号
	 */
	public void backScroll(int currPage) {
		subIndex = currPage;
		try {
			mTitleTv.setText(mResultJsonObject.getJSONObject(visitys[currPage]).getString("title"));
			subRptCode = subRptCodes[currPage];
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The date and KPI pickers are rebuilt on each load, so the picker state always reflects the
	 * current statDate and kpiId. Both use backFunc1 as their callback.
	 */
	private void drawAreaView(JSONObject jsonObj) throws JSONException {
		mAreaLayout.removeAllViews();
		mDateUi = new DateUI(this, "backFunc1", dateType, statDate);
		mAreaConditionView.getLayout1().removeAllViews();
		mAreaConditionView.getLayout1().addView(mDateUi, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mAreaKpiUi = new MultiSelectUI(this, "指标选择", jsonObj.getJSONArray("kpiArray"), "backFunc1",
				new String[] { kpiId }, "code", "name");
		mAreaConditionView.getLayout2().removeAllViews();
		mAreaConditionView.getLayout2().addView(mAreaKpiUi, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		JSONArray tableHead = jsonObj.getJSONArray("tableHead");
		JSONArray tableArray = jsonObj.getJSONArray("tableArray");
		initTableView(mAreaLayout, tableHead, tableArray);
	}

	private void drawTrendView(JSONObject jsonObj) throws JSONException {
		mTrendLayout.removeAllViews();
		// Only the KPI picker is rebuilt here; the city and time-range pickers are created once in
		// initParam and keep their selections.
		mTrendKpiUi = new MultiSelectUI(this, "指标选择", jsonObj.getJSONArray("kpiArray"), "backFunc2",
				new String[] { kpiId }, "code", "name");
		mTrendConditionView.getLayout3().removeAllViews();
		mTrendConditionView.getLayout3().addView(mTrendKpiUi, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		JSONArray tableHead = jsonObj.getJSONArray("tableHead");
		JSONArray tableArray = jsonObj.getJSONArray("tableArray");
		// The chart is added before the table, so it sits above it on the trend page.
		initLineaChartView(tableArray);
		initTableView(mTrendLayout, tableHead, tableArray);
	}

	private void initTableView(LinearLayout parentLayout, JSONArray tableHead, JSONArray tableArray) throws JSONException {
		// 表格
		ScrollListView sv = new ScrollListView(this, parentLayout.getWidth());
		sv.setInfoPhone(null, tableHead, tableArray);
		sv.setMethodName(null);
		sv.setFixColumnIndex(-1);
		sv.setHeadLines(1);
		sv.setTableListener(null);
		sv.setRowListener(null);
		sv.setSortFlag(false);
		// The trend and region tables pass "1,2,3", while TerminalAdapter's tables use "1,2".
		sv.setSplitClos("1,2,3");
		sv.create();
		parentLayout.addView(sv, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 创建图表
	 * 
	 * @throws JSONException
	 */
	private void initLineaChartView(JSONArray jsonArray) throws JSONException {
		LinearLayout tempLayout = new LinearLayout(this);
		JSONArray lineBarArray = new JSONArray();
		JSONArray lineArray1 = new JSONArray();
		JSONArray lineArray2 = new JSONArray();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObj = jsonArray.getJSONObject(i);
			String dimName = jsonObj.getString("dimName");
			String value1 = jsonObj.getString("value1");
			String value2 = jsonObj.getString("value2");
			JSONObject lineObject1 = new JSONObject();
			lineObject1.put("dimName", dimName);
			lineObject1.put("dayValue", value1);
			JSONObject lineObject2 = new JSONObject();
			lineObject2.put("dimName", dimName);
			lineObject2.put("dayValue", value2);
			lineArray1.put(lineObject1);
			lineArray2.put(lineObject2);
		}
		JSONObject lineObject1 = new JSONObject();
		lineObject1.put("lineArray", lineArray1);
		lineObject1.put("kpiName", "当日值");
		JSONObject lineObject2 = new JSONObject();
		lineObject2.put("lineArray", lineArray2);
		lineObject2.put("kpiName", "月均值");
		lineBarArray.put(lineObject1);
		lineBarArray.put(lineObject2);
		JSONObject detailObject = new JSONObject();
		detailObject.put("lineBarArray", lineBarArray);
		LineBarChart line = new LineBarChart(this);
		ChartBean chartBean = new ChartBean();
		chartBean.setTextColor("#000000");
		chartBean.setxFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 11.0F));
		chartBean.setyFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 11.0F));
		chartBean.setLegendSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 15.0F));
		// The null format is replaced a few lines below by "MM-dd", which is the one that reaches
		// setChartInfo.
		chartBean.setxLableFormat(null);
		chartBean.setHasGrid(true);
		chartBean.setAdaptive(true);
		chartBean.setxLableAngle(60);
		chartBean.setxLableFormat("MM-dd");
		line.setChartInfo(detailObject, tempLayout, chartBean);
		line.create();
		// The chart height is two fifths of the device height, multiplied before the integer
		// division. Example: 1920 * 2 / 5 = 768.
		mTrendLayout.addView(tempLayout, LayoutParams.FILL_PARENT, Utils.getDeviceHeight(this) * 2 / 5);
	}

	@Override
	public void addParamObject(JSONObject param) throws JSONException {
		// These two fields are sent with each request in addition to the base parameters.
		param.put("rangeDate", rangeDate);
		param.put("kpiId", kpiId);
	}

	/**
	 * 日期和KPI选择回调，请求刷新数据
	 */
	public void backFunc1() {
		if (mDateUi != null)
			statDate = mDateUi.getText();
		if (mAreaKpiUi != null)
			kpiId = mAreaKpiUi.getSelectValue()[0].trim();
		initKpiDatas(visitys, pathCode);
	}

	/**
	 * 趋势图城市、时间段、KPI选择回调，请求刷新数据
	 */
	public void backFunc2() {
		if (mTrendCityUi != null) {
			String areaCode = mTrendCityUi.getSelectValue()[0].trim();
			querAreaCode(areaCode);
		}
		if (mTrendRangeDateUi != null) {
			rangeDate = mTrendRangeDateUi.getSelectValue()[0].trim();
			// The range ends at the current statDate, and DateUtil derives the start date from
			// that end and the selected range code.
			endDate = statDate;
			startDate = DateUtil.getInstance().getStartDate(rangeDate, endDate);
		}
		if (mTrendKpiUi != null)
			kpiId = mTrendKpiUi.getSelectValue()[0].trim();
		// All three trend selections are applied before one single reload, which refreshes both
		// pages.
		initKpiDatas(visitys, pathCode);
	}
}
