/*
 * Renders a drill-down table of store figures that starts at the level given by the user's range
 * and the codes passed in. It deepens one level per tapped row and climbs back through the go-up
 * image. getBundles fixes the starting mapFlag, and addParamObject turns mapFlag, the dates and
 * the area codes into request parameters. initAllLayout redraws the table from mResultJsonObject
 * after each load. The channel_5 retail form drills once by terminal type into level 5 instead of
 * by area.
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
import com.ralsarex.ui.widget.table.ScrollListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same drill-down as StoreCostEffectiveActivity, but with visitType SD070.
 */
public class StoreDevelopEffectiveActivity extends BaseDetailPageActivity {

	private LinearLayout mBodyLayout;
	private ImageView mGoSuper;

	private String startMonth;
	private String endMonth;

	// 协发
	private String developType;
	// 零售形式
	private String topSelectedCode;
	// 终端类型
	private String sell_tp = "";

	/**
	 * Drill level shared by the tap handler, the go-up handler, the request parameters and the
	 * table line count.
	 */
	private int mapFlag = 1;

	private String cust_manage_id = "";

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_store_detail, null);
		mContainerLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mBodyLayout = (LinearLayout) findViewById(R.id.bodyLayout);
		mGoSuper = (ImageView) findViewById(R.id.goSuper);
		initKpiData(visitType, pathCode);
	}

	@Override
	public void addParamObject(JSONObject jsonObject) throws JSONException {
		jsonObject.put("developType", developType);
		jsonObject.put("salesType", topSelectedCode);
		jsonObject.put("mapFlag", mapFlag);
		jsonObject.put("startMonth", startMonth);
		jsonObject.put("endMonth", endMonth);
		jsonObject.put("cust_manage_id", cust_manage_id);
		// Only channel_5 requests carry sell_tp. topSelectedCode has to be non-null for equals to
		// run.
		if (this.topSelectedCode.equals("channel_5")) {
			jsonObject.put("sell_tp", sell_tp);
		}
	}

	@Override
	public void getBundles() {
		Bundle bundle = getIntent().getExtras();
		topicCode = bundle.getString("topicCode");
		rptCode = bundle.getString("rptCode");
		dateType = bundle.getString("dateType");
		startMonth = bundle.getString("startMonth");
		endMonth = bundle.getString("endMonth");
		developType = bundle.getString("developType");
		topSelectedCode = bundle.getString("topSelectedCode");
		prov_code = bundle.getString("prov_code");
		city_code = bundle.getString("city_code");
		county_code = bundle.getString("county_code");
		visitType = "SD070";
		range_id = ((MainApplication) getApplication()).getGlobalField().getRange_id();
		if (this.range_id.equals("1")) {// 省级
			// Example: range_id "1" with no city_code starts at level 1. Any range_id other than
			// "1" to "3" keeps the default of 1.
			if (TextUtils.isEmpty(city_code)) {
				mapFlag = 1;
			} else if (TextUtils.isEmpty(county_code)) {
				mapFlag = 2;
			} else {
				mapFlag = 3;
			}
		} else if (this.range_id.equals("2")) {// 地市级
			if (TextUtils.isEmpty(county_code)) {
				mapFlag = 2;
			} else {
				mapFlag = 3;
			}
		} else if (this.range_id.equals("3")) {// 区县级
			mapFlag = 3;
		}
	}

	@Override
	public void initAllLayout() throws Exception {
		// Old tables are removed so that a reload replaces the table and does not add a second
		// one.
		mBodyLayout.removeAllViews();
		initTableView();
		// range_id must parse as an integer. Being at the user's own level hides the image, which
		// stops going back above that level. Example: range_id "3" at mapFlag 3 hides it.
		if (Integer.parseInt(this.range_id) == mapFlag) {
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

	/**
	 * 返回上一级
	 * 
	 */
	public void setBackButton() {
		if (!this.topSelectedCode.equals("channel_5")) {
			// Drop one level and blank the codes belonging to levels at or below the one left.
			// Example: going back from 4 to 3 blanks village_code and cust_manage_id.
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
			// For channel_5 the only deeper level is 5, so going back returns straight to the
			// user's range level, with the brand cleared.
			sell_tp = "";
			mapFlag = Integer.parseInt(range_id);
		}
		initKpiData(visitType, pathCode);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@SuppressWarnings("null")
		@Override
		public void onClick(View v) {
			// Level 5 is the deepest, so taps there do nothing.
			if (mapFlag != 5) {
				JSONObject json = (JSONObject) v.getTag();
				try {
					String dimCode = json.getString("dimCode");
					String dimName = json.getString("dimName");
					if (!topSelectedCode.equals("channel_5")) {
						// A dimCode of "1" or "1.0" does not drill.
						if (!dimCode.equals("1") && !dimCode.equals("1.0")) {
							// The first empty code in the order city, county, village,
							// cust_manage_id takes the tapped dimCode. Example: with only
							// city_code set, tapping "C" fills county_code and raises mapFlag from
							// 2 to 3.
							if (TextUtils.isEmpty(city_code)) {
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
					} else if (!dimName.equals("合计")) {
						sell_tp = dimCode;
						mapFlag = 5;
						initKpiData(visitType, pathCode);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	public void initTableView() throws JSONException {
		ScrollListView sv = new ScrollListView(this, -1);
		sv.setInfoPhone(mResultJsonObject.getJSONArray("multiHead"), mResultJsonObject.getJSONArray("tableHead"), mResultJsonObject.getJSONArray("tableArray"));
		// Levels 1 and 4 leave setLines uncalled. Under channel_5 the next block replaces the
		// value: level 3 ends at 4, and level 5 ends at 5.
		if (mapFlag == 2) {
			sv.setLines(2);
		} else if (mapFlag == 3) {
			sv.setLines(4);
		} else if (mapFlag == 5) {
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
		sv.setSplitClos("1,2,3,4,5,6,7,8");
		sv.create();
		mBodyLayout.addView(sv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}
}
