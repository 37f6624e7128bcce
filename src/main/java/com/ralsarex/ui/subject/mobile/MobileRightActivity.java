/*
 * Shows a two-page, horizontally swiped detail screen for one subject report. Each page is
 * inflated from the same layout and gets a pie chart, a summary header and a row of filter
 * selectors; the first page also gets a table, and the second gets a line chart and a table. After
 * the base-class data load, initAllLayout fills both pages from mResultJsonObject. The selector
 * callbacks change shared request fields such as statDate, city_code, county_code and rangeDate,
 * and either start a new load or redraw the first page's table. Swiping changes subIndex and
 * subRptCode, which addParamObject then sends with the next request.
 */
package com.ralsarex.ui.subject.mobile;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.entity.MultiLevelMenuEntity;
import com.ralsarex.entity.SubjectSubEntity;
import com.ralsarex.moudle.ColorDefault;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.HScrollControlView;
import com.ralsarex.ui.widget.HScrollFrame;
import com.ralsarex.ui.widget.MultiSelectUI;
import com.ralsarex.ui.widget.chart.ChartBean;
import com.ralsarex.ui.widget.chart.LineBarChart;
import com.ralsarex.ui.widget.chart.PieChart;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;
import com.ralsarex.ui.widget.table.ScrollListView;
import com.ralsarex.utils.ConstantUtils;
import com.ralsarex.utils.DateUtil;
import com.ralsarex.utils.MainPageUtil;
import com.ralsarex.utils.ResourceUtils;
import com.ralsarex.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileRightActivity extends BaseDetailPageActivity {
    private TextView deveStView, mmarkStView;
    private TextView deveXtView, mmarkXtView;
    private RelativeLayout devetop, mmakttop;
    private ImageView deveimg, mmaktimg;
    private TextView deveZf, mmaktZf;
    private TextView deveZfVlaue, mmaktZfValue;
    private TextView deveHb, mmaktHb;
    private TextView deveHbValue, mmaktHbValue;
    private HScrollFrame mScrollView;
    private LinearLayout deveTopLayout, mmarkTopLayout;
    private LinearLayout mDeveLayput, MmarktLayout;
    private DateUI dateUi, dateUi1;
    private MultiSelectUI cityUi1, cityUi2;
    private ChooseConditionView mDeveConditionview, mMarktConditionView;
    private MultiSelectUI spRandDateUi;
    private MultiSelectUI typeChangeUi;
    /**
     * Picks the first page's table: "1" reads tableHead/tableArray, and any other value reads
     * monthTableHead/monthTableArray. typeFun sets it from the type selector.
     */
    String dateCode = "1";
    /**
     * Options for the date-range selector on the second page. initSelectView rebuilds them from
     * ConstantUtils.randDate on each pass.
     */
    private JSONArray jsArr;
    ArrayList<MultiLevelMenuEntity> spDateEntities = new ArrayList<MultiLevelMenuEntity>();
    String dayCode = "";
    /**
     * Passed to initKpiData with pathCode on every load, from onCreate, leftFunc and right.
     */
    private String visity="RightSub";
    /**
     * Indexed by page number in backScroll, so page 0 sends the first code and page 1 sends the
     * second.
     */
    private String[] subRptCodes={"DZ00105","DZ00106"};

    /**
     * Page to show after layout. The -1 start value is overwritten in getBundles. initAllLayout
     * treats -1 as "no page given" and turns it into 0.
     */
    private int subIndex = -1;
    private String typeCd = "";
    /**
     * Filled in getBundles from the map returned by MainPageUtil.getActuralClass, and sent as
     * "typeCode" in every request.
     */
    Integer typeCode = 1;
    private String kpiId2 = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base onCreate, so any dateType set during it is replaced by "D" here.
        dateType = "D";
        // The pages, summary views and condition bars are created before the data load starts,
        // because initAllLayout writes into them.
        initParams();
        initKpiData(visity,pathCode);
    }
    
    @Override
    public void initAllLayout() throws Exception {
        // With a page index, the first and latest data dates from the response are stored in the
        // application's global field. An empty statDate then falls back to that latest date.
        if (subIndex != -1) {
            if (mResultJsonObject.has("firstDate"))
                ((MainApplication) getApplication()).getGlobalField().setFirstDay(
                        mResultJsonObject.getString("firstDate"));
            if (mResultJsonObject.has("latestDate"))
                ((MainApplication) getApplication()).getGlobalField().setLatestDay(
                        mResultJsonObject.getString("latestDate"));
            if (TextUtils.isEmpty(statDate))
                statDate = ((MainApplication) getApplication()).getGlobalField().getLatestDay();
        }else{
        	// Makes the setCurPageNum call at the end select the first page.
        	subIndex=0;
        }
        // Both pages show the same pie, since initPie reads topObject from mResultJsonObject.
        initPie(deveTopLayout, mResultJsonObject);
        initPie(mmarkTopLayout, mResultJsonObject);
        initSelectView();
        dateUi.setText(statDate);
        dateUi1.setText(statDate);
        drawDevel(mResultJsonObject);
        drawMarkt(mResultJsonObject);
        devetop.setVisibility(View.VISIBLE);
        mmakttop.setVisibility(View.VISIBLE);
        // The day value is shown only when it is non-blank. getFormat with 0 rounds to a whole
        // number with grouping, so "1234567.8" plus unit "户" becomes "1,234,568户".
        if (mResultJsonObject.getJSONObject("topObject").getString("dayValue").toString().trim().length() > 0) {
            deveStView.setText(getFormat(mResultJsonObject.getJSONObject("topObject").getString("dayValue").toString(),0)
                    + mResultJsonObject.getJSONObject("topObject").getString("unit").toString());
            mmarkStView.setText(getFormat(mResultJsonObject.getJSONObject("topObject").getString("dayValue").toString(),0)
                    + mResultJsonObject.getJSONObject("topObject").getString("unit").toString());
        }
        deveXtView.setText(mResultJsonObject.getJSONObject("topObject").getString("dateTime").toString());
        // Sets the first page's arrow before the chainPercent check, so it still has an image when
        // chainPercent is blank.
        deveimg.setImageDrawable(getResources().getDrawable(R.drawable.arrow_minus_big_red));
        deveZf.setText("增幅 :");
        deveZfVlaue.setText(mResultJsonObject.getJSONObject("topObject").getString("increase").trim().toString());
        deveHb.setText("环比 :");
        if (mResultJsonObject.getJSONObject("topObject").getString("chainPercent").trim().toString().length() > 0) {
            deveHbValue.setText(mResultJsonObject.getJSONObject("topObject").getString("chainPercent").toString());
            mmaktHbValue.setText(mResultJsonObject.getJSONObject("topObject").getString("chainPercent").toString());
            // Only the presence of a minus sign decides the colour. "3.2%" gives green arrows and
            // color14 text on both pages. "-1.5%" gives red arrows, color13 for the day value and
            // color12 for the two percentages.
            if (mResultJsonObject.getJSONObject("topObject").getString("chainPercent").toString().indexOf("-") == -1) {
                deveimg.setImageDrawable(getResources().getDrawable(R.drawable.arrow_plus_big_green));
                mmaktimg.setImageDrawable(getResources().getDrawable(R.drawable.arrow_plus_big_green));
                deveStView.setTextColor(getResources().getColor(R.color.color14));
                deveZfVlaue.setTextColor(getResources().getColor(R.color.color14));
                deveHbValue.setTextColor(getResources().getColor(R.color.color14));
                mmarkStView.setTextColor(getResources().getColor(R.color.color14));
                mmaktZfValue.setTextColor(getResources().getColor(R.color.color14));
                mmaktHbValue.setTextColor(getResources().getColor(R.color.color14));
            } else {
                deveStView.setTextColor(getResources().getColor(R.color.color13));
                deveZfVlaue.setTextColor(getResources().getColor(R.color.color12));
                deveHbValue.setTextColor(getResources().getColor(R.color.color12));
                mmarkStView.setTextColor(getResources().getColor(R.color.color13));
                mmaktZfValue.setTextColor(getResources().getColor(R.color.color12));
                mmaktHbValue.setTextColor(getResources().getColor(R.color.color12));
                deveimg.setImageDrawable(getResources().getDrawable(R.drawable.arrow_minus_big_red));
                mmaktimg.setImageDrawable(getResources().getDrawable(R.drawable.arrow_minus_big_red));
            }
        }
        mmarkXtView.setText(mResultJsonObject.getJSONObject("topObject").getString("dateTime").toString());
        mmaktZf.setText("增幅 :");
        mmaktZfValue.setText(mResultJsonObject.getJSONObject("topObject").getString("increase").toString());
        mmaktHb.setText("环比 :");
        // Must come last so the pager moves to the page chosen above, after both pages have
        // content.
        mScrollView.setCurPageNum(subIndex);
    }


    /**
     * Clears the layout first, so repeated loads do not stack charts. Nothing is drawn if
     * topObject or its pieDataArray is missing or empty. Only the presence of topObject is checked
     * on the argument; the data itself comes from mResultJsonObject.
     */
    private void initPie(LinearLayout layout, JSONObject object) throws JSONException {
        layout.removeAllViews();
        if (!object.has("topObject"))
            return;
        JSONArray jsonArray = mResultJsonObject.getJSONObject("topObject").getJSONArray("pieDataArray");
        if (jsonArray.length() <= 0)
            return;
        float[] percentValue = new float[jsonArray.length()];
        String[] colors = new String[jsonArray.length()];
        String[] percentName = new String[jsonArray.length()];
        for (int j = 0; j < jsonArray.length(); j++) {
            JSONObject object2 = jsonArray.getJSONObject(j);
            // A negative slice value is clamped to 0, so "-5" draws as an empty slice and the
            // other shares stay correct. A non-numeric value throws NumberFormatException.
            if (Float.parseFloat(object2.getString("dayValue")) < 0) {
                percentValue[j] = 0;
            } else {
                percentValue[j] = Float.parseFloat(object2.getString("dayValue"));
            }
            percentName[j] = object2.getString("kpiName");
            // Colours come from ColorDefault.colors4 by position, so that array must have at least
            // as many entries as pieDataArray.
            colors[j] = ColorDefault.colors4[j];

        }
        initPicChartLayout(layout, percentValue, colors, percentName);
    }

    private void initPicChartLayout(LinearLayout layout, float[] percentValues, String[] colors, String[] names) {
        LinearLayout pieView = new LinearLayout(this);
        // These 300 by 200 params are replaced when addView below gives the holder a 350 by 350
        // pixel size.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(300, 200);
        pieView.setLayoutParams(param);
        PieChart pie = new PieChart(this);
        ChartBean chartBean = new ChartBean();
        chartBean.setPercentValues(percentValues);
        chartBean.setPercentNames(names);
        chartBean.setChartColors(colors);
        chartBean.setLegendSize(20);
        // The chart draws into pieView through the ChartBean settings. create() must follow
        // setChartInfo.
        pie.setChartInfo(pieView, chartBean);
        pie.create();
        layout.addView(pieView, 350, 350);
    }

    @Override
    public void addParamObject(JSONObject param) throws JSONException {
        param.put("typeCode",typeCode);
        if (null == kpiId) {
            kpiId = "";
        }
        param.put("kpiId", kpiId);
        param.put("subRptCode", subRptCode);
        if (null == city_code) {
            city_code = "";
        }
        if (null == typeCd) {
            typeCd = "";
        }
        param.put("typeCd", typeCd);
        param.put("city_code", city_code);
        param.put("county_code", county_code);
        
        if(null==kpiId2){
        	kpiId2="";
        }
        param.put("kpiId2", kpiId2);
        
        if (null == statDate) {
            statDate = "";
        }
        // The end of the range is always statDate. For example, statDate "2024-05-20" with
        // rangeDate "10" makes startDate whatever DateUtil.getStartDate returns for those two
        // values. If either value is blank, startDate stays equal to statDate.
        startDate = endDate = statDate;
        if (null != rangeDate && rangeDate.trim().length() > 0 && null != endDate && endDate.trim().length() > 0) {
            startDate = DateUtil.getInstance().getStartDate(rangeDate, endDate);
        }
        param.put("startDate", startDate);
    }

    @Override
    public void getBundles() {
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt yields 0 when the key is absent, which selects the first page.
        subIndex=bundle.getInt("subIndex");
        rptCode = bundle.getString("rptCode");
        city_code = bundle.getString("cityCode");
        statDate = bundle.getString("statDate");
        dateType = bundle.getString("dateType");
        SubjectSubEntity subjectSubEntity= (SubjectSubEntity) bundle.getSerializable("data");
        // A serialized SubjectSubEntity takes priority. Its module code, sub-report code and date
        // type replace the plain string extras.
        if(subjectSubEntity!=null){
            topicCode = subjectSubEntity.getModuleCode();
            subRptCode = subjectSubEntity.getSubRptCode();
            dateType = subjectSubEntity.getDateType();
        }else{
            topicCode = bundle.getString("topicCode");
            dateType = bundle.getString("dateType");
            subRptCode = bundle.getString("subRptCode");
        }
        kpiId=bundle.getString("kpiId");
        pathCode = topicCode;
        
        // The cast expects the returned map to hold an Integer under "typeCode". Any other type
        // throws ClassCastException.
        typeCode=(Integer) MainPageUtil.getActuralClass(this, rptCode, subRptCode).get("typeCode");
        
        // Sets the default range size for the second page's selector and for startDate: "10" for
        // daily data, and "4" for any other or missing dateType.
        if (null != dateType && dateType.equals("D")) {
            rangeDate = "10";
        } else {
            rangeDate = "4";
        }

    }
    
    /**
     * Builds a vertical root inside mContainerLayout that holds the page indicator above the
     * horizontal scroller.
     */
    private void initParams() {

        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        layout.setOrientation(LinearLayout.VERTICAL);
        mContainerLayout.addView(layout, -1, -1);
        
        mScrollView = new HScrollFrame(this);
        // The string names this class's backScroll method. The indicator is also the scroller's
        // screen-change listener.
        HScrollControlView pageView = new HScrollControlView(this, "backScroll");
        mScrollView.setOnScreenChangeListener(pageView);
            layout.addView(pageView);
        layout.addView(mScrollView, -1, -1);
        
        LayoutInflater inflater = LayoutInflater.from(this);
        // Both pages inflate the same layout, so every lookup below must go through its own page
        // root. A lookup on the activity would match only one copy of each id.
        View deveView = inflater.inflate(R.layout.layout_mobile_right_detail, null);
        View marktView = inflater.inflate(R.layout.layout_mobile_right_detail, null);
        mScrollView.addView(deveView, -1, -1);
        mScrollView.addView(marktView, -1, -1);
        
        deveTopLayout = (LinearLayout) deveView.findViewById(R.id.pie);
        deveStView = (TextView) deveView.findViewById(R.id.st1);
        deveXtView = (TextView) deveView.findViewById(R.id.xt1);
        devetop = (RelativeLayout) deveView.findViewById(R.id.top);
        deveimg = (ImageView) deveView.findViewById(R.id.img);
        deveZf = (TextView) deveView.findViewById(R.id.zfText);
        deveZfVlaue = (TextView) deveView.findViewById(R.id.zfTextVlaue);
        deveHb = (TextView) deveView.findViewById(R.id.hbText);
        deveHbValue = (TextView) deveView.findViewById(R.id.hbTextVlaue);

        LinearLayout channelTopLayout = (LinearLayout) deveView.findViewById(R.id.topLayout);
        mDeveLayput = (LinearLayout) deveView.findViewById(R.id.bodyLayout);
        
        LinearLayout costTopLayout = (LinearLayout) marktView.findViewById(R.id.topLayout);
        mmarkTopLayout = (LinearLayout) marktView.findViewById(R.id.pie);
        mmakttop = (RelativeLayout) marktView.findViewById(R.id.top);
        mmarkStView = (TextView) marktView.findViewById(R.id.st1);
        mmarkXtView = (TextView) marktView.findViewById(R.id.xt1);
        mmaktimg = (ImageView) marktView.findViewById(R.id.img);
        mmaktZf = (TextView) marktView.findViewById(R.id.zfText);
        mmaktZfValue = (TextView) marktView.findViewById(R.id.zfTextVlaue);
        mmaktHb = (TextView) marktView.findViewById(R.id.hbText);
        mmaktHbValue = (TextView) marktView.findViewById(R.id.hbTextVlaue);
        MmarktLayout = (LinearLayout) marktView.findViewById(R.id.bodyLayout);
        
        // Each condition bar is built with 3 slots, matching the getLayout1 to getLayout3 slots
        // filled in initSelectView.
        mDeveConditionview = new ChooseConditionView(this, 3);
        channelTopLayout.addView(mDeveConditionview, -1, -2);
        
        mMarktConditionView = new ChooseConditionView(this, 3);
        costTopLayout.addView(mMarktConditionView, -1, -2);
        
    }
    /**
     * Called with the new page index when the pager changes screens. Before the first response it
     * does nothing. currPage 0 uses "title" and 1 uses "righttitle". A missing key is only
     * printed, and subRptCode has already been updated by then.
     */
    public void backScroll(int currPage){
        if(null != mResultJsonObject){
            subIndex=currPage;
            subRptCode=subRptCodes[currPage];
            try {
                if(currPage==0){
                    mTitleTv.setText(mResultJsonObject.getString("title"));
                }else{
                    mTitleTv.setText(mResultJsonObject.getString("righttitle"));
                }
                subRptCode=subRptCodes[currPage];
            } catch (Exception e) {
                e.printStackTrace();
            } 
           
        }
    }
    
    
    /**
     * Clears the first page's body so redraws from typeFun or a reload replace the table instead
     * of adding another.
     */
    private void drawDevel(JSONObject DeveObject) throws JSONException{
        mDeveLayput.removeAllViews();
        intiDeveLayout(mDeveLayput, DeveObject,"");

    }
    
    /**
     * Clears the second page's body before the chart and table are added again.
     */
    private void drawMarkt(JSONObject marktObject) throws JSONException {
        MmarktLayout.removeAllViews();
        initMarktLayout(MmarktLayout, marktObject,"");
    }

    /**
     * Adds an empty RelativeLayout, then the line chart when linesArray is non-empty, then the
     * table built from the bottomArray object. The chart is added to MmarktLayout, so it sits
     * between those two.
     */
    private void initMarktLayout(LinearLayout linearLayout, JSONObject deveObject, String explanation)
            throws JSONException {

        RelativeLayout relativeLayout = new RelativeLayout(this);
        linearLayout.addView(relativeLayout, -1, -2);
        if (deveObject.has("linesArray") && deveObject.getJSONArray("linesArray").length() > 0) {
            initLineaChartView(deveObject);
        }
        if(deveObject.has("bottomArray")){
            JSONObject newObject=new JSONObject();
            JSONObject jsObj=deveObject.getJSONObject("bottomArray");
            newObject.put("tableHead", jsObj.getJSONArray("tableHead"));
            newObject.put("tableArray", jsObj.getJSONArray("tableArray"));
            LinearLayout tableLayout = new LinearLayout(this);
            tableLayout.setOrientation(LinearLayout.VERTICAL);
            // "right" makes a click on this table open MoblieRightDetailActivity.
            initTableLayout(tableLayout, newObject, "right");
            linearLayout.addView(tableLayout, -1, -2);
        }
    }


    /**
     * Draws a line chart into a fresh holder at two fifths of the device height. For example, a
     * 1920-pixel screen gives 768 pixels. Font sizes are converted from sp to pixels.
     */
    private void initLineaChartView(JSONObject object) throws JSONException {
        LinearLayout tempLayout = new LinearLayout(this);
        // Must run before setChartInfo, because it rewrites linesArray in place into the
        // lineBarArray shape used by the chart.
        modifyJSON(object);
        LineBarChart line = new LineBarChart(this);
        ChartBean chartBean = new ChartBean();
        chartBean.setTextColor("#000000");
        chartBean.setxFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 11));
        chartBean.setyFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 11));
        chartBean.setLegendSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 15));
        chartBean.setxLableFormat(null);
        chartBean.setHasGrid(true);
        chartBean.setAdaptive(true);
        chartBean.setxLableAngle(60);
        // The later call wins, so x labels use the "MM-dd" format and the earlier null has no
        // effect.
        chartBean.setxLableFormat("MM-dd");
        line.setChartInfo(object, tempLayout, chartBean);
        line.create();

        MmarktLayout.addView(tempLayout, -1, Utils.getDeviceHeight(this) * 2 / 5);

    }

    /**
     * dateCode decides between the daily and the monthly table. If the chosen array key is
     * missing, it returns after adding only the empty RelativeLayout.
     */
    private void intiDeveLayout(LinearLayout linearLayout, JSONObject deveObject, String explanation)
            throws JSONException {

        RelativeLayout relativeLayout = new RelativeLayout(this);
        linearLayout.addView(relativeLayout, -1, -2);
        JSONObject newObject=new JSONObject();
        if(dateCode.equals("1")){
            if(!deveObject.has("tableArray")){
                return;
            }
            newObject.put("tableHead", deveObject.getJSONArray("tableHead"));
            newObject.put("tableArray", deveObject.getJSONArray("tableArray"));
        }else{
            if(!deveObject.has("monthTableArray")){
                return;
            }
            newObject.put("tableHead", deveObject.getJSONArray("monthTableHead"));
            newObject.put("tableArray", deveObject.getJSONArray("monthTableArray"));
        }
        LinearLayout tableLayout = new LinearLayout(this);
        tableLayout.setOrientation(LinearLayout.VERTICAL);
        // "left" makes a click on this table open MoblielLeftDetailActivity.
        initTableLayout(tableLayout,newObject ,"left");
        linearLayout.addView(tableLayout, -1, -2);
    }
    /**
     * Replaces any previous table in lay with a ScrollListView built from tableHead and
     * tableArray. visitType is final because the click listener captures it.
     */
    public void initTableLayout(LinearLayout lay, JSONObject js, final String visitType) throws JSONException {
        if (lay.getChildCount() > 0) {
            lay.removeAllViews();
        }
        ScrollListView sv = new ScrollListView(this, -1);

        sv.setInfoPhone(null, js.getJSONArray("tableHead"), js.getJSONArray("tableArray"));
        sv.setMethodName(null);
        sv.setFixColumnIndex(-1);
        sv.setTableListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bundle is built at click time, so it carries the current kpiId, statDate,
                // rangeDate and subRptCode. The "left" target gets kpiId2 as "", and valueType
                // repeats dateType.
                if(visitType.equals("left")){
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("kpiId", kpiId);
                    bundle1.putString("kpiId2", "");
                    bundle1.putString("topicCode", topicCode);
                    bundle1.putString("statDate", statDate);
                    bundle1.putString("rangeDate", rangeDate);
                    bundle1.putString("dateType", dateType);
                    bundle1.putString("rptCode", rptCode);
                    bundle1.putString("subRptCode", subRptCode);
                    bundle1.putString("valueType", dateType);
                    forward(MobileRightActivity.this, bundle1, MoblielLeftDetailActivity.class, false, true);
                    
                }else if(visitType.equals("right")){
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("kpiId", kpiId);
                    bundle1.putString("topicCode", topicCode);
                    bundle1.putString("statDate", statDate);
                    bundle1.putString("rangeDate", rangeDate);
                    bundle1.putString("dateType", dateType);
                    bundle1.putString("rptCode", rptCode);
                    bundle1.putString("subRptCode", subRptCode);
                    bundle1.putString("valueType", dateType);
                    forward(MobileRightActivity.this, bundle1, MoblieRightDetailActivity.class, false, true);
                    
                 
                }
                
            }
        });
        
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
        lay.addView(sv, -1, -1);
    }

    /**
     * Parses num as a double and formats it with grouping. With i as 0 there are no decimals, 1
     * gives one decimal, and any other value gives two. For example, "1234.567" becomes "1,235",
     * "1,234.6" or "1,234.57". A null or non-numeric num throws NumberFormatException.
     */
    public static String getFormat(String num, int i) {

        DecimalFormat myformat1 = new DecimalFormat("###,##0.00");
        if (i == 0) {
            myformat1 = new DecimalFormat("###,###");
        } else if (i == 1) {
            myformat1 = new DecimalFormat("###,##0.0");
        } else {
            myformat1 = new DecimalFormat("###,##0.00");
        }
        return myformat1.format(Double.parseDouble(num + "")) + "";

    }


    /**
     * Rewrites each linesArray entry into a lineBarArray entry. {lineName:"A",
     * lineArray:[{statDate:"2024-05-01", dayValue:"7"}]} becomes {kpiName:"A",
     * lineArray:[{dimName:"2024-05-01", dayValue:"7"}]}. linesArray is then removed from the
     * passed object.
     */
    public void modifyJSON(JSONObject jsonObj) throws JSONException {
        JSONArray lineBarArray = new JSONArray();
        if (!jsonObj.has("linesArray")) {
            return;
        }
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
        jsonObj.remove("linesArray");
        jsonObj.put("lineBarArray", lineBarArray);
    }

   
    /**
     * Clears all six condition slots first, so each layout pass rebuilds the selectors instead of
     * adding duplicates. The string argument of each MultiSelectUI and DateUI names the public
     * method of this class tied to it.
     */
    private void initSelectView() throws JSONException {
        mMarktConditionView.getLayout1().removeAllViews();
        mMarktConditionView.getLayout2().removeAllViews();
        mMarktConditionView.getLayout3().removeAllViews();

        mDeveConditionview.getLayout1().removeAllViews();
        mDeveConditionview.getLayout2().removeAllViews();
        mDeveConditionview.getLayout3().removeAllViews();
        JSONArray typeArray=new JSONArray();
        JSONObject obj1=new JSONObject();
        obj1.put("code", "1");
        obj1.put("name", "当日值");
        typeArray.put(obj1);
        
        JSONObject obj2=new JSONObject();
        obj2.put("code", "2");
        obj2.put("name", "月累计");
        typeArray.put(obj2);

        // The type selector starts on the current dateCode. Code "1" and code "2" map to the two
        // table variants chosen in intiDeveLayout.
        String[] initTypeSelect = { dateCode };
        typeChangeUi = new MultiSelectUI(this, "类型选择", typeArray, "typeFun", initTypeSelect, "code", "name", "typeArray");
        mDeveConditionview.getLayout1().addView(typeChangeUi, -1, -1);
        
        JSONArray mailArray = ((MainApplication) getApplication()).getGlobalField().getAreaTwoLinkageArray();
        // Both city selectors share the global two-level area list and start from the current city
        // and county codes.
        String[] initSelect = { city_code, county_code };
        cityUi1 = new MultiSelectUI(this, "地市选择", mailArray, "leftFunc", initSelect, "areaCode", "areaName", "areaArray");
        mDeveConditionview.getLayout2().addView(cityUi1, -2, -1);
        
        dateUi = new DateUI(this, "leftFunc", dateType, statDate);
        mDeveConditionview.getLayout3().addView(dateUi, -1, -1);

        // If randDate throws, the error is only printed and jsArr keeps its previous value, which
        // is null on the first pass.
        try {
            jsArr = ConstantUtils.randDate(jsArr, dateType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // The range selector starts on rangeDate, which is "10" or "4" from getBundles unless
        // right() has since changed it.
        String[] rand = new String[1];
        rand[0] = rangeDate;
        spRandDateUi = new MultiSelectUI(this, "日期段选择", jsArr, "right", rand, "code", "name", "jsarr");
        mMarktConditionView.getLayout2().addView(spRandDateUi, -2, -1);
        
        cityUi2 = new MultiSelectUI(this, "地市选择", mailArray, "right", initSelect, "areaCode", "areaName", "areaArray");
        mMarktConditionView.getLayout1().addView(cityUi2, -2, -1);
        dateUi1 = new DateUI(this, "right", dateType, statDate);
        mMarktConditionView.getLayout3().addView(dateUi1, -1, -1);

    }
    /**
     * Handler for the first page's city and date selectors. It copies their values into the shared
     * request fields and starts a new load. The county is the second selected value, or "" when
     * only a city is chosen.
     */
    public void leftFunc() {
        if (null != dateUi) {
            statDate = dateUi.getText();
        }
        if (null != cityUi1) {
            city_code = cityUi1.getSelectValue()[0].trim();
            if (cityUi1.getSelectValue().length > 1) {
                county_code = cityUi1.getSelectValue()[1].trim();
            } else {
                county_code = "";
            }
        }
        initKpiData(visity,pathCode);


    }

    /**
     * Only re-renders the first page's table from the data already loaded, using the new dateCode.
     * No request is made. A failure is printed, and the previous table has already been cleared.
     */
    public void typeFun(){
        if (null != typeChangeUi) {
            try {
                dateCode = typeChangeUi.getSelectValue()[0].trim();
                drawDevel(mResultJsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
    }
    /**
     * Handler for the second page's selectors. Like leftFunc, it also takes the new rangeDate,
     * which changes startDate in addParamObject, and then reloads.
     */
    public void right() {
        if (null != dateUi1) {
            statDate = dateUi1.getText();
        }
        if (null != cityUi2) {
            city_code = cityUi2.getSelectValue()[0].trim();
            if (cityUi2.getSelectValue().length > 1) {
                county_code = cityUi2.getSelectValue()[1].trim();
            } else {
                county_code = "";
            }
        }
        if (null != spRandDateUi) {
            rangeDate = spRandDateUi.getSelectValue()[0].trim();
        }
        initKpiData(visity,pathCode);
    }
}
