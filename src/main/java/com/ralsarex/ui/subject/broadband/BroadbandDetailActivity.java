/*
 * Shows a two-page, horizontally swiped broadband report: page 0 draws a bar chart and a table
 * from the response section named by visitys[0], and page 1 draws a line chart and a table from
 * the section named by visitys[1]. getBundles sets the shared state from the intent: report codes,
 * date, city, indicator ids, date type and the two section names. initParams builds the empty
 * pages and filter bars, and initKpiDatas asks for data. addParamObject turns the shared fields
 * into request parameters, and initAllLayout rebuilds the filters and both pages from
 * mResultJsonObject. The left and right filter bars write their choices back into those same
 * fields through left and right, which then call initKpiDatas again.
 */
package com.ralsarex.ui.subject.broadband;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @see 宽带详情页面Activity 此场景下的业务(宽带发展)： DZ00302:宽带发展（接入方式-地域分布）；
 *      DZ00303:宽带发展（接入方式-趋势分析）；
 *      DZ00305:宽带发展(套餐类型-地域分布);
 *      DZ00306:宽带发展(套餐类型-趋势分析)
 *      DZ00308:宽带提速（速率-地域分布）
 *      DZ00309:宽带提速（速率-趋势分析）
 */
public class BroadbandDetailActivity extends BaseDetailPageActivity {

	/**
	 * Date picker of the left filter bar; initSelectView builds a new one on every render, and
	 * left reads statDate from it.
	 */
	private DateUI dateUi;
	/** ScrollView布局 */
	private HScrollFrame mScrollView;
	/** 宽带发展的布局 */
	private LinearLayout mDeveLayput;
	/** 趋势分析的布局 */
	private LinearLayout MmarktLayout;
	/** 宽带发展的筛选条 */
	private ChooseConditionView mDeveConditionview;
	/** 趋势分析的筛选条 */
	private ChooseConditionView mMarktConditionView;
	/**
	 * City selector of the right (trend) filter bar; right copies its first selected code into
	 * city_code.
	 */
	private MultiSelectUI cityUi1;
	/** 指标类型下拉框 */
	private MultiSelectUI spTypeUi22, spTypeUi32, spTypeUiMidL, spTypeUiMidR;
	/** 指标下拉框 */
	private MultiSelectUI spKpiUi, spKpiUi2;
	/** 日期段下拉框 */
	private MultiSelectUI spRandDateUi;
	/**
	 * Date-range options for the right bar, passed through ConstantUtils.randDate on each render;
	 * if that call throws, the previous array is kept.
	 */
	private JSONArray jsArr;
	String valueTyp = "";
	/** 布局数组 */
	private String[] visitys = { "accessArea", "accessTrend" };
	/** 判断是一级页面还是二级页面，负表示是一级页面 */
	private int subIndex = -1;
	/** 二级页面指标类型编码 */
	private String typeCd = "";
	/**
	 * Read in getBundles from the map returned by MainPageUtil.getActuralClass and sent as
	 * "typeCode"; on a second-level page, 0, 1 and 2 choose the access, package or speed sections,
	 * and any other value keeps the field defaults.
	 */
	Integer typeCode = 0;
	/** 布局标题 */
	private String[] titles = { "", "" };
	/**
	 * Entity from the intent extra "data"; when present, it supplies topicCode, subRptCode and
	 * dateType in place of the separate extras.
	 */
	SubjectSubEntity subjectSubEntity = null;// 专题信息

	/**
	 * Filled in getBundles with the pair of codes that matches the chosen sections, e.g.
	 * "accessArea" gives DZ00302 and DZ00303.
	 */
	private ArrayList<String> subRptCodes = new ArrayList<String>();// 二级页面的分支专题编码
	/**
	 * Type-level indicator code, sent as "kpiId2"; the type selectors set it, and on the speed
	 * pages it is the chosen child code, or the root code when no child is chosen.
	 */
	private String kpiId2 = "";

	/**
	 * Two-code selections of the speed type selectors, as root code then child code; an empty
	 * second entry means only the root is chosen, and left and right read index 1, so both arrays
	 * must keep at least two entries.
	 */
	private String[] idLeft = { "", "" };
	private String[] idRight = { "", "" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initParams adds views to mContainerLayout, so the base activity must be set up before it
		// runs.
		super.onCreate(savedInstanceState);
		initParams();
		// Uses visitys and pathCode, which getBundles sets from the intent.
		initKpiDatas(visitys, pathCode);
	}

	@Override
	public void initAllLayout() throws Exception {

		// subIndex is -1 only on a first-level page before its first render; a second-level page,
		// and any later render, records the response's first and latest dates into the global
		// fields.
		if (subIndex != -1) {
			// "D" means daily data, so the day fields are updated; any other date type updates the
			// month fields.
			if ("D".equals(dateType)) {
				if (mResultJsonObject.getJSONObject(visitys[0]).has("firstDate")) {
					((MainApplication) getApplication()).getGlobalField().setFirstDay(
							mResultJsonObject.getJSONObject(visitys[0]).getString("firstDate"));
				}

				if (mResultJsonObject.getJSONObject(visitys[0]).has("latestDate")) {
					((MainApplication) getApplication()).getGlobalField().setLatestDay(
							mResultJsonObject.getJSONObject(visitys[0]).getString("latestDate"));
				}

				// getBundles clears statDate on second-level pages, so it is filled here from the
				// latest day just recorded (or already stored).
				if (TextUtils.isEmpty(statDate)) {
					statDate = ((MainApplication) getApplication()).getGlobalField().getLatestDay();
				}
			} else {
				if (mResultJsonObject.getJSONObject(visitys[0]).has("firstDate")) {
					((MainApplication) getApplication()).getGlobalField().setFirstMon(
							mResultJsonObject.getJSONObject(visitys[0]).getString("firstDate"));
				}

				if (mResultJsonObject.getJSONObject(visitys[0]).has("latestDate")) {
					((MainApplication) getApplication()).getGlobalField().setLatestMon(
							mResultJsonObject.getJSONObject(visitys[0]).getString("latestDate"));
				}

				if (TextUtils.isEmpty(statDate)) {
					statDate = ((MainApplication) getApplication()).getGlobalField().getLatestMon();
				}
			}
		} else {
			// A first-level page starts on page 0; from now on subIndex is not -1, so later
			// renders take the branch above.
			subIndex = 0;
		}
		// The filters must be rebuilt first, because dateUi is created in initSelectView.
		initSelectView();
		dateUi.setText(statDate);
		drawDevel(mResultJsonObject);
		drawMarkt(mResultJsonObject);
		// Keeps the pager on the page that was last shown, so a filter change does not jump back
		// to page 0.
		mScrollView.setCurPageNum(subIndex);
	}

	@Override
	public void addParamObject(JSONObject param) throws JSONException {

		param.put("typeCode", typeCode);
		// Null ids are sent as empty strings rather than being left out of the request.
		if (kpiId == null) {
			kpiId = "";
		}
		param.put("kpiId", kpiId);

		if (kpiId2 == null) {
			kpiId2 = "";
		}
		param.put("kpiId2", kpiId2);

		param.put("subRptCode", subRptCode);
		if (city_code == null) {
			city_code = "";
		}
		if (typeCd == null) {
			typeCd = "";
		}
		param.put("typeCd", typeCd);
		param.put("city_code", city_code);
		param.put("county_code", county_code);
		// Without a range, startDate equals statDate; with a non-blank rangeDate (default "10" for
		// daily and "4" for monthly data), DateUtil works out the start from statDate as the end.
		startDate = endDate = statDate;
		if (rangeDate != null && rangeDate.trim().length() > 0) {
			if (endDate != null && endDate.trim().length() > 0) {
				startDate = DateUtil.getInstance().getStartDate(rangeDate, endDate);
			}
		}
		param.put("startDate", startDate);
	}

	@Override
	public void getBundles() {
		Bundle bundle = getIntent().getExtras();
		// -1, which is also the default when the extra is absent, marks a first-level page.
		subIndex = bundle.getInt("subIndex", -1);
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
		typeCode = (Integer) MainPageUtil.getActuralClass(this, rptCode, subRptCode).get("typeCode");

		// A null date type counts as monthly here, so the range defaults to "4".
		if (dateType != null && dateType.equals("D")) {
			rangeDate = "10";
		} else {
			rangeDate = "4";
		}

		if (subIndex == -1) {// 当前为一级布局
			visitys = bundle.getStringArray("visitys");
			titles = bundle.getStringArray("titles");
			// Only the first section name is checked; any value other than "accessArea" or
			// "offerArea" is treated as speed.
			if (visitys[0].equals("accessArea")) {// 接入方式
				subRptCodes.clear();
				subRptCodes.add("DZ00302");
				subRptCodes.add("DZ00303");
			} else if (visitys[0].equals("offerArea")) {// 套餐类型
				subRptCodes.clear();
				subRptCodes.add("DZ00305");
				subRptCodes.add("DZ00306");
			} else {// 速率
				subRptCodes.clear();
				subRptCodes.add("DZ00308");
				subRptCodes.add("DZ00309");
			}
			// An empty or missing date falls back to the latest day or month held in the global
			// fields.
			if ("".equals(statDate) || statDate == null) {
				if (dateType.equals("D")) {
					statDate = ((MainApplication) getApplication()).getGlobalField().getLatestDay();
				} else {
					statDate = ((MainApplication) getApplication()).getGlobalField().getLatestMon();
				}
			}
		} else {// 二级布局
			if (typeCode.intValue() == 0) {
				visitys = new String[] { "accessArea", "accessTrend" };
				titles = new String[] { "宽带发展(接入方式)(地域分析)", "宽带发展(接入方式)(趋势分析)" };
				subRptCodes.clear();
				subRptCodes.add("DZ00302");
				subRptCodes.add("DZ00303");
			} else if (typeCode.intValue() == 1) {
				visitys = new String[] { "offerArea", "offerTrend" };
				titles = new String[] { "宽带发展(套餐类型)(地域分析)", "宽带发展(套餐类型)(趋势分析)" };
				subRptCodes.clear();
				subRptCodes.add("DZ00305");
				subRptCodes.add("DZ00306");
			} else if (typeCode.intValue() == 2) {
				visitys = new String[] { "speedArea", "speedTrend" };
				titles = new String[] { "宽带提速(速率)(地域分析)", "宽带提速(速率)(趋势分析)" };
				subRptCodes.clear();
				subRptCodes.add("DZ00308");
				subRptCodes.add("DZ00309");
			}
			// Cleared so that initAllLayout takes the latest date from the response instead of the
			// one passed in.
			statDate = "";
		}
	}

	private void initParams() {
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		mContainerLayout.addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		mScrollView = new HScrollFrame(this);

		// The string given here matches the name of this activity's backScroll method.
		HScrollControlView pageView = new HScrollControlView(this, "backScroll");

		mScrollView.setOnScreenChangeListener(pageView);
		
		layout.addView(pageView);

		layout.addView(mScrollView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		/** 把页面的自布局赋值页面底部的scrollView里面 */
		LayoutInflater inflater = LayoutInflater.from(this);
		View deveView = inflater.inflate(R.layout.layout_broad_band__detail_no_scroll, null);
		View marktView = inflater.inflate(R.layout.layout_mobile_no_scroll, null);

		// Order of addition sets the page index: deveView is page 0 and marktView is page 1,
		// matching visitys and titles.
		mScrollView.addView(deveView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mScrollView.addView(marktView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		/** 查找各个布局 */
		LinearLayout channelTopLayout = (LinearLayout) deveView.findViewById(R.id.topLayout);
		mDeveLayput = (LinearLayout) deveView.findViewById(R.id.bodyLayout);

		LinearLayout costTopLayout = (LinearLayout) marktView.findViewById(R.id.topLayout);
		MmarktLayout = (LinearLayout) marktView.findViewById(R.id.bodyLayout);

		/** 宽带发展 **/
		mDeveConditionview = new ChooseConditionView(this, 3);// 一个日期，两个指标
		channelTopLayout.addView(mDeveConditionview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		/** 趋势分析 **/
		mMarktConditionView = new ChooseConditionView(this, 4);// 一个日期段，一个地市，两个指标
		costTopLayout.addView(mMarktConditionView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Page changes are ignored until a response exists; after that, the page index is kept in
	 * subIndex and picks the title, so currPage must be 0 or 1.
	 */
	public void backScroll(int currPage) {
		if (mResultJsonObject != null) {
			subIndex = currPage;
			mTitleTv.setText(titles[currPage]);
		}
	}

	private void drawDevel(JSONObject DeveObject) throws JSONException {
		// Cleared first so that each render replaces the previous chart and table instead of
		// stacking below them.
		mDeveLayput.removeAllViews();
		intiDeveLayout(mDeveLayput, DeveObject, "");
	}

	private void drawMarkt(JSONObject marktObject) throws JSONException {
		MmarktLayout.removeAllViews();
		initMarktLayout(MmarktLayout, marktObject, "");
	}

	private void initMarktLayout(LinearLayout linearLayout, JSONObject deveObject, String explanation)
			throws JSONException {

		RelativeLayout relativeLayout = new RelativeLayout(this);
		linearLayout.addView(relativeLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The trend page reads only the section named by visitys[1], and that section must hold
		// tableHead and tableArray, or getJSONArray throws.
		JSONObject jsObj = deveObject.getJSONObject(visitys[1]);
		// 绘制区域
		if (jsObj.has("linesArray") && jsObj.getJSONArray("linesArray").length() > 0) {
			initLineaChartView(jsObj);
		}

		// 绘制表格区域
		JSONObject newObject = new JSONObject();
		newObject.put("tableHead", jsObj.getJSONArray("tableHead"));
		newObject.put("tableArray", jsObj.getJSONArray("tableArray"));
		LinearLayout tableLayout = new LinearLayout(this);
		tableLayout.setOrientation(LinearLayout.VERTICAL);
		initTableLayout(tableLayout, newObject, "deve");
		linearLayout.addView(tableLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	private void initLineaChartView(JSONObject object) throws JSONException {
		LinearLayout tempLayout = new LinearLayout(this);

		// Rewrites the response section in place, so once this has run, that object no longer has
		// a linesArray.
		modifyJSON(object);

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
		// Replaces the null format set above, so x labels are shown as month-day.
		chartBean.setxLableFormat("MM-dd");

		line.setChartInfo(object, tempLayout, chartBean);
		line.create();

		// Added straight to the trend page above the table, with a height of two fifths of the
		// screen, e.g. 768 px on a 1920 px tall device.
		MmarktLayout.addView(tempLayout, LayoutParams.MATCH_PARENT, Utils.getDeviceHeight(this) * 2 / 5);
	}

	/**
	 * 宽带发展布局
	 * 
	 * @param linearLayout
	 * @param deveObject
	 * @param explanation
	 * @throws JSONException
	 */
	private void intiDeveLayout(LinearLayout linearLayout, JSONObject deveObject, String explanation)
			throws JSONException {

		RelativeLayout relativeLayout = new RelativeLayout(this);
		linearLayout.addView(relativeLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_broadband_detail, null);
		relativeLayout.addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		TextView titleTv = (TextView) layout.findViewById(R.id.title);
		/** 副标题文字 隐藏 */
		layout.findViewById(R.id.subtitle).setVisibility(View.GONE);

		/** 标题文字 显示 */
		LinearLayout lins = (LinearLayout) layout.findViewById(R.id.lin1);
		// drawDevel passes an empty explanation, so the title row stays hidden there.
		if (TextUtils.isEmpty(explanation)) {
			lins.setVisibility(View.GONE);
			titleTv.setVisibility(View.GONE);
		} else {
			lins.setVisibility(View.VISIBLE);
			titleTv.setVisibility(View.VISIBLE);
			titleTv.setText(explanation);
		}

		JSONObject detailObject = new JSONObject();
		JSONArray lineBarArray = new JSONArray();

		JSONArray barArray = new JSONArray();
		JSONArray barSrcArray = deveObject.getJSONObject(visitys[0]).getJSONArray("barArray");

		// Copies only dimName and dayValue from each bar entry, giving
		// {"lineBarArray":[{"barArray":[...]}]}, the shape that LineBarChart is given here.
		for (int j = 0; j < barSrcArray.length(); j++) {
			JSONObject newObject = barSrcArray.getJSONObject(j);
			String name = newObject.getString("dimName");
			String zero_user_value = newObject.getString("dayValue");

			JSONObject barObject = new JSONObject();
			barObject.put("dimName", name);
			barObject.put("dayValue", zero_user_value);
			barArray.put(barObject);
		}

		JSONObject barObject = new JSONObject();
		barObject.put("barArray", barArray);
		lineBarArray.put(barObject);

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
			chartBean.setxFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 11));
			chartBean.setyFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 11));
			chartBean.setLegendSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 15));
			chartBean.setxLableFormat(null);
			chartBean.setHasGrid(true);
			chartBean.setAdaptive(true);
			chartBean.setxLableAngle(60);

			// Y labels get thousands separators, e.g. 12345 is shown as "12,345".
			chartBean.setlLableFormat("#,##0");

			line.setChartInfo(detailObject, tempLayout, chartBean);
			line.create();

		}

		// The chart takes a third of the screen height, e.g. 640 px on a 1920 px tall device.
		detaiLayout.addView(tempLayout, LayoutParams.MATCH_PARENT, Utils.getDeviceHeight(this) / 3);

		/** 覆盖在图表上的透明布局 */
		LinearLayout clickLayout = new LinearLayout(this);
		// Fully transparent and added after the chart layout, so the RelativeLayout draws it over
		// the top 200 dp of that layout.
		clickLayout.setBackgroundColor(Color.parseColor("#00000000"));
		relativeLayout.addView(clickLayout, LayoutParams.MATCH_PARENT,
				ResourceUtils.dip2px(this, 200));

		JSONObject newObject = new JSONObject();
		newObject.put("tableHead", deveObject.getJSONObject(visitys[0]).getJSONArray("tableHead"));
		newObject.put("tableArray", deveObject.getJSONObject(visitys[0]).getJSONArray("tableArray"));

		LinearLayout tableLayout = new LinearLayout(this);
		tableLayout.setOrientation(LinearLayout.VERTICAL);
		initTableLayout(tableLayout, newObject, "deve");
		linearLayout.addView(tableLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 创建表格布局
	 * 
	 * @param lay
	 * @param js
	 * @param visitType
	 * @throws JSONException
	 */

	public void initTableLayout(LinearLayout lay, JSONObject js, String visitType) throws JSONException {

		// Clears old rows so that a reused layout shows only the new table.
		if (lay.getChildCount() > 0) {
			lay.removeAllViews();
		}
		ScrollListView sv = new ScrollListView(this, LayoutParams.MATCH_PARENT);
		sv.setInfoPhone(null, js.getJSONArray("tableHead"), js.getJSONArray("tableArray"));
		sv.setMethodName(null);
		// -1 sets no fixed column, and sorting is turned off, so rows stay in the order the
		// response gives.
		sv.setFixColumnIndex(-1);
		sv.setRowListener(null);
		sv.setSortFlag(false);
		sv.setSplitClos("1,2,3,4");
		sv.setSplitColBgColor("#d9d9d9");
		sv.setSplitLineColor("#d9d9d9");
		sv.setHeadBgImage(R.drawable.ic_kpi_rank_top_bg);
		sv.setNameSize(14);
		sv.setValueSize(12);
		sv.setTitleTextColor("#636466");
		sv.setBodyTextColor("#636466");
		sv.create();

		lay.addView(sv, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

	}

	/**
	 * Turns each {"lineName","lineArray"} into {"kpiName","lineArray"} under a new key
	 * "lineBarArray", keeping only dimName and dayValue as strings; e.g.
	 * {"linesArray":[{"lineName":"A","lineArray":[{"dimName":"01-02","dayValue":"5"}]}]} becomes
	 * {"lineBarArray":[{"kpiName":"A","lineArray":[{"dimName":"01-02","dayValue":"5"}]}]}. An
	 * object with no linesArray is left unchanged.
	 */
	public void modifyJSON(JSONObject jsonObj) throws JSONException {
		JSONArray lineBarArray = new JSONArray();
		if (jsonObj.has("linesArray")) {
			JSONArray tempArray = jsonObj.getJSONArray("linesArray");
			for (int i = 0; i < tempArray.length(); i++) {
				JSONObject tempObj = tempArray.getJSONObject(i);
				String lineName = tempObj.getString("lineName");
				JSONArray tempLineArray = tempObj.getJSONArray("lineArray");

				JSONArray newLineArray = new JSONArray();

				for (int j = 0; j < tempLineArray.length(); j++) {
					JSONObject tempLineObj = tempLineArray.getJSONObject(j);
					JSONObject newLineObj = new JSONObject();
					newLineObj.put("dimName", tempLineObj.getString("dimName"));
					newLineObj.put("dayValue", tempLineObj.getString("dayValue"));
					newLineArray.put(newLineObj);
				}

				JSONObject lineObj = new JSONObject();
				lineObj.put("kpiName", lineName);
				lineObj.put("lineArray", newLineArray);

				lineBarArray.put(lineObj);
			}
			jsonObj.remove("linesArray");
			jsonObj.put("lineBarArray", lineBarArray);
		}
	}

	private void initSelectView() throws JSONException {
		// Every slot is emptied first, because this runs on each render and would otherwise stack
		// duplicate selectors.
		mDeveConditionview.getLayout1().removeAllViews();
		mDeveConditionview.getLayout2().removeAllViews();
		mDeveConditionview.getLayout3().removeAllViews();

		mMarktConditionView.getLayout1().removeAllViews();
		mMarktConditionView.getLayout2().removeAllViews();
		mMarktConditionView.getLayout3().removeAllViews();
		mMarktConditionView.getLayout4().removeAllViews();

		// 左边
		// 时间
		dateUi = new DateUI(this, "left", dateType, statDate);
		mDeveConditionview.getLayout1().addView(dateUi, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Both filter bars take their type and indicator options from the section named by the
		// inherited visitTypes[0].
		JSONArray typeArray = mResultJsonObject.getJSONObject(visitTypes[0]).getJSONArray("kpiArray2");
		JSONArray kpiArray = mResultJsonObject.getJSONObject(visitTypes[0]).getJSONArray("kpiArray");

		// 指标类型

		if ("speedArea".equals(visitys[0])) {

			spTypeUiMidL = new MultiSelectUI(this, "指标选择", typeArray, "left", idLeft, "code", "name",
					"nextArray");
			mDeveConditionview.getLayout2().addView(spTypeUiMidL, LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);

		} else {
			String[] select = { kpiId2 };
			spTypeUi22 = new MultiSelectUI(this, "指标选择", typeArray, "left", select, "code", "name",
					"arrName");
			mDeveConditionview.getLayout2().addView(spTypeUi22, LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
		}
		// 指标下拉框
		String[] select = { kpiId };
		spKpiUi = new MultiSelectUI(this, "指标选择", kpiArray, "left", select, "code", "name", "arrName");
		mDeveConditionview.getLayout3().addView(spKpiUi, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

		// 右边

		try {
			jsArr = ConstantUtils.randDate(jsArr, dateType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 右 时间
		String[] rand = new String[1];
		rand[0] = rangeDate;
		spRandDateUi = new MultiSelectUI(this, "日期段选择", jsArr, "right", rand, "code", "name", "jsarr");
		mMarktConditionView.getLayout1().addView(spRandDateUi, LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);

		// 地市
		JSONArray mailArray = ((MainApplication) getApplication()).getGlobalField().getCityList();
		// Preselects the current city_code from the global city list, whose entries use provCode
		// and provName.
		String[] initSelect = new String[1];
		initSelect[0] = city_code;
		cityUi1 = new MultiSelectUI(this, "地市选择", mailArray, "right", initSelect, "provCode", "provName",
				"areaArray");
		mMarktConditionView.getLayout2().addView(cityUi1, LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);

		// 指标类型下拉框
		// 不同指标不同类型有区别
		if ("speedArea".equals(visitys[0])) {
			spTypeUiMidR = new MultiSelectUI(this, "指标选择", typeArray, "right", idLeft, "code", "name",
					"nextArray");
			mMarktConditionView.getLayout3().addView(spTypeUiMidR, LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);

		} else {
			String[] select2 = { kpiId2 };
			spTypeUi32 = new MultiSelectUI(this, "指标选择", typeArray, "right", select2, "code", "name",
					"arrName");
			mMarktConditionView.getLayout3().addView(spTypeUi32, LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
		}

		// 右 指标
		spKpiUi2 = new MultiSelectUI(this, "指标选择", kpiArray, "right", select, "code", "name", "arrName");
		mMarktConditionView.getLayout4().addView(spKpiUi2, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

	}

	/**
	 * Copies the left bar's choices into the shared fields and requests again; a selector that was
	 * never created leaves its field unchanged.
	 */
	public void left() {
		if (dateUi != null) {
			statDate = dateUi.getText();
		}

		if (spKpiUi != null) {
			kpiId = spKpiUi.getSelectValue()[0].trim();
		}

		if (spTypeUi22 != null) {
			kpiId2 = spTypeUi22.getSelectValue()[0].trim();
		}

		if (spTypeUiMidL != null) {
			// Before any pick the selector hands back its first root code alone: the type stays unchosen.
			String[] picked = spTypeUiMidL.getSelectValue();
			if (picked.length > 1) {
				idLeft = picked;
			}
			// Root code alone, e.g. {"A",""}, gives kpiId2 "A"; with a child chosen, e.g.
			// {"A","B"}, it gives "B".
			if ("".equals(idLeft[1].trim())) {
				kpiId2 = idLeft[0];
			} else {
				kpiId2 = idLeft[1];
			}
		}
		initKpiDatas(visitys, pathCode);
	}

	/**
	 * Copies the right bar's choices into the shared fields and requests again; kpiId and kpiId2
	 * are shared with left, so the bar used last decides them.
	 */
	public void right() {
		if (cityUi1 != null) {
			city_code = cityUi1.getSelectValue()[0].trim();
			// Passes the new city to the inherited querAreaCode before the request is made.
			querAreaCode(city_code);
		}

		if (spRandDateUi != null) {
			rangeDate = spRandDateUi.getSelectValue()[0].trim();
		}

		if (spKpiUi2 != null) {
			kpiId = spKpiUi2.getSelectValue()[0].trim();
		}

		if (spTypeUiMidR != null) {
			String[] picked = spTypeUiMidR.getSelectValue();
			if (picked.length > 1) {
				idRight = picked;
			}
			// Same rule as in left: an empty child code falls back to the root code.
			if ("".equals(idRight[1].trim())) {
				kpiId2 = idRight[0];
			} else {
				kpiId2 = idRight[1];
			}
		}

		// Set only on non-speed pages, where spTypeUiMidR is null, so it does not override the
		// value set above.
		if (spTypeUi32 != null) {
			kpiId2 = spTypeUi32.getSelectValue()[0].trim();
		}
		initKpiDatas(visitys, pathCode);
	}

}
