/*
 * Builds a KPI detail screen from the JSON object the base activity holds in mResultJsonObject.
 * getBundles reads the extras and fixes the request codes, addParamObject adds the indicator
 * fields to the request, and initView builds the header widgets and calls initKpiData. Once a
 * result is present, initAllLayout stores its date bounds in the global field, rebuilds the date
 * picker and draws the trend and area sections. The trend range buttons, the line-chart tap and
 * the city and date pickers call back into public methods. backFuncChart and singleLineBack share
 * chartArray, so a tapped chart position indexes the series that is currently drawn.
 */
package com.ralsarex.ui.kpi;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.entity.KpiDeatilTopEntity;
import com.ralsarex.fusion.FusionField;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.widget.ButtonGroupUI;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.MultiSelectUI;
import com.ralsarex.ui.widget.chart.AreaChart;
import com.ralsarex.ui.widget.chart.ChartBean;
import com.ralsarex.ui.widget.chart.LineBarChart;
import com.ralsarex.ui.widget.table.ScrollListView;
import com.ralsarex.utils.ResourceUtils;
import com.ralsarex.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KpiDetailActivity extends BaseDetailPageActivity {
	/**
	 * Indicator code and name, filled from the intent extras and sent with every request by
	 * addParamObject.
	 */
	private String mIndCode = "";
	private String mIndName = "";
	private String mKpiTypeId = "";		//KPI类ID

	private DateUI mDateUi = null;

	//总布局
	private LinearLayout mDateLayout;		//日期布局
	/**
	 * Host layout and picker for the area selection; the picker's first selected value is read
	 * again in backFunc.
	 */
	private LinearLayout mCityLayout;
	private MultiSelectUI mCityUi;

	//上半部分布局
	private TextView currentNameText;
	/**
	 * Summary header fields: current value, accumulated value and rate, each with a name label;
	 * initTopView fills them.
	 */
	private TextView currentValueText;
	private TextView accNameText;
	private TextView accValueText;
	private TextView rateNameText;
	private TextView rateValueText;
	private ImageView rateIv;

	//趋势
	private LinearLayout trendGroupBtnLayout;
	/**
	 * Trend range control; its selected code is copied into chartCode before the series is trimmed
	 * again.
	 */
	private ButtonGroupUI chartGoupBtn;
	private LinearLayout trendChartLayout;
	private LinearLayout trendTableLayout;
	private LinearLayout areaBarLayout;
	private LinearLayout areaTableLayout;
	private LinearLayout topThreeLayout;
	private LinearLayout endThreeLayout;
	/**
	 * Parallel arrays: one week → "1", this month → "2", last three months → "3"; a name and its
	 * code share an index.
	 */
	private String[] chartButtonNames = {"一周", "本月", "近三月"};
	private String[] chartButtonCodes = {"1", "2", "3"};
	/**
	 * Defaults to "3", which getTrendChartData never trims, so the first draw shows the full
	 * series.
	 */
	private String chartCode = "3";
	/**
	 * Series currently drawn in the trend chart; singleLineBack reads its rows by position.
	 */
	JSONArray chartArray;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// The page layout goes inside the base container, and the base title bar is hidden because
		// the layout has its own title and back button.
		View currentView = View.inflate(this, R.layout.activity_kpi_detail, null);
		mContainerLayout.addView(currentView);

		mTitleLayout.setVisibility(View.GONE);

		/* 初始化界面 */
		initParams();

		// initParams must run first, because the result handlers write into the views it looks up.
		initKpiData(visitType, pathCode);
	}

	/**
	 * Wires the back button, sets the title from mIndName and looks up every section container, so
	 * mIndName must already hold the indicator name.
	 */
	private void initParams() {

		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				back();
			}
		});

		((TextView)findViewById(R.id.kpi_title)).setText(mIndName);
		mDateLayout = (LinearLayout)findViewById(R.id.date_layout);
		mCityLayout = (LinearLayout)findViewById(R.id.place_layout);
		String [] initSelect = new String[1];
		// A range_id of "1" preselects the city code in the picker; any other value preselects the
		// county code.
		if (range_id.equals("1")) {
			initSelect[0] = city_code;
		}else {
			initSelect[0] = county_code;
		}

		// The picker is given the string "backFunc", which matches this activity's reload method.
		mCityUi = new MultiSelectUI(KpiDetailActivity.this, "地市选择", ((MainApplication)getApplication()).getGlobalField().getCityList(), "backFunc", initSelect, "provCode", "provName");
		mCityUi.setColor(Color.WHITE);
		mCityLayout.addView(mCityUi, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


		//上半部分View
		currentNameText = (TextView) findViewById(R.id.tv11);
		currentValueText = (TextView) findViewById(R.id.tv12);
		accNameText = (TextView) findViewById(R.id.tv21);
		accValueText = (TextView) findViewById(R.id.tv22);
		rateNameText = (TextView) findViewById(R.id.tv31);
		rateValueText = (TextView) findViewById(R.id.tv32);
		rateIv = (ImageView) findViewById(R.id.iv);

		//趋势
		trendGroupBtnLayout = (LinearLayout) findViewById(R.id.trend_group_btn_Layout);
		trendChartLayout = (LinearLayout) findViewById(R.id.trend_chart_Layout);
		trendTableLayout = (LinearLayout) findViewById(R.id.trend_table_Layout);
		areaBarLayout = (LinearLayout) findViewById(R.id.area_bar_layout);
		areaTableLayout = (LinearLayout) findViewById(R.id.area_table_layout);
		topThreeLayout = (LinearLayout) findViewById(R.id.top_three);
		endThreeLayout = (LinearLayout) findViewById(R.id.end_three);

	}

	/**
	 * Does nothing until a result object exists. The bounds go into the day or month fields
	 * depending on dateType, and getBundles always sets dateType to "D".
	 */
	@Override
	public void initAllLayout() throws Exception{
		//重置日期中的最大，最小值
		//控制数据下载的最大与最小值
		if(mResultJsonObject != null){
			// Keeps a static reference to the whole result in FusionField.
			FusionField.mKpiObject = mResultJsonObject;
			if("D".equals(dateType)){
				if(mResultJsonObject.has("firstDate")) {
					((MainApplication) getApplication()).getGlobalField().setFirstDay(mResultJsonObject.getString("firstDate"));
				}
				if(mResultJsonObject.has("latestDate")) {
					((MainApplication) getApplication()).getGlobalField().setLatestDay(mResultJsonObject.getString("latestDate"));
				}
			}else{
				if(mResultJsonObject.has("firstDate")) {
					((MainApplication) getApplication()).getGlobalField().setFirstMon(mResultJsonObject.getString("firstDate"));
				}
				if(mResultJsonObject.has("latestDate")) {
					((MainApplication) getApplication()).getGlobalField().setLatestMon(mResultJsonObject.getString("latestDate"));
				}
			}
			//日期选择项
			if(TextUtils.isEmpty(statDate)){
				if(dateType.equals("D")){
					statDate = ((MainApplication)getApplication()).getGlobalField().getLatestDay();
				}else{
					statDate = ((MainApplication)getApplication()).getGlobalField().getLatestMon();
				}
			}
			mDateUi = new DateUI(KpiDetailActivity.this,"backFunc", dateType, statDate);
			mDateUi.setColor(Color.WHITE);
			// The date picker is built again on every load, and clearing the layout first keeps
			// them from stacking up.
			mDateLayout.removeAllViews();
			mDateLayout.addView(mDateUi, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			//绘制kpi趋势等布局
			initTrendView();
			initAreaView();
		}
	}

	/**
	 * 初始化头部
	 * @param topEntity
	 */
	private void initTopView(KpiDeatilTopEntity topEntity) {
		currentNameText.setText(topEntity.getCurrentName());
		currentValueText.setText(topEntity.getCurrentValue());
		accNameText.setText(topEntity.getAccName());
		accValueText.setText(topEntity.getAccValue());
		rateNameText.setText(topEntity.getRateName());
		rateValueText.setText(topEntity.getRateValue());
		// 0 hides the arrow, 1 shows the up arrow and -1 shows the down arrow. Any other nonzero
		// value shows the view with whatever background it already had.
		int temp = topEntity.getRateIcon();
		if ( temp == 0) {
			rateIv.setVisibility(View.GONE);
		}else {
			rateIv.setVisibility(View.VISIBLE);
			if (temp == 1) {
				rateIv.setBackgroundResource(R.drawable.ic_up_arrow);
			}else if ( temp == -1) {
				rateIv.setBackgroundResource(R.drawable.ic_down_arrow);
			}
		}

	}

	/**
	 * 趋势
	 * @throws JSONException 
	 */
	private void initTrendView() throws JSONException {
		//趋势GroupBtn
		trendGroupBtnLayout.removeAllViews();
		LinearLayout tempLayout = new LinearLayout(this);
		// Width is two thirds of the screen, computed with integer math: a 1080-pixel screen gives
		// 2*1080/3 = 720.
		chartGoupBtn = new ButtonGroupUI(this, tempLayout, chartButtonNames, chartButtonCodes, "backFuncChart", 15, 2*(Utils.getDeviceWidth(KpiDetailActivity.this))/3);
		chartGoupBtn.setValue(chartCode);
		LinearLayout.LayoutParams gropBtnParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		gropBtnParam.gravity = Gravity.CENTER;
		trendGroupBtnLayout.addView(tempLayout, gropBtnParam);

		JSONObject trendTableObject = mResultJsonObject.getJSONObject("trendTable");
		chartArray = getTrendChartData();
		if (chartArray.length() > 0) {
			// The header shows the last point of the series. Trimming keeps only the tail, so this
			// is the same row for every range.
			JSONObject trendChartObj = chartArray.getJSONObject(chartArray.length()-1);
			//初始化顶级view
			KpiDeatilTopEntity topEntity = new KpiDeatilTopEntity(trendChartObj.getString("currentName"), trendChartObj.getString("currentValue"),
					trendChartObj.getString("accName"), trendChartObj.getString("accValue"), trendChartObj.getString("rateName"), trendChartObj.getString("rate"));
			initTopView(topEntity);
			//初始化折线图，表格
			initTrendChartView(chartArray);

			initTrendTableView(trendTableObject);
		}
	}

	/**
	 * 趋势图
	 * @param trendChartArray 
	 * @throws JSONException 
	 */
	private void initTrendChartView(JSONArray trendChartArray) throws JSONException {
		// Called again on each range change, so the old chart is cleared first. The chart is drawn
		// into chartLay and then placed at one third of the screen height, for example 1920/3 =
		// 640 pixels.
		trendChartLayout.removeAllViews();
		LinearLayout subChartLayout = new LinearLayout(this);
		subChartLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout chartLay= new LinearLayout(this);
		chartLay.setOrientation(LinearLayout.VERTICAL);
		chartLay.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 1));
		subChartLayout.addView(chartLay, -1, -2);

		ChartBean chartBean = new ChartBean();
		chartBean.setChartColors(new String[] {"#cbe5fe","#52a9fd"});
		chartBean.setTextColor("#000000");
		chartBean.setxFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 11));
		chartBean.setyFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 11));
		chartBean.setLegendPosition("none");
		chartBean.setHasGrid(false);
		chartBean.setxLableFormat("");
		chartBean.setlLableFormat("#,##0.00");
		chartBean.setAdaptive(false);
		chartBean.setxLableAngle(60);
		chartBean.setTitleShow(true);
		chartBean.setNeedLongPress(false);
		// A tap on the line calls singleLineBack with the position of the tapped point.
		chartBean.setSingleLineMethodName("singleLineBack");


		AreaChart chart = new AreaChart(this);
		chart.setShowPoint(false);
		chart.setChartInfo(trendChartArray, chartLay, chartBean);
		chart.setBitmap(true);
		chart.setMuchSingleShow(false);
		chart.setLineColor("#000000");
		chart.setShowXGrid(true);
		chart.setyAutomatic(true);
		chart.create();
		trendChartLayout.addView(subChartLayout, -1, Utils.getDeviceHeight(KpiDetailActivity.this)/3);
	}

	/**
	 * Redraws only the chart for the new range; the header and trend table are left as they were.
	 * Errors are printed and the old chart view has already been cleared.
	 */
	public void backFuncChart() {
		if (chartGoupBtn != null) {
			chartCode = chartGoupBtn.getValue();
			try {
				chartArray = getTrendChartData();
				initTrendChartView(chartArray);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Code "1" keeps the last 7 rows and code "2" the last 30. Any other code, or a series shorter
	 * than the limit, returns the full array. For example, 40 rows with "1" gives rows 33–39, and
	 * 5 rows with "1" returns all 5.
	 */
	private JSONArray getTrendChartData() throws JSONException {
		JSONArray trendChartArray = mResultJsonObject.getJSONArray("trendChartArray");
		int length = trendChartArray.length();
		if (chartCode.equals("1")) {
			if (length >= 7) {
				JSONArray tempArray = new JSONArray();
				for (int i=length-7; i<length; i++) {
					tempArray.put(trendChartArray.getJSONObject(i));
				}
				trendChartArray = tempArray;
			}
		}else if (chartCode.equals("2")) {
			if (length >= 30) {
				JSONArray tempArray = new JSONArray();
				for (int i=length-30; i<length; i++) {
					tempArray.put(trendChartArray.getJSONObject(i));
				}
				trendChartArray = tempArray;
			}
		}

		return trendChartArray;
	}

	/**
	 * Builds a scroll table from "tableHead" and "tableArray" with sorting off and no listeners.
	 * The width passed is the container's current measured width.
	 */
	private void initTrendTableView(JSONObject tableObject) throws JSONException {
		trendTableLayout.removeAllViews();
		LinearLayout tableLayout = new LinearLayout(this);
		tableLayout.setOrientation(LinearLayout.VERTICAL);
		trendTableLayout.addView(tableLayout, -1, -2);
		ScrollListView sv = new ScrollListView(this, trendTableLayout.getWidth());
		sv.setInfoPhone(null, tableObject.getJSONArray("tableHead"), tableObject.getJSONArray("tableArray"));
		sv.setMethodName(null);
		sv.setFixColumnIndex(-1);
		sv.setTableListener(null);
		sv.setRowListener(null);
		sv.setSortFlag(false);
		sv.setSplitClos("1,2,3,4");
		sv.create();
		tableLayout.addView(sv, -1, -2);
	}

	/**区域展示**/
	private void initAreaView() throws JSONException {
		//第Top3地市
		if (mResultJsonObject.has("topArray") && mResultJsonObject.has("endArray")) {
			initAreaRankView(mResultJsonObject.getJSONArray("topArray"), mResultJsonObject.getJSONArray("endArray"));
		}

		if (mResultJsonObject.has("areaChartArray")) {
			JSONArray areaBarArray = mResultJsonObject.getJSONArray("areaChartArray");
			if (areaBarArray.length() > 0) {
				initAreaBarView(areaBarArray);
			}
		}
		if (mResultJsonObject.has("areaTable")) {
			initAreaTableView(mResultJsonObject.getJSONObject("areaTable"));
		}
	}

	private void initAreaRankView(JSONArray topArray, JSONArray endArray) throws JSONException {
		drawRankView(topArray, topThreeLayout);
		drawRankView(endArray, endThreeLayout);
	}

	/**
	 * Each row inflates a rank item and shows the area name, the value with its unit appended (for
	 * example "12.5" + "%" gives "12.5%") and the rate.
	 */
	private void drawRankView(JSONArray array, LinearLayout linearLayout) throws JSONException {
		// The earlier rows go first, so a null or empty array leaves the layout empty.
		linearLayout.removeAllViews();
		if (array == null || array.length()<=0) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		int length = array.length();
		for (int i=0; i<length; i++) {
			JSONObject object = array.getJSONObject(i);
			RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.layout_kpi_rank, null);
			TextView nameTv = (TextView) layout.findViewById(R.id.name);
			nameTv.setText(object.getString("areaName"));
			TextView valueTv = (TextView) layout.findViewById(R.id.value);
			valueTv.setText(object.getString("currentValue")+object.getString("indUnit"));
			TextView rateTv = (TextView) layout.findViewById(R.id.rate);
			rateTv.setText(object.getString("rate"));
			View dividerView = layout.findViewById(R.id.divider);
			linearLayout.addView(layout);
			// Every row but the last shows its divider: with three rows, rows 0 and 1 show it and
			// row 2 hides it.
			if (i != length-1) {
				dividerView.setVisibility(View.VISIBLE);
			}else {
				dividerView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 地市比较--柱状图
	 * @param areaArray
	 * @throws JSONException 
	 */
	private void initAreaBarView(JSONArray areaArray) throws JSONException {
		areaBarLayout.removeAllViews();
		// Reshapes each area row into {dimName: areaName, dayValue: currentValue} and puts them
		// all into one bar series under "lineBarArray". An empty input would leave this object
		// empty.
		JSONObject areaBarObject = new JSONObject();
		if (areaArray != null && areaArray.length() > 0) {
			JSONArray lineBarArray = new JSONArray();
			JSONArray barArray = new JSONArray();
			int num = areaArray.length();
			for (int i=0; i<num; i++) {
				JSONObject oldObject = areaArray.getJSONObject(i);
				JSONObject newObject = new JSONObject();
				String itemValue = oldObject.getString("currentValue");
				String itemName = oldObject.getString("areaName");
				newObject.put("dimName", itemName);
				newObject.put("dayValue", itemValue);
				barArray.put(newObject);
			}
			JSONObject barObject = new JSONObject();
			barObject.put("barArray", barArray);
			barObject.put("kpiName", "柱状图");
			lineBarArray.put(barObject);
			areaBarObject.put("lineBarArray", lineBarArray);
		}

		LinearLayout subChartLayout = new LinearLayout(this);
		ChartBean chartBean = new ChartBean();
		chartBean.setTextColor("#000000");
		chartBean.setxFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 13));
		chartBean.setyFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 13));
		chartBean.setHasGrid(true);
		chartBean.setAdaptive(true);
		chartBean.setlLableFormat("#,##0.00");
		chartBean.setxLableAngle(60);
		chartBean.setTitleColor("#000000");
		chartBean.setTitleShow(true);
		chartBean.setTitleFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 15));
		chartBean.setLegendSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 16));
		chartBean.setBarMarkDisplay(false);
		chartBean.setLineMarkDisplay(false);

		LineBarChart chart = new LineBarChart(this);
		chart.setChartInfo(areaBarObject, subChartLayout, chartBean);
		chart.setLineColor("#000000");
		chart.create();
		// The bar chart takes half the screen height, for example 1920/2 = 960 pixels.
		areaBarLayout.addView(subChartLayout, -1, Utils.getDeviceHeight(KpiDetailActivity.this)/2);
	}

	/**
	 * 区域表格
	 * @param areaTableObject
	 * @throws JSONException
	 */
	private void initAreaTableView(JSONObject areaTableObject) throws JSONException {
		areaTableLayout.removeAllViews();
		LinearLayout tableLayout = new LinearLayout(this);
		tableLayout.setOrientation(LinearLayout.VERTICAL);
		areaTableLayout.addView(tableLayout, -1, -2);
		ScrollListView sv = new ScrollListView(this, areaTableLayout.getWidth());
		sv.setInfoPhone(null, areaTableObject.getJSONArray("tableHead"), areaTableObject.getJSONArray("tableArray"));
		sv.setMethodName(null);
		sv.setFixColumnIndex(-1);
		sv.setTableListener(null);
		sv.setRowListener(null);
		sv.setSortFlag(false);
		// Split columns run one further than in the trend table ("1,2,3,4").
		sv.setSplitClos("1,2,3,4,5");
		sv.create();
		tableLayout.addView(sv, -1, -2);
	}

	@Override
	public void addParamObject(JSONObject jsonObject) throws JSONException {
		// These four keys go into every request object.
		jsonObject.put("indCode", mIndCode);
		jsonObject.put("indName", mIndName);
		jsonObject.put("kpiTypeId", mKpiTypeId);
		jsonObject.put("topicCode", topicCode);

	}

	@Override
	public void getBundles() {
		// Bundle.getString returns null for an absent key, so a missing extra replaces the ""
		// default with null.
		if (getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				statDate = bundle.getString("statDate");
				mIndCode = bundle.getString("indCode");
				mIndName = bundle.getString("indName");
				mKpiTypeId = bundle.getString("kpiTypeId");
			}
		}

		// The request codes are fixed for this page no matter what the intent carries.
		rptCode = "";
		topicCode = "KPIDetailNew";
		visitType = "KPIDetailNew";
		pathCode = "KPIDetailNew";
		dateType = "D";
	}

	/**
	 * 单指标折线图触发事件
	 */
	public void singleLineBack(int position) {
		// position indexes chartArray, the series currently drawn, so it follows the selected
		// range. JSON errors are printed and leave the header unchanged.
		try {
			JSONObject trendChartObj = chartArray.getJSONObject(position);
			//初始化顶级view
			KpiDeatilTopEntity topEntity = new KpiDeatilTopEntity(trendChartObj.getString("currentName"), trendChartObj.getString("currentValue"),
					trendChartObj.getString("accName"), trendChartObj.getString("accValue"), trendChartObj.getString("rateName"), trendChartObj.getString("rate"));
			initTopView(topEntity);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void backFunc() {
		if(mCityUi != null){
			// Only the first selected area is used, trimmed, and passed to querAreaCode.
			String areaCode = mCityUi.getSelectValue()[0].trim();
			querAreaCode(areaCode);
		}

		//重新获取当前选中的时间
		if(mDateUi  != null){
			// Takes the picker's current text as the new statDate before reloading with the same
			// visit and path codes.
			statDate = mDateUi.getText();
		}
		initKpiData(visitType, pathCode);
	}
}
