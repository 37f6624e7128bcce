/*
 * Shows a four-page swipeable channel report (all, six store types, core business districts,
 * agents), each page with its own filters and its own request type. onCreate builds the pages and
 * their city selectors in initParam, then initData copies the current page's stored date and area
 * into the request fields and calls initKpiData with that page's entry from visitTypes. The
 * override initAllLayout reads mResultJsonObject and, by mPosition, hands off to one of four draw
 * methods that rebuild that page's selectors, grid, list or table. Page state lives in parallel
 * arrays indexed by mPosition (0 to 3), which the pager listener updates on each page switch; the
 * backFunc methods write filter choices back into those arrays and re-fetch.
 */
package com.ralsarex.ui.subject.channelMonitor;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.entity.ChannelMonitorEntity;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.subject.channelMonitor.adapter.ChannelMonitorGridAdapter;
import com.ralsarex.ui.subject.channelMonitor.adapter.ChannelMonitorListAdapter;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.MultiSelectUI;
import com.ralsarex.ui.widget.ViewPagerUI;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;
import com.ralsarex.ui.widget.listener.OnPagerSrollListener;
import com.ralsarex.ui.widget.table.ScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelMonitorActivity extends BaseDetailPageActivity {

	private ViewPagerUI viewPagerUi;
	/**
	 * Holds the four inflated page layouts in the same order as names and codes, so index i here
	 * is page i everywhere else.
	 */
	private View[] views = new View[4];
	private View view1, view2, view3, view4;
	/**
	 * Index of the page now shown, 0 to 3; every per-page array read and every draw dispatch
	 * depends on it being set before initData runs.
	 */
	private int mPosition = 0;
	/**
	 * Selected cell index in the six-store grid, handed to each new grid adapter so a redraw keeps
	 * the highlight; reset to 0 in backFunc2.
	 */
	private int litem = 0;
	/**
	 * Selected cell index in the agent grid; reset to 0 in backFunc4 and when the fourth row on
	 * the first page is tapped.
	 */
	private int ditem = 0 ;
	
	private ChooseConditionView mConditionView2;
	private ChooseConditionView mConditionView3;
	private ChooseConditionView mConditionView4;
	private GridView liuGridView;
	private GridView dslGridView;
	/**
	 * Set from the title of the tapped row on the first page and cleared in backFunc4.
	 */
	private String dslTypeName = "";
	//代理商汇总模式 对象 
	private List<ChannelMonitorEntity> dList = new ArrayList<ChannelMonitorEntity>();
	//--------end---------
	
	//核心商圈汇总模式
	private List<List<ChannelMonitorEntity>> hlist = new ArrayList<List<ChannelMonitorEntity>>();
	private ChannelMonitorListAdapter hxAdapter ;
	//-------end----------
	
	//六类门店 list
	private List<ChannelMonitorEntity> lList = new ArrayList<ChannelMonitorEntity>();
	//--------end-------
	
	//全局部分
	private List<List<ChannelMonitorEntity>> qlist = new ArrayList<List<ChannelMonitorEntity>>();

	private ChannelMonitorGridAdapter gridAdapter;
	private ChannelMonitorGridAdapter dlsAdapter;
	private ChannelMonitorListAdapter adapter;
	
	private String[] names = { "全部", "六类门店", "核心商圈", "代理商" };
	/**
	 * Page codes reported by ViewPagerUI to onScroll; "1" to "4" map to mPosition 0 to 3.
	 */
	private String[] codes = { "1", "2", "3", "4" };
	/**
	 * Request type per page, picked by mPosition in initData.
	 */
	private String[] visitTypes = {"queryTotalData", "querySixStoreData",
			"queryCoreBussTotal", "queryAgentData" };
	/**
	 * Per-page filter state, so each page keeps its own date, title, type and area when the user
	 * swipes away and back.
	 */
	private String[] statDates = { "", "", "", "" };
	private String[] titles = { "", "", "", "" };
	private String[] typeClasses = { "", "", "", "" };
	private String[] areaCodes = { "", "", "", "" };
	private String areaCode = "";
	/**
	 * Sent only while mPosition is 1; cleared when the type filter callback runs.
	 */
	private String store_tp_id = "";
	/**
	 * Sent only while mPosition is 3.
	 */
	private String mail_tp_id = "";

	private MultiSelectUI mCityUi2 = null;
	private DateUI mDateUi2 = null;
	private MultiSelectUI mTypeUi2 = null;

	private MultiSelectUI mCityUi3 = null;
	private DateUI mDateUi3 = null;
	private MultiSelectUI mCityUi4 = null;
	private DateUI mDateUi4 = null;
	private MultiSelectUI mTypeUi4 = null;

	/**
	 * Pages 0 to 2 are fetched only on their first visit and later only refresh the title; page 3
	 * is fetched on every visit.
	 */
	private boolean hasDrawFirst = false;
	private boolean hasDrawSecond = false;
	private boolean hasDrawThree = false;
	private boolean hasDrawFour = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initParam must run first, because the draw methods reached from the request use view1 to
		// view4 and the condition views it creates.
		initParam();
		initData(mPosition);
	}

	private void initParam() {
		LayoutInflater in = LayoutInflater.from(this);
		view1 = in.inflate(R.layout.layout_channel_monitor_view1, null);
		view2 = in.inflate(R.layout.layout_channel_monitor_view2, null);
		view3 = in.inflate(R.layout.layout_channel_monitor_view3, null);
		view4 = in.inflate(R.layout.layout_channel_monitor_view4, null);

		views[0] = view1;
		views[1] = view2;
		views[2] = view3;
		views[3] = view4;

		viewPagerUi = new ViewPagerUI(this, names, codes, views,
				mOnPagerScrollListener);
		mContainerLayout.addView(viewPagerUi, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		// 设置选择条件
		LinearLayout topLayout2 = (LinearLayout) view2
				.findViewById(R.id.topLayout);
		LinearLayout topLayout3 = (LinearLayout) view3
				.findViewById(R.id.topLayout);
		LinearLayout topLayout4 = (LinearLayout) view4
				.findViewById(R.id.topLayout);

		// Page 3 fills only layout1 and layout2 (city and date); pages 2 and 4 also fill layout3
		// with a type selector.
		mConditionView2 = new ChooseConditionView(this, 3);
		topLayout2.addView(mConditionView2, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mConditionView3 = new ChooseConditionView(this, 2);
		topLayout3.addView(mConditionView3, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mConditionView4 = new ChooseConditionView(this, 3);
		topLayout4.addView(mConditionView4, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// 页面2
		mCityUi2 = new MultiSelectUI(this, "地市选择",
				((MainApplication) this.getApplication()).getGlobalField()
						.getCityList(), "backFunc2", new String[] { areaCodes[1] },
				"provCode", "provName");
		mConditionView2.getLayout1().removeAllViews();
		mConditionView2.getLayout1().addView(mCityUi2,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// 页面3
		mCityUi3 = new MultiSelectUI(this, "地市选择",
				((MainApplication) this.getApplication()).getGlobalField()
						.getCityList(), "backFunc3", new String[] { areaCodes[2] },
				"provCode", "provName");
		mConditionView3.getLayout1().removeAllViews();
		mConditionView3.getLayout1().addView(mCityUi3,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// 页面4
		mCityUi4 = new MultiSelectUI(this, "地市选择",
				((MainApplication) this.getApplication()).getGlobalField()
						.getCityList(), "backFunc4", new String[] { areaCodes[3] },
				"provCode", "provName");
		mConditionView4.getLayout1().removeAllViews();
		mConditionView4.getLayout1().addView(mCityUi4,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	private void initData(int position) {
		// Copies the page's stored filters into the fields used to build the request; statDate is
		// inherited, areaCode is this class's own.
		statDate = statDates[position];
		areaCode = areaCodes[position];
		initKpiData(visitTypes[position] ,pathCode);//获取数据	
	}

	@Override
	public void initAllLayout() throws Exception {
		// getString throws JSONException when a key is absent, and initAllLayout passes it up.
		String firstDate = mResultJsonObject.getString("firstDate");
		String lastDate = mResultJsonObject.getString("lastDate");
		((MainApplication) this.getApplication()).getGlobalField()
				.setFirstDay(firstDate);
		((MainApplication) this.getApplication()).getGlobalField()
				.setLatestDay(lastDate);
		// The date the response reports becomes the stored date for the current page.
		statDates[mPosition] = mResultJsonObject.getString("statDate");// 日期
		if (mResultJsonObject.has("title")) {
			title   = mResultJsonObject.getString("title");//标题
			mTitleTv.setText(title);
		}
		// Stored even when the response has no title, so the page keeps whatever title was last
		// set.
		titles[mPosition] = title;

		// An empty date falls back to the latest day from the response just stored in global
		// state.
		if (TextUtils.isEmpty(statDates[mPosition])) {
			statDates[mPosition] = ((MainApplication) this.getApplication())
					.getGlobalField().getLatestDay();
		}

		if (mPosition == 0) { // 按当前页绘制
			drawView1();
		} else if (mPosition == 1) {
			drawView2();
		} else if (mPosition == 2) {
			drawView3();
		} else if (mPosition == 3) {
			drawView4();
		}

	}

	/**
	 * @param param
	 * @throws JSONException 
	 * 
	 * @name:addParamObject
	 * @description:拼接参数
	 */
	@Override
	public void addParamObject(JSONObject param) throws JSONException {
		// Only pages 1 and 3 add type parameters; pages 0 and 2 send measure_cd alone beside the
		// area code.
		if (mPosition == 1) { // 类型参数处理
			param.put("chnl_tp_id", typeClasses[mPosition]);
			param.put("store_tp_id", store_tp_id);
		} else if (mPosition == 3) {
			param.put("mail_tp_id", mail_tp_id);
			param.put("mail_type", typeClasses[mPosition]);
		}
		param.put("measure_cd", measure_cd);
		querAreaCode(areaCode);
	};

	/**
	 * 获取参数
	 */
	@Override
	public void getBundles() {
		// Reads the extras passed in; a missing key gives null for that field.
		Bundle bundle = this.getIntent().getExtras();
		kpiId = bundle.getString("kpiId");// 上一页传过来的kpiID
		topicCode = "StoreDevelop";
		rptCode = bundle.getString("rptCode");// 页面编码
		dateType = "D";// 统计周期
		city_code = bundle.getString("cityCode");// 地市编码
		statDate = bundle.getString("statDate");// 日期
		measure_cd = bundle.getString("measure_cd");// 指标编码
		// 赋值
		if (statDate != null) {
			statDates[0] = statDate;
			statDates[1] = statDate;
			statDates[2] = statDate;
			statDates[3] = statDate;
		}
		if (city_code != null) {
			areaCodes[0] = city_code;
			areaCodes[1] = city_code;
			areaCodes[2] = city_code;
			areaCodes[3] = city_code;
		}
	};

	// 全部布局显示
	private void drawView1() throws JSONException {
		hasDrawFirst = true;
		
		ListView listView = (ListView) view1.findViewById(R.id.list);
		
		// Refills qlist in place before the adapter is built around it; mode 1 selects the
		// first-page list style.
		this.toListViewData(qlist);//数据拼装
		adapter = new ChannelMonitorListAdapter(this, qlist ,1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				int target = 0 ;
				// Trace: row 0 goes to page 1, row 1 to page 2, row 2 to page 3, and row 3 also
				// goes to page 3 but first presets the agent type to "1" and clears its grid
				// choice. This branch needs qlist to hold a fourth group.
				if (arg2 == 3) {//第四项直接进入代理商页，并带上类型
					target = arg2 ;
					List<ChannelMonitorEntity> value = qlist.get(arg2);
					dslTypeName = value.get(0).getTitle();
					typeClasses[3] = "1";
					mail_tp_id = "";
					ditem = 0;
				} else {
					target = arg2 + 1 ;
					// Any other row clears the agent type so that page loads without the preset.
					typeClasses[3] = "";
				}
				viewPagerUi.forwardCategory(target);
			}
		});
	}

	// /六类门店
	private void drawView2() throws JSONException {
		hasDrawSecond = true;
		//初始化时期控件
		mDateUi2 = new DateUI(this, "backFunc2", dateType,statDates[mPosition]);
		mConditionView2.getLayout2().removeAllViews();
		mConditionView2.getLayout2().addView(mDateUi2,LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// 初始化类型下拉框
		mTypeUi2 = new MultiSelectUI(this, "类型选择", mResultJsonObject.getJSONArray("chnlTpArray"),
				"backFunc2", new String[] { typeClasses[mPosition] }, "value","name");
		mConditionView2.getLayout3().removeAllViews();
		mConditionView2.getLayout3().addView(mTypeUi2,LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		
		liuGridView = (GridView) view2.findViewById(R.id.gridview);
		LinearLayout tableLayout = (LinearLayout) view2.findViewById(R.id.tableLayout);
		
		liuGridView.setPadding(0, 0, 0, 10);
		// Cleared first so each redraw replaces the table instead of stacking a new one below the
		// old.
		tableLayout.removeAllViews();
		//视图数据初始化
		JSONArray array = mResultJsonObject.getJSONArray("storeTpArray");
		// The store-type grid shows only when storeTpArray has entries; otherwise it is hidden and
		// the table gets top padding.
		if (array.length() > 0) {//只有门店有
			liuGridView.setVisibility(View.VISIBLE);
			this.toGridViewData(lList,1);
			gridAdapter = new ChannelMonitorGridAdapter(this , lList , litem ,ditem ,1);
			liuGridView.setAdapter(gridAdapter);
			liuGridView.setSelector(new ColorDrawable(0));
			liuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					// Highlights the tapped cell at once, then stores its value and index and
					// re-fetches; the redraw that follows builds a new adapter from litem.
					gridAdapter.setSeclection(arg2);
					gridAdapter.notifyDataSetChanged();
					gridAdapter.areAllItemsEnabled();
					ChannelMonitorEntity vEntity = lList.get(arg2);
					store_tp_id = (vEntity.getThbVlaue());
					litem = arg2 ;
					initData(mPosition);
				}
			});
		} else {
			tableLayout.setPadding(0, 5, 0, 0);
			liuGridView.setVisibility(View.GONE);
		}
		
		// 显示表格
		JSONArray tableHead = mResultJsonObject.getJSONArray("tableHead");
		JSONArray tableArray = mResultJsonObject.getJSONArray("tableArray");
		// Both keys are read with getJSONArray, so a response without them throws before any table
		// is added.
		this.initTableView(tableHead, tableArray, tableLayout);
	}

	// /核心商圈 汇总
	private void drawView3() throws JSONException {
		hasDrawThree = true;
		//初始化时期控件
		mDateUi3 = new DateUI(this, "backFunc3", dateType,
				statDates[mPosition]);
		mConditionView3.getLayout2().removeAllViews();
		mConditionView3.getLayout2().addView(mDateUi3,LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		
		//视图数据初始化
		ListView listView = (ListView) view3.findViewById(R.id.list);
		// Refills hlist in place; mode 2 selects the district list style.
		this.toListViewData(hlist);//拼装视图数据
		hxAdapter = new ChannelMonitorListAdapter(this, hlist, 2);
		listView.setAdapter( hxAdapter );
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Opens the detail screen with the page's filters; kind_type is the row index plus
				// one, so tapping row 0 sends "1". county_code is passed as held and is not set
				// anywhere in this activity.
				Bundle bundle = new Bundle();
				bundle.putString("topicCode", topicCode);
				bundle.putString("rptCode", rptCode);
				bundle.putString("dateType", dateType);
				bundle.putString("statDate", statDates[mPosition]);
				bundle.putString("kind_type", (arg2 + 1) + "");
				bundle.putString("city_code", city_code);
				bundle.putString("county_code", county_code);
				bundle.putString("measure_cd", measure_cd);
				forward(ChannelMonitorActivity.this, bundle,
						ChannelMonitorDetailActivity.class, false, true);
			}
		});
	}

	// 代理商 汇总
	private void drawView4() throws JSONException {
		// hasDrawFour ends up true on both branches, and onScroll does not read it.
		if (!TextUtils.isEmpty(dslTypeName)) {
			hasDrawFour = true;
		} else {
			hasDrawFour = true;
		}
		//初始化时期控件
		mDateUi4 = new DateUI(this, "backFunc4", dateType,
				statDates[mPosition]);
		mConditionView4.getLayout2().removeAllViews();
		mConditionView4.getLayout2().addView(mDateUi4,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// 初始化类型下拉框
		mTypeUi4 = new MultiSelectUI(this, "类型选择", mResultJsonObject.getJSONArray("mailTypeArray"),
				"backFunc4", new String[] { typeClasses[mPosition] }, "value","name");
		mConditionView4.getLayout3().removeAllViews();
		mConditionView4.getLayout3().addView(mTypeUi4,LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		
		//视图数据初始化
		dslGridView = (GridView) view4.findViewById(R.id.gridview);
		LinearLayout tableLayout = (LinearLayout) view4.findViewById(R.id.tableLayout);
		dslGridView.setPadding(0, 0, 0, 10);
		tableLayout.removeAllViews();
		
		// Grid visibility follows mailTypeArray, while its cells come from mailTpIdArray through
		// toGridViewData with tag 2.
		JSONArray array = mResultJsonObject.getJSONArray("mailTypeArray");
		if ( array.length() > 0) {
			dslGridView.setVisibility(View.VISIBLE);
			this.toGridViewData(dList,2);
			// Both saved indices are passed; mode 2 tells the adapter this is the agent grid.
			dlsAdapter = new ChannelMonitorGridAdapter(this , dList , litem ,ditem ,2);
			dslGridView.setAdapter(dlsAdapter);
			dslGridView.setSelector(new ColorDrawable(0));
			dslGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					dlsAdapter.setSeclection(arg2);
					dlsAdapter.notifyDataSetChanged();
					dlsAdapter.areAllItemsEnabled();
					ChannelMonitorEntity vEntity = dList.get(arg2);
					// The tapped cell's value becomes mail_tp_id for the next request, and its
					// index is saved in ditem for the redraw.
					mail_tp_id = vEntity.getThbVlaue();
					ditem = arg2 ;
					initData(mPosition);
				}
			});
		} else {
			dslGridView.setVisibility(View.GONE);
		}
		
		// 显示表格
		JSONArray tableHead = mResultJsonObject.getJSONArray("tableHead");
		JSONArray tableArray = mResultJsonObject.getJSONArray("tableArray");
		this.initTableView(tableHead, tableArray, tableLayout);
	}

	/**
	 * 表格显示控件
	 * @param tableHead
	 * @param tableArray
	 * @param tableLayout
	 * @throws JSONException 
	 */
	private void initTableView(JSONArray tableHead ,JSONArray tableArray , LinearLayout tableLayout) throws JSONException{
		// A new table is built on each draw and appended to the layout the caller has just
		// cleared.
		ScrollListView sv = new ScrollListView(this, 0xffffffff);
		sv.setInfoPhone(null, tableHead, tableArray);
		sv.setMethodName(null);
		sv.setFixColumnIndex(-1);
		sv.setHeadLines(2);
		sv.setTableListener(null);
		sv.setRowListener(null);
		sv.setSortFlag(false);
		sv.setSplitClos("1,2,3");
		sv.create();
		tableLayout.addView(sv,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}
	/**
	 * 将JSONObject对象转化为List视图展示所用
	 * @throws JSONException 
	 * 
	 */
	private void toListViewData(List<List<ChannelMonitorEntity>> list) throws JSONException {
		// Each dataArray entry becomes one inner list of entities (thb is the item name, thbVlaue
		// its value, title the group name). Entries with an empty showArray are skipped, so list
		// positions can drift from dataArray positions: with groups A (2 items), B (0), C (1), the
		// result has two groups and row 1 is C.
		list.clear();
		ChannelMonitorEntity vEntity ;
		if( mResultJsonObject != null ){
			JSONArray dataArray = mResultJsonObject.getJSONArray("dataArray");
			if(dataArray.length() > 0 ){
				for( int i = 0 ; i < dataArray.length() ; i++ ){
					List<ChannelMonitorEntity> valueList = new ArrayList<ChannelMonitorEntity>();
					vEntity = new ChannelMonitorEntity();
					JSONObject daObject = dataArray.getJSONObject(i);
					String name = daObject.getString("name");
					JSONArray showArray = daObject.getJSONArray("showArray");
					if ( showArray.length() > 0) {
						for( int j = 0 ; j < showArray.length() ; j++ ){
							vEntity = new ChannelMonitorEntity();
							JSONObject showoObject = showArray.getJSONObject(j);
							vEntity.setThb(showoObject.getString("name"));
							vEntity.setThbVlaue(showoObject.getString("value"));
							vEntity.setTitle(name);
							valueList.add(vEntity);
						}
						list.add(valueList);
					}
				}
			}
		}
	}
	/**
	 * 六类门店 代理商 list集合
	 * @param list
	 * @param tag
	 * @throws JSONException 
	 */
	private void toGridViewData( List<ChannelMonitorEntity> list , int tag ) throws JSONException{
		// Tag 1 reads storeTpArray for the six-store grid; any other tag reads mailTpIdArray for
		// the agent grid. The list is cleared and refilled flat, with no group title.
		String name = "";
		if (tag == 1) {
			name = "storeTpArray";
		} else {
			name = "mailTpIdArray";
		}
		list.clear();
		ChannelMonitorEntity vEntity ;
		if( mResultJsonObject != null ){
			JSONArray dataArray = mResultJsonObject.getJSONArray(name);
			if(dataArray.length() > 0 ){
				for( int j = 0 ; j < dataArray.length() ; j++ ){
					vEntity = new ChannelMonitorEntity();
					JSONObject showoObject = dataArray.getJSONObject(j);
					vEntity.setThb(showoObject.getString("name"));
					vEntity.setThbVlaue(showoObject.getString("value"));
					list.add(vEntity);
				}
			}
		}
	}
	
	/*===================页面条件刷选触发=========================*/
	
	public void backFunc2() { // 第二个菜单
		// Each selector's first selected value is taken and trimmed, so getSelectValue must return
		// at least one element.
		if (null != mCityUi2) {
			areaCodes[mPosition] = mCityUi2.getSelectValue()[0].trim();
		}
		if (mDateUi2 != null) {
			statDates[mPosition] = mDateUi2.getText();
		}
		// mTypeUi2 is non-null after the first draw, so any callback on this page, even a date
		// change, clears the chosen store type and resets the grid to its first cell.
		if (mTypeUi2 != null) {
			typeClasses[mPosition] = mTypeUi2.getSelectValue()[0].trim();
			store_tp_id = "";
			litem = 0 ;
		}

		initData(mPosition);
	}

	/**
	 * The district page has no type filter, so only city and date are read back before
	 * re-fetching.
	 */
	public void backFunc3() { // 第三个菜单
		if (null != mCityUi3) {
			areaCodes[mPosition] = mCityUi3.getSelectValue()[0].trim();
		}
		if (mDateUi3 != null) {
			statDates[mPosition] = mDateUi3.getText();
		}
		initData(mPosition);
	}

	public void backFunc4() { // 第四个菜单
		if (null != mCityUi4) {
			areaCodes[mPosition] = mCityUi4.getSelectValue()[0].trim();
		}
		if (mDateUi4 != null) {
			statDates[mPosition] = mDateUi4.getText();
		}

		// As on page 2, any callback after the first draw resets the agent grid choice, clears the
		// preset type name and clears mail_tp_id.
		if (mTypeUi4 != null) {
			typeClasses[mPosition] = mTypeUi4.getSelectValue()[0].trim();
			ditem = 0 ;
			dslTypeName = "" ;
			mail_tp_id = "";
		}
		initData(mPosition);
	}

	/**
	 * Filled from the extras in getBundles and sent with every request in addParamObject.
	 */
	String measure_cd = "";// 正常指标编码
	private OnPagerSrollListener mOnPagerScrollListener = new OnPagerSrollListener() {
		@Override
		public void onScroll(String code, String name) {
			// Pages 0 to 2 fetch only on their first visit and otherwise restore their saved
			// title; page 3 always re-fetches, so a type preset by the first page's fourth row
			// takes effect.
			if (code.equals("1")) { // 第一页
				mPosition = 0;
				if (!hasDrawFirst) {
					initData(mPosition);
				}else {
					mTitleTv.setText(titles[mPosition]);
				}
			} else if (code.equals("2")) { // 第二页
				mPosition = 1;
				if (!hasDrawSecond) {
					initData(mPosition);
				}else {
					mTitleTv.setText(titles[mPosition]);
				}
			} else if (code.equals("3")) { // 第三页
				mPosition = 2;
				if (!hasDrawThree) {
					initData(mPosition);
				}else{
					mTitleTv.setText(titles[mPosition]);
				}
			} else if (code.equals("4")) { // 第四页
				mPosition = 3;
				initData(mPosition);
			}
		}
	};

}
