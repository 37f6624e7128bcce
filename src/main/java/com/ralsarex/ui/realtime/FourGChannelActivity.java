/*
 * Shows one report driven by three condition cells: a date, a channel tree of up to three levels
 * and a KPI. Each choice updates its field and calls initKpiDatas again with the Root1, Root2 and
 * Root3 sections. addParamObject adds the channel codes and kpiId to each request. initAllLayout
 * reads the reply in mResultJsonObject and rebuilds the date bounds, both menus, the button group,
 * the chart and the table. The button group sets dynamicIndex, which initChartView uses to choose
 * between a Root1 trend and the Root2 daily-K chart.
 */
package com.ralsarex.ui.realtime;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.entity.MultiLevelMenuEntity;
import com.ralsarex.entity.RealTimeEntity;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.widget.ButtonGroupUI;
import com.ralsarex.ui.widget.calendar.PickDate;
import com.ralsarex.ui.widget.chart.ChartBean;
import com.ralsarex.ui.widget.chart.LineBarChart;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;
import com.ralsarex.ui.widget.listener.OnResultListener;
import com.ralsarex.ui.widget.multilevelmenu.MultiLevelMenuToggle;
import com.ralsarex.ui.widget.multilevelmenu.MultiLevelMenuView;
import com.ralsarex.ui.widget.table.ScrollListView;
import com.ralsarex.utils.DateUtil;
import com.ralsarex.utils.ResourceUtils;
import com.ralsarex.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 4G专题-渠道(城区社区专卖店推荐)：日期、渠道(三级)、指标筛选；Root1指标与趋势，Root2日K，Root3表格
 */
public class FourGChannelActivity extends BaseDetailPageActivity {
	private TextView briefTv;
	private LinearLayout buttonLayout, chartLayout, tableLayout;
	private ChooseConditionView mConditionView;
	private ButtonGroupUI groupBtn;
	private MultiLevelMenuToggle mChannelUi = null, mKpiUi = null;
	/**
	 * These lists are cleared and refilled in place by initAllLayout, so the popups created from
	 * them keep the same list objects.
	 */
	private ArrayList<MultiLevelMenuEntity> mChannelEntities = new ArrayList<MultiLevelMenuEntity>();
	private ArrayList<MultiLevelMenuEntity> mKpiEntities = new ArrayList<MultiLevelMenuEntity>();
	/**
	 * visitys names the three response sections asked for on every load. buttonCode holds one
	 * string code per button and is rebuilt on each load.
	 */
	private String[] buttonCode, visitys = { "Root1", "Root2", "Root3" };
	/**
	 * An empty code means that channel level is not chosen. An empty chnlName or kpiName means the
	 * user has not picked yet, so initAllLayout shows the first entry's name instead.
	 */
	private String chnlaCd = "", chnlbCd = "", chnlcCd = "", chnlName = "", kpiName = "";
	/**
	 * dynamicIndex is the selected button's index. When it equals the last button code, the
	 * daily-K chart is drawn instead of a trend.
	 */
	private int dynamicIndex = 0;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_four_g, null);
		mContainerLayout.addView(view);
		initParams();
		initKpiDatas(visitys, pathCode);
	}

	public void initParams() {
		LinearLayout topLayout = (LinearLayout) findViewById(R.id.topLayout);
		buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
		briefTv = (TextView) findViewById(R.id.brief);
		chartLayout = (LinearLayout) findViewById(R.id.chartLayout);
		tableLayout = (LinearLayout) findViewById(R.id.tableLayout);
		mTitleTv.setText(title);
		mConditionView = new ChooseConditionView(this, 3);
		topLayout.addView(mConditionView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mConditionView.getLayout1().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker is bounded by the first and latest days that initAllLayout stores
				// globally, and it opens on the current statDate.
				PickDate pickDate = new PickDate(FourGChannelActivity.this,
						((MainApplication) getApplication()).getGlobalField().getFirstDay(),
						((MainApplication) getApplication()).getGlobalField().getLatestDay(), statDate);
				pickDate.setOnResultListener(mOnResultListener);
				pickDate.showDialog();
			}
		});
		mConditionView.getLayout2().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each popup is built once on its first tap and reused after that. Its top offset
				// is the condition bar's height at that moment.
				if (mChannelUi == null) {
					mChannelUi = new MultiLevelMenuToggle(FourGChannelActivity.this, mChannelEntities,
							mOnChannelSelectListener, 0, mConditionView.getHeight());
				}
				mChannelUi.showPopup();
			}
		});
		mConditionView.getLayout3().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mKpiUi == null) {
					mKpiUi = new MultiLevelMenuToggle(FourGChannelActivity.this, mKpiEntities,
							mOnKpiSelectListener, 0, mConditionView.getHeight());
				}
				mKpiUi.showPopup();
			}
		});
	}

	OnResultListener mOnResultListener = new OnResultListener() {
		@Override
		public void onConfirm(long time) {
			// The picked time becomes yyyyMMdd, the form initAllLayout slices into YYYY-MM-DD, and
			// the data is then reloaded.
			statDate = DateUtil.getInstance().formatTime("yyyyMMdd", time);
			initKpiDatas(visitys, pathCode);
		}

		@Override
		public void onConfirm(List<Date> dates) {
		}
	};

	/**
	 * 选中哪一级就清空其下级编码，如选中一级渠道时二、三级编码为空
	 */
	private MultiLevelMenuView.OnSelectListener mOnChannelSelectListener = new MultiLevelMenuView.OnSelectListener() {
		@Override
		public void getValue(MultiLevelMenuEntity entity, int first, int second, int third) {
			chnlName = entity.getName();
			mConditionView.getTextView2().setText(chnlName);
			// The level is found by comparing object identity against the tree. For example,
			// picking a second-level item with first=1 and second=2 passes that child object
			// itself. chnlaCd then gets item 1's code, chnlbCd gets the child's code, and chnlcCd
			// stays empty. The third index is never read; a third-level code comes from entity.
			MultiLevelMenuEntity firstEntity = mChannelEntities.get(first);
			chnlaCd = firstEntity.getCode();
			chnlbCd = "";
			chnlcCd = "";
			if (entity != firstEntity) {
				MultiLevelMenuEntity secondEntity = firstEntity.getChildsEntities().get(second);
				chnlbCd = secondEntity.getCode();
				if (entity != secondEntity) {
					chnlcCd = entity.getCode();
				}
			}
			initKpiDatas(visitys, pathCode);
		}
	};

	private MultiLevelMenuView.OnSelectListener mOnKpiSelectListener = new MultiLevelMenuView.OnSelectListener() {
		@Override
		public void getValue(MultiLevelMenuEntity entity, int first, int second, int third) {
			kpiName = entity.getName();
			mConditionView.getTextView3().setText(kpiName);
			// kpiId is the inherited field that addParamObject sends with the next request.
			kpiId = entity.getCode();
			initKpiDatas(visitys, pathCode);
		}
	};

	@Override
	public void initAllLayout() throws Exception {
		JSONObject jsonObj1 = mResultJsonObject.getJSONObject("Root1");
		// The date bounds are stored only when present, so a reply without them keeps the earlier
		// global values.
		if (jsonObj1.has("firstDate")) {
			((MainApplication) getApplication()).getGlobalField().setFirstDay(jsonObj1.getString("firstDate"));
		}
		if (jsonObj1.has("latestDate")) {
			((MainApplication) getApplication()).getGlobalField().setLatestDay(jsonObj1.getString("latestDate"));
		}
		// On the first load statDate is empty, so it falls back to the latest day. It must hold at
		// least 8 characters or the substrings below throw.
		if (TextUtils.isEmpty(statDate)) {
			statDate = ((MainApplication) getApplication()).getGlobalField().getLatestDay();
		}
		mConditionView.getTextView1().setText(statDate.substring(0, 4) + "-" + statDate.substring(4, 6) + "-"
				+ statDate.substring(6, 8));
		mTitleTv.setText(jsonObj1.getString("title"));

		mChannelEntities.clear();
		// Channels nest under channelArray at any depth. KPIs are flat because no child key is
		// given.
		mChannelEntities.addAll(toMenuEntities(jsonObj1.getJSONArray("chnlArray"), "channelCode", "channelName", "channelArray"));
		mKpiEntities.clear();
		mKpiEntities.addAll(toMenuEntities(jsonObj1.getJSONArray("kpiArray"), "code", "name", null));
		// The default labels use get(0), so an empty chnlArray or kpiArray throws
		// IndexOutOfBoundsException rather than JSONException.
		if (TextUtils.isEmpty(chnlName)) {
			mConditionView.getTextView2().setText(mChannelEntities.get(0).getName());
		}
		if (TextUtils.isEmpty(kpiName)) {
			mConditionView.getTextView3().setText(mKpiEntities.get(0).getName());
		}

		// 按钮组：lineBarArray每项一个按钮，最后加"日K"
		buttonLayout.removeAllViews();
		JSONArray linesArray = jsonObj1.getJSONArray("lineBarArray");
		// This call must run before buttonCode is reassigned, because it gets the previous codes
		// (null on the first load) together with the old index and the new line count.
		dynamicIndex = ButtonGroupUI.indexAfterReload(buttonCode, dynamicIndex, linesArray.length());
		// There is one extra slot for the daily-K button. For example, 3 lineBarArray entries give
		// codes "0", "1", "2" and "3", where "3" is 日K.
		String[] buttonName = new String[linesArray.length() + 1];
		buttonCode = new String[linesArray.length() + 1];
		for (int m = 0; m < linesArray.length(); m++) {
			buttonName[m] = linesArray.getJSONObject(m).getString("btnName");
			buttonCode[m] = String.valueOf(m);
		}
		buttonName[linesArray.length()] = "日K";
		buttonCode[linesArray.length()] = String.valueOf(linesArray.length());
		// The string matches the public method groupBtnClick below, so the two names must stay the
		// same.
		groupBtn = new ButtonGroupUI(this, buttonLayout, buttonName, buttonCode, "groupBtnClick", 16,
				buttonLayout.getWidth());
		// The button group is rebuilt from scratch, so the computed index is selected again
		// explicitly.
		groupBtn.setValue(String.valueOf(dynamicIndex));
		initChartView();
		initTableView();
	}

	/**
	 * Each level uses the same code and name keys. Children are built only when childKey is
	 * non-null and the object has that key; otherwise the entity gets no child list.
	 */
	private ArrayList<MultiLevelMenuEntity> toMenuEntities(JSONArray array, String codeKey, String nameKey,
			String childKey) throws JSONException {
		ArrayList<MultiLevelMenuEntity> entities = new ArrayList<MultiLevelMenuEntity>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			MultiLevelMenuEntity entity = new MultiLevelMenuEntity();
			entity.setCode(obj.getString(codeKey));
			entity.setName(obj.getString(nameKey));
			if (childKey != null && obj.has(childKey)) {
				entity.setChildsEntities(toMenuEntities(obj.getJSONArray(childKey), codeKey, nameKey, childKey));
			}
			entities.add(entity);
		}
		return entities;
	}

	/**
	 * 趋势图(Root1所选按钮的lineArrays)或日K图(Root2，第3条为折线其余为柱)，概要取各条最后一点
	 */
	public void initChartView() throws JSONException {
		chartLayout.removeAllViews();
		// For example, with 3 trend buttons the last code is "3". dynamicIndex 3 reads Root2's
		// lineBarArray, while 0 to 2 read the lineArrays of that Root1 lineBarArray entry.
		boolean isBar = buttonCode[buttonCode.length - 1].equals(String.valueOf(dynamicIndex));
		JSONArray linesArray = isBar ? mResultJsonObject.getJSONObject("Root2").getJSONArray("lineBarArray")
				: mResultJsonObject.getJSONObject("Root1").getJSONArray("lineBarArray").getJSONObject(dynamicIndex)
						.getJSONArray("lineArrays");
		StringBuilder lineTitle = new StringBuilder();
		for (int i = 0; i < linesArray.length(); i++) {
			// In the daily-K data the series at index 2 is read from lineArray and all others from
			// barArray. In trend data every series uses lineArray.
			JSONArray jsArray = linesArray.getJSONObject(i).getJSONArray(isBar && i != 2 ? "barArray" : "lineArray");
			// Any empty series stops drawing. The chart area has already been cleared and the
			// brief text keeps its old value.
			if (jsArray.length() == 0) {
				return;
			}
			JSONObject last = jsArray.getJSONObject(jsArray.length() - 1);
			// The summary uses each series' last point, and only the first series adds dimName.
			// For example, two series give "D A:1 B:2".
			lineTitle.append(i == 0 ? last.getString("dimName") : "").append(" ")
					.append(linesArray.getJSONObject(i).getString("kpiName")).append(":").append(last.getString("dayValue"));
		}
		briefTv.setText(lineTitle.toString());
		// The chosen series are wrapped back under lineBarArray, so the chart gets the same shape
		// for both modes.
		JSONObject jsObj = new JSONObject().put("lineBarArray", linesArray);
		LinearLayout subChartLayout = new LinearLayout(this);
		ChartBean chartBean = new ChartBean();
		chartBean.setTextColor("#000000");
		chartBean.setxFontSize(ResourceUtils.getRawSize(this, 2, 13.0F));
		chartBean.setyFontSize(ResourceUtils.getRawSize(this, 2, 13.0F));
		chartBean.setHasGrid(true);
		chartBean.setAdaptive(false);
		if (isBar) {
			chartBean.setBarNum(10);
			chartBean.setBarWidth(3.0F);
			chartBean.setBarStyle(3);
			chartBean.setxLableFormat("MM-dd");
		} else {
			chartBean.setLineNum(20);
		}
		chartBean.setlLableFormat("#,##0");
		chartBean.setxLableAngle(60);
		chartBean.setTitleColor("#000000");
		// Bar mode also fixes the bar count, width, style and MM-dd date labels. The chart title
		// is shown only in bar mode, and trend mode sets just a line count.
		chartBean.setTitleShow(isBar);
		chartBean.setTitleFontSize(ResourceUtils.getRawSize(this, 2, 15.0F));
		chartBean.setLegendSize(ResourceUtils.getRawSize(this, 2, 16.0F));
		chartBean.setBarMarkDisplay(false);
		chartBean.setLineMarkDisplay(false);
		LineBarChart chart = new LineBarChart(this);
		chart.setChartInfo(jsObj, subChartLayout, chartBean);
		chart.setLineColor("#000000");
		chart.create();
		// The chart height is half the device height, and its width is chartLayout's current
		// width.
		chartLayout.addView(subChartLayout, chartLayout.getWidth(), Utils.getDeviceHeight(this) / 2);
	}

	public void initTableView() throws JSONException {
		tableLayout.removeAllViews();
		JSONObject jsonObj = mResultJsonObject.getJSONObject("Root3");
		// The table is sized to tableLayout's current width. It has no fixed column, no sorting
		// and no row listeners.
		ScrollListView sv = new ScrollListView(this, tableLayout.getWidth());
		sv.setInfoPhone(null, jsonObj.getJSONArray("tableHead"), jsonObj.getJSONArray("tableArray"));
		sv.setMethodName(null);
		sv.setFixColumnIndex(-1);
		sv.setTableListener(null);
		sv.setRowListener(null);
		sv.setSortFlag(false);
		sv.setSplitClos("1,2");
		sv.create();
		tableLayout.addView(sv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public void groupBtnClick() {
		// Button codes are stringified indexes, so parsing the code gives dynamicIndex directly.
		// Only the chart is redrawn; the table does not depend on the button.
		dynamicIndex = Integer.parseInt(groupBtn.getValue().trim());
		try {
			initChartView();
		} catch (JSONException e) {
		}
	}

	@Override
	public void addParamObject(JSONObject param) throws JSONException {
		// Channel levels that were not chosen are sent as empty strings.
		param.put("chnlaCd", chnlaCd);
		param.put("chnlbCd", chnlbCd);
		param.put("chnlcCd", chnlcCd);
		param.put("kpiId", kpiId);
	}

	@Override
	public void getBundles() {
		Bundle bundle = getIntent().getExtras();
		// RealTimeActivity puts its RealTimeEntity under "data". Without that entity the separate
		// extras are used, and title stays unset.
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
		// pathCode always mirrors topicCode.
		pathCode = topicCode;
	}
}
