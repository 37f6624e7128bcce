/*
 * Shows a terminal sales report as three swipeable pages, each with its own city picker, date
 * picker and scrollable table, all built from one shared layout. The pages are indexed 0 to 2, and
 * each index selects its entry in several parallel arrays: request name, date granularity,
 * selected date, area code, title and the forward targets. initData requests the current page's
 * data, and initAllLayout handles the response that arrives in mResultJsonObject, drawing the
 * matching page. After a picker changes, backFunc1 to backFunc3 store the new choice and request
 * again. Table rows open TerminalSalesAreaActivity, and each page's trend icon opens
 * TerminalSalesTrendActivity.
 */
package com.ralsarex.ui.subject.terminalSales;

import android.os.Bundle;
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
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;
import com.ralsarex.ui.widget.listener.OnPagerSrollListener;
import com.ralsarex.ui.widget.table.ScrollListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TerminalSalesActivity extends BaseDetailPageActivity {
	/**
	 * Index of the page currently shown, from 0 to 2. Every parallel array is read at this index,
	 * and click handlers read it when the click happens rather than when they are created.
	 */
	private int mPosition = 0;
	private View[] views = new View[3];
	private SubjectSubEntity subjectSubEntity = null;

	/**
	 * Tab labels, one per page, passed to ViewPagerUI in the same order as codes and views.
	 */
	private String[] names = { "TOP20日报", "TOP20月报", "新品日报" };
	/**
	 * Page codes that the scroll listener receives: "1" maps to position 0, "2" to 1 and "3" to 2.
	 */
	private String[] codes = { "1", "2", "3" };
	/**
	 * Date granularity per page. "D" sends the response's date range to the global day bounds and
	 * to a daily DateUI; "M" sends it to the month bounds.
	 */
	private String[] dateTypes = { "D", "M", "D" };
	/**
	 * Request names per page. initData sends one of these, and initAllLayout accepts a response
	 * only when its visitType equals the entry for mPosition.
	 */
	private String[] visitTypes = { "queryTop20DailyData", "queryTop20MonthData", "queryTop20NewDailyData" };

	/**
	 * Selected date per page. It is seeded from the intent in getBundles, overwritten by each
	 * accepted response, and updated from the date picker in the backFunc methods.
	 */
	private String[] statDates = { "", "", "" };

	/**
	 * Last title shown per page, restored when the user scrolls back to a page that is already
	 * drawn.
	 */
	private String[] titles = { "", "", "", "" };
	/**
	 * Area code chosen in each page's city picker. It starts empty and is handed to querAreaCode
	 * before a request.
	 */
	private String[] areaCodes = { "", "", "" };
	/**
	 * Sent as phoneaCd with every request; nothing in this class changes it from the empty string.
	 */
	private String phoneaCd = "";

	private View view1, view2, view3;

	private ViewPagerUI ui;

	private ChooseConditionView mConditionview1, mConditionview2, mConditionview3;

	/**
	 * Set at the start of drawView1, drawView2 and drawView3, so a page is only requested again
	 * through its own pickers and not on every scroll.
	 */
	private boolean hasDrawFirst = false;
	private boolean hasDrawSecond = false;
	private boolean hasDrawThree = false;

	private MultiSelectUI mCityUi1, mCityUi2, mCityUi3;
	private DateUI mDateUi1, mDateUi2, mDateUi3;

	/**
	 * Request names handed to the area activity when a table row is tapped, indexed like
	 * visitTypes.
	 */
	private String[] forwardsArea = {"queryTop20DailyAreaCompare" , "queryTop20MonthAreaCompare" , "queryTop20NewDailyAreaCompare"};
	private String[] forwardsTrend = {"queryTop20DailyTrend" , "queryTop20MonthTrend" , "queryTop20NewDailyTrend"};
	private String[] forwardsTrend2 = {"queryTop20DailyTrendData" , "queryTop20MonthTrendData" , "queryTop20NewDailyTrendData"};
	

	// Loads a page's data the first time it is shown, otherwise only restores its title
	private OnPagerSrollListener mOnPagerScrollListener = new OnPagerSrollListener() {

		@Override
		public void onScroll(String code, String name) {
			// Example: a scroll to code "2" sets mPosition to 1. If that page has never been
			// drawn, initData(1) requests "queryTop20MonthData"; otherwise only titles[1] is put
			// back into the header.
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
		// The base setup runs first, then the three pages are built, and only after that is the
		// first page requested, since drawing needs the views from initParams.
		super.initView(savedInstanceState);
		this.initParams();
		this.initData(mPosition);
	}

	private void initData(int position) {
		// Copies the page's own date into the inherited statDate before the request, so each page
		// keeps its own date when the user switches pages.
		statDate = statDates[position];
		// 请求数据
		initKpiData(visitTypes[position], pathCode);
	}

	@Override
	public void initAllLayout() throws Exception {
		// A response without visitType, or one meant for another page, draws nothing. Its date
		// bounds and statDate are not stored either.
		if (mResultJsonObject.has("visitType")) {
			String vt = mResultJsonObject.getString("visitType");
			if (vt.equals(visitTypes[mPosition])) {
				String firstDate = mResultJsonObject.getString("firstDate");
				String lastDate = mResultJsonObject.getString("lastDate");
				// Pages 0 and 2 store the range as day bounds and page 1 as month bounds. These
				// global bounds are separate from the per-page statDates.
				if (dateTypes[mPosition].equals("D")) {
					((MainApplication) getApplication()).getGlobalField().setFirstDay(firstDate);
					((MainApplication) getApplication()).getGlobalField().setLatestDay(lastDate);
				} else {
					((MainApplication) getApplication()).getGlobalField().setFirstMon(firstDate);
					((MainApplication) getApplication()).getGlobalField().setLatestMon(lastDate);
				}
				
				// The server's statDate replaces the page's date, so the date picker built next
				// shows the date actually reported.
				statDates[mPosition] = mResultJsonObject.getString("statDate");

				// Without a "title" key the header is left as it is, and titles[mPosition] then
				// takes whatever the inherited title field already held.
				if (mResultJsonObject.has("title")) {
					title = mResultJsonObject.getString("title");
					mTitleTv.setText(title);
				}

				titles[mPosition] = title;

				// Only the page matching mPosition is redrawn; the other pages keep their earlier
				// tables.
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
		// Adds the extra parameter to the outgoing request JSON before the area code is applied.
		param.put("phoneaCd", phoneaCd);

		// Applies the current page's area code, so each page is queried with its own city choice.
		querAreaCode(areaCodes[mPosition]);
	}

	@Override
	public void getBundles() {
		Bundle bundle = this.getIntent().getExtras();
		rptCode = bundle.getString("rptCode");
		city_code = bundle.getString("cityCode");
		statDate = bundle.getString("statDate");
		subjectSubEntity = (SubjectSubEntity) bundle.getSerializable("data");
		// dateType is taken only from the serialized entity; without it only subRptCode is read
		// from the extras, and dateType keeps its previous value.
		if(subjectSubEntity != null){
			subRptCode = subjectSubEntity.getSubRptCode();
			dateType = subjectSubEntity.getDateType();
		}else{
			subRptCode = bundle.getString("subRptCode");
		}

		// Fixed topic sent to both forward targets, whatever came in the intent.
		topicCode = "SingleProductTerminalSales";

		// 选择日期
		if (statDate != null) {
			// A date passed in the intent starts all three pages on the same date; without one
			// they start with empty dates.
			statDates[0] = statDate;
			statDates[1] = statDate;
			statDates[2] = statDate;
		}
	}

	private void initParams() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// The same layout is inflated three times, giving each page its own independent views to
		// search with findViewById.
		view1 = (View) inflater.inflate(R.layout.layout_terminal_sales_index_view, null);
		view2 = (View) inflater.inflate(R.layout.layout_terminal_sales_index_view, null);
		view3 = (View) inflater.inflate(R.layout.layout_terminal_sales_index_view, null);

		views[0] = view1;
		views[1] = view2;
		views[2] = view3;
		// names, codes and views are passed in matching order, so the tab at index i shows
		// views[i] and reports codes[i].
		ui = new ViewPagerUI(this, names, codes, views, mOnPagerScrollListener);

		mContainerLayout.addView(ui, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		LinearLayout topLayout1 = (LinearLayout) view1.findViewById(R.id.topLayout);
		// Each page gets a condition bar whose first layout holds the city picker and whose second
		// holds the date picker, filled in by the draw methods.
		mConditionview1 = new ChooseConditionView(this, 2);
		topLayout1.addView(mConditionview1, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		LinearLayout topLayout2 = (LinearLayout) view2.findViewById(R.id.topLayout);
		mConditionview2 = new ChooseConditionView(this, 2);
		topLayout2.addView(mConditionview2, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		LinearLayout topLayout3 = (LinearLayout) view3.findViewById(R.id.topLayout);
		mConditionview3 = new ChooseConditionView(this, 2);
		topLayout3.addView(mConditionview3, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	private void drawView1() throws JSONException {
		// Setting the flag first means that even a draw that fails later on bad JSON counts as
		// drawn for the scroll listener.
		hasDrawFirst = true;

		mCityUi1 = new MultiSelectUI(this, "地市选择", ((MainApplication) getApplication()).getGlobalField().getCityList(), "backFunc1", new String[] { areaCodes[0] }, "provCode", "provName");
		// Old pickers are removed before new ones are added, so redrawing after a picker change
		// replaces them instead of stacking.
		mConditionview1.getLayout1().removeAllViews();
		mConditionview1.getLayout1().addView(mCityUi1, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		mDateUi1 = new DateUI(this, "backFunc1",dateTypes[mPosition], statDates[mPosition]);
		mConditionview1.getLayout2().removeAllViews();
		mConditionview1.getLayout2().addView(mDateUi1, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		LinearLayout tableLayout = (LinearLayout) view1.findViewById(R.id.tableLayout);

		TextView desc=(TextView) view1.findViewById(R.id.desc);
		desc.setText("注：上月TOP20 4G终端当月销售日报");
		ImageView img=(ImageView)view1.findViewById(R.id.imgQs);
		// The handler reads mPosition when tapped. It forwards the page's date, area code, both
		// trend request names and its code as measure_cd.
		img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("topicCode", topicCode);
				bundle.putString("rptCode", rptCode);
				bundle.putString("dateType",dateTypes[mPosition]);
				bundle.putString("statDate", statDates[mPosition]);
				bundle.putString("areaCode", areaCodes[mPosition]);
				bundle.putString("visitType1", forwardsTrend[mPosition]);
				bundle.putString("visitType2", forwardsTrend2[mPosition]);
				bundle.putString("measure_cd", codes[mPosition]);
				forward(TerminalSalesActivity.this, bundle, TerminalSalesTrendActivity.class, false, true);
				
			}
		});
		// Clears the previous table even when the new response has no tableObj, leaving the page
		// empty in that case.
		tableLayout.removeAllViews();
		if (mResultJsonObject.has("tableObj")) {

			View.OnClickListener onClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each row carries its JSON record as its tag. A record without dimCode throws
					// inside the try, so the stack trace is printed and nothing opens.
					JSONObject itemObj = (JSONObject) v.getTag();
					try {
						String code = itemObj.getString("dimCode");
						itemObj.getString("dimName");
						Bundle bundle = new Bundle();
						bundle.putString("topicCode", topicCode);
						bundle.putString("rptCode", rptCode);
						bundle.putString("dateType",dateTypes[mPosition]);
						bundle.putString("statDate", statDates[mPosition]);
						bundle.putString("phoneaCd", code);
						bundle.putString("visitType", forwardsArea[mPosition]);
						// The row's dimCode is passed as phoneaCd, together with the area request
						// name for the current page.
						forward(TerminalSalesActivity.this, bundle, TerminalSalesAreaActivity.class, false, true);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};

			JSONArray tableHead = mResultJsonObject.getJSONObject("tableObj").getJSONArray("tableHeadArray");
			JSONArray tableArray = mResultJsonObject.getJSONObject("tableObj").getJSONArray("tableArray");

			// The 4 becomes the table's head line count; the other table settings are fixed in
			// initTableView.
			initTableView(tableHead, tableArray, tableLayout, onClickListener,4);
		}
	}

	private void drawView2() throws JSONException {
		// Same flow as drawView1, but bound to page 1's views and pickers, with an empty
		// description.
		hasDrawSecond = true;

		mCityUi2 = new MultiSelectUI(this, "地市选择", ((MainApplication) getApplication()).getGlobalField().getCityList(), "backFunc2", new String[] { areaCodes[1] }, "provCode", "provName");
		mConditionview2.getLayout1().removeAllViews();
		mConditionview2.getLayout1().addView(mCityUi2, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		mDateUi2 = new DateUI(this, "backFunc2",dateTypes[mPosition], statDates[mPosition]);
		mConditionview2.getLayout2().removeAllViews();
		mConditionview2.getLayout2().addView(mDateUi2, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		LinearLayout tableLayout = (LinearLayout) view2.findViewById(R.id.tableLayout);
		TextView desc=(TextView) view2.findViewById(R.id.desc);
		// Clears the description text that the shared layout would otherwise show.
		desc.setText("");
		ImageView img=(ImageView)view2.findViewById(R.id.imgQs);
		img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("topicCode", topicCode);
				bundle.putString("rptCode", rptCode);
				bundle.putString("dateType",dateTypes[mPosition]);
				bundle.putString("statDate", statDates[mPosition]);
				bundle.putString("areaCode", areaCodes[mPosition]);
				bundle.putString("visitType1", forwardsTrend[mPosition]);
				bundle.putString("visitType2", forwardsTrend2[mPosition]);
				bundle.putString("measure_cd", codes[mPosition]);
				forward(TerminalSalesActivity.this, bundle, TerminalSalesTrendActivity.class, false, true);
				
			}
		});
		
		tableLayout.removeAllViews();
		if (mResultJsonObject.has("tableObj")) {

			View.OnClickListener onClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					JSONObject itemObj = (JSONObject) v.getTag();
					try {
						String code = itemObj.getString("dimCode");
						itemObj.getString("dimName");
						Bundle bundle = new Bundle();
						bundle.putString("topicCode", topicCode);
						bundle.putString("rptCode", rptCode);
						bundle.putString("dateType",dateTypes[mPosition]);
						bundle.putString("statDate", statDates[mPosition]);
						bundle.putString("phoneaCd", code);
						bundle.putString("visitType", forwardsArea[mPosition]);
						forward(TerminalSalesActivity.this, bundle, TerminalSalesAreaActivity.class, false, true);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};

			JSONArray tableHead = mResultJsonObject.getJSONObject("tableObj").getJSONArray("tableHeadArray");
			JSONArray tableArray = mResultJsonObject.getJSONObject("tableObj").getJSONArray("tableArray");

			initTableView(tableHead, tableArray, tableLayout, onClickListener,4);
		}
	}

	private void drawView3() throws JSONException {
		// Same flow as drawView1, but bound to page 2's views and pickers, with an empty
		// description.
		hasDrawThree = true;

		mCityUi3 = new MultiSelectUI(this, "地市选择", ((MainApplication) getApplication()).getGlobalField().getCityList(), "backFunc3", new String[] { areaCodes[2] }, "provCode", "provName");
		mConditionview3.getLayout1().removeAllViews();
		mConditionview3.getLayout1().addView(mCityUi3, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		mDateUi3 = new DateUI(this, "backFunc3",dateTypes[mPosition], statDates[mPosition]);
		mConditionview3.getLayout2().removeAllViews();
		mConditionview3.getLayout2().addView(mDateUi3, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		LinearLayout tableLayout = (LinearLayout) view3.findViewById(R.id.tableLayout);

		TextView desc=(TextView) view3.findViewById(R.id.desc);
		desc.setText("");
		ImageView img=(ImageView)view3.findViewById(R.id.imgQs);
		img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("topicCode", topicCode);
				bundle.putString("rptCode", rptCode);
				bundle.putString("dateType",dateTypes[mPosition]);
				bundle.putString("statDate", statDates[mPosition]);
				bundle.putString("areaCode", areaCodes[mPosition]);
				bundle.putString("visitType1", forwardsTrend[mPosition]);
				bundle.putString("visitType2", forwardsTrend2[mPosition]);
				bundle.putString("measure_cd", codes[mPosition]);
				forward(TerminalSalesActivity.this, bundle, TerminalSalesTrendActivity.class, false, true);
				
			}
		});
		tableLayout.removeAllViews();
		if (mResultJsonObject.has("tableObj")) {

			View.OnClickListener onClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					JSONObject itemObj = (JSONObject) v.getTag();
					try {
						String code = itemObj.getString("dimCode");
						itemObj.getString("dimName");
						Bundle bundle = new Bundle();
						bundle.putString("topicCode", topicCode);
						bundle.putString("rptCode", rptCode);
						bundle.putString("dateType",dateTypes[mPosition]);
						bundle.putString("statDate", statDates[mPosition]);
						bundle.putString("phoneaCd", code);
						bundle.putString("visitType", forwardsArea[mPosition]);
						forward(TerminalSalesActivity.this, bundle, TerminalSalesAreaActivity.class, false, true);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};

			JSONArray tableHead = mResultJsonObject.getJSONObject("tableObj").getJSONArray("tableHeadArray");
			JSONArray tableArray = mResultJsonObject.getJSONObject("tableObj").getJSONArray("tableArray");

			initTableView(tableHead, tableArray, tableLayout, onClickListener,4);
		}
	}

	/**
	 * Builds a sortable ScrollListView from the head and body arrays. Column 0 is set as the fixed
	 * column, and rows call onClickListener; the table is appended to tableLayout after create().
	 */
	private void initTableView(JSONArray tableHead, JSONArray tableArray, LinearLayout tableLayout, OnClickListener onClickListener,int headLines) throws JSONException {
		ScrollListView sv = new ScrollListView(this, LayoutParams.MATCH_PARENT);
		sv.setInfoPhone(null, tableHead, tableArray);
		sv.setMethodName(null);
		sv.setFixColumnIndex(0);
		sv.setHeadLines(headLines);
		sv.setLines(2);
		sv.setTableListener(null);
		sv.setRowListener(onClickListener);
		sv.setSortFlag(true);
		// Passes the column indexes 1 through 10 as one comma-separated string.
		sv.setSplitClos("1,2,3,4,5,6,7,8,9,10");
		sv.create();

		tableLayout.addView(sv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Its name matches the "backFunc1" string handed to mCityUi1 and mDateUi1. It saves both
	 * picker values and requests the page again.
	 */
	public void backFunc1() {
		if (mDateUi1 != null) {
			// The date goes to statDates[mPosition] and is then copied into statDate by initData.
			statDates[mPosition] = mDateUi1.getText();
		}

		if (mCityUi1 != null) {
			// Only the first selected city value is kept, with surrounding spaces trimmed.
			areaCodes[0] = mCityUi1.getSelectValue()[0].trim();
		}

		// The page is requested again, and initAllLayout redraws it with the new date and area.
		initData(mPosition);
	}

	public void backFunc2() {
		if (mDateUi2 != null) {
			// Page 1's counterpart of backFunc1, matching the "backFunc2" string given to its
			// pickers.
			statDates[mPosition] = mDateUi2.getText();
		}

		if (mCityUi2 != null) {
			// Writes index 1 directly, while the date above uses mPosition.
			areaCodes[1] = mCityUi2.getSelectValue()[0].trim();
		}

		initData(mPosition);
	}

	public void backFunc3() {
		if (mDateUi3 != null) {
			// Page 2's counterpart of backFunc1, matching the "backFunc3" string given to its
			// pickers.
			statDates[mPosition] = mDateUi3.getText();
		}

		if (mCityUi3 != null) {
			// Writes index 2 directly; only the first selected value is used.
			areaCodes[2] = mCityUi3.getSelectValue()[0].trim();
		}

		// The request goes out for mPosition, which initData uses to pick both the date and the
		// request name.
		initData(mPosition);
	}
}
