/*
 * Shows a two-page swipeable report in which each page has its own date picker, city picker,
 * headline number drawn as digit images, area comparison table, a top-county dialog and a top-10
 * chart that can switch to a table. onCreate reads the intent extras, builds both pages and
 * requests data for page 0. The overridden initAllLayout reads the shared mResultJsonObject and
 * draws whichever page mPosition names at that moment. The per-page date and area live in the
 * statDates and areaCodes arrays, indexed by mPosition. The pickers call back through the public
 * methods named "backFunc1" and "backFunc2", and each callback stores the new choice and requests
 * the data again.
 */
package com.ralsarex.ui.realtime;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.entity.RealTimeEntity;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.MultiSelectUI;
import com.ralsarex.ui.widget.ViewPagerUI;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;
import com.ralsarex.ui.widget.listener.OnPagerSrollListener;
import com.ralsarex.ui.widget.table.ScrollListView;
import com.ralsarex.ui.widget.xcl_chart.StackBarChartView3;
import com.ralsarex.utils.Utils;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CNC专报页面
 */
public class CncReportActivity extends BaseDetailPageActivity {

    /**
     * Pager that holds both pages; the page codes "0" and "1" come back through
     * mOnPagerScrollListener.
     */
    private ViewPagerUI mViewPagerUi;

    /**
     * Fields ending in 1 are looked up inside mView0 (page 0), and fields ending in 2 inside
     * mView1 (page 1).
     */
    private TextView mKpiNameTv1;
    private LinearLayout mValueLayout1;
    private TextView mSubTitleTv1;
    private TextView mTopTv1;
    private LinearLayout mTableLayout1;
    private LinearLayout mBodyLayout1;

    private TextView mKpiNameTv2;
    private LinearLayout mValueLayout2;
    private TextView mSubTitleTv2;
    private TextView mTopTv2;
    private LinearLayout mTableLayout2;
    private LinearLayout mBodyLayout2;

    /**
     * Passed to ViewPagerUI in the same order as the names and codes arrays, so index 0 is the
     * first tab.
     */
    private View[] views = new View[2];
    private View mView0;
    private View mView1;

    /**
     * Rebuilt on every draw of page 0; backFunc1 reads the chosen date and city back from them.
     */
    private DateUI mDateUi1 = null;
    private MultiSelectUI mCityUi1 = null;

    private DateUI mDateUi2 = null;
    private MultiSelectUI mCityUi2 = null;

    /**
     * Set only at the end of a full draw, so the scroll listener requests data only for a page
     * never drawn; a JSONException partway through leaves the flag false and the next scroll
     * retries.
     */
    private boolean hasDrawFirst = false;
    private boolean hasDrawSecond = false;
    private ChooseConditionView mConditionView1;
    private ChooseConditionView mConditionView2;
    /**
     * Copied from areaCodes in initData and handed to querAreaCode when request parameters are
     * built.
     */
    private String areaCode;

    /**
     * Sent as the visit type of each request; initAllLayout ignores any response whose visitType
     * differs.
     */
    private String visities = "queryAllNet";
    /**
     * One slot per page, indexed by mPosition; the date slot is replaced by the response's
     * statDate, and the area slot is empty until a city is picked.
     */
    private String[] statDates = new String[]{"",""};
    private String[] areaCodes = new String[]{"",""};
    /**
     * Visible page; chooses the array slot, the draw method and the flat4g value.
     */
    private int mPosition = 0;

    /**
     * 0 for page 0 and 1 for page 1, written just before it is put into the request.
     */
    private int flat4g = 0;
    /**
     * Shared by both pages' top-10 blocks, so a toggle on one page sets the starting mode of the
     * next block that is drawn.
     */
    private boolean isTotalChannelTableShow = false;
    private TextView mChnlTopTv2;

    /**
     * getBundles runs first so dateType and the codes are set before the first request; initParams
     * must come before initData because drawing fills the views it inflates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getBundles();
        initParams();
        initData(mPosition);
    }

    /**
     * Only codes "0" and "1" are handled and any other code is ignored; returning to an already
     * drawn page keeps its earlier content.
     */
    private OnPagerSrollListener mOnPagerScrollListener = new OnPagerSrollListener()
    {
        @Override
        public void onScroll(String code, String name)
        {
            if(code.equals("0")){
                mPosition = 0;
                if(!hasDrawFirst){
                    initData(mPosition);
                }
            }else if(code.equals("1")){
                mPosition = 1;
                if(!hasDrawSecond){
                    initData(mPosition);
                }
            }
        }
    };

    /**
     * Both pages inflate the same layout, so the same ids are looked up separately under each
     * root; the condition views added to topLayout stay empty until initTopView fills their slots.
     */
    public void initParams()
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        mView0 = inflater.inflate(R.layout.layout_cnc_battle_report, null);
        mView1 = inflater.inflate(R.layout.layout_cnc_battle_report, null);
        views[0] = mView0;
        views[1] = mView1;
        String[] names = new String[]{"天翼发展","4G套餐发展"};
        String[] codes = new String[]{"0","1"};
        mViewPagerUi = new ViewPagerUI(this, names, codes, views, mOnPagerScrollListener);

        mContainerLayout.addView(mViewPagerUi, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mKpiNameTv1 = (TextView) mView0.findViewById(R.id.kpiName);
        mValueLayout1 = (LinearLayout) mView0.findViewById(R.id.valueLayout);
        mSubTitleTv1 = (TextView) mView0.findViewById(R.id.subTitle);
        mTopTv1 = (TextView) mView0.findViewById(R.id.top);
        mTableLayout1 = (LinearLayout) mView0.findViewById(R.id.areatableLayout);
        mBodyLayout1 = (LinearLayout) mView0.findViewById(R.id.bodyLayout);

        mKpiNameTv2 = (TextView) mView1.findViewById(R.id.kpiName);
        mValueLayout2 = (LinearLayout) mView1.findViewById(R.id.valueLayout);
        mSubTitleTv2 = (TextView) mView1.findViewById(R.id.subTitle);
        mTopTv2 = (TextView) mView1.findViewById(R.id.top);
        mTableLayout2 = (LinearLayout) mView1.findViewById(R.id.areatableLayout);
        mBodyLayout2 = (LinearLayout) mView1.findViewById(R.id.bodyLayout);

        mConditionView1 = new ChooseConditionView(this, 3);
        mConditionView2 = new ChooseConditionView(this, 3);
        LinearLayout topLayout1 = (LinearLayout) mView0.findViewById(R.id.topLayout);
        LinearLayout topLayout2 = (LinearLayout) mView1.findViewById(R.id.topLayout);
        topLayout1.addView(mConditionView1, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        topLayout2.addView(mConditionView2, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * Loads the page's saved date and area into the shared request fields, then asks for data with
     * this screen's visit type.
     */
    private void initData(int position)
    {
        statDate = statDates[position];
        areaCode = areaCodes[position];
        initKpiData(visities,pathCode);
    }

    /**
     * Writes the server's statDate back into the current slot so later requests for this page
     * reuse it, and stores the first and last dates globally. The page drawn is decided by
     * mPosition when the response is handled, not when it was requested.
     */
    @Override
    public void initAllLayout() throws Exception
    {
        if(mResultJsonObject.has("visitType")){
            String vt = mResultJsonObject.getString("visitType");
            if(vt.equals(visities)){
                String firstDate = mResultJsonObject.getString("firstDate");
                String lastDate = mResultJsonObject.getString("lastDate");
                statDates[mPosition] = mResultJsonObject.getString("statDate");
                ((MainApplication) getApplication()).getGlobalField().setFirstDay(
                        firstDate);
                ((MainApplication) getApplication()).getGlobalField().setLatestDay(
                        lastDate);
                if(mResultJsonObject.has("title")){
                    mTitleTv.setText(mResultJsonObject.getString("title"));
                }
                if(mPosition == 0){
                    drawView1();
                }else{
                    drawView2();
                }
            }
        }
    }

    /**
     * Clearing the three containers first keeps a redraw after a picker change from stacking new
     * content below the old. New pickers are created with the callback name "backFunc1" and seeded
     * with the current slot's date and area.
     */
    private void drawView1() throws JSONException
    {
        mValueLayout1.removeAllViews();
        mTableLayout1.removeAllViews();
        mBodyLayout1.removeAllViews();

        mDateUi1 = new DateUI(this, "backFunc1", dateType, statDates[mPosition]);
        mCityUi1 = new MultiSelectUI(this, "地市选择", ((MainApplication) getApplication())
                .getGlobalField().getCityList(), "backFunc1",
                new String[]{areaCodes[mPosition]}, "provCode", "provName");
        initTopView(mConditionView1, mDateUi1, mCityUi1, mKpiNameTv1, mValueLayout1);
        // Zero-width spacer, 10 pixels tall.
        mBodyLayout1.addView(new View(this), 0, 10);
        JSONObject areaCompareObj = mResultJsonObject.getJSONObject("areaCompare");
        String areaTitle = areaCompareObj.getString("areaCompareTitle");
        JSONArray areaTalbeHead = areaCompareObj.getJSONArray("areaCompareTableHead");
        JSONArray areaTableArray = areaCompareObj.getJSONArray("areaCompareTableArray");
        mSubTitleTv1.setText(areaTitle);
        initTableView(areaTalbeHead, areaTableArray,mTableLayout1,3,1);
        JSONObject countyTop10Obj = mResultJsonObject.getJSONObject("topCounty");
        final JSONArray countyTableHead = countyTop10Obj.getJSONArray("areaCompareTableHead");
        final JSONArray countyTableArray = countyTop10Obj.getJSONArray("areaCompareTableArray");
        mTopTv1.setText("TOP区县");
        // The county head and rows are captured as final locals, so the dialog shows the data from
        // this draw even after later redraws.
        mTopTv1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("TOP区县",countyTableHead,countyTableArray);
            }
        });

        View line1 = new View(this);
        line1.setBackgroundResource(R.drawable.ic_division_line);
        mBodyLayout1.addView(line1,-1,1);

        mBodyLayout1.addView(new View(this), 0, 10);
        JSONObject top10SaleData = mResultJsonObject.getJSONObject("top10Sale");
        final JSONArray top10TableHead = top10SaleData.getJSONArray("top10SaleTableHead");
        final JSONArray top10SaleArray = top10SaleData.getJSONArray("top10SaleTableArray");
        String top10Title = top10SaleData.getString("areaCompareTitle");
        initStackBarView(top10TableHead,top10SaleArray,top10Title,mBodyLayout1);
        hasDrawFirst = true;
    }

    /**
     * Same steps as drawView1 for page 1, but its pickers call "backFunc2" and it sets
     * hasDrawSecond.
     */
    private void drawView2() throws JSONException
    {
        mValueLayout2.removeAllViews();
        mTableLayout2.removeAllViews();
        mBodyLayout2.removeAllViews();

        mDateUi2 = new DateUI(this, "backFunc2", dateType, statDates[mPosition]);
        mCityUi2 = new MultiSelectUI(this, "地市选择", ((MainApplication) getApplication())
                .getGlobalField().getCityList(), "backFunc2",
                new String[]{areaCodes[mPosition]}, "provCode", "provName");
        initTopView(mConditionView2, mDateUi2, mCityUi2, mKpiNameTv2, mValueLayout2);


        mBodyLayout2.addView(new View(this), 0, 10);
        JSONObject areaCompareObj = mResultJsonObject.getJSONObject("areaCompare");
        String areaTitle = areaCompareObj.getString("areaCompareTitle");
        JSONArray areaTalbeHead = areaCompareObj.getJSONArray("areaCompareTableHead");
        JSONArray areaTableArray = areaCompareObj.getJSONArray("areaCompareTableArray");
        mSubTitleTv2.setText(areaTitle);
        initTableView(areaTalbeHead, areaTableArray,mTableLayout2,3,1);
        JSONObject countyTop10Obj = mResultJsonObject.getJSONObject("topCounty");
        final JSONArray countyTableHead = countyTop10Obj.getJSONArray("areaCompareTableHead");
        final JSONArray countyTableArray = countyTop10Obj.getJSONArray("areaCompareTableArray");
        mTopTv2.setText("TOP区县");
        mTopTv2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("TOP区县",countyTableHead,countyTableArray);
            }
        });

        View line1 = new View(this);
        line1.setBackgroundResource(R.drawable.ic_division_line);
        mBodyLayout2.addView(line1,-1,1);

        mBodyLayout2.addView(new View(this), 0, 10);
        JSONObject top10SaleData = mResultJsonObject.getJSONObject("top10Sale");
        final JSONArray top10TableHead = top10SaleData.getJSONArray("top10SaleTableHead");
        final JSONArray top10SaleArray = top10SaleData.getJSONArray("top10SaleTableArray");
        String top10Title = top10SaleData.getString("areaCompareTitle");
        initStackBarView(top10TableHead,top10SaleArray,top10Title,mBodyLayout2);
        hasDrawSecond = true;
    }

    /**
     * Replaces the first two condition slots with the new pickers, shows week plus time in the
     * third slot with its icon hidden, and sets the KPI title from cdsObj.
     */
    private void initTopView(ChooseConditionView conditionView,DateUI dateUi,MultiSelectUI cityUi,TextView kpiNameTv,LinearLayout valueLayout) throws JSONException {
        JSONObject currentObj = mResultJsonObject.getJSONObject("cdsObj");
        String currentValue = currentObj.getString("cdsValue").trim();
        String subTitle = mResultJsonObject.getString("week");
        String time = mResultJsonObject.getString("time");
        String sTitle = currentObj.getString("cdsTitle");

        conditionView.getLayout1().removeAllViews();
        conditionView.getLayout1().addView(dateUi, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        conditionView.getLayout2().removeAllViews();
        conditionView.getLayout2().addView(cityUi, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        conditionView.setIcon3Visibility(false);
        conditionView.getTextView3().setText(subTitle+time);

        kpiNameTv.setText(sTitle);
        // Format mode 3 pads to at least seven digits with commas every three digits, so "1234567"
        // gives "1,234,567" and "12345" gives "0,012,345"; splitting on commas yields the digit
        // groups.
        String[] values = getFormat(currentValue,3).split(",");
        for (int i = 0; i < values.length; i++) {
            String flag = values[i];
            for (int j = 0; j < flag.length(); j++) {
                ImageView iv = new ImageView(this);
                valueLayout.addView(iv);
                // Each character of a group is a decimal digit, so the switch always finds one of
                // the ten digit images.
                int cuValue = Integer.parseInt(flag.charAt(j)+"");
                switch (cuValue) {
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
                // Zero-height, 7-pixel spacer after every digit.
                valueLayout.addView(new View(this), 7, 0);
            }
            // A divider image goes between groups but not after the last, so "1,234,567" draws 7
            // digits and 2 dividers.
            if (i != values.length - 1) {
                ImageView iv = new ImageView(this);
                iv.setBackgroundResource(R.drawable.ic_divide);
                valueLayout.addView(iv);
                valueLayout.addView(new View(this), 7, 0);
            }
        }
    }

    /**
     * Builds a non-sortable table with no listeners; column 2, 3 or 4 sets the split columns
     * "1,2", "1,2,3" or "1,2,3,4", and any other value leaves them unset. The setters run before
     * create().
     */
    private void initTableView(JSONArray tableHead, JSONArray tableArray,LinearLayout parentLayout, int column, int headLines) throws JSONException
    {
        ScrollListView sv = new ScrollListView(this, -1);
        sv.setInfoPhone(null, tableHead, tableArray);
        sv.setMethodName(null);
        sv.setFixColumnIndex(-1);
        sv.setHeadLines(headLines);
        sv.setTableListener(null);
        sv.setRowListener(null);
        sv.setSortFlag(false);
        if (column == 2) {
            sv.setSplitClos("1,2");
        } else if (column == 3) {
            sv.setSplitClos("1,2,3");
        } else if (column == 4) {
            sv.setSplitClos("1,2,3,4");
        }
        sv.create();
        parentLayout.addView(sv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Adds a header holding the title, a toggle icon and a container for the chart. It sums the
     * integer "value1" of every row: a positive sum shows the chart or the table according to
     * isTotalChannelTableShow and lets a tap on the icon switch between them. A zero sum
     * (including no rows) shows only the table, with no toggle.
     */
    private void initStackBarView(final JSONArray tableHead, final JSONArray tableArray,String title, LinearLayout parentLayout) throws JSONException {
        View subTitleView = View.inflate(this, R.layout.view_cnc_report_chart, null);
        parentLayout.addView(subTitleView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        TextView subTitTv = (TextView) subTitleView.findViewById(R.id.subTitleTv);
        subTitTv.setText(title);
        final ImageView switchIv = (ImageView) subTitleView.findViewById(R.id.switchIv);
        final LinearLayout chartLayout = (LinearLayout) subTitleView.findViewById(R.id.chartLayout);
        // Multiplying before dividing keeps small row counts from truncating: a 1920-pixel-high
        // screen with 3 rows gives 1920*3/15 = 384.
        final int chartHeight = Utils.getDeviceHeight(this)*tableArray.length()/15;
        final StackBarChartView3 chartView = new StackBarChartView3(this, Utils.getDeviceWidth(this), chartHeight);
        int paramvalue = 0;
        for(int i=0;i<tableArray.length();i++){
            // A row missing "value1" or holding a non-integer ends the method here, leaving only
            // the header with an empty container.
            try {
                String value = tableArray.getJSONObject(i).getString("value1");
                paramvalue += Integer.valueOf(value.trim()).intValue();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        if(paramvalue > 0) {
            chartView.setInfo(tableArray);
            chartView.chartRender();
            chartView.invalidate();
            // The icon shows the mode a tap would switch to: the chart icon while the table is
            // shown, and the table icon while the chart is shown.
            if (isTotalChannelTableShow) {
                switchIv.setBackgroundResource(R.drawable.ic_four_g_chart);
                initTableView(tableHead, tableArray, chartLayout, 3, 1);
            } else {
                switchIv.setBackgroundResource(R.drawable.ic_four_g_table);
                chartLayout.addView(chartView, LayoutParams.MATCH_PARENT, chartHeight);
            }

            switchIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    chartLayout.removeAllViews();
                    if (isTotalChannelTableShow) {
                        switchIv.setBackgroundResource(R.drawable.ic_four_g_table);
                        // Width is the container's current pixel width at tap time rather than
                        // MATCH_PARENT.
                        chartLayout.addView(chartView, chartLayout.getWidth(), chartHeight);
                    } else {
                        switchIv.setBackgroundResource(R.drawable.ic_four_g_chart);
                        try {
                            initTableView(tableHead, tableArray, chartLayout, 3, 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Flipped after the swap, so the flag again describes what is now shown.
                    isTotalChannelTableShow = !isTotalChannelTableShow;
                }
            });
        }else{
            switchIv.setBackgroundResource(R.drawable.ic_four_g_chart);
            initTableView(tableHead, tableArray, chartLayout, 3, 1);
        }

    }

    /**
     * Runs querAreaCode on the area chosen in initData, then marks which page the request is for
     * with flat4g.
     */
    @Override
    public void addParamObject(JSONObject param) throws JSONException {
        querAreaCode(areaCode);
        if(mPosition == 0){
            flat4g = 0;
        }else{
            flat4g = 1;
        }
        param.put("flat4g", flat4g);
    }

    /**
     * Opens a borderless, untitled dialog holding a table built in three-column mode; it closes on
     * the close icon or an outside tap. A table error is only printed, and the dialog still opens.
     */
    private void showDialog(String title,JSONArray tableHead, JSONArray tableArray){
        final Dialog dialog = new Dialog(this,R.style.no_bg_dialog_style );
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        //设置它的ContentView
        View view = View.inflate(this,R.layout.dialog_four_g_battle,null);
        dialog.setContentView(view);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        LinearLayout tableLayout = (LinearLayout) view.findViewById(R.id.tableLayout);
        titleTv.setText(title);
        try {
            initTableView(tableHead,tableArray,tableLayout,3,1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // The width is set after show() and stretches the dialog to the full device width.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = Utils.getDeviceWidth(this);
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Prefers a serialized RealTimeEntity under "data"; otherwise reads dateType, topicCode and
     * rptCode as plain strings, and title is set only from the entity.
     */
    @Override
    public void getBundles() {
        Bundle bundle = getIntent().getExtras();
        RealTimeEntity realTimeEntity = (RealTimeEntity) bundle
                .getSerializable("data");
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
    }


    /**
     * Parses num as a double and formats it by mode: 0 gives whole numbers, 1 one decimal, 2 two
     * decimals, 3 a seven-digit padded integer, and any other mode two decimals. For example,
     * ("1234.5", 1) gives "1,234.5".
     */
    public static String getFormat(String num,int i){
        DecimalFormat myformat1 = new DecimalFormat("###,##0.00");
        if(i==0){
            myformat1 = new DecimalFormat("###,###");
        }else if(i==1){
            myformat1 = new DecimalFormat("###,##0.0");
        }else if(i==2){
            myformat1 = new DecimalFormat("###,##0.00");
        }else if(i==3){
            myformat1 = new DecimalFormat("0000,000");
        }
        return myformat1.format(Double.parseDouble(num+""))+"";
    }

    /**
     * Called by name from page 0's pickers: stores the chosen date and the first selected city
     * code into the slot of mPosition, then requests and redraws.
     */
    public void backFunc1()
    {
        if(mDateUi1 != null){
            statDates[mPosition] = mDateUi1.getText();
        }
        if(mCityUi1 != null){
            areaCodes[mPosition] = mCityUi1.getSelectValue()[0]
                    .trim();
        }
        initData(mPosition);
    }

    /**
     * Called by name from page 1's pickers; stores the date and city the same way as backFunc1,
     * then requests again.
     */
    public void backFunc2()
    {
        if(mDateUi2 != null){
            statDates[mPosition] = mDateUi2.getText();
        }
        if(mCityUi2 != null){
            areaCodes[mPosition] = mCityUi2.getSelectValue()[0]
                    .trim();
        }
        initData(mPosition);
    }
}
