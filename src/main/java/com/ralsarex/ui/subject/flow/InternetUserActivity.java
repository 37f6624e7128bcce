/*
 * Shows internet user figures as two horizontally swiped pages: page 0 is a regional analysis (a
 * bar and line chart plus a table) and page 1 is a trend analysis (a date line chart plus a
 * table). getBundles fills the shared query fields from the intent extras. addParamObject writes
 * those fields into the request. initAllLayout rebuilds both pages from mResultJsonObject:
 * subArray element 0 feeds the regional page and element 1 feeds the trend page. left() and
 * right() copy the filter choices of their page into the same shared fields and call initKpiData
 * again, so each reload redraws both pages.
 */
package com.ralsarex.ui.subject.flow;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.ralsarex.utils.ConstantUtils;
import com.ralsarex.utils.DateUtil;
import com.ralsarex.utils.MainPageUtil;
import com.ralsarex.utils.ResourceUtils;
import com.ralsarex.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 上网用户
 * 
 */
public class InternetUserActivity extends BaseDetailPageActivity {
	private DateUI dateUi;
	private LinearLayout regionalLayput;
	private LinearLayout trendLayout;
	/**
	 * Built with 2 slots: layout1 holds the date picker and layout2 holds the KPI selector. Both
	 * are filled in initSelectView.
	 */
	private ChooseConditionView regionalConditionview;
	/**
	 * Built with 3 slots: layout1 holds the city selector, layout2 the date range and layout3 the
	 * date picker.
	 */
	private ChooseConditionView trentConditionView;
	private MultiSelectUI spRandDateUi;
	private MultiSelectUI spKpiUi;
	private HScrollFrame mScrollView;
	private DateUI dateUi1;
	private MultiSelectUI cityUi1;
	String areaName = "";
	/**
	 * Options for the date range selector, passed through ConstantUtils.randDate together with
	 * dateType. It is null on the first call, and after a failed call it keeps its previous value.
	 */
	private JSONArray jsArr;
	/**
	 * Passed as the first argument of every initKpiData call in this class.
	 */
	private String visity = "Sub1";

	/**
	 * Indexed by page number in backScroll. Entry 0 belongs to the first page added to mScrollView
	 * (regional) and entry 1 to the second (trend), the same order as titles.
	 */
	private String[] subRptCodes = new String[] { "DZ00202", "DZ00203" };
	/**
	 * In initAllLayout, -1 skips the date bookkeeping and shows page 0. Bundle.getInt returns 0,
	 * not -1, when the "subIndex" key is absent.
	 */
	private int subIndex = -1;
	private String[] titles = new String[] { "上网用户(地域分析)", "上网用户(趋势分析)" };
	Integer typeCode = 0;
	SubjectSubEntity subjectSubEntity = null;// 子页面实体类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views are built before the first request so that regionalLayput, trendLayout and
		// both condition views exist when initAllLayout draws into them.
		initParams();
		initKpiData(visity, pathCode);
	}

	/**
	 * Builds a vertical layout: an HScrollControlView header sits above an HScrollFrame, and the
	 * frame pages between two views inflated from one layout. Each page gets a ChooseConditionView
	 * in its topLayout, and its bodyLayout is kept for the charts and tables.
	 */
	private void initParams() {
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);

		mContainerLayout.addView(layout, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		mScrollView = new HScrollFrame(this);

		// 添加x轴滚屏响应
		HScrollControlView pageView = new HScrollControlView(this,
				"backScroll");
		mScrollView.setOnScreenChangeListener(pageView);
		layout.addView(pageView);

		layout.addView(mScrollView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Both pages come from the same layout resource, so topLayout and bodyLayout are looked up
		// on each inflated view rather than on the activity.
		View deveView = inflater.inflate(R.layout.layout_stream_no_scroll, null);
		View marktView = inflater.inflate(R.layout.layout_stream_no_scroll, null);

		mScrollView.addView(deveView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mScrollView.addView(marktView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		LinearLayout channelTopLayout = (LinearLayout) deveView
				.findViewById(R.id.topLayout);
		regionalLayput = (LinearLayout) deveView
				.findViewById(R.id.bodyLayout);
		LinearLayout costTopLayout = (LinearLayout) marktView
				.findViewById(R.id.topLayout);
		trendLayout = (LinearLayout) marktView
				.findViewById(R.id.bodyLayout);
		regionalConditionview = new ChooseConditionView(this, 2);
		channelTopLayout.addView(regionalConditionview,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		trentConditionView = new ChooseConditionView(this, 3);
		costTopLayout.addView(trentConditionView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void getBundles() {
		Bundle bundle = this.getIntent().getExtras();
		subIndex = bundle.getInt("subIndex");
		rptCode = bundle.getString("rptCode");
		city_code = bundle.getString("cityCode");
		statDate = bundle.getString("statDate");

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
		kpiId = bundle.getString("kpiId");
		pathCode = topicCode;
		Map<String, Object> maps = MainPageUtil.getActuralClass(this, rptCode,
				subRptCode);
		// The cast yields null if the map has no "typeCode" entry; org.json's put then drops the
		// key from the request.
		typeCode = (Integer) maps.get("typeCode");
		// The default range depends on dateType: "D" gives rangeDate "10", and any other value or
		// null gives "4". rangeDate becomes the preselected range option and the first argument to
		// DateUtil.getStartDate.
		if (dateType != null && dateType.equals("D")) {
			rangeDate = "10";
		} else {
			rangeDate = "4";
		}
	}

	@Override
	public void addParamObject(JSONObject param) throws JSONException {
		param.put("typeCode", typeCode);
		if (city_code == null) {
			city_code = "";
		}
		if (kpiId == null) {
			kpiId = "";
		}
		param.put("kpiId", kpiId);
		param.put("city_code", city_code);
		param.put("subRptCode", subRptCode);
		// startDate falls back to statDate and is recomputed from rangeDate only when both
		// rangeDate and statDate are non-blank. Of the two dates, only startDate is added here.
		startDate = endDate = statDate;
		if (rangeDate != null && rangeDate.trim().length() > 0
				&& endDate != null && endDate.trim().length() > 0) {
			startDate = DateUtil.getInstance().getStartDate(rangeDate, endDate);
		}
		param.put("startDate", startDate);
	}

	/**
	 * 第几个导航的展示
	 * 
	 * @param currPage
	 */
	public void backScroll(int currPage) {
		if (mResultJsonObject != null) {
			subIndex = currPage;
			try {
				subRptCode = subRptCodes[currPage];
				mTitleTv.setText(titles[currPage]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void initAllLayout() throws JSONException {
		// The global first and latest days are stored, and an empty statDate is filled from the
		// latest day, only for a real page index. This fill has to happen before initSelectView,
		// because the date pickers are created with statDate.
		if (subIndex != -1) {
			if (mResultJsonObject.has("firstDate"))
				((MainApplication) getApplication()).getGlobalField()
						.setFirstDay(mResultJsonObject.getString("firstDate"));
			if (mResultJsonObject.has("latestDate"))
				((MainApplication) getApplication()).getGlobalField()
						.setLatestDay(mResultJsonObject.getString("latestDate"));
			if (TextUtils.isEmpty(statDate)) {
				statDate = ((MainApplication) getApplication()).getGlobalField()
						.getLatestDay();
			}
		} else {
			subIndex = 0;
		}
		initSelectView();
		dateUi.setText(statDate);
		dateUi1.setText(statDate);
		drawRegional(mResultJsonObject);
		drawTrent(mResultJsonObject);
		// The page is chosen last, after both pages have been redrawn.
		mScrollView.setCurPageNum(subIndex);
	}

	/**
	 * 趋势分析
	 * 
	 * @param mResultJsonObject
	 * @throws JSONException
	 */
	private void drawTrent(JSONObject mResultJsonObject) throws JSONException {
		// Clearing first stops each reload from stacking a second chart and table under the old
		// ones.
		trendLayout.removeAllViews();
		initMarktLayout(trendLayout, mResultJsonObject, "");
	}

	private void initMarktLayout(LinearLayout linearLayout, JSONObject deveObject,
			String explanation) throws JSONException {
		RelativeLayout relativeLayout = new RelativeLayout(this);
		linearLayout.addView(relativeLayout, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The trend page reads subArray element 1. A chart is drawn only when that element has a
		// non-empty lineBarArray or linesArray; the table is drawn either way.
		JSONObject jsObj = deveObject.getJSONArray("subArray").getJSONObject(1);
		if ((jsObj.has("lineBarArray")
				&& jsObj.getJSONArray("lineBarArray").length() > 0)
				|| (jsObj.has("linesArray")
				&& jsObj.getJSONArray("linesArray").length() > 0)) {
			// initLineaChartView adds its chart directly to trendLayout, so the chart lands
			// between the empty RelativeLayout and the table added below.
			initLineaChartView(jsObj);
		}
		// 表格格式化
		if (deveObject.has("subArray")) {
			// A fresh object holding only tableHead and tableArray is handed to initTableLayout.
			JSONObject newObject = new JSONObject();
			newObject.put("tableHead", jsObj.getJSONArray("tableHead"));
			newObject.put("tableArray", jsObj.getJSONArray("tableArray"));
			LinearLayout tableLayout = new LinearLayout(this);
			tableLayout.setOrientation(LinearLayout.VERTICAL);
			initTableLayout(tableLayout, newObject, "deve");
			linearLayout.addView(tableLayout,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
	}

	private void initLineaChartView(JSONObject object) throws JSONException {
		LinearLayout tempLayout = new LinearLayout(this);
		// Any linesArray is rewritten into lineBarArray form in place before the chart reads the
		// object.
		modifyJSON(object);
		LineBarChart line = new LineBarChart(this);
		ChartBean chartBean = new ChartBean();
		chartBean.setTextColor("#000000");
		chartBean.setxFontSize(ResourceUtils.getRawSize(this,
				TypedValue.COMPLEX_UNIT_SP, 11));
		chartBean.setyFontSize(ResourceUtils.getRawSize(this,
				TypedValue.COMPLEX_UNIT_SP, 11));
		chartBean.setLegendSize(ResourceUtils.getRawSize(this,
				TypedValue.COMPLEX_UNIT_SP, 15));
		chartBean.setxLableFormat(null);
		chartBean.setHasGrid(true);
		chartBean.setAdaptive(true);
		chartBean.setxLableAngle(60);
		chartBean.setxLableFormat("MM-dd");
		line.setChartInfo(object, tempLayout, chartBean);
		line.create();
		// The chart height is two fifths of the device height; on a 1920 px screen that is 768 px.
		trendLayout.addView(tempLayout,
				LinearLayout.LayoutParams.MATCH_PARENT,
				Utils.getDeviceHeight(this) * 2 / 5);
	}

	/**
	 * 地域分析
	 * 
	 * @param DeveObject
	 * @throws JSONException
	 */
	private void drawRegional(JSONObject DeveObject) throws JSONException {
		regionalLayput.removeAllViews();
		intiDeveLayout(regionalLayput, DeveObject, "");
	}

	/**
	 * Reads subArray element 0. Every entry of its lineBarArray contributes its lineArray points
	 * and barArray points. All bar points are merged into one series named 用户数 and all line points
	 * into one series named 渗透率, keeping only dimName and dayValue.
	 */
	private void intiDeveLayout(LinearLayout linearLayout, JSONObject deveObject,
			String explanation) throws JSONException {
		RelativeLayout relativeLayout = new RelativeLayout(this);
		linearLayout.addView(relativeLayout, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		JSONArray object = deveObject.getJSONArray("subArray");
		if (object != null) {

			LayoutInflater inflater = LayoutInflater.from(this);
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.layout_flow_develop_root, null);
			relativeLayout.addView(layout,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			if (object.getJSONObject(0).has("lineBarArray")
					&& object.getJSONObject(0).getJSONArray("lineBarArray").length() > 0) {
				JSONArray array = object.getJSONObject(0).getJSONArray("lineBarArray");
				if (array != null && array.length() > 0) {
					int length = array.length();
					JSONObject detailObject = new JSONObject();
					JSONArray lineBarArray = new JSONArray();
					JSONArray barArray = new JSONArray();
					JSONArray lineArray = new JSONArray();
					// Entries are merged in order. For example, two entries with 3 bar points each
					// give one bar series of 6 points, in entry order.
					for (int i = 0; i < length; i++) {
						JSONObject oldObject = array.getJSONObject(i);
						JSONArray array2 = oldObject.getJSONArray("lineArray");
						int j;
						for (j = 0; j < array2.length(); j++) {
							JSONObject newObject = array2.getJSONObject(j);
							String name = newObject.getString("dimName");
							String value = newObject.getString("dayValue");
							JSONObject lineObject = new JSONObject();
							lineObject.put("dimName", name);
							lineObject.put("dayValue", value);
							lineArray.put(lineObject);
						}
						JSONArray array3 = oldObject.getJSONArray("barArray");
						for (j = 0; j < array3.length(); j++) {
							JSONObject newObject = array3.getJSONObject(j);
							String name = newObject.getString("dimName");
							String value = newObject.getString("dayValue");
							JSONObject barObject = new JSONObject();
							barObject.put("dimName", name);
							barObject.put("dayValue", value);
							barArray.put(barObject);
						}

					}
					JSONObject barObject = new JSONObject();
					barObject.put("barArray", barArray);
					barObject.put("kpiName", "用户数");
					JSONObject lineObject = new JSONObject();
					lineObject.put("lineArray", lineArray);
					lineObject.put("kpiName", "渗透率");
					lineBarArray.put(barObject);
					lineBarArray.put(lineObject);
					detailObject.put("lineBarArray", lineBarArray);
					LinearLayout detaiLayout = (LinearLayout) layout.findViewById(R.id.detail);

					LinearLayout tempLayout = new LinearLayout(this);
					if (detailObject == null || !detailObject.has("lineBarArray")) {
						detailObject = new JSONObject("{\"lineBarArray\":[{}]}");
					}
					if (detailObject.getJSONArray("lineBarArray").length() > 0) {
						LineBarChart line = new LineBarChart(this);
						ChartBean chartBean = new ChartBean();
						chartBean.setTextColor("#000000");
						chartBean.setxFontSize(ResourceUtils.getRawSize(this,
								TypedValue.COMPLEX_UNIT_SP, 11));
						chartBean.setyFontSize(ResourceUtils.getRawSize(this,
								TypedValue.COMPLEX_UNIT_SP, 11));
						chartBean.setLegendSize(ResourceUtils.getRawSize(this,
								TypedValue.COMPLEX_UNIT_SP, 15));
						chartBean.setxLableFormat(null);
						chartBean.setHasGrid(true);
						chartBean.setAdaptive(true);
						chartBean.setxLableAngle(60);
						line.setChartInfo(detailObject, tempLayout, chartBean);
						line.create();
					}
					// The regional chart is one third of the device height; on a 1920 px screen
					// that is 640 px.
					detaiLayout.addView(tempLayout,
							LinearLayout.LayoutParams.MATCH_PARENT,
							Utils.getDeviceHeight(this) / 3);
				}

				// Added to the RelativeLayout after the chart's root layout, so it is stacked over
				// the top 200 dp of it. The color #00000000 is fully transparent.
				LinearLayout clickLayout = new LinearLayout(this);
				clickLayout.setBackgroundColor(Color.parseColor("#00000000"));
				relativeLayout.addView(clickLayout,
						LinearLayout.LayoutParams.MATCH_PARENT,
						ResourceUtils.dip2px(this, 200));
			}
		}
		// 表格格式化
		JSONObject newObject = new JSONObject();
		// The table is always built from element 0's tableHead and tableArray, whether or not a
		// chart was drawn.
		JSONArray head = object.getJSONObject(0).getJSONArray("tableHead");

		JSONArray table = object.getJSONObject(0).getJSONArray("tableArray");
		newObject.put("tableHead", head);
		newObject.put("tableArray", table);
		LinearLayout tableLayout = new LinearLayout(this);
		tableLayout.setOrientation(LinearLayout.VERTICAL);
		initTableLayout(tableLayout, newObject, "deve");
		linearLayout.addView(tableLayout, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 表格
	 * 
	 * @param lay
	 * @param js
	 * @throws JSONException
	 */
	public void initTableLayout(LinearLayout lay, JSONObject js, String visitType)
			throws JSONException {
		// Clears lay first so a reused container holds only one table.
		if (lay.getChildCount() > 0) {
			lay.removeAllViews();
		}
		ScrollListView sv = new ScrollListView(this, LinearLayout.LayoutParams.MATCH_PARENT);
		sv.setInfoPhone(null, js.getJSONArray("tableHead"),
				js.getJSONArray("tableArray"));
		sv.setMethodName(null);
		// Every column scrolls, and rows have no listener and no sorting.
		sv.setFixColumnIndex(-1);// -1为不固定列
		sv.setRowListener(null);
		sv.setSortFlag(false);// 关闭排序
		sv.setSplitClos("1,2,3,4");// 分隔列
		sv.setSplitColBgColor("#d9d9d9");// 分隔列背景色
		sv.setSplitLineColor("#d9d9d9");// 分隔线颜色
		sv.setHeadBgImage(R.drawable.ic_kpi_rank_top_bg);// 头背景

		sv.setNameSize(14);
		sv.setValueSize(12);

		sv.setTitleTextColor("#636466");
		sv.setBodyTextColor("#636466");
		sv.create();
		lay.addView(sv, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
	}

	/**
	 * 导入json处理
	 * 
	 * @throws JSONException
	 */
	public void modifyJSON(JSONObject jsonObj) throws JSONException {
		JSONArray lineBarArray = new JSONArray();
		if (jsonObj.has("linesArray")) {
			JSONArray tempArray = jsonObj.getJSONArray("linesArray");
			for (int i = 0; i < tempArray.length(); i++) {
				JSONObject tempObj = tempArray.getJSONObject(i);
				JSONArray tempLineArray = tempObj.getJSONArray("lineArray");
				JSONArray newLineArray = new JSONArray();
				for (int j = 0; j < tempLineArray.length(); j++) {
					JSONObject tempLineObj = tempLineArray.getJSONObject(j);
					JSONObject newLineObj = new JSONObject();
					newLineObj.put("dimName", tempLineObj.getString("statDate"));
					newLineObj.put("dayValue", tempLineObj.getString("dayValue"));
					newLineArray.put(newLineObj);
				}
				JSONObject lineObj = new JSONObject();
				lineObj.put("kpiName", tempObj.getString("lineName"));
				lineObj.put("lineArray", newLineArray);
				lineBarArray.put(lineObj);
			}
			jsonObj.remove("linesArray");
			jsonObj.put("lineBarArray", lineBarArray);
		}
	}

	private void initSelectView() throws JSONException {
		// Every slot is emptied first because initAllLayout calls this on every reload.
		regionalConditionview.getLayout1().removeAllViews();
		regionalConditionview.getLayout2().removeAllViews();
		trentConditionView.getLayout1().removeAllViews();
		trentConditionView.getLayout2().removeAllViews();
		trentConditionView.getLayout3().removeAllViews();

		// 初始化地域分析下拉
		// 日期单选
		dateUi = new DateUI(this, "left", dateType,
				statDate);
		regionalConditionview.getLayout1().addView(dateUi,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// kpi 多选
		JSONArray jsonArray = mResultJsonObject.getJSONArray("kpiArray");
		// The current kpiId is preselected. Options are read through the keys code, name and
		// arrName.
		String[] select1 = new String[] { kpiId };
		spKpiUi = new MultiSelectUI(this, "指标选择",
				jsonArray,
				"left", select1, "code", "name", "arrName");
		regionalConditionview.getLayout2().addView(spKpiUi,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// 初始化趋势分析下拉
		// 时间段
		try {
			// A failure here is only printed, and the range selector is then built from whatever
			// jsArr already holds.
			jsArr = ConstantUtils.randDate(jsArr, dateType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String[] rand = new String[] { rangeDate };
		spRandDateUi = new MultiSelectUI(this, "日期段选择",
				jsArr, "right", rand,
				"code", "name", "jsarr");
		trentConditionView.getLayout2().addView(spRandDateUi,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		// 地市单选
		JSONArray mailArray = ((MainApplication) getApplication())
				.getGlobalField().getCityList();
		String[] initSelect = new String[] { city_code };
		cityUi1 = new MultiSelectUI(this, "地市选择",
				mailArray, "right", initSelect,
				"provCode", "provName", "areaArray");
		trentConditionView.getLayout1().addView(cityUi1,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// 日期
		dateUi1 = new DateUI(this, "right", dateType,
				statDate);
		trentConditionView.getLayout3().addView(dateUi1,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

	}

	/**
	 * Reads only the regional controls, taking the first selected KPI, then reloads. statDate is
	 * shared by both pages, so a date chosen here also appears in the trend date picker after the
	 * reload.
	 */
	public void left() {
		// 地域分析-日期
		if (dateUi != null) {
			statDate = dateUi.getText();
		}
		// 地域分析-指标
		if (spKpiUi != null) {
			kpiId = spKpiUi.getSelectValue()[0].trim();
		}
		initKpiData(visity, pathCode);
	}

	/**
	 * Reads only the trend controls in order: city (which is also passed to querAreaCode), then
	 * date range, then date. Only the first selected value of each selector is used, and kpiId
	 * keeps its last value.
	 */
	public void right() {
		// 趋势分析-地市
		if (cityUi1 != null) {
			city_code = cityUi1.getSelectValue()[0].trim();
			querAreaCode(city_code);
		}
		// 趋势分析-日期段
		if (spRandDateUi != null) {
			rangeDate = spRandDateUi.getSelectValue()[0].trim();
		}
		// 趋势分析-开始时间
		if (dateUi1 != null) {
			statDate = dateUi1.getText();
		}
		initKpiData(visity, pathCode);
	}
}
