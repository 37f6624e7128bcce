/*
 * Shows three tabs in a pager, all built from the same layout: a condition bar (city, date, phone
 * type) above a table, each tab tied to its own query name in visitTypes. Per-tab selections live
 * in the arrays statDates, areaCodes and phoneaCds, indexed by mPosition, which is the tab now in
 * view. initView builds the pages and queries tab 0; a tab's first query runs only when it is
 * first scrolled to. Each response goes to initAllLayout, which draws the page for the current
 * mPosition. backFunc1..3 copy a tab's picker values into its slots and query again.
 */
package com.ralsarex.ui.subject.terminalDaily;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.MultiSelectUI;
import com.ralsarex.ui.widget.ViewPagerUI;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;
import com.ralsarex.ui.widget.listener.OnPagerSrollListener;
import com.ralsarex.ui.widget.table.ScrollListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassificationActivity extends BaseDetailPageActivity {

	private ViewPagerUI viewPagerUi;

	private View view1;
	private View view2;
	private View view3;

	private ChooseConditionView mConditionview1;
	private ChooseConditionView mConditionview2;
	private ChooseConditionView mConditionview3;

	/** 多地市 */
	private MultiSelectUI mCityUi1 = null;
	/** 多机型 */
	private MultiSelectUI mTypeUi1 = null;

	/** 多地市 */
	private MultiSelectUI mCityUi2 = null;
	/** 多机型 */
	private MultiSelectUI mTypeUi2 = null;
	/** 多地市 */
	private MultiSelectUI mCityUi3 = null;
	/** 多机型 */
	private MultiSelectUI mTypeUi3 = null;

	/**
	 * Index i of views lines up with names[i], codes[i], visitTypes[i] and with each per-tab
	 * array.
	 */
	private View[] views = new View[3];
	private String[] names = {"机型分类", "渠道分布", "地域分布"};
	/**
	 * onScroll maps codes "1", "2", "3" to positions 0, 1, 2.
	 */
	private String[] codes = {"1", "2", "3"};
	private String[] visitTypes = {"queryPhoneCompareByPhoneType",
			"queryChnlCompareByPhoneType", "queryAreaCompareByPhoneType"};
	/**
	 * One date per tab. getBundles seeds all three, then a tab's date picker or response
	 * overwrites only that tab's slot.
	 */
	private String[] statDates = {"", "", ""};

	private String[] areaCodes = {"", "", ""};
	private String[] phoneaCds = {"", "", ""};

	/**
	 * Each flag is set on a tab's first draw. Returning to a drawn tab then keeps its table and
	 * sends no new request.
	 */
	private boolean hasDrawFirst = false;
	private boolean hasDrawSecond = false;
	private boolean hasDrawThree = false;

	private DateUI mDateUi1;
	private DateUI mDateUi2;
	private DateUI mDateUi3;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		initParams();
		initData(mPosition);
		mTitleTv.setText(title);
	}

	/**
	 * Read by addParamObject, initAllLayout and the callbacks, so it must point at the tab whose
	 * data is being requested or drawn.
	 */
	private int mPosition = 0;

	private void initData(int position) {

		// Copies the tab's date into the inherited statDate field so that field holds this tab's
		// date when initKpiData runs.
		statDate = statDates[position];

		initKpiData(visitTypes[position], pathCode);
	}

	/**
	 * Example: swiping to "渠道分布" gives code "2", so mPosition becomes 1, and if that tab is not
	 * yet drawn, initData(1) queries "queryChnlCompareByPhoneType". An unknown code leaves
	 * mPosition unchanged.
	 */
	private OnPagerSrollListener mOnPagerScrollListener = new OnPagerSrollListener() {

		@Override
		public void onScroll(String code, String Name) {
			if (code.equals("1")) {
				mPosition = 0;
				if (!hasDrawFirst) {
					initData(mPosition);
				}
			} else if (code.equals("2")) {
				mPosition = 1;
				if (!hasDrawSecond) {
					initData(mPosition);
				}
			} else if (code.equals("3")) {
				mPosition = 2;
				if (!hasDrawThree) {
					initData(mPosition);
				}
			}
		}
	};

	@Override
	public void initAllLayout() throws Exception {

		String firstDate = mResultJsonObject.getString("firstDate");
		String latestDate = mResultJsonObject.getString("latestDate");

		// The global first and latest day are updated only for daily data ("D"); other date types
		// leave them as they were.
		if (dateType.equals("D")) {

			((MainApplication) getApplication()).getGlobalField().setFirstDay(
					firstDate);
			((MainApplication) getApplication()).getGlobalField().setLatestDay(
					latestDate);
		}
		statDate = mResultJsonObject.getString("statDate");
		// Stores the server's date back into the current tab's slot, so that tab's next query
		// starts from it.
		statDates[mPosition] = statDate;

		if (mPosition == 0) {
			drawView1();
		} else if (mPosition == 1) {
			drawView2();
		} else if (mPosition == 2) {
			drawView3();
		}

	}

	@Override
	public void addParamObject(JSONObject paramObject) throws JSONException {
		// Each request carries the phone type and area selected on the current tab only.
		paramObject.put("phoneaCd", phoneaCds[mPosition]);
		querAreaCode(areaCodes[mPosition]);
	}

	@Override
	public void getBundles() {
		Bundle bundles = this.getIntent().getExtras();
		topicCode = bundles.getString("topicCode");
		rptCode = bundles.getString("rptCode");
		dateType = bundles.getString("dateType");

		// All three tabs start from the same phone type, area and date taken from the intent;
		// after that each tab's values change on their own.
		String phoneaCdStr = bundles.getString("phoneaCd");
		phoneaCds[0] = phoneaCdStr;
		phoneaCds[1] = phoneaCdStr;
		phoneaCds[2] = phoneaCdStr;

		title = bundles.getString("title");

		statDate = bundles.getString("statDate");
		statDates[0] = statDate;
		statDates[1] = statDate;
		statDates[2] = statDate;

		prov_code = bundles.getString("prov_code");
		city_code = bundles.getString("city_code");
		county_code = bundles.getString("county_code");

		String areaCodeStr = bundles.getString("areaCode");
		areaCodes[0] = areaCodeStr;
		areaCodes[1] = areaCodeStr;
		areaCodes[2] = areaCodeStr;

	}

	/**
	 * The layout is inflated three times so each tab has its own topLayout and tableLayout. City
	 * pickers are built here from the global city list; the date and phone-type pickers wait for a
	 * response, because they need its statDate and phoneTypeArray.
	 */
	private void initParams() {
		
		LayoutInflater mInflater = LayoutInflater.from(this);
		view1 = mInflater.inflate(R.layout.layout_terminal_daily_class, null);
		view2 = mInflater.inflate(R.layout.layout_terminal_daily_class, null);
		view3 = mInflater.inflate(R.layout.layout_terminal_daily_class, null);
		views[0] = view1;
		views[1] = view2;
		views[2] = view3;

		viewPagerUi = new ViewPagerUI(this, names, codes, views,
				mOnPagerScrollListener);
		mContainerLayout.addView(viewPagerUi, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		LinearLayout linearLayout1 = (LinearLayout) view1
				.findViewById(R.id.topLayout);
		mConditionview1 = new ChooseConditionView(this, 3);
		linearLayout1.addView(mConditionview1, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		LinearLayout linearLayout2 = (LinearLayout) view2
				.findViewById(R.id.topLayout);
		mConditionview2 = new ChooseConditionView(this, 3);
		linearLayout2.addView(mConditionview2, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		LinearLayout linearLayout3 = (LinearLayout) view3
				.findViewById(R.id.topLayout);
		mConditionview3 = new ChooseConditionView(this, 3);
		linearLayout3.addView(mConditionview3, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		JSONArray MyAreaList = ((MainApplication) getApplication())
				.getGlobalField().getCityList();

		// Each tab's pickers name that tab's own callback (backFunc1, 2 or 3), so a change on one
		// tab re-queries only that tab.
		mCityUi1 = new MultiSelectUI(this, "地市选择", MyAreaList, "backFunc1",
				new String[] { areaCodes[0] }, "provCode", "provName");
		mConditionview1.getLayout1().removeAllViews();
		mConditionview1.getLayout1().addView(mCityUi1,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		mCityUi2 = new MultiSelectUI(this, "地市选择", MyAreaList, "backFunc2",
				new String[] { areaCodes[1] }, "provCode", "provName");
		mConditionview2.getLayout1().removeAllViews();
		mConditionview2.getLayout1().addView(mCityUi2,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		mCityUi3 = new MultiSelectUI(this, "地市选择", MyAreaList, "backFunc3",
				new String[] { areaCodes[2] }, "provCode", "provName");
		mConditionview3.getLayout1().removeAllViews();
		mConditionview3.getLayout1().addView(mCityUi3,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Rebuilds tab 1's date and phone-type pickers from the response, then its table. getJSONArray
	 * throws if "phoneTypeArray" is missing, and the table is then not drawn.
	 */
	private void drawView1() throws JSONException {
		hasDrawFirst = true;

		mDateUi1 = new DateUI(this, "backFunc1", dateType,
				statDates[mPosition]);
		mConditionview1.getLayout2().removeAllViews();
		mConditionview1.getLayout2().addView(mDateUi1,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		mTypeUi1 = new MultiSelectUI(this, "机型选择",
				mResultJsonObject.getJSONArray("phoneTypeArray"), "backFunc1",
				new String[] { phoneaCds[mPosition] }, "phoneaCd", "phoneaName");
		mConditionview1.getLayout3().removeAllViews();
		mConditionview1.getLayout3().addView(mTypeUi1,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// The lookup is done inside view1 because all three pages share the same ids.
		LinearLayout tableLayout = (LinearLayout) view1
				.findViewById(R.id.tableLayout);
		tableLayout.removeAllViews();
		if (mResultJsonObject.has("areaTable")) {
			JSONArray tableHead = mResultJsonObject
					.getJSONObject("areaTable").getJSONArray("tableHead");
			JSONArray tableArray = mResultJsonObject
					.getJSONObject("areaTable").getJSONArray("tableArray");
			initTableView(tableHead, tableArray, tableLayout);

		}
	}

	/**
	 * Same steps as drawView1, for the second tab and its own views and callback.
	 */
	private void drawView2() throws JSONException {
		hasDrawSecond = true;

		mDateUi2 = new DateUI(this, "backFunc2", dateType,
				statDates[mPosition]);
		mConditionview2.getLayout2().removeAllViews();
		mConditionview2.getLayout2().addView(mDateUi2,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		mTypeUi2 = new MultiSelectUI(this, "机型选择",
				mResultJsonObject.getJSONArray("phoneTypeArray"), "backFunc2",
				new String[] { phoneaCds[mPosition] }, "phoneaCd", "phoneaName");
		mConditionview2.getLayout3().removeAllViews();
		mConditionview2.getLayout3().addView(mTypeUi2,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		hasDrawSecond = true;

		statDates[1] = statDate;

		LinearLayout tableLayout = (LinearLayout) view2
				.findViewById(R.id.tableLayout);
		tableLayout.removeAllViews();
		if (mResultJsonObject.has("areaTable")) {
			JSONArray tableHead = mResultJsonObject
					.getJSONObject("areaTable").getJSONArray("tableHead");
			JSONArray tableArray = mResultJsonObject
					.getJSONObject("areaTable").getJSONArray("tableArray");
			initTableView(tableHead, tableArray, tableLayout);
		}
	}

	/**
	 * Same steps as drawView1, for the third tab and its own views and callback.
	 */
	private void drawView3() throws JSONException {
		hasDrawThree = true;

		mDateUi3 = new DateUI(this, "backFunc3", dateType,
				statDates[mPosition]);
		mConditionview3.getLayout2().removeAllViews();
		mConditionview3.getLayout2().addView(mDateUi3,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		mTypeUi3 = new MultiSelectUI(this, "机型选择",
				mResultJsonObject.getJSONArray("phoneTypeArray"), "backFunc3",
				new String[] { phoneaCds[mPosition] }, "phoneaCd", "phoneaName");
		mConditionview3.getLayout3().removeAllViews();
		mConditionview3.getLayout3().addView(mTypeUi3,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		LinearLayout tableLayout = (LinearLayout) view3
				.findViewById(R.id.tableLayout);
		tableLayout.removeAllViews();
		if (mResultJsonObject.has("areaTable")) {
			JSONArray tableHead = mResultJsonObject
					.getJSONObject("areaTable").getJSONArray("tableHead");
			JSONArray tableArray = mResultJsonObject
					.getJSONObject("areaTable").getJSONArray("tableArray");
			initTableView(tableHead, tableArray, tableLayout);
		}
	}

	/**
	 * Like the single-table screen, but with fixed column index -1 and split column list "1,2,3";
	 * a new table is built on each call.
	 */
	private void initTableView(JSONArray tableHead, JSONArray tableArray,
			LinearLayout layout) throws JSONException {
		ScrollListView rpTable;
		// 表格 横向 滚动
		rpTable = new ScrollListView(this, LayoutParams.MATCH_PARENT);
		rpTable.setInfoPhone(null, tableHead, tableArray);
		rpTable.setMethodName(null);
		rpTable.setFixColumnIndex(-1);
		rpTable.setHeadLines(2);
		rpTable.setTableListener(null);
		rpTable.setRowListener(null);
		rpTable.setSortFlag(false);
		rpTable.setSplitClos("1,2,3");
		rpTable.create();
		layout.addView(rpTable, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Before the tab's first response the date and phone-type pickers are still null, so only the
	 * city is read. Only the first selected entry of each picker is used, and title becomes the
	 * selected phone type's name.
	 */
	public void backFunc1() {
		if (mCityUi1 != null) {
			areaCodes[mPosition] = mCityUi1.getSelectValue()[0].trim();
		}

		if (mDateUi1 != null) {
			statDates[mPosition] = mDateUi1.getText();
		}

		if (mTypeUi1 != null) {
			phoneaCds[mPosition] = mTypeUi1.getSelectValue()[0].trim();
			title = mTypeUi1.getSelectName()[0].trim();
		}
		initData(mPosition);
	}

	/**
	 * Callback for the second tab's pickers; it updates that tab's slots and queries again.
	 */
	public void backFunc2() {
		if (mCityUi2 != null) {
			areaCodes[1] = mCityUi2.getSelectValue()[0].trim();
		}
		if (mDateUi2 != null) {
			statDates[mPosition] = mDateUi2.getText();
		}
		if (mTypeUi2 != null) {
			phoneaCds[mPosition] = mTypeUi2.getSelectValue()[0].trim();
			title = mTypeUi2.getSelectName()[0].trim();
		}

		initData(mPosition);
	}

	/**
	 * Callback for the third tab's pickers; it updates the current slots and queries again.
	 */
	public void backFunc3() {
		if (mCityUi3 != null) {
			areaCodes[mPosition] = mCityUi3.getSelectValue()[0].trim();
		}
		if (mDateUi3 != null) {
			statDates[mPosition] = mDateUi3.getText();
		}
		if (mTypeUi3 != null) {
			phoneaCds[mPosition] = mTypeUi3.getSelectValue()[0].trim();
			title = mTypeUi3.getSelectName()[0].trim();
		}

		initData(mPosition);
	}
}
