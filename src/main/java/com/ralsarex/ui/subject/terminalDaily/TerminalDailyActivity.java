/*
 * Shows a daily terminal-sales report as three swipeable pages: total sales, new smart-phone users
 * and top-10 models. Each page has its own city picker, date picker and chart/table area. initView
 * builds the pages and requests page 0. Swiping to a page that has not been drawn yet requests it
 * through initData, which hands that page's visitType to the inherited initKpiData. When a
 * response arrives, initAllLayout checks it against the current page and runs the matching
 * drawView method. The arrays statDates, titles and areaCodes keep per-page state indexed by
 * mPosition, and the backFunc methods (whose names are handed as strings to the pickers) update
 * that state and reload.
 */
package com.ralsarex.ui.subject.terminalDaily;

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

public class TerminalDailyActivity extends BaseDetailPageActivity {
	private ChooseConditionView mConditionview1;
	private ChooseConditionView mConditionview2;
	private ChooseConditionView mConditionview3;
	private ViewPagerUI ui;
	private DateUI mDateUi1;
	private DateUI mDateUi2;
	private DateUI mDateUi3;
	private View view1;// 终端总销量
	private View view2;// 新智能机用户分析
	private View view3;// top10机型扣分卡
	/**
	 * Index (0 to 2) of the page currently shown, set only by the pager listener. Every per-page
	 * array is read at this index, so responses and picker callbacks act on whichever page is
	 * current when they run.
	 */
	private int mPosition = 0;
	private MultiSelectUI mCityUi1 = null;
	private MultiSelectUI mCityUi2 = null;
	private MultiSelectUI mCityUi3 = null;
	/**
	 * Pages in pager order; ViewPagerUI receives this together with names and codes, so the three
	 * arrays must keep the same length and order.
	 */
	private View[] views = new View[3];
	private SubjectSubEntity subjectSubEntity = null;
	private String[] names = new String[] {"终端销量","新智能机新用户","TOP10机型"};
	/**
	 * Page codes that onScroll maps back to positions: "1" to 0, "2" to 1, "3" to 2.
	 */
	private String[] codes = new String[] {"1", "2", "3"};
	/**
	 * Request type per page; initAllLayout only accepts a response whose visitType equals the
	 * entry at mPosition.
	 */
	private String[] visitTypes = new String[]{"queryTotal", "newUser", "top10"};
	/**
	 * Statistic date per page, filled from each response and from the date pickers; initData
	 * copies the entry into the inherited statDate before every request, so a page keeps its own
	 * date independently of the others.
	 */
	private String[] statDates = new String[]{"","",""};
	/**
	 * Last title received per page, shown again when the user swipes back to an already drawn
	 * page; only indices 0 to 2 are written.
	 */
	private String[] titles = new String[]{"","","",""};
	/**
	 * City selection per page, handed to each city picker as its initial selection, updated by the
	 * backFunc methods and passed to querAreaCode on each request.
	 */
	private String[] areaCodes = new String[]{"", "", ""};
	/**
	 * Sent as phoneaCd in every request by addParamObject; this class never reassigns it.
	 */
	private String phoneaCd = "";
	/**
	 * Set by the matching drawView method; onScroll reloads a page only while its flag is still
	 * false.
	 */
	private boolean hasDrawFirst = false;
	private boolean hasDrawSecond = false;
	private boolean hasDrawThree = false;
	//三个扣分卡图表/表格切换flag
	private boolean isShowTable1 = false;
	private boolean isShowTable2 = false;
	private boolean isShowTable3 = false;
	/**
	 * On the first visit to a page the listener loads it; later visits only restore the stored
	 * title, so swiping back and forth does not refetch. A code other than "1", "2" or "3" changes
	 * nothing.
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
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		initParams();
		initData(mPosition);
	}
	
	/**
	 * Single entry point for loading a page: it swaps in the page's stored date, then requests
	 * with the page's visitType and the fixed pathCode.
	 */
	private void initData(int position) {
		statDate = statDates[position];
		initKpiData(visitTypes[position], pathCode);
	}
	
	@Override
	public void initAllLayout() throws Exception {
		if (mResultJsonObject.has("visitType")) {
			String vt = mResultJsonObject.getString("visitType");
			if (vt.equals(visitTypes[mPosition])) {
				String firstDate = mResultJsonObject.getString("firstDate");
				// The first and latest available dates go into the application's global field,
				// shared beyond this screen.
				String lastDate = mResultJsonObject.getString("latestDate");
				((MainApplication)getApplication()).getGlobalField().setFirstDay(firstDate);
				((MainApplication)getApplication()).getGlobalField().setLatestDay(lastDate);
				statDate = mResultJsonObject.getString("statDate");
				statDates[mPosition] = statDate;
				
				if (mResultJsonObject.has("title")) {
					title = mResultJsonObject.getString("title");
					mTitleTv.setText(title);
				}
				// Without a title in the response, this stores whatever the inherited title last
				// held.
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
	}	

	/**
	 * 设置传入的参数值
	 */
	@Override
	public void getBundles() {
		Bundle bundle = getIntent().getExtras();
		rptCode = bundle.getString("rptCode");
		city_code = bundle.getString("cityCode");
		statDate = bundle.getString("statDate");
		subjectSubEntity = (SubjectSubEntity) bundle.getSerializable("data");
		// When the serialized "data" entity is present, its report code and date type take
		// precedence. Only without it are dateType and subRptCode read from the extras.
		if (subjectSubEntity != null) {
			subRptCode = subjectSubEntity.getSubRptCode();
			dateType = subjectSubEntity.getDateType();
		} else {
			dateType = bundle.getString("dateType");
			subRptCode = bundle.getString("subRptCode");
		}
		// Fixed topic; pathCode mirrors it and is what initData passes on every request.
		topicCode = "TeminalSaleDaily";
		pathCode = topicCode;
	}
	
	/**
	 * Inflates the three pages, hands them to the pager and puts a ChooseConditionView into each
	 * page's topLayout. Slot 1 gets a city picker here. Slot 2 gets a date picker later in
	 * drawView, because the date comes from the response.
	 */
	private void initParams() {
		LayoutInflater inflater = LayoutInflater.from(this);
		view1 = inflater.inflate(R.layout.layout_terminal_daily_index_view1, null);
		view2 = inflater.inflate(R.layout.layout_terminal_daily_index_view2, null);
		view3 = inflater.inflate(R.layout.layout_terminal_daily_index_view3, null);
		views[0] = view1;
		views[1] = view2;
		views[2] = view3;
		ui = new ViewPagerUI(this, names, codes, views, mOnPagerScrollListener);
		mContainerLayout.addView(ui, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		LinearLayout topLayout1 = (LinearLayout) view1.findViewById(R.id.topLayout);
		mConditionview1 = new ChooseConditionView(this, 2);
		topLayout1.addView(mConditionview1, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		LinearLayout topLayout2 = (LinearLayout) view2.findViewById(R.id.topLayout);
		mConditionview2 = new ChooseConditionView(this, 2);
		topLayout2.addView(mConditionview2, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		LinearLayout topLayout3 = (LinearLayout) view3.findViewById(R.id.topLayout);
		mConditionview3 = new ChooseConditionView(this, 2);
		topLayout3.addView(mConditionview3, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		JSONArray areaArray = ((MainApplication)getApplication()).getGlobalField().getCityList();
		// Each picker receives the callback name backFunc1, backFunc2 or backFunc3 matching its
		// page, plus provCode and provName as its value and label keys.
		mCityUi1 = new MultiSelectUI(this, "地市选择", areaArray, "backFunc1", new String[]{areaCodes[0]},"provCode","provName");
		mConditionview1.getLayout1().removeAllViews();
		mConditionview1.getLayout1().addView(mCityUi1, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			
		mCityUi2 = new MultiSelectUI(this, "地市选择", areaArray, "backFunc2", new String[]{areaCodes[1]},"provCode","provName");
		mConditionview2.getLayout1().removeAllViews();
		mConditionview2.getLayout1().addView(mCityUi2, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	
		mCityUi3 = new MultiSelectUI(this, "地市选择", areaArray, "backFunc3", new String[]{areaCodes[2]},"provCode","provName");
		mConditionview3.getLayout1().removeAllViews();
		mConditionview3.getLayout1().addView(mCityUi3, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}	

	/**
	 * Rebuilds page 0: a date picker showing the received date, the total in the header, a bar
	 * chart from phoneaTypeArray, and a clickable table from PhoneTypeCompare. Both areas are
	 * cleared first so a reload does not stack a second chart.
	 */
	private void drawView1() throws JSONException {
		hasDrawFirst = true;
		mDateUi1 = new DateUI(this, "backFunc1", dateType, statDates[mPosition]);
		mConditionview1.getLayout2().removeAllViews();
		mConditionview1.getLayout2().addView(mDateUi1, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		final LinearLayout chartLayout = (LinearLayout) view1.findViewById(R.id.chartLayout);
		final LinearLayout tableLayout = (LinearLayout) view1.findViewById(R.id.tableLayout);
		TextView headName = (TextView) view1.findViewById(R.id.headName);
		TextView headVlaue = (TextView) view1.findViewById(R.id.headValue);
		TextView headValue1 = (TextView) view1.findViewById(R.id.headValue1);
		TextView thVlaue = (TextView) view1.findViewById(R.id.thValue);
		LinearLayout topLayout = (LinearLayout) view1.findViewById(R.id.layout);
		tableLayout.removeAllViews();
		chartLayout.removeAllViews();
		
		// 点击汇总区域时，进入机型对比列表界面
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
				forward(TerminalDailyActivity.this, bundle,
						AllModelsActivity.class, false, true);
			}
		});
		// 当点击机型扣分卡中某行时，进入机型页面
		OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each row's tag must be a JSONObject carrying phoneaCd and phoneaName. If a key
				// is missing, the stack trace is printed and nothing opens.
				JSONObject itemObj = (JSONObject) v.getTag();
				try {
					String code = itemObj.getString("phoneaCd");
					String name = itemObj.getString("phoneaName");
					Bundle bundle = new Bundle();
					bundle.putString("topicCode", topicCode);
					bundle.putString("rptCode", rptCode);
					bundle.putString("dateType", dateType);
					bundle.putString("statDate", statDates[mPosition]);
					bundle.putString("phoneaCd", code);
					bundle.putString("cityPosition", areaCodes[mPosition]);
					bundle.putString("title", name);
					bundle.putString("prov_code", prov_code);
					bundle.putString("city_code", city_code);
					bundle.putString("county_code", county_code);
					bundle.putString("areaCode", areaCodes[mPosition]);
					forward(TerminalDailyActivity.this, bundle,
							ClassificationActivity.class, false, true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// 汇总值（名称、数值、单位）显示的地方
		JSONObject object = mResultJsonObject.getJSONObject("phoneaTypeObject").getJSONObject(
				"totalObj");

		headName.setText(object.getString("name"));
		headVlaue.setText(object.getString("value"));
		// The unit label is fixed rather than read from the response.
		headValue1.setText("部");
		// phoneaTypeObject为图表数据，PhoneTypeCompare为表头和表体
		if (mResultJsonObject.has("phoneaTypeObject")) {
			JSONArray top10Array = mResultJsonObject.getJSONObject("phoneaTypeObject").getJSONArray(
					"phoneaTypeArray");
			int lenth = top10Array.length();
			JSONArray lineArray = new JSONArray();
			// Walks the array backwards, so the chart receives the entries in reverse: items A, B,
			// C become C, B, A.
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
			// JSONArray.toString yields JSON text, so this parses back into
			// {"lineBarArray":[{"barArray":[...]}]}, the same shape getJSONFormat returns.
			JSONObject jsObj = new JSONObject("{\"lineBarArray\":" + lineBarArray + "}");

			// Passing the entry count makes the chart height grow with the number of bars.
			initPieView(chartLayout, jsObj, lenth);

			thVlaue.setText("机型分类");
			// 机型分类的表格
			if (mResultJsonObject.has("PhoneTypeCompare")) {
				JSONArray tableHead = mResultJsonObject.getJSONObject("PhoneTypeCompare")
						.getJSONArray("tableHead");
				JSONArray tableArray = mResultJsonObject.getJSONObject("PhoneTypeCompare")
						.getJSONArray("tableArray");

				// The table has one header line and opens ClassificationActivity through the row
				// listener.
				initTableView(tableHead, tableArray, tableLayout, onClickListener, 1);
			}
		}
	}
	
	/**
	 * Rebuilds page 1: date picker, a dual-axis chart and a non-clickable table with three header
	 * lines. Both are drawn only when the response has tableHead; otherwise the areas stay empty
	 * after clearing.
	 */
	private void drawView2() throws JSONException {
		hasDrawSecond = true;
		mDateUi2 = new DateUI(this, "backFunc2", dateType, statDates[mPosition]);
		mConditionview2.getLayout2().removeAllViews();
		mConditionview2.getLayout2().addView(mDateUi2, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				
		final LinearLayout chartLayout = (LinearLayout) view2.findViewById(R.id.chartLayout);
		final LinearLayout tableLayout = (LinearLayout) view2.findViewById(R.id.tableLayout);
		TextView desc = (TextView) view2.findViewById(R.id.desc);
		// Fixed note stating that the indicators are month-to-date totals.
		desc.setText("注:指标为当月累计");
		tableLayout.removeAllViews();
		chartLayout.removeAllViews();
		// tableHead为表头，TeminalNewUserArray为表体，NewUserLogoNameArray为三个指标
		if (mResultJsonObject.has("tableHead")) {
			initLineBarView(chartLayout, mResultJsonObject);
			JSONArray tableHead = mResultJsonObject.getJSONArray("tableHead");
			JSONArray tableArray = mResultJsonObject.getJSONArray("TeminalNewUserArray");
			initTableView(tableHead, tableArray, tableLayout, null, 3);
		}
	}
	
	/**
	 * Rebuilds page 2 with three top-10 cards, each with its own title, layout and toggle icon.
	 * Each card starts in the mode its isShowTable flag holds. Every getJSONArray here throws
	 * JSONException if its key is missing.
	 */
	private void drawView3() throws JSONException {
		hasDrawThree = true;
		mDateUi3 = new DateUI(this, "backFunc3", dateType, statDates[mPosition]);
		mConditionview3.getLayout2().removeAllViews();
		mConditionview3.getLayout2().addView(mDateUi3, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		final LinearLayout tableLayout1 = (LinearLayout) view3.findViewById(R.id.tableLayout1);
		final LinearLayout tableLayout2 = (LinearLayout) view3.findViewById(R.id.tableLayout2);
		final LinearLayout tableLayout3 = (LinearLayout) view3.findViewById(R.id.tableLayout3);
		final TextView name1 = (TextView) view3.findViewById(R.id.name1);
		final TextView name2 = (TextView) view3.findViewById(R.id.name2);
		final TextView name3 = (TextView) view3.findViewById(R.id.name3);
		final ImageView iv1 = (ImageView) view3.findViewById(R.id.iv1);
		final ImageView iv2 = (ImageView) view3.findViewById(R.id.iv2);
		final ImageView iv3 = (ImageView) view3.findViewById(R.id.iv3);
		tableLayout1.removeAllViews();
		tableLayout2.removeAllViews();
		tableLayout3.removeAllViews();
		
		// 获取三个扣分卡的名字TableTitle
		JSONArray tableTitle = mResultJsonObject.getJSONArray("Top10TableTitleArray");
		// Card titles are replaced only when exactly three are sent; otherwise the layout's own
		// text stays.
		if(tableTitle.length()==3){
			name1.setText(tableTitle.getJSONObject(0).getString("TableTitle").toString());
			name2.setText(tableTitle.getJSONObject(1).getString("TableTitle").toString());
			name3.setText(tableTitle.getJSONObject(2).getString("TableTitle").toString());
		}
		// 表头
		final JSONArray tableHead = mResultJsonObject.getJSONArray("tableHead");
		// 三个扣分卡
		final JSONArray tableArray1 = mResultJsonObject.getJSONArray("AllPhoneTypeTop10Array");
		final JSONArray tableArray2 = mResultJsonObject.getJSONArray("IntelligencePhoneTypeTop10Array");
		final JSONArray tableArray3 = mResultJsonObject.getJSONArray("StorePhoneTypeTop10Array");
		// 扣分卡数组的长度
		final int lenth1 = tableArray1.length();
		final int lenth2 = tableArray2.length();
		final int lenth3 = tableArray3.length();
		
		// The icon shows the mode the user can switch to: the chart icon while the table is shown,
		// the table icon while the chart is shown.
		if(isShowTable1) {
			iv1.setBackgroundResource(R.drawable.ic_four_g_chart);
			initTableView(tableHead, tableArray1, tableLayout1, null, 1);
		}else {
			iv1.setBackgroundResource(R.drawable.ic_four_g_table);
			initPieView(tableLayout1, getJSONFormat(tableArray1), lenth1);
		}
		
		if(isShowTable2) {
			iv2.setBackgroundResource(R.drawable.ic_four_g_chart);
			initTableView(tableHead, tableArray2, tableLayout2, null, 1);
		}else {
			iv2.setBackgroundResource(R.drawable.ic_four_g_table);
			initPieView(tableLayout2,getJSONFormat(tableArray2), lenth2);
		}
		
		if(isShowTable3) {
			iv3.setBackgroundResource(R.drawable.ic_four_g_chart);
			initTableView(tableHead, tableArray3, tableLayout3, null, 1);
		}else {
			iv3.setBackgroundResource(R.drawable.ic_four_g_table);
			initPieView(tableLayout3,getJSONFormat(tableArray3), lenth3);
		}
		// The toggle clears the card, draws the opposite mode and then flips the flag. The flip
		// happens even when drawing throws, because the exception is swallowed. It uses the arrays
		// captured from the response that created this listener; each redraw installs new
		// listeners with fresh data.
		iv1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					tableLayout1.removeAllViews();
					if(isShowTable1){
						iv1.setBackgroundResource(R.drawable.ic_four_g_table);
						initPieView(tableLayout1, getJSONFormat(tableArray1), lenth1);
					}else{
						iv1.setBackgroundResource(R.drawable.ic_four_g_chart);
						initTableView(tableHead,tableArray1,tableLayout1, null, 1);
					}
				} catch (JSONException e) {
				}
				isShowTable1 = !isShowTable1;
			}
		});
		iv2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					tableLayout2.removeAllViews();
					if(isShowTable2){
						iv2.setBackgroundResource(R.drawable.ic_four_g_table);
						initPieView(tableLayout2, getJSONFormat(tableArray2), lenth2);
					}else{
						iv2.setBackgroundResource(R.drawable.ic_four_g_chart);
						initTableView(tableHead,tableArray2,tableLayout2, null, 1);
					}
				} catch (JSONException e) {
				}
				isShowTable2 = !isShowTable2;
			}
		});
		iv3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					tableLayout3.removeAllViews();
					if(isShowTable3){
						iv3.setBackgroundResource(R.drawable.ic_four_g_table);
						initPieView(tableLayout3, getJSONFormat(tableArray3), lenth3);
					}else{
						iv3.setBackgroundResource(R.drawable.ic_four_g_chart);
						initTableView(tableHead,tableArray3,tableLayout3, null, 1);
					}
				} catch (JSONException e) {
				}
				isShowTable3 = !isShowTable3;
			}
		});
	}

	/**
	 * Builds a ScrollListView: no fixed column, sorting off, headLines header rows, and an
	 * optional row listener (null leaves rows without one). create runs only after every setter.
	 */
	private void initTableView(JSONArray tableHead,JSONArray tableArray,LinearLayout tableLayout, OnClickListener onClickListener, int headLines) throws JSONException {
		ScrollListView sv = new ScrollListView(this, -1);
		sv.setInfoPhone(null, tableHead, tableArray);
		sv.setMethodName(null);
		sv.setFixColumnIndex(-1);
		sv.setHeadLines(headLines);
		sv.setTableListener(null);
		sv.setRowListener(onClickListener);
		sv.setSortFlag(false);
		sv.setSplitClos("1,2,3,4");
		sv.create();
		tableLayout.addView(sv, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Draws a LineBarChartH into a new sub-layout. The height is the device height times lenth
	 * divided by 20 in integer arithmetic: 1920 px and 10 entries give 960 px, and 0 entries give
	 * 0. The width is chartLayout's current width.
	 */
	private void initPieView(LinearLayout chartLayout,JSONObject jsonObject, int lenth) throws JSONException {
		LinearLayout subChartLayout = new LinearLayout(this);
		ChartBeanH chartBean = new ChartBeanH();
		chartBean.setTextColor("#000000");
		chartBean.setxFontSize(Utils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 13));
		chartBean.setyFontSize(Utils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 13));
		chartBean.setHasGrid(false);
		chartBean.setAdaptive(true);
		chartBean.setBarStyle(0);
		chartBean.setTitleFontSize(Utils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 15));
		chartBean.setLegendSize(Utils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 16));
		chartBean.setBarMarkDisplay(true);
		chartBean.setLineMarkDisplay(false);
		chartBean.setBarUpPercent(1.25);
		LineBarChartH chart = new LineBarChartH(this);
		chart.setChartInfo(jsonObject, subChartLayout, chartBean);
		chart.create();
		int heaight = Utils.getDeviceHeight(this)*lenth/20;
		chartLayout.addView(subChartLayout, chartLayout.getWidth(), heaight);
	}

	/**
	 * Builds the page-1 chart: two bar series and one line series, drawn on the left axis (user
	 * count) and right axis (percentage). It returns without drawing unless there is at least one
	 * row and exactly three indicators in NewUserLogoNameArray.
	 */
	private void initLineBarView(LinearLayout chartLayout,JSONObject jsonObject) throws JSONException {
		JSONArray tableHead = jsonObject.getJSONArray("NewUserLogoNameArray");
		JSONArray barArray = jsonObject.getJSONArray("TeminalNewUserArray");
		int lenth = barArray.length();
		if (lenth == 0 || tableHead.length() != 3) {
			return;
		}
		
		JSONArray barArray1 = new JSONArray();
		String kpiName1 = "";
		JSONArray barArray2 = new JSONArray();
		String kpiName2 = "";
		JSONArray lineArray = new JSONArray();
		String kpiName3 = "";
		// Starts at 1, so row 0 never appears in the chart. With a single row the loop does
		// nothing and all three series stay empty.
		for (int i = 1; i < lenth; i++) {
			JSONObject barObj = barArray.getJSONObject(i);
			for (int j = 0; j < tableHead.length(); j++) {
				JSONObject headObj = tableHead.getJSONObject(j);
				String tableName = headObj.getString("tableName");
				String tableCode = headObj.getString("tableCode");
				String dimName = barObj.getString("area_name").trim();
				// Each indicator's tableCode names the row field to read, and area_name supplies
				// the category label.
				String dayValue = barObj.getString(tableCode).trim();
				if (j == 2) {
					// Drops the last character of the third indicator's value, so "45.3%" becomes
					// "45.3". An empty value here throws StringIndexOutOfBoundsException, which is
					// not a JSONException.
					dayValue = dayValue.substring(0, dayValue.length() - 1);
				}
				JSONObject newBarObj = new JSONObject();
				newBarObj.put("dimName", dimName);
				newBarObj.put("dayValue", dayValue);
				if (j == 0) {
					barArray1.put(newBarObj);
					// The series name is overwritten for every row with the same indicator name,
					// so it ends as that indicator's tableName.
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
		JSONObject jsObj = new JSONObject("{\"lineBarArray\":" + lineBarArray + "}");

		LineBarChart line = new LineBarChart(this);
		ChartBean chartBean = new ChartBean();
		chartBean.setlText("用户数");
		chartBean.setrText("占比（%）");
		chartBean.setyAxisDescSize(12);
		chartBean.setTextColor("#000000");
		chartBean.setLegendSize(Utils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 11));
		chartBean.setBarStyle(0);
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
		// 双轴线柱图高度为屏幕的二分之一
		chartLayout.addView(subCHartLayout, LayoutParams.MATCH_PARENT,Utils.getDeviceHeight(this) / 2);

	}
	/**
	 * Turns a top-10 array into the single-series shape initPieView draws, reading phone_name and
	 * sales_volume in reverse order. An empty name becomes a single space, so the bar keeps a
	 * label.
	 */
	private JSONObject getJSONFormat( JSONArray jsonArray) throws JSONException{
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
		JSONObject jsObj = new JSONObject("{\"lineBarArray\":" + lineBarArray + "}");
		return jsObj;
	}


	/**
	 * Stores the first selected city and the picker's date text under mPosition rather than a
	 * fixed index, so the values go to whichever page is current, then reloads that page.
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
	 * Same as backFunc1, using page 1's pickers.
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
	 * Same as backFunc1, using page 2's pickers.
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
