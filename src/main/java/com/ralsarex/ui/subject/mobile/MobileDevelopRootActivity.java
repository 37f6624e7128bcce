/*
 * Builds a two-page, horizontally swipeable report screen and fills it from one JSON response.
 * `onCreate` first builds the empty frame in `initParams`, then asks for data with `initKpiData`.
 * `initAllLayout` then reads `mResultJsonObject`: the first page is drawn from "leftroot" as a
 * merged bar/line chart plus a scrolling table, and the second from "rightroot" as one table and
 * pie chart per class entry. Swiping calls `backScroll`, which updates the title and `subRptCode`.
 * Changing either page's date calls `backLeftFunc` or `backRightFunc`, which reload the data. Taps
 * on tables forward to detail screens with a `Bundle` built from the current fields.
 */
package com.ralsarex.ui.subject.mobile;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.entity.SubjectSubEntity;
import com.ralsarex.moudle.ColorDefault;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.HScrollControlView;
import com.ralsarex.ui.widget.HScrollFrame;
import com.ralsarex.ui.widget.chart.ChartBean;
import com.ralsarex.ui.widget.chart.LineBarChart;
import com.ralsarex.ui.widget.chart.PieChart;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;
import com.ralsarex.ui.widget.table.ScrollListView;
import com.ralsarex.utils.MainPageUtil;
import com.ralsarex.utils.ResourceUtils;
import com.ralsarex.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The strings "backScroll", "backLeftFunc" and "backRightFunc" handed to widgets below equal the
 * names of public methods of this class, so keep both sides in step when renaming.
 */
public class MobileDevelopRootActivity extends BaseDetailPageActivity {
	
	private HScrollFrame mScrollView; // 横向滚动的View.用于切换主题.
	private LinearLayout mDeveLayput; // 天翼发展的布局
	private LinearLayout MmarktLayout; // 市场竞争的布局

	private ChooseConditionView mDeveConditionview; // 天翼发展类型选择条件自定义组件
	private ChooseConditionView mMarktConditionView; // 市场竞争类型选择条件自定义组件
	private DateUI mDeveDateUi; // 天翼发展时间区间选择组件
	private DateUI mMarktDateUi; // 市场竞争时间区间选择组件

	/**
	 * `titles` and `subRptCodes` are both indexed by page number in `backScroll`, so each needs
	 * one entry per page, in the order the pages are added in `initParams`.
	 */
	private String titles[] = { "天翼发展", "市场竞争" }; // 导航名称名称
	private String visity = "Root"; // 下层关键字
	private String subRptCodes[] = { "DZ00101",
			"DZ00104" }; // 下层页面需要取得接口所需要传参数
	/**
	 * Stays -1 until something assigns it; `initAllLayout` then turns -1 into page 0 and skips the
	 * global date setup.
	 */
	private int subIndex = -1; // 子主题Index, 用于刷新时记录主题.
	/**
	 * Sent as the "kpiId2" request parameter; `addParamObject` turns null into an empty string.
	 */
	private String kpiId2 = ""; // 指标id.
	/**
	 * Only forwarded to detail screens by `gotoDetail`.
	 */
	private String typeCd = ""; // 类型id.

	/**
	 * Filled in `getBundles` from the map returned by `MainPageUtil.getActuralClass` and sent as
	 * the "typeCode" request parameter.
	 */
	Integer typeCode = 0;

	/**
	 * When present, it supplies `topicCode`, `subRptCode` and `dateType` in `getBundles`, and it
	 * is passed on to every detail screen.
	 */
	SubjectSubEntity subjectSubEntity = null;

	@Override
	protected void onCreate(Bundle bundle) {
		// The frame built by `initParams` must exist before any data is drawn, because
		// `initAllLayout` writes into the views created there.
		super.onCreate(bundle);
		initParams();
		initKpiData(visity, pathCode);
	}

	// 顶部时间控件
	private void initSelectVieww() throws JSONException {
		// Both date widgets start from the same `dateType` and `statDate`, so both pages show one
		// shared date; each gets its own callback name.
		mDeveDateUi = new DateUI(this, "backLeftFunc", dateType, statDate);
		// Cleared first because this runs on every redraw; without it, each reload would stack
		// another date widget.
		mDeveConditionview.getLayout1().removeAllViews();
		mDeveConditionview.getLayout1().addView(mDeveDateUi, -1, -1);

		mMarktDateUi = new DateUI(this, "backRightFunc", dateType, statDate);
		mMarktConditionView.getLayout1().removeAllViews();
		mMarktConditionView.getLayout1().addView(mMarktDateUi, -1, -1);

		// Both condition bars show the same "titleWeekDay" from leftroot.topObject; a missing key
		// throws `JSONException` out of `initAllLayout`.
		JSONObject js = mResultJsonObject.getJSONObject("leftroot")
				.getJSONObject("topObject");
		mDeveConditionview.setIcon2Visibility(false);
		mDeveConditionview.getTextView2().setText(js.getString("titleWeekDay"));
		mMarktConditionView.setIcon2Visibility(false);
		mMarktConditionView.getTextView2()
				.setText(js.getString("titleWeekDay"));
	}

	// 主层layout布局
	private void initParams() {

		// Vertical root: the page control strip on top, the swipeable frame below it.
		LinearLayout ll = new LinearLayout(this);
		ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		ll.setOrientation(LinearLayout.VERTICAL);
		mContainerLayout.addView(ll, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		mScrollView = new HScrollFrame(MobileDevelopRootActivity.this);
		HScrollControlView view = new HScrollControlView(this, "backScroll");

		// The control view follows page changes of the frame and reports them through
		// "backScroll".
		mScrollView.setOnScreenChangeListener(view);

		ll.addView(view);

		ll.addView(mScrollView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		LayoutInflater inflater = LayoutInflater
				.from(MobileDevelopRootActivity.this);
		// The same layout is inflated twice so each page gets its own topLayout and bodyLayout;
		// page 0 is added first, then page 1.
		View deverView = inflater.inflate(R.layout.layout_mobile_no_scroll,
				null);
		View marktView = inflater.inflate(R.layout.layout_mobile_no_scroll,
				null);
		mScrollView.addView(deverView, -1, -1);
		mScrollView.addView(marktView, -1, -1);

		// 天翼发展
		LinearLayout topLay = (LinearLayout) deverView
				.findViewById(R.id.topLayout);
		mDeveLayput = (LinearLayout) deverView.findViewById(R.id.bodyLayout);
		// 市场竞争
		LinearLayout topLay2 = (LinearLayout) marktView
				.findViewById(R.id.topLayout);
		MmarktLayout = (LinearLayout) marktView.findViewById(R.id.bodyLayout);

		// 天翼发展
		mDeveConditionview = new ChooseConditionView(
				MobileDevelopRootActivity.this, 2);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		topLay.addView(mDeveConditionview, -1, -2);

		// 市场竞争
		mMarktConditionView = new ChooseConditionView(
				MobileDevelopRootActivity.this, 2);
		topLay2.addView(mMarktConditionView, -1, -2);

	}

	/**
	 * 获取本页面数据参数
	 */
	@Override
	public void getBundles() {
		// Requires intent extras; a missing extras bundle makes the next line throw.
		Bundle bundle = getIntent().getExtras();
		subIndex = bundle.getInt("subIndex");
		rptCode = bundle.getString("rptCode");
		city_code = bundle.getString("cityCode");
		statDate = bundle.getString("statDate");

		subjectSubEntity = (SubjectSubEntity) bundle
				.getSerializable("data");

		// The serialized entity wins over the loose extras for these three fields.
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
		// `pathCode` mirrors `topicCode` and is what `onCreate` and the date callbacks pass to
		// `initKpiData`.
		pathCode = topicCode;

		// The looked-up value is cast to `Integer`; another type in that map throws
		// `ClassCastException`.
		typeCode = (Integer) MainPageUtil.getActuralClass(
				MobileDevelopRootActivity.this, rptCode, subRptCode).get(
				"typeCode");
	}

	/**
	 * 本页面私有参数
	 */
	@Override
	public void addParamObject(JSONObject param) throws JSONException {
		param.put("typeCode", typeCode);
		// Null `kpiId` and `city_code` are replaced in the fields themselves, so later readers of
		// these fields also see an empty string rather than null.
		if (kpiId == null) {
			kpiId = "";
		}
		param.put("kpiId", kpiId);
		if (city_code == null) {
			city_code = "";
		}
		param.put("city_code", city_code);
		// With org.json, putting a null `subRptCode` removes the key instead of sending null.
		param.put("subRptCode", subRptCode);

		if (kpiId2 == null) {
			kpiId2 = "";
		}
		param.put("kpiId2", kpiId2);
	}

	public void backScroll(int currPage) {
		// Ignored until a response has loaded. The chosen `subRptCode` then drives the next
		// request and `gotoDetail`; a page number outside `subRptCodes` throws here, before the
		// guarded title update.
		if (mResultJsonObject != null) {
			subIndex = currPage;
			subRptCode = subRptCodes[currPage];
			try {
				mTitleTv.setText(titles[currPage]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 初始化窗口内的layout组件和数据.
	 */
	@Override
	public void initAllLayout() throws JSONException {
		// On later loads the response's first and latest dates are stored globally, and an empty
		// `statDate` falls back to the stored latest day, which may come from an earlier response
		// if this one lacks "latestDate".
		if (subIndex != -1) {
			// 初始化全局的firstDay、lastDay
			if (mResultJsonObject.has("firstDate")) {
				((MainApplication) getApplication()).getGlobalField()
						.setFirstDay(mResultJsonObject.getString("firstDate"));
			}
			if (mResultJsonObject.has("latestDate")) {
				((MainApplication) getApplication()).getGlobalField()
						.setLatestDay(
								mResultJsonObject.getString("latestDate"));
			}
			if (TextUtils.isEmpty(statDate)) {
				statDate = ((MainApplication) getApplication())
						.getGlobalField().getLatestDay();
			}
		} else {
			// When `subIndex` is still -1, page 0 is used and the global date handling above is
			// skipped.
			subIndex = 0;
		}
		// 初始化条件选择控件
		initSelectVieww();
		// Set after `initSelectVieww` because that method replaces both date widgets.
		mMarktDateUi.setText(statDate);
		mDeveDateUi.setText(statDate);
		// 天翼发展
		drawDevel(mResultJsonObject);
		// 市场竞争
		drawMarkt(mResultJsonObject);
		// Restores the page the user was on, since both pages were just rebuilt.
		mScrollView.setCurPageNum(subIndex);
	}

	private void drawDevel(JSONObject js) throws JSONException {
		// Cleared so a reload replaces the page body instead of appending to it.
		mDeveLayput.removeAllViews();
		intiDeveLayout(mDeveLayput, js, "");
	}

	/**
	 * 画 天翼发展 Layout
	 */
	private void intiDeveLayout(LinearLayout mDeveLayput2, JSONObject js,
			String type) throws JSONException {
		RelativeLayout rl = new RelativeLayout(MobileDevelopRootActivity.this);

		mDeveLayput2.addView(rl, -1, -2);

		// "leftroot" is required at this point, because `getJSONObject` throws `JSONException`
		// when it is absent.
		JSONObject obj = js.getJSONObject("leftroot");
		if (obj != null) {
			LayoutInflater inflater = LayoutInflater
					.from(MobileDevelopRootActivity.this);
			LinearLayout js1 = (LinearLayout) inflater.inflate(
					R.layout.layout_mobile_develop_root, null);
			rl.addView(js1, -1, -2);

			TextView leftDes = (TextView) js1.findViewById(R.id.left_des);
			TextView rightDes = (TextView) js1.findViewById(R.id.right_des);
			leftDes.setText("当日值");
			rightDes.setText("环比(%)");

			// The chart block is drawn only when "lineBarArray" holds at least one item.
			if (obj.has("lineBarArray")
					&& obj.getJSONArray("lineBarArray").length() > 0) {
				JSONArray ja = obj.getJSONArray("lineBarArray");
				if (ja != null && ja.length() > 0) {

					int arrayLength = ja.length();

					// 把各项的lineArray、barArray合并为一组柱状数据和一组折线数据
					JSONObject newJson1 = new JSONObject();
					JSONArray newJsonArray1 = new JSONArray();

					JSONArray newJsonArray11 = new JSONArray(); // 柱状图数据
					JSONArray newJsonArray13 = new JSONArray(); // 折线图数据

					// Flattens every item into one bar series and one line series, keeping only
					// `dimName` and `dayValue`. Example: two items, each with 1 line point and 2
					// bar points, give 4 bar points and 2 line points, in item order.
					for (int i = 0; i < arrayLength; i++) {
						JSONObject oLineJson = ja.getJSONObject(i);
						JSONArray lineJsonArr = oLineJson
								.getJSONArray("lineArray");
						String lineDimName = "";
						String lineValue = "";

						// 折线图
						for (int m = 0; m < lineJsonArr.length(); m++) {
							JSONObject mLineJson = lineJsonArr.getJSONObject(m);
							lineDimName = mLineJson.getString("dimName");
							lineValue = mLineJson.getString("dayValue");

							JSONObject mLineJsonItem = new JSONObject();
							mLineJsonItem.put("dimName", lineDimName);
							mLineJsonItem.put("dayValue", lineValue);
							newJsonArray13.put(mLineJsonItem);
						}

						// 柱形图
						JSONArray newsArray = oLineJson.getJSONArray("barArray");
						String dimName = "";
						String dayValue = "";
						for (int j = 0; j < newsArray.length(); j++) {
							JSONObject oJson1 = newsArray.getJSONObject(j);
							dimName = oJson1.getString("dimName");
							dayValue = oJson1.getString("dayValue");
							JSONObject jsonItem1 = new JSONObject();
							jsonItem1.put("dimName", dimName);
							jsonItem1.put("dayValue", dayValue);
							newJsonArray11.put(jsonItem1);
						}
					}

					// The result has the shape {"lineBarArray":[{barArray, kpiName}, {lineArray,
					// kpiName}]}, that is, always these two series.
					JSONObject newJs1 = new JSONObject();
					JSONObject newJs2 = new JSONObject();

					newJs1.put("barArray", newJsonArray11);
					newJs1.put("kpiName", "天翼发展");
					newJs2.put("lineArray", newJsonArray13);
					newJs2.put("kpiName", "环比");
					newJsonArray1.put(newJs1);
					newJsonArray1.put(newJs2);
					newJson1.put("lineBarArray", newJsonArray1);

					// 图形（名称和数值）
					LinearLayout detailLayout = (LinearLayout) js1
							.findViewById(R.id.detail);
					LinearLayout lineLayout = new LinearLayout(
							MobileDevelopRootActivity.this);
					if (newJson1 == null || !newJson1.has("lineBarArray")) {
						newJson1 = new JSONObject("{\"lineBarArray\":[{}]}");
					}

					// 画折线柱状图
					if (newJson1.getJSONArray("lineBarArray").length() > 0) {
						LineBarChart chart = new LineBarChart(
								MobileDevelopRootActivity.this);

						ChartBean cb = new ChartBean();
						cb.setTextColor("#000000");
						cb.setxFontSize(ResourceUtils.getRawSize(this,
								2, 11));
						cb.setyFontSize(ResourceUtils.getRawSize(this,
								2, 11));
						cb.setLegendSize(ResourceUtils.getRawSize(this,
								2, 15));
						cb.setxLableFormat(null);
						cb.setHasGrid(true);
						cb.setAdaptive(true);
						cb.setxLableAngle(60);

						chart.setChartInfo(newJson1, lineLayout, cb);
						chart.create();
					}
					// The chart area is one third of the device height, whatever the data size.
					detailLayout.addView(lineLayout, -1, Utils
							.getDeviceHeight(MobileDevelopRootActivity.this)
							/ 3);
				}

				// Added after the inflated block, so this transparent layer is drawn over the top
				// 200dp of it.
				LinearLayout left = new LinearLayout(
						MobileDevelopRootActivity.this);
				left.setBackgroundColor(Color.parseColor("#00000000"));
				rl.addView(left,
						LinearLayout.LayoutParams.MATCH_PARENT,
						ResourceUtils.dip2px(MobileDevelopRootActivity.this,
								200f));
			}
		}

		// 下面
		if (js.has("leftroot")) {
			// The table below the chart uses leftroot's "tableHead" and "tableArray"; both must
			// exist, or `JSONException` is thrown.
			JSONObject obj2 = js.getJSONObject("leftroot");
			if (obj2 != null) {
				JSONObject jsonTab = new JSONObject();
				jsonTab.put("tableHead", obj2.getJSONArray("tableHead"));
				jsonTab.put("tableArray", obj2.getJSONArray("tableArray"));

				LinearLayout l = new LinearLayout(
						MobileDevelopRootActivity.this);
				l.setOrientation(LinearLayout.VERTICAL);
				// The "deve" tag makes table taps open `MobileLeftActivity`.
				initTableLayout(l, jsonTab, "deve");
				mDeveLayput2.addView(l, -1, -2);
			}
		}

	}

	// 画表 : 页面下面表格
	public void initTableLayout(LinearLayout lay, JSONObject js,
			final String visitType) throws JSONException {
		// Emptied first so redrawing into the same container does not duplicate the table.
		if (lay.getChildCount() > 0) {
			lay.removeAllViews();
		}
		ScrollListView sv = new ScrollListView(MobileDevelopRootActivity.this,
				-1);
		sv.setInfoPhone(null, js.getJSONArray("tableHead"),
				js.getJSONArray("tableArray"));
		sv.setMethodName(null);
		sv.setFixColumnIndex(-1);
		sv.setTableListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// "deve" opens `MobileLeftActivity`, "markt" reopens this class, and any other tag
				// does nothing.
				if (visitType.equals("deve")) {
					gotoDetail(
							com.ralsarex.ui.subject.mobile.MobileLeftActivity.class,
							statDate, city_code, typeCd);
				} else if (visitType.equals("markt")) {
					gotoDetail(
							com.ralsarex.ui.subject.mobile.MobileDevelopRootActivity.class,
							statDate, city_code, typeCd);
				}

			}
		});
		sv.setRowListener(null);
		sv.setSortFlag(false);
		// Columns 1 to 4 get the split background and line colour set below.
		sv.setSplitClos("1,2,3,4");
		sv.setSplitColBgColor("#d9d9d9");
		sv.setSplitLineColor("#d9d9d9");
		sv.setHeadBgImage(R.drawable.ic_kpi_rank_top_bg);
		sv.setNameSize(14);
		sv.setValueSize(12);
		sv.setTitleTextColor("#636466");
		sv.setBodyTextColor("#636466");
		sv.create();
		lay.addView(sv, -1, -1);

	}

	// 市场竞争
	private void drawMarkt(JSONObject js) throws JSONException {
		// Cleared so a reload replaces the page body.
		MmarktLayout.removeAllViews();
		initMarktLayout(MmarktLayout, js, "");
	}

	/**
	 * 画 市场竞争 Layout
	 */
	private void initMarktLayout(LinearLayout markt2, JSONObject js, String type)
			throws JSONException {
		RelativeLayout rl = new RelativeLayout(MobileDevelopRootActivity.this);
		markt2.addView(rl, -1, -2);

		// "rightroot" is optional; without it, this page holds only the empty `RelativeLayout`.
		if (js.has("rightroot")) {
			JSONObject rightjsObj = js.getJSONObject("rightroot");
			if (rightjsObj != null) {
				JSONArray jsonArr = rightjsObj.getJSONArray("cellArray");
				if (rightjsObj.has("kpiId")) {
					// Overwrites `kpiId` from the response, so the next request sends this value.
					kpiId = rightjsObj.getString("kpiId");
				}
				// One object is reused for every class entry: "tableArray" is replaced each time,
				// and "tableHead" is always rightroot's.
				JSONObject newJs = new JSONObject();
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject jsonObj = jsonArr.getJSONObject(i);
					// Only cells whose "classArray" is a JSON array produce views, and each such
					// cell gets one freshly inflated layout.
					if (jsonObj.has("classArray")
							&& jsonObj.get("classArray") instanceof JSONArray) {
						JSONArray jsonTab = jsonObj.getJSONArray("classArray");
						if (jsonTab != null) {
							LayoutInflater it = LayoutInflater
									.from(MobileDevelopRootActivity.this);
							View titleView = it.inflate(
									R.layout.layout_table_mobile, null);
							ScrollView scrollView = (ScrollView) titleView
									.findViewById(R.id.scroll_table);
							LinearLayout tableLayout = (LinearLayout) titleView
									.findViewById(R.id.tableLayout);
							LinearLayout pic = (LinearLayout) titleView
									.findViewById(R.id.pie);

							// Each class entry adds one table and one pie chart into the same
							// containers of this cell's layout.
							for (int j = 0; j < jsonTab.length(); j++) {
								JSONObject jsonA = (JSONObject) jsonTab.get(j);
								newJs.put("tableArray",
										jsonA.getJSONArray("kpiArray"));

								newJs.put("tableHead",
										rightjsObj.getJSONArray("tableHead"));
								TextView tx = (TextView) titleView
										.findViewById(R.id.ft_1);

								// 标题
								SpannableString sp = new SpannableString(
										jsonObj.getString("kpiName")
												+ "   "
												+ getFormat(
														jsonObj.getString("dayValue"),
														0) + "("
												+ jsonObj.getString("unit")
												+ ")");
								sp.setSpan(new RelativeSizeSpan(1.5f), 0,
										jsonObj.getString("kpiName").length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								tx.setText(sp);

								// 表
								TableLayout table = new TableLayout(
										MobileDevelopRootActivity.this);
								// The tag is read back by the click listener in `initTable` as the
								// "kpiId" to open.
								table.setTag(jsonObj.getString("kpiId"));
								table.setStretchAllColumns(true);
								LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								table.setLayoutParams(param);
								initTable(table, newJs);
								tableLayout.addView(
										table,
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								// 饼图
								initPie(pic, newJs);
								// The same inflated scrollView is added only on the first class
								// entry; later entries add their tables and pies into it.
								if (scrollView.getParent() == null) {
									markt2.addView(scrollView, -1, -2);
								}
							}
						}
					}
				}
			}
		}
	}

	// 画表
	private void initTable(TableLayout tableLayout, final JSONObject js)
			throws JSONException {
		// Header cells are 50 px wide; the first cell gets a different background from the rest.
		TableRow th_row = new TableRow(MobileDevelopRootActivity.this);

		if (js.has("tableHead")) {
			JSONArray jsonTableHead = js.getJSONArray("tableHead");
			for (int i = 0; i < jsonTableHead.length(); i++) {
				TextView thView = new TextView(MobileDevelopRootActivity.this);

				JSONObject tableObj = jsonTableHead.getJSONObject(i);

				thView.setText(tableObj.getString("tableName"));
				thView.setGravity(Gravity.CENTER);
				thView.setTextColor(Color.BLACK);
				if (i == 0) {
					thView.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.table_grey_01));
				} else {
					thView.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.table_grey_02));
				}
				th_row.addView(thView, 50, -2);
			}
			tableLayout.addView(th_row, -2, -2);
		}

		// Reused for each row and cleared after it. Each row has four cells: name, whole-number
		// `dayValue`, whole-number `monthValue`, and rate with "%". The first cell is coloured by
		// row index from `ColorDefault.colors4`, so more rows than colours throws.
		List<String> list = new ArrayList<String>();
		int j = 0;
		if (js.has("tableArray")) {
			JSONArray jsonTableArray = js.getJSONArray("tableArray");
			for (int k = 0; k < jsonTableArray.length(); k++) {
				TableRow trv = new TableRow(MobileDevelopRootActivity.this);

				JSONObject tableObj = jsonTableArray.getJSONObject(k);
				list.add(tableObj.getString("kpiName"));
				list.add(getFormat(tableObj.getString("dayValue"), 0));
				list.add(getFormat(tableObj.getString("monthValue"), 0));
				list.add(tableObj.getString("rate") + "%");

				for (j = 0; j < list.size(); j++) {
					TextView tv = new TextView(MobileDevelopRootActivity.this);
					if (j == 0) {
						tv.setTextColor(Color
								.parseColor(ColorDefault.colors4[k]));
						tv.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.table_white_01));
					} else {
						tv.setTextColor(Color.BLACK);
						tv.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.table_white_02));
					}
					String str = list.get(j);
					tv.setText(str);
					tv.setTextSize(12f);
					tv.setGravity(Gravity.CENTER);
					trv.addView(tv, 50, -2);
				}
				list.clear();
				tableLayout.addView(trv, -2, -2);
			}
		}
		// The whole table opens `MobileRightActivity` with its tag as "kpiId"; a table without a
		// tag would throw on `toString`.
		tableLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("kpiId", v.getTag().toString());
				bundle.putString("topicCode", topicCode);
				bundle.putString("statDate", statDate);
				bundle.putString("rangeDate", rangeDate);
				bundle.putString("dateType", dateType);
				bundle.putString("rptCode", rptCode);
				bundle.putSerializable("data", subjectSubEntity);
				forward(MobileDevelopRootActivity.this, bundle,
						MobileRightActivity.class, false, true);
			}
		});
	}

	// 画饼图
	private void initPie(LinearLayout pic, JSONObject js) throws JSONException {

		// Negative day values become 0 slices, e.g. "-3" gives 0 and "5.5" gives 5.5; a
		// non-numeric value throws `NumberFormatException`.
		if (js.has("tableArray")) {
			JSONArray jsonTableArray = js.getJSONArray("tableArray");
			float[] values = new float[jsonTableArray.length()];
			String[] colors = new String[jsonTableArray.length()];
			for (int k = 0; k < jsonTableArray.length(); k++) {
				JSONObject tableObj = jsonTableArray.getJSONObject(k);
				if (Float.parseFloat(tableObj.getString("dayValue")) < 0) {
					values[k] = 0;
				} else {
					values[k] = Float.parseFloat(tableObj.getString("dayValue"));
				}
				// Same index into `colors4` as the table rows, so each slice matches its row's
				// text colour.
				colors[k] = ColorDefault.colors4[k];
			}
			initPicChartLayout(pic, values, colors);
		}
	}

	/**
	 * 画饼图
	 * 
	 * @param line
	 *            饼图所在的布局
	 * @param values
	 *            各项数值
	 * @param colors
	 *            各项颜色
	 */
	private void initPicChartLayout(LinearLayout line, float[] values,
			String[] colors) {
		LinearLayout pieLayout = new LinearLayout(
				MobileDevelopRootActivity.this);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		pieLayout.setLayoutParams(param);
		// 饼图
		PieChart chart = new PieChart(MobileDevelopRootActivity.this);
		ChartBean cb = new ChartBean();
		cb.setPercentValues(values);
		cb.setChartColors(colors);
		chart.setChartInfo(pieLayout, cb);
		chart.create();
		// The pie is added at a fixed 200 by 200 pixels.
		line.addView(pieLayout, 200, 200);
	}

	/**
	 * 获取相应unit的字模大小
	 * 
	 * @param unit
	 *            单位，如TypedValue.COMPLEX_UNIT_PT
	 * @param size
	 *            原始大小.
	 * @return 转换后的大小
	 */
	public int getRawSize(Context context, int unit, float size) {
		Resources r;
		// Without a context, system resources give the display metrics.
		if (context == null) {
			r = Resources.getSystem();
		} else {
			r = context.getResources();
		}
		// The result is truncated: 7.5 dp at density 1.5 is 11.25, returned as 11.
		return (int) TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
	}

	/**
	 * 格式化数据
	 * 
	 * @param num
	 *            数值
	 * @param app
	 *            0: 整数, 1: 一位小数, 其它: 两位小数
	 * @return 格式化后的字符串
	 */
	public static String getFormat(String num, int app) {
		// The first format is always replaced below. Example: app 1 turns "1234.56" into
		// "1,234.6". Input that `Double.parseDouble` rejects throws `NumberFormatException`.
		DecimalFormat myformat = new DecimalFormat("###,##0.00");
		if (app == 0) {
			// `DecimalFormat` rounds half-even by default, so "1234.5" becomes "1,234" and
			// "1235.5" becomes "1,236".
			myformat = new DecimalFormat("###,###");
		} else if (app == 1) {
			myformat = new DecimalFormat("###,##0.0");
		} else {
			myformat = new DecimalFormat("###,##0.00");
		}
		return myformat.format(Double.parseDouble(num + "")) + "";
	}

	private void gotoDetail(Class<?> cls, String statDate, String city_code,
			String typeCd) {
		// The keys match those read by `getBundles`, so a target of this class restores the same
		// page, codes and date. "kpiId" is not passed.
		Bundle bundle = new Bundle();
		bundle.putInt("subIndex", subIndex);
		bundle.putSerializable("data", subjectSubEntity);
		bundle.putString("topicCode", topicCode);
		bundle.putString("rptCode", rptCode);
		bundle.putString("subRptCode", subRptCode);

		bundle.putString("dateType", dateType);
		bundle.putString("statDate", statDate);
		bundle.putString("cityCode", city_code);
		bundle.putString("typeCd", typeCd);

		forward(MobileDevelopRootActivity.this, bundle, cls, false, true);
	}

	public void backLeftFunc() {
		if (mDeveDateUi != null) {
			// The picked date replaces `statDate`, and the reload then redraws both pages with it.
			statDate = mDeveDateUi.getText();
		}
		initKpiData(visity, pathCode);
	}

	public void backRightFunc() {
		// Same as `backLeftFunc`, but it reads the second page's date widget.
		if (mMarktDateUi != null) {
			statDate = mMarktDateUi.getText();
		}
		initKpiData(visity, pathCode);
	}

}
