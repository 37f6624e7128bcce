/*
 * Shows market radar problems for one report as a row of level buttons above a KPI list. initView
 * adds the area and date pickers, then issues the inherited initKpiData request. initAllLayout
 * reads mResultJsonObject, stores the date range, builds the date picker, and parses both the
 * level buttons and five KPI lists (all levels, plus levels 0 to 3). Tapping a button recolors the
 * grid and swaps the shown list by level code without a new request, and tapping a problem opens
 * MarketRadarProblemDetailActivity with its ids, date, level and area. backFunc reruns the request
 * with the picked area and date, and each parse clears the old data first.
 */
package com.ralsarex.ui.subject.marketRadar;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.entity.MarketRadarKpiEntity;
import com.ralsarex.entity.MarketRadarProblemEntity;
import com.ralsarex.entity.MarketRadarProblemLevelEntity;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.subject.marketRadar.adapter.MarketRadarProblemGridAdapter;
import com.ralsarex.ui.subject.marketRadar.adapter.MarketRadarProblemListAdapter;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.MultiSelectUI;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketRadarProblemActivity extends BaseDetailPageActivity{
    
    //宫格和列表
    private GridView mGridView;
    private ListView mListView;
    
    //顶部多条件选择
    private ChooseConditionView mConditionView;
    
    //选择账期
    private DateUI mDateUi;
    //选择地市
    private MultiSelectUI mCityUi;

    //宫格数据和适配器
    private List<MarketRadarProblemLevelEntity> mLevelEntities = new ArrayList<MarketRadarProblemLevelEntity>();
    /**
     * Besides showing mLevelEntities, its textColors, textNormalBgColors and textClickBgColors
     * arrays supply the styles that changeGridItem applies.
     */
    private MarketRadarProblemGridAdapter mGridAdapter;
    
    //列表数据和适配器
    private List<MarketRadarKpiEntity> mKpiEntities = new ArrayList<MarketRadarKpiEntity>();
    /**
     * mKpiEntities is the list object handed to the list adapter; processData refills it in place
     * with one of the five level lists below.
     */
    private MarketRadarProblemListAdapter mListAdapter;
    
    //各个等级下的指标列表数据
    private List<MarketRadarKpiEntity> mLevAllEntities = new ArrayList<MarketRadarKpiEntity>();
    /**
     * Filled by parseListData from qLevAllArray and qLev0Array to qLev3Array, and kept whole so a
     * grid tap can switch lists without a new request.
     */
    private List<MarketRadarKpiEntity> mLev0Entities = new ArrayList<MarketRadarKpiEntity>();
    private List<MarketRadarKpiEntity> mLev1Entities = new ArrayList<MarketRadarKpiEntity>();
    private List<MarketRadarKpiEntity> mLev2Entities = new ArrayList<MarketRadarKpiEntity>();
    private List<MarketRadarKpiEntity> mLev3Entities = new ArrayList<MarketRadarKpiEntity>();
    
    //Handler消息常量
    private static final int MSG_FRESH_END = 0;
    /**
     * Bound to the looper of the thread constructing the activity; parseGridData posts
     * MSG_FRESH_END 100 ms after the grid data changes, so that the grid has had time to create
     * the child views changeGridItem restyles.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FRESH_END:
                    //初始化完毕，选中第一个宫格item
                    changeGridItem(0);
                    break;
                default:
                    break;
            }
        };
    };
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        
        View view = View.inflate(this, R.layout.activity_market_radar_problem, null);
        mContainerLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        
        // Views and adapters must exist before initKpiData, since initAllLayout writes into
        // mGridView, mConditionView and both adapters.
        initParam();
        
        initKpiData(visitType, pathCode);
    }
    
    private void initParam() {
        mGridView = (GridView) findViewById(R.id.grid);
        mListView = (ListView) findViewById(R.id.list);
        //初始化条件选择UI
        mConditionView = new ChooseConditionView(this, 2);
        
        LinearLayout topLayout = (LinearLayout) findViewById(R.id.topLayout);
        topLayout.addView(mConditionView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        
        //选择地市相关
        String[] initSelect = new String[1];

        // range_id must be non-null here; "1" preselects city_code and any other value preselects
        // county_code, so range_id "2" with county_code "0101" starts the picker on "0101".
        if (range_id.equals("1")) {
            initSelect[0] = city_code;
        } else {
            initSelect[0] = county_code;
        }

        // The "backFunc" string matches the public backFunc method below, which re-queries with
        // the picked area and date.
        mCityUi = new MultiSelectUI(this, "地市选择",
                ((MainApplication)getApplication()).getGlobalField().getCityList(),
                "backFunc", initSelect, "provCode", "provName");
        
        // The area picker replaces whatever the condition view held in its first slot.
        mConditionView.getLayout1().removeAllViews();
        mConditionView.getLayout1().addView(mCityUi, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        
        
        //初始化宫格
        mGridAdapter = new MarketRadarProblemGridAdapter(this, mLevelEntities);
        mGridView.setAdapter(mGridAdapter);
        
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Restyle first, then swap the list: the tapped entry's level code picks the
                // matching parsed list, and any code other than "0" to "3" falls back to the
                // all-levels list.
                changeGridItem(position);
                
                //宫格点击后处理列表数据
                MarketRadarProblemLevelEntity levEntity = mLevelEntities.get(position);
                String levCode = levEntity.getLevelCode();
                
                if(levCode.equals("0")){
                    processData(mLev0Entities);
                }else if(levCode.equals("1")){
                    processData(mLev1Entities);
                }else if(levCode.equals("2")){
                    processData(mLev2Entities);
                }else if(levCode.equals("3")){
                    processData(mLev3Entities);
                }else{
                    processData(mLevAllEntities);
                }
            }
        });
        
        //初始化列表
        mListAdapter = new MarketRadarProblemListAdapter(this, mKpiEntities);
        mListView.setAdapter(mListAdapter);
        
        mListAdapter.setOnProblemClickListener(new MarketRadarProblemListAdapter.OnProblemClickListener() {
            @Override
            public void onProblemClick(MarketRadarKpiEntity kpiEntity, int problemPosition) {
                String kpiId = kpiEntity.getKpiId();
                // problemPosition indexes this KPI's problem list, so the chkId and level sent
                // both come from the same problem entry.
                String problemId = kpiEntity.getProblemEntities().get(problemPosition).getId();
                
                // kpiId, chkId, statDate, level, city_code, county_code and rptCode are the keys
                // MarketRadarProblemDetailActivity.getBundles reads; level must be present because
                // that page calls equals on it.
                Bundle bundle = new Bundle();
                bundle.putString("kpiId", kpiId);
                bundle.putString("chkId", problemId);
                bundle.putString("statDate", statDate);
                bundle.putString("level", kpiEntity.getProblemEntities().get(problemPosition).getLevel());
                String areaName = mCityUi.getSelectLastName();
                bundle.putString("areaName", areaName);
                bundle.putString("city_code", city_code);
                bundle.putString("county_code", county_code);
                bundle.putString("rptCode", rptCode);
                forward(MarketRadarProblemActivity.this, bundle, MarketRadarProblemDetailActivity.class, false, true);
            }
        });
    }
    
    /**
     * Restyles every cell, not just the tapped one, so exactly one cell looks selected. It
     * requires mGridView to have a laid-out child at each index of mLevelEntities, which is why
     * the first call is delayed through mHandler.
     */
    private void changeGridItem(int position){
        int size = mLevelEntities.size();
        for (int i = 0; i < size; i++) {
            MarketRadarProblemLevelEntity levEntity = mLevelEntities.get(i);
            String levCode = levEntity.getLevelCode();
            TextView text = (TextView) mGridView.getChildAt(i).findViewById(R.id.text);
            // Level codes map onto the style arrays in reverse: "0" uses index 4, "1" index 3, "2"
            // index 2, "3" index 1, anything else index 0. For example, selecting position 1 whose
            // code is "3" gives it white text on textClickBgColors[1], while the other cells get
            // their own textColors and textNormalBgColors entries.
            if (i == position) {
                text.setTextColor(Color.WHITE);
                if(levCode.equals("0")){
                    text.setBackgroundResource(mGridAdapter.textClickBgColors[4]);
                }else if(levCode.equals("1")){
                    text.setBackgroundResource(mGridAdapter.textClickBgColors[3]);
                }else if(levCode.equals("2")){
                    text.setBackgroundResource(mGridAdapter.textClickBgColors[2]);
                }else if(levCode.equals("3")){
                    text.setBackgroundResource(mGridAdapter.textClickBgColors[1]);
                }else{
                    text.setBackgroundResource(mGridAdapter.textClickBgColors[0]);
                }
            } else {
                if(levCode.equals("0")){
                    text.setTextColor(mGridAdapter.textColors[4]);
                    text.setBackgroundResource(mGridAdapter.textNormalBgColors[4]);
                }else if(levCode.equals("1")){
                    text.setTextColor(mGridAdapter.textColors[3]);
                    text.setBackgroundResource(mGridAdapter.textNormalBgColors[3]);
                }else if(levCode.equals("2")){
                    text.setTextColor(mGridAdapter.textColors[2]);
                    text.setBackgroundResource(mGridAdapter.textNormalBgColors[2]);
                }else if(levCode.equals("3")){
                    text.setTextColor(mGridAdapter.textColors[1]);
                    text.setBackgroundResource(mGridAdapter.textNormalBgColors[1]);
                }else{
                    text.setTextColor(mGridAdapter.textColors[0]);
                    text.setBackgroundResource(mGridAdapter.textNormalBgColors[0]);
                }
            }
        }
    }
    
    /**
     * A missing key makes getString or getJSONArray throw JSONException out of this method. The
     * first and last dates are stored before statDate is read, so the fallback below can use the
     * latest day that was just saved.
     */
    @Override
    public void initAllLayout() throws Exception {

        ((MainApplication) getApplication()).getGlobalField().setFirstDay(mResultJsonObject.getString("firstDate"));
        ((MainApplication) getApplication()).getGlobalField().setLatestDay(mResultJsonObject.getString("lastDate"));
        
        statDate = mResultJsonObject.getString("statDate");
        // An empty statDate in the response falls back to lastDate, which was stored just above.
        if (TextUtils.isEmpty(statDate)) {
            statDate = (((MainApplication) getApplication()).getGlobalField()).getLatestDay();
        }
        
        //初始化账期
        mDateUi = new DateUI(this, "backFunc", dateType, statDate);
       
        // Clearing first keeps a single date picker when backFunc reloads the page, because each
        // load creates a new DateUI.
        mConditionView.getLayout2().removeAllViews();
        mConditionView.getLayout2().addView(mDateUi, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        
        parseGridData();
        
        parseListData();
    }
    
    //解析宫格数据
    private void parseGridData() throws JSONException {
        // Clearing before adding keeps a reload from appending a second set of buttons.
        mLevelEntities.clear();
        // The column count is set to the button count, so all level buttons sit in a single row.
        JSONArray btnArray = mResultJsonObject.getJSONArray("btnArray");
        //设置宫格列数
        mGridView.setNumColumns(btnArray.length());
        
        for (int i = 0; i < btnArray.length(); i++) {
            JSONObject btnObj = btnArray.getJSONObject(i);
            MarketRadarProblemLevelEntity entity = new MarketRadarProblemLevelEntity(btnObj.getString("btnVal"), btnObj.getString("btnName"));
            mLevelEntities.add(entity);
        }
        // The delayed MSG_FRESH_END selects the first button after the grid has had time to build
        // its child views following this notify.
        mGridAdapter.notifyDataSetChanged();
        //延迟一点时间通知数据刷新完毕
        mHandler.sendEmptyMessageDelayed(MSG_FRESH_END, 100);
    }
    
    //解析列表数据
    private void parseListData() throws JSONException {
        // All five lists are rebuilt from scratch on each load.
        mLevAllEntities.clear();
        mLev0Entities.clear();
        mLev1Entities.clear();
        mLev2Entities.clear();
        mLev3Entities.clear();
        
        JSONObject qLevArrayObj = mResultJsonObject.getJSONObject("qLevArrayObj");
        JSONArray qLevAllArray = qLevArrayObj.getJSONArray("qLevAllArray");
        JSONArray qLev0Array = qLevArrayObj.getJSONArray("qLev0Array");
        JSONArray qLev1Array = qLevArrayObj.getJSONArray("qLev1Array");
        JSONArray qLev2Array = qLevArrayObj.getJSONArray("qLev2Array");
        JSONArray qLev3Array = qLevArrayObj.getJSONArray("qLev3Array");
        
        // Each pass mm picks the source array and the target list together: 0 is all levels, and 1
        // to 4 are levels 0 to 3. Each KPI object becomes one entity whose problems come from its
        // chkArray, in array order.
        for (int mm = 0; mm < 5; mm++) {
            JSONArray qLevArray = null;
            if(mm ==0){
                qLevArray = qLevAllArray;
            }else if(mm ==1){
                qLevArray = qLev0Array;
            }else if(mm ==2){
                qLevArray = qLev1Array;
            }else if(mm ==3){
                qLevArray = qLev2Array;
            }else if(mm ==4){
                qLevArray = qLev3Array;
            }
            for (int i = 0; i < qLevArray.length(); i++) {
                JSONObject qLevObj = qLevArray.getJSONObject(i);
                MarketRadarKpiEntity kpiEntity = new MarketRadarKpiEntity();
                kpiEntity.setKpiId(qLevObj.getString("kpiId"));
                kpiEntity.setKpiName(qLevObj.getString("kpiName"));
                
                List<MarketRadarProblemEntity> problemEntities = new ArrayList<MarketRadarProblemEntity>();
                kpiEntity.setProblemEntities(problemEntities);
                
                // Each chkArray entry needs chkId, chkName, qLev and desc; qLev becomes the level
                // later passed to the detail page.
                JSONArray chkArray = qLevObj.getJSONArray("chkArray");
                for (int j = 0; j < chkArray.length(); j++) {
                    JSONObject chkObj = chkArray.getJSONObject(j);
                    MarketRadarProblemEntity problemEntity = new MarketRadarProblemEntity();
                    problemEntity.setId(chkObj.getString("chkId"));
                    problemEntity.setName(chkObj.getString("chkName"));
                    problemEntity.setLevel(chkObj.getString("qLev"));
                    problemEntity.setDesc(chkObj.getString("desc"));
                    
                    problemEntities.add(problemEntity);
                }
                if(mm ==0){
                    mLevAllEntities.add(kpiEntity);
                }else if(mm ==1){
                    mLev0Entities.add(kpiEntity);
                }else if(mm ==2){
                    mLev1Entities.add(kpiEntity);
                }else if(mm ==3){
                    mLev2Entities.add(kpiEntity);
                }else if(mm ==4){
                    mLev3Entities.add(kpiEntity);
                }
            }
        }
        // After each load, the all-levels list is shown by default.
        processData(mLevAllEntities);
    }
    
    /**
     * Copies the entries into mKpiEntities in place rather than replacing the field, since that
     * object is the list given to the adapter. An empty source list clears the display.
     */
    private void processData(List<MarketRadarKpiEntity> list){
        mKpiEntities.clear();
        for(int i=0;i<list.size();i++){
                mKpiEntities.add(list.get(i));
        }
        mListAdapter.notifyDataSetChanged();
    }
    
    /**
     * Adds no extra request parameters for this page.
     */
    @Override
    public void addParamObject(JSONObject param) throws JSONException {

    }

    @Override
    public void getBundles() {
        // Expects the launching intent to carry extras; visitType kpiQuesChk and topicCode
        // MarketRadar are fixed for this page.
        rptCode = getIntent().getExtras().getString("rptCode");
        visitType = "kpiQuesChk";
        topicCode = "MarketRadar";
    }
    
    /**
     * Re-queries with the current picker values. Only the first selected area code is used,
     * trimmed, and passed to querAreaCode. The date is read only once mDateUi exists, which is
     * after the first initAllLayout, so a reload before then keeps statDate unchanged.
     */
    public void backFunc(){
        if (mCityUi != null) {
            String areaCode = mCityUi.getSelectValue()[0].trim();
            querAreaCode(areaCode);
        }
        if (mDateUi != null) {
            statDate = mDateUi.getText();
        }
        initKpiData(visitType, pathCode);
    }
}
