/*
 * Shows internet traffic as two horizontally swiped pages: page 0 is a regional analysis with a
 * combined bar and line chart plus a table, and page 1 is a trend analysis with a dated line chart
 * plus a table. getBundles reads the launch extras and addParamObject turns them into request
 * parameters. When a response arrives, initAllLayout rebuilds the condition widgets and redraws
 * both pages from mResultJsonObject. The subArray entry at index 0 feeds page 0 and the entry at
 * index 1 feeds page 1. The left() and right() handlers copy the chosen conditions back into the
 * shared fields and reload through initKpiData.
 */
package com.ralsarex.ui.subject.flow;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.entity.SubjectSubEntity;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.HScrollControlView;
import com.ralsarex.ui.widget.HScrollFrame;
import com.ralsarex.ui.widget.MultiSelectUI;
import com.ralsarex.ui.widget.chart.ChartBean;
import com.ralsarex.ui.widget.chart.LineBarChart;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;
import com.ralsarex.ui.widget.table.ScrollListView;
import com.ralsarex.utils.ConstantUtils;
import com.ralsarex.utils.DateUtil;
import com.ralsarex.utils.MainPageUtil;
import com.ralsarex.utils.ResourceUtils;
import com.ralsarex.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上网流量页面
 */
public class InternetTrafficActivity extends BaseDetailPageActivity{
	/**
	 * City selector on the trend page; right() reads its first selected code into city_code.
	 */
	private MultiSelectUI cityUi1;
	
	/**
	 * Pages are added in order, so index 0 is the regional view and index 1 is the trend view,
	 * matching subRptCodes and titles.
	 */
	private HScrollFrame mScrollView;
	private LinearLayout regionalLayput;
	private ChooseConditionView regionalConditionview;
	private ChooseConditionView trentConditionView;
	private LinearLayout trendLayout;
	private DateUI dateUi;
	private DateUI dateUi1;
	/** 选择框 **/
	private MultiSelectUI spKpiUi, spRandDateUi;
	/** 选择值**/
	private JSONArray jsArr;
	String areaName="";
	/**访问类型**/
	private  String visity = "Sub2";
	/** 子报表编码 **/
	private String[] subRptCodes = new String[]{"DZ00204", "DZ00205"};
	/**
	 * initAllLayout treats -1 as no page chosen: it skips storing the response dates and opens
	 * page 0.
	 */
	private int subIndex = -1;
	private String[] titles = new String[]{"上网流量(地域分析)","上网流量(趋势分析)"};
	
	/**
	 * Sent as the typeCd extra when the regional chart is tapped; nothing shown here assigns it
	 * besides this initial value.
	 */
	private String typeCd="";
	Integer typeCode=0;

	/**
	 * When the launch bundle carries this entity, topicCode, subRptCode and dateType come from it
	 * instead of from separate extras.
	 */
	SubjectSubEntity subjectSubEntity = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParams();
		initKpiData(visity, pathCode);
	}
	private void initParams() {
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		mContainerLayout.addView(layout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		mScrollView = new HScrollFrame(this);
		// The string passed here is the same as the name of the backScroll method below, and this
		// view listens for page changes of mScrollView.
		HScrollControlView pageView = new HScrollControlView(this,"backScroll");
		mScrollView.setOnScreenChangeListener(pageView);
		layout.addView(pageView);
		layout.addView(mScrollView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		LayoutInflater inflater = LayoutInflater.from(this);
		View deveView = inflater.inflate(R.layout.layout_stream_no_scroll, null);
		View marktView = inflater.inflate(R.layout.layout_stream_no_scroll, null);
		// Both pages inflate the same layout, so each has its own topLayout for conditions and
		// bodyLayout for content.
		mScrollView.addView(deveView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mScrollView.addView(marktView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// 初始化 地域分析 topLayout
		LinearLayout channelTopLayout = (LinearLayout) deveView.findViewById(R.id.topLayout);
		// 初始化地域分析 bodyLayout
		regionalLayput = (LinearLayout) deveView.findViewById(R.id.bodyLayout);
		// 初始化 趋势分析 topLayout
		LinearLayout costTopLayout = (LinearLayout) marktView.findViewById(R.id.topLayout);
		// 初始化趋势分析 bodyLayout
		trendLayout = (LinearLayout) marktView.findViewById(R.id.bodyLayout);

		// initSelectView later fills slots 1 and 2 of this view, and slots 1 to 3 of the trend
		// view created below.
		regionalConditionview = new ChooseConditionView(this,2);
		channelTopLayout.addView(regionalConditionview, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		trentConditionView = new ChooseConditionView(this,3);
		costTopLayout.addView(trentConditionView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

	}
	@Override
	public void getBundles() {
		Bundle bundle = getIntent().getExtras();
		subIndex = bundle.getInt("subIndex");
		rptCode = bundle.getString("rptCode");
		city_code = bundle.getString("cityCode");
		statDate = bundle.getString("statDate");

		subjectSubEntity=(SubjectSubEntity) bundle.getSerializable("data");
		if(subjectSubEntity!=null){
			topicCode = subjectSubEntity.getModuleCode();
			subRptCode = subjectSubEntity.getSubRptCode();
			dateType = subjectSubEntity.getDateType();
		}else{
			topicCode = bundle.getString("topicCode");
			dateType = bundle.getString("dateType");
			subRptCode = bundle.getString("subRptCode");
		}
		kpiId = bundle.getString("kpiId");
		pathCode = topicCode;
		// The lookup result is a map, and its "typeCode" entry is cast to Integer and later sent
		// as the typeCode request parameter.
		typeCode = (Integer) MainPageUtil.getActuralClass(this, rptCode,subRptCode).get("typeCode");
		// Daily data gets a range code of "10"; any other dateType, null included, gets "4". These
		// values preselect the range selector on the trend page.
		if(dateType!=null && dateType.equals("D")){
			rangeDate = "10";
		}else{
			rangeDate = "4";
		}
	}
	
	@Override
	public void addParamObject(JSONObject paramObject) throws JSONException {
		paramObject.put("typeCode", typeCode);
		if(city_code == null) 
			city_code = "";
		if(kpiId==null)
			kpiId = "";
		paramObject.put("kpiId", kpiId);
		paramObject.put("city_code",city_code );
		paramObject.put("subRptCode", subRptCode);
		startDate = endDate =statDate;
		if(rangeDate!=null && rangeDate.trim().length()>0 && endDate!=null && endDate.trim().length()>0){
			startDate =  DateUtil.getInstance().getStartDate( rangeDate, endDate);
		}
		paramObject.put("startDate", startDate);
	}
	/**
	 * 选择 水平 ScrollView 
	 * */
	public void backScroll(int currPage) {
		if(mResultJsonObject !=null){
			subIndex = currPage;
			try {
				subRptCode = subRptCodes[currPage];
				mTitleTv.setText(titles[currPage]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void initAllLayout() throws JSONException {
		if(subIndex!=-1){
			//设置最新日期
			if(mResultJsonObject.has("firstDate")){
				((MainApplication) getApplication()).getGlobalField().setFirstDay(mResultJsonObject.getString("firstDate") );
			}
			if(mResultJsonObject.has("latestDate")){
				((MainApplication) getApplication()).getGlobalField().setLatestDay( mResultJsonObject.getString("latestDate") );
			}
			if(TextUtils.isEmpty(statDate)){
				statDate = ((MainApplication) getApplication()).getGlobalField().getLatestDay();
			}
		}else{
			subIndex = 0;
		}
		// 设置查询条件
		initSelectView();
		dateUi.setText(statDate);
		dateUi1.setText(statDate);
		// 设置 地域分析的 详细信息
				drawRegional(mResultJsonObject);
		// 设置 趋势分析 的详细信息
		drawTrent(mResultJsonObject);

		mScrollView.setCurPageNum(subIndex);
	}
	
	/**
	 * 上网流量(趋势分析)
	 * 
	 * @param mResultJsonObject
	 * @throws JSONException
	 */
	private void drawTrent(JSONObject mResultJsonObject) throws JSONException {
		// Clearing first keeps repeated loads from stacking old charts and tables.
		trendLayout.removeAllViews();
		initMarktLayout(trendLayout, mResultJsonObject, "");
	}
	
	/**
	 * 趋势分析
	 * 
	 * @param linearLayout
	 *            趋势分析图线布局
	 * @param deveObject
	 *            服务器 得到的Json对
	 * @param explanation
	 *            对图的描述
	 * @throws JSONException
	 *             json的捕获异常
	 */
	private void initMarktLayout(LinearLayout linearLayout, JSONObject deveObject, String explanation) throws JSONException {
		RelativeLayout relativeLayout = new RelativeLayout(this);
		linearLayout.addView(relativeLayout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		JSONObject jsObj = deveObject.getJSONArray("subArray").getJSONObject(1);
		modifyJSON(jsObj);
		if (jsObj.has("lineBarArray")  && jsObj.getJSONArray("lineBarArray").length()>0) {
			initLineaChartView(jsObj);
		}
		if (deveObject.has("subArray")) {
			JSONObject newObject = new JSONObject();
			newObject.put("tableHead", jsObj.getJSONArray("tableHead"));
			newObject.put("tableArray", jsObj.getJSONArray("tableArray"));
			LinearLayout tableLayout = new LinearLayout(this);
			tableLayout.setOrientation(LinearLayout.VERTICAL);
			initTableLayout(tableLayout, newObject, "deve");
			linearLayout.addView(tableLayout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		}

	}
	
	/**
	 * 折线横向坐标为天
	 * 
	 * @param object
	 *            趋势分析的Json对象
	 * @throws JSONException
	 */

	private void initLineaChartView(JSONObject object) throws JSONException {
		// When called from initMarktLayout, this second modifyJSON call finds no linesArray left
		// and changes nothing. The later setxLableFormat("MM-dd") call replaces the null set just
		// before it.
		LinearLayout tempLayout = new LinearLayout(this);
		modifyJSON(object);
		LineBarChart line = new LineBarChart(this);
		ChartBean chartBean = new ChartBean();
		chartBean.setTextColor("#000000");
		// 字体大小设置
		chartBean.setxFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 11));
		chartBean.setyFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 11));
		chartBean.setLegendSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 15));
		// 是否显示X轴文字
		chartBean.setxLableFormat(null);
		// 是否显示网格
		chartBean.setHasGrid(true);
		// 是否根据手机分辨率调整图形横向显示
		chartBean.setAdaptive(true);
		// 设置lableAngle
		chartBean.setxLableAngle(60);
		/* 设置显示日期 */
		chartBean.setxLableFormat("MM-dd");
		line.setChartInfo(object, tempLayout, chartBean);
		line.create();
		// The chart goes straight into trendLayout at two fifths of the device height, so a
		// 1920-pixel-high screen gives 768 pixels.
		trendLayout.addView(tempLayout, LayoutParams.FILL_PARENT, Utils.getDeviceHeight(this) * 2 / 5);
	}

	/**
	 * 上网流量(地域分析)
	 * 
	 * @param DeveObject
	 * @throws JSONException
	 */
	private void drawRegional(JSONObject DeveObject) throws JSONException {
		// Clearing first keeps repeated loads from stacking old charts and tables.
		regionalLayput.removeAllViews();
		intiDeveLayout(regionalLayput, DeveObject, "");
	}
	
	/**
	 * 地域分析
	 * 
	 * @param linearLayout
	 *            对应视图与 regionalLayput
	 * @param deveObject
	 *            服务端返回Json对象
	 * @param explanation
	 *            文字说明
	 * @throws JSONException
	 *             抓取json异常
	 */
	private void intiDeveLayout(LinearLayout linearLayout, JSONObject deveObject, String explanation) throws JSONException {
		RelativeLayout relativeLayout = new RelativeLayout(this);
		linearLayout.addView(relativeLayout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		JSONArray object = deveObject.getJSONArray("subArray");
		if (object != null ) {
			LayoutInflater inflater = LayoutInflater.from(this);
			LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_flow_develop_root, null);
			relativeLayout.addView(layout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			if (object.getJSONObject(0).has("lineBarArray") && object.getJSONObject(0).getJSONArray("lineBarArray").length()>0 ) {
				JSONArray array = object.getJSONObject(0).getJSONArray("lineBarArray");
				if(array!=null && array.length()>0){
					int length = array.length();
					/** 上网流量(地域分析)水平数组 */
					JSONObject detailObject = new JSONObject();
					JSONArray lineBarArray = new JSONArray();
					/***上网流量(地域分析)水平数组柱状图数组**/
					JSONArray barArray = new JSONArray();
					/** 上网流量(地域分析)水平数组折线图数组 */
					JSONArray lineArray = new JSONArray();
					for (int i = 0; i < length; i++) {
						JSONObject oldObject = array.getJSONObject(i);
						JSONArray array2 = oldObject.getJSONArray("lineArray");
						
						for (int j = 0; j < array2.length(); j++) {
							JSONObject newObject = array2.getJSONObject(j);
							String name = newObject.getString("dimName");
							String value = newObject.getString("dayValue");
							JSONObject lineObject = new JSONObject();
							lineObject.put("dimName", name);
							lineObject.put("dayValue", value);
							lineArray.put(lineObject);
						}
						JSONArray array3 = oldObject.getJSONArray("barArray");
						for (int j = 0; j < array3.length(); j++) {
							JSONObject newObject = array3.getJSONObject(j);
							String name = newObject.getString("dimName");
							String value = newObject.getString("dayValue");
							JSONObject barObject = new JSONObject();
							barObject.put("dimName", name);
							barObject.put("dayValue", value);
							barArray.put(barObject);
						}
					}
					JSONObject barObject = new JSONObject();
					barObject.put("barArray", barArray);
					barObject.put("kpiName", "流量(T)");
					JSONObject lineObject = new JSONObject();
					lineObject.put("lineArray", lineArray);
					lineObject.put("kpiName", "户均流量(M)");
					lineBarArray.put(barObject);
					lineBarArray.put(lineObject);
					detailObject.put("lineBarArray", lineBarArray);

					/*** 上网流量(地域分析)水平数组折线图图形布局 */
					LinearLayout detaiLayout = (LinearLayout) layout.findViewById(R.id.detail);
					LinearLayout tempLayout = new LinearLayout(this);
					if ( detailObject == null || !detailObject.has("lineBarArray")) {
						 detailObject = new JSONObject("{\"lineBarArray\":[{}]}");
					}
					if (detailObject.getJSONArray("lineBarArray").length() > 0) {
						LineBarChart line = new LineBarChart(this);
						ChartBean chartBean = new ChartBean();
						chartBean.setTextColor("#000000");
						// 字体大小设置
						chartBean.setxFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 11));
						chartBean.setyFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 11));
						chartBean.setLegendSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP, 15));
						// 是否显示X轴文字
						chartBean.setxLableFormat(null);
						// 是否显示网格
						chartBean.setHasGrid(true);
						// 是否根据手机分辨率调整图形横向显示
						chartBean.setAdaptive(true);
						// 设置lableAngle
						chartBean.setxLableAngle(60);
						line.setChartInfo(detailObject, tempLayout, chartBean);
						line.create();
					}
					// The regional chart takes one third of the device height.
					detaiLayout.addView(tempLayout, LayoutParams.FILL_PARENT, Utils.getDeviceHeight(this)/3);
						
				}
				
				// This view is added to the RelativeLayout after the chart root, so it lies on top
				// and catches taps. Its fully transparent color keeps the chart visible
				// underneath.
				LinearLayout clickLayout = new LinearLayout(this);
				clickLayout.setBackgroundColor(Color.parseColor("#00000000"));
				clickLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tap opens another instance of this activity with the current date,
						// city and type code.
						gotoDetail(InternetTrafficActivity.class, statDate,city_code,typeCd);
					}
				});
				// Only the top 200 dp of the chart area responds to taps.
				relativeLayout.addView(clickLayout, LayoutParams.FILL_PARENT, ResourceUtils.dip2px(this, 200));
			}
		}

		/*** 表格 */
		JSONObject newObject = new JSONObject();
		JSONArray head =object.getJSONObject(0).getJSONArray("tableHead");
		JSONArray table = object.getJSONObject(0).getJSONArray("tableArray");
		newObject.put("tableHead", head);
		newObject.put("tableArray", table);
		LinearLayout tableLayout = new LinearLayout(this);
		tableLayout.setOrientation(LinearLayout.VERTICAL);
		initTableLayout(tableLayout, newObject, "deve");
		linearLayout.addView(tableLayout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	}
	
	
	
	/**
	 * 表格
	 * 
	 * @param lay
	 * @param js
	 * @param visitType
	 * @throws JSONException
	 */
	public void initTableLayout(LinearLayout lay, JSONObject js, String visitType)
			throws JSONException {
		// Clearing first lets the same layout be refilled without duplicate tables.
		if (lay.getChildCount() > 0) {
			lay.removeAllViews();
		}
		ScrollListView sv = new ScrollListView(this, Color.WHITE);
		sv.setInfoPhone(null, js.getJSONArray("tableHead"), js.getJSONArray("tableArray"));
		sv.setMethodName(null);
		// -1 is passed so that no column is fixed, and row clicks and sorting are turned off by
		// the next calls.
		sv.setFixColumnIndex(-1);
		sv.setRowListener(null);
		sv.setSortFlag(false);// 是否需要 排序 功能
		sv.setSplitClos("1,2,3,4");// 设置拆分列 截止到 4列 第四列 包含在内
		sv.setSplitColBgColor("#d9d9d9");
		sv.setSplitLineColor("#d9d9d9");
		sv.setHeadBgImage(R.drawable.ic_kpi_rank_top_bg);
		sv.setNameSize(14);
		sv.setValueSize(12);
		sv.setTitleTextColor("#636466");
		sv.setBodyTextColor("#636466");
		// create() is called only after every setting is in place, and the finished table fills
		// the given layout.
		sv.create();
		lay.addView(sv, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
	}
	
	
	/**
	 * 跳转详情
	 * @param nextClass 跳转的class对象
	 * @param date 时间
	 * @param cityCode 地市编码
	 * @param typeCd 类型编码
	 */
	private void gotoDetail(Class<?> nextClass,String date,String cityCode,String typeCd){
		// The keys match those read in getBundles, so the new screen gets the same topic, report,
		// subreport and date type. kpiId is absent, so it becomes an empty string in
		// addParamObject.
		Bundle bundle = new Bundle();
		bundle.putString("topicCode", topicCode); 
		bundle.putString("rptCode", rptCode); 
		bundle.putString("subRptCode", subRptCode);
		bundle.putString("dateType", dateType);
		bundle.putString("statDate",date );
		bundle.putString("cityCode",cityCode );
		bundle.putString("typeCd", typeCd);
		
		forward(this, bundle, nextClass, false, true);
	}
	/**
	 * 将 linesArray 转换为图表所用的 lineBarArray
	 */
	public void modifyJSON(JSONObject jsonObj) throws JSONException{
		// Works in place. For example,
		// {linesArray:[{lineName:"A",lineArray:[{statDate:d,dayValue:"5"}]}]} becomes
		// {lineBarArray:[{kpiName:"A",lineArray:[{dimName:d,dayValue:"5"}]}]}. Any earlier
		// lineBarArray is replaced, and an object without linesArray is left unchanged.
		JSONArray lineBarArray = new JSONArray();
		if(jsonObj.has("linesArray"))
		{
			JSONArray tempArray = jsonObj.getJSONArray("linesArray");
			for(int i=0;i<tempArray.length();i++)
			{
				JSONObject tempObj = tempArray.getJSONObject(i);
				JSONArray tempLineArray = tempObj.getJSONArray("lineArray");
				JSONArray newLineArray = new JSONArray();
				for(int j=0;j<tempLineArray.length();j++)
				{
					JSONObject tempLineObj = tempLineArray.getJSONObject(j);
					JSONObject newLineObj = new JSONObject();
					newLineObj.put("dimName", tempLineObj.getString("statDate"));
					newLineObj.put("dayValue",tempLineObj.getString("dayValue"));
					newLineArray.put(newLineObj);
					
				}
				JSONObject lineObj = new JSONObject();
				lineObj.put("kpiName",tempObj.getString("lineName"));
				lineObj.put("lineArray",newLineArray);
				lineBarArray.put(lineObj);
			}
			jsonObj.remove("linesArray");
			jsonObj.put("lineBarArray",lineBarArray);
		}
	}
	
	/**
	 * 初始化查询框
	 * @throws JSONException
	 */
	private void initSelectView() throws JSONException {
		// Every slot is cleared first because this runs on every load.
		regionalConditionview.getLayout1().removeAllViews();
		regionalConditionview.getLayout2().removeAllViews();
		trentConditionView.getLayout1().removeAllViews();
		trentConditionView.getLayout2().removeAllViews();
		trentConditionView.getLayout3().removeAllViews();
		//添加左边的 窗体 
		dateUi = new DateUI(this,"left", dateType, statDate);
		regionalConditionview.getLayout1().addView(dateUi,LayoutParams.FILL_PARENT ,LayoutParams.FILL_PARENT);
		
		JSONArray jsonArray = mResultJsonObject.getJSONArray("kpiArray");
		// The KPI selector starts with the current kpiId selected, and its options come from the
		// response's kpiArray.
		String[] select1 = new String[] { kpiId };
		spKpiUi =  new MultiSelectUI(this, "指标选择", jsonArray, "left", select1, "code",
				"name", "arrName");
		regionalConditionview.getLayout2().addView(spKpiUi, LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
		try {
			// If building the date-range options fails, the error is only logged and jsArr keeps
			// its previous value.
			jsArr = ConstantUtils.randDate(jsArr,dateType);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		String[] rand = new String[]{rangeDate};
		spRandDateUi = new MultiSelectUI(this, "日期段选择", jsArr, "right", rand, "code", "name", "jsarr");
		trentConditionView.getLayout2().addView(spRandDateUi, LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
		
	    // City options come from the application-wide city list, with the current city_code
	    // preselected.
	    JSONArray mailArray = ((MainApplication)getApplication()).getGlobalField().getCityList();
	    String[] initSelect = new String[1];
	    initSelect [0] = city_code;
		cityUi1 = new MultiSelectUI(this, "地市选择", mailArray, "right",initSelect, "provCode", "provName", "areaArray");
		trentConditionView.getLayout1().addView(cityUi1, LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
		dateUi1 = new DateUI(this,"right", dateType, statDate);
		trentConditionView.getLayout3().addView(dateUi1,LayoutParams.FILL_PARENT ,LayoutParams.FILL_PARENT);
	}
	
	/**
	 * Takes the regional page's date and first selected KPI, then reloads both pages.
	 */
	public void left(){
		if(dateUi != null){
			statDate = dateUi.getText();
		}
		if(spKpiUi!= null){
			kpiId = spKpiUi.getSelectValue()[0].trim() ;
		}
		initKpiData(visity, pathCode);
	}
	
	/**
	 * Takes the trend page's city, range and date, then reloads. Both pages share statDate, so
	 * whichever page applied its conditions last sets the date for both.
	 */
	public void right(){
		if(cityUi1 !=null){
			city_code = cityUi1.getSelectValue()[0].trim() ;
			querAreaCode(city_code);
		}
		if(spRandDateUi!= null){
			rangeDate = spRandDateUi.getSelectValue()[0].trim() ;
		}
		if(dateUi1 !=null){
			statDate = dateUi1.getText();
		}
		// 重新加载数据
		initKpiData(visity, pathCode);
	}
	
}
