/*
 * Builds a three-page, horizontally swiped detail screen from one result object whose sections are
 * keyed by the names in visitys, in the order total, channel, cost. initView lays out the pages,
 * and initAllLayout redraws every page from mResultJsonObject. It then rebuilds the condition
 * widgets with parseData and returns to page subIndex. Each condition widget is given the name of
 * one of the public backFunc methods. Those methods write the shared statDate, city_code,
 * prov_code and typeCd fields and call initKpiDatas for all three sections. Chart blocks and
 * tables open detail activities through gotoDetail, which packs the shared fields into a Bundle.
 */
package com.ralsarex.ui.subject.threezero;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.ralsarex.utils.ResourceUtils;
import com.ralsarex.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 三零用户
 * 
 */
public class ThreeZeroModuleActivity extends BaseDetailPageActivity {
	/**
	 * Pager holding the three pages in the order total, channel, cost, so a page index also
	 * indexes visitys and subRptCodes.
	 */
	private HScrollFrame mScrollView;
	/**
	 * Body layouts of the three pages; each draw method empties its own layout before refilling
	 * it, so repeated reloads replace content instead of stacking it.
	 */
	private LinearLayout mTotalLayout, mChannelLayout, mCostLayout;

	private ChooseConditionView mTotalConditionView, mChannelConditionView, mCostConditionView;

	/**
	 * Sent to detail screens as the areaName and typeName extras; nothing in this class assigns
	 * them beyond their initial empty values.
	 */
	private String areaName = "", kpiName = "";

	/*** 总体指标 */
	private DateUI mTotalMonthUi = null;
	/**
	 * The condition widgets stay null until parseData first runs, which is why each backFunc
	 * method checks them for null before reading them.
	 */
	private MultiSelectUI mTotalCityUi = null;

	/*** 渠道生命周期 */
	private DateUI mChannelMonthUi = null;
	private MultiSelectUI mChannelCityUi = null;
	/**
	 * Type selector for the channel page; its choice is written to the shared typeCd.
	 */
	private MultiSelectUI mChannelKpiUi = null;

	/*** 话费余额生命周期 */
	private DateUI mCostMonthUi = null;
	private MultiSelectUI mCostCityUi = null;
	/**
	 * Type selector for the cost page; it writes the same typeCd field as the channel selector.
	 */
	private MultiSelectUI mCostKpiUi = null;

	/**
	 * Keys into mResultJsonObject, one per page, and also the suffixes that addParamObject matches
	 * against a request's visitType.
	 */
	private String visitys[] = { "threeZero_total", "threeZero_channel", "threeZero_cost" };
	/**
	 * Parallel to visitys: backScroll copies the entry at the shown page's index into subRptCode,
	 * which gotoDetail then forwards.
	 */
	private String subRptCodes[] = { "MZ01001", "MZ01002", "MZ01003" };
	/**
	 * Page to show after each redraw; -1 only until getBundles runs, which falls back to 0 when no
	 * subIndex extra is given.
	 */
	private int subIndex = -1;

	/**
	 * Type code shared by the channel and cost pages: it is sent with both sections' requests,
	 * picks their titles, and is forwarded to their detail screens; empty means no type chosen
	 * yet.
	 */
	private String typeCd = "";

	/**
	 * 初始化页面
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// initParams must run before any data arrives, because the draw methods fill mTotalLayout,
		// mChannelLayout and mCostLayout, which only exist once it has built the pages.
		initParams();
		// 加载指标数据
		initKpiDatas(visitys, pathCode);
	}

	private void initParams() {
		// A vertical column with the page-control strip on top and the pager filling the rest.
		LinearLayout container = new LinearLayout(ThreeZeroModuleActivity.this);
		container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		container.setOrientation(LinearLayout.VERTICAL);

		mContainerLayout.addView(container, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		mScrollView = new HScrollFrame(ThreeZeroModuleActivity.this);

		// The control view is given the name "backScroll", which matches this class's public
		// page-change method, and it listens for the pager's screen changes.
		HScrollControlView mHScrollControlView = new HScrollControlView(ThreeZeroModuleActivity.this, "backScroll");
		mScrollView.setOnScreenChangeListener(mHScrollControlView);
		container.addView(mHScrollControlView);

		container.addView(mScrollView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		LayoutInflater mInflater = LayoutInflater.from(ThreeZeroModuleActivity.this);
		// The first page uses its own layout, while the channel and cost pages share one; all
		// three must provide topLayout and bodyLayout ids for the lookups below.
		View firstPage = mInflater.inflate(R.layout.layout_three_zero, null);
		View secondPage = mInflater.inflate(R.layout.layout_three_zero_no_scroll, null);
		View thirdPage = mInflater.inflate(R.layout.layout_three_zero_no_scroll, null);

		mScrollView.addView(firstPage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mScrollView.addView(secondPage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mScrollView.addView(thirdPage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		LinearLayout topLayout1 = (LinearLayout) firstPage.findViewById(R.id.topLayout);
		mTotalLayout = (LinearLayout) firstPage.findViewById(R.id.bodyLayout);

		LinearLayout topLayout2 = (LinearLayout) secondPage.findViewById(R.id.topLayout);
		mChannelLayout = (LinearLayout) secondPage.findViewById(R.id.bodyLayout);

		LinearLayout topLayout3 = (LinearLayout) thirdPage.findViewById(R.id.topLayout);
		mCostLayout = (LinearLayout) thirdPage.findViewById(R.id.bodyLayout);

		// The slot count matches parseData: the total bar fills two slots (month, city), while the
		// channel and cost bars fill three (month, city, type).
		mTotalConditionView = new ChooseConditionView(ThreeZeroModuleActivity.this, 2);
		topLayout1.addView(mTotalConditionView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		mChannelConditionView = new ChooseConditionView(ThreeZeroModuleActivity.this, 3);
		topLayout2.addView(mChannelConditionView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		mCostConditionView = new ChooseConditionView(ThreeZeroModuleActivity.this, 3);
		topLayout3.addView(mCostConditionView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

	}

	@Override
	public void getBundles() {
		// A SubjectSubEntity serialized under "data" takes precedence for topicCode, dateType and
		// subRptCode; only without it are the loose string extras read. rptCode and subIndex
		// always come from the loose extras.
		Bundle bundle = getIntent().getExtras();
		SubjectSubEntity mSEntity = (SubjectSubEntity) bundle.getSerializable("data");

		if (mSEntity != null) {
			topicCode = mSEntity.getModuleCode();
			dateType = mSEntity.getDateType();
			subRptCode = mSEntity.getSubRptCode();
		} else {
			topicCode = bundle.getString("topicCode");
			dateType = bundle.getString("dateType");
			subRptCode = bundle.getString("subRptCode");
		}
		rptCode = bundle.getString("rptCode");

		subIndex = bundle.getInt("subIndex", 0);
		// 所属主题code 与 路径地址 保持一致
		pathCode = topicCode;
	}

	@Override
	public void addParamObject(JSONObject json) throws JSONException {
		// Sections are told apart by the suffix of visitType, so a prefixed visit type still
		// matches. Total asks for a bar chart only; channel and cost also ask for a table and
		// carry the current typeCd. Any other visitType is left unchanged.
		if (json.getString("visitType").endsWith("threeZero_total")) {
			json.put("needTable", "N");
			json.put("needChart", "Y");
			json.put("chartType", "bar");

		} else if (json.getString("visitType").endsWith("threeZero_channel")) {
			json.put("needTable", "Y");
			json.put("needChart", "Y");
			json.put("chartType", "bar");
			json.put("typeCd", typeCd);

		} else if (json.getString("visitType").endsWith("threeZero_cost")) {
			json.put("needTable", "Y");
			json.put("needChart", "Y");
			json.put("chartType", "bar");
			json.put("typeCd", typeCd);
		}
	}

	/**
	 * 页面切换回调方法
	 * 
	 * @param index 当前页序号
	 */
	public void backScroll(int index) {
		// Page switches are ignored until results exist. subIndex is updated first, so a later
		// reload returns to this page. index must be 0 to 2 to stay inside visitys and
		// subRptCodes.
		if (mResultJsonObject != null) {
			subIndex = index;
			try {
				JSONObject json = mResultJsonObject.getJSONObject(visitys[index]);
				mTitleTv.setText(json.getString("title"));
				subRptCode = subRptCodes[index];
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void initAllLayout() throws JSONException {
		// The first and latest available dates are taken only from the total section, and are
		// stored both in this screen and in the application's global field.
		if (mResultJsonObject.getJSONObject(visitys[0]).has("firstDate")) {
			startDate = mResultJsonObject.getJSONObject(visitys[0]).getString("firstDate");
			((MainApplication) getApplication()).getGlobalField().setFirstMon(startDate);
		}
		if (mResultJsonObject.getJSONObject(visitys[0]).has("latestDate")) {
			endDate = mResultJsonObject.getJSONObject(visitys[0]).getString("latestDate");
			((MainApplication) getApplication()).getGlobalField().setLatestMon(endDate);
		}
		// The order matters: parseData builds its type selectors from the sections' conditionArray
		// and the typeCd that is current after drawing. setCurPageNum runs last, after every page
		// has been refilled.
		drawTotal(mResultJsonObject.getJSONObject(visitys[0]));
		drawChannel(mResultJsonObject.getJSONObject(visitys[1]));
		drawCost(mResultJsonObject.getJSONObject(visitys[2]));

		parseData();// 解析数据

		mScrollView.setCurPageNum(subIndex);
	}

	/**
	 * Two blocks are drawn, the yearly one then the last-month one; their indexes 0 and 1 make a
	 * tap open the total detail screen with type "1" or "2".
	 */
	private void drawTotal(JSONObject json) throws JSONException {
		mTotalLayout.removeAllViews();

		// 总体指标---年
		JSONObject threeZeroObject1 = json.getJSONObject("yearThreeZeroObj");
		initThreeZeroArray(mTotalLayout, threeZeroObject1, 0);
		// 总体指标---上月
		JSONObject threeZeroObject2 = json.getJSONObject("lastMonthThreeZeroObj");
		initThreeZeroArray(mTotalLayout, threeZeroObject2, 1);

	}

	/**
	 * Each block is a RelativeLayout holding the inflated body plus a transparent overlay that
	 * catches taps. Rows lacking areaName are skipped. zero_user_value feeds the bar series,
	 * value1 the ratio line and value the mean line. For example, {areaName:"A", value:"5",
	 * value1:"7", zero_user_value:"120"} gives bar A=120, line A=7 and mean line A=5.
	 */
	private void initThreeZeroArray(LinearLayout mLayout, JSONObject json, final int index) throws JSONException {
		RelativeLayout mRelativeLayout = new RelativeLayout(ThreeZeroModuleActivity.this);
		mLayout.addView(mRelativeLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		LayoutInflater mInflater = LayoutInflater.from(ThreeZeroModuleActivity.this);
		LinearLayout mBodyLayout = (LinearLayout) mInflater.inflate(R.layout.layout_three_zero_total, null);
		mRelativeLayout.addView(mBodyLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		TextView title = (TextView) mBodyLayout.findViewById(R.id.title);
		TextView subtitle = (TextView) mBodyLayout.findViewById(R.id.subtitle);
		title.setText(json.getString("title"));
		subtitle.setText(json.getString("titleValue"));
		TextView left_des = (TextView) mBodyLayout.findViewById(R.id.left_des);
		TextView right_des = (TextView) mBodyLayout.findViewById(R.id.right_des);
		left_des.setText("三零用户数(户)");
		right_des.setText("占比(%)");

		JSONArray threeZeroArray = json.getJSONArray("threeZeroArray");
		// With an empty threeZeroArray no chart is added, but the title texts and the tap overlay
		// are still shown.
		if (threeZeroArray != null && threeZeroArray.length() > 0) {

			int length = threeZeroArray.length();

			JSONObject lineBarObject = new JSONObject();
			JSONArray lineBarArray = new JSONArray();
			JSONArray barArray = new JSONArray();
			JSONArray lineArray = new JSONArray();
			JSONArray meanLineArray = new JSONArray();
			for (int i = 0; i < length; i++) {
				JSONObject oldObject = threeZeroArray.getJSONObject(i);
				if (oldObject.has("areaName")) {
					String col1 = oldObject.getString("areaName");
					String col2 = oldObject.getString("value");
					String col3 = oldObject.getString("value1");
					String col4 = oldObject.getString("zero_user_value");

					JSONObject barObject = new JSONObject();
					JSONObject lineObject = new JSONObject();
					JSONObject meanLineObject = new JSONObject();

					barObject.put("dimName", col1);
					barObject.put("dayValue", col4);

					lineObject.put("dimName", col1);
					lineObject.put("dayValue", col3);

					meanLineObject.put("dimName", col1);
					meanLineObject.put("dayValue", col2);

					barArray.put(barObject);
					lineArray.put(lineObject);
					meanLineArray.put(meanLineObject);

				}
			}

			JSONObject barChartObject1 = new JSONObject();
			barChartObject1.put("barArray", barArray);
			barChartObject1.put("kpiName", "三零用户数");

			JSONObject lineChartObject1 = new JSONObject();
			lineChartObject1.put("lineArray", lineArray);
			lineChartObject1.put("kpiName", "零次户占比");

			JSONObject meanLineChartObject1 = new JSONObject();
			meanLineChartObject1.put("lineArray", meanLineArray);
			meanLineChartObject1.put("kpiName", "占比均线");

			// Series order in lineBarArray is bar, line, mean line, and that order is what the
			// chart receives.
			lineBarArray.put(barChartObject1);
			lineBarArray.put(lineChartObject1);
			lineBarArray.put(meanLineChartObject1);

			lineBarObject.put("lineBarArray", lineBarArray);

			LinearLayout detailLayout = (LinearLayout) mBodyLayout.findViewById(R.id.detail);
			LinearLayout lineBarLayout = new LinearLayout(ThreeZeroModuleActivity.this);
			if (lineBarObject == null || !lineBarObject.has("lineBarArray")) {
				lineBarObject = new JSONObject("{\"lineBarArray\":[{}]}");
			}
			if (lineBarObject.getJSONArray("lineBarArray").length() > 0) {
				LineBarChart lineBarChart = new LineBarChart(ThreeZeroModuleActivity.this);
				ChartBean bean = new ChartBean();
				// Chart style shared by all three pages: black text, 11sp axis labels, a 15sp
				// legend, a grid, adaptive scaling and x labels tilted 60 degrees.
				bean.setTextColor("#000000");
				bean.setxFontSize(ResourceUtils.getRawSize(ThreeZeroModuleActivity.this, TypedValue.COMPLEX_UNIT_SP, 11));
				bean.setyFontSize(ResourceUtils.getRawSize(ThreeZeroModuleActivity.this, TypedValue.COMPLEX_UNIT_SP, 11));
				bean.setLegendSize(ResourceUtils.getRawSize(ThreeZeroModuleActivity.this, TypedValue.COMPLEX_UNIT_SP, 15));
				bean.setxLableFormat(null);
				bean.setHasGrid(true);
				bean.setAdaptive(true);
				bean.setxLableAngle(60);
				lineBarChart.setChartInfo(lineBarObject, lineBarLayout, bean);
				lineBarChart.create();
			}

			// The chart area is one third of the device height, whatever the number of rows.
			detailLayout.addView(lineBarLayout, LayoutParams.MATCH_PARENT, Utils.getDeviceHeight(ThreeZeroModuleActivity.this) / 3);
		}

		LinearLayout mClickLayout = new LinearLayout(ThreeZeroModuleActivity.this);
		// A fully transparent color, so the chart stays visible beneath the overlay that takes its
		// taps.
		mClickLayout.setBackgroundColor(Color.parseColor("#00000000"));
		mClickLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (index) {
				case 0:
					gotoDetail(ThreeZeroTotalActivity.class, statDate, city_code, "1");
					break;
				case 1:
					gotoDetail(ThreeZeroTotalActivity.class, statDate, city_code, "2");
					break;
				default:
					break;
				}
			}
		});
		// The overlay is added after the body, so it sits above it; being 200dp tall, it only
		// covers the top 200dp of the block.
		mRelativeLayout.addView(mClickLayout, LayoutParams.MATCH_PARENT, ResourceUtils.dip2px(ThreeZeroModuleActivity.this, 200));

	}

	/**
	 * Picks the page title from conditionArray. Given [{conditionCode:"A", explanation:"X"},
	 * {conditionCode:"B", explanation:"Y"}], an empty typeCd gives "X", a typeCd of "B" gives "Y",
	 * and "C" gives "", which hides the title. An empty array also leaves "".
	 */
	private void drawChannel(JSONObject json) throws JSONException {
		mChannelLayout.removeAllViews();
		String typeName = "";

		JSONArray conditionArray = json.getJSONArray("conditionArray");
		for (int mm = 0; mm < conditionArray.length(); mm++) {
			JSONObject conObj = conditionArray.getJSONObject(mm);

			String conditionCode = conObj.getString("conditionCode");
			if (TextUtils.isEmpty(typeCd)) {
				JSONObject conObj1 = conditionArray.getJSONObject(0);
				typeName = conObj1.getString("explanation");
			} else if (conditionCode.equals(typeCd)) {
				typeName = conObj.getString("explanation");
			}
		}

		initChannelLayout(mChannelLayout, json, typeName);
	}

	/**
	 * Works like the total block, but with one block titled by typeName, the subtitle hidden, and
	 * only two series. Those series come from rows that have chnl_name, with zero_user_value as
	 * bars and value1 as the line. An optional table follows below the block.
	 */
	private void initChannelLayout(LinearLayout mLayout, JSONObject json, String typeName) throws JSONException {
		RelativeLayout mRelativeLayout = new RelativeLayout(ThreeZeroModuleActivity.this);
		mLayout.addView(mRelativeLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		JSONObject threeZeroObject1 = json.getJSONObject("threeZeroObj");
		if (threeZeroObject1 != null) {
			LayoutInflater mInflater = LayoutInflater.from(ThreeZeroModuleActivity.this);
			LinearLayout mBodyLayout = (LinearLayout) mInflater.inflate(R.layout.layout_three_zero_total, null);
			mRelativeLayout.addView(mBodyLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			TextView title = (TextView) mBodyLayout.findViewById(R.id.title);
			TextView subtitle = (TextView) mBodyLayout.findViewById(R.id.subtitle);
			subtitle.setVisibility(View.GONE);

			if (TextUtils.isEmpty(typeName)) {
				title.setVisibility(View.GONE);
			} else {
				title.setVisibility(View.VISIBLE);
				title.setText(typeName);
			}

			TextView left_des = (TextView) mBodyLayout.findViewById(R.id.left_des);
			TextView right_des = (TextView) mBodyLayout.findViewById(R.id.right_des);
			left_des.setText("三零用户数(户)");
			right_des.setText("占比(%)");

			JSONArray threeZeroArray = threeZeroObject1.getJSONArray("threeZeroArray");
			if (threeZeroArray != null && threeZeroArray.length() > 0) {

				int length = threeZeroArray.length();

				JSONObject lineBarObject = new JSONObject();
				JSONArray lineBarArray = new JSONArray();
				JSONArray barArray = new JSONArray();
				JSONArray lineArray = new JSONArray();
				for (int i = 0; i < length; i++) {
					JSONObject oldObject = threeZeroArray.getJSONObject(i);
					if (oldObject.has("chnl_name")) {
						String col1 = oldObject.getString("chnl_name");
						String col2 = oldObject.getString("value1");
						String col3 = oldObject.getString("zero_user_value");

						JSONObject barObject = new JSONObject();
						JSONObject lineObject = new JSONObject();

						barObject.put("dimName", col1);
						barObject.put("dayValue", col3);

						lineObject.put("dimName", col1);
						lineObject.put("dayValue", col2);

						barArray.put(barObject);
						lineArray.put(lineObject);

					}
				}
				JSONObject barChartObject1 = new JSONObject();
				barChartObject1.put("barArray", barArray);
				barChartObject1.put("kpiName", "三零用户数");

				JSONObject lineChartObject1 = new JSONObject();
				lineChartObject1.put("lineArray", lineArray);
				lineChartObject1.put("kpiName", "零次户占比");

				lineBarArray.put(barChartObject1);
				lineBarArray.put(lineChartObject1);

				lineBarObject.put("lineBarArray", lineBarArray);

				LinearLayout detailLayout = (LinearLayout) mBodyLayout.findViewById(R.id.detail);
				LinearLayout lineBarLayout = new LinearLayout(ThreeZeroModuleActivity.this);
				if (lineBarObject == null || !lineBarObject.has("lineBarArray")) {
					lineBarObject = new JSONObject("{\"lineBarArray\":[{}]}");
				}
				if (lineBarObject.getJSONArray("lineBarArray").length() > 0) {
					LineBarChart lineBarChart = new LineBarChart(ThreeZeroModuleActivity.this);
					ChartBean bean = new ChartBean();
					bean.setTextColor("#000000");
					bean.setxFontSize(ResourceUtils.getRawSize(ThreeZeroModuleActivity.this, TypedValue.COMPLEX_UNIT_SP, 11));
					bean.setyFontSize(ResourceUtils.getRawSize(ThreeZeroModuleActivity.this, TypedValue.COMPLEX_UNIT_SP, 11));
					bean.setLegendSize(ResourceUtils.getRawSize(ThreeZeroModuleActivity.this, TypedValue.COMPLEX_UNIT_SP, 15));
					bean.setxLableFormat(null);
					bean.setHasGrid(true);
					bean.setAdaptive(true);
					bean.setxLableAngle(60);
					lineBarChart.setChartInfo(lineBarObject, lineBarLayout, bean);
					lineBarChart.create();
				}

				detailLayout.addView(lineBarLayout, LayoutParams.MATCH_PARENT, Utils.getDeviceHeight(ThreeZeroModuleActivity.this) / 3);
			}

			LinearLayout mClickLayout = new LinearLayout(ThreeZeroModuleActivity.this);
			mClickLayout.setBackgroundColor(Color.parseColor("#00000000"));
			mClickLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The channel detail screen receives the typeCd current at tap time, not the
					// one the chart was drawn with.
					gotoDetail(ThreeZeroChannelActivity.class, statDate, city_code, typeCd);
				}
			});
			mRelativeLayout.addView(mClickLayout, LayoutParams.MATCH_PARENT, ResourceUtils.dip2px(ThreeZeroModuleActivity.this, 200));
		}

		// The rows are copied under tableArray; when both tableArray and tableValueArray exist,
		// tableValueArray wins because the second put replaces the key. With neither present,
		// initTableLayout throws JSONException on its tableArray lookup.
		if (json.has("tableObject")) {
			JSONObject tableObject = json.getJSONObject("tableObject");
			if (tableObject != null) {
				JSONObject tableObject1 = new JSONObject();
				tableObject1.put("tableHead", tableObject.getJSONArray("tableHead"));
				if (tableObject.has("tableArray")) {
					tableObject1.put("tableArray", tableObject.getJSONArray("tableArray"));
				}
				if (tableObject.has("tableValueArray")) {
					tableObject1.put("tableArray", tableObject.getJSONArray("tableValueArray"));
				}
				LinearLayout tableLayout1 = new LinearLayout(ThreeZeroModuleActivity.this);
				tableLayout1.setOrientation(LinearLayout.VERTICAL);
				initTableLayout(tableLayout1, tableObject1, "channel");
				// The table goes directly into the page body, below the chart block's
				// RelativeLayout.
				mLayout.addView(tableLayout1, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
		}

	}

	/**
	 * Builds a ScrollListView from tableHead and tableArray, with no fixed column, no sorting and
	 * two header lines. A tap on the table opens the channel or cost detail screen according to
	 * visitType; any other visitType makes the tap do nothing.
	 */
	public void initTableLayout(LinearLayout lay, JSONObject js, final String visitType) throws JSONException {
		// The target is emptied first, so calling this again on the same layout replaces the table
		// instead of adding a second one.
		if (lay.getChildCount() > 0) {
			lay.removeAllViews();
		}
		ScrollListView sv = new ScrollListView(ThreeZeroModuleActivity.this, LayoutParams.MATCH_PARENT);
		sv.setInfoPhone(null, js.getJSONArray("tableHead"), js.getJSONArray("tableArray"));
		sv.setMethodName(null);// 设置请求方式
		sv.setFixColumnIndex(-1);
		sv.setTableListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (visitType.equals("channel")) {
					gotoDetail(ThreeZeroChannelActivity.class, statDate, city_code, typeCd);

				} else if (visitType.equals("cost")) {
					gotoDetail(ThreeZeroCostActivity.class, statDate, city_code, typeCd);

				}
			}
		});

		sv.setRowListener(null);
		sv.setSortFlag(false);
		sv.setHeadLines(2);
		sv.setSplitClos("1,2,3,4");
		sv.create();
		lay.addView(sv, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * Chooses the title exactly as drawChannel does, reading the cost section's conditionArray but
	 * the same shared typeCd.
	 */
	private void drawCost(JSONObject json) throws JSONException {
		mCostLayout.removeAllViews();
		String typeName = "";

		JSONArray conditionArray = json.getJSONArray("conditionArray");
		for (int mm = 0; mm < conditionArray.length(); mm++) {
			JSONObject conObj = conditionArray.getJSONObject(mm);

			String conditionCode = conObj.getString("conditionCode");
			if (TextUtils.isEmpty(typeCd)) {
				JSONObject conObj1 = conditionArray.getJSONObject(0);
				typeName = conObj1.getString("explanation");
			} else if (conditionCode.equals(typeCd)) {
				typeName = conObj.getString("explanation");
			}
		}

		initCostLayout(mCostLayout, json, typeName);
	}

	/**
	 * Mirrors initChannelLayout for the cost section. Chart rows are those that have
	 * amount_type_name; taps on the block or the table open ThreeZeroCostActivity.
	 */
	private void initCostLayout(LinearLayout mLayout, JSONObject json, String typeName) throws JSONException {
		RelativeLayout mRelativeLayout = new RelativeLayout(ThreeZeroModuleActivity.this);
		mLayout.addView(mRelativeLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		JSONObject threeZeroObject1 = json.getJSONObject("threeZeroObj");
		if (threeZeroObject1 != null) {
			LayoutInflater mInflater = LayoutInflater.from(ThreeZeroModuleActivity.this);
			LinearLayout mBodyLayout = (LinearLayout) mInflater.inflate(R.layout.layout_three_zero_total, null);
			mRelativeLayout.addView(mBodyLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			TextView title = (TextView) mBodyLayout.findViewById(R.id.title);
			TextView subtitle = (TextView) mBodyLayout.findViewById(R.id.subtitle);
			subtitle.setVisibility(View.GONE);

			if (TextUtils.isEmpty(typeName)) {
				title.setVisibility(View.GONE);
			} else {
				title.setVisibility(View.VISIBLE);
				title.setText(typeName);
			}

			TextView left_des = (TextView) mBodyLayout.findViewById(R.id.left_des);
			TextView right_des = (TextView) mBodyLayout.findViewById(R.id.right_des);
			left_des.setText("三零用户数(户)");
			right_des.setText("占比(%)");

			JSONArray threeZeroArray = threeZeroObject1.getJSONArray("threeZeroArray");
			if (threeZeroArray != null && threeZeroArray.length() > 0) {

				int length = threeZeroArray.length();

				JSONObject lineBarObject = new JSONObject();
				JSONArray lineBarArray = new JSONArray();
				JSONArray barArray = new JSONArray();
				JSONArray lineArray = new JSONArray();
				for (int i = 0; i < length; i++) {
					JSONObject oldObject = threeZeroArray.getJSONObject(i);
					// Rows lacking amount_type_name are left out of both series, so the bar and
					// line series always have the same length.
					if (oldObject.has("amount_type_name")) {
						String col1 = oldObject.getString("amount_type_name");
						String col2 = oldObject.getString("value1");
						String col3 = oldObject.getString("zero_user_value");

						JSONObject barObject = new JSONObject();
						JSONObject lineObject = new JSONObject();

						barObject.put("dimName", col1);
						barObject.put("dayValue", col3);

						lineObject.put("dimName", col1);
						lineObject.put("dayValue", col2);

						barArray.put(barObject);
						lineArray.put(lineObject);

					}
				}
				JSONObject barChartObject1 = new JSONObject();
				barChartObject1.put("barArray", barArray);
				barChartObject1.put("kpiName", "三零用户数");

				JSONObject lineChartObject1 = new JSONObject();
				lineChartObject1.put("lineArray", lineArray);
				lineChartObject1.put("kpiName", "零次户占比");

				lineBarArray.put(barChartObject1);
				lineBarArray.put(lineChartObject1);

				lineBarObject.put("lineBarArray", lineBarArray);

				LinearLayout detailLayout = (LinearLayout) mBodyLayout.findViewById(R.id.detail);
				LinearLayout lineBarLayout = new LinearLayout(ThreeZeroModuleActivity.this);
				if (lineBarObject == null || !lineBarObject.has("lineBarArray")) {
					lineBarObject = new JSONObject("{\"lineBarArray\":[{}]}");
				}
				if (lineBarObject.getJSONArray("lineBarArray").length() > 0) {
					LineBarChart lineBarChart = new LineBarChart(ThreeZeroModuleActivity.this);
					ChartBean bean = new ChartBean();
					bean.setTextColor("#000000");
					bean.setxFontSize(ResourceUtils.getRawSize(ThreeZeroModuleActivity.this, TypedValue.COMPLEX_UNIT_SP, 11));
					bean.setyFontSize(ResourceUtils.getRawSize(ThreeZeroModuleActivity.this, TypedValue.COMPLEX_UNIT_SP, 11));
					bean.setLegendSize(ResourceUtils.getRawSize(ThreeZeroModuleActivity.this, TypedValue.COMPLEX_UNIT_SP, 15));
					bean.setxLableFormat(null);
					bean.setHasGrid(true);
					bean.setAdaptive(true);
					bean.setxLableAngle(60);
					lineBarChart.setChartInfo(lineBarObject, lineBarLayout, bean);
					lineBarChart.create();
				}

				detailLayout.addView(lineBarLayout, LayoutParams.MATCH_PARENT, Utils.getDeviceHeight(ThreeZeroModuleActivity.this) / 3);
			}

			LinearLayout mClickLayout = new LinearLayout(ThreeZeroModuleActivity.this);
			mClickLayout.setBackgroundColor(Color.parseColor("#00000000"));
			mClickLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoDetail(ThreeZeroCostActivity.class, statDate, city_code, typeCd);
				}
			});
			mRelativeLayout.addView(mClickLayout, LayoutParams.MATCH_PARENT, ResourceUtils.dip2px(ThreeZeroModuleActivity.this, 200));
		}

		if (json.has("tableObject")) {
			JSONObject tableObject = json.getJSONObject("tableObject");
			if (tableObject != null) {
				JSONObject tableObject1 = new JSONObject();
				tableObject1.put("tableHead", tableObject.getJSONArray("tableHead"));
				if (tableObject.has("tableArray")) {
					tableObject1.put("tableArray", tableObject.getJSONArray("tableArray"));
				}
				if (tableObject.has("tableValueArray")) {
					tableObject1.put("tableArray", tableObject.getJSONArray("tableValueArray"));
				}
				LinearLayout tableLayout1 = new LinearLayout(ThreeZeroModuleActivity.this);
				tableLayout1.setOrientation(LinearLayout.VERTICAL);
				initTableLayout(tableLayout1, tableObject1, "cost");
				mLayout.addView(tableLayout1, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
		}

	}

	/**
	 * 跳转详情页
	 * 
	 */
	private void gotoDetail(Class<?> cls, String statDate, String cityCode, String typeCd) {
		// statDate and the area code are passed in explicitly, while topicCode, rptCode,
		// subRptCode, dateType and typeName come from the fields. subRptCode therefore reflects
		// the page most recently reported by backScroll.
		Bundle bl = new Bundle();
		bl.putString("topicCode", topicCode);
		bl.putString("rptCode", rptCode);
		bl.putString("subRptCode", subRptCode);
		bl.putString("dateType", dateType);
		bl.putString("statDate", statDate);
		bl.putString("areaCode", cityCode);
		bl.putString("areaName", areaName);
		bl.putString("typeCd", typeCd);
		bl.putString("typeName", kpiName);

		forward(ThreeZeroModuleActivity.this, bl, cls, false, true);
	}

	/**
	 * 解析页面数据
	 * 
	 */
	private void parseData() throws JSONException {
		// 总体指标
		mTotalMonthUi = new DateUI(ThreeZeroModuleActivity.this, "backFuncTotal", dateType, statDate);
		// Every slot is emptied before its new widget is added, since this runs on every redraw.
		// Each widget is given the name of the backFunc method for its page and is preselected
		// with the current statDate, city_code or typeCd.
		mTotalConditionView.getLayout1().removeAllViews();
		mTotalConditionView.getLayout1().addView(mTotalMonthUi, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// 地市
		mTotalCityUi = new MultiSelectUI(ThreeZeroModuleActivity.this, "地市选择", ((MainApplication) getApplication()).getGlobalField()
				.getCityList(), "backFuncTotal", new String[] { city_code }, "provCode", "provName");
		mTotalConditionView.getLayout2().removeAllViews();
		mTotalConditionView.getLayout2().addView(mTotalCityUi, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// 渠道生命周期
		mChannelMonthUi = new DateUI(ThreeZeroModuleActivity.this, "backFuncChannel", dateType, statDate);
		mChannelConditionView.getLayout1().removeAllViews();
		mChannelConditionView.getLayout1().addView(mChannelMonthUi, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// 地市
		mChannelCityUi = new MultiSelectUI(ThreeZeroModuleActivity.this, "地市选择", ((MainApplication) getApplication()).getGlobalField()
				.getCityList(), "backFuncChannel", new String[] { city_code }, "provCode", "provName");
		mChannelConditionView.getLayout2().removeAllViews();
		mChannelConditionView.getLayout2().addView(mChannelCityUi, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// 渠道类型
		JSONArray channelArray = mResultJsonObject.getJSONObject(visitys[1]).getJSONArray("conditionArray");
		mChannelKpiUi = new MultiSelectUI(ThreeZeroModuleActivity.this, "指标选择", channelArray, "backFuncChannel",
				new String[] { typeCd }, "conditionCode", "conditionName");
		mChannelConditionView.getLayout3().removeAllViews();
		mChannelConditionView.getLayout3().addView(mChannelKpiUi, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// 话费生命周期
		mCostMonthUi = new DateUI(ThreeZeroModuleActivity.this, "backFuncCost", dateType, statDate);
		mCostConditionView.getLayout1().removeAllViews();
		mCostConditionView.getLayout1().addView(mCostMonthUi, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// 地市
		mCostCityUi = new MultiSelectUI(ThreeZeroModuleActivity.this, "地市选择", ((MainApplication) getApplication()).getGlobalField()
				.getCityList(), "backFuncCost", new String[] { city_code }, "provCode", "provName");
		mCostConditionView.getLayout2().removeAllViews();
		mCostConditionView.getLayout2().addView(mCostCityUi, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// 话费类型
		JSONArray costArray = mResultJsonObject.getJSONObject(visitys[2]).getJSONArray("conditionArray");
		mCostKpiUi = new MultiSelectUI(ThreeZeroModuleActivity.this, "指标选择", costArray, "backFuncCost", new String[] { typeCd },
				"conditionCode", "conditionName");
		mCostConditionView.getLayout3().removeAllViews();
		mCostConditionView.getLayout3().addView(mCostKpiUi, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The three bars are built the same way: month, then city, then (for channel and cost)
		// type, each in its own numbered slot.
		return;
	}

	/**
	 * 总体指标回调方法
	 * 
	 */
	public void backFuncTotal() {
		// Only the total bar's widgets are read, but they overwrite the shared statDate and
		// city_code, so the change shows on all three pages after the reload.
		if (mTotalMonthUi != null) {
			statDate = mTotalMonthUi.getText();
		}
		if (mTotalCityUi != null) {
			// Only the first selected value is used.
			String mCity = mTotalCityUi.getSelectValue()[0].trim();
			// Selecting "2" gives city_code "" and prov_code "2"; selecting "X" gives city_code
			// "X" and prov_code "2". prov_code ends up "2" either way.
			if (mCity.equals("2")) {
				city_code = "";
				prov_code = mCity;
			} else {
				city_code = mCity;
				prov_code = "2";
			}
		}
		// All three sections are requested again, not only the total one.
		initKpiDatas(visitys, pathCode);
	}

	/**
	 * 渠道生命周期回调方法
	 * 
	 */
	public void backFuncChannel() {
		if (mChannelMonthUi != null) {
			// Reads the channel bar's widgets and writes the same shared fields as backFuncTotal,
			// so its date and city carry over to the other pages.
			statDate = mChannelMonthUi.getText();
		}
		if (mChannelCityUi != null) {
			String mCity = mChannelCityUi.getSelectValue()[0].trim();
			if (mCity.equals("2")) {
				city_code = "";
				prov_code = mCity;
			} else {
				city_code = mCity;
				prov_code = "2";
			}
		}
		if (mChannelKpiUi != null) {
			// The type chosen here also becomes the cost page's typeCd on the next redraw, since
			// both pages read one field.
			typeCd = mChannelKpiUi.getSelectValue()[0].trim();
		}
		initKpiDatas(visitys, pathCode);
	}

	/**
	 * 话费生命周期回调方法
	 * 
	 */
	public void backFuncCost() {
		if (mCostMonthUi != null) {
			// Mirrors backFuncChannel using the cost bar's widgets; its typeCd choice likewise
			// carries over to the channel page.
			statDate = mCostMonthUi.getText();
		}
		if (mCostCityUi != null) {
			String mCity = mCostCityUi.getSelectValue()[0].trim();
			if (mCity.equals("2")) {
				city_code = "";
				prov_code = mCity;
			} else {
				city_code = mCity;
				prov_code = "2";
			}
		}
		if (mCostKpiUi != null) {
			typeCd = mCostKpiUi.getSelectValue()[0].trim();
		}
		// Reloads all three sections with the updated shared fields.
		initKpiDatas(visitys, pathCode);
	}

}
