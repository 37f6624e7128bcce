/*
 * Shows a three-tab report screen. It first requests a list of tabs, then loads and draws each
 * tab's table on demand. initView sends a request with visitType "title". initAllLayout builds the
 * per-tab arrays and the pager from that reply, then requests the first tab. Later replies are
 * drawn into the page whose index is mPosition. The parallel arrays, indexed by tab position, keep
 * each tab's date, title and area code so that returning to a tab or changing a filter reuses
 * them.
 */
package com.ralsarex.ui.subject.campusESurfing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.entity.SubjectSubEntity;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.MultiSelectUI;
import com.ralsarex.ui.widget.ViewPagerUI;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;
import com.ralsarex.ui.widget.listener.OnPagerSrollListener;
import com.ralsarex.ui.widget.table.ScrollListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampusESurfingActivity extends BaseDetailPageActivity {
    
    /**
     * Pager holding the three inflated pages; it is created only after the tab list arrives.
     */
    private ViewPagerUI ui;
    private DateUI mDateUi1;
    private DateUI mDateUi2;
    private DateUI mDateUi3;
    private MultiSelectUI mCityUi3;
    private ChooseConditionView mConditionview1;
    private ChooseConditionView mConditionview2;
    private ChooseConditionView mConditionview3;
    private View view1, view2, view3;
    /**
     * Index of the tab on screen; replies, callbacks and addParamObject all read and write the
     * per-tab arrays at this index.
     */
    private int mPosition = 0;
    private View[] views = new View[3];
    private SubjectSubEntity subjectSubEntity = null;
    private String[] names = null;
    private String[] codes = null;
    private String[] visitTypes = null;
    private String[] statDates = null;
    private String[] titles = null;
    private String[] areaCodes = null;
    /**
     * Set when a tab has been drawn once, so that scrolling back to it only restores its title
     * instead of requesting its data again.
     */
    private boolean hasDrawFirst = false;
    private boolean hasDrawSecond=false;
    private boolean hasDrawThree=false;
    
    /**
     * Marker visitType that asks for the tab list rather than a tab's data, and tells the two
     * kinds of reply apart in initAllLayout.
     */
    private final String TITLE_VISITTYPE = "title";
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The first request only fetches the tab definitions; no tab data is requested until
        // initAllLayout has them.
        initKpiData(TITLE_VISITTYPE, pathCode);
    }
    
    private void initData(int position) {
        // Reuses the date last stored for this tab, so each tab keeps its own date across tab
        // switches.
        statDate = statDates[position];
        initKpiData(visitTypes[position], pathCode);
    }
    
    @Override
    public void initAllLayout() throws Exception {
        // A reply without visitType is ignored.
        if (mResultJsonObject.has("visitType")) {
            String vt = mResultJsonObject.getString("visitType");
            if (TITLE_VISITTYPE.equals(vt)) {
                JSONArray tabArray = mResultJsonObject.getJSONArray("tabs");
                names = new String[tabArray.length()];
                codes = new String[tabArray.length()];
                visitTypes = new String[tabArray.length()];
                statDates = new String[tabArray.length()];
                titles = new String[tabArray.length()];
                areaCodes = new String[tabArray.length()];
                for (int i = 0; i < tabArray.length(); i++) {
                    JSONObject tabObj = tabArray.getJSONObject(i);
                    names[i] = tabObj.getString("tableName");
                    // Pager codes are one-based strings, so three tabs give "1", "2" and "3",
                    // matching the checks in the scroll listener.
                    codes[i] = String.valueOf(i+1);
                    visitTypes[i] = tabObj.getString("tableCode");
                    statDates[i] = "";
                    titles[i] = "";
                    areaCodes[i] = "";
                }
                
                initParams();
                // The pager must exist before the first tab's data is requested, because the reply
                // draws into views built by initParams.
                initData(mPosition);
            } else {
                // A reply whose visitType is not the current tab's is dropped, so a late reply
                // after the user has switched tabs cannot draw into the wrong page.
                if (vt.equals(visitTypes[mPosition])) {
                    String firstDate = mResultJsonObject.getString("firstDate");
                    String lastDate = mResultJsonObject.getString("latestDate");
                    ((MainApplication) getApplication()).getGlobalField().setFirstDay(firstDate);
                    ((MainApplication) getApplication()).getGlobalField().setLatestDay(lastDate);
                    // The server's statDate replaces the stored one, so the date shown in the
                    // DateUI is the date the data is for.
                    statDate = mResultJsonObject.getString("statDate");
                    statDates[mPosition] = statDate;
                    if (mResultJsonObject.has("title")) {
                        title = mResultJsonObject.getString("title");
                        mTitleTv.setText(title);
                    } 
                    
                    // If the reply carries no title, the tab keeps the title that was last set,
                    // possibly another tab's.
                    titles[mPosition] = title;
                    if (mPosition == 0) {
                        drawView1();
                    } else if (mPosition == 1) {
                        drawView2();
                    } else if (mPosition == 2) {
                        drawView3();
                    }
                }
            }
        }
    }
    
    @Override
    public void addParamObject(JSONObject param) throws JSONException {
        // Only data requests carry the current tab's area code; the tab-list request goes out
        // without it.
        if (!param.getString("visitType").equals(TITLE_VISITTYPE)) {
            querAreaCode(areaCodes[mPosition]);
        }
    }
    
    @Override
    public void getBundles() {
        Bundle bundle = getIntent().getExtras();
        rptCode = bundle.getString("rptCode");
        city_code = bundle.getString("cityCode");
        statDate = bundle.getString("statDate");
        subjectSubEntity = (SubjectSubEntity) bundle.getSerializable("data");
        // Values from the serialized entity take precedence; the plain extras are used only when
        // no entity was passed.
        if (subjectSubEntity != null) {
            subRptCode = subjectSubEntity.getSubRptCode();
            dateType = subjectSubEntity.getDateType();
        } else {
            dateType = bundle.getString("dateType");
            subRptCode = bundle.getString("subRptCode");
        }
        // Every request from this screen uses the fixed topic code as its path code.
        topicCode = "SchoolMonitor";
        pathCode = topicCode;
    }
    
    private void initParams() {
        LayoutInflater inflater = LayoutInflater.from(this);
        view1 = inflater.inflate(R.layout.layout_campus_e_surfing_view1, null);
        view2 = inflater.inflate(R.layout.layout_campus_e_surfing_view2, null);
        view3 = inflater.inflate(R.layout.layout_campus_e_surfing_view3, null);
        views[0] = view1;
        views[1] = view2;
        views[2] = view3;
        
        ui = new ViewPagerUI(this, names, codes, views, mOnPagerScrollListener);
        // Adds the pager to fill the container; -1 is MATCH_PARENT for both width and height.
        mContainerLayout.addView(ui, -1, -1);
        
        LinearLayout topLayout1 = (LinearLayout)view1.findViewById(R.id.topLayout);
        // Each page gets its own condition bar at the top; the third uses its first slot for the
        // city selector when one is allowed.
        mConditionview1 = new ChooseConditionView(this, 2);
        topLayout1.addView(mConditionview1, -1, -2);
        
        LinearLayout topLayout2 = (LinearLayout)view2.findViewById(R.id.topLayout);
        mConditionview2 = new ChooseConditionView(this, 2);
        topLayout2.addView(mConditionview2, -1, -2);
        
        LinearLayout topLayout3 = (LinearLayout)view3.findViewById(R.id.topLayout);
        mConditionview3 = new ChooseConditionView(this, 2);
        topLayout3.addView(mConditionview3, -1, -2);
        
        JSONArray areaArray = ((MainApplication) getApplication()).getGlobalField().getCityList();
        range_id = ((MainApplication) getApplication()).getGlobalField().getRange_id();
        // A range_id of "1" lets the user pick cities on the third tab, and it expects at least
        // three tabs because it reads areaCodes[2]. A range_id of "2" shows the first city's name
        // as fixed text. Any other value leaves the slot unchanged.
        if ("1".equals(range_id)) { // 选择地区
            mCityUi3 = new MultiSelectUI(this, "地市选择", areaArray, "backFunc3", new String[]{areaCodes[2]}, "provCode", "provName");
            mConditionview3.getLayout1().removeAllViews();
            mConditionview3.getLayout1().addView(mCityUi3, -1, -2);
        } else if ("2".equals(range_id)) { // 不可选择地区
            mConditionview3.setIcon1Visibility(false);
            try {
                mConditionview3.getTextView1().setText(areaArray.getJSONObject(
                                0).getString("provName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    private void drawView1() throws JSONException {
        hasDrawFirst=true;
        // Creates a new DateUI on each draw with this tab's stored date; the "backFunc1" string
        // names the public callback below.
        mDateUi1 = new DateUI(this, "backFunc1", dateType, statDates[mPosition]);
        mConditionview1.getLayout1().removeAllViews();
        mConditionview1.getLayout1().addView(mDateUi1, -1, -2);
        mConditionview1.setIcon2Visibility(false);
        // The second slot shows the reply's week text as plain text, with its icon hidden.
        mConditionview1.getTextView2().setText(mResultJsonObject.getString("week"));
        
        LinearLayout tableLayout = (LinearLayout) view1.findViewById(R.id.tableLayout);
        // Old table rows are cleared first so that redrawing after a date change does not stack
        // tables.
        tableLayout.removeAllViews();
        
        if (mResultJsonObject.has("tableObj")) {
            
            JSONArray tableHead = mResultJsonObject.getJSONObject("tableObj").getJSONArray("tableHead");
            JSONArray tableArray = mResultJsonObject.getJSONObject("tableObj").getJSONArray("tableArray");
            // If the reply has no tableObj, the page stays empty, because the old table was
            // already removed.
            initTableView(tableHead, tableArray, tableLayout, null, 2);
        }
        
    }
    
    private void drawView2() throws JSONException {
        hasDrawSecond=true;
        mDateUi2 = new DateUI(this, "backFunc2", dateType, statDates[mPosition]);
        mConditionview2.getLayout1().removeAllViews();
        mConditionview2.getLayout1().addView(mDateUi2, -1, -2);
        mConditionview2.setIcon2Visibility(false);
        mConditionview2.getTextView2().setText(mResultJsonObject.getString("week"));
        
        LinearLayout tableLayout = (LinearLayout) view2.findViewById(R.id.tableLayout);
        tableLayout.removeAllViews();
        
        if (mResultJsonObject.has("tableObj")) {
            
            JSONArray tableHead = mResultJsonObject.getJSONObject("tableObj").getJSONArray("tableHead");
            JSONArray tableArray = mResultJsonObject.getJSONObject("tableObj").getJSONArray("tableArray");
            initTableView(tableHead, tableArray, tableLayout, null, 2);
        }
        
    }
    private void drawView3() throws JSONException {
        hasDrawThree=true;
        // On this tab the date goes in the second slot, because the first slot belongs to the city
        // selector.
        mDateUi3 = new DateUI(this, "backFunc3", dateType, statDates[mPosition]);
        mConditionview3.getLayout2().removeAllViews();
        mConditionview3.getLayout2().addView(mDateUi3, -1, -2);
        
        LinearLayout tableLayout = (LinearLayout) view3.findViewById(R.id.tableLayout);
        tableLayout.removeAllViews();
        
        if (mResultJsonObject.has("tableObj")) {
            
            JSONArray tableHead = mResultJsonObject.getJSONObject("tableObj").getJSONArray("tableHead");
            JSONArray tableArray = mResultJsonObject.getJSONObject("tableObj").getJSONArray("tableArray");
            // This table uses three header lines instead of the two used on the other tabs.
            initTableView(tableHead, tableArray, tableLayout, null, 3);
        }
    }
    
    private void initTableView(JSONArray tableHead, JSONArray tableArray, 
            LinearLayout tableLayout, View.OnClickListener onClickListener, int headLines) throws JSONException {
        // Builds a table with no fixed column (-1), no sorting, and the split columns given. It is
        // added at full width and with height wrapping its content (-2 is WRAP_CONTENT).
        ScrollListView sv = new ScrollListView(this, -1);
        sv.setInfoPhone(null, tableHead, tableArray);
        sv.setMethodName(null);
        sv.setFixColumnIndex(-1);
        sv.setHeadLines(headLines);
        sv.setTableListener(null);
        sv.setRowListener(onClickListener);
        sv.setSortFlag(false);
        sv.setSplitClos("1,2,3,4");
        sv.create();
        tableLayout.addView(sv, -1, -2);
    }
    
    
    /**
     * Called after the date on the first tab changes; it stores the new date for the tab and
     * requests the data again.
     */
    public void backFunc1() {
        if (mDateUi1 != null) {
            statDates[mPosition] = mDateUi1.getText();
        }
        initData(mPosition);
    }
    
    public void backFunc2() {
        if (mDateUi2 != null) {
            statDates[mPosition] = mDateUi2.getText();
        }
        initData(mPosition);
    }
    
    public void backFunc3(){
        if (mCityUi3 != null) {
            // Keeps only the first selected city, trimmed, as the tab's area code, which
            // addParamObject sends on the next request.
            areaCodes[mPosition] = mCityUi3.getSelectValue()[0].trim();
        }
        if (mDateUi3 != null) {
            statDates[mPosition] = mDateUi3.getText();
        }
        // Both filters are read before the request, so a change to either one reloads the tab with
        // the city and the date together.
        initData(mPosition);
    }
    
    private OnPagerSrollListener mOnPagerScrollListener = new OnPagerSrollListener() {
        @Override
        public void onScroll(String code, String name) {
            // Maps the pager code to a tab index: for example, code "2" sets mPosition to 1. If
            // that tab has not been drawn, it calls initData(1), which requests visitTypes[1] with
            // statDates[1]. Codes other than "1" to "3" are ignored.
            if (code.equals("1")) {
                mPosition = 0;
                if (!hasDrawFirst) {
                    initData(mPosition);
                }else {
                    // An already drawn tab keeps its table, so only the header title is switched
                    // back to that tab's stored title.
                    mTitleTv.setText(titles[mPosition]);
                }
            } else if (code.equals("2")) {
                mPosition = 1;
                if (!hasDrawSecond) {
                    initData(mPosition);
                }else {
                    mTitleTv.setText(titles[mPosition]);
                }
            } else if (code.equals("3")) {
                mPosition = 2;
                if (!hasDrawThree) {
                    initData(mPosition);
                }else {
                    mTitleTv.setText(titles[mPosition]);
                }
            }
        }
    };
}
