/*
 * Shows the detail of one radar check for a KPI: its name, rate, current and previous values,
 * unit, area, date and comment count. When the response has trendObj, it also shows a trend that
 * the user can toggle between a chart and a table. getBundles takes kpiId, chkId, level, statDate,
 * area codes and rptCode from the launching intent, and level must already be set when initParam
 * colors the icon and value by it. initView builds the views and issues the inherited initKpiData
 * request, with addParamObject adding kpiId and chkId, and initAllLayout then fills the views from
 * mResultJsonObject. Tapping the comment count opens MarketRadarCommentDetailActivity for the same
 * KPI, check and date.
 */
package com.ralsarex.ui.subject.marketRadar;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.widget.chart.ChartBean;
import com.ralsarex.ui.widget.chart.LineBarChart;
import com.ralsarex.ui.widget.table.ScrollListView;
import com.ralsarex.utils.ResourceUtils;
import com.ralsarex.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketRadarProblemDetailActivity extends BaseDetailPageActivity{
    
    //图标
    private ImageView mIconIv;
    
    //指标名称
    private TextView mNameText;
    
    //指标值
    private TextView mValueText;
    
    //评论
    private TextView mCommentText;
    
    private TextView mText1;//本期值
    private TextView mText2;
    private TextView mText3;//上期值
    private TextView mText4;
    private TextView mText5;
    private TextView mText6;//更新日期

    //标签明细
    private TextView mLabText;
    private ImageView mSwitchIv;
    private LinearLayout mChartLayout;
    /**
     * Records which trend view is on screen: false means the chart, which initAllLayout shows
     * first, and each tap of mSwitchIv flips it.
     */
    private boolean isShowTable = false;
    
    /**
     * Both are read from the intent in getBundles; chkId is sent with the request and level picks
     * the severity drawables.
     */
    private String chkId;
    private String level;
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        
        View view = View.inflate(this, R.layout.activity_market_radar_problem_detail, null);
        mContainerLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        
        initParam();
        
        initKpiData(visitType, pathCode);
    }
    
    private void initParam(){
        mIconIv = (ImageView) findViewById(R.id.icon);
        mNameText = (TextView) findViewById(R.id.problemName);
        mValueText = (TextView) findViewById(R.id.value);
        mCommentText = (TextView) findViewById(R.id.comment);
        // Passes the same rptCode, kpiId, chkId and statDate so the comment page refers to this
        // check.
        mCommentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("rptCode", rptCode);
                bundle.putString("kpiId", kpiId);
                bundle.putString("chkId", chkId);
                bundle.putString("statDate", statDate);
                forward(MarketRadarProblemDetailActivity.this, bundle, MarketRadarCommentDetailActivity.class, false, true);
            }
        });
        mText1 = (TextView) findViewById(R.id.text1);
        mText2 = (TextView) findViewById(R.id.text2);
        mText3 = (TextView) findViewById(R.id.text3);
        mText4 = (TextView) findViewById(R.id.text4);
        mText5 = (TextView) findViewById(R.id.text5);
        mText6 = (TextView) findViewById(R.id.text6);
        mLabText = (TextView) findViewById(R.id.labName);
        
        mSwitchIv = (ImageView) findViewById(R.id.switchIv);
        mChartLayout = (LinearLayout) findViewById(R.id.chartLayout);
        
        // level must be non-null here. Codes "0" to "3" select the normal, lower, mid and high
        // drawables for the icon and value badge, and any other code leaves the layout's defaults.
        if(level.equals("0")){
            mIconIv.setBackgroundResource(R.drawable.ic_radar_normal);
            mValueText.setBackgroundResource(R.drawable.ic_radar_problem_normal);
        }else if(level.equals("1")){
            mIconIv.setBackgroundResource(R.drawable.ic_radar_lower);
            mValueText.setBackgroundResource(R.drawable.ic_radar_problem_lower);
        }else if(level.equals("2")){
            mIconIv.setBackgroundResource(R.drawable.ic_radar_mid);
            mValueText.setBackgroundResource(R.drawable.ic_radar_problem_mid);
        }else if(level.equals("3")){
            mIconIv.setBackgroundResource(R.drawable.ic_radar_high);
            mValueText.setBackgroundResource(R.drawable.ic_radar_problem_high);
        }
    }
    
    @Override
    public void initAllLayout() throws Exception {

        // chkObj must hold all eight keys read below, or getString throws JSONException and the
        // rest of the page stays unfilled.
        JSONObject chkObj = mResultJsonObject.getJSONObject("chkObj");
        mNameText.setText(chkObj.getString("chkName"));
        mValueText.setText(chkObj.getString("rateNum"));
        mText1.setText(chkObj.getString("val"));
        mText2.setText(chkObj.getString("refer"));
        mText3.setText(chkObj.getString("preVal"));
        mText4.setText(chkObj.getString("unitName"));
        mText5.setText(chkObj.getString("areaName"));
        mText6.setText(chkObj.getString("date"));
        
        String commNums = mResultJsonObject.getString("commNums");
        // The count is appended as given, so "3" shows as "评论 3".
        mCommentText.setText("评论 " + commNums);
        
        // The trend section is built only when trendObj is present; otherwise the label, switch
        // and chart area keep their layout defaults and the switch gets no click listener.
        if(mResultJsonObject.has("trendObj")){
            JSONObject trendObj = mResultJsonObject.getJSONObject("trendObj");
            
            mLabText.setText(trendObj.getString("tableLbl"));
            
            // tableHead and tableArray feed both the table and the chart, so the two views show
            // the same rows.
            JSONArray tableHead = trendObj.getJSONArray("tableHead");
            JSONArray tableArray = trendObj.getJSONArray("tableArray");
            
            //折线表格
            ScrollListView sv = new ScrollListView(this, -1);
            sv.setInfoPhone(null, tableHead, tableArray);
            sv.setMethodName(null);

            // 是否固定列，-1表示不固定
            sv.setFixColumnIndex(-1);
            sv.setHeadLines(1);

            sv.setTableListener(null);
            sv.setRowListener(null);
            // 不排序
            sv.setSortFlag(false);
            sv.setSplitClos("1,2,3");
            sv.create();
            
            //折线图
            LinearLayout subChartLayout = new LinearLayout(this);
            
            ChartBean chartBean = new ChartBean();
            chartBean.setTextColor("#000000");// 设置文字颜色
            chartBean.setxFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 13f));
            chartBean.setyFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 13f));
            chartBean.setHasGrid(true);// 显示网格
            chartBean.setAdaptive(false);
            chartBean.setBarNum(7);// 竖线群数量
            chartBean.setBarWidth(10);// 竖线宽度
            chartBean.setLineNum(7);// 横线数量

            chartBean.setlLableFormat("#,##0.00");
            chartBean.setxLableAngle(60);
            chartBean.setTitleColor("#000000");
            chartBean.setTitleShow(true);
            chartBean.setTitleFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 15f));
            chartBean.setLegendSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 16f));

            chartBean.setBarMarkDisplay(false);
            chartBean.setLineMarkDisplay(false);
            
            LineBarChart chart = new LineBarChart(this);
            // The chart draws into subChartLayout, and that layout is the view swapped in and out
            // of mChartLayout.
            chart.setChartInfo(parseLineBarChartData(tableHead, tableArray), subChartLayout, chartBean);
            chart.setLineColor("#000000");
            chart.create();
            
            // The switch icon names the view that is not on screen. The chart gets full width (-1
            // is MATCH_PARENT) and two fifths of the device height, e.g. 768 px on a 1920 px tall
            // screen.
            if(isShowTable){
                mSwitchIv.setBackgroundResource(R.drawable.ic_four_g_chart);
                mChartLayout.addView(sv);
            }else{
                mSwitchIv.setBackgroundResource(R.drawable.ic_four_g_table);
                mChartLayout.addView(subChartLayout, -1, Utils.getDeviceHeight(this)*2/5);
            }

            mSwitchIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both views are created once and reused, so the current one must be removed
                    // before the other is added, because adding a view that still has a parent
                    // throws IllegalStateException. The flag flips after the swap, so the branch
                    // tests the state being left.
                    mChartLayout.removeAllViews();
                    if(isShowTable){
                        mSwitchIv.setBackgroundResource(R.drawable.ic_four_g_table);
                        mChartLayout.addView(subChartLayout, -1, Utils.getDeviceHeight(
                                MarketRadarProblemDetailActivity.this) * 2 / 5);
                    }else{
                        mSwitchIv.setBackgroundResource(R.drawable.ic_four_g_chart);
                        mChartLayout.addView(sv);
                    }
                    isShowTable = !isShowTable;
                }
            });
        }

    }
    
    /**
     * Turns the trend table into the chart's lineBarArray. Header column 0 names the field used as
     * each point's dimName, and every later column becomes one series named by its tableName, with
     * one point per row holding that column's value as dayValue. All series but the last go under
     * barArray, and the last goes under lineArray. For example, headers date, A, B with 3 rows
     * give bar series A and line series B with 3 points each; a single header column leaves the
     * array empty.
     */
    private JSONObject parseLineBarChartData(JSONArray tableHead,JSONArray tableArray)throws JSONException{
        JSONObject jsonObj = new JSONObject();
        JSONArray lineBarArray = new JSONArray();
        jsonObj.put("lineBarArray", lineBarArray);

        String dimNameCode = tableHead.getJSONObject(0).getString("tableCode");
        for (int i = 1; i < tableHead.length(); i++) {
            JSONObject headObj = tableHead.getJSONObject(i);
            String kpiName = headObj.getString("tableName");
            String code = headObj.getString("tableCode");

            JSONObject lineBarObj = new JSONObject();
            lineBarArray.put(lineBarObj);
            lineBarObj.put("kpiName", kpiName);

            JSONArray lineBarSubArray = new JSONArray();
            // With exactly two header columns the only series is also the last one, so it is drawn
            // as a line with no bars.
            if (i != tableHead.length() - 1) {
                lineBarObj.put("barArray", lineBarSubArray);
            } else {
                lineBarObj.put("lineArray", lineBarSubArray);
            }

            // Every row must hold both the series code and the dimension code, or getString
            // throws.
            for (int j = 0; j < tableArray.length(); j++) {
                JSONObject tableObj = tableArray.getJSONObject(j);
                JSONObject subObj = new JSONObject();
                subObj.put("dayValue", tableObj.getString(code));
                subObj.put("dimName", tableObj.getString(dimNameCode));

                lineBarSubArray.put(subObj);
            }
        }
        return jsonObj;
    }
    
    @Override
    public void addParamObject(JSONObject param) throws JSONException {
        // Both ids come from the intent extras read in getBundles.
        param.put("kpiId", kpiId);
        param.put("chkId", chkId);
    }

    @Override
    public void getBundles() {
        // These fixed values select this page's request; getExtras must be non-null.
        visitType = "chkRateDetail";
        topicCode = "MarketRadar";
        
        Bundle bundle = getIntent().getExtras();
        kpiId = bundle.getString("kpiId");
        chkId = bundle.getString("chkId");
        level = bundle.getString("level");
        statDate = bundle.getString("statDate");
        city_code = bundle.getString("city_code", "");
        county_code = bundle.getString("county_code", "");
        
        // A missing or empty statDate becomes "", so the request and the comment link get a
        // non-null date.
        if (TextUtils.isEmpty(statDate)) {
            statDate = "";
        }
        
        rptCode = bundle.getString("rptCode");
    }
}
