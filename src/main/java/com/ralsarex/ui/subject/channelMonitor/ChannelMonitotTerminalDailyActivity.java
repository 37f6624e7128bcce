/*
 * Shows a three-page swipeable daily terminal report, each page with its own city picker, date
 * picker, charts and tables. Pages are fetched lazily: initView builds all three pages and
 * requests page 0, the pager listener requests any other page only on its first visit, and
 * initAllLayout draws the current page once a response's visitType matches it. Per-page dates,
 * area codes and titles live in parallel arrays indexed by mPosition, so each request, picker
 * callback and redraw works on the slot of the page on screen. The backFunc methods, handed to the
 * pickers by name, store the picked city and date and refetch that page.
 */
package com.ralsarex.ui.subject.channelMonitor;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.entity.SubjectSubEntity;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.MultiSelectUI;
import com.ralsarex.ui.widget.ViewPagerUI;
import com.ralsarex.ui.widget.chart.ChartBean;
import com.ralsarex.ui.widget.chart.ChartBeanH;
import com.ralsarex.ui.widget.chart.LineBarChart;
import com.ralsarex.ui.widget.chart.LineBarChartH;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;
import com.ralsarex.ui.widget.listener.OnPagerSrollListener;
import com.ralsarex.ui.widget.table.ScrollListView;
import com.ralsarex.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelMonitotTerminalDailyActivity extends BaseDetailPageActivity {
	/**
	 * Pager hosting the three inflated page views, built in initParams with the page names, codes
	 * and the scroll listener.
	 */
	private ViewPagerUI ui;
	/**
	 * Index 0 to 2 into every per-page array; it must point at the wanted page before initData
	 * runs, because the request and the later draw both read it.
	 */
	private int mPosition = 0;// 当前pager默认为第一个
	private ChooseConditionView mConditionview1, mConditionview2, mConditionview3;
	private DateUI mDateUi1, mDateUi2, mDateUi3;
	private MultiSelectUI mCityUi1 = null, mCityUi2 = null, mCityUi3 = null;
	private View view1, view2, view3;
	private View[] views = new View[3];// 定义了viewpager的每一个子pager的view数组，该数组为引用
	private SubjectSubEntity subjectSubEntity = null;// 传递过来的bean
	/**
	 * names, codes and visitTypes are parallel by page: the pager reports codes, and visitTypes
	 * are both sent in the request and matched against the response.
	 */
	private String[] names = { "终端销量", "新智能机新用户", "TOP10机型" };
	private String[] codes = { "1", "2", "3" };
	private String[] visitTypes = { "queryTotal", "newUser", "top10" };
	private String[] statDates = { "", "", "" };// 保存每个pager的日期
	private String[] titles = { "", "", "", "" };
	/**
	 * Per-page city code, seeded from the cityCode extra and overwritten by the city picker
	 * callbacks; it is passed to querAreaCode while request parameters are built.
	 */
	private String[] areaCodes = { "", "", "" };
	private String phoneaCd = "";
	/**
	 * Set by the matching drawView method and never cleared here, so the pager listener fetches
	 * each page only on its first visit and afterwards just restores the title.
	 */
	private boolean hasDrawFirst = false, hasDrawSecond = false,
			hasDrawThree = false;
	/**
	 * Display mode of each of the three top-10 sections on page 3: false draws a horizontal bar
	 * chart, true draws a table.
	 */
	private boolean isShowTable1 = false, isShowTable2 = false,
			isShowTable3 = false;
	/**
	 * Taken from the measure_cd extra and put into the parameters of each request.
	 */
	String measure_cd = "";

	/**
	 * initParams must run before the first request, so that the page views and condition bars
	 * exist by the time a response is drawn.
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		initParams();// 初始化布局
		initData(mPosition);// 请求服务器
	}

	/**
	 * Copies the page's saved date into the shared statDate field, then requests that page's
	 * visitType under pathCode.
	 */
	private void initData(int position) {
		statDate = statDates[position];
		initKpiData(visitTypes[position], pathCode);
	}

	/**
	 * A response is drawn only when its visitType equals the current page's. If the user swipes
	 * away before a reply arrives, that reply is dropped and not drawn on the wrong page.
	 */
	@Override
	public void initAllLayout() throws Exception {
		if (mResultJsonObject.has("visitType")) {
			String vt = mResultJsonObject.getString("visitType");
			if (vt.equals(visitTypes[mPosition])) {
				String firstDate = mResultJsonObject.getString("firstDate");
				String lastDate = mResultJsonObject.getString("latestDate");
				((MainApplication) getApplication()).getGlobalField()
						.setFirstDay(firstDate);
				((MainApplication) getApplication()).getGlobalField()
						.setLatestDay(lastDate);
				// The date the server answered with replaces the page's saved date, so the date
				// picker built in the draw method shows it.
				statDate = mResultJsonObject.getString("statDate");
				statDates[mPosition] = statDate;

				// When the response has no title, the title field keeps its previous value, and
				// that value is saved as this page's title.
				if (mResultJsonObject.has("title")) {
					title = mResultJsonObject.getString("title");
					mTitleTv.setText(title);
				}
				titles[mPosition] = title;
				if (mPosition == 0) {
					drawView1();
				} else if (mPosition == 1) {
					drawView2();
				} else if (mPosition == 2) {
					drawView3();
				}

			}
		}
	}

	@Override
	public void addParamObject(JSONObject param) throws JSONException {
		param.put("phoneaCd", phoneaCd);
		querAreaCode(areaCodes[mPosition]);
		param.put("measure_cd", measure_cd);
	}

	@Override
	public void getBundles() {
		Bundle bundle = this.getIntent().getExtras();
		rptCode = bundle.getString("rptCode");
		city_code = bundle.getString("cityCode");
		statDate = bundle.getString("statDate");
		subjectSubEntity = (SubjectSubEntity) bundle.getSerializable("data");
		if (subjectSubEntity != null) {
			subRptCode = subjectSubEntity.getSubRptCode();
			dateType = subjectSubEntity.getDateType();
		} else {
			dateType = bundle.getString("dateType");
			subRptCode = bundle.getString("subRptCode");
		}
		topicCode = "StoreDevelop";
		pathCode = topicCode;

		measure_cd = bundle.getString("measure_cd");
		if (statDate != null) {
			statDates[0] = statDate;
			statDates[1] = statDate;
			statDates[2] = statDate;
		}
		if (city_code != null) {
			areaCodes[0] = city_code;
			areaCodes[1] = city_code;
			areaCodes[2] = city_code;
		}
	}

	/**
	 * 初始化参数
	 */
	private void initParams() {
		// The layouts are inflated without a parent; ViewPagerUI receives them in the views array.
		LayoutInflater inflater = LayoutInflater.from(this);
		view1 = inflater.inflate(R.layout.layout_terminal_daily_index_view1,
				null);
		view2 = inflater.inflate(R.layout.layout_terminal_daily_index_view2,
				null);
		view3 = inflater.inflate(R.layout.layout_terminal_daily_index_view3,
				null);
		views[0] = view1;
		views[1] = view2;
		views[2] = view3;
		ui = new ViewPagerUI(this, names, codes, views, mOnPagerScrollListener);
		mContainerLayout.addView(ui, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// 第一个
		LinearLayout topLayout1 = (LinearLayout) view1
				.findViewById(R.id.topLayout);
		// Each page's condition bar holds the city picker in layout1 now. Its date picker goes
		// into layout2 later, in the draw method, once the response has supplied the date.
		mConditionview1 = new ChooseConditionView(this, 2);
		topLayout1.addView(mConditionview1, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// 第二个
		LinearLayout topLayout2 = (LinearLayout) view2
				.findViewById(R.id.topLayout);
		mConditionview2 = new ChooseConditionView(this, 2);
		topLayout2.addView(mConditionview2, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// 第三个
		LinearLayout topLayout3 = (LinearLayout) view3
				.findViewById(R.id.topLayout);
		mConditionview3 = new ChooseConditionView(this, 2);
		topLayout3.addView(mConditionview3, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// 地市的选择控件
		JSONArray areaArray = ((MainApplication) getApplication())
				.getGlobalField().getCityList();// 得到地市基础代码信息
		// 第一个
		mCityUi1 = new MultiSelectUI(this, "地市选择", areaArray, "backFunc1",
				new String[] { areaCodes[0] }, "provCode", "provName");
		mConditionview1.getLayout1().removeAllViews();
		mConditionview1.getLayout1().addView(mCityUi1, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// 第二个
		mCityUi2 = new MultiSelectUI(this, "地市选择", areaArray, "backFunc2",
				new String[] { areaCodes[1] }, "provCode", "provName");
		mConditionview2.getLayout1().removeAllViews();
		mConditionview2.getLayout1().addView(mCityUi2, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// 第三个
		mCityUi3 = new MultiSelectUI(this, "地市选择", areaArray, "backFunc3",
				new String[] { areaCodes[2] }, "provCode", "provName");
		mConditionview3.getLayout1().removeAllViews();
		mConditionview3.getLayout1().addView(mCityUi3, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

	}

	/**
	 * 画第一个页面
	 * 
	 * @throws JSONException
	 */

	private void drawView1() throws JSONException {
		// The date picker is rebuilt on every draw so it shows the date the latest response
		// returned.
		hasDrawFirst = true;
		mDateUi1 = new DateUI(this, "backFunc1", dateType, statDates[mPosition]);
		mConditionview1.getLayout2().removeAllViews();
		mConditionview1.getLayout2().addView(mDateUi1, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		LinearLayout chartLayout = (LinearLayout) view1
				.findViewById(R.id.chartLayout);
		final LinearLayout tableLayout = (LinearLayout) view1
				.findViewById(R.id.tableLayout);
		TextView headName = (TextView) view1.findViewById(R.id.headName);
		TextView headVlaue = (TextView) view1.findViewById(R.id.headValue);
		TextView headValue1 = (TextView) view1.findViewById(R.id.headValue1);
		TextView thVlaue = (TextView) view1.findViewById(R.id.thValue);
		LinearLayout topLayout = (LinearLayout) view1
				.findViewById(R.id.layout);

		// Both containers are cleared first, so a redraw after a date or city change replaces the
		// old chart and table rather than adding to them.
		tableLayout.removeAllViews();
		chartLayout.removeAllViews();

		// The header row opens the all-models comparison screen with visitType
		// queryPhoneAreaCompare. It reads the date and area through mPosition when the tap
		// happens.
		topLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("topicCode", topicCode);
				bundle.putString("visitType", "queryPhoneAreaCompare");
				bundle.putString("rptCode", rptCode);
				bundle.putString("dateType", dateType);
				bundle.putString("statDate", statDates[mPosition]);
				bundle.putString("prov_code", prov_code);
				bundle.putString("city_code", city_code);
				bundle.putString("county_code", county_code);
				bundle.putString("areaCode", areaCodes[mPosition]);
				forward(ChannelMonitotTerminalDailyActivity.this, bundle,
						ChannelMonitotAllModelsActivity.class, false, true);

			}
		});

		// Table rows carry their JSON row object as the view tag. A tap opens the classification
		// screen for that row's phoneaCd, with phoneaName as its title; a row missing either key
		// only prints the exception and nothing opens.
		OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				JSONObject itemObj = (JSONObject) v.getTag();
				try {
					String code = itemObj.getString("phoneaCd");
					String name = itemObj.getString("phoneaName");
					Bundle bundle = new Bundle();
					bundle.putString("topicCode", topicCode);
					bundle.putString("rptCode", rptCode);
					bundle.putString("dateType", dateType);
					bundle.putString("statDate",
							statDates[mPosition]);
					bundle.putString("phoneaCd", code);
					bundle.putString("cityPosition",
							areaCodes[mPosition]);
					bundle.putString("title", name);
					bundle.putString("prov_code", prov_code);
					bundle.putString("city_code", city_code);
					bundle.putString("county_code", county_code);
					bundle.putString("areaCode",
							areaCodes[mPosition]);
					forward(ChannelMonitotTerminalDailyActivity.this, bundle,
							ChannelMonitotClassificationActivity.class, false,
							true);
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}
		};

		// The total for the header comes from phoneaTypeObject.totalObj, and the unit label is
		// fixed.
		JSONObject object = mResultJsonObject.getJSONObject("phoneaTypeObject")
				.getJSONObject("totalObj");
		headName.setText(object.getString("name"));
		headVlaue.setText(object.getString("value"));
		headValue1.setText("部");

		if (mResultJsonObject.has("phoneaTypeObject")) {
			JSONArray top10Array = mResultJsonObject
					.getJSONObject("phoneaTypeObject").getJSONArray(
							"phoneaTypeArray");
			int lenth = top10Array.length();
			JSONArray lineArray = new JSONArray();
			// Walks the array backwards, so server order [A, B, C] becomes bars C, B, A in the
			// horizontal chart.
			for (int i = lenth - 1; i >= 0; i--) {
				JSONObject top10Obj = top10Array.getJSONObject(i);
				String coreBusinessName = top10Obj.getString("name");

				String value1 = top10Obj.getString("value");
				JSONObject barObj = new JSONObject();
				barObj.put("dimName", coreBusinessName);
				barObj.put("dayValue", value1);
				lineArray.put(barObj);
			}
			JSONObject lineBarObj = new JSONObject();
			lineBarObj.put("barArray", lineArray);
			JSONArray lineBarArray = new JSONArray();
			lineBarArray.put(lineBarObj);
			// Wraps the single bar series as {"lineBarArray":[{"barArray":[...]}]}, the same shape
			// getJSONFormat returns for initPieView.
			JSONObject jsObj = new JSONObject("{\"lineBarArray\":"
					+ lineBarArray + "}");

			// 横向柱状图的绘制
			initPieView(chartLayout, jsObj, lenth);

			thVlaue.setText("机型分类");
			// 表格绘制
			if (mResultJsonObject.has("PhoneTypeCompare")) {
				JSONArray tableHead = mResultJsonObject.getJSONObject(
						"PhoneTypeCompare").getJSONArray("tableHead");
				JSONArray tableArray = mResultJsonObject.getJSONObject(
						"PhoneTypeCompare").getJSONArray("tableArray");
				initTableView(tableHead, tableArray, tableLayout, onClickListener,1);
			}

		}

	}

	/**
	 * 画第二个页面
	 * 
	 * @throws JSONException
	 */
	private void drawView2() throws JSONException {
		// Page 2 shows a bar-and-line chart and a table built from the same TeminalNewUserArray
		// rows. Both are skipped when the response has no tableHead. The table uses three header
		// lines.
		hasDrawSecond = true;
		mDateUi2 = new DateUI(this, "backFunc2", dateType, statDates[mPosition]);
		mConditionview2.getLayout2().removeAllViews();
		mConditionview2.getLayout2().addView(mDateUi2, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		LinearLayout chartLayout = (LinearLayout) view2
				.findViewById(R.id.chartLayout);
		LinearLayout tableLayout = (LinearLayout) view2
				.findViewById(R.id.tableLayout);
		TextView desc = (TextView) view2.findViewById(R.id.desc);
		desc.setText("注:指标为当月累计");

		tableLayout.removeAllViews();
		chartLayout.removeAllViews();
		if (mResultJsonObject.has("tableHead")) {

			initLineBarView(chartLayout, mResultJsonObject);
			JSONArray tableHead = mResultJsonObject.getJSONArray("tableHead");
			JSONArray tableArray = mResultJsonObject
					.getJSONArray("TeminalNewUserArray");
			initTableView(tableHead, tableArray, tableLayout, null,3);
		}
	}

	/**
	 * 画第三个页面
	 * 
	 * @throws JSONException
	 */
	private void drawView3() throws JSONException {
		// Page 3 has three top-10 sections, each with a title, a container and a toggle icon.
		hasDrawThree = true;
		mDateUi3 = new DateUI(this, "backFunc3", dateType, statDates[mPosition]);
		mConditionview3.getLayout2().removeAllViews();
		mConditionview3.getLayout2().addView(mDateUi3, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		final LinearLayout tableLayout1 = (LinearLayout) view3
				.findViewById(R.id.tableLayout1);
		final LinearLayout tableLayout2 = (LinearLayout) view3
				.findViewById(R.id.tableLayout2);
		final LinearLayout tableLayout3 = (LinearLayout) view3
				.findViewById(R.id.tableLayout3);
		TextView name1 = (TextView) view3.findViewById(R.id.name1);
		TextView name2 = (TextView) view3.findViewById(R.id.name2);
		TextView name3 = (TextView) view3.findViewById(R.id.name3);
		final ImageView iv1 = (ImageView) view3.findViewById(R.id.iv1);
		final ImageView iv2 = (ImageView) view3.findViewById(R.id.iv2);
		final ImageView iv3 = (ImageView) view3.findViewById(R.id.iv3);
		tableLayout1.removeAllViews();
		tableLayout2.removeAllViews();
		tableLayout3.removeAllViews();
		JSONArray tableTitle = mResultJsonObject.getJSONArray("Top10TableTitleArray");
		// Section titles are set only when exactly three title entries arrive; otherwise the
		// labels keep their earlier text.
		if(tableTitle.length()==3){
			name1.setText(tableTitle.getJSONObject(0).getString("TableTitle").toString());
			name2.setText(tableTitle.getJSONObject(1).getString("TableTitle").toString());
			name3.setText(tableTitle.getJSONObject(2).getString("TableTitle").toString());
		}
		
		final JSONArray tableHead = mResultJsonObject.getJSONArray("tableHead");
		final JSONArray tableArray1 = mResultJsonObject
				.getJSONArray("AllPhoneTypeTop10Array");
		final JSONArray tableArray2 = mResultJsonObject
				.getJSONArray("IntelligencePhoneTypeTop10Array");
		final JSONArray tableArray3 = mResultJsonObject
				.getJSONArray("StorePhoneTypeTop10Array");
		final int lenth1 = tableArray1.length();
		final int lenth2 = tableArray2.length();
		final int lenth3 = tableArray3.length();
		// The first render follows the saved flags, so a redraw after a date or city change keeps
		// each section in the mode the user last chose.
		if (isShowTable1) {
			iv1.setBackgroundResource(R.drawable.ic_four_g_chart);
			initTableView(tableHead, tableArray1, tableLayout1, null,1);
		} else {
			iv1.setBackgroundResource(R.drawable.ic_four_g_table);
			initPieView(tableLayout1, getJSONFormat(tableArray1),lenth1);
		}
		if (isShowTable2) {
			iv2.setBackgroundResource(R.drawable.ic_four_g_chart);
			initTableView(tableHead, tableArray2, tableLayout2, null,1);
		} else {
			iv2.setBackgroundResource(R.drawable.ic_four_g_table);
			initPieView(tableLayout2, getJSONFormat(tableArray2),lenth2);
		}
		if (isShowTable3) {
			iv3.setBackgroundResource(R.drawable.ic_four_g_chart);
			initTableView(tableHead, tableArray3, tableLayout3, null,1);
		} else {
			iv3.setBackgroundResource(R.drawable.ic_four_g_table);
			initPieView(tableLayout3, getJSONFormat(tableArray3),lenth3);
		}

		// Each click clears the section and renders the mode opposite the flag, then flips the
		// flag. The flip sits after the try block, so it happens even when rendering throws. The
		// icon names the mode a tap switches to: the table icon is shown while the chart is on
		// screen.
		iv1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					tableLayout1.removeAllViews();
					if (isShowTable1) {
						iv1.setBackgroundResource(R.drawable.ic_four_g_table);
						initPieView(tableLayout1, getJSONFormat(tableArray1),lenth1);
					} else {
						iv1.setBackgroundResource(R.drawable.ic_four_g_chart);
						initTableView(tableHead, tableArray1, tableLayout1, null,1);
					}
				} catch (JSONException e) {
				}
				isShowTable1 = !isShowTable1;

			}
		});

		iv2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					tableLayout2.removeAllViews();
					if (isShowTable2) {
						iv2.setBackgroundResource(R.drawable.ic_four_g_table);
						initPieView(tableLayout2, getJSONFormat(tableArray2),lenth2);
					} else {
						iv2.setBackgroundResource(R.drawable.ic_four_g_chart);
						initTableView(tableHead, tableArray2, tableLayout2, null,1);
					}
				} catch (JSONException e) {

				}
				isShowTable2 = !isShowTable2;

			}
		});

		iv3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					tableLayout3.removeAllViews();
					if (isShowTable3) {
						iv3.setBackgroundResource(R.drawable.ic_four_g_table);
						initPieView(tableLayout3, getJSONFormat(tableArray3),lenth3);
					} else {
						iv3.setBackgroundResource(R.drawable.ic_four_g_chart);
						initTableView(tableHead, tableArray3, tableLayout3, null,1);
					}
				} catch (JSONException e) {

				}
				isShowTable3 = !isShowTable3;

			}
		});
	}

	/**
	 * Maps the pager codes "1", "2" and "3" to positions 0 to 2. An unseen page is fetched; a page
	 * already drawn only gets its saved title back, and its views keep the data from its last
	 * response.
	 */
	private OnPagerSrollListener mOnPagerScrollListener = new OnPagerSrollListener() {

		@Override
		public void onScroll(String code, String name) {
			if (code.equals("1")) {
				mPosition = 0;
				if (!hasDrawFirst) {
					initData(mPosition);
				} else {
					mTitleTv.setText(titles[mPosition]);
				}
			} else if (code.equals("2")) {
				mPosition = 1;
				if (!hasDrawSecond) {
					initData(mPosition);
				} else {
					mTitleTv.setText(titles[mPosition]);
				}
			} else if (code.equals("3")) {
				mPosition = 2;
				if (!hasDrawThree) {
					initData(mPosition);
				} else {
					mTitleTv.setText(titles[mPosition]);
				}
			}
		}
	};

	/**
	 * 表格的绘制
	 * 
	 * @param tableHead
	 * @param tableArray
	 * @param tableLayout
	 * @param onClickListener
	 * @param headLines
	 * @throws JSONException
	 */
	private void initTableView(JSONArray tableHead, JSONArray tableArray,
			LinearLayout tableLayout, OnClickListener onClickListener,int headLines)
			throws JSONException {
		// Builds a scrolling table with no fixed column and no sorting, splitting columns 1 to 4.
		// The row listener is passed through, so only page 1 rows react to taps. headLines gives
		// the number of header rows: 1 on pages 1 and 3, 3 on page 2.
		ScrollListView sv = new ScrollListView(this,
				LayoutParams.MATCH_PARENT);
		sv.setInfoPhone(null, tableHead, tableArray);
		sv.setMethodName(null);
		sv.setFixColumnIndex(-1);
		sv.setHeadLines(headLines);
		sv.setTableListener(null);
		sv.setRowListener(onClickListener);
		sv.setSortFlag(false);
		sv.setSplitClos("1,2,3,4");
		sv.create();
		tableLayout.addView(sv, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

	}

	/**
	 * 横向柱状图的绘制，高度随条目数变化
	 * 
	 * @param chartLayout
	 * @param jsonObject
	 * @param lenth
	 * @throws JSONException
	 */
	private void initPieView(LinearLayout chartLayout, JSONObject jsonObject,
			int lenth) throws JSONException {
		// Builds a horizontal bar chart with LineBarChartH, showing value marks on the bars, no
		// grid and no line marks. The bar top is scaled by 1.25.
		LinearLayout subChartLayout = new LinearLayout(this);
		ChartBeanH chartBean = new ChartBeanH();

		chartBean.setTextColor("#000000");
		chartBean.setxFontSize(Utils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 13));
		chartBean.setyFontSize(Utils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 13));
		chartBean.setHasGrid(false);
		chartBean.setAdaptive(true);
		chartBean.setBarStyle(LinearLayout.HORIZONTAL);
		chartBean.setTitleFontSize(Utils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 15));
		chartBean.setLegendSize(Utils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 16));

		chartBean.setBarMarkDisplay(true);
		chartBean.setLineMarkDisplay(false);
		chartBean.setBarUpPercent(1.25);
		final LineBarChartH chart = new LineBarChartH(this);
		chart.setChartInfo(jsonObject, subChartLayout, chartBean);
		chart.create();
		// The height is device height times entry count divided by 20, multiplied first so integer
		// division happens only once. For example, a 1920 px screen and 10 entries give 1920 * 10
		// / 20 = 960 px; an empty array gives height 0.
		int heaight = Utils.getDeviceHeight(this) * lenth/20;
		chartLayout.addView(subChartLayout, chartLayout.getWidth(),
				heaight);
	}

	/**
	 * Builds a combined chart from the page 2 rows: the first two columns of NewUserLogoNameArray
	 * become bar series and the third becomes a line series. Nothing is drawn unless there is at
	 * least one row and exactly three columns.
	 */
	private void initLineBarView(LinearLayout chartLayout, JSONObject deveObject)
			throws JSONException {
		JSONArray tableHead = deveObject.getJSONArray("NewUserLogoNameArray");
		JSONArray barArray = deveObject.getJSONArray("TeminalNewUserArray");
		int lenth = barArray.length();
		if (lenth == 0||tableHead.length()!=3) {
			return;
		}
		JSONArray barArray1 = new JSONArray();
		String kpiName1 = "";// 指标名称
		JSONArray barArray2 = new JSONArray();
		String kpiName2 = "";// 指标名称
		JSONArray lineArray = new JSONArray();
		String kpiName3 = "";
		// Row 0 is skipped, so a five-row array gives four city points on the x axis.
		for (int i = 1; i < lenth; i++) {
			JSONObject barObj = barArray.getJSONObject(i);
			for (int j = 0; j < tableHead.length(); j++) {
				JSONObject headObj = tableHead.getJSONObject(j);
				String tableName = headObj.getString("tableName");
				String tableCode = headObj.getString("tableCode");
				String dimName = barObj.getString("area_name").trim();// 显示x轴的地市名称
				String dayValue = barObj.getString(tableCode).trim();
				// 第三列为占比，去掉末尾的百分号
				if (j == 2) {
					dayValue = dayValue.substring(0, dayValue.length() - 1);
				}
				JSONObject newBarObj = new JSONObject();
				newBarObj.put("dimName", dimName);
				newBarObj.put("dayValue", dayValue);
				// Each column's tableName becomes its series name, so the last row visited sets
				// the legend.
				if (j == 0) {
					barArray1.put(newBarObj);
					kpiName1 = tableName;
				} else if (j == 1) {
					barArray2.put(newBarObj);
					kpiName2 = tableName;
				} else if (j == 2) {
					lineArray.put(newBarObj);
					kpiName3 = tableName;
				}
			}
		}
		JSONObject lineBarObj1 = new JSONObject();
		lineBarObj1.put("barArray", barArray1);
		lineBarObj1.put("kpiName", kpiName1);
		JSONObject lineBarObj2 = new JSONObject();
		lineBarObj2.put("barArray", barArray2);
		lineBarObj2.put("kpiName", kpiName2);
		JSONObject lineBarObj3 = new JSONObject();
		lineBarObj3.put("lineArray", lineArray);
		lineBarObj3.put("kpiName", kpiName3);
		JSONArray lineBarArray = new JSONArray();
		lineBarArray.put(lineBarObj1);
		lineBarArray.put(lineBarObj2);
		lineBarArray.put(lineBarObj3);
		JSONObject jsObj = new JSONObject("{\"lineBarArray\":" + lineBarArray
				+ "}");
		final LineBarChart line = new LineBarChart(this);
		ChartBean chartBean = new ChartBean();
		// The left axis is labelled for user counts and the right axis for the percentage line. X
		// labels are angled 60 degrees, and the chart takes half the device height.
		chartBean.setlText("用户数");
		chartBean.setrText("占比（%）");
		chartBean.setyAxisDescSize(12);
		chartBean.setTextColor("#000000");
		chartBean.setLegendSize(Utils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 11));
		chartBean.setBarStyle(LinearLayout.HORIZONTAL);
		chartBean.setHasGrid(true);
		chartBean.setxFontSize(Utils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 12));
		chartBean.setyFontSize(Utils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 12));
		chartBean.setAdaptive(true);
		chartBean.setlLableFormat(null);
		chartBean.setrLableFormat(null);
		chartBean.setxLableFormat(null);
		chartBean.setLegendPosition("bottom");
		chartBean.setxLableAngle(60);
		LinearLayout subCHartLayout = new LinearLayout(this);
		line.setChartInfo(jsObj, subCHartLayout, chartBean);
		line.create();
		chartLayout.addView(subCHartLayout, LayoutParams.MATCH_PARENT,
				Utils.getDeviceHeight(this) / 2);
	}

	/**
	 * 将TOP10数组倒序转换为图表数据格式
	 * 
	 * @param jsonArray
	 * @throws JSONException
	 */

	private JSONObject getJSONFormat(JSONArray jsonArray) throws JSONException {
		// Turns a top-10 array into the single-bar-series shape, reading phone_name and
		// sales_volume. It reverses order just as drawView1 does. An empty name becomes a single
		// space so the bar still gets a label.
		int lenth = jsonArray.length();
		JSONArray lineArray = new JSONArray();
		for (int i = lenth - 1; i >= 0; i--) {
			JSONObject top10Obj = jsonArray.getJSONObject(i);
			String name = top10Obj.getString("phone_name");
			String value = top10Obj.getString("sales_volume");
			if (TextUtils.isEmpty(name)) {
				name = " ";
			}
			JSONObject barObj = new JSONObject();
			barObj.put("dimName", name);
			barObj.put("dayValue", value);
			lineArray.put(barObj);
		}
		JSONObject lineBarObj = new JSONObject();
		lineBarObj.put("barArray", lineArray);
		JSONArray lineBarArray = new JSONArray();
		lineBarArray.put(lineBarObj);
		JSONObject jsObj = new JSONObject("{\"lineBarArray\":" + lineBarArray
				+ "}");
		return jsObj;
	}

	/**
	 * Called by page 1's pickers through the name "backFunc1". It saves the first selected city,
	 * trimmed, and the picker's date into the current page's slots, then refetches. A picker not
	 * yet created leaves its slot unchanged.
	 */
	public void backFunc1() {
		if (mCityUi1 != null) {
			areaCodes[mPosition] = mCityUi1.getSelectValue()[0].trim();
		}

		if (mDateUi1 != null) {
			statDates[mPosition] = mDateUi1.getText();
		}
		initData(mPosition);
	}

	/**
	 * Same as backFunc1, but reads the page 2 pickers.
	 */
	public void backFunc2() {
		if (mCityUi2 != null) {
			areaCodes[mPosition] = mCityUi2.getSelectValue()[0].trim();
		}
		if (mDateUi2 != null) {
			statDates[mPosition] = mDateUi2.getText();
		}
		initData(mPosition);
	}

	/**
	 * Same as backFunc1, but reads the page 3 pickers. The refetch redraws all three sections in
	 * their saved modes.
	 */
	public void backFunc3() {
		if (mCityUi3 != null) {
			areaCodes[mPosition] = mCityUi3.getSelectValue()[0].trim();
		}

		if (mDateUi3 != null) {
			statDates[mPosition] = mDateUi3.getText();
		}
		initData(mPosition);
	}

}
