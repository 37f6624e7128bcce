/*
 * Shows a two-page swipeable detail screen: page 0 is a regional view with a bar/line chart and a
 * table, and page 1 is a trend view with a chart and a table. getBundles loads the intent extras
 * into the base page fields. addParamObject turns those fields into request parameters, and
 * initKpiDatas is started with the page keys. initAllLayout then rebuilds the filter widgets and
 * redraws both pages from mResultJsonObject. Swiping calls backScroll to switch the active
 * sub-report code. The left() and right() methods read the filter selections and request the data
 * again.
 */
package com.ralsarex.ui.subject.runabilty;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunAbilityZHDetailActivity extends BaseDetailPageActivity {

	/**
	 * 区域发展
	 */
	private LinearLayout regionalLayput;
	/**
	 * 走势趋势
	 */
	private LinearLayout trendLayout;
	/**
	 * 条件筛选
	 */
	private ChooseConditionView trentConditionView, regionalConditionview;
	/**
	 * Selector widgets that initSelectView recreates on every redraw. spKpiUi sits on the regional
	 * page; cityUi1, spRandDateUi and spKpiUi2 sit on the trend page. left() and right() read
	 * their selections.
	 */
	private MultiSelectUI cityUi1, spKpiUi, spRandDateUi, spKpiUi2;
	private DateUI dateUi;
	/**
	 * Date-range options, passed through ConstantUtils.randDate on each rebuild; it stays null
	 * until that call succeeds.
	 */
	private JSONArray jsArr;
	private HScrollFrame mScrollView;
	String areaName = "";

	/**
	 * Both arrays hold two entries, one per page. backScroll indexes subRptCodes by page number,
	 * so page 0 uses "DZ00602" and page 1 uses "DZ00603".
	 */
	private String[] visitys = { "Sub1", "Sub2" };
	private String[] subRptCodes = { "DZ00602", "DZ00603" };
	/**
	 * It stays -1 until getBundles runs; Bundle.getInt returns 0 when the "subIndex" extra is
	 * absent.
	 */
	private int subIndex = -1;
	/**
	 * Read from the map returned by MainPageUtil.getActuralClass and sent as the "typeCode"
	 * request parameter.
	 */
	Integer typeCode = 0;
	String abilityId = "";
	SubjectSubEntity subjectSubEntity = null;

	/**
	 * initParams builds the page views that initAllLayout later fills, so it runs before the data
	 * request is started with the visitys keys and pathCode.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParams();
		initKpiDatas(visitys, pathCode);
	}

	/**
	 * 初始化参数
	 */
	private void initParams() {
		// Vertical column: the page indicator sits on top and the HScrollFrame holding both pages
		// fills the rest.
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		mContainerLayout.addView(layout, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mScrollView = new HScrollFrame(this);
		// The string "backScroll" matches the name of the page-change method below; the indicator
		// is also registered as the frame's screen-change listener.
		HScrollControlView pageView = new HScrollControlView(this,
				"backScroll");
		mScrollView.setOnScreenChangeListener(pageView);
		layout.addView(pageView);
		layout.addView(mScrollView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		LayoutInflater inflater = LayoutInflater.from(this);
		// Both pages inflate the same layout, so each page gets its own topLayout and bodyLayout.
		// The regional view is added first (page 0) and the trend view second (page 1), which
		// matches the subRptCodes order and setCurPageNum.
		View deveView = inflater.inflate(R.layout.layout_runability_no_scroll, null);
		View marktView = inflater.inflate(R.layout.layout_runability_no_scroll, null);
		mScrollView.addView(deveView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		mScrollView.addView(marktView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		// 区域页条件筛选
		LinearLayout channelTopLayout = (LinearLayout) deveView.findViewById(R.id.topLayout);
		// 区域页body
		regionalLayput = (LinearLayout) deveView.findViewById(R.id.bodyLayout);

		// 走势页条件筛选
		LinearLayout costTopLayout = (LinearLayout) marktView.findViewById(R.id.topLayout);
		// 走势页body
		trendLayout = (LinearLayout) marktView.findViewById(R.id.bodyLayout);

		// 区域页筛选条件按钮布局实例化
		regionalConditionview = new ChooseConditionView(this, 2);
		channelTopLayout.addView(regionalConditionview,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// 走势页筛选条件按钮布局实例化
		trentConditionView = new ChooseConditionView(this, 3);
		costTopLayout.addView(trentConditionView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void getBundles() {
		// Assumes extras exist. The serialized entity, when present, takes priority over the plain
		// extras for the topic, sub-report and date type.
		Bundle bundle = getIntent().getExtras();
		subIndex = bundle.getInt("subIndex");
		rptCode = bundle.getString("rptCode");
		city_code = bundle.getString("cityCode");
		statDate = bundle.getString("statDate");
		subjectSubEntity = (SubjectSubEntity) bundle.getSerializable("data");
		if(subjectSubEntity != null) {
			topicCode = subjectSubEntity.getModuleCode();
			subRptCode = subjectSubEntity.getSubRptCode();
			dateType = subjectSubEntity.getDateType();
		} else {
			topicCode = bundle.getString("topicCode");
			dateType = bundle.getString("dateType");
			subRptCode = bundle.getString("subRptCode");
		}

		kpiId = bundle.getString("kpiId");
		// The topic code doubles as the path code passed to initKpiDatas.
		pathCode = topicCode;
		// The cast yields null when the map has no "typeCode" entry.
		typeCode = (Integer)MainPageUtil
				.getActuralClass(this, rptCode, subRptCode).get("typeCode");
		abilityId = bundle.getString("abilityId");
		// Default range selection: "10" for daily ("D") data and "4" for any other or missing date
		// type. The value feeds DateUtil.getStartDate and the date-range selector's initial
		// choice.
		if (dateType != null && dateType.equals("D")) {
			rangeDate = "10";
		} else {
			rangeDate = "4";
		}
	}

	/**
	 * 加入请求参数
	 * 
	 * @param param
	 * @throws JSONException
	 */
	@Override
	public void addParamObject(JSONObject param) throws JSONException {
		param.put("typeCode", typeCode);
		// Null codes become empty strings, so the request always carries the key.
		if (city_code == null) {
			city_code = "";
		}
		param.put("kpiId", kpiId);
		if (kpiId == null) {
			kpiId = "";
		}
		param.put("kpiId", kpiId);
		param.put("city_code", city_code);
		param.put("subRptCode", subRptCode);
		param.put("abilityId", abilityId);
		// By default the range is the single stat date. When both rangeDate and the stat date are
		// non-blank, startDate is moved to DateUtil's start date for that range; only startDate is
		// sent.
		startDate = endDate = statDate;
		if (rangeDate != null && rangeDate.trim().length() > 0
				&& endDate != null && endDate.trim().length() > 0)
			startDate = DateUtil.getInstance().getStartDate(rangeDate, endDate);
		param.put("startDate", startDate);
	}

	/**
	 * 页卡滑动监听
	 * 
	 * @param currPage
	 */
	public void backScroll(final int currPage) {
		// Ignored until a result exists. currPage indexes the two-entry subRptCodes, so only pages
		// 0 and 1 are valid.
		if (mResultJsonObject != null) {
			subIndex = currPage;
			subRptCode = subRptCodes[subIndex];
			try {
				// If the title lookup throws, the old title stays, but subRptCode has already been
				// switched on the line above.
				mTitleTv.setText(mResultJsonObject.getJSONObject(visitTypes[currPage]).getString("title"));
				subRptCode = subRptCodes[currPage];
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void initAllLayout() throws JSONException {
		// With a page index supplied, the first result object's "firstDate" and "latestDate" are
		// stored in the application's global field, and an empty statDate falls back to the stored
		// latest day. Otherwise page 0 is shown.
		if (subIndex != -1) {
			if (mResultJsonObject.getJSONObject(visitTypes[0]).has("firstDate")) {
				((MainApplication)getApplication()).getGlobalField().setFirstDay(mResultJsonObject.getJSONObject(visitTypes[0]).getString("firstDate"));
			}
			if (mResultJsonObject.getJSONObject(visitTypes[0]).has("latestDate")) {
				((MainApplication)getApplication()).getGlobalField().setLatestDay(mResultJsonObject.getJSONObject(visitTypes[0]).getString("latestDate"));
			}
			if(TextUtils.isEmpty(statDate))
				statDate = ((MainApplication)getApplication()).getGlobalField().getLatestDay();
		} else {
			subIndex = 0;
		}
		// initSelectView creates dateUi, so it must run before setText.
		initSelectView();
		dateUi.setText(statDate);
		drawRegional(mResultJsonObject);
		drawTrent(mResultJsonObject);
		// Runs after both pages are drawn, so the frame opens on the requested page.
		mScrollView.setCurPageNum(subIndex);
	}

	/**
	 * 走势
	 * 
	 * @param mResultJsonObject
	 * @throws JSONException
	 */
	private void drawTrent(JSONObject mResultJsonObject)
			throws JSONException {
		// Clears the previous results so a redraw after a new query does not stack views.
		trendLayout.removeAllViews();
		initMarktLayout(trendLayout, mResultJsonObject, "");
	}

	/**
	 * 营销走势
	 * 
	 * @param linearLayout
	 * @param deveObject
	 * @throws JSONException
	 */
	private void initMarktLayout(LinearLayout linearLayout,
			JSONObject deveObject, String explanation) throws JSONException {
		RelativeLayout relativeLayout = new RelativeLayout(this);
		linearLayout.addView(relativeLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		/*
		 * 图表模块，前一个参数表示获取到的json数据串中图表柱子的信息，注意，这个应该根据你的json的key来定
		 * ，因为每个人的解析出来的key定义可能不同 第二个参数表示线的信息，示例同上
		 */

		JSONObject jsObj = deveObject.getJSONObject(visitTypes[1]);
		if (jsObj != null)
			initLineaChartView(jsObj, "lineArray", "lineArray", "sub2");
			

		if (deveObject.has(visitTypes[1])) {
			// 发展地区明细列表
			JSONObject newObject = new JSONObject();
			// The table reuses the same object's head and rows.
			newObject.put("tableHead", jsObj.getJSONArray("tableHead"));
			newObject.put("tableArray", jsObj.getJSONArray("tableArray"));

			LinearLayout tableLayout = new LinearLayout(this);
			tableLayout.setOrientation(LinearLayout.VERTICAL);
			initTableLayout(tableLayout, newObject, "deve");
			linearLayout.addView(tableLayout, 
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
	}
	
	/**
	 * Builds the "lineBarArray" JSON as text: a bar series "当日值" from each row's value1 and a line
	 * series "日均值" from value2, both labelled by dimName. The chart goes straight into
	 * trendLayout, whatever layout the caller passed.
	 */
	private void initLineaChartView(JSONObject jsObj, String barStr, String lineStr, String pageType) throws JSONException {
		LinearLayout tempLayout = new LinearLayout(this);
		// 图表模块
		JSONObject detailObject = new JSONObject();
		JSONArray tableArray = jsObj.getJSONArray("tableArray");
		StringBuffer lineBarJson = new StringBuffer("[");
		StringBuffer barJson = new StringBuffer("{\"kpiName\":\"当日值\",\"" + barStr + "\":[");
		StringBuffer lineJson = new StringBuffer("{\"kpiName\":\"日均值\",\"" + lineStr + "\":[");
		if (tableArray != null && tableArray.length() > 0) {
			// The "sub1" branch skips row 0 when there are several rows. For example, rows 0–2
			// give points from rows 1 and 2, while a single row is kept.
			if ("sub1".equals(pageType)) {
				int startIndex = 0;
				if (tableArray.length() > 1)
					startIndex = 1;
				for (int j = startIndex; j < tableArray.length(); j++) {
					JSONObject tableObj = tableArray.getJSONObject(j);
					barJson.append("{\"dayValue\":\"" + tableObj.getString("value1") + "\",")
					.append("\"dimName\":\"" + tableObj.getString("dimName") + "\"},");
					lineJson.append("{\"dayValue\":\"" + tableObj.getString("value2") + "\",")
					.append("\"dimName\":\"" + tableObj.getString("dimName") + "\"},");
				}
			} else {
				// Other page types walk the rows from last to first and keep only the last four
				// characters of dimName, e.g. "ABCD1234" becomes "1234".
				for (int j = tableArray.length()-1; j >= 0; j--) {
					JSONObject tableObj = tableArray.getJSONObject(j);
					String dimName = tableObj.getString("dimName");
					barJson.append("{\"dayValue\":\"" + tableObj.getString("value1") + "\",")
					.append("\"dimName\":\"" + dimName.substring(dimName.length()-4, dimName.length()) + "\"},");
					lineJson.append("{\"dayValue\":\"" + tableObj.getString("value2") + "\",")
					.append("\"dimName\":\"" + dimName.substring(dimName.length()-4, dimName.length()) + "\"},");
				}
			}
			
			// Removes the trailing comma after the last point before closing each array. The empty
			// branch has no comma, so it skips this step.
			barJson.delete(barJson.length() - 1, barJson.length());
			lineJson.delete(lineJson.length() - 1, lineJson.length());
			barJson.append("]},");
			lineJson.append("]}");
		} else {
			barJson.append("]},");
			lineJson.append("]}");
		}
		lineBarJson.append(barJson);
		lineBarJson.append(lineJson);
		// Result shape:
		// [{"kpiName":"当日值","lineArray":[{"dayValue":"5","dimName":"x"}]},{"kpiName":"日均值","lineArray":[...]}].
		lineBarJson.append("]");
		detailObject.put("lineBarArray", new JSONArray(lineBarJson.toString()));

		LineBarChart line = new LineBarChart(this);
		ChartBean chartBean = new ChartBean();
		chartBean.setTextColor("#000000");
		chartBean.setxFontSize(ResourceUtils.getRawSize(this,
				TypedValue.COMPLEX_UNIT_SP, 11f));
		chartBean.setyFontSize(ResourceUtils.getRawSize(this,
				TypedValue.COMPLEX_UNIT_SP, 11f));
		chartBean.setLegendSize(ResourceUtils.getRawSize(this,
				TypedValue.COMPLEX_UNIT_SP, 15f));
		// The later call wins, so x labels use "MM-dd" and are drawn at 60 degrees.
		chartBean.setxLableFormat(null);
		chartBean.setHasGrid(true);
		chartBean.setAdaptive(true);
		chartBean.setxLableAngle(60);
		chartBean.setxLableFormat("MM-dd");

		line.setChartInfo(detailObject, tempLayout, chartBean);
		line.create();
		// Chart height is two fifths of the device height, e.g. 1920 px gives 768 px.
		trendLayout.addView(tempLayout, LinearLayout.LayoutParams.MATCH_PARENT,
				(Utils.getDeviceHeight(this) * 2) / 5);
	}

	/**
	 * 发展
	 * 
	 * @param DeveObject
	 * @throws JSONException
	 */
	private void drawRegional(JSONObject DeveObject)
			throws JSONException {
		// Clears the page so each redraw replaces the old chart and table.
		regionalLayput.removeAllViews();
		intiDeveLayout(regionalLayput, DeveObject, "");
	}

	/**
	 * 发展布局
	 * 
	 * @param linearLayout
	 * @param deveObject
	 * @throws JSONException
	 */
	private void intiDeveLayout(LinearLayout linearLayout,
			JSONObject deveObject, String explanation) throws JSONException {
		// The RelativeLayout stacks the inflated chart root and the transparent overlay added
		// below.
		final RelativeLayout relativeLayout = new RelativeLayout(this);
		linearLayout.addView(relativeLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		final JSONObject object = deveObject.getJSONObject(visitTypes[0]);
		if (object != null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_runability_develop_root, null);
			relativeLayout.addView(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView leftDesTv = (TextView) layout.findViewById(R.id.left_des);
			TextView rightDesTv = (TextView) layout.findViewById(R.id.right_des);
			// These labels match the kpiName of the two series built below.
			leftDesTv.setText("当日值");
			rightDesTv.setText("日均值");
			// The keys and page type are fixed, so only the "sub1" branch below runs here and the
			// series key differs from the trend chart's.
			String barStr = "barArray";
			String lineStr = "lineArray";
			String pageType = "sub1";
			// 图表模块
			JSONObject detailObject = new JSONObject();
			JSONArray tableArray = object.getJSONArray("tableArray");
			StringBuffer lineBarJson = new StringBuffer("[");
			StringBuffer barJson = new StringBuffer("{\"kpiName\":\"当日值\",\"" + barStr + "\":[");
			StringBuffer lineJson = new StringBuffer("{\"kpiName\":\"日均值\",\"" + lineStr + "\":[");
			if (tableArray != null && tableArray.length() > 0) {
				if ("sub1".equals(pageType)) {
					int startIndex = 0;
					if (tableArray.length() > 1)
						startIndex = 1;
					for (int j = startIndex; j < tableArray.length(); j++) {
						JSONObject tableObj = tableArray.getJSONObject(j);
						barJson.append("{\"dayValue\":\"" + tableObj.getString("value1") + "\",")
						.append("\"dimName\":\"" + tableObj.getString("dimName") + "\"},");
						lineJson.append("{\"dayValue\":\"" + tableObj.getString("value2") + "\",")
						.append("\"dimName\":\"" + tableObj.getString("dimName") + "\"},");
					}
				} else {
					for (int j = tableArray.length()-1; j >= 0; j--) {
						JSONObject tableObj = tableArray.getJSONObject(j);
						String dimName = tableObj.getString("dimName");
						barJson.append("{\"dayValue\":\"" + tableObj.getString("value1") + "\",")
						.append("\"dimName\":\"" + dimName.substring(dimName.length()-4, dimName.length()) + "\"},");
						lineJson.append("{\"dayValue\":\"" + tableObj.getString("value2") + "\",")
						.append("\"dimName\":\"" + dimName.substring(dimName.length()-4, dimName.length()) + "\"},");
					}
				}
				
				barJson.delete(barJson.length() - 1, barJson.length());
				lineJson.delete(lineJson.length() - 1, lineJson.length());
				barJson.append("]},");
				lineJson.append("]}");
			} else {
				barJson.append("]},");
				lineJson.append("]}");
			}
			lineBarJson.append(barJson);
			lineBarJson.append(lineJson);
			lineBarJson.append("]");
			detailObject.put("lineBarArray", new JSONArray(lineBarJson.toString()));
			LinearLayout detaiLayout = (LinearLayout) layout
					.findViewById(R.id.detail);
			LinearLayout	tempLayout = new LinearLayout(this);
			// If "lineBarArray" is missing, it falls back to a single empty series.
			if (detailObject == null || (!detailObject.has("lineBarArray")))
				detailObject = new JSONObject("{\"lineBarArray\":[{}]}");
			if (detailObject.getJSONArray("lineBarArray").length() > 0) {
				LineBarChart line = new LineBarChart(this);
				ChartBean chartBean = new ChartBean();
				chartBean.setTextColor("#000000");
				chartBean.setxFontSize(ResourceUtils.getRawSize(this,
						TypedValue.COMPLEX_UNIT_SP, 11f));
				chartBean.setyFontSize(ResourceUtils.getRawSize(this,
						TypedValue.COMPLEX_UNIT_SP, 11f));
				chartBean.setLegendSize(ResourceUtils.getRawSize(this,
						TypedValue.COMPLEX_UNIT_SP, 15f));
				chartBean.setxLableFormat(null);
				chartBean.setHasGrid(true);
				chartBean.setAdaptive(true);
				chartBean.setxLableAngle(60);
				line.setChartInfo(detailObject, tempLayout, chartBean);
				line.create();
			}
			// Chart height is one third of the device height, e.g. 1920 px gives 640 px.
			detaiLayout.addView(tempLayout, LinearLayout.LayoutParams.MATCH_PARENT,
					Utils.getDeviceHeight(this) / 3);

			// 覆盖在图表上的透明层
			LinearLayout clickLayout =  new LinearLayout(this);
			clickLayout.setBackgroundColor(Color.parseColor("#00000000"));
			relativeLayout.addView(clickLayout, LinearLayout.LayoutParams.MATCH_PARENT,
					ResourceUtils.dip2px(this, 200f));
		}
		
		// 发展地区明细列表
		JSONObject newObject = new JSONObject();
		// The table comes from the same first result object as the chart.
		JSONArray head = object.getJSONArray("tableHead");
		JSONArray table = object.getJSONArray("tableArray");
		newObject.put("tableHead", head);
		newObject.put("tableArray", table);

		LinearLayout tableLayout = new LinearLayout(this);
		tableLayout.setOrientation(LinearLayout.VERTICAL);
		initTableLayout(tableLayout, newObject, "deve");
		linearLayout.addView(tableLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 表格布局
	 * 
	 * @param lay
	 * @param js
	 * @throws JSONException
	 */
	public void initTableLayout(LinearLayout lay, JSONObject js,
			String visitType) throws JSONException {
		// Clearing lay first means a repeated call replaces the table instead of adding a second
		// one.
		if (lay.getChildCount() > 0)
			lay.removeAllViews();
		// The table has no fixed column (-1), no sorting and no row listener, and splits columns 1
		// to 4 with grey dividers.
		ScrollListView sv = new ScrollListView(this, LinearLayout.LayoutParams.MATCH_PARENT);
		sv.setInfoPhone(null, js.getJSONArray("tableHead"),
				js.getJSONArray("tableArray"));
		sv.setMethodName(null);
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
		lay.addView(sv, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	}

	/**
	 * 初始化需要动态加载数据的筛选框。
	 * 
	 * @throws JSONException
	 */
	private void initSelectView() throws JSONException {
		// initAllLayout calls this on every result, so the old widgets are removed before new ones
		// are made.
		regionalConditionview.getLayout1().removeAllViews();
		regionalConditionview.getLayout2().removeAllViews();

		trentConditionView.getLayout1().removeAllViews();
		trentConditionView.getLayout2().removeAllViews();
		trentConditionView.getLayout3().removeAllViews();

		dateUi = new DateUI(this, "left", dateType, statDate);
		regionalConditionview.getLayout1().addView(dateUi, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		// 指标选择
		JSONArray jsonArray = mResultJsonObject.getJSONObject(
				"Sub1").getJSONArray("kpiArray");
		// Both KPI selectors read "kpiArray" from the "Sub1" result and preselect the current
		// kpiId, using "code"/"name" as value/label keys.
		String[] select1 = { kpiId};
		spKpiUi = new MultiSelectUI(this, "指标选择",
				jsonArray, "left", select1, "code", "name",
				"arrName");
		regionalConditionview.getLayout2().addView(spKpiUi, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

		// 日期选择
		try {
			// A failure is only logged, and jsArr keeps its previous value.
			jsArr = ConstantUtils.randDate(jsArr, dateType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String[] rand = { rangeDate};
		spRandDateUi = new MultiSelectUI(this, "日期段选择",
				jsArr, "right", rand, "code", "name", "jsarr");
		trentConditionView.getLayout2().addView(spRandDateUi, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

		// 地市地区
		JSONArray mailArray = ((MainApplication)getApplication()).getGlobalField().getCityList();
		// The city selector uses the global city list, keyed by "provCode"/"provName" with
		// "areaArray" as the child list, and starts on the current city code.
		String[] initSelect = { city_code };
		cityUi1 = new MultiSelectUI(this, "地市选择",
				mailArray, "right", initSelect, "provCode", "provName",
				"areaArray");
		trentConditionView.getLayout1().addView(cityUi1, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);


		spKpiUi2 = new MultiSelectUI(this, "指标选择",
				jsonArray, "right", select1, "code", "name",
				"arrName");
		trentConditionView.getLayout3().addView(spKpiUi2, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
	}

	/**
	 * 区域页条件查询
	 */
	public void left() {
		// Regional query: only the date and the KPI are refreshed before data is requested again;
		// city and range stay as they were.
		if (dateUi != null)
			statDate = dateUi.getText();
		if (spKpiUi != null) {
			kpiId = spKpiUi.getSelectValue()[0].trim();
		}
		initKpiDatas(visitys, pathCode);
	}

	/**
	 * 走势页条件查询
	 */
	public void right() {
		// The first selected value is the city and is passed to querAreaCode; a second value, if
		// present, becomes the county, otherwise the county is cleared.
		if (cityUi1 != null) {// 地市
			city_code = cityUi1.getSelectValue()[0].trim();
			querAreaCode(city_code);
			if (cityUi1.getSelectValue().length > 1) {
				county_code = cityUi1.getSelectValue()[1].trim();
			} else {
				county_code = "";
			}
		}
		if (spRandDateUi != null)// 日期段
			rangeDate = spRandDateUi.getSelectValue()[0].trim();
		// The trend page's KPI choice overwrites any KPI picked on the regional page.
		if (spKpiUi2 != null) {
			kpiId = spKpiUi2.getSelectValue()[0].trim();
		}

		// Requests again with the same page keys and path, so initAllLayout redraws both pages
		// from the new result.
		initKpiDatas(visitys, pathCode);
	}
}
