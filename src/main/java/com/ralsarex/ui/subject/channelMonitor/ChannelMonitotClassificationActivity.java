/*
 * Drives a two-tab screen in which both tabs share one layout, and each tab has a city picker, a
 * date picker, a phone-type picker and a table. The mPosition field selects the slot in every
 * per-tab array (visitTypes, statDates, areaCodes, phoneaCds). That slot feeds the request started
 * by initData and the parameters added in addParamObject. initAllLayout reads mResultJsonObject
 * and draws whichever tab mPosition points at when it runs, so mPosition decides where a result
 * lands. Picker callbacks arrive by name as backFunc1 and backFunc2. They copy selections into the
 * current slot and reload.
 */
package com.ralsarex.ui.subject.channelMonitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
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

public class ChannelMonitotClassificationActivity extends BaseDetailPageActivity {

	private ChooseConditionView mConditionview1;
	private ChooseConditionView mConditionview2;
	
	private DateUI mDateUi1;
	private DateUI mDateUi2;
	
	private ViewPagerUI ui;
	
	private View view1;
	private View view2;
	
	/**
	 * Index of the visible tab, always 0 or 1, set by the pager listener.
	 */
	private int mPosition = 0;
	
	private MultiSelectUI mCityUi1 = null;
	private MultiSelectUI mTypeUi1 = null;
	private MultiSelectUI mCityUi2 = null;
	private MultiSelectUI mTypeUi2 = null;
	
	/**
	 * Parallel per-tab arrays indexed by mPosition; codes "1" and "2" are the values the pager
	 * listener matches to tabs 0 and 1.
	 */
	private View[] views = new View[2];
	private String[] names = new String[] { "机型分类", "地域分布" };
	private String[] codes = new String[] { "1", "2" };
	private String[] visitTypes = new String[]{ "queryPhoneCompareByPhoneType", "queryAreaCompareByPhoneType" };
	private String[] statDates = new String[]{ "", "" };
	private String[] areaCodes = new String[]{ "", "" };
	private String[] phoneaCds = new String[]{ "", "" };
	
	/**
	 * Set once a tab has been drawn, so returning to it by swiping shows the existing content
	 * instead of fetching again.
	 */
	private boolean hasDrawFirst = false;
	private boolean hasDrawSecond = false;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		
		initParams();
		// Must follow initParams, because drawing tab 0 writes into mConditionview1 and view1
		// created there.
		initData(mPosition);
		
		mTitleTv.setText(title);
	}
	
	private void initData(int position){
		statDate = statDates[position];
		initKpiData(visitTypes[position], pathCode);
	}
	
	@Override
	public void initAllLayout() throws Exception {
		String firstDate = mResultJsonObject.getString("firstDate");
		String lastDate = mResultJsonObject.getString("latestDate");
		// Date bounds go to global state only for daily reports ("D"); getString throws
		// JSONException if either key is absent.
		if(dateType.equals("D")){
			((MainApplication)getApplication()).getGlobalField().setFirstDay(firstDate);
			((MainApplication)getApplication()).getGlobalField().setLatestDay(lastDate);
		} 
		
		statDate = mResultJsonObject.getString("statDate");
		// Stores the server's effective date in the current tab's slot so the date picker built
		// next starts from it.
		statDates[mPosition] = statDate;
		
		if (mPosition == 0) {
			drawView1();
		} else if (mPosition == 1) {
			drawView2();
		} 
		
	}
	
	@Override
	public void addParamObject(JSONObject param) throws JSONException {
		// Each tab sends its own phone code and area, so the two tabs can be filtered
		// independently.
		param.put("phoneaCd", phoneaCds[mPosition]);
		querAreaCode(areaCodes[mPosition]);
	}

	@Override
	public void getBundles() {
		Bundle bundle = getIntent().getExtras();
		topicCode = bundle.getString("topicCode");
		rptCode = bundle.getString("rptCode");
		dateType = bundle.getString("dateType");
		String phoneaCd = bundle.getString("phoneaCd");
		// Both tabs start from the same extras and diverge only as the user changes pickers on one
		// tab.
		phoneaCds = new String[]{phoneaCd, phoneaCd};
		title = bundle.getString("title");
		statDate = bundle.getString("statDate");
		statDates = new String[]{statDate, statDate};
		prov_code = bundle.getString("prov_code");
		city_code = bundle.getString("city_code");
		county_code = bundle.getString("county_code");
		String areaCode = bundle.getString("areaCode");
		areaCodes = new String[]{areaCode, areaCode};
	}
	
	/**
	 * Fetches only on the first visit to a tab; codes other than "1" or "2" leave mPosition
	 * unchanged.
	 */
	private OnPagerSrollListener mOnPagerScrollListener = new OnPagerSrollListener() {

		@Override
		public void onScroll(String code, String name) {

			if (code.equals("1")) {
				mPosition = 0;
				if(!hasDrawFirst)
					initData(mPosition);
			} else if (code.equals("2")) {
				mPosition = 1;
				if(!hasDrawSecond)
					initData(mPosition);
			}

		}
	};

	private void initParams() {
		
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflating the same layout twice yields separate topLayout and tableLayout instances,
		// looked up per view below.
		view1 = inflater.inflate(R.layout.layout_terminal_daily_class, null);
		view2 = inflater.inflate(R.layout.layout_terminal_daily_class, null);
		views[0] = view1;
		views[1] = view2;

		ui = new ViewPagerUI(this, names, codes, views, mOnPagerScrollListener);
		// -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout constants, used throughout.
		mContainerLayout.addView(ui, -1, -1);
		
		//第一个View的顶部
		LinearLayout topLayout1 = (LinearLayout) view1.findViewById(R.id.topLayout);
		// Three slots, filled as layout1 city, layout2 date, layout3 phone type.
		mConditionview1 = new ChooseConditionView(this, 3);
		topLayout1.addView(mConditionview1, -1, -2);
		
		LinearLayout topLayout2 = (LinearLayout) view2.findViewById(R.id.topLayout);
		mConditionview2 = new ChooseConditionView(this, 3);
		topLayout2.addView(mConditionview2, -1, -2);
		
		//第一个view的地市选择
		JSONArray areaArray = ((MainApplication) getApplication()).getGlobalField().getCityList();
		// The city pickers are built once here because their list comes from global state, not
		// from the response; only date and phone-type pickers depend on mResultJsonObject.
		mCityUi1 = new MultiSelectUI(ChannelMonitotClassificationActivity.this, "地市选择",
				areaArray, "backFunc1", new String[]{areaCodes[0]}, "provCode", "provName");
		mConditionview1.getLayout1().removeAllViews();
		mConditionview1.getLayout1().addView(mCityUi1, -1, -2);
		
		//第二个view的地市选择
		mCityUi2 = new MultiSelectUI(ChannelMonitotClassificationActivity.this, "地市选择",
				areaArray, "backFunc2", new String[]{areaCodes[1]}, "provCode", "provName");
		mConditionview2.getLayout1().removeAllViews();
		mConditionview2.getLayout1().addView(mCityUi2, -1, -2);
		
	    
	}
	
	/**
	 * Rebuilds the date and phone-type pickers on every load, since phoneTypeArray comes from the
	 * response; removeAllViews keeps reloads from stacking widgets.
	 */
	private void drawView1() throws JSONException{
		hasDrawFirst = true;
		//第一个view的日期选择
		mDateUi1 = new DateUI(ChannelMonitotClassificationActivity.this, "backFunc1", dateType,statDates[mPosition]);
		mConditionview1.getLayout2().removeAllViews();
		mConditionview1.getLayout2().addView(mDateUi1, -1, -2);
	    
	    //第一个view的机型选择
		mTypeUi1 = new MultiSelectUI(ChannelMonitotClassificationActivity.this, "机型选择",
				mResultJsonObject.getJSONArray("phoneTypeArray"), "backFunc1", new String[]{phoneaCds[mPosition]}, "phoneaCd", "phoneaName");
		mConditionview1.getLayout3().removeAllViews();
		mConditionview1.getLayout3().addView(mTypeUi1, -1, -2);
		
	    //第一个View的表格
	    LinearLayout tableLayout = (LinearLayout) view1.findViewById(R.id.tableLayout);
	    tableLayout.removeAllViews();
	    // Without "areaTable" the table area stays empty after the clear above.
	    if(mResultJsonObject.has("areaTable")){
	    	JSONArray tableHead = mResultJsonObject.getJSONObject("areaTable").getJSONArray("tableHead");
		    JSONArray tableArray = mResultJsonObject.getJSONObject("areaTable").getJSONArray("tableArray");
		    initTableView(tableHead, tableArray, tableLayout);
	    }
	}

	private void drawView2() throws JSONException{
		hasDrawSecond = true;
		//第二个view的日期选择
		mDateUi2 = new DateUI(ChannelMonitotClassificationActivity.this, "backFunc2", dateType,statDates[mPosition]);
		mConditionview2.getLayout2().removeAllViews();
		mConditionview2.getLayout2().addView(mDateUi2, -1, -2);
	        
	    //第二个view的机型选择
		mTypeUi2 = new MultiSelectUI(ChannelMonitotClassificationActivity.this, "机型选择",
				mResultJsonObject.getJSONArray("phoneTypeArray"), "backFunc2", new String[]{phoneaCds[mPosition]}, "phoneaCd", "phoneaName");
		mConditionview2.getLayout3().removeAllViews();
		mConditionview2.getLayout3().addView(mTypeUi2, -1, -2);
	
		hasDrawSecond = true;
		statDates[1] = statDate;
		
		//第二个View的表格
		LinearLayout tableLayout = (LinearLayout) view2.findViewById(R.id.tableLayout);
		tableLayout.removeAllViews();
		if(mResultJsonObject.has("areaTable")){
			JSONArray tableHead = mResultJsonObject.getJSONObject("areaTable").getJSONArray("tableHead");
			JSONArray tableArray = mResultJsonObject.getJSONObject("areaTable").getJSONArray("tableArray");
			initTableView(tableHead, tableArray, tableLayout);
		}
	}
	
	/**
	 * Fixed column -1 means no column stays pinned while scrolling; two header lines, no sorting
	 * and no listeners.
	 */
	private void initTableView(JSONArray tableHead, JSONArray tableArray, LinearLayout tableLayout) throws JSONException {
		ScrollListView sv = new ScrollListView(ChannelMonitotClassificationActivity.this, -1);
		sv.setInfoPhone(null, tableHead, tableArray);
		sv.setMethodName(null);
		sv.setFixColumnIndex(-1);// 设置滚动时固定的列
		sv.setHeadLines(2);
		sv.setTableListener(null);
		sv.setRowListener(null);
		sv.setSortFlag(false);
		sv.setSplitClos("1,2,3");
		sv.create();
		tableLayout.addView(sv, -1, -2);
	}

	/**
	 * Each picker contributes only its first selected value, trimmed; pickers still null before
	 * the first draw are skipped. The phone-type name also replaces the page title before
	 * reloading the current tab.
	 */
	public void backFunc1() {
		if (mCityUi1 != null) {
			areaCodes[mPosition] = mCityUi1.getSelectValue()[0].trim();
		} 
		
		if (mDateUi1 != null) {
			statDates[mPosition] = mDateUi1.getText();
		} 
		
		if(mTypeUi1 != null){
			phoneaCds[mPosition] = mTypeUi1.getSelectValue()[0].trim();
			title = mTypeUi1.getSelectName()[0].trim();
		}
		
		initData(mPosition);
	}
	
	/**
	 * Same flow as backFunc1 for the tab-two widgets, but the city choice always goes to slot 1.
	 */
	public void backFunc2() {
		if (mCityUi2 != null) {
			areaCodes[1] = mCityUi2.getSelectValue()[0].trim();
		} 
		
		if (mDateUi2 != null) {
			statDates[mPosition] = mDateUi2.getText();
		} 
		
		if(mTypeUi2 != null){
			phoneaCds[mPosition] = mTypeUi2.getSelectValue()[0].trim();
			title = mTypeUi2.getSelectName()[0].trim();
		}
		
		initData(mPosition);
	}
}
