/*
 * Shows a mobile-network sales report on three swipeable pages, backed by five server queries that
 * share one field, mPosition (0 to 4). Indexes 0 to 2 are daily, monthly and cumulative 4G plan
 * growth, switched by a button row on the first page; 3 is the group ranking page and 4 is the
 * terminal-sales page. Every request goes through initData, which takes the date and area saved
 * for that position and calls the base class's initKpiData. initAllLayout then sends the response
 * to the matching drawView method. Position 0 also sends a second real-time request, whose reply
 * comes back through realTimeHandler and draws the trend chart. A Handler repeats the load for the
 * current position every five minutes.
 */
package com.ralsarex.ui.realtime;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.entity.RealTimeEntity;
import com.ralsarex.remote.ServiceThread;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.widget.ButtonGroupUI;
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
import com.ralsarex.ui.widget.xcl_chart.DountChartView;
import com.ralsarex.ui.widget.xcl_chart.StackBarChartView1;
import com.ralsarex.ui.widget.xcl_chart.StackBarChartView2;
import com.ralsarex.ui.widget.xcl_chart.VerStackBarChartView;
import com.ralsarex.ui.widget.xcl_chart.VerStackBarChartView2;
import com.ralsarex.utils.ResourceUtils;
import com.ralsarex.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xclcharts.chart.BarData;
import org.xclcharts.chart.PieData;

/**
 * 竞争报告
 * 
 * FourGBattleReportActivity
 *
 */
public class FourGBattleReportActivity extends BaseDetailPageActivity {
	/**
	 * Holds the three pager pages in order: mView0 (plan growth), mView4 (ranking), mView5
	 * (terminal sales). ViewPagerUI pairs them with the page codes "0", "1" and "2".
	 */
	private View[] views = new View[3];

	/**
	 * Labels of the first page's sub-buttons. Their codes are parsed straight into mPosition by
	 * groupBtnClick0, so code "1" means position 1 (monthly).
	 */
	private String[] buttonNames0 = { "当日发展", "当月发展", "累计到达" };
	/**
	 * These codes must stay "0", "1", "2", because each one doubles as the mPosition index and as
	 * the index into visities, statDates and areaCodes.
	 */
	private String[] buttonCodes0 = { "0", "1", "2" };

	private ButtonGroupUI groupBtn0;

	private LinearLayout mBodyLayout0;

	private LinearLayout mButtonLayout0;

	private View mView0;
	private View mView1;
	private View mView2;
	private View mView3;
	private View mView4;
	private View mView5;
	private ViewPagerUI mViewPagerUi;
	private TextView mKpiNameTv1;
	private LinearLayout mValueLayout1;
	private TextView mSubTitleTv1;
	private TextView mTopTv1;
	private LinearLayout mTableLayout1;
	private LinearLayout mBodyLayout1;
	private LinearLayout mButtonLayout1;
	private LinearLayout mChartLayout1;

	private TextView mKpiNameTv2;
	private LinearLayout mValueLayout2;
	private TextView mSubTitleTv2;
	private TextView mTopTv2;

	private LinearLayout mTableLayout2;
	private LinearLayout mBodyLayout2;

	private DateUI mDateUi1 = null;
	private MultiSelectUI mCityUi1 = null;

	/**
	 * The selected real-time trend button. "0".."n-1" pick an entry of timeDataArray in
	 * initLineView, and the last code selects the daily-K chart.
	 */
	private String buttonId1 = "0";

	private ButtonGroupUI groupBtn1;

	private String[] buttonNames1;
	private String[] buttonCodes1;

	private DateUI mDateUi2 = null;
	private MultiSelectUI mCityUi2 = null;

	private TextView mKpiNameTv3;

	private LinearLayout mValueLayout3;

	private TextView mSubTitleTv3;
	private TextView mTopTv3;

	private LinearLayout mTableLayout3;
	private LinearLayout mBodyLayout3;

	private DateUI mDateUi3 = null;
	private MultiSelectUI mCityUi3 = null;

	private LinearLayout mButtonLayout4;

	private ImageView mSwitchIv;

	private LinearLayout mBodyLayout4;

	private ButtonGroupUI groupBtn4;

	private String[] buttonNames4 = { "当日发展", "当月发展", "累计到达" };
	/**
	 * Keys for the three area-compare blocks of the ranking page: "1" picks areaCompareCdsObj, "2"
	 * areaCompareCmsObj and "3" areaCompareTotalObj in drawView4.
	 */
	private String[] buttonCodes4 = { "1", "2", "3" };

	private LinearLayout mButtonLayout5;
	private TextView mPhoneTitle5;
	private LinearLayout mTableLayout5;
	private LinearLayout mAreaCompareLayout5;
	private LinearLayout mChnlCompareLayout5;
	private LinearLayout mChrgCompareLayout5;

	private ButtonGroupUI groupBtn5;

	private DateUI mDateUi5 = null;
	private MultiSelectUI mPhoneTypeUi5 = null;
	private ChooseConditionView mConditionView1;
	private ChooseConditionView mConditionView2;
	private ChooseConditionView mConditionView3;
	private ChooseConditionView mConditionView5;
	private LinearLayout mLableLayout;
	/**
	 * Sized for exactly two time-type buttons, filled from TimeTypeArray in drawView5.
	 */
	private String[] buttonNames5 = new String[2];;
	private String[] buttonCodes5 = new String[2];;
	/**
	 * Last real-time reply, parsed in realTimeHandler. mTimeObj and mKDataObj are taken from it
	 * and kept until initData(0) or initDataOther clears them, so switching trend buttons needs no
	 * new request.
	 */
	private JSONObject mRealTimeObj;// 实时趋势
	private JSONObject mTimeObj;// 时K
	private JSONObject mKDataObj;// 日K
	/**
	 * Set once the matching drawView method has built its page. The pager and the sub-buttons then
	 * show the kept view instead of sending another request.
	 */
	private boolean hasDrawFirst = false;
	private boolean hasDrawSecond = false;
	private boolean hasDrawThree = false;
	private boolean hasDrawFour = false;
	private boolean hasDrawFive = false;
	/**
	 * Visit type for each mPosition. It is sent through initKpiData, and initAllLayout only draws
	 * a response whose visitType equals the entry for the current position.
	 */
	private String[] visities = { "dynamic4GCds", "dynamic4GCms", "dynamic4GTotal", "groupRank", "terminalRpt" };

	/**
	 * Per-position date and area selections, so each report keeps its own filter. Both start empty
	 * and are filled from the response's statDate or from the backFunc callbacks.
	 */
	private String[] statDates = { "", "", "", "", "" };
	private String[] areaCodes = { "", "", "", "", "" };
	/**
	 * 0 to 2 are the plan-growth sub-reports, 3 is the ranking page and 4 is terminal sales. Every
	 * request, draw and callback reads it, so it must be set before initData is called.
	 */
	private int mPosition = 0;// 当前位置
	/**
	 * Time-type code sent with position 4 requests. It must match one of the tableCode values from
	 * TimeTypeArray, because groupBtn5 is preset to it.
	 */
	private String timeType = "cds";
	private String phoneCd = "";
	private String phoneName = "";
	private String areaCode;
	private JSONObject mAreaCompareCdsObj;
	private JSONObject mAreaCompareCmsObj;
	private JSONObject mAreaCompareTotalObj;
	private TextView mOrderTv;
	private TextView mValueTv;
	/**
	 * Chart-or-table mode shared by initVerStackBarView, initStackBarView and initDountView. A tap
	 * on any of their switch icons flips the mode that all of them read on their next draw or tap.
	 */
	private boolean isTotalChannelTableShow = false;
	/**
	 * Starts as true, so the ranking page first shows its table. groupBtnClick4 sets it back to
	 * true on every sub-tab change.
	 */
	private boolean isOrderTableShow = true;
	private boolean isAreaCompareTableShow = false;
	private boolean isChnlCompareTableShow = false;
	private boolean isChrgCompareTableShow = false;
	private TextView mChnlTopTv1;
	/**
	 * Refresh interval in seconds; run() and onCreate multiply it by 1000 for postDelayed. 300 s
	 * gives 300000 ms, which is five minutes.
	 */
	private long timeGap = 5 * 60;

	/**
	 * Created on the thread that builds the activity (the UI thread), so the refresh runnable runs
	 * there and may touch views.
	 */
	private Handler handler = new Handler();

	/**
	 * Reloads whatever position is current when the timer fires, then posts itself again. The loop
	 * runs until onDestroy removes it.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// 每次执行刷新操作
			initData(mPosition);
			// 继续定时执行runnable
			handler.postDelayed(this, 1000 * timeGap);
		}
	};

	@Override
	protected void onDestroy() {
		// Removes the pending refresh before teardown. Without this, the runnable would keep
		// posting itself and request data for a destroyed activity.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initParams and initData, because the request uses topicCode, rptCode and
		// dateType, which it reads from the intent.
		getBundles();
		initParams();
		initData(mPosition);
		// The first automatic refresh comes one full interval after the initial load made just
		// above.
		handler.postDelayed(runnable, 1000 * timeGap);
	}

	/**
	 * Inflates all six layouts once and looks up their child views into fields. The drawView
	 * methods later clear and refill those fields on every response, so the views themselves are
	 * reused across refreshes.
	 */
	public void initParams() {
		LayoutInflater inflater = LayoutInflater.from(this);
		mView0 = inflater.inflate(R.layout.layout_four_g_battle_report, null);
		// 当日发展
		mView1 = inflater.inflate(R.layout.layout_four_g_battle_report1, null);
		// 当月发展
		mView2 = inflater.inflate(R.layout.layout_four_g_battle_report2, null);
		// 累计到达
		mView3 = inflater.inflate(R.layout.layout_four_g_battle_report3, null);
		// 集团排名
		mView4 = inflater.inflate(R.layout.layout_four_g_battle_report4, null);
		// 4G终端销量
		mView5 = inflater.inflate(R.layout.layout_four_g_battle_report5, null);
		// Only three of the six inflated views are pager pages. mView1 to mView3 are swapped into
		// mBodyLayout0 by drawView1 to drawView3 and groupBtnClick0.
		views[0] = mView0;
		views[1] = mView4;
		views[2] = mView5;
		String[] names = { "4G套餐发展", "集团排名", "4G终端销量" };
		String[] codes = { "0", "1", "2" };
		// mOnPagerScrollListener receives the page code ("0", "1" or "2") when the user swipes,
		// and maps it to a position.
		mViewPagerUi = new ViewPagerUI(this, names, codes, views, mOnPagerScrollListener);
		mContainerLayout.addView(mViewPagerUi, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mButtonLayout0 = (LinearLayout) mView0.findViewById(R.id.buttonLayout);
		mBodyLayout0 = (LinearLayout) mView0.findViewById(R.id.bodyLayout);

		mKpiNameTv1 = (TextView) mView1.findViewById(R.id.kpiName);
		mValueLayout1 = (LinearLayout) mView1.findViewById(R.id.valueLayout);
		mSubTitleTv1 = (TextView) mView1.findViewById(R.id.subTitle);
		mTopTv1 = (TextView) mView1.findViewById(R.id.top);
		mChnlTopTv1 = (TextView) mView1.findViewById(R.id.top2);
		mTableLayout1 = (LinearLayout) mView1.findViewById(R.id.tableLayout);
		mBodyLayout1 = (LinearLayout) mView1.findViewById(R.id.bodyLayout);
		mButtonLayout1 = (LinearLayout) mView1.findViewById(R.id.buttonLayout);
		mChartLayout1 = (LinearLayout) mView1.findViewById(R.id.chartLayout);

		mKpiNameTv2 = (TextView) mView2.findViewById(R.id.kpiName);
		mValueLayout2 = (LinearLayout) mView2.findViewById(R.id.valueLayout);
		mSubTitleTv2 = (TextView) mView2.findViewById(R.id.subTitle);
		mTopTv2 = (TextView) mView2.findViewById(R.id.top);
		mTableLayout2 = (LinearLayout) mView2.findViewById(R.id.tableLayout);
		mBodyLayout2 = (LinearLayout) mView2.findViewById(R.id.bodyLayout);

		mKpiNameTv3 = (TextView) mView3.findViewById(R.id.kpiName);
		mValueLayout3 = (LinearLayout) mView3.findViewById(R.id.valueLayout);
		mSubTitleTv3 = (TextView) mView3.findViewById(R.id.subTitle);
		mTopTv3 = (TextView) mView3.findViewById(R.id.top);
		mTableLayout3 = (LinearLayout) mView3.findViewById(R.id.tableLayout);
		mBodyLayout3 = (LinearLayout) mView3.findViewById(R.id.bodyLayout);

		mButtonLayout4 = (LinearLayout) mView4.findViewById(R.id.buttonLayout);
		mOrderTv = (TextView) mView4.findViewById(R.id.subTitle);
		mValueTv = (TextView) mView4.findViewById(R.id.totalData);
		mLableLayout = (LinearLayout) mView4.findViewById(R.id.lableLayout);
		mBodyLayout4 = (LinearLayout) mView4.findViewById(R.id.bodyLayout);
		mSwitchIv = (ImageView) mView4.findViewById(R.id.switchIv);

		mButtonLayout5 = (LinearLayout) mView5.findViewById(R.id.buttonLayout);
		mPhoneTitle5 = (TextView) mView5.findViewById(R.id.phoneTitle);
		mTableLayout5 = (LinearLayout) mView5.findViewById(R.id.tableLayout);
		mAreaCompareLayout5 = (LinearLayout) mView5.findViewById(R.id.areaCompareLayout);
		mChnlCompareLayout5 = (LinearLayout) mView5.findViewById(R.id.chnlCompareLayout);
		mChrgCompareLayout5 = (LinearLayout) mView5.findViewById(R.id.chrgCompareLayout);

		// Each report page gets its own condition bar, built with 3 slots. initTopView and
		// drawView5 fill slot 1 with a date picker and slot 2 with a selector, and hide the icon
		// of slot 3.
		mConditionView1 = new ChooseConditionView(this, 3);
		mConditionView2 = new ChooseConditionView(this, 3);
		mConditionView3 = new ChooseConditionView(this, 3);
		mConditionView5 = new ChooseConditionView(this, 3);

		LinearLayout topLayout1 = (LinearLayout) mView1.findViewById(R.id.topLayout);
		topLayout1.addView(mConditionView1, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		LinearLayout topLayout2 = (LinearLayout) mView2.findViewById(R.id.topLayout);
		topLayout2.addView(mConditionView2, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		LinearLayout topLayout3 = (LinearLayout) mView3.findViewById(R.id.topLayout);
		topLayout3.addView(mConditionView3, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		LinearLayout topLayout5 = (LinearLayout) mView5.findViewById(R.id.topLayout);
		topLayout5.addView(mConditionView5, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Starts a load for one position. Clearing the cached objects forces drawView1 and drawView4
	 * to read the fresh response instead of the previous one.
	 */
	private void initData(int position) {
		statDate = statDates[position];
		areaCode = areaCodes[position];
		// Position 0 also gets a new real-time reply from initDataOther after drawView1. Dropping
		// the old time and K data makes initButtonView take them from that new reply.
		if (position == 0) {
			mTimeObj = null;
			mKDataObj = null;
		}
		// drawView4 only reads the three compare blocks from the response while one of them is
		// null. Clearing them here makes a refresh show new numbers, whereas a sub-tab click
		// reuses the cache.
		if (position == 3) {
			mAreaCompareCdsObj = null;
			mAreaCompareCmsObj = null;
			mAreaCompareTotalObj = null;
		}
		// statDate and areaCode are set above before this call. addParamObject reads areaCode, and
		// for position 4 also timeType and phoneCd.
		initKpiData(visities[position], pathCode);
	}

	/**
	 * Converts a page code into mPosition and loads that position only if it was never drawn.
	 * Swiping back to a drawn page keeps its last content until the timer or a filter reloads it.
	 */
	private OnPagerSrollListener mOnPagerScrollListener = new OnPagerSrollListener() {

		@Override
		public void onScroll(String code, String name) {
			if (code.equals("0")) {
				// Returning to the first page restores the sub-report last picked in groupBtn0.
				// Before drawView1 has built that group, it falls back to position 0.
				mPosition = groupBtn0 != null ? Integer.parseInt(groupBtn0.getValue().trim()) : 0;
				if (!hasDrawFirst) {
					initData(mPosition);
				}
			} else if (code.equals("1")) {
				mPosition = 3;
				if (!hasDrawFour) {
					initData(mPosition);
				}
			} else if (code.equals("2")) {
				mPosition = 4;
				if (!hasDrawFive) {
					initData(mPosition);
				}
			}
		}
	};

	/**
	 * Sends the separate "realTime" request for the trend chart of position 0 on a ServiceThread.
	 * realTimeHandler receives the reply on the main looper. Any JSONException while building the
	 * parameters is ignored, and then no request is sent.
	 */
	private void initDataOther() {
		mTimeObj = null;
		mKDataObj = null;
		JSONObject realTimeParam;
		try {
			realTimeParam = new JSONObject();
			realTimeParam.put("topicCode", topicCode);
			realTimeParam.put("visitType", "realTime");
			realTimeParam.put("statDate", statDates[mPosition]);
			realTimeParam.put("rptCode", rptCode);
			realTimeParam.put("prov_code", ((MainApplication) getApplication()).getGlobalField().getProv_code());
			realTimeParam.put("city_code", city_code);
			realTimeParam.put("county_code", county_code);
			// The URL is the service base path plus topicCode. The statDate is the one saved for
			// the current position, so it follows the date picker.
			new ServiceThread(getString(R.string.servicePath) + getString(R.string.serviceUrl) + topicCode, realTimeParam, FourGBattleReportActivity.this, realTimeHandler).start();
		} catch (JSONException e) {
		}
	}

	/**
	 * Called with a response in mResultJsonObject. A reply for a position the user has already
	 * left is skipped by the visitType check. When it matches, the date range is stored globally
	 * and the saved statDate is replaced by the server's value.
	 */
	@Override
	public void initAllLayout() throws Exception {
		if (mResultJsonObject.has("visitType")) {
			String vt = mResultJsonObject.getString("visitType");
			if (vt.equals(visities[mPosition])) {
				String firstDate = mResultJsonObject.getString("firstDate");
				String lastDate = mResultJsonObject.getString("lastDate");
				statDates[mPosition] = mResultJsonObject.getString("statDate");
				((MainApplication) getApplication()).getGlobalField().setFirstDay(firstDate);
				((MainApplication) getApplication()).getGlobalField().setLatestDay(lastDate);
				if (mResultJsonObject.has("title")) {
					mTitleTv.setText(mResultJsonObject.getString("title"));
				}
				// The dispatch must match visities: each index sends the data of the report it
				// requested to the view built for it.
				if (mPosition == 0) {//4G套餐发展
					drawView1();
				} else if (mPosition == 1) {
					drawView2();
				} else if (mPosition == 2) {
					drawView3();
				} else if (mPosition == 3) {
					// A fresh ranking response always opens on the daily block, code "1".
					drawView4(buttonCodes4[0]);
				} else if (mPosition == 4) {
					drawView5();
				}
			}
		}
	}

	/**
	 * Rebuilds the whole plan-growth page for position 0: sub-buttons, filters, current value,
	 * area table, county and channel top lists, channel chart and top-10 sales. Finally it starts
	 * the real-time request for the trend chart.
	 */
	private void drawView1() throws JSONException {
		mButtonLayout0.removeAllViews();
		mBodyLayout0.removeAllViews();
		// The sub-button row is only built here. drawView2 and drawView3 depend on it already
		// existing, and groupBtnClick0 is its callback by name.
		groupBtn0 = new ButtonGroupUI(this, mButtonLayout0, buttonNames0, buttonCodes0, "groupBtnClick0", 16,
				mButtonLayout0.getWidth());
		// Value "0" matches mPosition, because this method runs only for position 0.
		groupBtn0.setValue("0");
		// Places the daily view into the first page's body; drawView2, drawView3 and
		// groupBtnClick0 swap other views into the same slot.
		mBodyLayout0.addView(mView1, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mValueLayout1.removeAllViews();
		mTableLayout1.removeAllViews();
		mBodyLayout1.removeAllViews();
		mButtonLayout1.removeAllViews();
		mChartLayout1.removeAllViews();
		// "backFunc1" names the callback method; backFunc1 reads this picker's date and this
		// selector's area and then reloads.
		mDateUi1 = new DateUI(this, "backFunc1", dateType, statDates[mPosition]);
		mCityUi1 = new MultiSelectUI(this, "地市选择",
				((MainApplication) getApplication()).getGlobalField().getCityList(), "backFunc1",
				new String[] { areaCodes[mPosition] }, "provCode", "provName");
		initTopView(mConditionView1, mDateUi1, mCityUi1, mKpiNameTv1, mValueLayout1);

		// A 0-wide, 10-px-high empty view is used as vertical spacing between sections here and
		// below.
		mBodyLayout1.addView(new View(this), 0, 10);
		// 4G套餐发展
		JSONObject areaCompareObj = mResultJsonObject.getJSONObject("areaCompareObj");
		// The area and county blocks are read with the key "talbeHead", while the channel and
		// top-10 blocks use "tableHead". Each lookup must match the response key exactly, or
		// getJSONArray throws and the page stays half built.
		String areaTitle = areaCompareObj.getString("title");
		JSONArray areaTalbeHead = areaCompareObj.getJSONArray("talbeHead");
		JSONArray areaTableArray = areaCompareObj.getJSONArray("tableArray");
		mSubTitleTv1.setText(areaTitle);
		initTableView(areaTalbeHead, areaTableArray, mTableLayout1, 3, 1);

		JSONObject countyTop10Obj = mResultJsonObject.getJSONObject("countyTop10Obj");
		final JSONArray countyTableHead = countyTop10Obj.getJSONArray("talbeHead");
		final JSONArray countyTableArray = countyTop10Obj.getJSONArray("tableArray");
		final String countyTitle = countyTop10Obj.getString("title");
		mTopTv1.setText(countyTop10Obj.getString("subTitle"));
		// The full county table is not drawn on the page; tapping the subtitle opens it in a
		// dialog built from the arrays captured here.
		mTopTv1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(countyTitle, countyTableHead, countyTableArray);
			}
		});

		JSONObject chnlCompareObj = mResultJsonObject.getJSONObject("chnlCompareObj");
		String chnlTitle = chnlCompareObj.getString("title");
		JSONArray tableHead = chnlCompareObj.getJSONArray("tableHead");
		JSONArray chnlArray = chnlCompareObj.getJSONArray("chnlArray");
		JSONArray chnlLabel = chnlCompareObj.getJSONArray("chnlLabel");
		// The chart or table choice for this block comes from isTotalChannelTableShow, which is
		// shared with the top-10 block drawn below.
		initVerStackBarView(tableHead, chnlArray, chnlLabel, chnlTitle, mBodyLayout1);

		JSONObject chnlTopObj = mResultJsonObject.getJSONObject("chnlTopObj");
		final JSONArray chnlTableHead = chnlTopObj.getJSONArray("tableHead");
		final JSONArray chnlTableArray = chnlTopObj.getJSONArray("tableArray");
		final String cTitle = chnlTopObj.getString("title");
		mChnlTopTv1.setText(chnlTopObj.getString("subTitle"));
		mChnlTopTv1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(cTitle, chnlTableHead, chnlTableArray);
			}
		});

		mBodyLayout1.addView(new View(this), 0, 10);
		View line1 = new View(this);
		line1.setBackgroundResource(R.drawable.ic_division_line);
		mBodyLayout1.addView(line1, LayoutParams.FILL_PARENT, 1);
		mBodyLayout1.addView(new View(this), 0, 10);

		JSONObject top10SaleData = mResultJsonObject.getJSONObject("top10SaleData");
		JSONArray top10TableHead = top10SaleData.getJSONArray("tableHead");
		JSONArray top10SaleArray = top10SaleData.getJSONArray("top10SaleArray");
		String top10Title = top10SaleData.getString("title");
		initStackBarView(top10TableHead, top10SaleArray, top10Title, mBodyLayout1);
		// Runs only after the page is built, because the reply handler draws into mButtonLayout1
		// and mChartLayout1, which this method has just cleared.
		initDataOther();
		hasDrawFirst = true;
	}

	/**
	 * Builds the monthly page for position 1 into mBodyLayout0. It has the same parts as
	 * drawView1, except that a donut pair replaces the channel stacked bars and no real-time
	 * request is sent.
	 */
	private void drawView2() throws JSONException {
		// groupBtn0 is not rebuilt here; it was created by drawView1, which always runs first
		// because the first page opens on position 0.
		mBodyLayout0.removeAllViews();
		mBodyLayout0.addView(mView2, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mValueLayout2.removeAllViews();
		mTableLayout2.removeAllViews();
		mBodyLayout2.removeAllViews();
		mDateUi2 = new DateUI(this, "backFunc2", dateType, statDates[mPosition]);
		mCityUi2 = new MultiSelectUI(this, "地市选择",
				((MainApplication) getApplication()).getGlobalField().getCityList(), "backFunc2",
				new String[] { areaCodes[mPosition] }, "provCode", "provName");
		initTopView(mConditionView2, mDateUi2, mCityUi2, mKpiNameTv2, mValueLayout2);

		mBodyLayout2.addView(new View(this), 0, 10);
		JSONObject areaCompareObj = mResultJsonObject.getJSONObject("areaCompareObj");
		String areaTitle = areaCompareObj.getString("title");
		JSONArray areaTalbeHead = areaCompareObj.getJSONArray("talbeHead");
		JSONArray areaTableArray = areaCompareObj.getJSONArray("tableArray");
		mSubTitleTv2.setText(areaTitle);
		initTableView(areaTalbeHead, areaTableArray, mTableLayout2, 3, 1);

		JSONObject countyTop10Obj = mResultJsonObject.getJSONObject("countyTop10Obj");
		final JSONArray countyTableHead = countyTop10Obj.getJSONArray("talbeHead");
		final JSONArray countyTableArray = countyTop10Obj.getJSONArray("tableArray");
		final String countyTitle = countyTop10Obj.getString("title");
		mTopTv2.setText(countyTop10Obj.getString("subTitle"));
		mTopTv2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(countyTitle, countyTableHead, countyTableArray);
			}
		});

		JSONObject newOrOldChnlCompareObj = mResultJsonObject.getJSONObject("newOrOldChnlCompareObj");
		String sTitle = newOrOldChnlCompareObj.getString("title");
		JSONArray tableArray = newOrOldChnlCompareObj.getJSONArray("tableArray");
		JSONArray tableHead = newOrOldChnlCompareObj.getJSONArray("tableHead");
		initDountView(tableHead, tableArray, sTitle, mBodyLayout2);
		mBodyLayout2.addView(new View(this), 0, 10);

		View line3 = new View(this);
		line3.setBackgroundResource(R.drawable.ic_division_line);
		mBodyLayout2.addView(line3, LayoutParams.FILL_PARENT, 1);

		mBodyLayout2.addView(new View(this), 0, 10);
		JSONObject top10SaleData = mResultJsonObject.getJSONObject("top10SaleData");
		JSONArray top10TableHead = top10SaleData.getJSONArray("tableHead");
		JSONArray top10SaleArray = top10SaleData.getJSONArray("top10SaleArray");
		String top10Title = top10SaleData.getString("title");
		initStackBarView(top10TableHead, top10SaleArray, top10Title, mBodyLayout2);

		hasDrawSecond = true;
	}

	/**
	 * Builds the cumulative page for position 2. It does the same steps as drawView2, but into
	 * mView3 and with backFunc3 as the filter callback.
	 */
	private void drawView3() throws JSONException {
		mBodyLayout0.removeAllViews();
		mBodyLayout0.addView(mView3, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mValueLayout3.removeAllViews();
		mTableLayout3.removeAllViews();
		mBodyLayout3.removeAllViews();
		mDateUi3 = new DateUI(this, "backFunc3", dateType, statDates[mPosition]);
		mCityUi3 = new MultiSelectUI(this, "地市选择",
				((MainApplication) getApplication()).getGlobalField().getCityList(), "backFunc3",
				new String[] { areaCodes[mPosition] }, "provCode", "provName");
		initTopView(mConditionView3, mDateUi3, mCityUi3, mKpiNameTv3, mValueLayout3);

		mBodyLayout3.addView(new View(this), 0, 10);
		JSONObject areaCompareObj = mResultJsonObject.getJSONObject("areaCompareObj");
		String areaTitle = areaCompareObj.getString("title");
		JSONArray areaTalbeHead = areaCompareObj.getJSONArray("talbeHead");
		JSONArray areaTableArray = areaCompareObj.getJSONArray("tableArray");
		mSubTitleTv3.setText(areaTitle);
		initTableView(areaTalbeHead, areaTableArray, mTableLayout3, 3, 1);

		JSONObject countyTop10Obj = mResultJsonObject.getJSONObject("countyTop10Obj");
		final JSONArray countyTableHead = countyTop10Obj.getJSONArray("talbeHead");
		final JSONArray countyTableArray = countyTop10Obj.getJSONArray("tableArray");
		final String countyTitle = countyTop10Obj.getString("title");
		mTopTv3.setText(countyTop10Obj.getString("subTitle"));
		mTopTv3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(countyTitle, countyTableHead, countyTableArray);
			}
		});

		JSONObject newOrOldChnlCompareObj = mResultJsonObject.getJSONObject("newOrOldChnlCompareObj");
		String sTitle = newOrOldChnlCompareObj.getString("title");
		JSONArray tableArray = newOrOldChnlCompareObj.getJSONArray("tableArray");
		JSONArray tableHead = newOrOldChnlCompareObj.getJSONArray("tableHead");
		initDountView(tableHead, tableArray, sTitle, mBodyLayout3);

		mBodyLayout3.addView(new View(this), 0, 10);
		View line3 = new View(this);
		line3.setBackgroundResource(R.drawable.ic_division_line);
		mBodyLayout3.addView(line3, LayoutParams.FILL_PARENT, 1);

		mBodyLayout3.addView(new View(this), 0, 10);
		JSONObject top10SaleData = mResultJsonObject.getJSONObject("top10SaleData");
		JSONArray top10TableHead = top10SaleData.getJSONArray("tableHead");
		JSONArray top10SaleArray = top10SaleData.getJSONArray("top10SaleArray");
		String top10Title = top10SaleData.getString("title");
		initStackBarView(top10TableHead, top10SaleArray, top10Title, mBodyLayout3);
		hasDrawThree = true;
	}

	/**
	 * Fills a page header from currentObj: the date picker and area selector go into the condition
	 * bar, and currentValue is shown as a row of digit images in valueLayout.
	 */
	private void initTopView(ChooseConditionView conditionView, DateUI dateUi, MultiSelectUI cityUi, TextView kpiNameTv,
			LinearLayout valueLayout) throws JSONException {
		JSONObject currentObj = mResultJsonObject.getJSONObject("currentObj");
		String currentValue = currentObj.getString("currentValue");
		currentValue = currentValue.trim();
		String subTitle = currentObj.getString("subTitle");
		String sTitle = currentObj.getString("title");
		// Both slots are cleared first, because the same condition view is refilled on every load
		// of the page.
		conditionView.getLayout1().removeAllViews();
		conditionView.getLayout1().addView(dateUi, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		conditionView.getLayout2().removeAllViews();
		conditionView.getLayout2().addView(cityUi, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		conditionView.setIcon3Visibility(false);
		conditionView.getTextView3().setText(subTitle);

		kpiNameTv.setText(sTitle);
		// Format 3 pads to at least seven digits, grouped by three. For example, "12345" becomes
		// "0,012,345", and splitting on "," gives "0", "012", "345". This needs the default
		// locale's grouping separator to be a comma; if it is not, the string does not split as
		// expected.
		String[] values = getFormat(currentValue, 3).split(",");
		for (int i = 0; i < values.length; i++) {
			String flag = values[i];
			// Each character must be a digit: a "-" from a negative value makes Integer.parseInt
			// throw NumberFormatException, and the rest of the page is then not drawn.
			for (int j = 0; j < flag.length(); j++) {
				ImageView iv = new ImageView(this);
				valueLayout.addView(iv);
				String cuFlag = String.valueOf(flag.charAt(j));
				int cuValue = Integer.parseInt(cuFlag);
				// Maps each digit 0 to 9 to its image, so "012" adds three images. Because the
				// default case adds no image, the ImageView added above stays empty.
				switch (cuValue) {
				case 0:
					iv.setBackgroundResource(R.drawable.ic_0);
					break;
				case 1:
					iv.setBackgroundResource(R.drawable.ic_1);
					break;
				case 2:
					iv.setBackgroundResource(R.drawable.ic_2);
					break;
				case 3:
					iv.setBackgroundResource(R.drawable.ic_3);
					break;
				case 4:
					iv.setBackgroundResource(R.drawable.ic_4);
					break;
				case 5:
					iv.setBackgroundResource(R.drawable.ic_5);
					break;
				case 6:
					iv.setBackgroundResource(R.drawable.ic_6);
					break;
				case 7:
					iv.setBackgroundResource(R.drawable.ic_7);
					break;
				case 8:
					iv.setBackgroundResource(R.drawable.ic_8);
					break;
				case 9:
					iv.setBackgroundResource(R.drawable.ic_9);
					break;
				default:
					break;
				}
				View iv2 = new View(this);
				// A 7-px-wide, 0-high view acts as the gap after every digit image.
				valueLayout.addView(iv2, 7, 0);
			}
			// A divider image goes between digit groups but not after the last one, so "0,012,345"
			// shows two dividers.
			if (i != values.length - 1) {
				ImageView iv = new ImageView(this);
				iv.setBackgroundResource(R.drawable.ic_divide);
				valueLayout.addView(iv);
				View iv2 = new View(this);
				valueLayout.addView(iv2, 7, 0);
			}
		}
	}

	/**
	 * Draws the trend section from the real-time reply. Each timeDataArray entry gets a button
	 * with code "0".."n-1", a final "日K" button gets code n, and the first button's chart is drawn
	 * at once. Nothing happens until mRealTimeObj is set.
	 */
	private void initButtonView(LinearLayout parentLayout) throws JSONException {
		if (mRealTimeObj != null) {
			TextView realTextTv1 = (TextView) mView1.findViewById(R.id.realText);
			realTextTv1.setText("实时趋势图");

			JSONObject timeObj = mRealTimeObj.getJSONObject("timeObj");
			JSONArray timeDataArray = timeObj.getJSONArray("timeDataArray");
			JSONObject linesObj;
			// One extra slot for the K button. For example, 2 entries give names {btn0, btn1,
			// "日K"} and codes {"0", "1", "2"}.
			buttonNames1 = new String[timeDataArray.length() + 1];
			buttonCodes1 = new String[timeDataArray.length() + 1];
			for (int m = 0; m < timeDataArray.length(); m++) {
				linesObj = timeDataArray.getJSONObject(m);
				String btnName = linesObj.getString("btnName");
				String btnCode = String.valueOf(m);
				buttonNames1[m] = btnName;
				buttonCodes1[m] = btnCode;
			}
			// The K button's code equals the number of time entries. That is why groupBtnClick
			// treats the last code as "show K chart" and every other code as an index into
			// timeDataArray.
			buttonNames1[timeDataArray.length()] = "日K";
			buttonCodes1[timeDataArray.length()] = String.valueOf(timeDataArray.length());

			groupBtn1 = new ButtonGroupUI(this, parentLayout, buttonNames1, buttonCodes1, "groupBtnClick", 16,
					mBodyLayout1.getWidth());
			// Every new reply resets the selection to the first button, which is why a timer
			// refresh returns the chart to the first trend.
			buttonId1 = buttonCodes1[0];

			groupBtn1.setValue(buttonId1);
			// Fills the caches only when initData(0) or initDataOther has cleared them.
			// groupBtnClick later reads the same objects without asking the server again.
			if (mTimeObj == null || mKDataObj == null) {
				mTimeObj = mRealTimeObj.getJSONObject("timeObj");
				mKDataObj = mRealTimeObj.getJSONObject("kDataObj");
			}
			// With at least one time entry, "0" is not the last code, so the line chart is drawn.
			// Only an empty timeDataArray, where the codes are just {"0"}, opens directly on the K
			// chart.
			if (buttonCodes1[buttonCodes1.length - 1].equals(buttonId1)) {
				initKBarView(mKDataObj);
			} else {
				initLineView(mTimeObj);
			}
		}
	}

	/**
	 * Builds the ranking page for one time-type code ("1", "2" or "3"). It takes up to 15 areas
	 * into a stacked bar chart and all of them into a table, and shows whichever isOrderTableShow
	 * selects. code must be one of buttonCodes4, otherwise areaCompareObj stays null.
	 */
	private void drawView4(String code) throws JSONException {
		mButtonLayout4.removeAllViews();
		mBodyLayout4.removeAllViews();
		groupBtn4 = new ButtonGroupUI(this, mButtonLayout4, buttonNames4, buttonCodes4, "groupBtnClick4", 16,
				mButtonLayout4.getWidth());
		groupBtn4.setValue(code);

		JSONObject areaCompareObj = null;
		// The three blocks are read from the response together and kept, so sub-tab clicks reuse
		// them. initData(3) clears them so that a new response replaces them.
		if (mAreaCompareCdsObj == null || mAreaCompareCmsObj == null || mAreaCompareTotalObj == null) {
			mAreaCompareCdsObj = mResultJsonObject.getJSONObject("areaCompareCdsObj");
			mAreaCompareCmsObj = mResultJsonObject.getJSONObject("areaCompareCmsObj");
			mAreaCompareTotalObj = mResultJsonObject.getJSONObject("areaCompareTotalObj");
		}
		if (buttonCodes4[0].equals(code)) {
			areaCompareObj = mAreaCompareCdsObj;
		} else if (buttonCodes4[1].equals(code)) {
			areaCompareObj = mAreaCompareCmsObj;
		} else if (buttonCodes4[2].equals(code)) {
			areaCompareObj = mAreaCompareTotalObj;
		}

		String value0 = areaCompareObj.getString("title");
		mOrderTv.setText(value0);

		String value = areaCompareObj.getString("subTitle");
		mValueTv.setText(value);

		final JSONArray tableHead = areaCompareObj.getJSONArray("tableHead");
		final JSONArray areaCompareArray = areaCompareObj.getJSONArray("areaCompareArray");

		List<String> lableList = new ArrayList<String>();
		List<BarData> barList = new ArrayList<BarData>();

		List<Double> newList = new ArrayList<Double>();
		List<Double> oldList = new ArrayList<Double>();
		List<Double> rateList = new ArrayList<Double>();

		// The chart shows at most 15 areas, and its height grows with the count. The table below
		// still gets every row.
		int lenth = areaCompareArray.length();
		if (lenth > 15) {
			lenth = 15;
		}
		double maxData = 0;
		// Rows are added from the last kept row to the first, so the label and value lists are in
		// reverse response order.
		for (int i = lenth - 1; i >= 0; i--) {
			JSONObject jsonObj = areaCompareArray.getJSONObject(i);
			String chnlName = jsonObj.getString("cityName");
			String rate = jsonObj.getString("rate");
			String newNum = jsonObj.getString("newNum");
			String oldNum = jsonObj.getString("oldNum");
			String totalNum = jsonObj.getString("totalNum");
			newList.add(Double.parseDouble(newNum));
			oldList.add(Double.parseDouble(oldNum));
			// Keeps the text before the first "%"; for example, " 12.5% " becomes "12.5" and then
			// 12.5. A rate with no "%" parses as is.
			rateList.add(Double.parseDouble(rate.trim().split("%")[0]));
			lableList.add(chnlName);
			// The largest totalNum sets the axis top; with every total zero or negative, maxData
			// stays 0.
			double flag = Double.parseDouble(totalNum.trim());
			if (flag > maxData) {
				maxData = flag;
			}
		}
		// Height is one fifteenth of the screen per area: 6 areas on a 1920-px screen give 768 px,
		// and the 15-area cap gives the full screen height.
		final int chartHeight = (Utils.getDeviceHeight(this) * lenth) / 15;
		final StackBarChartView1 chartView = new StackBarChartView1(FourGBattleReportActivity.this,
				Utils.getDeviceWidth(FourGBattleReportActivity.this), chartHeight);
		// Adds 10% headroom above the tallest bar, so a top total of 5000 gives an axis maximum of
		// 5500.
		maxData *= 1.1;
		chartView.setMaxData(maxData);
		chartView.setMinData(0);
		// Three series use the chart's palette: newNum with colour 0, and oldNum and the rate with
		// colour 1.
		BarData newBarData = new BarData("老用户", newList, Color.parseColor(chartView.getColors()[0]));
		BarData oldBarData = new BarData("新用户", oldList, Color.parseColor(chartView.getColors()[1]));
		BarData rateBarData = new BarData("百分比", rateList, Color.parseColor(chartView.getColors()[1]));
		barList.add(newBarData);
		barList.add(oldBarData);
		barList.add(rateBarData);

		chartView.setInfo(lableList, barList);
		chartView.chartRender();
		chartView.invalidate();

		final LinearLayout tableLayout = new LinearLayout(this);
		// The table uses four split columns and two header lines. It gets its own LinearLayout so
		// the switch button can put it back in mBodyLayout4 later.
		initTableView(tableHead, areaCompareArray, tableLayout, 4, 2);
		// mLableLayout (the chart legend row) is shown only with the chart. The switch icon shows
		// the mode a tap switches to.
		if (isOrderTableShow) {
			mLableLayout.setVisibility(View.GONE);
			mSwitchIv.setBackgroundResource(R.drawable.ic_four_g_chart);
			mBodyLayout4.addView(tableLayout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		} else {
			mLableLayout.setVisibility(View.VISIBLE);
			mSwitchIv.setBackgroundResource(R.drawable.ic_four_g_table);
			mBodyLayout4.addView(chartView, Utils.getDeviceWidth(FourGBattleReportActivity.this), chartHeight);
		}
		// Each tap clears the body, adds the other of the two views built above and flips the
		// flag. A reload then opens in the mode chosen last, unless groupBtnClick4 reset it.
		mSwitchIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mBodyLayout4.removeAllViews();
				if (isOrderTableShow) {
					mLableLayout.setVisibility(View.VISIBLE);
					mSwitchIv.setBackgroundResource(R.drawable.ic_four_g_table);
					mBodyLayout4.addView(chartView, Utils.getDeviceWidth(FourGBattleReportActivity.this), chartHeight);
				} else {
					mLableLayout.setVisibility(View.GONE);
					mSwitchIv.setBackgroundResource(R.drawable.ic_four_g_chart);
					mBodyLayout4.addView(tableLayout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				}
				isOrderTableShow ^= true;
			}
		});
		hasDrawFour = true;
	}

	/**
	 * Builds the terminal-sales page for position 4: time-type buttons, date and phone-type
	 * filters, a real-time sales table, an area bar chart, a seven-day stacked chart and a
	 * contract-grade horizontal bar chart.
	 */
	private void drawView5() throws JSONException {
		mButtonLayout5.removeAllViews();
		mTableLayout5.removeAllViews();
		mAreaCompareLayout5.removeAllViews();
		mChnlCompareLayout5.removeAllViews();
		mChrgCompareLayout5.removeAllViews();

		// buttonNames5 and buttonCodes5 hold two entries, so TimeTypeArray may send at most two. A
		// third throws ArrayIndexOutOfBoundsException, and with fewer than two the other slot
		// stays null.
		JSONArray TimeTypeArray = mResultJsonObject.getJSONArray("TimeTypeArray");
		for (int i = 0; i < TimeTypeArray.length(); i++) {
			JSONObject obj = TimeTypeArray.getJSONObject(i);
			buttonNames5[i] = obj.getString("tableName");
			buttonCodes5[i] = obj.getString("tableCode");
		}
		groupBtn5 = new ButtonGroupUI(this, mButtonLayout5, buttonNames5, buttonCodes5, "groupBtnClick5", 16,
				mButtonLayout5.getWidth());
		groupBtn5.setValue(timeType);

		mDateUi5 = new DateUI(this, "backFunc5", dateType, statDates[mPosition]);
		mConditionView5.getLayout1().removeAllViews();
		mConditionView5.getLayout1().addView(mDateUi5, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The selector lists PhoneTypeArray by its phoneCd and phoneName keys and preselects the
		// saved phoneCd; backFunc5 reads its choice back.
		mPhoneTypeUi5 = new MultiSelectUI(this, "类型选择", mResultJsonObject.getJSONArray("PhoneTypeArray"),
				"backFunc5", new String[] { phoneCd }, "phoneCd", "phoneName");
		mConditionView5.getLayout2().removeAllViews();
		mConditionView5.getLayout2().addView(mPhoneTypeUi5, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mConditionView5.setIcon3Visibility(false);
		String weekTitle = mResultJsonObject.getString("weekTitle");
		mConditionView5.getTextView3().setText(weekTitle);

		JSONObject realTimeSalesObj = mResultJsonObject.getJSONObject("RealTimeSalesObj");
		String realTimeSaleTitle = realTimeSalesObj.getString("RealTimeSalesTitle");
		mPhoneTitle5.setText(realTimeSaleTitle);
		JSONArray realTimeSaleHead = realTimeSalesObj.getJSONArray("RealTimeSalesTableHeader");
		JSONArray realTimeSaleArray = realTimeSalesObj.getJSONArray("RealTimeSalesArray");
		initTableView(realTimeSaleHead, realTimeSaleArray, mTableLayout5, 3, 1);

		JSONObject salesCompareObj = mResultJsonObject.getJSONObject("SalesCompareObj");
		JSONArray areaHead = salesCompareObj.getJSONArray("SalesCompareTableHeader");
		JSONArray areaArray = salesCompareObj.getJSONArray("SalesCompareArray");
		String tableTitle = salesCompareObj.getString("SalesCompareTitle");
		initBarView(areaHead, areaArray, mAreaCompareLayout5,tableTitle);

		JSONObject sevenDaysSalesObj = mResultJsonObject.getJSONObject("7daysSalesObj");
		JSONArray chnlTableHead = sevenDaysSalesObj.getJSONArray("7daysSalesTableHeader");
		JSONArray chnlArray = sevenDaysSalesObj.getJSONArray("7daysSalesArray");
		JSONArray chnlLabel = new JSONArray();
		// Entry 0 of the header is skipped, so every later header column becomes a legend entry of
		// code and name for the stacked chart.
		for (int i = 1; i < chnlTableHead.length(); i++) {
			JSONObject obj = chnlTableHead.getJSONObject(i);
			JSONObject lableObj = new JSONObject();
			lableObj.put("code", obj.getString("tableCode"));
			lableObj.put("name", obj.getString("tableName"));
			chnlLabel.put(lableObj);
		}
		String chnlTitle = sevenDaysSalesObj.getString("7daysSalesTitle");
		initVerStackBarView2(chnlTableHead, chnlArray, chnlLabel, chnlTitle, mChnlCompareLayout5);

		JSONObject contractObj = mResultJsonObject.getJSONObject("ContractObj");
		JSONArray contractArray = contractObj.getJSONArray("ContractArray");
		int lenth = contractArray.length();
		JSONArray barArray = new JSONArray();
		// Contract rows are reversed into the dimName and dayValue shape that LineBarChartH reads
		// from a lineBarArray entry's barArray.
		for (int i = contractArray.length() - 1; i >= 0; i--) {
			JSONObject obj = contractArray.getJSONObject(i);
			JSONObject barObject = new JSONObject();
			barObject.put("dimName", obj.getString("grade"));
			barObject.put("dayValue", obj.getString("salesVolume"));
			barArray.put(barObject);
		}
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("barArray", barArray);
		jsonObject.put("kpiName", "合约分挡");
		JSONArray lineBarArray = new JSONArray();
		lineBarArray.put(jsonObject);
		JSONObject detailObject = new JSONObject();
		detailObject.put("lineBarArray", lineBarArray);
		String chrgTitle = contractObj.getString("ContractTitle");
		// lenth, the full contract row count, sets the chart height in initHorizontalBarView.
		initHorizontalBarView(mChrgCompareLayout5, detailObject, lenth,chrgTitle);

		hasDrawFive = true;
	}

	/**
	 * Builds a non-sortable ScrollListView from a header and rows and adds it full width to
	 * parentLayout. column picks the split-column list: 2, 3 and 4 give "1,2", "1,2,3" and
	 * "1,2,3,4", and any other value leaves it unset.
	 */
	private void initTableView(JSONArray tableHead, JSONArray tableArray, LinearLayout parentLayout, int column,
			int headLines) throws JSONException {
		ScrollListView sv = new ScrollListView(this, LayoutParams.FILL_PARENT);
		sv.setInfoPhone(null, tableHead, tableArray);
		sv.setMethodName(null);
		sv.setFixColumnIndex(-1);
		sv.setHeadLines(headLines);
		sv.setTableListener(null);
		sv.setRowListener(null);
		sv.setSortFlag(false);
		if (column == 2) {
			sv.setSplitClos("1,2");
		} else if (column == 3) {
			sv.setSplitClos("1,2,3");
		} else if (column == 4) {
			sv.setSplitClos("1,2,3,4");
		}
		sv.create();
		parentLayout.addView(sv, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Draws the line chart for the trend button in buttonId1. That entry's lineArray points
	 * (dataTime, cpValue) are rewritten as dimName and dayValue, inside a single series named
	 * "今日".
	 */
	private void initLineView(JSONObject timeObj) throws JSONException {
		mChartLayout1.removeAllViews();
		JSONArray timeDataArray = timeObj.getJSONArray("timeDataArray");
		JSONObject linesObj;
		// buttonId1 is used as an array index, so it must be below timeDataArray's length. Only
		// codes other than the K button's reach this method.
		linesObj = timeDataArray.getJSONObject(Integer.parseInt(buttonId1));
		JSONArray jsonArray = linesObj.getJSONArray("lineArray");
		// An empty lineArray leaves the chart area blank, because it was already cleared above.
		if (jsonArray != null && jsonArray.length() > 0) {
			int length = jsonArray.length();
			JSONArray lineTodayArray = new JSONArray();
			for (int i = 0; i < length; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String timeCd = jsonObject.getString("dataTime");
				String todayValue = jsonObject.getString("cpValue");
				JSONObject todayObj = new JSONObject();
				todayObj.put("dimName", timeCd);
				todayObj.put("dayValue", todayValue);
				lineTodayArray.put(todayObj);
			}
			JSONObject lineTodayObj = new JSONObject();
			lineTodayObj.put("kpiName", "今日");
			lineTodayObj.put("lineArray", lineTodayArray);
			JSONArray totalArray = new JSONArray();
			totalArray.put(lineTodayObj);
			// Produces {"lineBarArray":[{"kpiName":"今日","lineArray":[...]}]}, the structure
			// LineBarChart.setChartInfo is given here and in initKBarView.
			JSONObject jsObj = new JSONObject("{\"lineBarArray\":" + totalArray + "}");
			LinearLayout subChartLayout = new LinearLayout(this);
			ChartBean chartBean = new ChartBean();
			chartBean.setTextColor("#000000");
			chartBean.setxFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 10));
			chartBean.setyFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 10));
			chartBean.setHasGrid(true);
			chartBean.setAdaptive(false);
			chartBean.setLineNum(20);
			chartBean.setlLableFormat("#,##0");
			chartBean.setxLableAngle(60);

			chartBean.setTitleColor("#000000");
			chartBean.setTitleShow(false);
			chartBean.setTitleFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 15));
			chartBean.setLegendSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 16));
			chartBean.setBarMarkDisplay(false);
			chartBean.setLineMarkDisplay(false);

			LineBarChart chart = new LineBarChart(this);
			chart.setChartInfo(jsObj, subChartLayout, chartBean);
			chart.create();
			// The chart takes one third of the screen height, for example 640 px on a 1920-px
			// screen.
			mChartLayout1.addView(subChartLayout, LayoutParams.FILL_PARENT, Utils.getDeviceHeight(this) / 3);
		}
	}

	/**
	 * Draws the daily-K chart: for each kDataArray day, cdsValue becomes a bar and avgValue a
	 * point of the "周均线" line, both keyed by dataDate, in one lineBarArray of two series.
	 */
	private void initKBarView(JSONObject kDataObj) throws JSONException {
		mChartLayout1.removeAllViews();
		JSONArray kDataArray = kDataObj.getJSONArray("kDataArray");
		if (kDataArray != null && kDataArray.length() != 0) {
			int length = kDataArray.length();
			JSONObject detailObject = new JSONObject();
			JSONArray lineBarArray = new JSONArray();
			JSONArray barArray = new JSONArray();
			JSONArray lineArray = new JSONArray();
			for (int i = 0; i < length; i++) {
				JSONObject oldObject = kDataArray.getJSONObject(i);
				String cdsValue = oldObject.getString("cdsValue");
				String dataDate = oldObject.getString("dataDate");
				String avgValue = oldObject.getString("avgValue");
				JSONObject barObject = new JSONObject();
				barObject.put("dimName", dataDate);
				barObject.put("dayValue", cdsValue);
				JSONObject lineObject = new JSONObject();
				lineObject.put("dimName", dataDate);
				lineObject.put("dayValue", avgValue);
				barArray.put(barObject);
				lineArray.put(lineObject);
			}
			JSONObject barObj = new JSONObject();
			barObj.put("barArray", barArray);
			barObj.put("kpiName", "4G套餐用户");
			JSONObject lineObj = new JSONObject();
			lineObj.put("lineArray", lineArray);
			lineObj.put("kpiName", "周均线");
			lineBarArray.put(barObj);
			lineBarArray.put(lineObj);
			detailObject.put("lineBarArray", lineBarArray);
			LinearLayout tempLayout = new LinearLayout(this);
			if (detailObject == null || !detailObject.has("lineBarArray"))
				detailObject = new JSONObject("{\"lineBarArray\":[{}]}");
			if (detailObject.getJSONArray("lineBarArray").length() > 0) {
				LineBarChart line = new LineBarChart(this);
				ChartBean chartBean = new ChartBean();
				chartBean.setlText(null);
				chartBean.setrText(null);
				chartBean.setyAxisDescSize(14);
				chartBean.setTextColor("#000000");
				chartBean.setxFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 10));
				chartBean.setyFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 10));
				chartBean.setLegendSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 12));
				chartBean.setBarStyle(0);
				chartBean.setHasGrid(true);
				chartBean.setAdaptive(true);
				chartBean.setlLableFormat(null);
				chartBean.setrLableFormat(null);
				chartBean.setxLableFormat(null);
				chartBean.setLegendPosition("bottom");
				chartBean.setxLableAngle(60);
				line.setChartInfo(detailObject, tempLayout, chartBean);
				line.create();
			}
			// As with the line chart, an empty kDataArray leaves mChartLayout1 empty after the
			// removeAllViews above.
			mChartLayout1.addView(tempLayout, LayoutParams.FILL_PARENT, Utils.getDeviceHeight(this) / 3);
		}
	}

	/**
	 * 初始化堆叠柱状图，可切换为表格
	 */
	private void initVerStackBarView(final JSONArray tableHead, final JSONArray tableArray, JSONArray lableArray,
			String title, LinearLayout parentLayout) throws JSONException {
		// Adds a titled section with a vertical stacked bar chart sized to the full screen width
		// and one third of the screen height. Its switch icon swaps the chart with a four-column
		// table built from the same rows.
		View subTitleView = View.inflate(this, R.layout.view_four_g_battle_report_chart, null);
		parentLayout.addView(subTitleView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		TextView subTitTv = (TextView) subTitleView.findViewById(R.id.subTitleTv);
		subTitTv.setText(title);
		final ImageView switchIv = (ImageView) subTitleView.findViewById(R.id.switchIv);
		final LinearLayout chartLayout = (LinearLayout) subTitleView.findViewById(R.id.chartLayout);
		final VerStackBarChartView chartView = new VerStackBarChartView(this, Utils.getDeviceWidth(this),
				Utils.getDeviceHeight(this) / 3);
		chartView.setInfo(lableArray, tableArray);
		chartView.chartRender();
		chartView.invalidate();
		// The section opens in whatever mode the shared isTotalChannelTableShow holds, which
		// another section's switch may have changed.
		if (isTotalChannelTableShow) {
			switchIv.setBackgroundResource(R.drawable.ic_four_g_chart);
			initTableView(tableHead, tableArray, chartLayout, 4, 1);
		} else {
			switchIv.setBackgroundResource(R.drawable.ic_four_g_table);
			chartLayout.addView(chartView, Utils.getDeviceWidth(this), Utils.getDeviceHeight(this) / 3);
		}
		// The chart view is built once and re-added on each switch, whereas the table is rebuilt
		// from the captured arrays every time it is shown.
		switchIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				chartLayout.removeAllViews();
				if (isTotalChannelTableShow) {
					switchIv.setBackgroundResource(R.drawable.ic_four_g_table);
					chartLayout.addView(chartView, chartLayout.getWidth(), Utils.getDeviceHeight(FourGBattleReportActivity.this) / 3);
				} else {
					switchIv.setBackgroundResource(R.drawable.ic_four_g_chart);
					try {
						initTableView(tableHead, tableArray, chartLayout, 4, 1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Flips after the swap, so the flag always names the mode now on screen.
				isTotalChannelTableShow ^= true;
			}
		});
	}

	/**
	 * Works the same way as initVerStackBarView, with two differences: the toggle uses
	 * isChnlCompareTableShow, and the chart width comes from parentLayout's measured width.
	 */
	private void initVerStackBarView2(final JSONArray tableHead, final JSONArray tableArray, JSONArray lableArray,
			String title, LinearLayout parentLayout) throws JSONException {
		View subTitleView = View.inflate(this, R.layout.view_four_g_battle_report_chart, null);
		parentLayout.addView(subTitleView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		TextView subTitTv = (TextView) subTitleView.findViewById(R.id.subTitleTv);
		subTitTv.setText(title);
		final ImageView switchIv = (ImageView) subTitleView.findViewById(R.id.switchIv);
		final LinearLayout chartLayout = (LinearLayout) subTitleView.findViewById(R.id.chartLayout);
		final VerStackBarChartView2 chartView = new VerStackBarChartView2(this, parentLayout.getWidth(),
				Utils.getDeviceHeight(this) / 3);
		chartView.setInfo(lableArray, tableArray);
		chartView.chartRender();
		chartView.invalidate();
		if (isChnlCompareTableShow) {
			switchIv.setBackgroundResource(R.drawable.ic_four_g_chart);
			initTableView(tableHead, tableArray, chartLayout, 4, 1);
		} else {
			switchIv.setBackgroundResource(R.drawable.ic_four_g_table);
			chartLayout.addView(chartView, LayoutParams.FILL_PARENT, Utils.getDeviceHeight(this) / 3);
		}
		switchIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				chartLayout.removeAllViews();
				if (isChnlCompareTableShow) {
					switchIv.setBackgroundResource(R.drawable.ic_four_g_table);
					chartLayout.addView(chartView, chartLayout.getWidth(), Utils.getDeviceHeight(FourGBattleReportActivity.this) / 3);
				} else {
					switchIv.setBackgroundResource(R.drawable.ic_four_g_chart);
					try {
						initTableView(tableHead, tableArray, chartLayout, 4, 1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				isChnlCompareTableShow ^= true;
			}
		});

	}

	/**
	 * Adds a titled top-sales stacked bar section that can switch to a three-column table. Its
	 * height grows with the row count, and its mode comes from the shared isTotalChannelTableShow.
	 */
	private void initStackBarView(final JSONArray tableHead, final JSONArray tableArray, String title,
			LinearLayout parentLayout) throws JSONException {
		View subTitleView = View.inflate(this, R.layout.view_four_g_battle_report_chart, null);
		parentLayout.addView(subTitleView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		TextView subTitTv = (TextView) subTitleView.findViewById(R.id.subTitleTv);
		subTitTv.setText(title);
		final ImageView switchIv = (ImageView) subTitleView.findViewById(R.id.switchIv);
		final LinearLayout chartLayout = (LinearLayout) subTitleView.findViewById(R.id.chartLayout);

		// One fifteenth of the screen per row: 10 rows on a 1920-px screen give 1280 px. An empty
		// array gives height 0.
		final int chartHeight = (Utils.getDeviceHeight(this) * tableArray.length()) / 15;
		final StackBarChartView2 chartView = new StackBarChartView2(this, Utils.getDeviceWidth(this), chartHeight);
		chartView.setInfo(tableArray);
		chartView.chartRender();
		chartView.invalidate();
		if (isTotalChannelTableShow) {
			switchIv.setBackgroundResource(R.drawable.ic_four_g_chart);
			initTableView(tableHead, tableArray, chartLayout, 3, 1);
		} else {
			switchIv.setBackgroundResource(R.drawable.ic_four_g_table);
			chartLayout.addView(chartView, LayoutParams.FILL_PARENT, chartHeight);
		}

		switchIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				chartLayout.removeAllViews();
				if (isTotalChannelTableShow) {
					switchIv.setBackgroundResource(R.drawable.ic_four_g_table);
					chartLayout.addView(chartView, chartLayout.getWidth(), chartHeight);
				} else {
					switchIv.setBackgroundResource(R.drawable.ic_four_g_chart);
					try {
						initTableView(tableHead, tableArray, chartLayout, 3, 1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				isTotalChannelTableShow ^= true;
			}
		});

	}

	/**
	 * Callback of the first page's sub-buttons, named in drawView1. It sets mPosition from the
	 * button code, then shows the kept view if that report was already drawn or requests it
	 * otherwise.
	 */
	public void groupBtnClick0() {
		if (groupBtn0 != null) {
			String buttonId = groupBtn0.getValue().trim();
			mPosition = Integer.parseInt(buttonId);
			try {
				// A drawn sub-report is shown without a new request; its data then changes only
				// when the timer or a filter reloads it.
				if (mPosition == 0) {
					if (hasDrawFirst) {
						mBodyLayout0.removeAllViews();
						mBodyLayout0.addView(mView1, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					} else {
						initData(mPosition);
					}
				} else if (mPosition == 1) {
					if (hasDrawSecond) {
						mBodyLayout0.removeAllViews();
						mBodyLayout0.addView(mView2, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					} else {
						initData(mPosition);
					}
				} else if (mPosition == 2) {
					if (hasDrawThree) {
						mBodyLayout0.removeAllViews();
						mBodyLayout0.addView(mView3, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					} else {
						initData(mPosition);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Callback of the trend buttons, named in initButtonView. It redraws from the cached real-time
	 * data without a request; the last code means the K chart, and a JSONException leaves the
	 * chart as the draw left it.
	 */
	public void groupBtnClick() {
		if (groupBtn1 != null) {
			buttonId1 = groupBtn1.getValue().trim();
			try {
				if (buttonCodes1[buttonCodes1.length - 1].equals(buttonId1)) {
					initKBarView(mKDataObj);
				} else {
					initLineView(mTimeObj);
				}
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * Callback of the ranking sub-buttons. Each click reopens the chosen block as a table and
	 * rebuilds it from the cached compare objects.
	 */
	public void groupBtnClick4() {
		if (groupBtn4 != null) {
			isOrderTableShow = true;
			String buttonId = groupBtn4.getValue().trim();
			try {
				drawView4(buttonId);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Callback of the time-type buttons. It puts the three terminal-page sections back into chart
	 * mode and reloads position 4, whose request then carries the new timeType.
	 */
	public void groupBtnClick5() {
		if (groupBtn5 != null) {
			isAreaCompareTableShow = false;
			isChnlCompareTableShow = false;
			isChrgCompareTableShow = false;
			timeType = groupBtn5.getValue().trim();
			initData(mPosition);
		}
	}

	/**
	 * Adds request parameters before a load. Only position 4 sends timeType, phoneCd and
	 * phoneName, and every position passes its areaCode to querAreaCode.
	 */
	@Override
	public void addParamObject(JSONObject param) throws JSONException {
		if (mPosition == 4) {
			param.put("timeType", timeType);
			param.put("phoneCd", phoneCd);
			param.put("phoneName", phoneName);
		}
		querAreaCode(areaCode);
	}

	//弹出框
	private void showDialog(String title, JSONArray tableHead, JSONArray tableArray) {
		// Shows a table of rows in a dialog without a title. A tap outside or on the close icon
		// dismisses it.
		final Dialog dialog = new Dialog(this, R.style.no_bg_dialog_style);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true);
		View view = View.inflate(this, R.layout.dialog_four_g_battle, null);
		dialog.setContentView(view);
		ImageView close = (ImageView) view.findViewById(R.id.close);
		TextView titleTv = (TextView) view.findViewById(R.id.title);
		LinearLayout tableLayout = (LinearLayout) view.findViewById(R.id.tableLayout);
		titleTv.setText(title);
		try {
			initTableView(tableHead, tableArray, tableLayout, 3, 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		// After show(), the window width is set to the full device width.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = Utils.getDeviceWidth(this);
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * Reads report settings from the intent extras. A serialized RealTimeEntity under "data" wins
	 * and also gives the title; otherwise dateType, topicCode and rptCode come as separate
	 * strings, and the title is left unchanged.
	 */
	@Override
	public void getBundles() {
		Bundle bundle = getIntent().getExtras();
		RealTimeEntity realTimeEntity = (RealTimeEntity) bundle.getSerializable("data");
		if (realTimeEntity != null) {
			dateType = realTimeEntity.getDateType();
			topicCode = realTimeEntity.getModuleCode();
			rptCode = realTimeEntity.getRptCode();
			title = realTimeEntity.getTitle();
		} else {
			dateType = bundle.getString("dateType");
			topicCode = bundle.getString("topicCode");
			rptCode = bundle.getString("rptCode");
		}
	}

	/*
	 * num 处理数字
	 */
	public static String getFormat(String num, int i) {
		// Formats a numeric string with a pattern picked by i; any i other than 0 to 3 keeps the
		// two-decimal default. DecimalFormat rounds half-even, so with i=0, "1234.5" gives
		// "1,234". With i=1 it gives "1,234.5", with i=2 "1,234.50", and with i=3 "0,001,234".
		DecimalFormat myformat1 = new DecimalFormat("###,##0.00");
		if (i == 0) {
			myformat1 = new DecimalFormat("###,###");
		} else if (i == 1) {
			myformat1 = new DecimalFormat("###,##0.0");
		} else if (i == 2) {
			myformat1 = new DecimalFormat("###,##0.00");
		} else if (i == 3) {
			// The seven zeros set a minimum of seven integer digits, and the last comma sets
			// groups of three. That is why short values are zero-padded, as initTopView relies on.
			myformat1 = new DecimalFormat("0000,000");
		}
		// A null or non-numeric num makes Double.parseDouble throw NumberFormatException.
		return myformat1.format(Double.parseDouble(num + ""));
	}

	/**
	 * Adds a titled pair of donut charts, one for value1 shares and one for value2 shares. Each is
	 * half the screen width, with a colour legend below. The shared isTotalChannelTableShow
	 * switches the pair to a three-column table.
	 */
	private void initDountView(final JSONArray tableHead, final JSONArray tableArray, String title, LinearLayout parentLayout)
			throws JSONException {
		View subTitleView = View.inflate(this, R.layout.view_four_g_battle_report_chart, null);
		parentLayout.addView(subTitleView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		TextView subTitTv = (TextView) subTitleView.findViewById(R.id.subTitleTv);
		subTitTv.setText(title);
		final ImageView switchIv = (ImageView) subTitleView.findViewById(R.id.switchIv);
		final LinearLayout chartLayout = (LinearLayout) subTitleView.findViewById(R.id.chartLayout);

		final DountChartView totalView = new DountChartView(this, Utils.getDeviceWidth(this) / 2,
				Utils.getDeviceWidth(this) / 2);
		final DountChartView newView = new DountChartView(this, Utils.getDeviceWidth(this) / 2,
				Utils.getDeviceWidth(this) / 2);
		List<PieData> totalList = new ArrayList<PieData>();
		List<PieData> newList = new ArrayList<PieData>();

		// The first pass sums each value column, so the second pass can turn each row into an
		// integer percentage.
		int total1 = 0;
		int total2 = 0;
		int total3 = 0;
		for (int i = 0; i < tableArray.length(); i++) {
			JSONObject jsonObject = tableArray.getJSONObject(i);
			jsonObject.getString("chnlName");
			int value1 = jsonObject.getInt("value1");
			int value2 = jsonObject.getInt("value2");
			int value3 = jsonObject.getInt("value3");
			total1 += value1;
			total2 += value2;
			total3 += value3;
		}

		// 前面各项按比例取整，最后一项补足到 100%
		int totalShareSum = 0;
		int newShareSum = 0;
		// Each row takes colour i from the chart palette, so the row count must not exceed
		// getColors().length.
		for (int i = 0; i < tableArray.length(); i++) {
			JSONObject jsonObject = tableArray.getJSONObject(i);
			String chnlName = jsonObject.getString("chnlName");
			int value1 = jsonObject.getInt("value1");
			int value2 = jsonObject.getInt("value2");
			int totalShare;
			int newShare;
			// Integer division truncates, so a total of zero throws ArithmeticException. For
			// example, value1 of 2, 2 and 3 (total 7) gives 28, 28 and then 100-56=44.
			if (i != tableArray.length() - 1) {
				totalShare = value1 * 100 / total1;
				newShare = value2 * 100 / total2;
				totalShareSum += totalShare;
				newShareSum += newShare;
			} else {
				totalShare = 100 - totalShareSum;
				newShare = 100 - newShareSum;
			}
			// The label shows the rounded share, such as "28%". The new-user donut uses the same
			// colour per row as the total donut, so one legend covers both.
			PieData totalData = new PieData(chnlName, String.valueOf(totalShare) + "%", totalShare, totalView.getColors()[i]);
			PieData newData = new PieData(chnlName, String.valueOf(newShare) + "%", newShare, totalView.getColors()[i]);
			totalList.add(totalData);
			newList.add(newData);
		}

		totalView.setInfo(totalList);
		totalView.chartRender();
		newView.setInfo(newList);
		newView.chartRender();

		final LinearLayout subChartLayout = new LinearLayout(this);
		subChartLayout.setOrientation(LinearLayout.VERTICAL);
		subChartLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout subLayout = new LinearLayout(this);
		subLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout lableLayout = new LinearLayout(this);
		lableLayout.setOrientation(LinearLayout.HORIZONTAL);
		lableLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		subChartLayout.addView(subLayout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		subChartLayout.addView(lableLayout);

		LinearLayout sub1 = new LinearLayout(this);
		sub1.setOrientation(LinearLayout.VERTICAL);
		sub1.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout sub2 = new LinearLayout(this);
		sub2.setOrientation(LinearLayout.VERTICAL);
		sub2.setGravity(Gravity.CENTER_HORIZONTAL);
		subLayout.addView(sub1, Utils.getDeviceWidth(this) / 2, LayoutParams.WRAP_CONTENT);
		subLayout.addView(sub2, Utils.getDeviceWidth(this) / 2, LayoutParams.WRAP_CONTENT);

		TextView tv1 = new TextView(this);
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv1.setTextColor(Color.BLACK);
		tv1.setGravity(Gravity.CENTER_HORIZONTAL);
		tv1.setText("总用户");
		TextView tv2 = new TextView(this);
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv2.setTextColor(Color.BLACK);
		tv2.setGravity(Gravity.CENTER_HORIZONTAL);
		tv2.setText("新用户");
		sub1.addView(tv1, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		sub1.addView(totalView, Utils.getDeviceWidth(this) / 2, Utils.getDeviceWidth(this) / 2);
		sub2.addView(tv2, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		sub2.addView(newView, Utils.getDeviceWidth(this) / 2, Utils.getDeviceWidth(this) / 2);

		// The legend is built once from the total list's keys; these are the same channel names as
		// in the new-user list.
		for (int i = 0; i < totalList.size(); i++) {
			PieData pieData = totalList.get(i);
			View lableItemView = View.inflate(this, R.layout.view_four_g_battle_dount_chart, null);
			View view = lableItemView.findViewById(R.id.view);
			TextView text = (TextView) lableItemView.findViewById(R.id.text);
			view.setBackgroundColor(totalView.getColors()[i]);
			text.setText(pieData.getKey());
			lableLayout.addView(lableItemView);
		}

		// Opens in the shared mode. In table mode the donuts are built but stay detached until a
		// tap adds subChartLayout.
		if (isTotalChannelTableShow) {
			switchIv.setBackgroundResource(R.drawable.ic_four_g_chart);
			initTableView(tableHead, tableArray, chartLayout, 3, 1);
		} else {
			switchIv.setBackgroundResource(R.drawable.ic_four_g_table);
			chartLayout.addView(subChartLayout);
		}

		switchIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				chartLayout.removeAllViews();
				if (isTotalChannelTableShow) {
					switchIv.setBackgroundResource(R.drawable.ic_four_g_table);
					chartLayout.addView(subChartLayout);
				} else {
					switchIv.setBackgroundResource(R.drawable.ic_four_g_chart);
					try {
						initTableView(tableHead, tableArray, chartLayout, 3, 1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				isTotalChannelTableShow ^= true;
			}
		});
	}

	/**
	 * Adds a titled single-series bar chart of salesVolume per areaName, one third of the screen
	 * high, that can switch to a three-column table using isAreaCompareTableShow.
	 */
	private void initBarView(final JSONArray tableHead, final JSONArray tableArray, LinearLayout parentLayout,
			String title) throws JSONException {
		// Clears parentLayout itself, so calling it again replaces the section instead of stacking
		// a second one.
		parentLayout.removeAllViews();
		View subTitleView = View.inflate(this, R.layout.view_four_g_sub_title, null);
		parentLayout.addView(subTitleView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		TextView subTitTv = (TextView) subTitleView.findViewById(R.id.subTitleTv);
		subTitTv.setText(title);
		final ImageView switchIv = (ImageView) subTitleView.findViewById(R.id.switchIv);
		final LinearLayout chartLayout = (LinearLayout) subTitleView.findViewById(R.id.chartLayout);
		final LinearLayout subChartLayout = new LinearLayout(this);
		// An empty array leaves subChartLayout without a chart, but it is still added in chart
		// mode as a blank space one third of the screen high.
		if (tableArray != null && tableArray.length() > 0) {
			int length = tableArray.length();
			JSONArray lineTodayArray = new JSONArray();
			for (int i = 0; i < length; i++) {
				JSONObject jsonObject = tableArray.getJSONObject(i);
				String dimName = jsonObject.getString("areaName");
				String dayValue = jsonObject.getString("salesVolume");
				JSONObject todayObj = new JSONObject();
				todayObj.put("dimName", dimName);
				todayObj.put("dayValue", dayValue);
				lineTodayArray.put(todayObj);
			}
			JSONObject lineTodayObj = new JSONObject();
			lineTodayObj.put("kpiName", "销量");
			lineTodayObj.put("barArray", lineTodayArray);
			JSONArray totalArray = new JSONArray();
			totalArray.put(lineTodayObj);
			JSONObject jsObj = new JSONObject("{\"lineBarArray\":" + totalArray + "}");
			ChartBean chartBean = new ChartBean();
			chartBean.setTextColor("#000000");
			chartBean.setxFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 10));
			chartBean.setyFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 10));
			chartBean.setHasGrid(false);
			chartBean.setAdaptive(true);
			chartBean.setlLableFormat("#,##0");
			chartBean.setxLableAngle(60);
			chartBean.setBarStyle(0);
			chartBean.setTitleColor("#000000");
			chartBean.setTitleShow(false);
			chartBean.setTitleFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 15));
			chartBean.setLegendSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 16));
			chartBean.setBarMarkDisplay(true);
			chartBean.setLineMarkDisplay(false);

			LineBarChart chart = new LineBarChart(this);
			chart.setChartInfo(jsObj, subChartLayout, chartBean);
			chart.create();
		}
		if (isAreaCompareTableShow) {
			switchIv.setBackgroundResource(R.drawable.ic_four_g_chart);
			initTableView(tableHead, tableArray, chartLayout, 3, 1);
		} else {
			switchIv.setBackgroundResource(R.drawable.ic_four_g_table);
			chartLayout.addView(subChartLayout, LayoutParams.FILL_PARENT, Utils.getDeviceHeight(this) / 3);
		}

		switchIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				chartLayout.removeAllViews();
				if (isAreaCompareTableShow) {
					switchIv.setBackgroundResource(R.drawable.ic_four_g_table);
					chartLayout.addView(subChartLayout, LayoutParams.FILL_PARENT, Utils.getDeviceHeight(FourGBattleReportActivity.this) / 3);
				} else {
					switchIv.setBackgroundResource(R.drawable.ic_four_g_chart);
					try {
						initTableView(tableHead, tableArray, chartLayout, 3, 1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				isAreaCompareTableShow ^= true;
			}
		});
	}

	/**
	 * Adds a titled horizontal bar chart with no table mode: the switch icon is hidden. Its height
	 * grows with the row count passed in.
	 */
	private void initHorizontalBarView(LinearLayout parentLayout, JSONObject jsonObject, int lenth, String title)
			throws JSONException {
		View subTitleView = View.inflate(this, R.layout.view_four_g_battle_report_chart, null);
		parentLayout.addView(subTitleView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		TextView subTitTv = (TextView) subTitleView.findViewById(R.id.subTitleTv);
		subTitTv.setText(title);
		ImageView switchIv = (ImageView) subTitleView.findViewById(R.id.switchIv);
		switchIv.setVisibility(View.GONE);
		LinearLayout chartLayout = (LinearLayout) subTitleView.findViewById(R.id.chartLayout);

		LinearLayout subChartLayout = new LinearLayout(this);
		ChartBeanH chartBean = new ChartBeanH();
		chartBean.setTextColor("#000000");
		chartBean.setxFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 13));
		chartBean.setyFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 13));
		chartBean.setHasGrid(false);
		chartBean.setAdaptive(true);
		chartBean.setBarStyle(0);
		chartBean.setTitleFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 15));
		chartBean.setLegendSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 16));
		chartBean.setBarMarkDisplay(true);
		chartBean.setLineMarkDisplay(false);
		chartBean.setBarUpPercent(1.2);
		LineBarChartH chart = new LineBarChartH(this);
		chart.setChartInfo(jsonObject, subChartLayout, chartBean);
		chart.create();
		// One twentieth of the screen per row: 5 contract grades on a 1920-px screen give 480 px.
		int heaight = (Utils.getDeviceHeight(this) * lenth) / 20;
		chartLayout.addView(subChartLayout, parentLayout.getWidth(), heaight);
	}

	/**
	 * Callback of the daily page's filters, named in drawView1. It saves the chosen date and area
	 * under the current position and reloads that position.
	 */
	public void backFunc1() {
		if (mDateUi1 != null) {
			statDates[mPosition] = mDateUi1.getText();
		}
		if (mCityUi1 != null) {
			// Only the first selected area is kept, so one area code is sent per request.
			areaCodes[mPosition] = mCityUi1.getSelectValue()[0].trim();
		}
		initData(mPosition);
	}

	/**
	 * Works like backFunc1, reading the monthly page's pickers from drawView2.
	 */
	public void backFunc2() {
		if (mDateUi2 != null) {
			statDates[mPosition] = mDateUi2.getText();
		}
		if (mCityUi2 != null) {
			areaCodes[mPosition] = mCityUi2.getSelectValue()[0].trim();
		}
		initData(mPosition);
	}

	/**
	 * Works like backFunc1, reading the cumulative page's pickers from drawView3.
	 */
	public void backFunc3() {
		if (mDateUi3 != null) {
			statDates[mPosition] = mDateUi3.getText();
		}
		if (mCityUi3 != null) {
			areaCodes[mPosition] = mCityUi3.getSelectValue()[0].trim();
		}
		initData(mPosition);
	}

	/**
	 * Callback of the terminal page's filters. It saves the date under position 4 and the first
	 * chosen phone type, which addParamObject sends as phoneCd, and then reloads.
	 */
	public void backFunc5() {
		if (mDateUi5 != null) {
			statDates[mPosition] = mDateUi5.getText();
		}
		if (mPhoneTypeUi5 != null) {
			phoneCd = mPhoneTypeUi5.getSelectValue()[0].trim();
		}
		initData(mPosition);
	}

	/**
	 * Receives the real-time reply started in initDataOther. It is bound to the main looper
	 * because initButtonView builds views.
	 */
	protected final Handler realTimeHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			String state = msg.getData().getString("state");
			// A missing or empty "state" is ignored, and unparsable JSON is dropped silently, so
			// the trend area keeps whatever it showed before.
			if (!TextUtils.isEmpty(state)) {
				try {
					mRealTimeObj = new JSONObject(state);
					initButtonView(mButtonLayout1);
				} catch (JSONException e) {
				}
			}
		}
	};

}
