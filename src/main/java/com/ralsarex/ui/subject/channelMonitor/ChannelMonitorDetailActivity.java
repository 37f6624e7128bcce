/*
 * Shows one scrollable table whose title, head and rows come from the inherited mResultJsonObject,
 * and lets a row tap request the same report again for another area. onCreate inflates the layout
 * into mContainerLayout, looks up the title, image and table holder, then requests data with
 * visitType and pathCode; initAllLayout rebuilds the table from the response. kind_type and
 * measure_cd come from the intent extras in getBundles and are added to every request by
 * addParamObject, while the row listener changes city_code before requesting again.
 */
package com.ralsarex.ui.subject.channelMonitor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.widget.table.ScrollListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道监控运行明细
 */
public class ChannelMonitorDetailActivity extends BaseDetailPageActivity {
	private TextView hView;
	private ImageView img;
	private LinearLayout tableLayout;

	private String kind_type = "";
	private String measure_cd="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_channel_monitor_detail,
				null);
		mContainerLayout.addView(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		hView = (TextView) findViewById(R.id.head);
		img = (ImageView) findViewById(R.id.img);
		tableLayout = (LinearLayout) findViewById(R.id.tableLayout);
		initKpiData(visitType, pathCode);
	}

	@Override
	public void initAllLayout() throws Exception {
		// Cleared first so that a reload after a row tap replaces the old table instead of
		// stacking a second one under it.
		tableLayout.removeAllViews();
		hView.setText(mResultJsonObject.getString("title").toString());
		img.setVisibility(View.VISIBLE);
		JSONArray tableHead = mResultJsonObject.getJSONArray("tableHead");
		JSONArray tableArray = mResultJsonObject.getJSONArray("tableArray");
		initTableView(tableHead, tableArray, tableLayout, mOnClickListener);

	}

	private void initTableView(JSONArray tableHead, JSONArray tableArray,
			LinearLayout tableLayout, View.OnClickListener onClickListener)
			throws JSONException {
		ScrollListView sv = new ScrollListView(this, LayoutParams.MATCH_PARENT);
		sv.setInfoPhone(null, tableHead, tableArray);
		sv.setMethodName(null);
		sv.setFixColumnIndex(-1);
		sv.setHeadLines(2);
		sv.setTableListener(null);
		// Rows get mOnClickListener, which reads the row's JSON object from the clicked view's
		// tag; no table listener or sorting is set.
		sv.setRowListener(onClickListener);
		sv.setSortFlag(false);
		sv.setSplitClos("1,2,3");
		sv.create();
		tableLayout.addView(sv, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// Each row view must carry its JSON row as its tag; a tap acts only when both
				// areaName and areaCd are non-empty, and a row missing either key throws
				// JSONException, which is swallowed, so that tap also does nothing.
				JSONObject itemObj = (JSONObject) v.getTag();
				String dimName = itemObj.getString("areaName");
				String code = itemObj.getString("areaCd");

				if (!TextUtils.isEmpty(dimName) && !TextUtils.isEmpty(code)) {
					// city_code is changed before initKpiData so the new request targets the
					// tapped area, and initAllLayout then redraws the table for it.
					city_code = code;

					initKpiData(visitType, pathCode);
				}
			} catch (JSONException e) {

			}

		}
	};

	@Override
	public void addParamObject(JSONObject param) throws JSONException {
		param.put("kind_type", kind_type);
		param.put("measure_cd", measure_cd);
		
	}

	@Override
	public void getBundles() {
		Bundle bundle = getIntent().getExtras();
		topicCode = bundle.getString("topicCode");
		city_code = bundle.getString("city_code");
		county_code = bundle.getString("county_code");
		dateType = bundle.getString("dateType");
		rptCode = bundle.getString("rptCode");
		kind_type = bundle.getString("kind_type");
		statDate = bundle.getString("statDate");

		// Set here whatever the extras hold, so every load of this screen, including reloads from
		// row taps, uses this query name.
		visitType = "queryCoreBussAreaCompare";
		measure_cd=bundle.getString("measure_cd");
	}
}
