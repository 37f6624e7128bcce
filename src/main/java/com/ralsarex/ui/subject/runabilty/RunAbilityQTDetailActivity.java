/*
 * Draws a detail screen with two horizontally swiped pages from one JSON result. The first page
 * shows a bar-and-line chart over a table, and the second a line chart over a table, each read
 * from the result part under visitTypes[0] or visitTypes[1]. getBundles fills the query fields
 * from the launching intent, and addParamObject writes those fields into the request.
 * initAllLayout rebuilds the filter widgets and both pages from mResultJsonObject. The pickers
 * write back into shared fields (statDate, abilityId, city_code, rangeDate) through left() and
 * right(), which then call initKpiDatas again with the updated values.
 */
package com.ralsarex.ui.subject.runabilty;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

public class RunAbilityQTDetailActivity extends BaseDetailPageActivity {

    /**
     * Id of the chosen ability indicator: read from the intent, sent as "abilityId" and
     * preselected in both KPI pickers, so a choice made on either page also becomes the other
     * page's starting selection.
     */
    String abilityId = "";
    String areaName = "";

    /**
     * Filter bars for the two pages: the first holds the date and KPI pickers that left() reads,
     * the second the city, date-range and KPI pickers that right() reads.
     */
    private ChooseConditionView regionalConditionview, trentConditionView;

    private LinearLayout regionalLayput, trendLayout;

    private DateUI dateUi;
    private MultiSelectUI cityUi1;
    private MultiSelectUI spKpiUi, spRandDateUi, spKpiUi2;

    private HScrollFrame mScrollView;

    /**
     * Keys passed to initKpiDatas on every load; the first equals the "Sub1" key from which
     * initSelectView reads the KPI list.
     */
    private String[] visitys = {"Sub1",
            "Sub2"};

    /**
     * Sub-report codes indexed by page number; backScroll copies the entry for the visible page
     * into subRptCode.
     */
    private String[] subRptCodes = {"DZ00602",
            "DZ00603"};

    /**
     * Page to show after layout; -1 until getBundles sets it (Bundle.getInt yields 0 when the key
     * is absent), and initAllLayout falls back to 0 if it is still -1.
     */
    private int subIndex = -1;
    Integer typeCode = 0;
    SubjectSubEntity subjectSubEntity = null;

    /**
     * Options for the date-range picker, rebuilt by ConstantUtils.randDate in each initSelectView;
     * if that call throws, the previous value (null at first) is kept.
     */
    private JSONArray jsArr;

    /**
     * initParams runs before initKpiDatas so that regionalLayput, trendLayout and both condition
     * views exist when the layout methods fill them without null checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        initKpiDatas(visitys, pathCode);
    }

    /**
     * Builds a vertical column in mContainerLayout: a page indicator above an HScrollFrame holding
     * two pages inflated from the same layout. Each page's topLayout gets a ChooseConditionView,
     * and its bodyLayout is kept as regionalLayput (page 0) or trendLayout (page 1).
     */
    private void initParams() {
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        mContainerLayout.addView(layout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        mScrollView = new HScrollFrame(this);
        // The indicator is registered as the frame's screen-change listener; the name it is given
        // matches the backScroll(int) method below.
        HScrollControlView pageView = new HScrollControlView(this, "backScroll");

        mScrollView.setOnScreenChangeListener(pageView);
        layout.addView(pageView);
        layout.addView(mScrollView, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);

        LayoutInflater inflater = LayoutInflater.from(this);

        View deveView = inflater.inflate(R.layout.layout_runability_no_scroll,
                null);
        View marktView = inflater.inflate(
                R.layout.layout_runability_no_scroll, null);

        mScrollView.addView(deveView, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        mScrollView.addView(marktView, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);

        LinearLayout channelTopLayout = (LinearLayout) deveView
                .findViewById(R.id.topLayout);
        regionalLayput = (LinearLayout) deveView
                .findViewById(R.id.bodyLayout);

        LinearLayout costTopLayout = (LinearLayout) marktView
                .findViewById(R.id.topLayout);
        trendLayout = (LinearLayout) marktView
                .findViewById(R.id.bodyLayout);

        // initSelectView fills slots 1 and 2 of this view and slots 1 to 3 of the second one.
        regionalConditionview = new ChooseConditionView(this,
                2);
        channelTopLayout.addView(regionalConditionview, LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);

        trentConditionView = new ChooseConditionView(this,
                3);
        costTopLayout.addView(trentConditionView, LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * 获取传递过来的参数
     */
    @Override
    public void getBundles() {
        // The intent must carry extras, because the bundle is used without a null check.
        Bundle bundle = this.getIntent().getExtras();
        subIndex = bundle.getInt("subIndex");
        rptCode = bundle.getString("rptCode");
        city_code = bundle.getString("cityCode");
        statDate = bundle.getString("statDate");
        subRptCode = bundle.getString("subRptCode");
        subjectSubEntity = (SubjectSubEntity) bundle.getSerializable("data");
        // A SubjectSubEntity passed as "data" takes precedence: its module code, sub-report code
        // and date type replace the plain extras.
        if (subjectSubEntity != null) {
            topicCode = subjectSubEntity.getModuleCode();
            subRptCode = subjectSubEntity.getSubRptCode();
            dateType = subjectSubEntity.getDateType();
        } else {
            topicCode = bundle.getString("topicCode");
            dateType = bundle.getString("dateType");
            subRptCode = bundle.getString("subRptCode");
        }
        kpiId = bundle.getString("kpiId");
        pathCode = topicCode;

        // Looks up the type code for the report and sub-report pair; the map entry must be an
        // Integer or null, or the cast fails.
        typeCode = (Integer) MainPageUtil.getActuralClass(this, rptCode, subRptCode).get("typeCode");

        abilityId = bundle.getString("abilityId");

        // Daily ("D") data gets range "10", and any other date type, including null, gets "4"; the
        // value feeds DateUtil.getStartDate in addParamObject and preselects the date-range
        // picker.
        if (dateType != null && dateType.equals("D")) {
            rangeDate = "10";
        } else {
            rangeDate = "4";
        }
    }

    @Override
    public void addParamObject(JSONObject param) throws JSONException {

        // Adds the current filter state to the request object that is passed in.
        param.put("typeCode", typeCode);
        if (city_code == null) {
            city_code = "";
        }
        param.put("kpiId", kpiId);

        // The second put overwrites the first, so a null kpiId is sent as an empty string.
        if (kpiId == null) {
            kpiId = "";
        }
        param.put("kpiId", kpiId);

        param.put("city_code", city_code);
        param.put("subRptCode", subRptCode);
        param.put("abilityId", abilityId);

        // startDate starts equal to statDate and is replaced by DateUtil.getStartDate(rangeDate,
        // statDate) only when both values are non-blank; endDate keeps statDate, and only
        // startDate is written here.
        startDate = endDate = statDate;
        if (rangeDate != null && rangeDate.trim().length() > 0 && endDate != null && endDate.trim().length() > 0) {
            startDate = DateUtil.getInstance().getStartDate(rangeDate, endDate);
        }
        param.put("startDate", startDate);// 统计开始时间
    }

    /**
     * 返回滚动页码
     *
     * @param currPage 当前页码
     */
    public void backScroll(int currPage) {
        // Does nothing until a result has loaded. Otherwise the visible page becomes subIndex, its
        // code becomes subRptCode, and the title is read from that page's "title" entry; a JSON
        // error there is only printed. currPage must be 0 or 1, because subRptCodes is indexed
        // before the try.
        if (mResultJsonObject != null) {
            subIndex = currPage;
            subRptCode = subRptCodes[currPage];
            try {
                mTitleTv.setText(mResultJsonObject.getJSONObject(
                        visitTypes[currPage]).getString("title"));
                subRptCode = subRptCodes[currPage];
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /***
     * 初始化布局
     * */
    @Override
    public void initAllLayout() throws JSONException {

        // When subIndex was set, the first page's firstDate and latestDate are copied into the
        // application's global field, and an empty statDate is filled with the latest day so the
        // date picker shows it.
        if (subIndex != -1) {
            if (mResultJsonObject.getJSONObject(visitTypes[0]).has(
                    "firstDate")) {
                ((MainApplication) getApplication()).getGlobalField()
                        .setFirstDay(
                                mResultJsonObject.getJSONObject(visitTypes[0])
                                        .getString("firstDate"));
            }
            if (mResultJsonObject.getJSONObject(visitTypes[0]).has(
                    "latestDate")) {
                ((MainApplication) getApplication())
                        .getGlobalField()
                        .setLatestDay(
                                mResultJsonObject.getJSONObject(
                                        visitTypes[0]).getString(
                                        "latestDate"));
            }
            if (TextUtils.isEmpty(statDate)) {
                statDate = ((MainApplication) getApplication()).getGlobalField()
                        .getLatestDay();
            }
        } else {
            subIndex = 0;
        }

        // initSelectView must run before dateUi.setText because it creates dateUi; setCurPageNum
        // runs last, after both pages are drawn.
        initSelectView();
        dateUi.setText(statDate);

        drawRegional(mResultJsonObject);

        drawTrent(mResultJsonObject);

        mScrollView.setCurPageNum(subIndex);
    }

    private void drawTrent(JSONObject mResultJsonObject)
            throws JSONException {
        // Clears the page first so repeated loads don't stack charts and tables.
        trendLayout.removeAllViews();
        String explanation = "";

        JSONObject deveObject = mResultJsonObject;
        initMarktLayout(trendLayout, deveObject, explanation);
    }

    private void initMarktLayout(LinearLayout linearLayout,
                                 JSONObject deveObject, String explanation) throws JSONException {
        // initLineaChartView adds its chart straight to trendLayout, and this method is only
        // called with trendLayout, so the page ends up as an empty RelativeLayout, then the chart,
        // then the table.
        RelativeLayout relativeLayout = new RelativeLayout(this);
        linearLayout.addView(relativeLayout, LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);

        // getJSONObject throws JSONException when the key is missing, so the result must contain
        // this page's part.
        JSONObject jsObj = deveObject
                .getJSONObject(visitTypes[1]);

        if (jsObj != null) {
            // Holds one chart type per tableIndex entry, so this page supports at most three
            // indexed columns.
            String[] chartType2 = {"lineArray", "lineArray", "lineArray"};
            initLineaChartView(jsObj, chartType2, "sub2");
        }

        if (deveObject.has(visitTypes[1])) {
            JSONObject newObject = new JSONObject();
            newObject.put("tableHead", jsObj.getJSONArray("tableHead"));
            newObject.put("tableArray", jsObj.getJSONArray("tableArray"));
            LinearLayout tableLayout = new LinearLayout(this);
            tableLayout.setOrientation(LinearLayout.VERTICAL);
            initTableLayout(tableLayout, newObject, "deve");
            linearLayout.addView(tableLayout, LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * tableIndex is a colon-separated list of positions in tableHead; for example "2:5" selects
     * heads 2 and 5. Each head's tableName becomes a series name, and its tableCode is the key
     * read from every row.
     */
    private void initLineaChartView(JSONObject jsObj, String[] chartType, String pageType) throws JSONException {

        LinearLayout tempLayout = new LinearLayout(this);
        JSONObject detailObject = new JSONObject();
        JSONArray headArray = jsObj.getJSONArray("tableHead");
        JSONArray tableArray = jsObj
                .getJSONArray("tableArray");
        String[] index = jsObj.getString("tableIndex").split(
                ":");
        String[] kpiName = new String[index.length];
        String[] kpiCode = new String[index.length];

        for (int x = 0; x < index.length; x++) {
            JSONObject tempObj = headArray.getJSONObject(Integer
                    .parseInt(index[x]));
            kpiName[x] = tempObj.getString("tableName");
            kpiCode[x] = tempObj.getString("tableCode");
        }

        // Builds the chart input as JSON text with one object per indexed column,
        // {"kpiName":name,"<chartType>":[{"dayValue":v,"dimName":d},...]}. Each element ends with
        // a comma that is trimmed before the closing bracket.
        StringBuffer lineBarJson = new StringBuffer("[");
        for (int kpiIndex = 0; kpiIndex < index.length; kpiIndex++) {
            StringBuffer barJson = new StringBuffer("{\"kpiName\":\""
                    + kpiName[kpiIndex] + "\",\"" + chartType[kpiIndex] + "\":[");
            if (tableArray != null && tableArray.length() > 0) {
                if ("sub1".equals(pageType)) {
                    // For "sub1" the first row is skipped whenever there are two or more rows, so
                    // rows r0, r1, r2 give points r1 and r2; a single row is kept.
                    int startIndex = 0;
                    if (tableArray.length() > 1) {
                        startIndex = 1;
                    }
                    for (int j = startIndex; j < tableArray
                            .length(); j++) {
                        JSONObject tableObj = tableArray
                                .getJSONObject(j);
                        barJson.append(
                                "{\"dayValue\":\""
                                        + tableObj
                                        .getString(kpiCode[kpiIndex])
                                        + "\","
                        ).append(
                                "\"dimName\":\""
                                        + tableObj.getString("dimName") + "\"},"
                        );
                    }
                } else {
                    // Other pages walk the rows from last to first, so r0, r1, r2 plot as r2, r1,
                    // r0. Only the last four characters of dimName are kept ("AREA0412" gives
                    // "0412"), so each dimName needs at least four characters.
                    for (int j = tableArray.length() - 1; j >= 0; j--) {
                        JSONObject tableObj = tableArray
                                .getJSONObject(j);
                        String dimName = tableObj.getString("dimName");
                        barJson.append(
                                "{\"dayValue\":\""
                                        + tableObj
                                        .getString(kpiCode[kpiIndex])
                                        + "\","
                        ).append(
                                "\"dimName\":\""
                                        + dimName.substring(dimName.length() - 4, dimName.length()) + "\"},"
                        );
                    }
                }
                // Drops the comma after the last point; a non-empty array always yields at least
                // one point on either branch, so there is a comma to drop.
                barJson.delete(barJson.length() - 1,
                        barJson.length());
                barJson.append("]},");
            } else {
                // An empty or null table gives an empty point list, e.g.
                // {"kpiName":"X","lineArray":[]}.
                barJson.append("]},");
            }
            lineBarJson.append(barJson);
        }
        // Removes the comma after the last series and closes the array; split always returns at
        // least one entry, so a series and its comma exist.
        lineBarJson.delete(lineBarJson.length() - 1,
                lineBarJson.length());
        lineBarJson.append("]");
        detailObject.put("lineBarArray", new JSONArray(
                lineBarJson.toString()));

        LineBarChart line = new LineBarChart(this);
        ChartBean chartBean = new ChartBean();
        chartBean.setTextColor("#000000");
        chartBean
                .setxFontSize(ResourceUtils
                        .getRawSize(
                                this, TypedValue.COMPLEX_UNIT_SP,
                                11.0F));
        chartBean
                .setyFontSize(ResourceUtils
                        .getRawSize(
                                this, TypedValue.COMPLEX_UNIT_SP,
                                11.0F));
        chartBean.setLegendSize(ResourceUtils.getRawSize(
                this, TypedValue.COMPLEX_UNIT_SP,
                15.0F));
        // This null label format is replaced by the "MM-dd" format set below.
        chartBean.setxLableFormat(null);
        chartBean.setHasGrid(true);
        chartBean.setAdaptive(true);
        chartBean.setxLableAngle(60);
        chartBean.setxLableFormat("MM-dd");
        line.setChartInfo(detailObject, tempLayout, chartBean);
        line.create();
        // The chart always goes into trendLayout at two fifths of the device height.
        trendLayout.addView(tempLayout, LayoutParams.FILL_PARENT,
                Utils.getDeviceHeight(RunAbilityQTDetailActivity.this) * 2 / 5);
    }

    private void drawRegional(JSONObject DeveObject)
            throws JSONException {

        regionalLayput.removeAllViews();

        // The first indexed column is drawn as bars and the next two as lines, so tableIndex may
        // list at most three positions.
        String[] chartType = {"barArray", "lineArray", "lineArray"};
        intiDeveLayout(regionalLayput, DeveObject, chartType, "sub1");
    }

    /**
     * Fills the first page: a header with two fixed captions, the chart inside the inflated detail
     * view, a transparent strip over it, then the table. The series JSON is assembled the same way
     * as in initLineaChartView, with the series types taken from chartType.
     */
    private void intiDeveLayout(LinearLayout linearLayout,
                                JSONObject deveObject, String[] chartType, String pageType) throws JSONException {

        RelativeLayout relativeLayout = new RelativeLayout(this);
        linearLayout.addView(relativeLayout, LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);

        JSONObject object = deveObject
                .getJSONObject(visitTypes[0]);
        if (object != null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            LinearLayout layout = (LinearLayout) inflater.inflate(
                    R.layout.layout_runability_develop_root, null);
            relativeLayout.addView(layout, LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);

            TextView leftDesTv = (TextView) layout.findViewById(R.id.left_des);
            TextView rightDesTv = (TextView) layout.findViewById(R.id.right_des);
            leftDesTv.setText("工单数");
            rightDesTv.setText("在途能力比");

            JSONObject detailObject = new JSONObject();
            JSONArray headArray = object.getJSONArray("tableHead");
            JSONArray tableArray = object
                    .getJSONArray("tableArray");
            String[] index = object.getString("tableIndex").split(
                    ":");
            String[] kpiName = new String[index.length];
            String[] kpiCode = new String[index.length];

            for (int x = 0; x < index.length; x++) {
                JSONObject tempObj = headArray.getJSONObject(Integer
                        .parseInt(index[x]));
                kpiName[x] = tempObj.getString("tableName");
                kpiCode[x] = tempObj.getString("tableCode");
            }

            StringBuffer lineBarJson = new StringBuffer("[");
            for (int kpiIndex = 0; kpiIndex < index.length; kpiIndex++) {
                StringBuffer barJson = new StringBuffer("{\"kpiName\":\""
                        + kpiName[kpiIndex] + "\",\"" + chartType[kpiIndex] + "\":[");
                if (tableArray != null && tableArray.length() > 0) {
                    if ("sub1".equals(pageType)) {
                        int startIndex = 0;
                        if (tableArray.length() > 1) {
                            startIndex = 1;
                        }
                        for (int j = startIndex; j < tableArray
                                .length(); j++) {
                            JSONObject tableObj = tableArray
                                    .getJSONObject(j);
                            barJson.append(
                                    "{\"dayValue\":\""
                                            + tableObj
                                            .getString(kpiCode[kpiIndex])
                                            + "\","
                            ).append(
                                    "\"dimName\":\""
                                            + tableObj.getString("dimName") + "\"},"
                            );
                        }
                    } else {
                        for (int j = tableArray.length() - 1; j >= 0; j--) {
                            JSONObject tableObj = tableArray
                                    .getJSONObject(j);
                            String dimName = tableObj.getString("dimName");
                            barJson.append(
                                    "{\"dayValue\":\""
                                            + tableObj
                                            .getString(kpiCode[kpiIndex])
                                            + "\","
                            ).append(
                                    "\"dimName\":\""
                                            + dimName.substring(dimName.length() - 4, dimName.length()) + "\"},"
                            );
                        }
                    }
                    barJson.delete(barJson.length() - 1,
                            barJson.length());
                    barJson.append("]},");
                } else {
                    barJson.append("]},");
                }
                lineBarJson.append(barJson);
            }
            lineBarJson.delete(lineBarJson.length() - 1,
                    lineBarJson.length());
            lineBarJson.append("]");
            detailObject.put("lineBarArray", new JSONArray(
                    lineBarJson.toString()));

            // 细分详情折线图
            LinearLayout detaiLayout = (LinearLayout) layout.findViewById(R.id.detail);
            LinearLayout tempLayout = new LinearLayout(this);
            if (detailObject == null || !detailObject.has("lineBarArray")) {
                detailObject = new JSONObject("{\"lineBarArray\":[{}]}");
            }
            if (detailObject.getJSONArray("lineBarArray").length() > 0) {
                LineBarChart line = new LineBarChart(this);
                ChartBean chartBean = new ChartBean();
                chartBean.setTextColor("#000000");
                chartBean
                        .setxFontSize(ResourceUtils
                                .getRawSize(
                                        this,
                                        TypedValue.COMPLEX_UNIT_SP,
                                        11.0F));
                chartBean
                        .setyFontSize(ResourceUtils
                                .getRawSize(
                                        this,
                                        TypedValue.COMPLEX_UNIT_SP,
                                        11.0F));
                chartBean.setLegendSize(ResourceUtils.getRawSize(
                        this, TypedValue.COMPLEX_UNIT_SP,
                        15.0F));
                chartBean.setxLableFormat(null);
                chartBean.setHasGrid(true);
                chartBean.setAdaptive(true);
                chartBean.setxLableAngle(60);
                line.setChartInfo(detailObject, tempLayout, chartBean);
                line.create();
            }
            // The chart takes one third of the device height inside the inflated detail container,
            // rather than going into trendLayout.
            detaiLayout.addView(tempLayout, LayoutParams.FILL_PARENT, Utils.getDeviceHeight(this) / 3);

            // Added after the inflated view, this transparent layout lies on top of it in the
            // RelativeLayout and covers its top 200 dp.
            LinearLayout clickLayout = new LinearLayout(this);
            clickLayout.setBackgroundColor(Color.parseColor("#00000000"));
            relativeLayout.addView(clickLayout, LayoutParams.FILL_PARENT,
                    ResourceUtils.dip2px(this, 200.0F));
        }

        // The table uses the same page part as the chart, so that part must hold both tableHead
        // and tableArray.
        JSONObject newObject = new JSONObject();
        JSONArray head = object.getJSONArray("tableHead");
        JSONArray table = object
                .getJSONArray("tableArray");
        newObject.put("tableHead", head);
        newObject.put("tableArray", table);
        LinearLayout tableLayout = new LinearLayout(this);
        tableLayout.setOrientation(LinearLayout.VERTICAL);
        initTableLayout(tableLayout, newObject, "deve");
        linearLayout.addView(tableLayout, LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * Replaces whatever lay holds with one ScrollListView showing tableHead over tableArray.
     * Sorting is off, no row listener or fixed column is set, and two header lines are used.
     */
    public void initTableLayout(final LinearLayout lay, final JSONObject js,
                                String visitType) throws JSONException {
        if (lay.getChildCount() > 0) {
            lay.removeAllViews();
        }
        ScrollListView sv = new ScrollListView(this,
                LayoutParams.FILL_PARENT);
        sv.setInfoPhone(null, js.getJSONArray("tableHead"), js
                .getJSONArray("tableArray"));
        sv.setMethodName(null);
        sv.setFixColumnIndex(-1);
        sv.setRowListener(null);
        sv.setSortFlag(false);
        sv.setHeadLines(2);
        sv.setSplitClos("1,2,3,4,5,6,7");
        sv.create();
        lay.addView(sv, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

    }

    /**
     * 初始化Select组件
     */
    private void initSelectView() throws JSONException {
        // Every slot is emptied first so that each reload replaces the pickers instead of adding
        // another set.
        regionalConditionview.getLayout1().removeAllViews();
        regionalConditionview.getLayout2().removeAllViews();

        trentConditionView.getLayout1().removeAllViews();
        trentConditionView.getLayout2().removeAllViews();
        trentConditionView.getLayout3().removeAllViews();

        dateUi = new DateUI(this, "left", dateType,
                statDate);
        regionalConditionview.getLayout1().addView(dateUi,
                LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);

        // Both KPI pickers list the "Sub1" kpiArray and start from the current abilityId.
        JSONArray jsonArray = mResultJsonObject.getJSONObject("Sub1").getJSONArray("kpiArray");
        String[] select1 = {abilityId};
        // The "left" and "right" arguments match the names of left() and right(), which read each
        // page's pickers back.
        spKpiUi = new MultiSelectUI(this, "指标选择", jsonArray, "left", select1, "code", "name", "arrName");
        regionalConditionview.getLayout2().addView(spKpiUi, LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);

        try {
            jsArr = ConstantUtils.randDate(jsArr, dateType);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String[] rand = {rangeDate};
        spRandDateUi = new MultiSelectUI(this, "日期段选择", jsArr, "right", rand, "code", "name", "jsarr");
        trentConditionView.getLayout2().addView(spRandDateUi, LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);

        // Cities come from the application's global list, and the current city_code is
        // preselected.
        JSONArray mailArray = ((MainApplication) getApplication()).getGlobalField().getCityList();
        String[] initSelect = new String[1];
        initSelect[0] = city_code;
        cityUi1 = new MultiSelectUI(this, "地市选择", mailArray, "right", initSelect, "provCode", "provName", "areaArray");
        trentConditionView.getLayout1().addView(cityUi1, LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);

        spKpiUi2 = new MultiSelectUI(this, "指标选择", jsonArray, "right", select1, "code", "name", "arrName");
        trentConditionView.getLayout3().addView(spKpiUi2, LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
    }

    /**
     * Applies the first page's filters: it takes the picked date and the first selected KPI code
     * (trimmed), then calls initKpiDatas again. The second page's KPI picker is built from the
     * same abilityId whenever initSelectView runs.
     */
    public void left() {
        if (dateUi != null) {
            statDate = dateUi.getText();
        }
        if (spKpiUi != null) {
            abilityId = spKpiUi.getSelectValue()[0].trim();
        }
        initKpiDatas(visitys, pathCode);
    }

    /**
     * Applies the second page's filters: the first selected value is the city code and is passed
     * to querAreaCode, and an optional second value becomes county_code (otherwise ""). The range
     * and KPI are read next, then initKpiDatas is called; each picker must return at least one
     * value.
     */
    public void right() {
        if (cityUi1 != null) {
            city_code = cityUi1.getSelectValue()[0].trim();
            querAreaCode(city_code);
            if (cityUi1.getSelectValue().length > 1) {
                county_code = cityUi1.getSelectValue()[1].trim();
            } else {
                county_code = "";
            }
        }
        if (spRandDateUi != null) {
            rangeDate = spRandDateUi.getSelectValue()[0].trim();
        }
        if (spKpiUi2 != null) {
            abilityId = spKpiUi2.getSelectValue()[0].trim();
        }

        initKpiDatas(visitys, pathCode);
    }

}
