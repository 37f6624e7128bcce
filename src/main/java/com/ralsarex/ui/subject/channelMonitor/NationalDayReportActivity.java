/*
 * Builds a holiday-period report screen: a condition bar with a date picker and a data-date label,
 * a city picker, four scrolling tables, a horizontal bar chart of up to the top entries and a
 * two-line trend chart. onCreate first fixes the report codes in getBundles, then inflates the
 * static views and the city picker in initParam, then calls initKpiData with visitType and
 * pathCode. initAllLayout rebuilds every section from the shared mResultJsonObject, reading
 * startDate and endDate back into inherited fields. The date and city pickers are handed the
 * callback names backFunc2 and backFunc3, which update the query state and call initKpiData again.
 */
package com.ralsarex.ui.subject.channelMonitor;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager.LayoutParams;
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
 * 国庆报表
 */
public class NationalDayReportActivity extends BaseDetailPageActivity {

    /**
     * Three-slot condition bar: slot 1 shows the response's dateName, slot 2 holds the date picker
     * and slot 3 the newest-data-date label.
     */
    private ChooseConditionView mConditionView;
    /**
     * Recreated on every initTopView; stays null until the first response has been laid out, which
     * is why backFunc2 checks it.
     */
    private DateUI mDateUi2;
    /**
     * City picker built once in initParam; backFunc3 reads only its first selected value.
     */
    private MultiSelectUI mAreaUi;
    /**
     * Containers that each section clears before refilling, so repeated loads replace content
     * instead of stacking it.
     */
    private LinearLayout tableLayout1,tableLayout2,tableLayout3,tableLayout4,chartLayout2,chartLayout3,areaLayout;
    private TextView kpiNameText,tableFirstName,tableTitText1,tableTitText2,tableTitText3,tableTitText4,chartTitText2,chartTitText3,subKpiText1,subKpiText2;
    private LinearLayout valueLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: getBundles must set visitType, rptCode and the other codes before
        // initKpiData uses them, and initParam must create the views before any response is laid
        // out.
        super.onCreate(savedInstanceState);
        getBundles();
        initParam();
        initKpiData(visitType,pathCode);
    }

    private void initParam() {
        final View view = View.inflate(this, R.layout.activity_nationalday_report, null);
        // The report layout is placed inside the base class's container so the detail-page frame
        // around it is kept.
        mContainerLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        LinearLayout dateLayout = (LinearLayout) this.findViewById(R.id.nationalDateLayout);
        // The 3 gives the condition bar three slots; only the middle icon stays visible after the
        // next two calls.
        mConditionView = new ChooseConditionView(this, 3);
        dateLayout.addView(mConditionView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        //隐藏图标1和图标3
        mConditionView.setIcon1Visibility(false);
        mConditionView.setIcon3Visibility(false);

        kpiNameText = (TextView)findViewById(R.id.kpiName);
        valueLayout = (LinearLayout)findViewById(R.id.valueLayout);
        subKpiText1 = (TextView)findViewById(R.id.subText1);
        subKpiText2 = (TextView)findViewById(R.id.subText2);
        tableFirstName = (TextView)findViewById(R.id.tableFirstName);
        tableTitText1 = (TextView)findViewById(R.id.tableName1);
        tableLayout1 = (LinearLayout)findViewById(R.id.tableLayout1);
        tableTitText2 = (TextView)findViewById(R.id.tableName2);
        tableLayout2 = (LinearLayout)findViewById(R.id.tableLayout2);
        tableTitText3 = (TextView)findViewById(R.id.tableName3);
        tableLayout3 = (LinearLayout)findViewById(R.id.tableLayout3);
        tableTitText4 = (TextView)findViewById(R.id.tableName4);
        tableLayout4 = (LinearLayout)findViewById(R.id.tableLayout4);
        chartTitText2 = (TextView)findViewById(R.id.chartName2);
        chartLayout2 = (LinearLayout)findViewById(R.id.chartLayout2);
        chartTitText3 = (TextView)findViewById(R.id.chartName3);
        chartLayout3 = (LinearLayout)findViewById(R.id.chartLayout3);
        areaLayout =(LinearLayout)this.findViewById(R.id.areaLayout);

        // The picker starts with one preselected code: city_code when range_id is "1", otherwise
        // county_code.
        String codes[] = new String[1];
        if (range_id.equals("1")) {
            codes[0] = city_code;
        } else {
            codes[0] = county_code;
        }
        // Select controlUi
        mAreaUi = new MultiSelectUI(this, "地市选择", ((MainApplication) getApplication()).getGlobalField().getCityList(), "backFunc3", codes, "provCode", "provName");
        areaLayout.addView(mAreaUi);
    }

    /**
     * 根据JSON数据 动态生成控件内容
     * @throws Exception
     */
    @Override
    public void initAllLayout() throws Exception {
        // initTopView runs first because it stores startDate and endDate from the response; any
        // missing key throws JSONException and stops the sections after it.
        initTopView();
        initTableView();
        initStackBarView();
        initLineView();
    }

    /**
     * 画面上部
     * @throws JSONException
     */
    private void initTopView() throws JSONException {
        this.valueLayout.removeAllViews();

        //获取主题参数
        String firstDate = mResultJsonObject.getString("firstDate");
        String latestDate = mResultJsonObject.getString("latestDate");
        startDate = mResultJsonObject.getString("startDate");
        endDate = mResultJsonObject.getString("endDate");
        //设置主题参数
        ((MainApplication) this.getApplication()).getGlobalField().setFirstDay(firstDate);
        ((MainApplication) this.getApplication()).getGlobalField().setLatestDay(latestDate);

        mConditionView.getTextView1().setText(mResultJsonObject.getString("dateName"));
        // The picker is rebuilt with dateType "H" and the startDate the server returned, so after
        // a reload it shows the date actually used.
        mDateUi2 = new DateUI(this, "backFunc2", dateType, startDate);
        mConditionView.getLayout2().removeAllViews();
        mConditionView.getLayout2().addView(mDateUi2, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        TextView newDataDate = new TextView(this);
        newDataDate.setText(mResultJsonObject.getString("newDataDate"));
        newDataDate.setTextColor(Color.BLACK);
        mConditionView.getLayout3().removeAllViews();
        mConditionView.getLayout3().addView(newDataDate, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 画面Table部分
     * @throws JSONException
     */
    private void initTableView() throws JSONException {
        // partName1 is the heading over all four tables.
        String firstName = mResultJsonObject.getString("partName1");
        tableFirstName.setText(firstName);

        tableLayout1.removeAllViews();
        tableLayout2.removeAllViews();
        tableLayout3.removeAllViews();
        tableLayout4.removeAllViews();

        String tableTitleName = mResultJsonObject.getString("tableTitleName1");
        tableTitText1.setText(tableTitleName);

        // Each table object must carry tableHead and tableArray; only the second table also has
        // multiHead.
        JSONObject areaTable = mResultJsonObject.getJSONObject("tableTitle1");
        JSONArray tableHead = areaTable.getJSONArray("tableHead");
        JSONArray tableArray = areaTable.getJSONArray("tableArray");
        // All four tables share one setup: first column fixed, two header lines, no sorting, no
        // table or row listeners.
        ScrollListView sv = new ScrollListView(this, LayoutParams.MATCH_PARENT);
        sv.setInfoPhone(null, tableHead, tableArray);
        sv.setMethodName(null);
        sv.setFixColumnIndex(0);
        sv.setHeadLines(2);
        sv.setTableListener(null);
        sv.setRowListener(null);
        sv.setSortFlag(false);
        // The listed column indexes differ only for the second table, which names six columns
        // instead of five.
        sv.setSplitClos("1,2,3,4,5");
        sv.create();
        tableLayout1.addView(sv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        tableTitleName = mResultJsonObject.getString("tableTitleName2");
        tableTitText2.setText(tableTitleName);
        areaTable = mResultJsonObject.getJSONObject("tableTitle2");
        JSONArray multiHead = new JSONArray();
        multiHead = areaTable.getJSONArray("multiHead");
        tableHead = areaTable.getJSONArray("tableHead");
        tableArray = areaTable.getJSONArray("tableArray");
        ScrollListView sv1 = new ScrollListView(this, LayoutParams.MATCH_PARENT);
        sv1.setInfoPhone(multiHead, tableHead, tableArray);
        sv1.setMethodName(null);
        sv1.setFixColumnIndex(0);
        sv1.setHeadLines(2);
        sv1.setTableListener(null);
        sv1.setRowListener(null);
        sv1.setSortFlag(false);
        sv1.setSplitClos("1,2,3,4,5,6");
        sv1.create();
        tableLayout2.addView(sv1, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        tableTitleName = mResultJsonObject.getString("tableTitleName3");
        tableTitText3.setText(tableTitleName);

        areaTable = mResultJsonObject.getJSONObject("tableTitle3");
        tableHead = areaTable.getJSONArray("tableHead");
        tableArray = areaTable.getJSONArray("tableArray");
        ScrollListView sv2 = new ScrollListView(this, LayoutParams.MATCH_PARENT);
        sv2.setInfoPhone(null, tableHead, tableArray);
        sv2.setMethodName(null);
        sv2.setFixColumnIndex(0);
        sv2.setHeadLines(2);
        sv2.setTableListener(null);
        sv2.setRowListener(null);
        sv2.setSortFlag(false);
        sv2.setSplitClos("1,2,3,4,5");
        sv2.create();
        tableLayout3.addView(sv2, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        tableTitleName = mResultJsonObject.getString("tableTitleName4");
        tableTitText4.setText(tableTitleName);

        areaTable = mResultJsonObject.getJSONObject("tableTitle4");
        tableHead = areaTable.getJSONArray("tableHead");
        tableArray = areaTable.getJSONArray("tableArray");
        ScrollListView sv3 = new ScrollListView(this, LayoutParams.MATCH_PARENT);
        sv3.setInfoPhone(null, tableHead, tableArray);
        sv3.setMethodName(null);
        sv3.setFixColumnIndex(0);
        sv3.setHeadLines(2);
        sv3.setTableListener(null);
        sv3.setRowListener(null);
        sv3.setSortFlag(false);
        sv3.setSplitClos("1,2,3,4,5");
        sv3.create();
        tableLayout4.addView(sv3, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

    }

    /**
     * TOP10商圈柱状图
     * @throws JSONException
     */
    private void initStackBarView() throws JSONException {
        chartLayout2.removeAllViews();

        // The title is set before the empty check, so an empty list still shows the heading over a
        // cleared chart area.
        String chartTitle = mResultJsonObject.getString("partName2");
        chartTitText2.setText(chartTitle);
        JSONArray top10Array = mResultJsonObject.getJSONArray("top10Array");
        int lenth = top10Array.length();
        if (lenth==0){
            return;
        }else{
            JSONArray barArray = new JSONArray();
            //图要逆序展示
            for (int z=lenth-1;z>=0;z--) {
                JSONObject top10Obj = top10Array.getJSONObject(z);
                String name = top10Obj.getString("coreBusinessName");
                String value = top10Obj.getString("value1");

                JSONObject barObject = new JSONObject();
                barObject.put("dimName", name);
                barObject.put("dayValue", value);
                barArray.put(barObject);
            }

            // Wraps the bars as {"lineBarArray":[{"barArray":[...],"kpiName":"TOP10商圈"}]}, the
            // same lineBarArray shape the trend chart builds.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("barArray", barArray);
            jsonObject.put("kpiName","TOP10商圈");

            JSONArray lineBarArray =new JSONArray();
            lineBarArray.put(jsonObject);

            JSONObject detailObject = new JSONObject();
            detailObject.put("lineBarArray", lineBarArray);

            ChartBeanH chartBean = new ChartBeanH();
            //图表中文字体颜色
            chartBean.setTextColor("#000000");
            //	X轴字体大小
            chartBean.setxFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 13.0F));
            //y轴字体大小
            chartBean.setyFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 13.0F));
            //是否设置网格
            chartBean.setHasGrid(false);
            //设置y轴长度是否自适应(如果是true，则由系统根据最大最小值自动确定长度。 如果是否，则由yLengthMax自动定)
            chartBean.setAdaptive(true);
            chartBean.setBarStyle(0);

            //设置标题大小
            chartBean.setTitleFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 15.0F));
            chartBean.setLegendSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 16.0F));
            chartBean.setBarMarkDisplay(true);
            chartBean.setLineMarkDisplay(false);
            chartBean.setBarUpPercent(1.2D);

            LinearLayout subChartLayout = new LinearLayout(this);
            LineBarChartH chart = new LineBarChartH(this);
            chart.setChartInfo(detailObject , subChartLayout, chartBean);
            chart.create();

            ///动态生成图
            float xx =(float) lenth/15;
            int height = (int) (Utils.getDeviceHeight(this) * xx);

            chartLayout2.addView(subChartLayout, chartLayout2.getWidth(), height);
        }

    }

    /**
     * 趋势图
     * @throws JSONException
     */
    private void initLineView() throws JSONException {
        chartLayout3.removeAllViews();

        // partName3 titles the chart; the trendArray object holds both series and their names.
        String chartTitle = mResultJsonObject.getString("partName3");
        chartTitText3.setText(chartTitle);
        //定义趋势图曲线
        //每一组曲线对象
        JSONObject detailObject = new JSONObject();
        JSONArray barArray = new JSONArray();
        JSONObject lineObject1 = new JSONObject();
        JSONObject lineObject2 = new JSONObject();
        JSONObject trendObj = mResultJsonObject.getJSONObject("trendArray");
        String lineName1 =  trendObj.getString("lineName1");
        String lineName2 =  trendObj.getString("lineName2");
        JSONArray trendArray1 = trendObj.getJSONArray("line1");
        JSONArray trendArray2 = trendObj.getJSONArray("line2");
        // 任一曲线无数据则不绘制
        int lenth = trendArray1.length()*trendArray2.length();
        if (lenth==0){
            return;
        }else{
            // Both series use the same mapping as the bar chart: statdate becomes dimName and
            // value1 becomes dayValue, keeping the source order.
            JSONArray lineArray1 = new JSONArray();
            for(int i=0;i<trendArray1.length();i++){
                JSONObject top10Obj = trendArray1.getJSONObject(i);
                String name = top10Obj.getString("statdate");
                String value = top10Obj.getString("value1");
                JSONObject barObj = new JSONObject();
                barObj.put("dimName", name);
                barObj.put("dayValue", value);
                lineArray1.put(barObj);
            }
            JSONArray lineArray2 = new JSONArray();
            for(int i=0;i<trendArray2.length();i++){
                JSONObject top10Obj = trendArray2.getJSONObject(i);
                String name = top10Obj.getString("statdate");
                String value = top10Obj.getString("value1");
                JSONObject barObj = new JSONObject();
                barObj.put("dimName", name);
                barObj.put("dayValue", value);
                lineArray2.put(barObj);
            }

            lineObject1.put("lineArray", lineArray1);
            lineObject1.put("kpiName",lineName1);

            lineObject2.put("lineArray", lineArray2);
            lineObject2.put("kpiName",lineName2);

            // line1 is added before line2, so the first entry in the chart data is the series
            // named by lineName1.
            JSONArray lineBarArray = new JSONArray();
            lineBarArray.put(lineObject1);
            lineBarArray.put(lineObject2);

            detailObject.put("lineBarArray", lineBarArray);

            LinearLayout tempLayout = new LinearLayout(this);
            // -1 and -2 are the match-parent width and wrap-content height constants.
            LayoutParams param = new LayoutParams(-1, -2);
            tempLayout.setLayoutParams(param);
            //1)控件实例化
            if (detailObject == null || !detailObject.has("lineBarArray")) {
                detailObject = new JSONObject("{\"lineBarArray\":[{}]}");
            }
            if (detailObject.getJSONArray("lineBarArray").length() > 0) {
                //1.2)控件初始化
                LineBarChart line = new LineBarChart(this);
                // Plain ChartBean with a grid, adaptive y axis and x labels turned to 60 degrees
                // so dates don't overlap.
                ChartBean chartBean = new ChartBean();
                //图表中文字体颜色
                chartBean.setTextColor("#000000");
                //	X轴字体大小
                chartBean.setxFontSize(12);
                //y轴字体大小
                chartBean.setyFontSize(12);
                //图例字体大小
                chartBean.setLegendSize(13);
                chartBean.setxLableFormat(null);
                chartBean.setHasGrid(true);
                chartBean.setAdaptive(true);
                chartBean.setxLableAngle(60);

                line.setChartInfo(detailObject , tempLayout, chartBean);
                //1.3)填充视图
                line.create();
            }

            // The trend chart gets a fixed height of one third of the device height, independent
            // of the number of points.
            chartLayout3.addView(tempLayout, LayoutParams.MATCH_PARENT, Utils.getDeviceHeight(this) / 3);
        }


    }

    /**
     * 处理数据的小数位
     * 数据格式：数据类型(0 整数,1 一位小数，2两位小数，3 0000,000格式)
     */
    private static String getFormat(String num, int i) {
        DecimalFormat myformat1 = new DecimalFormat("###,##0.00");
        if (i == 0) {
            myformat1 = new DecimalFormat("###,###");
        } else if (i == 1) {
            myformat1 = new DecimalFormat("###,##0.0");
        } else if (i == 2) {
            myformat1 = new DecimalFormat("###,##0.00");
        } else if (i == 3) {
            myformat1 = new DecimalFormat("0000,000");
        }
        num = "" + myformat1.format(Double.parseDouble("" + num));
        return num;
    }

    /**
     * Adds no parameters of its own; the query relies on the codes set in getBundles and the state
     * held by the base class.
     */
    @Override
    public void addParamObject(JSONObject mParamObject)throws JSONException {


    }

    /**
     * Fixed codes for this report: hourly-style date type "H", visit and topic "GoldenWeek",
     * report DZ016.
     */
    @Override
    public void getBundles() {
        dateType = "H";
        visitType = "GoldenWeek";
        rptCode = "DZ016";
        topicCode = "GoldenWeek";
    }

    /**
     * Called back by name from the DateUI; it takes the picked date as the new startDate and
     * reloads the whole report.
     */
    public void backFunc2() {
        if (mDateUi2 != null) {
            startDate = mDateUi2.getText();
            initKpiData(visitType,pathCode);
        }
    }

    /**
     * Called back by name from the city picker; querAreaCode receives the trimmed first selection
     * before the reload, so the new query uses that area.
     */
    public void backFunc3(){
        //取得地市选择
        if (mAreaUi != null) {
            String areaCode = mAreaUi.getSelectValue()[0].trim();
            querAreaCode(areaCode);
            initKpiData(visitType,pathCode);
        }
    }

}
