/*
 * Comment list screen with two tabs, each holding a ListView and a row of three time-filter
 * buttons. onResume requests the data each time the page is shown. initAllLayout rebuilds the
 * pager from resStat and both button rows from timeStat. parseData then caches six lists, three
 * per tab for the new, week and my groups, and shows each tab's first list. The button callbacks
 * backFunc1 and backFunc2 copy the chosen cached list into the adapter's list. Tapping a row opens
 * the comment detail screen for that item.
 */
package com.ralsarex.ui.subject.marketRadar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralsarex.R;
import com.ralsarex.entity.MarketRadarCommentKpiEntity;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.subject.marketRadar.adapter.MarketRadarCommentAdapter;
import com.ralsarex.ui.widget.ButtonGroupUI;
import com.ralsarex.ui.widget.ViewPagerUI;
import com.ralsarex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点评列表
 */
public class MarketRadarCommentActivity extends BaseDetailPageActivity {
	
	private ViewPagerUI mViewPagerUi;
	private LinearLayout mTopLayout1;
	private LinearLayout mTopLayout2;
	private ListView mListView1;
	private ListView mListView2;
	private MarketRadarCommentAdapter mAdapter1;
	private MarketRadarCommentAdapter mAdapter2;
	
	/**
	 * Tab titles and codes, sized for two tabs and filled from resStat by index; views holds each
	 * tab's inflated page.
	 */
	private String[] names = new String[2];
	private String[] codes = new String[2];
	private View[] views = new View[2];
	/**
	 * Labels and codes of the three filter buttons, filled from timeStat. Button 0 maps to the new
	 * lists, 1 to week and 2 to my.
	 */
	private String[] buttonNames = new String[3];
	private String[] buttonCodes = new String[3];
	
	private ButtonGroupUI mGroup1;
	private ButtonGroupUI mGroup2;
	
	private String mGroupCurrentValue1;
	private String mGroupCurrentValue2;
	
	/**
	 * Lists shown by the adapters. refreshListData changes them in place rather than replacing
	 * them, because each adapter was built on these list objects.
	 */
	private List<MarketRadarCommentKpiEntity> mEntities1 = new ArrayList<MarketRadarCommentKpiEntity>();
	private List<MarketRadarCommentKpiEntity> mEntities2 = new ArrayList<MarketRadarCommentKpiEntity>();
	
	/**
	 * Cached lists for the first tab; the lists ending in 1 belong to the second tab.
	 */
	private List<MarketRadarCommentKpiEntity> mNewstatList0 = new ArrayList<MarketRadarCommentKpiEntity>();
	private List<MarketRadarCommentKpiEntity> mWeekstatList0 = new ArrayList<MarketRadarCommentKpiEntity>();
	private List<MarketRadarCommentKpiEntity> mMystatList0 = new ArrayList<MarketRadarCommentKpiEntity>();
	
	private List<MarketRadarCommentKpiEntity> mNewstatList1 = new ArrayList<MarketRadarCommentKpiEntity>();
	private List<MarketRadarCommentKpiEntity> mWeekstatList1 = new ArrayList<MarketRadarCommentKpiEntity>();
	private List<MarketRadarCommentKpiEntity> mMystatList1 = new ArrayList<MarketRadarCommentKpiEntity>();
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		initParam();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the lists reload after returning from a detail screen.
		initKpiData(visitType, pathCode);
	}
	
	private void initParam(){
		LayoutInflater inflater =  LayoutInflater.from(this);
		// The same layout is inflated twice, once per tab, so each tab gets its own top row and
		// list.
		views[0] = inflater.inflate(R.layout.layout_market_radar_comment, null);
		views[1] = inflater.inflate(R.layout.layout_market_radar_comment, null);
		
		mTopLayout1 = (LinearLayout) views[0].findViewById(R.id.topLayout);
		mListView1 = (ListView) views[0].findViewById(R.id.listView);
		mAdapter1 = new MarketRadarCommentAdapter(this, mEntities1);
		mListView1.setAdapter(mAdapter1);
		
		mTopLayout2 = (LinearLayout) views[1].findViewById(R.id.topLayout);
		mListView2 = (ListView) views[1].findViewById(R.id.listView);
		mAdapter2 = new MarketRadarCommentAdapter(this, mEntities2);
		mListView2.setAdapter(mAdapter2);
		
		mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mEntities1, the list the adapter shows, so it matches the
				// row tapped.
				MarketRadarCommentKpiEntity kpiEntity = mEntities1.get(position);
				Bundle bundle = new Bundle();
				bundle.putString("rptCode", rptCode);
				bundle.putString("kpiId", kpiEntity.getKpiId());
				bundle.putString("chkId", kpiEntity.getChkId());
				bundle.putString("statDate", kpiEntity.getDate());
				forward(MarketRadarCommentActivity.this, bundle, MarketRadarCommentDetailActivity.class, false, true);
			}
		});
		
		mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MarketRadarCommentKpiEntity kpiEntity = mEntities2.get(position);
				Bundle bundle = new Bundle();
				bundle.putString("rptCode", rptCode);
				bundle.putString("kpiId", kpiEntity.getKpiId());
				bundle.putString("chkId", kpiEntity.getChkId());
				bundle.putString("statDate", kpiEntity.getDate());
				forward(MarketRadarCommentActivity.this, bundle, MarketRadarCommentDetailActivity.class, false, true);
			}
		});
	}
	
	@Override
	public void addParamObject(JSONObject param) throws JSONException {
		
	}

	@Override
	public void getBundles() {
		Bundle bundle = getIntent().getExtras();
		rptCode = bundle.getString("rptCode");
		statDate = bundle.getString("statDate");
		visitType = "kpiComm";
		topicCode = "MarketRadar";
	}

	@Override
	public void initAllLayout() throws Exception {
		// Clears the previous pager so repeated loads on each resume do not stack pagers.
		mContainerLayout.removeAllViews();
		
		JSONArray resStat = mResultJsonObject.getJSONArray("resStat");
		for(int i = 0; i < resStat.length(); i++){
			JSONObject resStatObj = resStat.getJSONObject(i);
			names[i] = resStatObj.getString("tableName");
			codes[i] = resStatObj.getString("tableCode");
		}
		
		mViewPagerUi = new ViewPagerUI(MarketRadarCommentActivity.this, names,
				codes, views, null);
		
		mContainerLayout.addView(mViewPagerUi, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		JSONArray timeStat = mResultJsonObject.getJSONArray("timeStat");
		for(int i = 0; i < timeStat.length(); i++){
			JSONObject timeStatObj = timeStat.getJSONObject(i);
			buttonNames[i] = timeStatObj.getString("tableName");
			buttonCodes[i] = timeStatObj.getString("tableCode");
		}
		
		// Each load resets both tabs to the first button, matching parseData, which shows the new
		// lists.
		mGroupCurrentValue1 = buttonCodes[0];
		mGroupCurrentValue2 = buttonCodes[0];
		
		mTopLayout1.removeAllViews();
		mGroup1 = new ButtonGroupUI(this, mTopLayout1, buttonNames,
				buttonCodes, "backFunc1", 16,Utils.getDeviceWidth(this) - 20);
		mGroup1.setValue(mGroupCurrentValue1);
		
		mTopLayout2.removeAllViews();
		mGroup2 = new ButtonGroupUI(this, mTopLayout2, buttonNames,
				buttonCodes, "backFunc2", 16,Utils.getDeviceWidth(this) - 20);
		mGroup2.setValue(mGroupCurrentValue2);
		
		
		parseData();
	}
	
	private void parseData() throws JSONException{
		JSONObject kpiCommObj = mResultJsonObject.getJSONObject("kpiCommObj");
		JSONArray newstat0 = kpiCommObj.getJSONArray("newstat0");
		JSONArray weekstat0 = kpiCommObj.getJSONArray("weekstat0");
		JSONArray mystat0 = kpiCommObj.getJSONArray("mystat0");
		
		parseListData(newstat0, mNewstatList0);
		parseListData(weekstat0, mWeekstatList0);
		parseListData(mystat0, mMystatList0);
		
		JSONArray newstat1 = kpiCommObj.getJSONArray("newstat1");
		JSONArray weekstat1 = kpiCommObj.getJSONArray("weekstat1");
		JSONArray mystat1 = kpiCommObj.getJSONArray("mystat1");
		
		parseListData(newstat1, mNewstatList1);
		parseListData(weekstat1, mWeekstatList1);
		parseListData(mystat1, mMystatList1);
		
		refreshListData(mEntities1, mNewstatList0);
		mAdapter1.notifyDataSetChanged();
		refreshListData(mEntities2, mNewstatList1);
		mAdapter2.notifyDataSetChanged();
	}
	
	private void parseListData(JSONArray jsonArray, List<MarketRadarCommentKpiEntity> entities) throws JSONException{
		// Clearing first makes a reload replace the cached items rather than add to them.
		entities.clear();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObj = jsonArray.getJSONObject(i);
			MarketRadarCommentKpiEntity entity = new MarketRadarCommentKpiEntity();
			entity.setKpiId(jsonObj.getString("kpiId"));
			entity.setKpiName(jsonObj.getString("kpiName"));
			entity.setChkId(jsonObj.getString("chkId"));
			entity.setChkName(jsonObj.getString("chkName"));
			entity.setLev(jsonObj.getString("qLev"));
			entity.setDesc(jsonObj.getString("desc"));
			entity.setDate(jsonObj.getString("date"));
			entity.setDateShow(jsonObj.getString("dateShow"));
			entities.add(entity);
		}
	}
	
	/**
	 * Copies element references from the cache into the displayed list; callers then call
	 * notifyDataSetChanged.
	 */
	private void refreshListData(List<MarketRadarCommentKpiEntity> entities, List<MarketRadarCommentKpiEntity> newEntities){
		entities.clear();
		for (int i = 0; i < newEntities.size(); i++) {
			entities.add(newEntities.get(i));
		}
	}
	
	public void backFunc1() {
		if (mGroup1 != null) {
			mGroupCurrentValue1 = mGroup1.getValue();
			// If the value matches none of the three codes, the list is left as it was but still
			// refreshed.
			if (mGroupCurrentValue1.equals(buttonCodes[0])) {
				refreshListData(mEntities1, mNewstatList0);
			} else if (mGroupCurrentValue1.equals(buttonCodes[1])) {
				refreshListData(mEntities1, mWeekstatList0);
			} else if (mGroupCurrentValue1.equals(buttonCodes[2])) {
				refreshListData(mEntities1, mMystatList0);
			}
			mAdapter1.notifyDataSetChanged();
		}
	}
	
	public void backFunc2() {
		if (mGroup2 != null) {
			mGroupCurrentValue2 = mGroup2.getValue();
			// Same mapping as backFunc1, applied to the second tab's caches and adapter.
			if (mGroupCurrentValue2.equals(buttonCodes[0])) {
				refreshListData(mEntities2, mNewstatList1);
			} else if (mGroupCurrentValue2.equals(buttonCodes[1])) {
				refreshListData(mEntities2, mWeekstatList1);
			} else if (mGroupCurrentValue2.equals(buttonCodes[2])) {
				refreshListData(mEntities2, mMystatList1);
			}
			mAdapter2.notifyDataSetChanged();
		}
	}

}
