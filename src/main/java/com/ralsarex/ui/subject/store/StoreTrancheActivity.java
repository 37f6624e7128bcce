/*
 * Shows four swipeable tables of store data for a region and lets the user drill down through the
 * levels listed on mapFlag by tapping rows, or step back with the go-up icon. getBundles sets the
 * starting level from the account's range_id and the region codes passed in. A row tap fills the
 * next empty code (city, county, village, then cust_manage_id) and raises mapFlag. setBackButton
 * lowers mapFlag and clears the codes below the new level, and both then re-call initKpiData.
 * addParamObject writes this state into the request object, and initAllLayout rebuilds all four
 * tables from mResultJsonObject.
 */
package com.ralsarex.ui.subject.store;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.widget.HScrollControlView;
import com.ralsarex.ui.widget.HScrollFrame;
import com.ralsarex.ui.widget.table.ScrollListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreTrancheActivity extends BaseDetailPageActivity {
	private LinearLayout mBodyLayout;
	private HScrollFrame scrollView;
	/**
	 * Pages of the horizontal pager, in swipe order; initAllLayout fills page n from the JSON keys
	 * multiHeadn, tableHeadn and tableArrayn.
	 */
	private LinearLayout layoutSub1, layoutSub2, layoutSub3, layoutSub4;

	private String developType;
	/**
	 * Channel code from the launching intent; the value "channel_5" switches drilling from regions
	 * to brands (sell_tp) in the row listener, setBackButton, initTableView and addParamObject.
	 */
	private String topSelectedCode;
	private String sell_tp = "";//品牌id
	private int pageNum = 0;
	private String yesterdayDate = ""; // 昨天的时间

	private ImageView mGoSuper;
	/**
	 * 钻取层级：1省 2市 3县区 4镇 5厂家
	 */
	private int mapFlag = 1;

	/**
	 * Deepest drill code, set by a row tap at level 4 and sent as cust_manage_id; an empty value
	 * means the view has not been drilled that far.
	 */
	private String cust_manage_id = "";

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		View view = View.inflate(this, R.layout.activity_store_detail, null);
		mContainerLayout.addView(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mBodyLayout = (LinearLayout) findViewById(R.id.bodyLayout);
		mGoSuper = (ImageView) findViewById(R.id.goSuper);

		// 滑动View
		scrollView = new HScrollFrame(this);
		HScrollControlView pageView = new HScrollControlView(this, null);
		scrollView.setOnScreenChangeListener(pageView);
		mBodyLayout.addView(pageView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mBodyLayout.addView(scrollView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		// 4个可滑动的子页面
		layoutSub1 = new LinearLayout(this);

		layoutSub2 = new LinearLayout(this);
		layoutSub3 = new LinearLayout(this);
		layoutSub4 = new LinearLayout(this);

		scrollView.addView(layoutSub1, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		scrollView.addView(layoutSub2, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		scrollView.addView(layoutSub3, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		scrollView.addView(layoutSub4, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		scrollView.setOnScreenChangeListener(pageView);
		scrollView.setCurPageNum(pageNum);

		// The four pages are created before this call because initAllLayout, which fills them,
		// expects layoutSub1 to layoutSub4 to be set.
		initKpiData(visitType, pathCode);

	}

	@Override
	public void initAllLayout() throws Exception {
		// 第1个子网格
		JSONArray multiHead1 = mResultJsonObject.getJSONArray("multiHead1");
		JSONArray tableHead1 = mResultJsonObject.getJSONArray("tableHead1");
		JSONArray tableArray1 = mResultJsonObject.getJSONArray("tableArray1");
		// getJSONArray throws JSONException when a key is missing, so the response must carry all
		// twelve arrays for the page to build.
		initTableView(layoutSub1, multiHead1, tableHead1, tableArray1);

		// 第2个子网格
		JSONArray multiHead2 = mResultJsonObject.getJSONArray("multiHead2");
		JSONArray tableHead2 = mResultJsonObject.getJSONArray("tableHead2");
		JSONArray tableArray2 = mResultJsonObject.getJSONArray("tableArray2");
		initTableView(layoutSub2, multiHead2, tableHead2, tableArray2);

		// 第3个子网格
		JSONArray multiHead3 = mResultJsonObject.getJSONArray("multiHead3");
		JSONArray tableHead3 = mResultJsonObject.getJSONArray("tableHead3");
		JSONArray tableArray3 = mResultJsonObject.getJSONArray("tableArray3");
		initTableView(layoutSub3, multiHead3, tableHead3, tableArray3);

		// 第4个子网格
		JSONArray multiHead4 = mResultJsonObject.getJSONArray("multiHead4");
		JSONArray tableHead4 = mResultJsonObject.getJSONArray("tableHead4");
		JSONArray tableArray4 = mResultJsonObject.getJSONArray("tableArray4");
		initTableView(layoutSub4, multiHead4, tableHead4, tableArray4);

		// 控制多层返回键
		if (Integer.parseInt(range_id) == mapFlag) {
			mGoSuper.setVisibility(View.INVISIBLE);
		} else {
			mGoSuper.setVisibility(View.VISIBLE);
		}

		mGoSuper.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setBackButton();
			}
		});

	}

	public void setBackButton() {
		// Steps up one level and clears every code deeper than the new level. For example, going
		// from mapFlag 3 back to 2 clears cust_manage_id, village_code and county_code, and keeps
		// city_code.
		if (!topSelectedCode.equals("channel_5")) {

			mapFlag--;

			if (mapFlag == 4) {
				cust_manage_id = "";
			} else if (mapFlag == 3) {
				cust_manage_id = "";
				village_code = "";
			} else if (mapFlag == 2) {
				cust_manage_id = "";
				village_code = "";
				county_code = "";
			} else if (mapFlag == 1) {
				cust_manage_id = "";
				village_code = "";
				county_code = "";
				city_code = "";
			}
		} else {
			// The channel_5 view returns straight to the account's own level in one step instead
			// of walking back level by level, with the brand cleared.
			sell_tp = "";
			mapFlag = Integer.parseInt(range_id);
		}

		initKpiData(visitType, pathCode);
	}

	// 表格控件
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Level 5 is the deepest, so taps there change nothing.
			if (mapFlag != 5) {

				// The cast expects the tapped view's tag to be a JSONObject holding dimCode and
				// dimName; a missing key ends in the catch, which only prints it.
				JSONObject jo = (JSONObject) v.getTag();
				try {
					String dimCode = jo.getString("dimCode");
					String dimName = jo.getString("dimName");

					// 不是厂家下的事件
					if (!topSelectedCode.equals("channel_5")) {
						// Rows with dimCode "1" or "1.0" cannot be drilled and leave the state
						// unchanged.
						if (!dimCode.equals("1") && !dimCode.equals("1.0")) {
							// The first empty code, in the order city, county, village,
							// cust_manage_id, takes the tapped code. For example, at mapFlag 2
							// with city_code set and county_code empty, the tap sets county_code
							// and mapFlag becomes 3.
							if (TextUtils.isEmpty(city_code)) {// 当市代码为空时
								city_code = dimCode;
							} else if (TextUtils.isEmpty(county_code)) {
								county_code = dimCode;
							} else if (TextUtils.isEmpty(village_code)) {
								village_code = dimCode;
							} else if (TextUtils.isEmpty(cust_manage_id)) {
								cust_manage_id = dimCode;
							}
							mapFlag++;
							initKpiData(visitType, pathCode);
						}
					} else {
						// In the channel_5 view, tapping any row except the 合计 (total) row selects
						// that brand and jumps straight to level 5.
						if (!dimName.equals("合计")) {
							sell_tp = dimCode;
							mapFlag = 5;
							initKpiData(visitType, pathCode);
						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	};

	/**
	 * 初始化表格
	 * 
	 * @param layout
	 * @param phoneHead
	 * @param productHead
	 * @param productArray
	 * @throws JSONException
	 */
	private void initTableView(LinearLayout layout, JSONArray phoneHead,
			JSONArray productHead, JSONArray productArray) throws JSONException {
		// Clears the previous table so that a reload replaces it instead of adding to it.
		layout.removeAllViews();
		ScrollListView sv = new ScrollListView(this, LayoutParams.FILL_PARENT);
		sv.setInfoPhone(phoneHead, productHead, productArray);

		// Picks the setLines value by level: 2 at city, 4 at county or town, 5 at manufacturer;
		// level 1 passes no value. For channel_5 the block below overrides this, so mapFlag 2 gets
		// 4 instead of 2.
		if (mapFlag == 2) {// 市
			sv.setLines(2);
		} else if (mapFlag == 3 || mapFlag == 4) {// 县/镇
			sv.setLines(4);
		} else if (mapFlag == 5) {// 厂家
			sv.setLines(5);
		}

		if (topSelectedCode.equals("channel_5")) {
			if (mapFlag != 5) {
				sv.setLines(4);
			} else {
				sv.setLines(5);
			}
		}

		sv.setFixColumnIndex(0);
		sv.setHeadLines(2);
		sv.setRowListener(mOnClickListener);
		sv.setTableListener(null);
		sv.setSortFlag(false);
		sv.setSplitClos("1,2,3,4,5");
		sv.create();
		layout.addView(sv, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void addParamObject(JSONObject jobj) throws JSONException {
		// Sends the current drill state; region codes such as city_code are not put here.
		jobj.put("developType", developType);
		jobj.put("salesType", topSelectedCode);// 渠道
		jobj.put("mapFlag", mapFlag);// 省市县的标志
		jobj.put("yesterdayDate", yesterdayDate);
		jobj.put("cust_manage_id", cust_manage_id);
		// Requests for other channels have no sell_tp key.
		if (topSelectedCode.equals("channel_5"))
			jobj.put("sell_tp", sell_tp);// 品牌id

	}

	@Override
	public void getBundles() {
		Bundle extras = getIntent().getExtras();
		topicCode = extras.getString("topicCode");
		rptCode = extras.getString("rptCode");
		dateType = extras.getString("dateType");
		yesterdayDate = extras.getString("yesterdayDate");
		startDate = extras.getString("startDate");
		endDate = extras.getString("endDate");
		developType = extras.getString("developType");
		topSelectedCode = extras.getString("topSelectedCode");

		prov_code = extras.getString("prov_code");
		city_code = extras.getString("city_code");
		county_code = extras.getString("county_code");

		// visitType is fixed for this page, whatever the launching intent holds.
		visitType = "SD010";

		range_id = ((MainApplication) getApplication()).getGlobalField()
				.getRange_id();

		// The starting level is the deepest one the passed codes reach, capped at the account's
		// own level. For example, a province account with city_code set and county_code empty
		// starts at 2, and a county account always starts at 3. Any other range_id keeps the
		// default of 1.
		if (range_id.equals("1")) {// 表示省级登陆账号
			if (TextUtils.isEmpty(city_code)) {
				mapFlag = 1;
			} else if (TextUtils.isEmpty(county_code)) {
				mapFlag = 2;
			} else {
				mapFlag = 3;
			}
		} else if (range_id.equals("2")) {// 表示市级登陆账号
			if (TextUtils.isEmpty(county_code)) {
				mapFlag = 2;
			} else {
				mapFlag = 3;
			}

		} else if (range_id.equals("3")) {// 表示县级登陆账号
			mapFlag = 3;
		}
	}

}
