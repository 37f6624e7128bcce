/*
 * Shows a monthly top-ranking table for one of two visit types, with four filters above it: city
 * and county, month, ranking order and store type. initView inflates the page and the condition
 * bar, then starts the data query through initKpiData. initAllLayout rebuilds the three
 * data-driven selectors, the summary line and the table from mResultJsonObject. Each selector is
 * given the name backFunc; backFunc copies the current selections into the shared fields and
 * queries again, and addParamObject adds orderSeq, date_type and typeClass to that query.
 */
package com.ralsarex.ui.subject.villageJob;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.MultiSelectUI;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;
import com.ralsarex.ui.widget.table.ScrollListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VillageJobOrderActivity extends BaseDetailPageActivity
{
    private LinearLayout zjLayout;

    private TextView ms;

    private MultiSelectUI mCityUi = null;
    
    private DateUI mDateUi = null;
    
    private MultiSelectUI mPmUi = null;
    
    private MultiSelectUI mKpiUi = null;
    
    /**
     * Sort order sent as orderSeq and preselected in the ranking selector; it stays DESC until
     * backFunc reads the first ranking value.
     */
    private String orderSeq = "DESC";
    /**
     * Store type filter sent as typeClass; it stays empty until backFunc reads the type selector's
     * first value.
     */
    private String typeClass = "";
    private ChooseConditionView mConditionview;
    
    /**
     * Names used in the summary line. initAllLayout sets them from each selector's last name, and
     * backFunc sets them from the first selected name.
     */
    private String pmName;
    private String kpiName;

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);
    	initParams();
        // initParams runs first so that the condition bar, mDateUi and ms exist before the query
        // started here.
        initKpiData(visitType,pathCode);
    }

    @Override
    public void initAllLayout() throws Exception
    {
    	
    	// The city selector is rebuilt on every draw from areaArray and is seeded with the current
    	// city and county codes; in the addView calls, -1 and -2 are MATCH_PARENT and
    	// WRAP_CONTENT.
    	JSONArray areaArray = mResultJsonObject.getJSONArray("areaArray");
        mCityUi = new MultiSelectUI(this,
                "地市选择",
            areaArray,
            "backFunc",
            new String[] {city_code,county_code},
            "areaCode", "areaName", "areaArray");
        // Each slot is cleared before adding, so a redraw after backFunc replaces the old selector
        // instead of stacking a second one.
        mConditionview.getLayout1().removeAllViews();
        mConditionview.getLayout1().addView(mCityUi, -1, -2);
        
        mPmUi = new MultiSelectUI(this, "排名选择", mResultJsonObject.getJSONArray("rankArray"),
                "backFunc", new String[]{orderSeq}, "value", "name");
        mConditionview.getLayout3().removeAllViews();      
        mConditionview.getLayout3().addView(mPmUi, -1, -2);
        
        // The store type list depends on visitType; for any other visitType, chnlArray stays null
        // when it is passed to the selector.
        JSONArray chnlArray = null;
        if(visitType.equals("zjTopRankMonth")){
        	chnlArray = mResultJsonObject.getJSONArray("zjTypeArray");
        }else if(visitType.equals("storeTopRankMonth")){
        	chnlArray = mResultJsonObject.getJSONArray("storeTypeArray");
        }
        mKpiUi = new MultiSelectUI(this, "门店选择", chnlArray,
                "backFunc", new String[]{typeClass}, "value", "name");
        mConditionview.getLayout4().removeAllViews();      
        mConditionview.getLayout4().addView(mKpiUi, -1, -2);
        
        // The summary line is one of two fixed prefixes, then the ranking name, then 名, then the
        // type name.
        pmName = mPmUi.getSelectLastName();
        kpiName = mKpiUi.getSelectLastName();
        if(visitType.equals("zjTopRankMonth")){
        	ms.setText("收入增幅"+pmName+"名"+kpiName);
        }else if(visitType.equals("storeTopRankMonth")){
        	ms.setText("天翼销量同比增幅"+pmName+"名"+kpiName);
        }
        
        // The table is drawn from the same result object as the selectors.
        drawZj(mResultJsonObject);
        if(visitType.equals("zjTopRankMonth")){
        	ms.setText("收入增幅"+pmName+"名"+kpiName);
        }else if(visitType.equals("storeTopRankMonth")){
        	ms.setText("天翼销量同比增幅"+pmName+"名"+kpiName);
        }
    }

    /**
     * 查询条件的参数
     */
    @Override
    public void addParamObject(JSONObject param) throws JSONException
    {
    	// date_type comes from the intent extras, while orderSeq and typeClass hold the last
    	// selections read by backFunc.
    	param.put("orderSeq", orderSeq);
    	param.put("date_type", dateType);
    	param.put("typeClass", typeClass);
    }

    @Override
    public void getBundles() {
        // getExtras returns null when the launching intent carries no extras, so every read below
        // requires the caller to supply them.
        Bundle bundle = this.getIntent().getExtras();
        dateType       = bundle.getString("dateType");
        rptCode     = bundle.getString("rptCode");
        topicCode   = bundle.getString("topicCode");
        statDate    = bundle.getString("statDate");
        visitType   = bundle.getString("visitType");
        city_code   = bundle.getString("city_code");
        county_code = bundle.getString("county_code");
    }
    
    /**
     * 初始化本页面参数
     */
    private void initParams()
    {
        // The page layout fills mContainerLayout; bodyLayout holds the table and briefText holds
        // the summary line.
        View deveView = View.inflate(this, R.layout.layout_village_top, null);
        mContainerLayout.addView(deveView, -1, -1);
        zjLayout = (LinearLayout) deveView.findViewById(R.id.bodyLayout);
        ms = (TextView) deveView.findViewById(R.id.briefText);
        
        LinearLayout topLayout = (LinearLayout) deveView.findViewById(R.id.topLayout);
        // A condition bar with four slots: 1 city, 2 month, 3 ranking, 4 store type. Only slot 2
        // is filled here, because the date picker is built from statDate alone.
        mConditionview = new ChooseConditionView(this, 4);
        topLayout.addView(mConditionview, -1, -2);
        
        // A month picker ("M") seeded with statDate; the label of the second slot is hidden.
        mDateUi = new DateUI(this, "backFunc", "M", statDate);
        mConditionview.getTextView2().setVisibility(View.GONE);
        mConditionview.getLayout2().addView(mDateUi, -1, -2);
    }
    
    /**
     * 展示终端收入数据
     * @throws JSONException 
     */
    private void drawZj(JSONObject marktObject) throws JSONException
    {
    	// Clearing first keeps repeated draws from piling up tables.
    	zjLayout.removeAllViews();
        initZjLayout(zjLayout, marktObject);
    }
    
    /**
     * 初始化终端收入
     * @throws JSONException 
     */
    private void initZjLayout(LinearLayout linearLayout, JSONObject deveObject) throws JSONException
    {
    	// An empty RelativeLayout is always added first; the table follows only when the result
    	// carries tableArray.
    	RelativeLayout mView = new RelativeLayout(this);
        linearLayout.addView(mView, -1, -2);
        
        if(deveObject.has("tableArray"))
        {
        	JSONObject newObject = new JSONObject();
        	//初始化表格头
        	if(dateType.equals("D") || visitType.equals("storeFullLisMonth"))
        	{
        		newObject.put("multiHead", deveObject.getJSONArray("multiHead"));        		
        	}
        	newObject.put("tableHead", deveObject.getJSONArray("tableHead"));
        	//初始化表格对象数据
        	newObject.put("tableArray", deveObject.getJSONArray("tableArray"));
            
            LinearLayout tableLayout = new LinearLayout(this);
            tableLayout.setOrientation(LinearLayout.VERTICAL);
            // The third argument becomes the visitType parameter of initTableLayout, so there it
            // reads "deve", not the field.
            initTableLayout(tableLayout, newObject, "deve");
            linearLayout.addView(tableLayout, -1, -2);
        }
    }
    
    /**
     * 绘制表格
     * @param lay
     * @param js
     * @throws JSONException
     */
    public void initTableLayout(LinearLayout lay, JSONObject js, String visitType) throws JSONException {
        //初始化表格
        if (lay.getChildCount()>0) {
            // Clearing any earlier table lets the same layout be reused.
            lay.removeAllViews();
        }
        ScrollListView sv = new ScrollListView(this, LinearLayout.LayoutParams.FILL_PARENT);
        // Here visitType is the parameter, which hides the field. When the argument is "deve",
        // only dateType decides: for D, js must hold multiHead; otherwise the table gets a
        // single-level head.
        if(!dateType.equals("D") && !visitType.equals("storeFullLisMonth"))
        {
        	sv.setInfoPhone(null,js.getJSONArray("tableHead"), js.getJSONArray("tableArray"));
        }
        else
        {
        	sv.setInfoPhone(js.getJSONArray("multiHead"),js.getJSONArray("tableHead"), js.getJSONArray("tableArray"));
        }
        sv.setMethodName(null);
        sv.setFixColumnIndex(-1);
        sv.setHeadLines(3);
        sv.setLines(2);
        sv.setRowListener(null);
        sv.setSortFlag(false);
        sv.setSplitClos("1,2,3,4");
        // All settings are applied before create(), which is called last.
        sv.create();
        lay.addView(sv, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
    }
    
    /**
     * 重新查询数据的实现
     */
    public void backFunc()
    {
        if (mCityUi != null)
        {
            // The city selector's values are read as two entries, city first and then county; trim
            // strips surrounding whitespace from each code.
            String ids[] = mCityUi.getSelectValue();
            city_code = ids[0].trim();
            county_code = ids[1].trim();
        }
        
        if (mDateUi != null)
        {
            statDate = mDateUi.getText();
        }
        if (mPmUi != null)
        {
        	String[] kpiSelectValue = mPmUi.getSelectValue();
        	// Only the first selected ranking value and name are used.
        	orderSeq = kpiSelectValue[0].trim();
        	pmName = mPmUi.getSelectName()[0];
        	// kpiName still holds the previous type name at this point; the type block below
        	// rewrites the text once the new name has been read.
        	if(visitType.equals("zjTopRankMonth")){
            	ms.setText("收入增幅"+pmName+"名"+kpiName);
            }else if(visitType.equals("storeTopRankMonth")){
            	ms.setText("天翼销量同比增幅"+pmName+"名"+kpiName);
            }
        }
        if (mKpiUi != null)
        {
            String[] kpiSelectValue = mKpiUi.getSelectValue();
            typeClass = kpiSelectValue[0].trim();
            kpiName = mKpiUi.getSelectName()[0];
            if(visitType.equals("zjTopRankMonth")){
            	ms.setText("收入增幅"+pmName+"名"+kpiName);
            }else if(visitType.equals("storeTopRankMonth")){
            	ms.setText("天翼销量同比增幅"+pmName+"名"+kpiName);
            }
            
        }
        // Queries again with the updated fields; addParamObject supplies the filter values for
        // that query.
        initKpiData(visitType,pathCode);
    }
}
