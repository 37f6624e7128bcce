/*
 * Shows a two-page, horizontally swipeable report screen for one selected statistics date. Page 0
 * holds a list of KPI cards built from the response entry visitTypes[0]. Page 1 holds, per KPI, a
 * value table plus a bar or pie chart built from visitTypes[1]. A date picker on each page reports
 * to one shared listener, which updates statDate, both date labels and reloads through
 * initKpiDatas. The initAllLayout override then stores the global date bounds, rebuilds both pages
 * from mResultJsonObject, and returns to the page that backScroll last recorded; tapping a card or
 * chart opens a detail activity with the current report context.
 */
package com.ralsarex.ui.subject.dragon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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
import com.ralsarex.ui.widget.HScrollControlView;
import com.ralsarex.ui.widget.HScrollFrame;
import com.ralsarex.ui.widget.calendar.PickDate;
import com.ralsarex.ui.widget.chart.ChartBean;
import com.ralsarex.ui.widget.chart.PieChart;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;
import com.ralsarex.ui.widget.listener.OnResultListener;
import com.ralsarex.utils.DateUtil;
import com.ralsarex.utils.MainPageUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 龙类对应的二级界面
 **/

public class DragonRootActivity extends BaseDetailPageActivity {
	/**
	 * Page index to show after a rebuild; -1 makes initAllLayout start on page 0 and skip updating
	 * the global first/latest dates.
	 */
	private int subIndex = -1;
	// 左右滑动
	private HScrollFrame mScrollView;
	String areaName = "";

	/**
	 * Placed in the top bar of page 0, despite its name; both condition views always show the same
	 * date.
	 */
	private ChooseConditionView secondConditionview;
	/**
	 * Placed in the top bar of page 1.
	 */
	private ChooseConditionView firstConditionview;

	/**
	 * Body of page 0, refilled with KPI cards by darwFirst.
	 */
	private LinearLayout firstLayput;
	/**
	 * Body of page 1, refilled with tables and charts by drawMarkt.
	 */
	private LinearLayout secondLayput;

	/**
	 * Looked up through MainPageUtil in getBundles and sent with every data request by
	 * addParamObject.
	 */
	Integer typeCode = 0;

	SubjectSubEntity subjectSubEntity = null;

	/**
	 * 精确到天的日历
	 */
	private PickDate mPickDate = null;

	/**
	 * Response keys requested by initKpiDatas; the visitys[0] entry must carry
	 * firstDate/latestDate for the date bounds read in initAllLayout.
	 */
	private String[] visitys = { "Root2", "Root" };
	private String[] subRptCodes = { "DZ00509", "DZ00501" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The condition views and page bodies created here are written by initAllLayout, so they
		// must exist before the first load is requested.
		initParams();
		initKpiDatas(visitys, pathCode);
	}

	private void initParams() {
		LinearLayout layout = new LinearLayout(this);
		// -1 is MATCH_PARENT in both directions.
		layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		layout.setOrientation(LinearLayout.VERTICAL);

		mContainerLayout.addView(layout, -1, -1);

		mScrollView = new HScrollFrame(this);
		// The string here matches the name of the public backScroll method below; keep the two
		// equal when renaming either.
		HScrollControlView pageView = new HScrollControlView(this, "backScroll");
		// The page indicator follows the pager's screen changes.
		mScrollView.setOnScreenChangeListener(pageView);

		layout.addView(pageView);
		layout.addView(mScrollView, -1, -1);

		LayoutInflater inflater = LayoutInflater.from(this);
		// The same layout is inflated twice, giving two structurally identical pages: deveView is
		// page 0, marktView is page 1.
		View deveView = inflater.inflate(R.layout.layout_dragon_no_scroll, null);
		View marktView = inflater.inflate(R.layout.layout_dragon_no_scroll, null);

		// Insertion order sets page order, so subIndex 0 is deveView and 1 is marktView.
		mScrollView.addView(deveView, -1, -1);
		mScrollView.addView(marktView, -1, -1);

		LinearLayout channelTopLayout = (LinearLayout) deveView.findViewById(R.id.topLayout);
		firstLayput = (LinearLayout) deveView.findViewById(R.id.bodyLayout);

		LinearLayout costTopLayout = (LinearLayout) marktView.findViewById(R.id.topLayout);
		secondLayput = (LinearLayout) marktView.findViewById(R.id.bodyLayout);

		secondConditionview = new ChooseConditionView(this, 1);
		channelTopLayout.addView(secondConditionview, -1, -2);
		firstConditionview = new ChooseConditionView(this, 1);
		costTopLayout.addView(firstConditionview, -1, -2);

		// The picker is bounded by the global first and latest dates for the current dateType and
		// opens at statDate; both pages share mPickDate and mOnResultListener.
		secondConditionview.getLayout1().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String startDate = ((MainApplication) getApplication()).getGlobalField().getFirstDate(dateType);
				String endDate = ((MainApplication) getApplication()).getGlobalField().getLatestDate(dateType);
				mPickDate = new PickDate(DragonRootActivity.this, startDate, endDate, statDate);
				mPickDate.setOnResultListener(mOnResultListener);
				mPickDate.showDialog();
			}
		});
		firstConditionview.getLayout1().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String startDate = ((MainApplication) getApplication()).getGlobalField().getFirstDate(dateType);
				String endDate = ((MainApplication) getApplication()).getGlobalField().getLatestDate(dateType);
				mPickDate = new PickDate(DragonRootActivity.this, startDate, endDate, statDate);
				mPickDate.setOnResultListener(mOnResultListener);
				mPickDate.showDialog();
			}
		});

	}

	OnResultListener mOnResultListener = new OnResultListener() {
		@Override
		public void onConfirm(long time) {
			// The chosen time becomes an eight-character yyyyMMdd string; the labels show it
			// unhyphenated until the reload's initAllLayout rewrites them as yyyy-MM-dd.
			statDate = DateUtil.getInstance().formatTime("yyyyMMdd", time);
			secondConditionview.getTextView1().setText(statDate);
			firstConditionview.getTextView1().setText(statDate);
			// Reloads both pages for the new date; backScroll keeps the current page so it is
			// restored afterwards.
			initKpiDatas(visitys, pathCode);
		}

		@Override
		public void onConfirm(List<Date> dates) {
		}
	};

	@Override
	public void getBundles() {
		// getExtras must not be null here, otherwise the first getInt throws.
		Bundle bundle = this.getIntent().getExtras();
		subIndex = bundle.getInt("subIndex");
		rptCode = bundle.getString("rptCode");
		city_code = bundle.getString("cityCode");
		statDate = bundle.getString("statDate");
		subjectSubEntity = (SubjectSubEntity) bundle.getSerializable("data");

		// When a SubjectSubEntity is passed, its module code, sub-report code and date type take
		// precedence over the plain extras.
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
		// pathCode is what onCreate passes to initKpiDatas.
		pathCode = topicCode;
		// The map returned by MainPageUtil must hold an Integer under typeCode; another type fails
		// the cast.
		typeCode = (Integer) MainPageUtil.getActuralClass(this, rptCode, subRptCode).get("typeCode");
	}

	@Override
	public void addParamObject(JSONObject param) throws JSONException {
		param.put("typeCode", typeCode);
		param.put("kpiId", kpiId);
		// A missing city code is stored back as an empty string, so it stays empty on later
		// requests too.
		if (city_code == null) {
			city_code = "";
		}
		param.put("city_code", city_code);
		param.put("subRptCode", subRptCode);

	}

	public void backScroll(int currPage) {
		// The page is only recorded once data has loaded, so swipes before the first response do
		// not change the page restored by initAllLayout.
		if (mResultJsonObject != null) {
			// 保存当前屏幕坐标
			this.subIndex = currPage;
		}
	}

	/**
	 * 加载所有布局
	 * 
	 * @throws JSONException
	 */
	@Override
	public void initAllLayout() throws JSONException {
		if (subIndex != -1) {
			// Daily reports ("D") update the day bounds; every other dateType updates the month
			// bounds, which the date pickers read back by dateType.
			if ("D".equals(dateType)) {
				if (mResultJsonObject.getJSONObject(visitys[0]).has("firstDate")) {
					((MainApplication) getApplication()).getGlobalField().setFirstDay(mResultJsonObject.getJSONObject(visitys[0]).getString("firstDate"));
				}

				if (mResultJsonObject.getJSONObject(visitys[0]).has("latestDate")) {
					((MainApplication) getApplication()).getGlobalField().setLatestDay(mResultJsonObject.getJSONObject(visitys[0]).getString("latestDate"));
				}

			} else {
				if (mResultJsonObject.getJSONObject(visitys[0]).has("firstDate")) {
					((MainApplication) getApplication()).getGlobalField().setFirstMon(mResultJsonObject.getJSONObject(visitys[0]).getString("firstDate"));
				}
				if (mResultJsonObject.getJSONObject(visitys[0]).has("latestDate")) {
					((MainApplication) getApplication()).getGlobalField().setLatestMon(mResultJsonObject.getJSONObject(visitys[0]).getString("latestDate"));
				}
			}

			// With no statDate from the intent or picker, the latest available day or month is
			// used, matching dateType.
			if (TextUtils.isEmpty(statDate)) {
				if (dateType.equals("D")) {
					statDate = ((MainApplication) getApplication()).getGlobalField().getLatestDay();
				} else {
					statDate = ((MainApplication) getApplication()).getGlobalField().getLatestMon();
				}
			}
		} else {
			subIndex = 0;
		}

		// An eight-character statDate gives year-month-day; a six-character one leaves day empty
		// and gives year-month.
		if (!TextUtils.isEmpty(statDate)) {
			// statDate is yyyyMMdd for daily reports or yyyyMM for monthly ones; it is reshaped to
			// yyyy-MM-dd or yyyy-MM for display.
			String year = statDate.substring(0, 4);
			String month = statDate.substring(4, 6);
			String day = statDate.length() >= 8 ? "-" + statDate.substring(6, 8) : "";
			secondConditionview.getTextView1().setText(year + "-" + month + day);
			firstConditionview.getTextView1().setText(year + "-" + month + day);
		}

		// Both pages are cleared and rebuilt on every load, so repeated date changes do not stack
		// views.
		drawMarkt(mResultJsonObject);
		darwFirst(mResultJsonObject);

		// Restores the page recorded by backScroll, or page 0 when subIndex was -1.
		mScrollView.setCurPageNum(subIndex);

	}

	/**
	 * 设置市场规模次页面
	 * 
	 * @param marktObject
	 * @throws JSONException
	 */
	private void drawMarkt(JSONObject marktObject) throws JSONException {
		secondLayput.removeAllViews();
		initMarktLayout(secondLayput, marktObject, "");
	}

	/**
	 * 设置主旨次页面
	 * 
	 * @param firstObject
	 * @throws JSONException
	 */
	private void darwFirst(JSONObject firstObject) throws JSONException {
		firstLayput.removeAllViews();
		initFirstLayout(firstLayput, firstObject);
	}

	private void initFirstLayout(LinearLayout firstLayput, JSONObject firstObject) throws JSONException {
		// Reads the first response entry: cellArray rows become cards and tableHead gives the
		// captions.
		JSONArray jsonArr = firstObject.getJSONObject(visitTypes[0]).getJSONArray("cellArray");
		JSONArray jsonHeadArr = firstObject.getJSONObject(visitTypes[0]).getJSONArray("tableHead");
		String[] head = null;
		// Each caption gets a trailing colon; head stays null when tableHead is empty.
		if (jsonHeadArr.length() > 0) {
			head = new String[jsonHeadArr.length()];
			for (int j = 0; j < jsonHeadArr.length(); j++) {
				head[j] = jsonHeadArr.getJSONObject(j).getString("tableName") + ":";
			}
		}
		// Each cell becomes one inflated card added to the page-0 body.
		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject jsonObj = jsonArr.getJSONObject(i);
			if (jsonObj != null) {
				final String kpi_name = jsonObj.getString("kpiName");
				final String kpi_id = jsonObj.getString("kpiId");
				String units = jsonObj.getString("unit");
				String value_5 = jsonObj.getString("value5");
				String value_3 = jsonObj.getString("value3");
				String value_4 = jsonObj.getString("value4");
				String value_1 = jsonObj.getString("value1");
				String value_2 = jsonObj.getString("value2");
				LayoutInflater inflater = LayoutInflater.from(this);
				View titleView = inflater.inflate(R.layout.layout_table_dragon_root1, null);
				RelativeLayout relativeLayout = (RelativeLayout) titleView.findViewById(R.id.rl);
				TextView kpiName = (TextView) titleView.findViewById(R.id.kpiName);
				TextView unit = (TextView) titleView.findViewById(R.id.unit);
				TextView v1_t = (TextView) titleView.findViewById(R.id.v1_t);
				TextView value1 = (TextView) titleView.findViewById(R.id.value1);
				TextView v2_t = (TextView) titleView.findViewById(R.id.v2_t);
				TextView value2 = (TextView) titleView.findViewById(R.id.value2);
				TextView v3_t = (TextView) titleView.findViewById(R.id.v3_t);
				TextView value3 = (TextView) titleView.findViewById(R.id.value3);
				TextView v4_t = (TextView) titleView.findViewById(R.id.v4_t);
				TextView value4 = (TextView) titleView.findViewById(R.id.value4);
				TextView v5_t = (TextView) titleView.findViewById(R.id.v5_t);
				TextView value5 = (TextView) titleView.findViewById(R.id.value5);

				kpiName.setText(kpi_name);
				unit.setText("(" + units + ")");
				value1.setText(value_1);
				value2.setText(value_2);
				value3.setText(value_3);
				// value4 and value5 are shown as percentages by appending a percent sign to the
				// raw string.
				value4.setText(value_4 + "%");
				value5.setText(value_5 + "%");
				// The five captions come from head[0..4], so tableHead must have at least five
				// entries whenever cellArray is non-empty.
				v1_t.setText(head[0]);
				v2_t.setText(head[1]);
				v3_t.setText(head[2]);
				v4_t.setText(head[3]);
				v5_t.setText(head[4]);

				// kpi_id and kpi_name are final so this listener opens PhoenixDetailActivity for
				// the tapped card with the current date and report codes.
				relativeLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(DragonRootActivity.this, PhoenixDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("kpiId", kpi_id);
						bundle.putString("kpiName", kpi_name);
						bundle.putString("topicCode", topicCode);
						bundle.putString("statDate", statDate);
						bundle.putString("rangeDate", rangeDate);
						bundle.putString("dateType", dateType);
						bundle.putString("rptCode", rptCode);
						bundle.putSerializable("data", subjectSubEntity);
						bundle.putString("subRptCode", subRptCode);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
				// Only the RelativeLayout found in the inflated card is added, with full width and
				// wrapped height.
				firstLayput.addView(relativeLayout, -1, -2);
			}
		}

	}

	private void initMarktLayout(LinearLayout marktLayput, JSONObject mResultJsonObject, String label) throws JSONException {
		// An empty RelativeLayout is added before the KPI blocks, at the top of the page-1 body.
		RelativeLayout relativeLayout = new RelativeLayout(this);
		marktLayput.addView(relativeLayout, -1, -2);
		String tabType = "";
		// Page 1 is built only when the second response entry exists; each cell with a classArray
		// yields one block of title, table and chart.
		if (mResultJsonObject.has(visitTypes[1])) {
			JSONArray jsonArr = mResultJsonObject.getJSONObject(visitTypes[1]).getJSONArray("cellArray");
			// One JSONObject is reused for every cell; its tableArray and tableHead keys are
			// overwritten each time before initTable reads them.
			JSONObject newObject = new JSONObject();
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				String kpi_name = jsonObj.getString("kpiName");
				String kpi_id = jsonObj.getString("kpiId");

				if (jsonObj.has("classArray")) {
					JSONObject jsonTab = jsonObj.getJSONObject("classArray");
					if (jsonTab != null) {
						LayoutInflater inflater = LayoutInflater.from(this);
						View titleView = inflater.inflate(R.layout.layout_table_dragon, null);
						ScrollView scrollView = (ScrollView) titleView.findViewById(R.id.scroll_table);
						LinearLayout tableLayout = (LinearLayout) titleView.findViewById(R.id.tableLayout);
						LinearLayout layout = (LinearLayout) titleView.findViewById(R.id.pie);
						// The unit is appended in parentheses to the KPI name to form the block
						// title.
						tabType = jsonTab.getString("unit");

						newObject.put("tableArray", jsonTab.getJSONArray("kpiArray"));
						newObject.put("tableHead", jsonTab.getJSONArray("tableHead"));

						TextView tx = (TextView) titleView.findViewById(R.id.ft_1);
						SpannableString sp = new SpannableString(kpi_name + "(" + tabType + ")");
						// The first four characters are drawn at 1.5 times size; the combined name
						// and unit text must be at least four characters long or setSpan throws
						// IndexOutOfBoundsException.
						sp.setSpan(new RelativeSizeSpan(1.5f), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						tx.setText(sp);

						TableLayout table = new TableLayout(this);
						table.setTag(kpi_id);
						table.setStretchAllColumns(true);
						LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						table.setLayoutParams(param);
						// The table rows follow kpiArray order, the same order the chart uses for
						// colors, so the colored first column works as the chart legend.
						initTable(table, newObject);
						tableLayout.addView(table, -1, -2);

						TableLayout table2 = new TableLayout(this);
						table.setStretchAllColumns(true);
						LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						table2.setLayoutParams(param2);
						table2.setPadding(5, 5, 5, 5);
						table2.setTag(kpi_id);
						table2.setStretchAllColumns(true);
						String classType = jsonTab.getString("classType");
						// PIE draws a pie into the inflated pie container; any other classType
						// fills table2 through the TableLayout overload of initPie, which draws
						// bars only for BAR.
						if (classType.equalsIgnoreCase("PIE")) {
							initPie(layout, jsonTab);

						} else {
							initPie(table2, jsonTab);
							// The bar table gets a quarter of the screen width, for example 270 px
							// on a 1080 px screen.
							layout.addView(table2, quarterScreenWidth(this), -2);
						}
						// The inflated ScrollView holding the title, table and chart is what gets
						// added to the page-1 body.
						marktLayput.addView(scrollView, -1, -2);
					}
				}
			}
		}
	}

	private void initPie(TableLayout tableLayout, JSONObject newObject) throws JSONException {
		// This overload is picked for TableLayout arguments and draws horizontal bars; the
		// LinearLayout overload below draws a pie.
		String classType = newObject.getString("classType");
		float[] percentValue = null;

		float maxValue = 0;

		JSONArray kpiArray = newObject.getJSONArray("kpiArray");
		if (kpiArray.length() > 0) {
			percentValue = new float[kpiArray.length()];
			for (int i = 0; i < kpiArray.length(); i++) {
				JSONObject kObject = kpiArray.getJSONObject(i);
				// Values are collected only when classType is not blank; maxValue is the largest
				// value1 and is used to scale the bars.
				if (!"".equals(classType.trim())) {
					percentValue[i] = (float) kObject.getDouble("value1");
					if (percentValue[i] > maxValue) {
						maxValue = percentValue[i];
					}
				}
			}
		}
		// The invisible header cell keeps a header-height gap so the bars line up with the data
		// rows of the adjacent table.
		TableRow th_row = new TableRow(this);
		// 添加表头
		TextView thView = new TextView(this);
		thView.setGravity(Gravity.CENTER);
		thView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_kpi_rank_top_bg));
		thView.setVisibility(View.INVISIBLE);
		th_row.addView(thView, -1, -2);
		tableLayout.addView(th_row, -1, -2);

		if (classType.equalsIgnoreCase("BAR")) { // 柱状图的绘制根据当前屏幕的宽度来计算宽度和长度
			int screenRatio = 1;
			// Bars are scaled so the largest value spans 80 width-scaled units; on a 360 px screen
			// dip2px(80) is 90, so with a maximum of 40 each unit is 2.25 px and a value of 20
			// gets a 45 px bar.
			float unitWidth = dip2px(this, 80 * screenRatio) / maxValue;
			for (int j = 0; percentValue != null && j < percentValue.length; j++) {
				TableRow valueRow = new TableRow(this);

				Button dxBtn = new Button(this);
				// Bar j takes color j, the same index initTable uses for row j, so
				// ColorDefault.colors needs at least as many entries as there are rows.
				dxBtn.setBackgroundColor(Color.parseColor(ColorDefault.colors[j]));
				dxBtn.setWidth((int) (percentValue[j] * unitWidth));
				valueRow.setPadding(5, 10, 5, 10);
				valueRow.setGravity(Gravity.RIGHT);
				valueRow.addView(dxBtn, (int) (percentValue[j] * unitWidth), dip2px(this, 15 * screenRatio));
				tableLayout.addView(valueRow, (int) (percentValue[j] * unitWidth), -2);
			}
		}
		// Tapping the chart opens DragonDetailActivity with an empty kpiId and the current date
		// and report codes.
		tableLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DragonRootActivity.this, DragonDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("kpiId", "");
				bundle.putString("topicCode", topicCode);
				bundle.putString("statDate", statDate);
				bundle.putString("rangeDate", rangeDate);
				bundle.putString("dateType", dateType);
				bundle.putString("rptCode", rptCode);
				bundle.putSerializable("data", subjectSubEntity);
				bundle.putString("subRptCode", subRptCode);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * 表格布局
	 * 
	 * @param tableLayout
	 * @param object
	 * @throws JSONException
	 */
	private void initTable(TableLayout tableLayout, JSONObject object) throws JSONException {
		// tableType holds each column's tableType and decides which cells get a percent sign.
		String[] tableType = null;
		JSONArray tableArray;
		TableRow th_row = new TableRow(this);
		// 添加表头
		if (object.has("tableHead")) {
			JSONArray array = object.getJSONArray("tableHead");
			tableType = new String[array.length()];
			int headLength = array.length();
			for (int i = 0; i < array.length(); i++) {
				TextView thView = new TextView(this);
				JSONObject th = array.getJSONObject(i);
				tableType[i] = th.getString("tableType");

				thView.setText(th.getString("tableName"));
				thView.setGravity(Gravity.CENTER);
				thView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_kpi_rank_top_bg));
				th_row.addView(thView, -1, -2);
			}
			tableLayout.addView(th_row, -1, -2);
		}
		List<String> value = new ArrayList<String>();

		int color = 0;
		// Each row always yields four cells (dimName, value1, value2, value3), so tableHead must
		// describe at least four columns.
		if (object.has("tableArray") && tableType.length > 0) {
			tableArray = object.getJSONArray("tableArray");
			for (int j = 0; j < tableArray.length(); j++) {
				TableRow valueRow = new TableRow(this);
				JSONObject rowObject = tableArray.getJSONObject(j);
				value.add(rowObject.getString("dimName"));
				value.add(rowObject.getString("value1"));
				value.add(rowObject.getString("value2"));
				value.add(rowObject.getString("value3"));
				for (int k = 0; k < value.size(); k++) {
					TextView valueView = new TextView(this);
					if (k == 0) {
						// The dimension name takes the row's color, matching bar or slice j of the
						// chart.
						valueView.setTextColor(Color.parseColor(ColorDefault.colors[color]));
						valueView.setGravity(Gravity.CENTER);
					} else {
						valueView.setTextColor(Color.BLACK);
						valueView.setGravity(Gravity.RIGHT);
					}
					String valueText = value.get(k);
					// A column whose tableType is "%" shows its value with a percent sign
					// appended.
					if ("%".equalsIgnoreCase(tableType[k])) {
						valueView.setText(valueText + "%");
					} else {
						valueView.setText(valueText);
					}
					valueRow.setPadding(0, 10, 0, 10);
					valueRow.addView(valueView, -1, -2);
				}
				color++;
				// The cell list is reused, so it is cleared before the next row is read.
				value.clear();
				tableLayout.addView(valueRow, -1, -2);
			}
		}

		// Same navigation as the chart tap: DragonDetailActivity with an empty kpiId.
		tableLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DragonRootActivity.this, DragonDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("kpiId", "");
				bundle.putString("topicCode", topicCode);
				bundle.putString("statDate", statDate);
				bundle.putString("rangeDate", rangeDate);
				bundle.putString("dateType", dateType);
				bundle.putString("rptCode", rptCode);
				bundle.putSerializable("data", subjectSubEntity);
				bundle.putString("subRptCode", subRptCode);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * Scales by screen width, not by display density: a value is multiplied by width/320 and
	 * rounded, so 15 on a 720 px wide screen gives 15 × 2.25 + 0.5 = 34.25, i.e. 34 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		WindowManager wm = ((Activity) context).getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		float scale = width/320f;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Truncates a quarter of the current screen width in pixels.
	 */
	public static int quarterScreenWidth(Context context) {
		WindowManager wm = ((Activity) context).getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		return (int) (width / 4.0f);
	}

	private void initPicChartLayout(LinearLayout newLayout, float[] percValue, String[] color) {
		LinearLayout pieView = new LinearLayout(DragonRootActivity.this);
		// These 200×100 parameters are replaced when pieView is added below with an explicit
		// 200×200 px size.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(200, 100);
		pieView.setLayoutParams(param);
		PieChart pie = new PieChart(DragonRootActivity.this);
		ChartBean chartBean = new ChartBean();
		chartBean.setPercentValues(percValue);
		chartBean.setChartColors(color);
		pie.setChartInfo(pieView, chartBean);
		pie.create();

		newLayout.addView(pieView, 200, 200);
	}

	/**
	 * Slice j takes value1 and color j of kpiArray; negative values are drawn as zero-sized
	 * slices.
	 */
	private void initPie(LinearLayout newLayout, JSONObject object) throws JSONException {
		if (object.has("kpiArray")) {
			JSONArray valueArray = object.getJSONArray("kpiArray");
			float[] percValue = new float[valueArray.length()];
			String[] color = new String[valueArray.length()];
			for (int j = 0; j < valueArray.length(); j++) {
				JSONObject valueObject = valueArray.getJSONObject(j);
				// value1 is parsed with Float.parseFloat, so a non-numeric string throws
				// NumberFormatException and stops the page build.
				if (Float.parseFloat(valueObject.getString("value1")) < 0) {
					percValue[j] = (float) 0;
				} else {
					percValue[j] = Float.parseFloat(valueObject.getString("value1"));
				}
				color[j] = ColorDefault.colors[j];
			}
			// No chart is added when kpiArray is absent.
			initPicChartLayout(newLayout, percValue, color);
		}
	}
}
