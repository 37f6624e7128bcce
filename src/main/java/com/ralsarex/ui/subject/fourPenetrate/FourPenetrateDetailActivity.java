/*
 * Shows a four-page swipeable drill-down report. The pages are a city page with a bar-and-line
 * chart and table, a county table page, a village table page, and a trend page with a line chart,
 * table and rank stepping. One result object, mResultJsonObject, holds a section per page keyed by
 * the visitys entries, and initAllLayout redraws every page from it in page order. Each filter
 * change writes shared fields such as statDate, city_code, county_code or kpiId and then calls
 * initKpiDatas again, while addParamObject adds store_code and kpiId to a parameter object.
 * backScroll keeps the title, subRptCode and subIndex in step with a page index, and city and
 * county table rows open GisMapActivity for the tapped row's code.
 */
package com.ralsarex.ui.subject.fourPenetrate;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.entity.SubjectSubEntity;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.gis.GisMapActivity;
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
 * 四级穿透
 *
 */
public class FourPenetrateDetailActivity extends BaseDetailPageActivity {
    /**
     * Horizontal pager holding the four page views; the child order city, county, village, trend
     * fixes the page index shared by visitys, subRptCodes and backScroll.
     */
    private HScrollFrame mScrollView = null;

    /**
     * Keys of the per-page sections in mResultJsonObject, indexed by page: index 0 feeds the city
     * page, 1 the county page, 2 the village page and 3 the trend page. The order must match the
     * addView order in initParam and the order of subRptCodes.
     */
    private String[] visitys = {"Sub2", "Sub3", "Sub1", "Sub4"};

    /**
     * Sub-report code per page, with the same indexing as visitys; backScroll copies entry
     * currPage into subRptCode, so page 2 gives MZ00104.
     */
    private String[] subRptCodes = {"MZ00102", "MZ00103", "MZ00104", "MZ00105"};
    /**
     * Sent as store_code by addParamObject; no code in this class assigns it, so it stays empty
     * here.
     */
    private String store_code = "";

    /**
     * The trend page's rank-lead and rank-lag texts, captured in initParam so preFunc and nextFunc
     * can attach click handlers to them.
     */
    private View preButton;
    private View nextButton;
    /**
     * Page to show after a redraw. It is read from the bundle in getBundles with a default of -1,
     * updated by backScroll and applied at the end of initAllLayout.
     */
    private int subIndex = -1;

    /**
     * Body containers of the four pages; each draw method clears its container and refills it on
     * every redraw.
     */
    private LinearLayout mCityLayout = null;
    private LinearLayout mCountyLayout = null;
    private LinearLayout mVillageLayout = null;
    private LinearLayout mTrendLayout = null;

    /**
     * Per-page filter widgets. The draw methods recreate them on each redraw, and the matching
     * backFunc reads their current selections.
     */
    private ChooseConditionView mCityConditionView = null;// 地市选择
    private DateUI mCityMonthUi = null;
    private MultiSelectUI mCityAreaUi = null;
    private MultiSelectUI mCityKpiUi = null;

    private ChooseConditionView mCountyConditionView = null;// 区县选择
    private DateUI mCountyMonthUi = null;
    private MultiSelectUI mCountyAreaUi = null;
    private MultiSelectUI mCountyKpiUi = null;

    private ChooseConditionView mVillageConditionView = null;// 乡选择
    private DateUI mVillageMonthUi = null;
    private MultiSelectUI mVillageAreaUi = null;
    private MultiSelectUI mVillageKpiUi = null;

    /**
     * The trend filter has four slots: slots 1 and 3 act as rank buttons, slot 2 holds the area
     * picker and slot 4 holds the indicator picker.
     */
    private ChooseConditionView mTrendConditionView = null;// 一级钻取后
    private MultiSelectUI mTrendAreaUi = null;
    private MultiSelectUI mTrendKpiUi = null;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The base setup runs first so its layout is in place before initParam adds to
        // mContainerLayout; initKpiDatas is then called with all four section keys.
        super.initView(savedInstanceState);
        initParam();
        initKpiDatas(visitys, pathCode);
    }

    /**
     * 初始化全局变量
     */
    private void initParam() {
        // Builds a vertical column with the page indicator above the pager. It then inflates one
        // shared layout four times and keeps each copy's top and body containers.
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        mContainerLayout.addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        mScrollView = new HScrollFrame(this);
        HScrollControlView pageView = new HScrollControlView(this, "backScroll");
        // The indicator listens for page changes on the pager; the name backScroll given to it
        // matches this activity's backScroll method.
        mScrollView.setOnScreenChangeListener(pageView);
        layout.addView(pageView);
        layout.addView(mScrollView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        LayoutInflater inflater = LayoutInflater.from(this);
        View cityView = inflater.inflate(R.layout.layout_three_zero_no_scroll, null);
        View  countyView = inflater.inflate(R.layout.layout_three_zero_no_scroll, null);
        View  villageView = inflater.inflate(R.layout.layout_three_zero_no_scroll, null);
        View trendView = inflater.inflate(R.layout.layout_three_zero_no_scroll, null);

        // Insertion order defines page indices 0 to 3 and must stay aligned with visitys and
        // subRptCodes.
        mScrollView.addView(cityView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mScrollView.addView(countyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mScrollView.addView(villageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mScrollView.addView(trendView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        LinearLayout cityTopLayout = (LinearLayout)cityView.findViewById(R.id.topLayout);
        mCityLayout = (LinearLayout)cityView.findViewById(R.id.bodyLayout);

        LinearLayout countyTopLayout = (LinearLayout)countyView.findViewById(R.id.topLayout);
        mCountyLayout = (LinearLayout)countyView.findViewById(R.id.bodyLayout);

        LinearLayout villageTopLayout = (LinearLayout)villageView.findViewById(R.id.topLayout);
        mVillageLayout = (LinearLayout)villageView.findViewById(R.id.bodyLayout);

        LinearLayout trendTopLayout = (LinearLayout)trendView.findViewById(R.id.topLayout);
        mTrendLayout = (LinearLayout)trendView.findViewById(R.id.bodyLayout);

        //地市
        mCityConditionView = new ChooseConditionView(this, 3);
        cityTopLayout.addView(mCityConditionView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        //区县
        mCountyConditionView = new ChooseConditionView(this, 3);
        countyTopLayout.addView(mCountyConditionView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        //村
        mVillageConditionView = new ChooseConditionView(this, 3);
        villageTopLayout.addView(mVillageConditionView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        //一级钻取后
        mTrendConditionView = new ChooseConditionView(this, 4);
        trendTopLayout.addView(mTrendConditionView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // On the trend page the first and third slots hold the rank-lead and rank-lag labels
        // instead of selectors, so their icons are hidden.
        mTrendConditionView.getTextView1().setText("<-排名领先");
        mTrendConditionView.getTextView3().setText("排名落后->");
        mTrendConditionView.setIcon1Visibility(false);
        mTrendConditionView.setIcon3Visibility(false);
        preButton = mTrendConditionView.getTextView1();
        nextButton = mTrendConditionView.getTextView3();
        // These calls must come after preButton and nextButton are assigned just above, or the
        // listeners would be set on null.
        preFunc();
        nextFunc();
    }


    @Override
    public void addParamObject(JSONObject param) throws JSONException {
        // kpiId is not null at this point because getBundles turns an empty or missing value into
        // an empty string before the first request.
        param.put("store_code", store_code);
        param.put("kpiId", kpiId);
    }

    /**
     * Redraws all four pages from mResultJsonObject. Every section must exist; otherwise
     * getJSONObject throws JSONException and the pages after the failing one are not redrawn.
     */
    @Override
    public void initAllLayout() throws JSONException {

        //保存第一次查询的最早及最后日期
        if (mResultJsonObject.getJSONObject(visitys[0]).has("firstDate")) {
            (((MainApplication) getApplication())).getGlobalField().setFirstMon(mResultJsonObject.getJSONObject(visitys[0]).getString("firstDate"));
        }
        // Only the first section's firstDate and latestDate are stored globally, each only when
        // present, so an absent key leaves the global value as it was.
        if (mResultJsonObject.getJSONObject(visitys[0]).has("latestDate")) {
            (((MainApplication) getApplication())).getGlobalField().setLatestMon(mResultJsonObject.getJSONObject(visitys[0]).getString("latestDate"));
        }

        // Each draw method receives the section at the same index as its page in the pager.
        drawCity(mResultJsonObject.getJSONObject(visitys[0]));

        drawCounty(mResultJsonObject.getJSONObject(visitys[1]));

        drawVillage(mResultJsonObject.getJSONObject(visitys[2]));

        drawTrend(mResultJsonObject.getJSONObject(visitys[3]));

        // Runs after all pages are built so the pager moves to the page recorded in subIndex.
        mScrollView.setCurPageNum(subIndex);
    }

    private void drawCity(JSONObject jsonObj) throws JSONException {
        mCityLayout.removeAllViews();

        //选择地市UI
        {
            String[] initSelect = new String[1];
            // When range_id is 1 the picker preselects city_code; any other value preselects
            // county_code. Either value is matched against the provCode entries of the global city
            // list.
            if(range_id.equals("1"))
            {
                initSelect[0] = city_code;
            }else
            {
                initSelect[0] = county_code;
            }
            // Single-column area picker. Its callback name backFunc1, shared by the date and
            // indicator pickers below, matches the method that reads all three.
            mCityAreaUi = new MultiSelectUI(this,
                    "地市选择",
                    ((MainApplication) getApplication()).getGlobalField().getCityList(),
                    "backFunc1",
                    initSelect,
                    "provCode",
                    "provName");
            mCityConditionView.getLayout2().removeAllViews();
            mCityConditionView.getLayout2().addView(mCityAreaUi, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        //选择日期
        {
            // The date picker starts on the current statDate, which getBundles empties when a
            // subIndex was passed.
            mCityMonthUi = new DateUI(this, "backFunc1", dateType, statDate);
            mCityConditionView.getLayout1().removeAllViews();
            mCityConditionView.getLayout1().addView(mCityMonthUi, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        ////选择指标UI
        {
            // Indicator choices come from this section's kpiArray, and the current kpiId is
            // preselected.
            mCityKpiUi = new MultiSelectUI(this,
                    "指标选择",
                    jsonObj.getJSONArray("kpiArray"),
                    "backFunc1",
                    new String[]{kpiId},
                    "code",
                    "name");
            mCityConditionView.getLayout3().removeAllViews();
            mCityConditionView.getLayout3().addView(mCityKpiUi, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        // Only the city page gets the bar-and-line chart, which is placed above the table.
        initLineBarChartView(mCityLayout, jsonObj);

        JSONArray tableHead = jsonObj.getJSONArray("tableHead");
        JSONArray tableArray = jsonObj.getJSONArray("tableArray");
        // Rows on this page open the map at city level through onCityClickListener.
        initTableView(mCityLayout, tableHead, tableArray, onCityClickListener);
    }

    /**
     * Works like drawCity without a chart. The area picker is a two-level linked list preselecting
     * city_code and then county_code, and rows use onCountyClickListener.
     */
    private void drawCounty(JSONObject jsonObj) throws JSONException {
        mCountyLayout.removeAllViews();

        //选择地市UI
        {
            mCountyAreaUi = new MultiSelectUI(this,
                    "地市选择",
                    ((MainApplication) getApplication()).getGlobalField().getAreaTwoLinkageArray(),
                    "backFunc2",
                    new String[]{city_code, county_code},
                    "areaCode",
                    "areaName",
                    "areaArray");
            mCountyConditionView.getLayout2().removeAllViews();
            mCountyConditionView.getLayout2().addView(mCountyAreaUi, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        //选择日期
        {
            mCountyMonthUi = new DateUI(this, "backFunc2", dateType, statDate);
            mCountyConditionView.getLayout1().removeAllViews();
            mCountyConditionView.getLayout1().addView(mCountyMonthUi, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        ////选择指标UI
        {
            mCountyKpiUi = new MultiSelectUI(this,
                    "指标选择",
                    jsonObj.getJSONArray("kpiArray"),
                    "backFunc2",
                    new String[]{kpiId},
                    "code",
                    "name");
            mCountyConditionView.getLayout3().removeAllViews();
            mCountyConditionView.getLayout3().addView(mCountyKpiUi, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        JSONArray tableHead = jsonObj.getJSONArray("tableHead");
        JSONArray tableArray = jsonObj.getJSONArray("tableArray");
        initTableView(mCountyLayout, tableHead, tableArray, onCountyClickListener);
    }

    /**
     * Village page, built like drawCounty but with the backFunc3 callback and rows that have no
     * click listener.
     */
    private void drawVillage(JSONObject jsonObj) throws JSONException {
        mVillageLayout.removeAllViews();
        //选择地市UI
        {
            mVillageAreaUi = new MultiSelectUI(this,
                    "地市选择",
                    ((MainApplication) getApplication()).getGlobalField().getAreaTwoLinkageArray(),
                    "backFunc3",
                    new String[]{city_code, county_code},
                    "areaCode",
                    "areaName",
                    "areaArray");
            mVillageConditionView.getLayout2().removeAllViews();
            mVillageConditionView.getLayout2().addView(mVillageAreaUi, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        //选择日期
        {
            mVillageMonthUi = new DateUI(this, "backFunc3", dateType, statDate);
            mVillageConditionView.getLayout1().removeAllViews();
            mVillageConditionView.getLayout1().addView(mVillageMonthUi, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        ////选择指标UI
        {
            mVillageKpiUi = new MultiSelectUI(this,
                    "指标选择",
                    jsonObj.getJSONArray("kpiArray"),
                    "backFunc3",
                    new String[]{kpiId},
                    "code",
                    "name");
            mVillageConditionView.getLayout3().removeAllViews();
            mVillageConditionView.getLayout3().addView(mVillageKpiUi, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        JSONArray tableHead = jsonObj.getJSONArray("tableHead");
        JSONArray tableArray = jsonObj.getJSONArray("tableArray");
        initTableView(mVillageLayout, tableHead, tableArray, null);
    }

    /**
     * Trend page with area and indicator pickers but no date, plus a line chart, a table, and rank
     * buttons whose state depends on the section's neighbour codes.
     */
    private void drawTrend(JSONObject jsonObj) throws JSONException
    {
        mTrendLayout.removeAllViews();
        //选择地市UI
        {
            mTrendAreaUi = new MultiSelectUI(this,
                    "地市选择",
                    ((MainApplication) getApplication()).getGlobalField().getAreaTwoLinkageArray(),
                    "backFunc4",
                    new String[]{city_code, county_code},
                    "areaCode",
                    "areaName",
                    "areaArray");
            mTrendConditionView.getLayout2().removeAllViews();
            mTrendConditionView.getLayout2().addView(mTrendAreaUi, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        ////选择指标UI
        {
            mTrendKpiUi = new MultiSelectUI(this,
                    "指标选择",
                    jsonObj.getJSONArray("kpiArray"),
                    "backFunc4",
                    new String[]{kpiId},
                    "code",
                    "name");
            mTrendConditionView.getLayout4().removeAllViews();
            mTrendConditionView.getLayout4().addView(mTrendKpiUi, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        initLineChartView(mTrendLayout, jsonObj);

        JSONArray tableHead = jsonObj.getJSONArray("tableHead");
        JSONArray tableArray = jsonObj.getJSONArray("tableArray");
        initTableView(mTrendLayout, tableHead, tableArray, null);

        //无上一名/下一名或为村级时，禁用排名领先/排名落后
        String lastDimCode = jsonObj.getString("lastDimCode");
        // getString throws JSONException when a key is absent, so the section must carry both
        // lastDimCode and nextDimCode, even as empty strings.
        String nextDimCode = jsonObj.getString("nextDimCode");
        // A rank button needs a non-empty neighbour code and a range_id other than 3. For example,
        // an empty lastDimCode with range_id 2 disables only the lead button, while range_id 3
        // disables both.
        boolean hasLast = !(TextUtils.isEmpty(lastDimCode) || range_id.equals("3"));
        boolean hasNext = !(TextUtils.isEmpty(nextDimCode) || range_id.equals("3"));
        mTrendConditionView.getTextView1().setEnabled(hasLast);
        // Disabled buttons are greyed out; enabled ones use color1.
        mTrendConditionView.getTextView1().setTextColor(hasLast ? getResources().getColor(R.color.color1) : Color.GRAY);
        mTrendConditionView.getTextView3().setEnabled(hasNext);
        mTrendConditionView.getTextView3().setTextColor(hasNext ? getResources().getColor(R.color.color1) : Color.GRAY);
    }

    /**
     * Builds a table without sorting and with no fixed column from the head and row arrays. The
     * table is appended after whatever the page already holds, so on the city and trend pages it
     * sits below the chart.
     */
    private void initTableView(LinearLayout parentLayout, JSONArray tableHead, JSONArray tableArray,View.OnClickListener rowListener)
            throws JSONException {
        //表格
        ScrollListView sv = new ScrollListView(this, LayoutParams.MATCH_PARENT);
        sv.setInfoPhone(null, tableHead, tableArray);
        sv.setMethodName(null);
        sv.setFixColumnIndex(-1);
        sv.setRowListener(rowListener);
        sv.setSortFlag(false);
        sv.setSplitClos("1,2,3,4");
        sv.setNameSize(14);
        sv.setValueSize(12);
        sv.create();
        parentLayout.addView(sv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Bar-and-line chart for the city page. The axis captions are filled only when lineBarArray
     * has exactly two series.
     */
    private void initLineBarChartView(LinearLayout parentLayout, JSONObject jsonObj)throws JSONException{
        String leftDesc = "";
        String rightDesc = "";

        JSONArray lineBarArray = jsonObj.getJSONArray("lineBarArray");
        // With two series, the one holding barArray names the left axis and the one holding
        // lineArray names the right axis; a series holding both counts as the bar series. Any
        // other count leaves both captions empty.
        if (lineBarArray.length() == 2) {
            for (int i = 0; i < lineBarArray.length(); i++) {
                JSONObject lineObj = lineBarArray.getJSONObject(i);
                String kpiName = lineObj.getString("kpiName");
                if (lineObj.has("barArray")) {
                    leftDesc = kpiName;
                } else if (lineObj.has("lineArray")) {
                    rightDesc = kpiName;
                }
            }
        }

        LinearLayout subChartLayout = new LinearLayout(this);

        ChartBean chartBean = new ChartBean();
        chartBean.setTextColor("#000000");
        chartBean.setxFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 13));
        chartBean.setyFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 13));
        chartBean.setHasGrid(true);
        chartBean.setAdaptive(true);
        chartBean.setBarStyle(0);
        // Right-axis labels use a percent pattern, matching the line series shown against that
        // axis.
        chartBean.setrLableFormat("#,##0.###%");
        chartBean.setxLableAngle(60);
        chartBean.setLegendSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 14));
        chartBean.setlText(leftDesc);
        chartBean.setrText(rightDesc);
        chartBean.setyAxisDescSize(14);
        LineBarChart chart = new LineBarChart(this);
        chart.setChartInfo(jsonObj,subChartLayout, chartBean);
        chart.create();
        // The chart height is two fifths of the device height; for example, 1920 gives 1920 * 2 /
        // 5 = 768.
        parentLayout.addView(subChartLayout,parentLayout.getWidth(), Utils.getDeviceHeight(this) * 2 / 5);
    }

    /**
     * Line chart for the trend page, set up like the city chart but without axis captions or the
     * percent right-axis format.
     */
    private void initLineChartView(LinearLayout parentLayout, JSONObject jsonObj)throws JSONException{
        LinearLayout subChartLayout = new LinearLayout(this);

        ChartBean chartBean = new ChartBean();
        chartBean.setTextColor("#000000");
        chartBean.setxFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 13));
        chartBean.setyFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 13));
        chartBean.setHasGrid(true);
        chartBean.setAdaptive(true);
        chartBean.setBarStyle(0);
        chartBean.setxLableAngle(60);
        chartBean.setLegendSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 14));
        LineBarChart chart = new LineBarChart(this);
        chart.setChartInfo(jsonObj, subChartLayout, chartBean);
        chart.create();
        parentLayout.addView(subChartLayout,parentLayout.getWidth(), Utils.getDeviceHeight(this) * 2 / 5);
    }

    /**
     * Row tags hold JSON, and the row's dimCode is sent to GisMapActivity as city_code with type
     * 2. The local city_code shadows the field, so this activity's own filters stay unchanged.
     */
    private View.OnClickListener onCityClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                JSONObject json = new JSONObject(v.getTag().toString());
                String city_code = json.getString("dimCode");

                Bundle bundle = new Bundle();
                bundle.putString("type", "2");
                bundle.putString("statDate", statDate);
                bundle.putString("city_code", city_code);
                bundle.putString("topicCode", topicCode);
                forward(FourPenetrateDetailActivity.this, bundle, GisMapActivity.class, false, true);
            } catch (JSONException e) {
                // A tag that is not valid JSON or that lacks dimCode only prints the trace, and
                // nothing opens.
                e.printStackTrace();
            }
        }
    };

    /**
     * Same as the city listener, but it sends type 3 for county rows.
     */
    private View.OnClickListener onCountyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                JSONObject json = new JSONObject(v.getTag().toString());
                String city_code = json.getString("dimCode");

                Bundle bundle = new Bundle();
                bundle.putString("type", "3");
                bundle.putString("statDate", statDate);
                bundle.putString("city_code", city_code);
                bundle.putString("topicCode", topicCode);
                forward(FourPenetrateDetailActivity.this, bundle, GisMapActivity.class, false, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    public void preFunc() {
        // preButton and nextButton are the trend page's rank texts, wired in initParam.
        preButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reads the trend section's lastDimCode at click time, so it follows the most
                    // recent result. querAreaCode receives that code before initKpiDatas runs.
                    String areaCode = mResultJsonObject.getJSONObject(visitys[3]).getString("lastDimCode");
                    querAreaCode(areaCode);
                    initKpiDatas(visitys, pathCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Mirror of preFunc for the rank-lag text, using nextDimCode from the current trend section.
     */
    public void nextFunc() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String areaCode = mResultJsonObject.getJSONObject(visitys[3]).getString("nextDimCode");
                    querAreaCode(areaCode);
                    initKpiDatas(visitys, pathCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Keeps the title, subRptCode and subIndex on the given page; for example, currPage 3 takes
     * the title of the Sub4 section and code MZ00105. If that section or its title is missing, the
     * trace is printed and none of the three is updated, because the title is read first.
     */
    public void backScroll(int currPage) {
        try {
            mTitleTv.setText(mResultJsonObject.getJSONObject(visitys[currPage]).getString("title"));
            subRptCode = subRptCodes[currPage];
            subIndex = currPage;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getBundles() {
        Bundle bundle = getIntent().getExtras();
        // A SubjectSubEntity supplies the topic, date type and sub-report. Otherwise these come
        // from plain extras, which are also the only source of kpiId.
        SubjectSubEntity subEntity = (SubjectSubEntity) bundle.getSerializable("data");
        if (subEntity != null) {
            topicCode = subEntity.getModuleCode();
            dateType = subEntity.getDateType();
            subRptCode = subEntity.getSubRptCode();
        } else {
            topicCode = bundle.getString("topicCode");
            dateType = bundle.getString("dateType");
            subRptCode = bundle.getString("subRptCode");
            kpiId = bundle.getString("kpiId");
        }

        rptCode = bundle.getString("rptCode");
        // An empty or null kpiId becomes an empty string, so later requests always carry a string
        // value.
        if (TextUtils.isEmpty(kpiId))
            kpiId = "";
        subIndex = bundle.getInt("subIndex", -1);
        // Opening on a given page clears statDate; otherwise the passed statDate is used.
        if (subIndex != -1) {
            statDate = "";
        } else {
            statDate = bundle.getString("statDate");
        }

        // Without a city_code extra, city and county fall back to the global field and
        // village_code is left as it was.
        if (TextUtils.isEmpty(bundle.getString("city_code"))) {
            city_code = (((MainApplication) getApplication())).getGlobalField().getCity_code();
            county_code = (((MainApplication) getApplication())).getGlobalField().getCounty_code();
        } else {
            city_code = bundle.getString("city_code");
            county_code = bundle.getString("county_code");
            village_code = bundle.getString("village_code");
        }
    }

    /**
     * Callback for the city page. It takes the date, passes the first selected area code to
     * querAreaCode, takes the first selected indicator and then calls initKpiDatas; a null picker
     * keeps the current value.
     */
    public void backFunc1() {
        if (mCityMonthUi != null) {
            statDate = mCityMonthUi.getText();
        }
        if (mCityAreaUi != null) {
            String areaCode = mCityAreaUi.getSelectValue()[0].trim();
            querAreaCode(areaCode);
        }
        if (mCityKpiUi != null) {
            kpiId = mCityKpiUi.getSelectValue()[0].trim();
        }
        initKpiDatas(visitys, pathCode);
    }

    /**
     * County page callback: the two-level area picker yields city_code at index 0 and county_code
     * at index 1.
     */
    public void backFunc2() {
        if (mCountyMonthUi != null) {
            statDate = mCountyMonthUi.getText();
        }
        if (mCountyAreaUi != null) {
            city_code = mCountyAreaUi.getSelectValue()[0].trim();
            county_code = mCountyAreaUi.getSelectValue()[1].trim();
        }
        if (mCountyKpiUi != null) {
            kpiId = mCountyKpiUi.getSelectValue()[0].trim();
        }
        initKpiDatas(visitys, pathCode);
    }

    /**
     * Village page callback, the same in effect as backFunc2 but reading the village pickers.
     */
    public void backFunc3() {
        if (mVillageMonthUi != null) {
            statDate = mVillageMonthUi.getText();
        }
        if (mVillageAreaUi != null) {
            city_code = mVillageAreaUi.getSelectValue()[0].trim();
            county_code = mVillageAreaUi.getSelectValue()[1].trim();
        }
        if (mVillageKpiUi != null) {
            kpiId = mVillageKpiUi.getSelectValue()[0].trim();
        }
        initKpiDatas(visitys, pathCode);
    }

    /**
     * Trend page callback; the trend page has no date picker, so statDate stays as it is.
     */
    public void backFunc4() {
        if (mTrendAreaUi != null) {
            city_code = mTrendAreaUi.getSelectValue()[0].trim();
            county_code = mTrendAreaUi.getSelectValue()[1].trim();
        }
        if (mTrendKpiUi != null) {
            kpiId = mTrendKpiUi.getSelectValue()[0].trim();
        }

        initKpiDatas(visitys, pathCode);
    }
}
