/*
 * Builds a two-page, horizontally swiped report screen. Page 0 shows per-area figures and page 1
 * shows a trend over dates; each page has a bar-and-line chart, an optional table and three filter
 * selectors (date, area, indicator). Result data sits in the inherited mResultJsonObject, keyed by
 * the two strings in visitys. initAllLayout draws both pages and then rebuilds the selectors. The
 * selector callbacks backFuncArea and backFuncTrend write the chosen values into shared fields
 * (statDate, city_code, prov_code, typeCd) and call initKpiDatas again, so both pages are always
 * requested with the same filters.
 */
package com.ralsarex.ui.subject.threezero;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.HScrollControlView;
import com.ralsarex.ui.widget.HScrollFrame;
import com.ralsarex.ui.widget.MultiSelectUI;
import com.ralsarex.ui.widget.chart.ChartBean;
import com.ralsarex.ui.widget.chart.LineBarChart;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;
import com.ralsarex.ui.widget.table.ScrollListView;
import com.ralsarex.utils.ResourceUtils;
import com.ralsarex.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail activity for the two-page report. Page indices 0 and 1 match the order of the views added
 * to mScrollView and the order of the entries in visitys, so subIndex, visitys and subRptCodes all
 * share one index.
 */
public class ThreeZeroTotalActivity extends BaseDetailPageActivity {
    /**
     * 地市/地区
     */
    private String areaName = "";
    /**
     * 指标名称
     */
    private String kpiName = "";

    /**
     * Area-page selectors; they stay null until parseData first runs, which is why backFuncArea
     * checks each one before reading it.
     */
    private DateUI mAreaMonthUi = null;
    private MultiSelectUI mAreaCityUi = null;
    private MultiSelectUI mAreaKpiUi = null;

    /**
     * Trend-page selectors; like the area ones, they are created in parseData and null-checked in
     * backFuncTrend.
     */
    private DateUI mTrendMonthUi = null;
    private MultiSelectUI mTrendCityUi = null;
    private MultiSelectUI mTrendKpiUi = null;

    /**
     * Keys into mResultJsonObject and suffixes matched in addParamObject; index 0 is the area page
     * and index 1 the trend page.
     */
    String visitys[] = { "threeZero_total_area", "threeZero_total_trend" };

    private HScrollFrame mScrollView;

    private LinearLayout mAreaLayout;
    private ChooseConditionView mAreaConditionView;

    private LinearLayout mTrendLayout;
    private ChooseConditionView mTrendConditionView;

    /**
     * Sub-report code per page index, copied into subRptCode by backScroll; only indices 0 and 1
     * are reachable through visitys.
     */
    private String[] subRptCodes = {"MZ01001", "MZ01001", "MZ01001"};

    /**
     * Current page; it is -1 until getBundles sets it from the extras (default 0), and it is
     * updated on every swipe.
     */
    private int subIndex = -1;
    
    /**
     * Selected indicator code, sent with both requests; when empty, drawArea and drawTrend fall
     * back to the first condition's explanation.
     */
    private String typeCd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initParam must run before the data request so that the body and top layouts exist when
        // initAllLayout fills them.
        initParam();
        initKpiDatas(visitys, pathCode);
    }

    private void initParam() {
        // Root column: the page indicator goes on top, the swipeable frame below it fills the
        // remaining space.
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        mContainerLayout.addView(layout, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);

        mScrollView = new HScrollFrame(this);
        // The string names the method of this activity tied to page changes; backScroll below has
        // that name and takes the new page index.
        HScrollControlView pageView = new HScrollControlView(this, "backScroll");
        mScrollView.setOnScreenChangeListener(pageView);
        layout.addView(pageView);
        layout.addView(mScrollView, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);

        LayoutInflater inflater = LayoutInflater.from(this);
        // The same layout is inflated twice, once per page; each copy has its own topLayout for
        // selectors and bodyLayout for chart and table.
        View areaView = inflater
                .inflate(R.layout.layout_three_zero_no_scroll, null);
        View trendView = inflater
                .inflate(R.layout.layout_three_zero_no_scroll, null);

        // Adding order fixes page indices: areaView is page 0 and trendView is page 1.
        mScrollView.addView(areaView, -1, -1);
        mScrollView.addView(trendView, -1, -1);

        LinearLayout areaTopLayout = (LinearLayout) areaView
                .findViewById(R.id.topLayout);
        mAreaLayout = (LinearLayout) areaView.findViewById(R.id.bodyLayout);

        LinearLayout trendLayout = (LinearLayout) trendView
                .findViewById(R.id.topLayout);
        mTrendLayout = (LinearLayout) trendView.findViewById(R.id.bodyLayout);

        // 地区/地市展示情况
        mAreaConditionView = new ChooseConditionView(this, 3);
        areaTopLayout.addView(mAreaConditionView, -1, -2);
        // 三零指标走势展示情况
        mTrendConditionView = new ChooseConditionView(this, 3);
        trendLayout.addView(mTrendConditionView, -1, -2);

    }

    @Override
    public void getBundles() {
        Bundle bundle = getIntent().getExtras();
        // subIndex falls back to 0, so the area page opens when no page is passed.
        subIndex = bundle.getInt("subIndex", 0);
        topicCode = bundle.getString("topicCode");
        statDate = bundle.getString("statDate");
        dateType = bundle.getString("dateType");
        rptCode = bundle.getString("rptCode");
        city_code = bundle.getString("areaCode");
        areaName = bundle.getString("areaName");
        typeCd=bundle.getString("typeCd");
        kpiName = bundle.getString("typeName");
        // pathCode is the topic code; it is passed to every initKpiDatas call.
        pathCode = topicCode;
    }

    @Override
    public void addParamObject(JSONObject param) throws JSONException {
        // endsWith means a visitType carrying a prefix still matches. Both branches ask for a
        // table and a chart with the current typeCd and differ only in chartType (bar for the area
        // page, line for the trend page). Any other visitType is left unchanged.
        if (param.getString("visitType").endsWith("threeZero_total_area")) {
            param.put("needTable", "Y");
            param.put("needChart", "Y");
            param.put("chartType", "bar");
            param.put("typeCd", typeCd);
        } else if (param.getString("visitType").endsWith(
                "threeZero_total_trend")) {
            param.put("needTable", "Y");
            param.put("needChart", "Y");
            param.put("chartType", "line");
            param.put("typeCd", typeCd);
        }
    }

    public void backScroll(int currPage) {
        // Nothing happens before the first result arrives; after that the header title follows the
        // page. For example, swiping to page 1 shows threeZero_total_trend's "title".
        if (mResultJsonObject != null) {
            subIndex = currPage;
            try {
                mTitleTv.setText(mResultJsonObject.getJSONObject(visitys[currPage]).getString("title"));
                subRptCode = subRptCodes[currPage];
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initAllLayout() throws JSONException {
        // The first and latest available dates come only from the area entry and are stored in the
        // application-wide field before the selectors are built.
        if(mResultJsonObject.getJSONObject(visitys[0]).has("firstDate")){
            ((MainApplication) getApplication()).getGlobalField().setFirstMon(
                    mResultJsonObject.getJSONObject(visitys[0]).getString("firstDate"));
        }
        if(mResultJsonObject.getJSONObject(visitys[0]).has("latestDate")){
            ((MainApplication) getApplication()).getGlobalField().setLatestMon(
                    mResultJsonObject.getJSONObject(visitys[0]).getString("latestDate"));
        }
        // Both pages are redrawn on each result, whichever page's selector triggered the refresh.
        drawArea(mResultJsonObject.getJSONObject(visitys[0]));
        drawTrend(mResultJsonObject.getJSONObject(visitys[1]));

        // Selectors are rebuilt after drawing so they show the latest conditionArray and the
        // current statDate, city_code and typeCd. setCurPageNum then brings back the page the user
        // was on.
        parseData();
        mScrollView.setCurPageNum(subIndex);
    }

    private void drawArea(JSONObject areaObject) throws JSONException {
        // Clearing first keeps repeated refreshes from stacking charts and tables.
        mAreaLayout.removeAllViews();
        JSONArray jsonArray=areaObject.getJSONArray("conditionArray");
        String explanation = "";
        JSONObject conObj;
        String conditionCode;
        // Chooses the title text. With an empty typeCd it is always element 0's explanation.
        // Otherwise it is the explanation of the last condition whose conditionCode equals typeCd.
        // For example, codes [A,B] with typeCd "B" give B's explanation, and typeCd "C" gives "".
        // With an empty conditionArray it stays "" and the title is hidden.
        for(int mm=0;mm<jsonArray.length();mm++){
            conObj=jsonArray.getJSONObject(mm);
            conditionCode=conObj.getString("conditionCode");
            if(TextUtils.isEmpty(typeCd)){
                explanation=jsonArray.getJSONObject(0).getString("explanation");
            }else{
                if(conditionCode.equals(typeCd)){
                    explanation=conObj.getString("explanation");
                }
            }
        }
        initAreaLayout(mAreaLayout, areaObject,explanation);
    }

    private void initAreaLayout(LinearLayout linearLayout,
            JSONObject areaObject,String explanation) throws JSONException {
        // getJSONObject throws JSONException when threeZeroObj is absent, so the chart part needs
        // that key even if only the table is wanted.
        JSONObject object = areaObject.getJSONObject("threeZeroObj");

        if (object != null) {
            LayoutInflater inflater = LayoutInflater.from(this);

            LinearLayout layout = (LinearLayout) inflater.inflate(
                    R.layout.layout_three_zero_total, null);
            linearLayout.addView(layout, -1, -2);

            TextView titleTv = (TextView) layout.findViewById(R.id.title);
            View subtitleTv = (View) layout.findViewById(R.id.subtitle);
            subtitleTv.setVisibility(View.GONE);
            // An empty explanation hides the title instead of showing a blank line.
            if(TextUtils.isEmpty(explanation)){
                titleTv.setVisibility(View.GONE);
            }else{
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(explanation);
            }
            TextView leftDesTv = (TextView) layout.findViewById(R.id.left_des);
            TextView rightDesTv = (TextView) layout.findViewById(R.id.right_des);
            // Axis captions: counts on the left axis, percentages on the right.
            leftDesTv.setText("三零用户数(户)");
            rightDesTv.setText("占比(%)");

            JSONArray array = object.getJSONArray("threeZeroArray");
            if (array != null && array.length() > 0) {
                int length = array.length();

                JSONObject detailObject = new JSONObject();
                JSONArray lineBarArray = new JSONArray();
                JSONArray barArray = new JSONArray();
                JSONArray lineArray = new JSONArray();
                JSONArray lineArray2 = new JSONArray();
                JSONObject oldObject;
                String name;
                String value;
                String value1;
                String zero_user_value;
                // Each area row becomes one point in three series sharing the x label areaName:
                // the bar gets zero_user_value, the first line gets value1 and the second line
                // gets value. For example,
                // {areaName:"A",value:"5",value1:"6",zero_user_value:"100"} gives a bar of 100 and
                // lines of 6 and 5 at "A". Rows without areaName are skipped, but a row that has
                // areaName and lacks any of the three values throws.
                for (int i = 0; i < length; i++) {
                    oldObject = array.getJSONObject(i);
                    if (!oldObject.has("areaName")) {
                        continue;
                    }
                    name = oldObject.getString("areaName");
                    value = oldObject.getString("value");
                    value1 = oldObject.getString("value1");
                    zero_user_value = oldObject.getString("zero_user_value");

                    JSONObject barObject = new JSONObject();
                    JSONObject lineObject = new JSONObject();
                    JSONObject lineObject2 = new JSONObject();
                    barObject.put("dimName", name);
                    barObject.put("dayValue", zero_user_value);
                    lineObject.put("dimName", name);
                    lineObject.put("dayValue", value1);
                    lineObject2.put("dimName", name);
                    lineObject2.put("dayValue", value);
                    barArray.put(barObject);
                    lineArray.put(lineObject);
                    lineArray2.put(lineObject2);
                }
                // Series order in lineBarArray is bar, then the ratio line, then the average line;
                // each is tagged with its legend name through kpiName.
                JSONObject barObject = new JSONObject();
                barObject.put("barArray", barArray);
                barObject.put("kpiName", "三零用户数");
                JSONObject lineObject = new JSONObject();
                lineObject.put("lineArray", lineArray);
                lineObject.put("kpiName", "零次户占比");
                JSONObject lineObject2 = new JSONObject();
                lineObject2.put("lineArray", lineArray2);
                lineObject2.put("kpiName", "占比均线");

                lineBarArray.put(barObject);
                lineBarArray.put(lineObject);
                lineBarArray.put(lineObject2);
                detailObject.put("lineBarArray", lineBarArray);

                LinearLayout detaiLayout = (LinearLayout) layout
                        .findViewById(R.id.detail);
                // The chart draws into tempLayout, which then takes one third of the device height
                // inside the detail area.
                LinearLayout tempLayout = new LinearLayout(this);
                if (detailObject == null || !detailObject.has("lineBarArray")) {
                    detailObject = new JSONObject("{\"lineBarArray\":[{}]}");
                }
                // lineBarArray always holds three series here, so the chart is always created once
                // the row array is non-empty.
                if (detailObject.getJSONArray("lineBarArray").length() > 0) {
                    LineBarChart line = new LineBarChart(this);
                    ChartBean chartBean = new ChartBean();
                    chartBean.setTextColor("#000000");
                    chartBean
                            .setxFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 11));
                    chartBean
                            .setyFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 11));
                    chartBean
                            .setLegendSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 15));
                    chartBean.setxLableFormat(null);
                    chartBean.setHasGrid(true);
                    chartBean.setAdaptive(true);
                    chartBean.setxLableAngle(60);
                    line.setChartInfo(detailObject, tempLayout, chartBean);
                    line.create();
                }
                detaiLayout.addView(tempLayout, -1,
                        Utils.getDeviceHeight(this) / 3);
            }
        }

        // The table is optional and is added below the chart. When both tableArray and
        // tableValueArray exist, the second put replaces the first, so tableValueArray wins. If
        // neither exists, initTableLayout throws JSONException on the missing tableArray.
        if(areaObject.has("tableObject")){
            JSONObject tableObject=areaObject.getJSONObject("tableObject");
            if(tableObject!=null){
                JSONObject newObject=new JSONObject();
                newObject.put("tableHead", tableObject.getJSONArray("tableHead"));
                if(tableObject.has("tableArray")){
                    newObject.put("tableArray", tableObject.getJSONArray("tableArray"));
                }
                if(tableObject.has("tableValueArray")){
                    newObject.put("tableArray", tableObject.getJSONArray("tableValueArray"));
                }
                LinearLayout tableLayout=new LinearLayout(this);
                tableLayout.setOrientation(LinearLayout.VERTICAL);
                initTableLayout(tableLayout,newObject);
                linearLayout.addView(tableLayout,-1,-1);
            }
        }
        
    }

    /**
     * Expects js to hold tableHead and tableArray; any earlier table in lay is removed first, so
     * the call can be repeated on the same layout.
     */
    public void initTableLayout(LinearLayout lay, JSONObject js)
            throws JSONException {
        if (lay.getChildCount() > 0)
            lay.removeAllViews();
        ScrollListView sv = new ScrollListView(this, -1);
        // Two header lines, no fixed column, no sorting and no row or table listeners; columns 1
        // to 4 are passed as split columns.
        sv.setInfoPhone(null, js.getJSONArray("tableHead"), js.getJSONArray("tableArray"));
        sv.setMethodName(null);
        sv.setFixColumnIndex(-1);
        sv.setHeadLines(2);
        sv.setTableListener(null);
        sv.setRowListener(null);
        sv.setSortFlag(false);
        sv.setSplitClos("1,2,3,4");
        sv.create();
        lay.addView(sv, -1, -2);
    }
    /**
     * Same explanation choice as drawArea, but read from the trend entry's conditionArray, so the
     * two pages may show different text for one typeCd.
     */
    private void drawTrend(JSONObject trendObject) throws JSONException {
        mTrendLayout.removeAllViews();
        JSONArray jsonArray=trendObject.getJSONArray("conditionArray");
        String explanation = "";
        JSONObject conObj;
        String conditionCode;
        for(int mm=0;mm<jsonArray.length();mm++){
            conObj=jsonArray.getJSONObject(mm);
            conditionCode=conObj.getString("conditionCode");
            if(TextUtils.isEmpty(typeCd)){
                 explanation = jsonArray.getJSONObject(0).getString("explanation");
            }else{
                if(conditionCode.equals(typeCd)){
                     explanation = conObj.getString("explanation");
                }
            }
        }
        initTrendLayout(mTrendLayout, trendObject,explanation);
    }

    private void initTrendLayout(LinearLayout linearLayout,
            JSONObject trendObject,String explanation) throws JSONException {
        // The trend page uses the same container layout and axis captions as the area page, but
        // builds only two series.
        JSONObject object = trendObject.getJSONObject("threeZeroObj");
        if (object != null) {
            LayoutInflater inflater = LayoutInflater.from(this);

            LinearLayout layout = (LinearLayout) inflater.inflate(
                    R.layout.layout_three_zero_total, null);
            linearLayout.addView(layout, -1, -2);

            TextView titleTv = (TextView) layout.findViewById(R.id.title);
            View subtitleTv = (View) layout.findViewById(R.id.subtitle);
            subtitleTv.setVisibility(View.GONE);
            if(TextUtils.isEmpty(explanation)){
                titleTv.setVisibility(View.GONE);
            }else{
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(explanation);
            }
            
            TextView leftDesTv = (TextView) layout.findViewById(R.id.left_des);
            TextView rightDesTv = (TextView) layout.findViewById(R.id.right_des);
            leftDesTv.setText("三零用户数(户)");
            rightDesTv.setText("占比(%)");

            JSONArray array = object.getJSONArray("threeZeroArray");
            if (array != null && array.length() > 0) {
                int length = array.length();

                JSONObject detailObject = new JSONObject();
                JSONArray lineBarArray = new JSONArray();
                JSONArray barArray = new JSONArray();
                JSONArray lineArray = new JSONArray();
                JSONObject oldObject;
                String name;
                String value1;
                String zero_user_value;
                // Rows are read from last to first, so the x axis reverses the array order. For
                // example, rows dated [Mar, Feb, Jan] plot as Jan, Feb, Mar. Rows without statDate
                // are skipped.
                for (int i = length - 1; i >= 0; i--) {
                    oldObject = array.getJSONObject(i);
                    if (!oldObject.has("statDate")) {// 缺少时间节点则结束该次循环
                        continue;
                    }
                    name = oldObject.getString("statDate");
                    value1 = oldObject.getString("value1");
                    zero_user_value = oldObject.getString("zero_user_value");

                    JSONObject barObject = new JSONObject();
                    JSONObject lineObject = new JSONObject();
                    barObject.put("dimName", name);
                    barObject.put("dayValue", zero_user_value);
                    lineObject.put("dimName", name);
                    lineObject.put("dayValue", value1);
                    barArray.put(barObject);
                    lineArray.put(lineObject);
                }

                // Only the count bar and the value1 ratio line are charted; the trend page has no
                // average line.
                JSONObject barObject = new JSONObject();
                barObject.put("barArray", barArray);
                barObject.put("kpiName", "三零用户数");
                JSONObject lineObject = new JSONObject();
                lineObject.put("lineArray", lineArray);
                lineObject.put("kpiName", "零次户占比");

                lineBarArray.put(barObject);
                lineBarArray.put(lineObject);
                detailObject.put("lineBarArray", lineBarArray);

                LinearLayout detaiLayout = (LinearLayout) layout
                        .findViewById(R.id.detail);
                LinearLayout tempLayout = new LinearLayout(this);
                if (detailObject == null || !detailObject.has("lineBarArray")) {
                    detailObject = new JSONObject("{\"lineBarArray\":[{}]}");
                }
                if (detailObject.getJSONArray("lineBarArray").length() > 0) {
                    LineBarChart line = new LineBarChart(this);
                    ChartBean chartBean = new ChartBean();
                    chartBean.setTextColor("#000000");
                    chartBean
                            .setxFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 11));
                    chartBean
                            .setyFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 11));
                    chartBean
                            .setLegendSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 15));
                    chartBean.setxLableFormat(null);
                    chartBean.setHasGrid(true);
                    chartBean.setAdaptive(true);
                    chartBean.setxLableAngle(60);
                    line.setChartInfo(detailObject, tempLayout, chartBean);
                    line.create();
                }
                // Same chart height rule as the area page: one third of the device height.
                detaiLayout.addView(tempLayout, -1,
                        Utils.getDeviceHeight(this) / 3);
            }
        }
        // The table rules match the area page: tableValueArray takes precedence over tableArray,
        // and tableHead is required.
        if(trendObject.has("tableObject")){
            JSONObject tableObject=trendObject.getJSONObject("tableObject");
            if(tableObject!=null){
                JSONObject newObject=new JSONObject();
                newObject.put("tableHead", tableObject.getJSONArray("tableHead"));
                if(tableObject.has("tableArray")){
                    newObject.put("tableArray", tableObject.getJSONArray("tableArray"));
                }
                if(tableObject.has("tableValueArray")){
                    newObject.put("tableArray", tableObject.getJSONArray("tableValueArray"));
                }
                LinearLayout tableLayout=new LinearLayout(this);
                tableLayout.setOrientation(LinearLayout.VERTICAL);
                initTableLayout(tableLayout,newObject);
                linearLayout.addView(tableLayout,-1,-1);
            }
        }
    }

    // 解析返回数据
    private void parseData() throws JSONException {
        /**
         * 地区週期选择栏
         */
        mAreaMonthUi = new DateUI(this, "backFuncArea", dateType, statDate);
        // Each slot is emptied before its new selector goes in, so every refresh replaces the old
        // selectors instead of adding more.
        mAreaConditionView.getLayout1().removeAllViews();
        mAreaConditionView.getLayout1().addView(mAreaMonthUi, -1, -1);
        /**
         * 地区地市选择栏
         */
        mAreaCityUi = new MultiSelectUI(this, "地市选择",
                ((MainApplication) getApplication()).getGlobalField()
                        .getCityList(), "backFuncArea", new String[] { city_code },
                "provCode", "provName");
        mAreaConditionView.getLayout2().removeAllViews();
        mAreaConditionView.getLayout2().addView(mAreaCityUi, -1, -1);
        /***
         * 指标选择栏
         */
        JSONArray conditionArray=mResultJsonObject.getJSONObject(visitys[0]).getJSONArray("conditionArray");
        mAreaKpiUi = new MultiSelectUI(this, "指标选择",conditionArray, "backFuncArea", new String[] { typeCd },
                "conditionCode", "conditionName");
        mAreaConditionView.getLayout3().removeAllViews();
        mAreaConditionView.getLayout3().addView(mAreaKpiUi, -1, -1);

        /**
         * 走势周期选择栏
         */
        mTrendMonthUi = new DateUI(this, "backFuncTrend", dateType, statDate);
        mTrendConditionView.getLayout1().removeAllViews();
        mTrendConditionView.getLayout1().addView(mTrendMonthUi, -1, -1);
        /**
         * 走势地市选择栏
         */
        mTrendCityUi = new MultiSelectUI(this, "地市选择", ((MainApplication) getApplication()).getGlobalField().getCityList(),
                "backFuncTrend", new String[] {city_code}, "provCode", "provName");
        mTrendConditionView.getLayout2().removeAllViews();
        mTrendConditionView.getLayout2().addView(mTrendCityUi, -1, -1);
        /**
         * 走势指标选择栏
         */
        conditionArray=mResultJsonObject.getJSONObject(visitys[1]).getJSONArray("conditionArray");
        mTrendKpiUi = new MultiSelectUI(this, "指标选择", conditionArray, 
                "backFuncTrend", new String[] {typeCd}, "conditionCode", "conditionName");
        mTrendConditionView.getLayout3().removeAllViews();
        mTrendConditionView.getLayout3().addView(mTrendKpiUi, -1, -1);
    }

    // 地区页条件变更回调
    public void backFuncArea() {
        // The date, area and indicator are read in that order, then one request refreshes both
        // pages.
        if (mAreaMonthUi != null) {
            statDate = mAreaMonthUi.getText();
        }
        if (mAreaCityUi != null) {
            // Only the first selected value is used. The code "2" clears city_code and sets
            // prov_code to "2". Any other code, for example "0101", becomes city_code while
            // prov_code is set to "2".
            String areaCode = mAreaCityUi.getSelectValue()[0].trim();
            if (areaCode.equals("2")) {
                city_code = "";
                prov_code = areaCode;
            } else {
                city_code = areaCode;
                prov_code = "2";
            }
        }
        if (mAreaKpiUi != null) {
            // Only the first selected indicator is kept; it replaces the shared typeCd used by
            // addParamObject and by both explanation lookups.
            typeCd = mAreaKpiUi.getSelectValue()[0].trim();
        }

        initKpiDatas(visitys, pathCode);
    }

    // 走势页条件变更回调
    public void backFuncTrend() {
        // Same steps as backFuncArea, but reading the trend selectors; the shared fields it sets
        // affect the area page too.
        if (mTrendMonthUi != null) {
            statDate = mTrendMonthUi.getText();
        }
        if (mTrendCityUi != null) {
            String areaCode = mTrendCityUi.getSelectValue()[0].trim();
            // The same "2" rule applies: "2" means an empty city_code with prov_code "2", and any
            // other code becomes city_code with prov_code "2".
            if (areaCode.equals("2")) {
                city_code = "";
                prov_code = areaCode;
            } else {
                city_code = areaCode;
                prov_code = "2";
            }
        }
        if (mTrendKpiUi != null) {
            typeCd = mTrendKpiUi.getSelectValue()[0].trim();
        }
        // Both pages are requested again with the updated filters, and initAllLayout then redraws
        // both of them.
        initKpiDatas(visitys, pathCode);
    }

}
