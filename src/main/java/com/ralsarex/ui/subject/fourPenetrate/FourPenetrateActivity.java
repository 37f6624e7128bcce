/*
 * Shows KPI groups for one month and one area as a two-level list, and lets the user change the
 * month, the area and the set of KPIs. Each data request goes through initKpiData; initAllLayout
 * then reads mResultJsonObject, stores it in FusionField, records the first and latest months,
 * relabels the area cell and rebuilds the list. The month comes back through backFunc, the area
 * through onActivityResult, and the KPI choice through FusionField flags checked in onResume. A
 * tap on a sub-item opens the detail page with the current filters.
 */
package com.ralsarex.ui.subject.fourPenetrate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.entity.AreaEntity;
import com.ralsarex.entity.FourPenetrateEntity;
import com.ralsarex.entity.FourPenetrateSubEntity;
import com.ralsarex.entity.SubjectSubEntity;
import com.ralsarex.fusion.FusionField;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.gis.GisMapActivity;
import com.ralsarex.ui.subject.fourPenetrate.adapter.FourPenetrateAdapter;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  四级传导
 */
public class FourPenetrateActivity extends BaseDetailPageActivity {

	private ListView listView;
	private FourPenetrateAdapter adapter;
	
	private ChooseConditionView mConditionView;
	private DateUI mDateUi;
	
	/**
	 * An empty name means that level is not chosen; the area label checks city, then county, then
	 * village, and stops at the first empty one.
	 */
	private String city_name = "";
	private String country_name = "";
	private String village_name = "";
	
	/**
	 * This is the same list object given to the adapter's constructor, so parseData clears and
	 * refills it in place and then calls notifyDataSetChanged instead of assigning a new list.
	 */
	private List<FourPenetrateEntity> mEntities = new ArrayList<FourPenetrateEntity>();
	
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		
		// Must run before findViewById(R.id.listView), because the list view is in the layout that
		// initParam inflates and adds to mContainerLayout.
		initParam();
		
		listView = (ListView) findViewById(R.id.listView);
		adapter = new FourPenetrateAdapter(this,mEntities);
		listView.setAdapter(adapter);
		
		//设置点击指标
		adapter.setOnSubItemClickListener(onSubItemClickListener);
		
		initKpiData(visitType,pathCode);
	}

	private void initParam() {
		View view = View.inflate(this, R.layout.activity_four_penetrate, null);
		mContainerLayout.addView(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

		LinearLayout topLayout = (LinearLayout) findViewById(R.id.topLayout);
		// The condition bar is built with four cells, used here in order: date, area, map and
		// customization.
		mConditionView = new ChooseConditionView(this, 4);
		topLayout.addView(mConditionView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// The string "backFunc" matches the name of the public method at the end of this class,
		// which reads the date back from this view and reloads.
		mDateUi = new DateUI(this, "backFunc", "M",statDate);
		// 设置时间条件视图
		mConditionView.getTextView1().setVisibility(View.GONE);
		mConditionView.getLayout1().addView(mDateUi, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// 设置地区条件视图
		mConditionView.getLayout2().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The current area codes are sent along, and the chosen area comes back to
				// onActivityResult under request code 1, the only code that method handles.
				Intent intent = new Intent(FourPenetrateActivity.this, FourPenetrateAreaSearchActivity.class);
				intent.putExtra("topicCode", topicCode);
				intent.putExtra("rptCode", rptCode);
				intent.putExtra("prov_code", prov_code);
				intent.putExtra("city_code", city_code);
				intent.putExtra("county_code", county_code);
				intent.putExtra("village_code", village_code);
				startActivityForResult(intent, 1);
				FourPenetrateActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		// 第三格显示地图定位图标
		mConditionView.setIcon3Visibility(false);
		ImageView iv = new ImageView(this);
		iv.setBackgroundResource(R.drawable.ic_gis_location);
		LinearLayout layout = new LinearLayout(this);
		layout.setGravity(Gravity.CENTER);
		layout.addView(iv);
		mConditionView.getLayout3().addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mConditionView.getLayout3().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The map page gets the current month, topic and area codes; it is opened with
				// forward, not for a result, so nothing comes back here.
				Bundle bundle = new Bundle();
				bundle.putString("type", "1");
				bundle.putString("statDate", statDate);
				bundle.putString("topicCode", topicCode);
				bundle.putString("city_code", city_code);
				bundle.putString("county_code", county_code);
				bundle.putString("village_code", village_code);
				forward(FourPenetrateActivity.this, bundle, GisMapActivity.class, false, true);
			}
		});
		// 设置右边icon
		mConditionView.getTextView4().setText("\u5b9a\u5236");
		mConditionView.getLayout4().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No bundle is passed; the page's effect returns only through the FusionField
				// flags read in onResume and the KPI id array added by addParamObject.
				forward(FourPenetrateActivity.this, null, FourPenetrateCustomerActivity.class, false, true);
			}
		});
	}
	
	@Override
	public void getBundles() {
		// The extras are used without a null check. A SubjectSubEntity under "data" takes priority
		// over the separate topicCode, dateType and subRptCode strings, but rptCode is always read
		// as a plain string.
		Bundle bundle = getIntent().getExtras();
		SubjectSubEntity subEntity = (SubjectSubEntity) bundle.getSerializable("data");
		if (subEntity != null) {
			topicCode = subEntity.getModuleCode();
			dateType = subEntity.getDateType();
			subRptCode = subEntity.getSubRptCode();
		} else {
			topicCode = bundle.getString("topicCode");
			dateType = bundle.getString("dateType");
			subRptCode = bundle.getString("subRptCode");
		}
		rptCode = bundle.getString("rptCode");
		// 取global里的range_id
		range_id = ((MainApplication) getApplication()).getGlobalField().getRange_id();
		visitType = "Root";
	}
	
	@Override
	public void addParamObject(JSONObject param) throws JSONException {
		// The KPI ids chosen on the customization page, held in FusionField, go into the request
		// parameters under kpiIdArray.
		param.put("kpiIdArray", FusionField.mCustomeFourPenetrateResultArray);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// On a return from the customization page, both flags are cleared before any request so
		// the next resume takes the normal path. If no refresh was asked for, no request is made
		// and the current list stays as it is.
		if(!FusionField.mIsFromFourPenetrateCustomer){
			//不是从定制页返回时，按当前visitType请求
			initKpiData(visitType,pathCode);
		}else{
			//从定制页返回后，仅在需要刷新时按myCustom请求
			FusionField.mIsFromFourPenetrateCustomer = false;
			if(FusionField.mNeedRefreshFourPenetrate){
				FusionField.mNeedRefreshFourPenetrate = false;
				initKpiData("myCustom",pathCode);
			}
		}
	}


	@Override
	public void initAllLayout() throws Exception{
		// A null result leaves the list, the labels and the stored months unchanged.
		if (mResultJsonObject == null) {
			return;
		}
		
		//保存结果
		FusionField.mFourPenetrateObject = mResultJsonObject;
		
		//记录第一个月，最新月
		((MainApplication)getApplication()).getGlobalField().setFirstMon(mResultJsonObject.getString("firstDate"));
		((MainApplication)getApplication()).getGlobalField().setLatestMon(mResultJsonObject.getString("latestDate"));
		
		// The month from the response replaces the one requested, and later requests and the
		// detail page use it. A missing key throws JSONException out of this method.
		statDate = mResultJsonObject.getString("statDate");
		
		//设置第一行地区
		initTopView();
		
		//解析数据
		parseData();
		
	}

	/**
	 * Example: city "A", county "B" and an empty village give "A.B". With no city, the text
	 * depends on range_id "1", "2" or "3"; any other value leaves the text as it was.
	 */
	private void initTopView() throws JSONException {
		// 设置第一行地区
		if (TextUtils.isEmpty(city_name)) {
			if (range_id.equals("1")) {
				mConditionView.getTextView2().setText("\u5168\u7701");
			} else if (range_id.equals("2")) {
				mConditionView.getTextView2().setText("\u5168\u5e02");
			} else if (range_id.equals("3")) {
				mConditionView.getTextView2().setText("\u5168\u533a");
			}
		} else if (TextUtils.isEmpty(country_name)) {
			mConditionView.getTextView2().setText(city_name);
		} else if (TextUtils.isEmpty(village_name)) {
			mConditionView.getTextView2().setText(city_name + "." + country_name);
		} else {
			mConditionView.getTextView2().setText(city_name + "." + country_name + "." + village_name);
		}
	}

	/**
	 * Each top-level element becomes one FourPenetrateEntity holding its sub-items in array order.
	 * The twelve fields read with getString are required, and a missing one throws JSONException.
	 */
	private void parseData() throws JSONException {
		mEntities.clear();
		
		JSONArray jsonArray = mResultJsonObject.getJSONArray("fourPenetrateKpiArray");
		
		// An empty array leaves the list cleared and tells the adapter before returning, so no
		// old rows stay visible.
		if(jsonArray.length() == 0){
			adapter.notifyDataSetChanged();
			return;
		}
		
		for(int i=0;i<jsonArray.length();i++){
			JSONObject jsonObj = jsonArray.getJSONObject(i);
			String kpiTypeId = jsonObj.getString("kpiTypeId");
			String kpiTypeName = jsonObj.getString("kpiTypeName");
			JSONArray subArray = jsonObj.getJSONArray("subArray");
			
			List<FourPenetrateSubEntity> subEntities = new ArrayList<FourPenetrateSubEntity>();
			
			for(int j=0;j<subArray.length();j++){
				JSONObject subObj = subArray.getJSONObject(j);
				
				FourPenetrateSubEntity subEntity = new FourPenetrateSubEntity();
				subEntity.setDimCode(subObj.getString("dim_code"));
				subEntity.setDimName(subObj.getString("dim_name"));
				subEntity.setIndExplain(subObj.getString("ind_explain"));
				subEntity.setShowUnit(subObj.getString("show_unit"));
				subEntity.setFinishRateName(subObj.getString("finishRateName"));
				subEntity.setFinishRateValue(subObj.getString("finishRate"));
				subEntity.setAimName(subObj.getString("aimName"));
				subEntity.setAimValue(subObj.getString("aimValue"));
				subEntity.setKpiName(subObj.getString("kpiName"));
				subEntity.setKpiValue(subObj.getString("kpiValue"));
				subEntity.setAvgName(subObj.getString("avgName"));
				subEntity.setAvgValue(subObj.getString("avgValue"));
				
				// The rate pair is optional and is set only when both keys are present; otherwise
				// the sub-entity's rate fields keep their defaults.
				if(subObj.has("RateName") && subObj.has("Rate")){
					subEntity.setRateName(subObj.getString("RateName"));
					subEntity.setRateValue(subObj.getString("Rate"));
				}
				
				subEntities.add(subEntity);
			}
			
			FourPenetrateEntity entity = new FourPenetrateEntity(kpiTypeId, kpiTypeName, subEntities);
			mEntities.add(entity);
		}
		adapter.notifyDataSetChanged();
	}


	/**
	 * 切换地区回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that are cancelled or carry other request codes are ignored, and no reload
		// follows.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				AreaEntity areaModel = (AreaEntity) data.getSerializableExtra("areaModel");
				//将areaModel还原成city,country,village三个地区
				AreaEntity parentAreaModel = areaModel.getParentAreaModel();
				List<AreaEntity> childList = areaModel.getChildList();
				String areaCode = areaModel.getAreaCode();
				String areaName = areaModel.getAreaName();
				
				// With no parent the area is city level, so the county and village fields are
				// cleared to keep them from showing an area outside the new city.
				if (parentAreaModel == null) { // 地市
					city_code = areaCode;
					city_name = areaName;
					country_name = "";
					county_code = "";
					village_name = "";
					village_code = "";
				} else if (childList == null) { // 村级
					village_code = areaCode;
					village_name = "";
					// Only parts from index 2 on are kept, each with a dot before it. For example,
					// "X.Y.Z" gives ".Z" and "X.Y.Z.W" gives ".Z.W", while fewer than three parts
					// leave the name empty, so the label shows only city and county.
					String[] strs = areaName.split("\\.");
					if (strs.length >= 3) {
						for (int mm = 2; mm < strs.length; mm++) {
							village_name += "." + strs[mm];
						}
					}
					county_code = parentAreaModel.getAreaCode();
					country_name = parentAreaModel.getAreaName();
					if (parentAreaModel.getParentAreaModel() != null) {
						city_code = parentAreaModel.getParentAreaModel().getAreaCode();
						city_name = parentAreaModel.getParentAreaModel().getAreaName();
					}
				} else { // 区县
					// With both a parent and a child list the area is county level, so its parent
					// is the city and the village is cleared.
					county_code = areaCode;
					country_name = areaName;
					city_code = parentAreaModel.getAreaCode();
					city_name = parentAreaModel.getAreaName();
					village_code = "";
					village_name = "";
				}

				// 设置第一行地区
				if (TextUtils.isEmpty(city_name)) {
					if (range_id.equals("1")) {
						mConditionView.getTextView2().setText("\u5168\u7701");
					} else if (range_id.equals("2")) {
						mConditionView.getTextView2().setText("\u5168\u5e02");
					} else if (range_id.equals("3")) {
						mConditionView.getTextView2().setText("\u5168\u533a");
					}
				} else if (TextUtils.isEmpty(country_name)) {
					mConditionView.getTextView2().setText(city_name);
				} else if (TextUtils.isEmpty(village_name)) {
					mConditionView.getTextView2().setText(city_name + "." + country_name);
				} else {
					mConditionView.getTextView2().setText(city_name + "." + country_name + "." + village_name);
				}

				// The area label above is already set, and the list reloads with the new codes.
				initKpiData(visitType,pathCode);
			}
		}
	}
	
	/**
	 * parentPosition indexes mEntities and subPosition indexes that entity's sub array. The tapped
	 * item's dim_code becomes kpiId and goes to the detail page with the current month and area;
	 * country_name is sent under the key county_name.
	 */
	FourPenetrateAdapter.OnSubItemClickListener onSubItemClickListener = new FourPenetrateAdapter.OnSubItemClickListener() {
		@Override
		public void onClick(int parentPosition, int subPosition) {
			FourPenetrateEntity entity = mEntities.get(parentPosition);
			FourPenetrateSubEntity subEntity = entity.getSubArray().get(subPosition);
			
			kpiId = subEntity.getDimCode();
			
			Bundle bundle = new Bundle();
			bundle.putString("kpiId", kpiId);
			bundle.putString("kpiName", subEntity.getDimName());
			bundle.putString("rptCode", rptCode);
			bundle.putString("topicCode", topicCode);
			bundle.putString("dateType", dateType);
			bundle.putString("statDate", statDate);
			bundle.putString("city_code", city_code);
			bundle.putString("city_name", city_name);
			bundle.putString("county_code", county_code);
			bundle.putString("county_name", country_name);
			bundle.putString("village_code", village_code);
			bundle.putString("village_name", village_name);
			
			forward(FourPenetrateActivity.this, bundle, FourPenetrateDetailActivity.class, false, true);
		}
	};

	
	/**
	 * Does nothing until the date view exists; otherwise the date view's text becomes statDate and
	 * the list reloads with it.
	 */
	public void backFunc() {
		if (mDateUi != null) {
			statDate = mDateUi.getText();
			initKpiData(visitType,pathCode);
		}
	}
	
	
}
