/*
 * Shows one activity as two horizontally swiped pages inside an HScrollFrame: the left page has a
 * merged bar chart and a table built from subArray[0] of the result, and the right page has a line
 * chart and a table built from subArray[1]. Each page has its own condition bar with date, city
 * and KPI or date-range selectors. left() and right() copy those selectors into shared request
 * fields (statDate, city_code, county_code, kpiId, rangeDate) and call initKpiData again.
 * addParamObject writes the same fields into the request JSON. initParams must run before
 * initAllLayout, because it creates the containers that initSelectView, drawDevel and drawMarkt
 * fill.
 */
package com.ralsarex.ui.subject.mobile;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.entity.SubjectSubEntity;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.HScrollControlView;
import com.ralsarex.ui.widget.HScrollFrame;
import com.ralsarex.ui.widget.MultiSelectUI;
import com.ralsarex.ui.widget.chart.ChartBean;
import com.ralsarex.ui.widget.chart.LineBarChart;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;
import com.ralsarex.ui.widget.table.ScrollListView;
import com.ralsarex.utils.ConstantUtils;
import com.ralsarex.utils.DateUtil;
import com.ralsarex.utils.MainPageUtil;
import com.ralsarex.utils.ResourceUtils;
import com.ralsarex.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天翼发展左右切换页面（地域分析 / 趋势分析）
 */
public class MobileLeftActivity extends BaseDetailPageActivity {
    /**
     * Holds the two pages; initAllLayout moves it to the page in subIndex, and its page changes
     * reach the HScrollControlView created in initParams.
     */
    private HScrollFrame mScrollView;
    // 发展
    private ChooseConditionView mDeveConditionview;
    // 趋势
    private ChooseConditionView mMarktConditionView;
    /**
     * cityUi1 and spKpiUi sit on the left page, cityUi2 and spRandDateUi on the right;
     * initSelectView creates them again on every layout pass, so references from an earlier pass
     * are not valid afterwards.
     */
    private MultiSelectUI cityUi1, spKpiUi, cityUi2, spRandDateUi;
    /**
     * dateUi belongs to the left page and dateUi1 to the right page; each is read back only by its
     * own left() or right() handler.
     */
    private DateUI dateUi1, dateUi;
    /**
     * Body containers of the left and right pages; drawDevel and drawMarkt clear them before
     * refilling, so a reload replaces the content instead of stacking it.
     */
    private LinearLayout mDeveLayput, MmarktLayout;
    String valueTyp = "";
    // 切换页面的 标题
    private String[] titles = {"天翼发展(地域分析)", "天翼发展(趋势分析)"};

    // 页面级别标识
    private String visity = "LeftSub";
    // 接口 编码
    private String[] subRptCodes = {"DZ00102", "DZ00103"};
    /**
     * -1 means no page index has been set yet; initAllLayout then falls back to page 0 and skips
     * the first/latest date handling.
     */
    private int subIndex = -1;
    private String typeCd = "";
    /**
     * Filled in getBundles from the map that MainPageUtil.getActuralClass returns, and sent as
     * "typeCode" in every request.
     */
    Integer typeCode = 0;
    private String kpiId2 = "";
    /**
     * Date-range options for the right page, rebuilt by ConstantUtils.randDate on each
     * initSelectView; the value from the previous pass is passed back in.
     */
    private JSONArray jsArr;

    /**
     * Comes from the "data" extra; when present, its module code, sub-report code and date type
     * take precedence over the loose extras, and it is passed on unchanged to the detail screen.
     */
    SubjectSubEntity subjectSubEntity = null;

    /**
     * dateType defaults to "D" here, after super.onCreate and before the views are built;
     * initParams must create the containers before initKpiData is asked for data.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dateType = "D";
        initParams();
        initKpiData(visity, pathCode);
    }

    @Override
    public void initAllLayout() throws Exception {
        // A set page index means the result JSON carries the date bounds, which are stored on the
        // application's global field so other screens can read them.
        if (subIndex != -1) {
            // 拿到首日 末日的值
            if (mResultJsonObject.has("firstDate")) {
                ((MainApplication) getApplication()).getGlobalField().setFirstDay(mResultJsonObject.getString("firstDate"));
            }
            if (mResultJsonObject.has("latestDate")) {
                ((MainApplication) getApplication()).getGlobalField().setLatestDay(mResultJsonObject.getString("latestDate"));
            }
            // 没有日期时取最新日期
            if (TextUtils.isEmpty(statDate)) {
                // With no date from the caller, the latest day just stored is used, so the date
                // pickers and the next request start from the newest data.
                statDate = ((MainApplication) getApplication()).getGlobalField().getLatestDay();
            }
        } else {
            // No index was supplied, so the first page is shown and statDate is left as it is.
            subIndex = 0;
        }
        // Must come before the setText calls below, because it replaces dateUi and dateUi1 with
        // new instances; text set earlier would be lost.
        initSelectView();
        // 设置选择器的默认时间
        dateUi.setText(statDate);
        dateUi1.setText(statDate);
        // Both pages are drawn from the same response: the left one from subArray[0] and the right
        // one from subArray[1].
        drawDevel(mResultJsonObject);
        drawMarkt(mResultJsonObject);
        // 定位到当前页
        mScrollView.setCurPageNum(subIndex);
    }

    /**
     * Adds the current filter state to the request; null-guards turn missing values into "" so
     * JSONObject.put keeps the key instead of dropping it.
     */
    public void addParamObject(JSONObject json) throws JSONException {
        json.put("typeCode", typeCode);
        if (kpiId == null) {
            kpiId = "";
        }
        json.put("kpiId", kpiId);
        json.put("subRptCode", subRptCode);
        if (city_code == null) {
            city_code = "";
        }
        if (typeCd == null) {
            typeCd = "";
        }
        json.put("typeCd", typeCd);
        json.put("city_code", city_code);
        json.put("county_code", county_code);
        if (kpiId2 == null) {
            kpiId2 = "";
        }
        json.put("kpiId2", kpiId2);
        if (statDate == null) {
            statDate = "";
        }
        // startDate and endDate both begin as statDate; when rangeDate and statDate are both
        // non-blank, startDate is moved back by DateUtil, e.g. a daily range of "10" ending on
        // statDate. With an empty statDate, startDate stays "".
        startDate = statDate;
        endDate = statDate;
        if (rangeDate != null && rangeDate.trim().length() > 0) {
            if (endDate != null && endDate.trim().length() > 0) {
                startDate = DateUtil.getInstance().getStartDate(rangeDate, endDate);
            }
        }
        json.put("startDate", startDate);
    }

    /**
     * 获取传递参数
     */
    public void getBundles() {
        // Expects the intent to carry extras; Bundle.getInt returns 0 when "subIndex" is absent,
        // so a caller that omits it lands on the first page, not on -1.
        Bundle mBundle = this.getIntent().getExtras();
        subIndex = mBundle.getInt("subIndex");
        rptCode = mBundle.getString("rptCode");
        city_code = mBundle.getString("cityCode");
        statDate = mBundle.getString("statDate");
        subjectSubEntity = (SubjectSubEntity) mBundle.getSerializable("data");
        // The serialized entity wins over the separate topicCode/dateType/subRptCode extras, which
        // are read only when no entity was sent.
        if (subjectSubEntity != null) {
            topicCode = subjectSubEntity.getModuleCode();
            subRptCode = subjectSubEntity.getSubRptCode();
            dateType = subjectSubEntity.getDateType();
        } else {
            topicCode = mBundle.getString("topicCode");
            dateType = mBundle.getString("dateType");
            subRptCode = mBundle.getString("subRptCode");
        }
        kpiId = mBundle.getString("kpiId");
        // The topic code doubles as the path code passed to initKpiData on every load.
        pathCode = topicCode;
        typeCode = (Integer) MainPageUtil.getActuralClass(this, rptCode, subRptCode).get("typeCode");
        // Daily data ("D") defaults to a range of "10" and any other date type to "4"; this value
        // also becomes the initial selection of spRandDateUi.
        if (dateType != null && dateType.equals("D")) {
            rangeDate = "10";
        } else {
            rangeDate = "4";
        }
    }

    // 设置挂件容器
    private void initParams() {
        // Builds a vertical root: a scroll control bar on top, then the HScrollFrame holding the
        // two pages.
        LinearLayout mRootLayout = new LinearLayout(this);
        mRootLayout.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        mContainerLayout.addView(mRootLayout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        mScrollView = new HScrollFrame(this);

        // The control view is given the method name "backScroll" and listens for page changes of
        // mScrollView.
        HScrollControlView mScollControl = new HScrollControlView(this, "backScroll");
        mScrollView.setOnScreenChangeListener(mScollControl);
        mRootLayout.addView(mScollControl);
        mRootLayout.addView(mScrollView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        LayoutInflater mInflater = LayoutInflater.from(this);
        // Both pages inflate the same layout, so each lookup below runs on its own page view to
        // get that page's topLayout and bodyLayout.
        View viewLeft = mInflater.inflate(R.layout.layout_mobile_no_scroll, null);
        View viewRight = mInflater.inflate(R.layout.layout_mobile_no_scroll, null);
        mScrollView.addView(viewLeft, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        mScrollView.addView(viewRight, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        LinearLayout mTopLayout = (LinearLayout) viewLeft.findViewById(R.id.topLayout);
        mDeveLayput = (LinearLayout) viewLeft.findViewById(R.id.bodyLayout);

        LinearLayout mTopLayout2 = (LinearLayout) viewRight.findViewById(R.id.topLayout);
        MmarktLayout = (LinearLayout) viewRight.findViewById(R.id.bodyLayout);

        // Each condition bar is created with 3 slots, reached later through getLayout1 to
        // getLayout3 in initSelectView.
        mDeveConditionview = new ChooseConditionView(this, 3);
        mTopLayout.addView(mDeveConditionview, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mMarktConditionView = new ChooseConditionView(this, 3);
        mTopLayout2.addView(mMarktConditionView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 
     * @param i
     *            左右切换页面
     */
    public void backScroll(int i) {
        // Page changes are ignored until a result has loaded; i indexes titles and subRptCodes,
        // which both have two entries, so only 0 and 1 are valid.
        if (mResultJsonObject != null) {
            subIndex = i;
            // subRptCode is set before the try, so the next request targets the new page even if
            // setting the title throws.
            subRptCode = subRptCodes[i];
            try {
                mTitleTv.setText(titles[i]);
                subRptCode = subRptCodes[i];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * 天翼发展
     */
    private void drawDevel(JSONObject json) throws JSONException {
        // Clears the previous drawing so a reload replaces the left page instead of appending to
        // it.
        mDeveLayput.removeAllViews();
        intiDeveLayout(mDeveLayput, json, "");
    }

    /**
     * 
     * 天翼发展 图表和表格
     * 
     * @param sonLay
     * @param res
     * @param explanation
     * 
     */
    private void intiDeveLayout(LinearLayout sonLay, JSONObject res, String explanation) throws JSONException {
        // A RelativeLayout stacks the chart layout and a transparent click layer added later, so
        // the layer sits over the chart.
        RelativeLayout mRelativeLayout = new RelativeLayout(this);
        sonLay.addView(mRelativeLayout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        JSONObject mJSONObject = res.getJSONArray("subArray").getJSONObject(0);
        if (mJSONObject != null) {
            LayoutInflater mLayoutInflater = LayoutInflater.from(this);
            LinearLayout mLinearLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.layout_mobile_left, null);
            mRelativeLayout.addView(mLinearLayout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView mTextView = (TextView) mLinearLayout.findViewById(R.id.title);
            View mSubTextView = mLinearLayout.findViewById(R.id.subtitle);
            mSubTextView.setVisibility(View.GONE);
            LinearLayout mLl_dot = (LinearLayout) mLinearLayout.findViewById(R.id.lin);
            // Both callers pass "", so the title and its dot are hidden; they only show for a
            // non-empty explanation.
            if (TextUtils.isEmpty(explanation)) {
                mLl_dot.setVisibility(View.GONE);
                mTextView.setVisibility(View.GONE);
            } else {
                mLl_dot.setVisibility(View.VISIBLE);
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setText(explanation);
            }
            if (mJSONObject.has("lineBarArray") && mJSONObject.getJSONArray("lineBarArray").length() > 0) {

                JSONArray mJSONArray = mJSONObject.getJSONArray("lineBarArray");
                if (mJSONArray != null && mJSONArray.length() > 0) {
                    int length = mJSONArray.length();
                    JSONObject detailObject = new JSONObject();
                    JSONArray lineBarArray = new JSONArray();
                    JSONArray mArrayValue = new JSONArray();

                    // 将各组柱状数据合并为一组
                    for (int i = 0; i < length; i++) {
                        JSONObject mObject = mJSONArray.getJSONObject(i);
                        JSONArray mJSONArray2 = mObject.getJSONArray("barArray");

                        for (int j = 0; j < mJSONArray2.length(); j++) {
                            JSONObject mJSONObjects = mJSONArray2.getJSONObject(j);
                            String dimName = mJSONObjects.getString("dimName");
                            String alarm_area_value = mJSONObjects.getString("dayValue");

                            JSONObject mJson = new JSONObject();
                            mJson.put("dimName", dimName);
                            mJson.put("dayValue", alarm_area_value);
                            mArrayValue.put(mJson);
                        }
                    }

                    JSONObject mJson = new JSONObject();
                    mJson.put("barArray", mArrayValue);
                    lineBarArray.put(mJson);
                    detailObject.put("lineBarArray", lineBarArray);

                    // 添加图表
                    LinearLayout detailLayout = (LinearLayout) mLinearLayout.findViewById(R.id.detail);
                    LinearLayout tempLayout = new LinearLayout(this);
                    if (detailObject == null || !detailObject.has("lineBarArray")) {
                        detailObject = new JSONObject("{\"lineBarArray\":[{}]}");
                    }
                    if (detailObject.getJSONArray("lineBarArray").length() > 0) {
                        LineBarChart line = new LineBarChart(this);
                        ChartBean chartInfo = new ChartBean();
                        chartInfo.setTextColor("#000000"); // 字体颜色
                        // Font sizes are given in sp and turned into raw pixels, so they scale
                        // with the user's text size setting.
                        chartInfo.setxFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 11.0F)); // x轴字体大小
                        chartInfo.setyFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 11.0F)); // y轴字体大小
                        chartInfo.setLegendSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 15.0F)); // 图例字体大小
                        chartInfo.setxLableFormat(null);
                        chartInfo.setHasGrid(true);
                        chartInfo.setAdaptive(true);
                        chartInfo.setxLableAngle(60);
                        line.setChartInfo(detailObject, tempLayout, chartInfo);
                        line.create();
                    }
                    // The chart area gets a fixed height of a third of the device height.
                    detailLayout.addView(tempLayout, ViewGroup.LayoutParams.FILL_PARENT, Utils.getDeviceHeight(this) / 3);
                }
                // 透明点击层，点击进入详情
                LinearLayout mJLinearLayout = new LinearLayout(this);
                // A fully transparent layer 200dp tall catches taps over the chart and opens
                // MobileDevelopRootActivity with the current date, city and typeCd.
                mJLinearLayout.setBackgroundColor(Color.parseColor("#00000000"));
                mJLinearLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        gotoDetail(MobileDevelopRootActivity.class, statDate, city_code, typeCd);
                    }
                });
                mRelativeLayout.addView(mJLinearLayout, ViewGroup.LayoutParams.FILL_PARENT, ResourceUtils.dip2px(this, 200.0F));
            }
        }
        // The table uses the same subArray[0] entry as the chart, with only its tableHead and
        // tableArray copied into a new object.
        if (res.has("subArray")) {
            JSONObject tableObject = new JSONObject();
            JSONObject mJSONObject2 = res.getJSONArray("subArray").getJSONObject(0);
            tableObject.put("tableHead", mJSONObject2.getJSONArray("tableHead"));
            tableObject.put("tableArray", mJSONObject2.getJSONArray("tableArray"));
            LinearLayout tableLayout = new LinearLayout(this);
            tableLayout.setOrientation(LinearLayout.VERTICAL);
            initTableLayout(tableLayout, tableObject, "deve");
            sonLay.addView(tableLayout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void drawMarkt(JSONObject json) throws JSONException {
        MmarktLayout.removeAllViews();
        initMarktLayout(MmarktLayout, json, "");
    }

    /**
     * 
     * 趋势分析 折线图和表格
     * 
     * @param sonLay
     * @param res
     * @param explanation
     * @throws JSONException
     */
    private void initMarktLayout(LinearLayout sonLay, JSONObject res, String explanation) throws JSONException {
        RelativeLayout mRelativeLayout = new RelativeLayout(this);
        sonLay.addView(mRelativeLayout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The right page reads the second subArray entry; modifyJSON rewrites its linesArray into
        // the lineBarArray format that LineBarChart reads, so this must run before the
        // has("lineBarArray") check.
        JSONObject input = res.getJSONArray("subArray").getJSONObject(1);
        modifyJSON(input);
        // Without lines the chart is skipped and only the table is shown.
        if (input.has("lineBarArray") && input.getJSONArray("lineBarArray").length() > 0) {
            initLineaChartView(input);
        }
        if (res.has("subArray")) {
            JSONObject tableObject = new JSONObject();
            tableObject.put("tableHead", input.getJSONArray("tableHead"));
            tableObject.put("tableArray", input.getJSONArray("tableArray"));
            LinearLayout tableLayout = new LinearLayout(this);
            tableLayout.setOrientation(LinearLayout.VERTICAL);
            initTableLayout(tableLayout, tableObject, "deve");
            sonLay.addView(tableLayout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    // 线
    private void initLineaChartView(JSONObject object) throws JSONException {
        // 添加图表
        LinearLayout tempLayout = new LinearLayout(this);
        // Calling it a second time changes nothing once linesArray has been removed, so the
        // converted data stays as it is.
        modifyJSON(object);
        LineBarChart line = new LineBarChart(this);
        ChartBean chartInfo = new ChartBean();
        chartInfo.setTextColor("#000000"); // 字体颜色
        chartInfo.setxFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 11.0F)); // x轴字体大小
        chartInfo.setyFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 11.0F)); // y轴字体大小
        chartInfo.setLegendSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 15.0F)); // 图例字体大小
        chartInfo.setxLableFormat(null);
        chartInfo.setHasGrid(true);
        chartInfo.setAdaptive(true);
        chartInfo.setxLableAngle(60);
        // Overrides the null format set just above, so x labels of the trend chart show as
        // month-day.
        chartInfo.setxLableFormat("MM-dd");
        line.setChartInfo(object, tempLayout, chartInfo);
        line.create();
        // The chart goes straight into MmarktLayout at two fifths of the device height, after the
        // empty RelativeLayout and before the table added by initMarktLayout.
        MmarktLayout.addView(tempLayout, ViewGroup.LayoutParams.FILL_PARENT, Utils.getDeviceHeight(this) * 2 / 5);
    }

    // 表
    public void initTableLayout(LinearLayout lay, JSONObject js, String visitType) throws JSONException {
        // Clears the container first, so calling this again replaces the table instead of adding a
        // second one.
        if (lay.getChildCount() > 0) {
            lay.removeAllViews();
        }
        // Builds a table without sorting or row/table listeners, taking its header and rows from
        // tableHead and tableArray.
        ScrollListView sv = new ScrollListView(this, -1);
        sv.setInfoPhone(null, js.getJSONArray("tableHead"), js.getJSONArray("tableArray"));
        sv.setMethodName(null);
        sv.setFixColumnIndex(-1);
        sv.setTableListener(null);
        sv.setRowListener(null);
        sv.setSortFlag(false);
        sv.setSplitClos("1,2,3,4");
        sv.setSplitColBgColor("#d9d9d9");
        sv.setSplitLineColor("#d9d9d9");
        sv.setHeadBgImage(R.drawable.ic_kpi_rank_top_bg);
        sv.setNameSize(14);
        sv.setValueSize(12);
        sv.setTitleTextColor("#636466");
        sv.setBodyTextColor("#636466");
        sv.create();
        lay.addView(sv, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    }

    /**
     * The bundle keys mirror the ones getBundles reads, and the current subIndex and subRptCode
     * tell the next screen which page was active.
     */
    private void gotoDetail(Class<?> nextClass, String date, String cityCode, String typeCd) {
        Bundle data = new Bundle();
        data.putInt("subIndex", subIndex);
        data.putSerializable("data", subjectSubEntity);
        data.putString("topicCode", topicCode);
        data.putString("rptCode", rptCode);
        data.putString("subRptCode", subRptCode);
        data.putString("dateType", dateType);
        data.putString("statDate", date);
        data.putString("cityCode", cityCode);
        data.putString("typeCd", typeCd);
        forward(this, data, nextClass, false, true);
    }

    // 将 linesArray 转换为图表所需的 lineBarArray
    public void modifyJSON(JSONObject jsonObj) throws JSONException {
        // Example: linesArray [{lineName:"A", lineArray:[{statDate:"d1", dayValue:"5"}]}] becomes
        // lineBarArray [{kpiName:"A", lineArray:[{dimName:"d1", dayValue:"5"}]}]. Without
        // linesArray the object, including any existing lineBarArray, is left as it is.
        JSONArray lineBarArray = new JSONArray();
        if (jsonObj.has("linesArray")) {
            JSONArray tempArray = jsonObj.getJSONArray("linesArray");
            for (int i = 0; i < tempArray.length(); i++) {
                JSONObject tempObj = tempArray.getJSONObject(i);
                JSONArray tempLineArray = tempObj.getJSONArray("lineArray");
                JSONArray newLineArray = new JSONArray();
                for (int j = 0; j < tempLineArray.length(); j++) {
                    JSONObject tempLineObj = tempLineArray.getJSONObject(j);
                    JSONObject newLineObj = new JSONObject();
                    newLineObj.put("dimName", tempLineObj.getString("statDate"));
                    newLineObj.put("dayValue", tempLineObj.getString("dayValue"));
                    newLineArray.put(newLineObj);
                }
                JSONObject lineObj = new JSONObject();
                lineObj.put("kpiName", tempObj.getString("lineName"));
                lineObj.put("lineArray", newLineArray);
                lineBarArray.put(lineObj);
            }
            // Removing the source key makes later calls on the same object do nothing.
            jsonObj.remove("linesArray");
            jsonObj.put("lineBarArray", lineBarArray);
        }
    }

    /**
     * Clears all six selector slots and rebuilds them: the left page gets date, city and KPI; the
     * right page gets city, date range and date, in slots 1 to 3.
     */
    private void initSelectView() throws JSONException {
        mMarktConditionView.getLayout1().removeAllViews();
        mMarktConditionView.getLayout2().removeAllViews();
        mMarktConditionView.getLayout3().removeAllViews();

        mDeveConditionview.getLayout1().removeAllViews();
        mDeveConditionview.getLayout2().removeAllViews();
        mDeveConditionview.getLayout3().removeAllViews();

        // 左界面
        dateUi = new DateUI(this, "left", dateType, statDate);
        mDeveConditionview.getLayout1().addView(dateUi, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        // 城市二级联动数据为全局数据
        JSONArray mailArray = ((MainApplication) getApplication()).getGlobalField().getAreaTwoLinkageArray();
        // Both city selectors start from the same city and county codes and share the global
        // two-level area list.
        String paramsSelect[] = new String[]{city_code, county_code};
        cityUi1 = new MultiSelectUI(this, "地市选择", mailArray, "left", paramsSelect, "areaCode", "areaName", "areaArray");
        mDeveConditionview.getLayout2().addView(cityUi1, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);

        // 获取指标
        JSONArray jsonArray = mResultJsonObject.getJSONArray("kpiArray");
        // The current kpiId is the initial KPI selection; the result must contain "kpiArray", or a
        // JSONException stops the layout.
        String[] title5 = new String[]{kpiId};
        spKpiUi = new MultiSelectUI(this, "指标选择", jsonArray, "left", title5, "code", "name", "arrName");
        mDeveConditionview.getLayout3().addView(spKpiUi, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);

        // 右界面 日期段选择
        try {
            // If the range list can't be built, the error is printed and jsArr keeps its earlier
            // value, which is null on the first pass.
            jsArr = ConstantUtils.randDate(jsArr, dateType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] title22 = new String[]{rangeDate};
        spRandDateUi = new MultiSelectUI(this, "日期段选择", jsArr, "right", title22, "code", "name", "jsarr");

        mMarktConditionView.getLayout2().addView(spRandDateUi, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);

        cityUi2 = new MultiSelectUI(this, "地市选择", mailArray, "right", paramsSelect, "areaCode", "areaName", "areaArray");

        mMarktConditionView.getLayout1().addView(cityUi2, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
        dateUi1 = new DateUI(this, "right", dateType, statDate);
        mMarktConditionView.getLayout3().addView(dateUi1, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

    }

    /**
     * Reads the left page's selectors into the shared fields and reloads; getSelectValue must
     * return at least one entry, and a missing second entry clears county_code. rangeDate is not
     * changed here.
     */
    public void left() {
        if (dateUi != null) {
            statDate = dateUi.getText();
        }
        if (cityUi1 != null) {
            city_code = cityUi1.getSelectValue()[0].trim();
            if (cityUi1.getSelectValue().length > 1) {
                county_code = cityUi1.getSelectValue()[1].trim();
            } else {
                county_code = "";
            }
        }
        if (spKpiUi != null) {
            kpiId = spKpiUi.getSelectValue()[0].trim();
        }
        initKpiData(visity, pathCode);

    }

    /**
     * Reads the right page's selectors into the shared fields and reloads, the same way as left(),
     * but updates rangeDate instead of kpiId, so each page keeps the other's last choice.
     */
    public void right() {
        if (dateUi1 != null) {
            statDate = dateUi1.getText();
        }
        if (cityUi2 != null) {
            city_code = cityUi2.getSelectValue()[0].trim();
            if (cityUi2.getSelectValue().length > 1) {
                county_code = cityUi2.getSelectValue()[1].trim();
            } else {
                county_code = "";
            }
        }
        if (spRandDateUi != null) {
            rangeDate = spRandDateUi.getSelectValue()[0].trim();
        }
        initKpiData(visity, pathCode);

    }
}
