/*
 * Shows a 4G area page built from a JSON result with three roots: a condition bar (date, area,
 * KPI), a button group, a chart and a table. Each condition change updates a field (statDate,
 * city_code/prov_code or kpiId) and calls initKpiDatas again with the same three root keys, and
 * initAllLayout then rebuilds every section from mResultJsonObject. Within initAllLayout,
 * initTopView must run before the chart is chosen, because it rebuilds buttonCode and resets
 * dynamicIndex. The last button shows a bar chart from Root2, the other buttons show line charts
 * from Root1, and Root3 always fills the table.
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
 * 4G专题-地区(省/市)
 * 
 * */
public class FourGAreaActivity extends BaseDetailPageActivity {
	private TextView briefTv;
	private LinearLayout buttonLayout, chartLayout, tableLayout;
	private ChooseConditionView mConditionView;
	private ButtonGroupUI groupBtn;
	private PickDate mPickDate = null;
	private MultiLevelMenuToggle mCityUi = null, mKpiUi = null;
	private ArrayList<MultiLevelMenuEntity> mKpiEntities = new ArrayList<MultiLevelMenuEntity>();
	/**
	 * visitys holds the root keys passed to initKpiDatas, the same names initAllLayout reads.
	 * buttonName and buttonCode stay null until initTopView fills them, and their last slot is
	 * always the extra daily-K button.
	 */
	private String[] buttonName, buttonCode, visitys = { "Root1", "Root2", "Root3" };
	/**
	 * Empty strings mean nothing has been picked yet; parseData checks areaName and kpiName for
	 * emptiness to decide whether to show default labels.
	 */
	private String areaName = "", kpiId = "", kpiName = "";
	/**
	 * Index of the selected button. It equals the lineBarArray length when the extra last button
	 * is selected.
	 */
	private int dynamicIndex = 0;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_four_g, null);
		mContainerLayout.addView(view);
		initParams();
		// pathCode comes from getBundles, where it is always set to topicCode.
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
				// The picker's bounds come from the global field, which initAllLayout updates from
				// Root1's firstDate and latestDate, and the current statDate is preselected. A new
				// picker is built on every tap.
				String startDate = ((MainApplication) getApplication()).getGlobalField().getFirstDay();
				String endDate = ((MainApplication) getApplication()).getGlobalField().getLatestDay();
				mPickDate = new PickDate(FourGAreaActivity.this, startDate, endDate, statDate);
				mPickDate.setOnResultListener(mOnResultListener);
				mPickDate.showDialog();
			}
		});
		mConditionView.getLayout2().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The city popup is built once on the first tap and reused after that, offset by
				// the condition bar's height.
				if (mCityUi == null) {
					mCityUi = new MultiLevelMenuToggle(FourGAreaActivity.this,
							((MainApplication) getApplication()).getGlobalField().getCityEntities(),
							mOnCitySelectListener, 0, mConditionView.getHeight());
				}
				mCityUi.showPopup();
			}
		});
		mConditionView.getLayout3().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The KPI popup is built on the first tap with mKpiEntities. parseData clears and
				// refills this same list object rather than replacing it.
				if (mKpiUi == null) {
					mKpiUi = new MultiLevelMenuToggle(FourGAreaActivity.this, mKpiEntities, mOnKpiSelectListener, 0,
							mConditionView.getHeight());
				}
				mKpiUi.showPopup();
			}
		});
	}

	OnResultListener mOnResultListener = new OnResultListener() {
		@Override
		public void onConfirm(long time) {
			// Stores the picked time as an eight-digit yyyyMMdd string, which initAllLayout later
			// splits into year, month and day for the label.
			statDate = DateUtil.getInstance().formatTime("yyyyMMdd", time);
			initKpiDatas(visitys, pathCode);
		}

		// The multi-date callback is not used on this page.
		@Override
		public void onConfirm(List<Date> dates) {
		}
	};

	private MultiLevelMenuView.OnSelectListener mOnCitySelectListener = new MultiLevelMenuView.OnSelectListener() {
		@Override
		public void getValue(MultiLevelMenuEntity multiLevelMenuEntity, int mFirstSelectedPosition,
				int mSecondSelectedPosition, int mThirdSelectedPosition) {
			areaName = multiLevelMenuEntity.getName();
			mConditionView.getTextView2().setText(areaName);
			String areaCode = multiLevelMenuEntity.getCode();
			// Code "2" is handled as the province level: city_code is cleared and prov_code
			// becomes "2". Any other non-empty code is a city under province "2". An empty code
			// leaves both fields unchanged but still reloads.
			if (!TextUtils.isEmpty(areaCode)) {
				if (areaCode.equals("2")) {
					city_code = "";
					prov_code = areaCode;
				} else {
					city_code = areaCode;
					prov_code = "2";
				}
			}
			initKpiDatas(visitys, pathCode);
		}
	};

	private MultiLevelMenuView.OnSelectListener mOnKpiSelectListener = new MultiLevelMenuView.OnSelectListener() {
		@Override
		public void getValue(MultiLevelMenuEntity multiLevelMenuEntity, int mFirstSelectedPosition,
				int mSecondSelectedPosition, int mThirdSelectedPosition) {
			kpiName = multiLevelMenuEntity.getName();
			mConditionView.getTextView3().setText(kpiName);
			// The code is sent as kpiId through addParamObject on the next request.
			kpiId = multiLevelMenuEntity.getCode();
			initKpiDatas(visitys, pathCode);
		}
	};

	@Override
	public void initAllLayout() throws Exception {
		JSONObject jsonObj1 = mResultJsonObject.getJSONObject("Root1");
		// Root1 may carry the selectable date range, which is stored globally for the date picker.
		if (jsonObj1.has("firstDate")) {
			((MainApplication) getApplication()).getGlobalField().setFirstDay(jsonObj1.getString("firstDate"));
		}
		if (jsonObj1.has("latestDate")) {
			((MainApplication) getApplication()).getGlobalField().setLatestDay(jsonObj1.getString("latestDate"));
		}
		// If no date has been chosen yet, the latest available day becomes the default.
		if (TextUtils.isEmpty(statDate)) {
			statDate = ((MainApplication) getApplication()).getGlobalField().getLatestDay();
		}
		if (!TextUtils.isEmpty(statDate)) {
			// These substrings require statDate to be at least eight characters in yyyyMMdd form;
			// a shorter value throws out of initAllLayout.
			String year = statDate.substring(0, 4);
			String month = statDate.substring(4, 6);
			String day = statDate.substring(6, 8);
			mConditionView.getTextView1()
					.setText(new StringBuilder(String.valueOf(year)).append("-").append(month).append("-").append(day)
							.toString());
		}
		mTitleTv.setText(jsonObj1.getString("title"));
		// initTopView runs first because it reallocates buttonCode and resets dynamicIndex, and
		// the comparison below depends on both.
		initTopView();
		parseData();
		if (buttonCode[buttonCode.length - 1].equals(String.valueOf(dynamicIndex))) {
            initBarView();
        } else {
			initLineView();
		}
		initTableView();
	}

	private void initTopView() throws JSONException {
		buttonLayout.removeAllViews();
		JSONArray linesArray = mResultJsonObject.getJSONObject("Root1").getJSONArray("lineBarArray");
		// The old buttonCode (null on the first load) and the new series count are passed in
		// before the arrays are reallocated below.
		dynamicIndex = ButtonGroupUI.indexAfterReload(buttonCode, dynamicIndex, linesArray.length());
		// There is one slot more than the number of series. For example, three entries give codes
		// "0", "1" and "2" with their btnName labels, plus "日K" with code "3".
		buttonName = new String[linesArray.length() + 1];
		buttonCode = new String[linesArray.length() + 1];
		for (int m = 0; m < linesArray.length(); m++) {
			JSONObject linesObj = linesArray.getJSONObject(m);
			buttonName[m] = linesObj.getString("btnName");
			buttonCode[m] = String.valueOf(m);
		}
		buttonName[linesArray.length()] = "日K";
		buttonCode[linesArray.length()] = String.valueOf(linesArray.length());
		// "groupBtnClick" is the name of the handler method below; renaming that method means
		// changing this string as well.
		groupBtn = new ButtonGroupUI(FourGAreaActivity.this, buttonLayout, buttonName, buttonCode, "groupBtnClick", 16,
				buttonLayout.getWidth());
		groupBtn.setValue(String.valueOf(dynamicIndex));
	}

	public void initLineView() throws JSONException {
		chartLayout.removeAllViews();
		JSONArray linesArrays = mResultJsonObject.getJSONObject("Root1").getJSONArray("lineBarArray");
		// This is reached only when dynamicIndex is not the last button code, so it picks one of
		// the Root1 series groups.
		JSONArray linesArray = linesArrays.getJSONObject(dynamicIndex).getJSONArray("lineArrays");
		String lineTitle = "";
		// Builds the brief line from the last point of each series. The first series adds its
		// dimName first. For example, series A and B ending at 10 and 20 with dimName X give "X
		// A:10 B:20". An empty series returns early, leaving the old brief and the already cleared
		// chart area.
		for (int i = 0; i < linesArray.length(); i++) {
			JSONArray jsArray = linesArray.getJSONObject(i).getJSONArray("lineArray");
			if (jsArray == null || jsArray.length() == 0) {
				return;
			}
			if (i == 0) {
				lineTitle = new StringBuilder(String.valueOf(lineTitle))
						.append(jsArray.getJSONObject(jsArray.length() - 1).getString("dimName")).append(" ")
						.append(linesArray.getJSONObject(i).getString("kpiName")).append(":")
						.append(jsArray.getJSONObject(jsArray.length() - 1).getString("dayValue")).toString();
			} else {
				lineTitle = new StringBuilder(String.valueOf(lineTitle)).append(" ")
						.append(linesArray.getJSONObject(i).getString("kpiName")).append(":")
						.append(jsArray.getJSONObject(jsArray.length() - 1).getString("dayValue")).toString();
			}
		}
		briefTv.setText(lineTitle);
		// Wraps the series array under a lineBarArray key, which is the object form passed to
		// setChartInfo.
		JSONObject jsObj = new JSONObject("{\"lineBarArray\":" + linesArray + "}");
		// 将折线图布局包含进来
		LinearLayout subChartLayout = new LinearLayout(this);
		// 组装图形数据
		ChartBean chartBean = new ChartBean();
		chartBean.setTextColor("#000000");
		chartBean.setxFontSize(ResourceUtils.getRawSize(this, 2, 13.0F));
		chartBean.setyFontSize(ResourceUtils.getRawSize(this, 2, 13.0F));
		chartBean.setHasGrid(true);
		chartBean.setAdaptive(false);// 自适应
		chartBean.setLineNum(20);
		chartBean.setlLableFormat("#,##0");
		chartBean.setxLableAngle(60);
		chartBean.setTitleColor("#000000");
		chartBean.setTitleShow(false); // 不显示默认类型标题
		chartBean.setTitleFontSize(ResourceUtils.getRawSize(this, 2, 15.0F));// 标题大小
		chartBean.setLegendSize(ResourceUtils.getRawSize(this, 2, 16.0F));// 底部说明字体大小
		chartBean.setBarMarkDisplay(false);
		chartBean.setLineMarkDisplay(false);
		LineBarChart chart = new LineBarChart(this);
		chart.setChartInfo(jsObj, subChartLayout, chartBean);
		chart.setLineColor("#000000");// 设置为黑色
		chart.create();
		// The chart takes the container's current width and half the device height.
		chartLayout.addView(subChartLayout, chartLayout.getWidth(), Utils.getDeviceHeight(this) / 2);
	}

	public void initBarView() throws JSONException {
		chartLayout.removeAllViews();
		JSONArray linesArray = mResultJsonObject.getJSONObject("Root2").getJSONArray("lineBarArray");
		String lineTitle = "";
		for (int i = 0; i < linesArray.length(); i++) {
			JSONArray jsArray = null;
			// The series at index 2 is drawn as a line from lineArray; every other series is a bar
			// from barArray.
			if (i == 2) {
				jsArray = linesArray.getJSONObject(i).getJSONArray("lineArray");
			} else {
				jsArray = linesArray.getJSONObject(i).getJSONArray("barArray");
			}
			if (jsArray == null || jsArray.length() == 0) {
				return;
			}
			if (i == 0) {
				lineTitle = new StringBuilder(String.valueOf(lineTitle))
						.append(jsArray.getJSONObject(jsArray.length() - 1).getString("dimName")).append(" ")
						.append(linesArray.getJSONObject(i).getString("kpiName")).append(":")
						.append(jsArray.getJSONObject(jsArray.length() - 1).getString("dayValue")).toString();
			} else {
				lineTitle = new StringBuilder(String.valueOf(lineTitle)).append(" ")
						.append(linesArray.getJSONObject(i).getString("kpiName")).append(":")
						.append(jsArray.getJSONObject(jsArray.length() - 1).getString("dayValue")).toString();
			}
		}
		briefTv.setText(lineTitle);
		JSONObject jsObj = new JSONObject("{\"lineBarArray\":" + linesArray + "}");
		// 将折线图布局包含进来
		LinearLayout subChartLayout = new LinearLayout(this);
		// 组装图形数据
		ChartBean chartBean = new ChartBean();
		chartBean.setTextColor("#000000");
		chartBean.setxFontSize(ResourceUtils.getRawSize(this, 2, 13.0F));
		chartBean.setyFontSize(ResourceUtils.getRawSize(this, 2, 13.0F));
		chartBean.setHasGrid(true);
		chartBean.setAdaptive(false);// 自适应
		chartBean.setBarNum(10);
		chartBean.setBarWidth(3.0F);
		chartBean.setBarStyle(3);
		chartBean.setlLableFormat("#,##0");// 坐标数值格式
		chartBean.setxLableAngle(60);
		// Unlike the line view, the bar view shows chart titles and formats x labels as MM-dd.
		chartBean.setxLableFormat("MM-dd");
		chartBean.setTitleColor("#000000");
		chartBean.setTitleShow(true);
		chartBean.setTitleFontSize(ResourceUtils.getRawSize(this, 2, 15.0F));// 标题大小
		chartBean.setLegendSize(ResourceUtils.getRawSize(this, 2, 16.0F));// 底部说明字体大小
		chartBean.setBarMarkDisplay(false);
		chartBean.setLineMarkDisplay(false);
		LineBarChart chart = new LineBarChart(this);
		chart.setChartInfo(jsObj, subChartLayout, chartBean);
		chart.setLineColor("#000000");// 设置为黑色
		chart.create();
		chartLayout.addView(subChartLayout, chartLayout.getWidth(), Utils.getDeviceHeight(this) / 2);
	}

	public void initTableView() throws JSONException {
		// Cleared first so that each reload replaces the table instead of stacking a new one.
		tableLayout.removeAllViews();
		JSONObject jsonObj = mResultJsonObject.getJSONObject("Root3");
		ScrollListView sv = new ScrollListView(this, tableLayout.getWidth());
		sv.setInfoPhone(null, jsonObj.getJSONArray("tableHead"), jsonObj.getJSONArray("tableArray"));
		sv.setMethodName(null);
		sv.setFixColumnIndex(-1);// 全部固定
		sv.setTableListener(null);// 表格的监听若没有可加可不加
		sv.setRowListener(null);
		sv.setSortFlag(false); // 上下箭头排序标记
		sv.setSplitClos("1,2");
		sv.create();
		tableLayout.addView(sv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 解析
	 * */
	private void parseData() throws JSONException {
		// Cleared before refilling so that repeated loads do not add duplicate KPI entries.
		mKpiEntities.clear();
		JSONArray kpiArray = mResultJsonObject.getJSONObject("Root1").getJSONArray("kpiArray");
		for (int i = 0; i < kpiArray.length(); i++) {
			JSONObject kpiObj = kpiArray.getJSONObject(i);
			MultiLevelMenuEntity multiLevelMenuEntity = new MultiLevelMenuEntity();
			multiLevelMenuEntity.setCode(kpiObj.getString("code"));
			multiLevelMenuEntity.setName(kpiObj.getString("name"));
			mKpiEntities.add(multiLevelMenuEntity);
		}
		// When nothing has been picked, the labels show the first city and the first KPI. An empty
		// city list or kpiArray throws here.
		if (TextUtils.isEmpty(areaName)) {
			mConditionView.getTextView2().setText(
					((MainApplication) getApplication()).getGlobalField().getCityEntities()
							.get(0).getName());
		}
		if (TextUtils.isEmpty(kpiName)) {
			mConditionView.getTextView3().setText(mKpiEntities.get(0).getName());
		}
	}

	public void groupBtnClick() {
		// Button codes are index strings, so parsing gives the series index directly, or the
		// series count for the daily-K button.
		dynamicIndex = Integer.parseInt(groupBtn.getValue().trim());
		try {
			// Only the chart is rebuilt here; the table and the button group are not redrawn.
			if (buttonCode[buttonCode.length - 1].equals(String.valueOf(dynamicIndex))) {
                initBarView();
            } else {
				initLineView();
			}
		} catch (JSONException e) {
		}
	}

	@Override
	public void addParamObject(JSONObject param) throws JSONException {
		// kpiId is an empty string until a KPI is picked from the menu.
		param.put("kpiId", kpiId);
	}

	@Override
	public void getBundles() {
		Bundle bundle = getIntent().getExtras();
		// A serialized RealTimeEntity under "data" takes priority; otherwise separate string
		// extras are read. pathCode always mirrors topicCode, and title is set only in the entity
		// branch.
		RealTimeEntity realTimeEntity = (RealTimeEntity) bundle.getSerializable("data");
		if (realTimeEntity != null) {
			dateType = realTimeEntity.getDateType();
			topicCode = realTimeEntity.getModuleCode();
			rptCode = realTimeEntity.getRptCode();
			pathCode = topicCode;
			title = realTimeEntity.getTitle();
		} else {
			dateType = bundle.getString("dateType");
			topicCode = bundle.getString("topicCode");
			rptCode = bundle.getString("rptCode");
			pathCode = topicCode;
		}
	}
}
