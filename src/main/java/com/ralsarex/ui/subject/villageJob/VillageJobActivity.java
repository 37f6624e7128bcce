/*
 * Shows three tabbed pages of contracting data: a 支局 page and a 门店 page, each with a filter bar, a
 * search box, a drill-down table and a brief text, plus a blank third page. Each page keeps its
 * own filters in arrays indexed by mPosition. initData copies the current page's entries into the
 * shared request fields and requests data, and initAllLayout draws a reply only when its visitType
 * matches the current page. Filter callbacks, row drill-down clicks and searches all change the
 * page's arrays and then call initData again.
 */
package com.ralsarex.ui.subject.villageJob;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.ralsarex.utils.PromptUtils;
import com.ralsarex.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机支局公开承包数据情况
 * 
 */
public class VillageJobActivity extends BaseDetailPageActivity {
	// 地市选择
	private MultiSelectUI mCityUi1 = null;
	// 支局类别
	private MultiSelectUI mTypeUi1 = null;
	private TextView mBriefText1;
	private LinearLayout mTableLayout1;

	private MultiSelectUI mCityUi2 = null;
	private ChooseConditionView mConditionview1;
	// 日期选择
	private DateUI mDateUi1;
	// 类别选择
	private MultiSelectUI mTypeUi2 = null;
	private TextView mBriefText2;
	private LinearLayout mTableLayout2;
	// 筛选条件View2
	private ChooseConditionView mConditionview2;
	// 日期选择
	private DateUI mDateUi2;

	/**
	 * Index of the page now shown, from 0 to 2. Every per-page array below is read and written at
	 * this index.
	 */
	private int mPosition = 0;

	private ViewPagerUI ui;
	private View[] views = new View[3];

	/**
	 * Visit types requested per page when the date type is "D". initAllLayout checks the reply's
	 * visitType against the same entry.
	 */
	private String[] visities1 = { "zjHxcbDay", "storeHxcbDay", "hxcbDay" };

	/**
	 * Monthly visit types, used when the date type is "M". Every entry of date_types starts as "M"
	 * and nothing here changes it.
	 */
	private String[] visities2 = { "zjHxcbMonth", "storeHxcbMonth", "hxcbMonth" };

	/**
	 * Per-page state, each entry indexed by mPosition: the cached title, date type, stat date,
	 * city and county codes, and type class. initData copies one page's entries into the single
	 * request fields.
	 */
	private String[] titles = { "", "", "" };
	private String[] date_types = { "M", "M", "M" };
	private String[] statDates = { "", "", "" };
	private String[] city_codes = { "", "", "" };
	private String[] county_codes = { "", "", "" };
	private String[] typeClasses = { "", "", "" };
	/**
	 * Date type of the latest request. initData sets it, and initAllLayout and addParamObject read
	 * it.
	 */
	private String date_type = "";

	/**
	 * Search text per page. A non-empty entry is sent as searchName and gives table rows three
	 * lines. Either filter callback clears it.
	 */
	private String[] searchNames = { "", "", "", "" };
	private String searchName = "";

	private String typeClass;

	private View mView1;
	private View mView2;
	private View mView3;
	// 确定是否需要重新绘制表格和简评
	private boolean hasDrawFirst = false;
	private boolean hasDrawSecond = false;
	private boolean hasDrawThree = false;

	private TextView mTopTextView1;
	private TextView mdTopTextView;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// init seeds every page with the user's own area. initParams then builds the pager and the
		// views that initAllLayout writes into, and only after that is the first page requested.
		init();
		initParams();
		initData(mPosition);
	}

	private void init() {
		String cityCd = ((MainApplication) getApplication())
				.getGlobalField().getCity_code();
		String countyCd = ((MainApplication) getApplication())
				.getGlobalField().getCounty_code();
		city_codes[0] = cityCd;
		city_codes[1] = cityCd;
		city_codes[2] = cityCd;
		county_codes[0] = countyCd;
		county_codes[1] = countyCd;
		county_codes[2] = countyCd;
	}

	private void initData(int mPosition) {
		// Overwrites whatever the previous page left in the request fields. With date type "M",
		// page 1 requests "storeHxcbMonth". A date type other than "D" or "M" sends no request.
		date_type = date_types[mPosition];
		statDate = statDates[mPosition];
		city_code = city_codes[mPosition];
		county_code = county_codes[mPosition];
		typeClass = typeClasses[mPosition];
		searchName = searchNames[mPosition];
		if (date_type.equals("D")) {
			initKpiData(visities1[mPosition], pathCode);
		} else if (date_type.equals("M")) {
			initKpiData(visities2[mPosition], pathCode);
		}
	}

	// 完成首页数据请求后,绘制UI
	@Override
	public void initAllLayout() throws Exception {
		// A reply without visitType is ignored. The nested ternary expects visities1 or visities2
		// at the current position, and accepts any reply when the date type is neither "D" nor
		// "M". A reply for a page the user has already left fails this check and is not drawn.
		if (mResultJsonObject.has("visitType")) {
			String vt = mResultJsonObject
					.getString("visitType");
			if (date_type.equals("D") ? vt.equals(visities1[mPosition])
					: date_type.equals("M") ? vt.equals(visities2[mPosition])
							: true) {
				String firstDate = mResultJsonObject.getString("firstDate");
				String lastDate = mResultJsonObject.getString("lastDate");
				// The reply's first and last available dates go into the global field under day
				// keys or month keys, depending on the date type.
				if (date_type.equals("D")) {
					((MainApplication) getApplication()).getGlobalField()
							.setFirstDay(firstDate);
					((MainApplication) getApplication()).getGlobalField()
							.setLatestDay(lastDate);
				} else if (date_type.equals("M")) {
					((MainApplication) getApplication()).getGlobalField()
							.setFirstMon(firstDate);
					((MainApplication) getApplication()).getGlobalField()
							.setLatestMon(lastDate);
				}
				// 期次
				if (mResultJsonObject.has("title")) {
					// When the reply has no title, the title already set is cached for this page
					// unchanged.
					title = mResultJsonObject.getString("title");
				}
				titles[mPosition] = title;
				// The reply's statDate replaces the page's stored one, so the date picker that
				// store builds shows the period actually returned.
				statDate = mResultJsonObject.getString("statDate");
				statDates[mPosition] = statDate;
				// Pages 0 and 1 rebuild their filter bar before the table, because store reads the
				// statDates entry written just above. Page 2 only records that it has been drawn.
				if (mPosition == 0) {
					store();
					drawZj(mResultJsonObject);
					String briefInfo = mResultJsonObject
							.getString("briefInfo");
					mBriefText1.setText(briefInfo);
					this.hasDrawFirst = true;
				} else if (mPosition == 1) {
					store();
					drawStore(mResultJsonObject);
					String briefInfo = mResultJsonObject
							.getString("briefInfo");
					mBriefText2.setText(briefInfo);
					this.hasDrawSecond = true;
				} else if (mPosition == 2) {
					this.hasDrawThree = true;
				}
			}
		}
	}

	// 拼接以及提交参数
	@Override
	public void addParamObject(JSONObject param) throws JSONException {
		// bProvCd, bCityCd and bCountyCd come from the global field, not from the page's
		// drill-down codes. initData puts those codes into the inherited city_code and county_code
		// fields instead.
		param.put("date_type", date_type);
		param.put("typeClass", typeClass);
		param.put("searchName", searchName);
		param.put("bProvCd", ((MainApplication) getApplication()).getGlobalField().getProv_code());
		param.put("bCityCd", ((MainApplication) getApplication()).getGlobalField().getCity_code());
		param.put("bCountyCd", ((MainApplication) getApplication()).getGlobalField().getCounty_code());
	}

	// 接收绑定值
	@Override
	public void getBundles() {
		Bundle bundle = getIntent().getExtras();
		// rptCode, cityCode and statDate always come from the extras. topicCode, subRptCode and
		// dateType come from the SubjectSubEntity stored under "data" when it is present, and from
		// separate extras otherwise.
		rptCode = bundle.getString("rptCode");
		city_code = bundle.getString("cityCode");
		statDate = bundle.getString("statDate");
		SubjectSubEntity subjectSubEntity = (SubjectSubEntity) bundle.getSerializable("data");
		if (subjectSubEntity != null) {
			topicCode = subjectSubEntity.getModuleCode();
			subRptCode = subjectSubEntity.getSubRptCode();
			dateType = subjectSubEntity.getDateType();
		} else {
			topicCode = bundle.getString("topicCode");
			dateType = bundle.getString("dateType");
			subRptCode = bundle.getString("subRptCode");
		}
	}

	/**
	 * Rebuilds the current page's filter widgets from the reply, replacing any earlier widgets in
	 * the same slots. Area selection is preset to the page's city and county codes, type selection
	 * to its typeClass, and the month picker to its statDate.
	 */
	private void store() throws JSONException {
		JSONArray areaArray = mResultJsonObject.getJSONArray("areaArray");
		JSONArray chnlArray = null;
		if (mPosition == 0) {
			chnlArray = mResultJsonObject.getJSONArray("zjTypeArray");
			// The "backFunc1" argument matches the name of the public callback below that reads
			// these widgets back.
			mCityUi1 = new MultiSelectUI(VillageJobActivity.this, "地市选择",
					areaArray, "backFunc1", new String[] { city_codes[0],
							county_codes[0] }, "areaCode", "areaName",
					"areaArray");
			mConditionview1.getLayout1().removeAllViews();
			mConditionview1.getLayout1().addView(mCityUi1, -1, -2);
			// The second condition slot is hidden while no county is selected.
			if(TextUtils.isEmpty(county_codes[mPosition])){
				mConditionview1.getView2().setVisibility(View.GONE);
			}
			mTypeUi1 = new MultiSelectUI(VillageJobActivity.this, "支局选择",
					chnlArray, "backFunc1",
					new String[] { typeClasses[mPosition] }, "value", "name");
			mConditionview1.getLayout2().removeAllViews();
			mConditionview1.getLayout2().addView(mTypeUi1, -1, -2);

			// The picker is built in month mode ("M"), whatever date_types holds.
			mDateUi1 = new DateUI(VillageJobActivity.this, "backFunc1", "M",
					statDates[0]);
			mConditionview1.getLayout3().removeAllViews();
			mConditionview1.getLayout3().addView(mDateUi1, -1, -2);

			mConditionview1.setIcon4Visibility(false);
			mConditionview1.getTextView4().setText("月");
		} else if (mPosition == 1) {
			chnlArray = mResultJsonObject.getJSONArray("storeTypeArray");
			// The store page passes "backFunc2" and never hides its second condition slot here.
			mCityUi2 = new MultiSelectUI(VillageJobActivity.this, "地市选择",
					areaArray, "backFunc2", new String[] { city_codes[1],
							county_codes[1] }, "areaCode", "areaName",
					"areaArray");
			mConditionview2.getLayout1().removeAllViews();
			mConditionview2.getLayout1().addView(mCityUi2, -1, -2);

			mTypeUi2 = new MultiSelectUI(VillageJobActivity.this, "门店选择",
					chnlArray, "backFunc2",
					new String[] { typeClasses[mPosition] }, "value", "name");
			mConditionview2.getLayout2().removeAllViews();
			mConditionview2.getLayout2().addView(mTypeUi2, -1, -2);

			mDateUi2 = new DateUI(VillageJobActivity.this, "backFunc2", "M",
					statDates[1]);
			mConditionview2.getLayout3().removeAllViews();
			mConditionview2.getLayout3().addView(mDateUi2, -1, -2);
		}
	}

	/**
	 * 初始化各参数
	 */
	private void initParams() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// Both pages inflate the same layout, so each one looks up topLayout, bodyLayout,
		// briefText, allList and the search views inside its own inflated view.
		mView1 = inflater.inflate(R.layout.layout_village, null);
		mView2 = inflater.inflate(R.layout.layout_village, null);
		mView3 = new View(this);
		mView3.setBackgroundColor(Color.WHITE);
		views[0] = mView1;
		views[1] = mView2;
		views[2] = mView3;
		// These local tab labels shadow the titles field. The codes "1" to "3" are what onScroll
		// maps back to positions 0 to 2.
		String[] titles = { "支局承包", "门店承包", "政企承包" };
		String[] codes = { "1", "2", "3" };
		ui = new ViewPagerUI(this, titles, codes, views, mOnPagerScrollListener);
		mContainerLayout.addView(ui, -1, -1);

		LinearLayout topLayout1 = (LinearLayout) mView1
				.findViewById(R.id.topLayout);
		mConditionview1 = new ChooseConditionView(this, 4);
		topLayout1.addView(mConditionview1, -1, -2);
		mTableLayout1 = (LinearLayout) mView1.findViewById(R.id.bodyLayout);
		mBriefText1 = (TextView) mView1.findViewById(R.id.briefText);

		// 支局查看全部
		mTopTextView1 = (TextView) mView1.findViewById(R.id.allList);
		mTopTextView1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the ranking list for the current page's filters with visit type
				// "zjTopRankMonth". mPosition is read when the click happens, not when the
				// listener is built.
				Bundle bundle = new Bundle();
				bundle.putString("rptCode", rptCode);
				bundle.putString("topicCode", topicCode);
				bundle.putString("dateType", date_types[mPosition]);
				bundle.putString("statDate", statDates[mPosition]);
				bundle.putString("visitType", "zjTopRankMonth");
				bundle.putString("city_code", city_codes[mPosition]);
				bundle.putString("county_code", county_codes[mPosition]);
				forward(VillageJobActivity.this, bundle, VillageJobOrderActivity.class, false, true);
			}
		});
		
		final EditText contentText1 = (EditText) mView1.findViewById(R.id.searchContent);
		contentText1.setHint("请输入支局或承包人搜索");
		Button searchBtn1 = (Button) mView1.findViewById(R.id.search);
		searchBtn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty query only shows a toast. Otherwise the query is stored, page 0's area
				// is reset to the user's own city and county so an earlier drill-down no longer
				// narrows the search, and page 0 is reloaded.
				String text = contentText1.getText().toString();
				if(TextUtils.isEmpty(text)){
					PromptUtils.instance.displayToastString(VillageJobActivity.this, false, "搜索内容不能为空！");
				}else{
					searchNames[0] = text;
					String cityCd = ((MainApplication) getApplication())
							.getGlobalField().getCity_code();
					String countyCd = ((MainApplication) getApplication())
							.getGlobalField().getCounty_code();
					city_codes[0] = cityCd;
					county_codes[0] = countyCd;
					initData(0);
					Utils.hideInput(VillageJobActivity.this, contentText1);
				}
			}
			
		});
		

		LinearLayout topLayout2 = (LinearLayout) mView2
				.findViewById(R.id.topLayout);
		mConditionview2 = new ChooseConditionView(this, 4);
		topLayout2.addView(mConditionview2, -1, -2);
		mTableLayout2 = (LinearLayout) mView2.findViewById(R.id.bodyLayout);
		mBriefText2 = (TextView) mView2.findViewById(R.id.briefText);

		// 门店查看全部
		mdTopTextView = (TextView) mView2.findViewById(R.id.allList);
		mdTopTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same as the 支局 "view all" action, but with visit type "storeTopRankMonth".
				Bundle bundle = new Bundle();
				bundle.putString("rptCode", rptCode);
				bundle.putString("topicCode", topicCode);
				bundle.putString("dateType", date_types[mPosition]);
				bundle.putString("statDate", statDates[mPosition]);
				bundle.putString("visitType", "storeTopRankMonth");
				bundle.putString("city_code", city_codes[mPosition]);
				bundle.putString("county_code", county_codes[mPosition]);
				forward(VillageJobActivity.this, bundle, VillageJobOrderActivity.class, false, true);
			}
		});
		
		mConditionview2.setIcon4Visibility(false);
		mConditionview2.getTextView4().setText("月");

		final EditText contentText2 = (EditText) mView2.findViewById(R.id.searchContent);
		contentText2.setHint("请输入门店或承包人搜索");
		Utils.hideInput(this);
		Button searchBtn2 = (Button) mView2.findViewById(R.id.search);
		searchBtn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same flow as the first page's search, applied to page 1's entries.
				String text = contentText2.getText().toString();
				if(TextUtils.isEmpty(text)){
					PromptUtils.instance.displayToastString(VillageJobActivity.this, false, "搜索内容不能为空！");
				}else{
					searchNames[1] = text;
					String cityCd = ((MainApplication) getApplication())
							.getGlobalField().getCity_code();
					String countyCd = ((MainApplication) getApplication())
							.getGlobalField().getCounty_code();
					city_codes[1] = cityCd;
					county_codes[1] = countyCd;
					initData(1);
					Utils.hideInput(VillageJobActivity.this, contentText2);
				}
			}
			
		});
		
	}

	/**
	 * A tab loads data only until it has been drawn once. After that, the cached title is restored
	 * and the existing views are kept. Tab "3" only updates mPosition and requests nothing.
	 */
	private OnPagerSrollListener mOnPagerScrollListener = new OnPagerSrollListener() {

		@Override
		public void onScroll(String code, String name) {
			if (code.equals("1")) {
				mPosition = 0;
				if (!hasDrawFirst) {
					initData(mPosition);
				} else {
					mTitleTv.setText(titles[mPosition]);
				}
			} else if (code.equals("2")) {
				mPosition = 1;
				if (!hasDrawSecond) {
					initData(mPosition);
				} else {
					mTitleTv.setText(titles[mPosition]);
				}
			} else if (code.equals("3")) {
				mPosition = 2;
			}
			Utils.hideInput(VillageJobActivity.this);
		}
	};

	/**
	 * 绘制列表数据
	 * 
	 * @param marktObject
	 * @throws JSONException
	 */
	private void drawZj(JSONObject marktObject) throws JSONException {
		mTableLayout1.removeAllViews();
		initZjLayout(mTableLayout1, marktObject);
	}

	private void drawStore(JSONObject marktObject) throws JSONException {
		mTableLayout2.removeAllViews();
		initMdLayout(mTableLayout2, marktObject);
	}

	/**
	 * 初始化支局表格
	 * 
	 */
	private void initZjLayout(LinearLayout linearLayout, JSONObject deveObject)
			throws JSONException {
		// The table is built only when the reply has tableArray. In that case tableHead must be
		// present too.
		if (deveObject.has("tableArray")) {
			View.OnClickListener onClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// While either code is empty, each row click drills down one level using the
					// row tag's dimCode. Example: city "c1", county "" and a row with dimCode "k1"
					// give county "k1", show the second condition slot and reload. Once both codes
					// are set, clicks do nothing.
					if (TextUtils.isEmpty(city_codes[0])
							|| TextUtils.isEmpty(county_codes[0])) {
						try {
							String dimCode = ((JSONObject) v.getTag())
									.getString("dimCode");
							if (TextUtils.isEmpty(city_codes[0])) {
								city_codes[0] = dimCode;
							} else if (TextUtils.isEmpty(county_codes[0])) {
								county_codes[0] = dimCode;
							}
							if (!TextUtils.isEmpty(county_codes[0])) {
								mConditionview1.getView2().setVisibility(
										View.VISIBLE);
							} else {
								mConditionview1.getView2().setVisibility(
										View.GONE);
							}
							initData(0);
						} catch (JSONException e) {
						}
					}
				}
			};
			initTableLayout(linearLayout, null,
					deveObject.getJSONArray("tableHead"),
					deveObject.getJSONArray("tableArray"), onClickListener);
		}
	}

	/**
	 * 初始化门店表格
	 * 
	 */
	private void initMdLayout(LinearLayout linearLayout, JSONObject deveObject)
			throws JSONException {
		if (deveObject.has("tableArray")) {
			View.OnClickListener onClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same drill-down for the store table, without toggling any condition slot.
					if (TextUtils.isEmpty(city_codes[1])
							|| TextUtils.isEmpty(county_codes[1])) {
						try {
							String dimCode = ((JSONObject) v.getTag())
									.getString("dimCode");
							if (TextUtils.isEmpty(city_codes[1])) {
								city_codes[1] = dimCode;
							} else if (TextUtils.isEmpty(county_codes[1])) {
								county_codes[1] = dimCode;
							}
							initData(1);
						} catch (JSONException e) {
						}
					}
				}
			};
			// Unlike the 支局 table, the store table also gets a multiHead header array.
			initTableLayout(linearLayout,
					deveObject.getJSONArray("multiHead"),
					deveObject.getJSONArray("tableHead"),
					deveObject.getJSONArray("tableArray"), onClickListener);
		}
	}

	/**
	 * 初始化表格
	 * 
	 * @param lay
	 * @param multiHead
	 * @param tableHead
	 * @param tableArray
	 * @param onClickListener
	 * @throws JSONException
	 */
	private void initTableLayout(LinearLayout lay, JSONArray multiHead,
			JSONArray tableHead, JSONArray tableArray,
			View.OnClickListener onClickListener) throws JSONException {
		// Column 0 stays fixed, two header lines are shown and sorting is off.
		if (lay.getChildCount() > 0) {
			lay.removeAllViews();
		}
		ScrollListView sv = new ScrollListView(this, -1);
		sv.setInfoPhone(multiHead, tableHead, tableArray);
		sv.setMethodName(null);
		sv.setFixColumnIndex(0);
		sv.setHeadLines(2);
		// Reads the page through mPosition rather than through an argument. This matches the page
		// being drawn because initAllLayout only draws the current page.
		if(!TextUtils.isEmpty(county_codes[mPosition]) || !TextUtils.isEmpty(searchNames[mPosition]))
			sv.setLines(3);
		sv.setRowListener(onClickListener);
		sv.setSortFlag(false);
		sv.setSplitClos("1,2,3,4,5,6,7");
		sv.create();
		lay.addView(sv, -1, -1);
		// An empty result is reported only for a search. An empty filtered table just renders
		// without rows.
		if(!TextUtils.isEmpty(searchNames[mPosition]) && tableArray.length() == 0)
			PromptUtils.instance.displayToastString(VillageJobActivity.this, false, "没有搜索到符合条件的内容！");
	}

	/**
	 * 支局页筛选条件回调
	 */
	public void backFunc1() {
		// Reads each first-page widget back into the page's arrays, clears any search so that
		// search and filters are not combined, and reloads. getSelectValue()[0] is the city and
		// [1] the county, matching the order passed in store.
		if (mCityUi1 != null) {
			city_codes[mPosition] = mCityUi1.getSelectValue()[0].trim();
			county_codes[mPosition] = mCityUi1.getSelectValue()[1].trim();
			if (TextUtils.isEmpty(county_codes[mPosition])) {
				mConditionview1.getView2().setVisibility(View.GONE);
			} else {
				mConditionview1.getView2().setVisibility(View.VISIBLE);
			}
		}
		if (mDateUi1 != null) {
			statDates[mPosition] = mDateUi1.getText();
		}
		if (mTypeUi1 != null) {
			typeClasses[mPosition] = mTypeUi1.getSelectValue()[0].trim();
		}
		searchNames[mPosition] = "";
		initData(mPosition);
	}

	/**
	 * 门店页筛选条件回调
	 */
	public void backFunc2() {
		// Same as backFunc1 for the store page, but the second condition slot is not toggled.
		if (mCityUi2 != null) {
			city_codes[mPosition] = mCityUi2.getSelectValue()[0].trim();
			county_codes[mPosition] = mCityUi2.getSelectValue()[1].trim();
		}
		if (mDateUi2 != null) {
			statDates[mPosition] = mDateUi2.getText();
		}
		if (mTypeUi2 != null) {
			typeClasses[mPosition] = mTypeUi2.getSelectValue()[0].trim();
		}
		searchNames[mPosition] = "";
		initData(mPosition);
	}
}
