/*
 * Shows a three-level area picker (city, county, village) on a three-page ViewPager and returns
 * the chosen area to the caller. initAllLayout parses the response into three flat source lists
 * whose entries also link to their parents and children, then copies them into the display lists
 * bound to the list adapters. Radio buttons, swipes, the back icon and drilling into a row move
 * between pages, while searching filters the current level's source list by name. areaType holds
 * the current level as "1", "2" or "3", kept equal to page index plus one by the page listener,
 * and every handler branches on it. A row's choose action ends the activity with that entity as
 * its result.
 */
package com.ralsarex.ui.subject.fourPenetrate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.entity.AreaEntity;
import com.ralsarex.ui.base.BaseNormalPageActivity;
import com.ralsarex.ui.subject.fourPenetrate.adapter.AreaSearchListAdapter;
import com.ralsarex.ui.subject.fourPenetrate.adapter.ViewPagerAdapter;
import com.ralsarex.utils.PromptUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区域搜索页面
 * 
 */
public class FourPenetrateAreaSearchActivity extends BaseNormalPageActivity{
	
	/**
	 * Level codes: stored in areaType, set as each entity's level, given to each adapter, and
	 * compared against the type string the adapter callbacks pass back.
	 */
	public static final String CITY_AREA_TYPE = "1";
	public static final String COUNTY_AREA_TYPE = "2";
	public static final String VILLAGE_AREA_TYPE = "3";
	private EditText searchText;
	private Button searchBtn;
	private RadioButton mCityButton;
	private RadioButton mCountyButton;
	private RadioButton mVillageButton;
	private ImageView mBackIv;
	private LinearLayout mRadioGroup;
	private TextView mCityName;
	private TextView mCountyName;
	private RelativeLayout mCityNameLayout;
	private RelativeLayout mCountyNameLayout;
    private ListView mCityListView;
    private ListView mCountryListView;
    private ListView mVillageListView;
    
    /**
     * Full lists per level, filled by parseData; counties of every city and villages of every
     * county are flattened here, sharing the same objects with the parent-child tree built
     * alongside.
     */
    private ArrayList<AreaEntity> sourceCityList = new ArrayList<AreaEntity>();
    private ArrayList<AreaEntity> sourceCountryList = new ArrayList<AreaEntity>();
    private ArrayList<AreaEntity> sourceVillageList = new ArrayList<AreaEntity>();
    /**
     * Lists currently on screen; they are handed to the adapters and refilled in place (clear then
     * addAll) before notifyDataSetChanged, and replacing the field with a new list would not reach
     * the adapters built with these objects.
     */
    private ArrayList<AreaEntity> cityList = new ArrayList<AreaEntity>();
    private ArrayList<AreaEntity> countryList = new ArrayList<AreaEntity>();
    private ArrayList<AreaEntity> villageList = new ArrayList<AreaEntity>();

    private AreaSearchListAdapter mCityAdapter;
    private AreaSearchListAdapter mCountryAdapter;
    private AreaSearchListAdapter mVillageAdapter;
	
	private ViewPager mViewPager;
	private ArrayList<View> mViews;
	private ViewPagerAdapter mPagerAdapter;
	
	/**
	 * Starts at city level, matching page 0, which is shown first.
	 */
	private String areaType = CITY_AREA_TYPE;
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_four_penetrate_area_search, null);
		this.mContainerLayout.addView(view, -1, -1);
		this.mTitleTv.setText("区域搜索");	
		this.mViewPager = (ViewPager)findViewById(R.id.viewpager);
		searchText = (EditText) findViewById(R.id.searchContent);
		// The search button is hidden while the field is empty and relabelled as search on any
		// edit, which also undoes the cancel label that doSearch sets.
		searchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s)) {
					searchBtn.setVisibility(View.VISIBLE);
					searchBtn.setText("搜索");
				} else {
					searchBtn.setVisibility(View.GONE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		searchBtn = (Button) findViewById(R.id.search);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSearch();
			}
		});
		
		this.mBackIv = (ImageView)findViewById(R.id.back_view);
		this.mBackIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doBack();
			}
		});
		
		this.mRadioGroup = (LinearLayout)findViewById(R.id.area_group);
		this.mCityButton = (RadioButton)this.mRadioGroup.findViewById(R.id.city);
		this.mCityButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Button clicks pass true, so the page's list is reset to the full source list,
				// discarding any search result or drill-down.
				changeRadioGroup(0,true);
			}
		});
		this.mCountyButton = (RadioButton)this.mRadioGroup.findViewById(R.id.county);
		this.mCountyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeRadioGroup(1,true);
			}
		});
		this.mVillageButton = (RadioButton)this.mRadioGroup.findViewById(R.id.village);
		this.mVillageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeRadioGroup(2,true);
			}
		});
		
		// initViewPager creates the list views, header views and adapters that every other method
		// here dereferences.
		this.initViewPager();
		this.initKpiData(visitType,this.pathCode);

	}
	
	/**
	 * Moves to level pos (0 city, 1 county, 2 village); any other value keeps the current areaType
	 * but still unchecks and rechecks the buttons. setCurrentItem to a different page makes the
	 * page listener call back in here with isRefresh false, so only the outer call from a button
	 * refills the list. Selecting county or village this way also hides the header naming the
	 * parent.
	 */
	private void changeRadioGroup(int pos, boolean isRefresh){
		switch(pos){
			case 0:
				this.areaType = CITY_AREA_TYPE;
				break;
			case 1:
				this.areaType = COUNTY_AREA_TYPE;
				break;
			case 2:
				this.areaType = VILLAGE_AREA_TYPE;
				break;
		}

		// All three are unchecked first because they sit in a LinearLayout rather than a
		// RadioGroup, so nothing else keeps a single button checked.
		this.mCityButton.setChecked(false);
		this.mCountyButton.setChecked(false);
		this.mVillageButton.setChecked(false);
		
		/*城市*/
		if(this.areaType.equals(CITY_AREA_TYPE)){
			this.mCityButton.setChecked(true);
			this.mViewPager.setCurrentItem(0);
			if(isRefresh){
				this.cityList.clear();
				this.cityList.addAll(this.sourceCityList);
				this.mCityAdapter.notifyDataSetChanged();
			}
		}
		/*区县*/
		else if(this.areaType.equals(COUNTY_AREA_TYPE)){
			this.mCountyButton.setChecked(true);
			this.mViewPager.setCurrentItem(1);
			if(isRefresh){
				this.countryList.clear();
				this.countryList.addAll(this.sourceCountryList);
				this.mCountryAdapter.notifyDataSetChanged();
			}
			this.mCityNameLayout.setVisibility(View.GONE);
			this.mCityName.setVisibility(View.GONE);
		}
		/*乡镇*/
		else if(this.areaType.equals(VILLAGE_AREA_TYPE)){
			this.mVillageButton.setChecked(true);
			this.mViewPager.setCurrentItem(2);
			if(isRefresh){
				this.villageList.clear();
				this.villageList.addAll(this.sourceVillageList);
				this.mVillageAdapter.notifyDataSetChanged();
			}
			this.mCountyName.setVisibility(View.GONE);
			this.mCountyNameLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 操作返回按钮
	 */
	private void doBack(){
		// Steps one level up by paging; the page listener then updates areaType, the buttons and
		// the back icon. At city level there is no level above, so nothing happens.
		if(this.areaType.equals(CITY_AREA_TYPE)){
			
		}else if(this.areaType.equals(COUNTY_AREA_TYPE)){
			this.mViewPager.setCurrentItem(0);
			this.mBackIv.setVisibility(View.GONE);
		}else if(this.areaType.equals(VILLAGE_AREA_TYPE)){
			this.mViewPager.setCurrentItem(1);
		}
	}
	
	/**
	 * 搜索
	 */
	private void doSearch() {
		// The button doubles as cancel: after a search its label is the cancel text, and clearing
		// the field makes onTextChanged hide the button again.
		if(this.searchBtn.getText().toString().trim().equals("取消")){
			this.searchText.setText("");
		}else{
			String searchKey = this.searchText.getText().toString().trim();
			if(!TextUtils.isEmpty(searchKey)){
				ArrayList<AreaEntity> sourceSearchAreaModels = new ArrayList<AreaEntity>();
				ArrayList<AreaEntity> resultAreaModels = new ArrayList<AreaEntity>();
				// Filters the full source list of the current level, not the drilled-in list on
				// screen, so a county search covers the counties of every city. Matching is a
				// case-sensitive substring test: key "ab" keeps "xaby" but not "Abx".
				if(this.areaType.equals(CITY_AREA_TYPE)){
					sourceSearchAreaModels.addAll(this.sourceCityList);
				}else if(this.areaType.equals(COUNTY_AREA_TYPE)){
					sourceSearchAreaModels.addAll(this.sourceCountryList);
				}else if(this.areaType.equals(VILLAGE_AREA_TYPE)){
					sourceSearchAreaModels.addAll(this.sourceVillageList);
				}
				int size = sourceSearchAreaModels.size();
				for(int i=0;i<size;i++){
					AreaEntity areaModel = sourceSearchAreaModels.get(i);
					if(areaModel.getAreaName().contains(searchKey)){
						resultAreaModels.add(areaModel);
					}
				}
				if(resultAreaModels == null || resultAreaModels.size() == 0){
					PromptUtils.instance.displayToastString(this,  true, "暂无搜索结果，请更换搜索关键字");
				}
				// An empty result still replaces the list here, leaving the page blank behind the
				// toast.
				if(this.areaType.equals(CITY_AREA_TYPE)){
				this.cityList.clear();
				this.cityList.addAll(resultAreaModels);
				this.mCityAdapter.notifyDataSetChanged();
				}else if(this.areaType.equals(COUNTY_AREA_TYPE)){
					this.countryList.clear();
					this.countryList.addAll(resultAreaModels);
					this.mCountryAdapter.notifyDataSetChanged();
					// Results can come from any parent, so the parent-name header is hidden.
					this.mCityName.setVisibility(View.GONE);
				}else if(this.areaType.equals(VILLAGE_AREA_TYPE)){
					this.villageList.clear();
					this.villageList.addAll(resultAreaModels);
					this.mVillageAdapter.notifyDataSetChanged();
					this.mCountyName.setVisibility(View.GONE);
					this.mCountyNameLayout.setVisibility(View.GONE);
				}
				// Switches the button to cancel so that the next press clears the field.
				this.searchBtn.setText("取消");
			}else{
				PromptUtils.instance.displayToastString(this, true, "搜索内容不能为空");
			}
		}
	}
	
    /**
     * Builds the pages in the fixed order city, county, village; this order is what makes page
     * index plus one equal the level code. The parent-name headers live on the county and village
     * pages. mViews is appended to, so calling this again would add three more pages.
     */
    private void initViewPager(){
    	if(this.mViews == null){
    		this.mViews = new ArrayList<View>();
    	}  
    	LayoutInflater mInflater = LayoutInflater.from(this);
    	View cityView=mInflater.inflate(R.layout.layout_four_penetrate_area_search_city_view, null);  
    	View countyView=mInflater.inflate(R.layout.layout_four_penetrate_area_search_county_view, null); 
    	View villageView=mInflater.inflate(R.layout.layout_four_penetrate_area_search_village_view, null);  
    	    
    	this.mCityListView = (ListView) cityView.findViewById(R.id.city_list);  
    	this.mCountryListView = (ListView) countyView.findViewById(R.id.county_list);
    	this.mVillageListView = (ListView) villageView.findViewById(R.id.village_list);
        
    	this.mCityName =(TextView) countyView.findViewById(R.id.city_name);
    	this.mCountyName = (TextView) villageView.findViewById(R.id.county_name);
    	
    	this.mCityNameLayout = (RelativeLayout) countyView.findViewById(R.id.city_name_layout);
    	this.mCountyNameLayout = (RelativeLayout) villageView.findViewById(R.id.county_name_layout);
    	
    	// Each adapter gets its level code and the shared listener, which uses that code to pick
    	// which display list a callback's position indexes.
    	this.mCityAdapter = new AreaSearchListAdapter(this,this.cityList,CITY_AREA_TYPE);
    	this.mCityAdapter.setOnOperateListener(this.mOnOperateListener);
    	this.mCountryAdapter = new AreaSearchListAdapter(this,this.countryList,COUNTY_AREA_TYPE);
    	this.mCountryAdapter.setOnOperateListener(this.mOnOperateListener);
    	this.mVillageAdapter = new AreaSearchListAdapter(this,this.villageList,VILLAGE_AREA_TYPE);
    	this.mVillageAdapter.setOnOperateListener(this.mOnOperateListener);
    	
        this.mCityListView.setAdapter(this.mCityAdapter);                    
        this.mCountryListView.setAdapter(this.mCountryAdapter);
        this.mVillageListView.setAdapter(this.mVillageAdapter);
        
        this.mViews.add(cityView);
        this.mViews.add(countyView);
        this.mViews.add(villageView);
        
        this.mPagerAdapter = new ViewPagerAdapter(this.mViews);
    	this.mViewPager.setAdapter(this.mPagerAdapter);
    	this.mViewPager.setOnPageChangeListener(this.mPageChangeListener);
    }
	
	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Keeps areaType equal to the page's level code, e.g. position 2 gives "3" (village),
			// whether the page changed by swipe or by setCurrentItem. The back icon shows only on
			// pages 1 and 2, and isRefresh is false, so a swipe keeps whatever search or
			// drill-down the page was showing.
			areaType = String.valueOf(position+1);
			switch(position){
				case 0:
					mBackIv.setVisibility(View.GONE);
					changeRadioGroup(0,false);
					break;
				case 1:
					mBackIv.setVisibility(View.VISIBLE);
					changeRadioGroup(1,false);
					break;
				case 2:
					mBackIv.setVisibility(View.VISIBLE);
					changeRadioGroup(2,false);
					break;
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int page, float arg1, int arg2) {
		}
	};
	
	@Override
	public void initAllLayout() throws Exception {
		// Parses mResultJsonObject into the source lists, then resets the UI to the full lists
		// with the back icon and both headers hidden.
		this.parseData();
		this.initBodyView();
	}
	
	private void initBodyView() {
		this.mBackIv.setVisibility(View.GONE);
		this.mCityName.setVisibility(View.GONE);
		this.mCityNameLayout.setVisibility(View.GONE);
		this.mCountyName.setVisibility(View.GONE);
		this.mCountyNameLayout.setVisibility(View.GONE);
		this.cityList.clear();
		this.cityList.addAll(this.sourceCityList);
		this.countryList.clear();
		this.countryList.addAll(this.sourceCountryList);
		this.villageList.clear();
		this.villageList.addAll(this.sourceVillageList);
		this.mCityAdapter.notifyDataSetChanged();
		this.mCountryAdapter.notifyDataSetChanged();
		this.mVillageAdapter.notifyDataSetChanged();		
	}

	@Override
	public void addParamObject(JSONObject obj) throws JSONException {
	}
	
	@Override
	public void getBundles() {
		Bundle bundle = this.getIntent().getExtras();
		this.topicCode = bundle.getString("topicCode");
		this.rptCode = bundle.getString("rptCode");
		// A missing or empty city_code extra means no area was preselected, so city and county
		// fall back to the application's global fields and village_code is left unchanged.
		if(TextUtils.isEmpty(bundle.getString("city_code"))){
			this.city_code = ((MainApplication)this.getApplication()).getGlobalField().getCity_code();
			this.county_code = ((MainApplication)this.getApplication()).getGlobalField().getCounty_code();
		}else{
			this.city_code = bundle.getString("city_code");
			this.county_code = bundle.getString("county_code");
			this.village_code = bundle.getString("village_code");
		}
		// This is the request type that initView passes to initKpiData.
		this.visitType = "queryArea";
	}
	
	private void parseData() throws JSONException{
		// Expects areaArray of cities, each optionally holding countyArray, each county optionally
		// holding villageArray. getJSONArray and getString throw JSONException on a missing key,
		// so areaArray and every name and code field are required.
		JSONArray cityArray = this.mResultJsonObject.getJSONArray("areaArray");
        if (cityArray != null && cityArray.length() !=0){
            int cityLength = cityArray.length();
            for (int cityIndex = 0; cityIndex < cityLength; cityIndex++) {
            	JSONObject cityObject = cityArray.getJSONObject(cityIndex);
            	AreaEntity cityModel = new AreaEntity();
            	cityModel.setAreaName(cityObject.getString("city_name"));
            	cityModel.setAreaCode(cityObject.getString("city_code"));
            	cityModel.setLevel(CITY_AREA_TYPE);
            	
            	// A city or county with an absent or empty child array gets no child list set,
            	// which onDrill treats as not drillable.
            	if(cityObject.has("countyArray")){
            		JSONArray countyArray = cityObject.getJSONArray("countyArray");
            		if(countyArray != null && countyArray.length() > 0){
            			ArrayList<AreaEntity> countys = new ArrayList<AreaEntity>();
	            		int countyLength = countyArray.length();
	            		for (int countyIndex = 0; countyIndex < countyLength; countyIndex++) {
	            			AreaEntity countyModel = new AreaEntity();
	                		JSONObject countyObject = countyArray.getJSONObject(countyIndex);
	                		countyModel.setAreaCode(countyObject.getString("county_code"));
	                		countyModel.setAreaName(countyObject.getString("county_name"));
	                		countyModel.setLevel(COUNTY_AREA_TYPE);
	                		// Each county's parent is its city and each village's parent is its
	                		// county; the same object goes into its parent's child list and into
	                		// its level's flat source list.
	                		countyModel.setParentAreaModel(cityModel);
	                		
	                		/**
		                     * 乡镇
		                     */
	                		if(countyObject.has("villageArray")){
	                			JSONArray villageArray = countyObject.getJSONArray("villageArray");
			                    if(villageArray != null && villageArray.length() > 0){
			                    	ArrayList<AreaEntity> villageModels = new ArrayList<AreaEntity>();
				                    int villageLength = villageArray.length();
				                    for(int villageIndex=0;villageIndex< villageLength; villageIndex++) {
				                    	AreaEntity villageModel = new AreaEntity();
				                    	JSONObject villageObject = villageArray.getJSONObject(villageIndex);
				                    	villageModel.setAreaCode(villageObject.getString("village_code"));
				                    	villageModel.setAreaName(villageObject.getString("village_name"));
				                    	villageModel.setLevel(VILLAGE_AREA_TYPE);
				                    	villageModel.setParentAreaModel(countyModel);
				                    	
				                    	villageModels.add(villageModel);
				                    	
	                		            this.sourceVillageList.add(villageModel);
				                    }
				                    countyModel.setChildList(villageModels);
			                    }
	                		}
	                		countys.add(countyModel);
	                		this.sourceCountryList.add(countyModel);
	            		}
	            		cityModel.setChildList(countys);
            		}
            	}
            	this.sourceCityList.add(cityModel);
            }
        }
	}
	
	/**
	 * 操作
	 */
	private AreaSearchListAdapter.OnOperateListener mOnOperateListener = new AreaSearchListAdapter.OnOperateListener() {
		@Override
		public void onDrill(String areaType, int position) {
			// Drilling from a city shows only its counties on page 1, with the city's name in the
			// header; a city without counties does nothing.
			if(areaType.equals(CITY_AREA_TYPE)){
				AreaEntity areaModel = cityList.get(position);
				if(areaModel != null && areaModel.getChildList() != null && areaModel.getChildList().size() > 0){
	            	countryList.clear();
	            	countryList.addAll(areaModel.getChildList());
	            	mCountryAdapter.notifyDataSetChanged();
	            	// The header is made visible after setCurrentItem because the page change runs
	            	// changeRadioGroup, which hides it.
	            	mViewPager.setCurrentItem(1);
	            	mBackIv.setVisibility(View.VISIBLE);
	            	mCityName.setVisibility(View.VISIBLE);
	            	mCityNameLayout.setVisibility(View.VISIBLE);
	            	mCityName.setText(areaModel.getAreaName());
	            }
			}else if(areaType.equals(COUNTY_AREA_TYPE)){
				AreaEntity areaModel = countryList.get(position);
				if(areaModel != null && areaModel.getChildList() != null && areaModel.getChildList().size() > 0){
					villageList.clear();
					villageList.addAll(areaModel.getChildList());
	            	mVillageAdapter.notifyDataSetChanged();
	            	mViewPager.setCurrentItem(2);
	            	mBackIv.setVisibility(View.VISIBLE);
	            	mCountyName.setVisibility(View.VISIBLE);
	            	mCountyNameLayout.setVisibility(View.VISIBLE);
	            	String parentName = "";
	            	if(areaModel.getParentAreaModel() != null && !TextUtils.isEmpty(areaModel.getParentAreaModel().getAreaName())){
	            		parentName = areaModel.getParentAreaModel().getAreaName();
	            	}
	            	// The header reads parent-county, e.g. city "A" and county "B" give "A-B";
	            	// without a parent name it stays blank.
	            	mCountyName.setText(TextUtils.isEmpty(parentName) ? "" : parentName +"-"+ areaModel.getAreaName());
				}
			}
		}
		@Override
		public void onChoose(String areaType, int position) {
			AreaEntity areaModel = null;
			if(areaType.equals(CITY_AREA_TYPE)){
				areaModel = cityList.get(position);
			}else if(areaType.equals(COUNTY_AREA_TYPE)){
				areaModel = countryList.get(position);
			}else if(areaType.equals(VILLAGE_AREA_TYPE)){
				areaModel = villageList.get(position);
			}
			if(areaModel != null){
				Intent intent = new Intent(FourPenetrateAreaSearchActivity.this,FourPenetrateActivity.class);
				intent.putExtra("areaModel", areaModel);
				FourPenetrateAreaSearchActivity.this.setResult(RESULT_OK, intent);
		        finish();
		        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		}
	};
}
