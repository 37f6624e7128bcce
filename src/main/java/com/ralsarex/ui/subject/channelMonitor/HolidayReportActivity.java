/*
 * Shows a major-holiday report screen built from a single JSON result. onCreate fixes the report
 * codes in getBundles, inflates the layout and builds the date and area pickers in initParam, then
 * calls initKpiData with visitType and pathCode. initAllLayout reads mResultJsonObject and
 * rebuilds five sections in turn: a summary with digit images, a city table, a channel bar chart,
 * a TOP10 horizontal bar chart and a trend line chart. The pickers are created with the names
 * backFunc1, backFunc2 and backFunc3, matching the public methods at the end; these update
 * startDate, endDate or the area and call initKpiData again. Because a screen can be rebuilt many
 * times, each section clears its container before adding new views.
 */
package com.ralsarex.ui.subject.channelMonitor;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.MultiSelectUI;
import com.ralsarex.ui.widget.chart.ChartBean;
import com.ralsarex.ui.widget.chart.ChartBeanH;
import com.ralsarex.ui.widget.chart.LineBarChart;
import com.ralsarex.ui.widget.chart.LineBarChartH;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;
import com.ralsarex.ui.widget.table.ScrollListView;
import com.ralsarex.utils.ResourceUtils;
import com.ralsarex.utils.Utils;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重大节假日通报
 */
public class HolidayReportActivity extends BaseDetailPageActivity {

    /**
     * Condition bar with three slots: slot 1 shows the date name from the response, and slots 2
     * and 3 hold the start and end DateUI, which are rebuilt on every render.
     */
    private ChooseConditionView mConditionView;
    //起始时间、结束时间
    private DateUI mDateUi1;
    private DateUI mDateUi2;
    /**
     * Area picker. Its first selected value drives backFunc3, and it stays null until initParam
     * runs, which is why backFunc3 checks for null.
     */
    private MultiSelectUI mAreaUi;
    //地区区域
    private LinearLayout areaLayout;

    /** 图片及文字展示 */
    private TextView kpiNameText;
    /**
     * Row that initTopView fills with one image per digit of the total, plus spacer and divider
     * views.
     */
    private LinearLayout valueLayout;
    private TextView subKpiText1;
    private TextView subKpiText2;

    /** 表格展示 */
    private LinearLayout tableLayout;
    private TextView tableTitText;

    /** 图表展示 */
    private TextView chartTitText1;
    private LinearLayout chartLayout1;
    private TextView chartTitText2;
    private LinearLayout chartLayout2;
    private TextView chartTitText3;
    private LinearLayout chartLayout3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getBundles runs before initKpiData so that visitType and dateType are already set when
        // the request is made. initParam runs before it too, so the views that the results are
        // drawn into already exist.
        super.onCreate(savedInstanceState);
        getBundles();
        initParam();
        initKpiData(visitType, pathCode);
    }

    private void initParam() {
        // The inflated layout goes into mContainerLayout with -1,-1 (MATCH_PARENT on both sides).
        // Only after that can the findViewById calls below find its children.
        View view = View.inflate(this, R.layout.activity_holiday_report, null);
        mContainerLayout.addView(view, -1, -1);

        //时间选择初始化
        LinearLayout dateLayout = (LinearLayout) findViewById(R.id.dateLayout);
        // Three slots, added as MATCH_PARENT wide and WRAP_CONTENT (-2) high. The icon in slot 1
        // is hidden.
        mConditionView = new ChooseConditionView(this, 3);
        dateLayout.addView(mConditionView, -1, -2);
        mConditionView.setIcon1Visibility(false);

        //指标展示
        kpiNameText = (TextView)findViewById(R.id.kpiName);
        valueLayout = (LinearLayout)findViewById(R.id.valueLayout);
        subKpiText1 = (TextView)findViewById(R.id.subText1);
        subKpiText2 = (TextView)findViewById(R.id.subText2);

        tableTitText = (TextView) findViewById(R.id.tableName);
        tableLayout = (LinearLayout) findViewById(R.id.tableLayout);
        //图表显示

        chartTitText1 = (TextView) findViewById(R.id.chartName1);
        chartLayout1 = (LinearLayout) findViewById(R.id.chartLayout1);
        chartTitText2 = (TextView) findViewById(R.id.chartName2);
        chartLayout2 = (LinearLayout) findViewById(R.id.chartLayout2);
        chartTitText3 = (TextView) findViewById(R.id.chartName3);
        chartLayout3 = (LinearLayout) findViewById(R.id.chartLayout3);
        //地区选择初始化
        areaLayout = (LinearLayout) findViewById(R.id.areaLayout);
        String[] initSelect = new String[1];
        // range_id must be non-null here. "1" preselects the city code, and any other value
        // preselects the county code.
        if(range_id.equals("1")){
            initSelect[0] = city_code;
        }
        else{
            initSelect[0] = county_code;
        }
        // Gives the picker the global city list, the callback name "backFunc3", the one-element
        // initial selection and two key names to read from the list entries.
        mAreaUi = new MultiSelectUI(this, "地市选择", ((MainApplication)getApplication()).getGlobalField().getCityList(), "backFunc3", initSelect, "provCode", "provName");
        areaLayout.addView(mAreaUi);
    }

    @Override
    public void initAllLayout() throws Exception {

        // Sections are built in this order. A missing key makes getString or getJSONObject throw
        // JSONException, which leaves initAllLayout and skips every section after the one that
        // failed.
        initTopView();
        initTableView();
        initBarView();
        initStackBarView();
        initLineView();
    }

    /**
     * 初始化文字图片展示
     */
    private void initTopView() throws JSONException{
        // Cleared first so that a reload does not add a second row of digits after the old one.
        valueLayout.removeAllViews();
        // 时间控件
        String firstDate = mResultJsonObject.getString("firstDate");
        String latestDate = mResultJsonObject.getString("latestDate");
        // startDate and endDate are replaced by the response values, so the pickers below show the
        // dates the response reports, not just the ones that were picked.
        startDate = mResultJsonObject.getString("startDate");
        endDate = mResultJsonObject.getString("endDate");
        ((MainApplication)getApplication()).getGlobalField().setFirstDay(firstDate);
        ((MainApplication)getApplication()).getGlobalField().setLatestDay(latestDate);

        mConditionView.getTextView1().setText(mResultJsonObject.getString("dateName"));
        // New DateUI instances replace the old ones in slots 2 and 3, and they carry the callback
        // names backFunc1 and backFunc2.
        mDateUi1 = new DateUI(this, "backFunc1", dateType, startDate);
        mConditionView.getLayout2().removeAllViews();
        mConditionView.getLayout2().addView(mDateUi1, -1, -2);
        mDateUi2 = new DateUI(this, "backFunc2", dateType, endDate);
        mConditionView.getLayout3().removeAllViews();
        mConditionView.getLayout3().addView(mDateUi2, -1, -2);

        // 指标展示
        JSONObject totalObj = mResultJsonObject.getJSONObject("totalObj");
        String TYTotalName = totalObj.getString("TYTotalName");
        String TYTotalValue = totalObj.getString("TYTotalValue");
        String g4TotalName = totalObj.getString("4GTotalName");
        String g4TotalValue = totalObj.getString("4GTotalValue");
        // TYTotalValue is never set as text. It is drawn as digit images further down.
        kpiNameText.setText(TYTotalName);
        subKpiText1.setText(g4TotalName+"：");
        subKpiText2.setText(g4TotalValue);

        //数字图片部分

        String value = getFormat(TYTotalValue, 3);
        String[] values = value.split(",");
        // Each group adds one image per digit, and each digit image is followed by a spacer 7
        // pixels wide and 0 high. For "0,012,346" that makes 7 digit images and 2 dividers.
        for (int i=0;i<values.length;i++)
        {
            String flag = values[i];
            for (int j=0;j<flag.length();j++)
            {
                //图数初始化
                ImageView iv = new ImageView(this);
                valueLayout.addView(iv);
                // Each character is a digit 0–9 here, and each one maps to its own drawable.
                switch(Integer.parseInt(flag.charAt(j)+""))
                {
                    case 0:
                        iv.setBackgroundResource(R.drawable.ic_0);
                        break;
                    case 1:
                        iv.setBackgroundResource(R.drawable.ic_1);
                        break;
                    case 2:
                        iv.setBackgroundResource(R.drawable.ic_2);
                        break;
                    case 3:
                        iv.setBackgroundResource(R.drawable.ic_3);
                        break;
                    case 4:
                        iv.setBackgroundResource(R.drawable.ic_4);
                        break;
                    case 5:
                        iv.setBackgroundResource(R.drawable.ic_5);
                        break;
                    case 6:
                        iv.setBackgroundResource(R.drawable.ic_6);
                        break;
                    case 7:
                        iv.setBackgroundResource(R.drawable.ic_7);
                        break;
                    case 8:
                        iv.setBackgroundResource(R.drawable.ic_8);
                        break;
                    case 9:
                        iv.setBackgroundResource(R.drawable.ic_9);
                        break;

                }
                //宽度为7、高度为0的空白间隔
                View sizeView = new View(this);
                valueLayout.addView(sizeView,7, 0);
            }
            // A divider image and spacer go between groups only, never after the last group.
            if(i!=(values.length-1)){
                ImageView iv = new ImageView(this);
                iv.setBackgroundResource(R.drawable.ic_divide);
                valueLayout.addView(iv);
                View sizeView = new View(this);
                valueLayout.addView(sizeView,7, 0);
            }
        }
    }

    /**
     * 初始化表格
     */
    private void initTableView() throws JSONException {
        // Rebuilds the city comparison table from areaTable.tableHead and tableArray. Column 0
        // stays fixed, the header spans two lines, sorting is off and no listeners are set. All
        // settings are applied before create().
        tableLayout.removeAllViews();
        tableTitText.setText("城市对比");
        JSONObject areaTable = mResultJsonObject.getJSONObject("areaTable");
        JSONArray tableHead = areaTable.getJSONArray("tableHead");
        JSONArray tableArray = areaTable.getJSONArray("tableArray");
        ScrollListView sv = new ScrollListView(this, -1);
        sv.setInfoPhone(null, tableHead, tableArray);
        sv.setMethodName(null);
        sv.setFixColumnIndex(0);
        sv.setHeadLines(2);
        sv.setTableListener(null);
        sv.setRowListener(null);
        sv.setSortFlag(false);
        sv.setSplitClos("1,2,3,4,5,6");
        sv.create();
        tableLayout.addView(sv, -1, -2);
    }
    /**
     * 初始化渠道分布（柱状图）
     */
    private void initBarView() throws JSONException {
        chartLayout1.removeAllViews();
        chartTitText1.setText("渠道分布");
        JSONArray chnlArray = mResultJsonObject.getJSONArray("chnlArray");
        // An empty chnlArray leaves the cleared layout with only its title, and no chart is drawn.
        if(chnlArray.length() != 0){
            JSONArray lineArray = new JSONArray();
            // Each {name, value} becomes {dimName, dayValue} inside barArray. The chart input ends
            // up as {"lineBarArray":[{"barArray":[...]}]}.
            for (int i = 0; i < chnlArray.length(); i++) {
                JSONObject top10Obj = chnlArray.getJSONObject(i);

                // 维度名称，指标
                String name = top10Obj.getString("name");
                String value = top10Obj.getString("value");
                JSONObject barObj = new JSONObject();
                barObj.put("dimName", name);
                barObj.put("dayValue", value);
                lineArray.put(barObj);
            }
            JSONObject lineBarObj = new JSONObject();
            lineBarObj.put("barArray", lineArray);
            JSONArray lineBarArray = new JSONArray();
            lineBarArray.put(lineBarObj);
            // The object is built by turning lineBarArray into a string and parsing it again. The
            // result has the same structure as putting the array in directly.
            JSONObject jsObj = new JSONObject("{\"lineBarArray\":" + lineBarArray + "}");

            LinearLayout subChartLayout = new LinearLayout(this);
            ChartBean chartBean = new ChartBean();
            chartBean.setTextColor("#000000");
            chartBean.setxFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 13));
            chartBean.setyFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 13));
            chartBean.setHasGrid(true);
            chartBean.setAdaptive(true);
            chartBean.setBarStyle(0);
            chartBean.setlLableFormat("#,##0");
            chartBean.setxLableAngle(0);
            chartBean.setxLableFormat(null);
            chartBean.setTitleFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 14));
            chartBean.setLegendSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 14));
            chartBean.setBarMarkDisplay(true);

            LineBarChart chart = new LineBarChart(this);
            chart.setChartInfo(jsObj, subChartLayout, chartBean);
            chart.create();
            // The chart is as wide as chartLayout1 is at this moment, and half the device height
            // tall.
            chartLayout1.addView(subChartLayout, chartLayout1.getWidth(), Utils.getDeviceHeight(this) / 2);
        }
    }
    /**
     * 初始化TOP10商圈（水平柱状图）
     */
    private void initStackBarView() throws JSONException {
        chartLayout2.removeAllViews();
        chartTitText2.setText("TOP10商圈");
        JSONArray top10Array = mResultJsonObject.getJSONArray("top10Array");
        int lenth=top10Array.length();
        // As with the channel chart, an empty top10Array leaves only the title.
        if(lenth != 0){
            // 生成所需要的格式
            JSONArray barArray = new JSONArray();
            // Walks top10Array from last to first, so barArray holds the items in reverse order.
            // Each entry takes its label from coreBusinessName and its value from value1.
            for(int i=lenth-1;i>=0;i--){
                JSONObject top10Obj = top10Array.getJSONObject(i);
                String name = top10Obj.getString("coreBusinessName");
                String value = top10Obj.getString("value1");
                JSONObject barObject = new JSONObject();
                barObject.put("dimName",name);
                barObject.put("dayValue",value);
                barArray.put(barObject);
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("barArray", barArray);
            jsonObject.put("kpiName", "TOP10商圈");
            JSONArray lineBarArray = new JSONArray();
            lineBarArray.put(jsonObject);
            JSONObject detailObject = new JSONObject();
            detailObject.put("lineBarArray", lineBarArray);
            // 设置ChartBean的信息
            ChartBeanH chartBean = new ChartBeanH();
            chartBean.setTextColor("#000000");
            chartBean.setxFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 13));
            chartBean.setyFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 13));
            chartBean.setHasGrid(false);
            chartBean.setAdaptive(true);
            chartBean.setBarStyle(0);
            chartBean.setTitleFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 15));
            chartBean.setLegendSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 16));
            chartBean.setBarMarkDisplay(true);
            chartBean.setLineMarkDisplay(false);
            chartBean.setBarUpPercent(1.2);
            LinearLayout subChartLayout = new LinearLayout(this);
            // 图宽度为布局的宽度，高度按条目数占屏幕高度的比例（每15条一屏）
            LineBarChartH chart = new LineBarChartH(this);
            chart.setChartInfo(detailObject, subChartLayout, chartBean);
            chart.create();
            // Height grows with the item count. With 10 items it is 10/15 ≈ 0.667 of the device
            // height, for example 1280 gives 853 after the int cast truncates; with 15 items it is
            // a full screen.
            float xx = lenth / 15.0F;
            chartLayout2.addView(subChartLayout, chartLayout2.getWidth(), (int) (xx * Utils.getDeviceHeight(this)));
        }
    }
    /**
     * 初始化趋势分析（线图）
     */
    private void initLineView() throws JSONException {
        chartLayout3.removeAllViews();
        chartTitText3.setText("趋势分析");
        // Same conversion as the channel chart, but it reads statdate and value1 and fills
        // lineArray instead of barArray, so the chart draws a line.
        JSONArray trendArray = mResultJsonObject.getJSONArray("trendArray");
        int lenth=trendArray.length();
        if(lenth != 0){
            JSONArray lineArray = new JSONArray();
            for (int i = 0; i < trendArray.length(); i++) {
                JSONObject top10Obj =trendArray.getJSONObject(i);

                // 维度名称，指标
                String name = top10Obj.getString("statdate");
                String value = top10Obj.getString("value1");
                JSONObject barObj = new JSONObject();
                barObj.put("dimName", name);
                barObj.put("dayValue", value);
                lineArray.put(barObj);
            }
            JSONObject lineBarObj = new JSONObject();
            lineBarObj.put("lineArray", lineArray);
            JSONArray lineBarArray = new JSONArray();
            lineBarArray.put(lineBarObj);
            JSONObject jsObj = new JSONObject("{\"lineBarArray\":" + lineBarArray + "}");

            LinearLayout subChartLayout = new LinearLayout(this);
            ChartBean chartBean = new ChartBean();
            chartBean.setTextColor("#000000");
            chartBean.setxFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 13));
            chartBean.setyFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 13));
            chartBean.setHasGrid(true);
            chartBean.setAdaptive(true);
            chartBean.setBarStyle(0);
            chartBean.setlLableFormat("#,##0");
            // Date labels on the x axis are tilted 60 degrees and formatted as MM-dd. The channel
            // chart uses angle 0 and no format.
            chartBean.setxLableAngle(60);
            chartBean.setxLableFormat("MM-dd");
            chartBean.setTitleFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 14));
            chartBean.setLegendSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 14));
            chartBean.setBarMarkDisplay(true);

            LineBarChart chart = new LineBarChart(this);
            chart.setChartInfo(jsObj, subChartLayout, chartBean);
            chart.create();
            chartLayout3.addView(subChartLayout, chartLayout3.getWidth(), Utils.getDeviceHeight(this) / 2);
        }
    }

    /**
     * 获取格式化后的值
     * @param num 格式化前的值
     * @param formatType 格式化类型
     * @return 格式化后的值
     */
    private static String getFormat(String num, int formatType) {
        // Any formatType other than 0–3 keeps this two-decimal pattern. This class only calls the
        // method with 3.
        DecimalFormat myformat1 = new DecimalFormat("###,##0.00");
        if (formatType == 0) {
            myformat1 = new DecimalFormat("###,###");
        } else if (formatType == 1) {
            myformat1 = new DecimalFormat("###,##0.0");
        } else if (formatType == 2) {
            myformat1 = new DecimalFormat("###,##0.00");
        } else if(formatType == 3)//数字图片展示用
        {
            myformat1 = new DecimalFormat("0000,000");//至少7位
        }
        // num + "" turns null into "null". Double.parseDouble throws NumberFormatException on that
        // and on any other text that is not a number.
        return myformat1.format(Double.parseDouble(num + ""))+ "";
    }

    @Override
    public void addParamObject(JSONObject paramObject) throws JSONException {
    }

    @Override
    public void getBundles() {
        // Fixed values are set here instead of being read from the launch bundle: daily date type,
        // the MajorHolidays visit and topic codes, and an empty report code.
        dateType = "D";
        visitType = "MajorHolidays";
        rptCode = "";
        topicCode = "MajorHolidays";
    }

    /**
     * Runs after the start-date picker changes. The null check covers calls made before
     * initTopView has created the picker. The picked text becomes startDate, and the data is
     * requested again.
     */
    public void backFunc1() {
        if (mDateUi1 == null) {
            return;
        }

        startDate = mDateUi1.getText();

        initKpiData(visitType, pathCode);
    }

    /**
     * Same flow as backFunc1, but it sets endDate from the second picker.
     */
    public void backFunc2() {
        if (mDateUi2 == null) {
            return;
        }

        endDate = mDateUi2.getText();

        initKpiData(visitType, pathCode);
    }

    public void backFunc3() {
        if (mAreaUi == null) {
            return;
        }

        // Only the first selected value is used, with spaces trimmed. An empty selection array
        // would throw ArrayIndexOutOfBoundsException. querAreaCode applies the area before the
        // reload.
        String areaCode = mAreaUi.getSelectValue()[0].trim();
        querAreaCode(areaCode);
        initKpiData(visitType, pathCode);
    }
}
