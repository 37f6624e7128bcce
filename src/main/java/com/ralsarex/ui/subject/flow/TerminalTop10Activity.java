/*
 * Shows a terminal top-ten detail screen: a condition bar with a city multi-select and a date
 * picker sits above a bar chart and a table built from the loaded response. getBundles takes the
 * report codes, city, date and KPI id from the Intent and looks up a typeCode, and addParamObject
 * adds these to the request parameters. initAllLayout rebuilds the filters, the chart and the
 * table from mResultJsonObject, and the chart merges the barArray entries of every lineBarArray
 * element into one series. left copies the picked date and the first chosen city back into the
 * shared fields, then reloads.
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
import com.ralsarex.ui.widget.MultiSelectUI;
import com.ralsarex.ui.widget.chart.ChartBean;
import com.ralsarex.ui.widget.chart.LineBarChart;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;
import com.ralsarex.ui.widget.table.ScrollListView;
import com.ralsarex.utils.MainPageUtil;
import com.ralsarex.utils.ResourceUtils;
import com.ralsarex.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TerminalTop10Activity extends BaseDetailPageActivity
{
	/**
	 * This visit type is passed with pathCode to initKpiData on create and on every reload.
	 */
	private String visity = "Sub3";
	private LinearLayout top10Layput;
	private DateUI dateUi;
	private MultiSelectUI cityUi1;// 地市
	/**
	 * The value -1 marks a missing page index, but Bundle.getInt yields 0 when the subIndex extra
	 * is absent, so the field stays -1 only if the sender passes -1 explicitly.
	 */
	private int subIndex = -1;
	String areaName = "";
	/**
	 * getBundles replaces this default with the typeCode entry that MainPageUtil returns for the
	 * report codes.
	 */
	Integer typeCode = Integer.valueOf(0);
	private ChooseConditionView mDeveConditionview;
	SubjectSubEntity subjectSubEntity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This is assigned after super.onCreate returns, so it overrides any subRptCode set during
		// that call.
		subRptCode = "DZ00206";
		initParams();
		initKpiData(visity, pathCode);
	}

	/** 拿到跳转传值 */
	@Override
	public void getBundles()
	{
		Bundle bundle = getIntent().getExtras();
		subIndex = bundle.getInt("subIndex");
		rptCode = bundle.getString("rptCode");
		// The city code may be null when the sender, such as StreamRootActivity, omits cityCode;
		// addParamObject turns null into an empty string.
		city_code = bundle.getString("cityCode");
		statDate = bundle.getString("statDate");

		subjectSubEntity = (SubjectSubEntity) bundle.getSerializable("data");
		if (subjectSubEntity != null)
		{
			topicCode = subjectSubEntity.getModuleCode();
			subRptCode = subjectSubEntity.getSubRptCode();
			dateType = subjectSubEntity.getDateType();
		} else
		{
			topicCode = bundle.getString("topicCode");
			dateType = bundle.getString("dateType");
			subRptCode = bundle.getString("subRptCode");
		}
		kpiId = bundle.getString("kpiId");
		pathCode = topicCode;
		// The lookup's typeCode entry must be an Integer or null; any other type makes the cast
		// throw ClassCastException.
		typeCode = (Integer) MainPageUtil.getActuralClass(this, rptCode, subRptCode).get("typeCode");
	}

	/**
	 * 初始化参数 mContainerLayout从父类BaseDetailPageActivity里面拿到
	 */
	private void initParams()
	{
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		mContainerLayout.addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		View deveView = LayoutInflater.from(this).inflate(R.layout.layout_stream_no_scroll, null);
		layout.addView(deveView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LinearLayout conLayoutTopLayout = (LinearLayout) deveView.findViewById(R.id.topLayout);
		top10Layput = (LinearLayout) deveView.findViewById(R.id.bodyLayout);

		mDeveConditionview = new ChooseConditionView(this, 2);
		conLayoutTopLayout.addView(mDeveConditionview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void addParamObject(JSONObject params) throws JSONException
	{
		// Android's JSONObject.put removes the key when the value is null, so a null typeCode or
		// kpiId is left out of the request, while an empty kpiId is sent as an empty string.
		params.put("typeCode", typeCode);
		params.put("kpiId", kpiId);
		// The field itself is normalized, not just the parameter, so later uses of city_code, such
		// as seeding the city picker, do not see null.
		if (city_code == null)
			city_code = "";
		params.put("city_code", city_code);
		params.put("subRptCode", subRptCode);
	}

	/**
	 * Records the page the user scrolled to, but only once a response has been loaded.
	 */
	public void backScroll(int currPage)
	{
		if (mResultJsonObject != null)
		{
			subIndex = currPage;
		}
	}

	@Override
	public void initAllLayout() throws JSONException
	{
		// Any index except -1, including the default 0, takes this branch: response dates go to
		// the global field, and an empty statDate falls back to the stored latest day. With -1 the
		// index is only set to 0 and statDate is kept as it is.
		if (subIndex != -1)
		{
			if (mResultJsonObject.has("firstDate"))
			{
				((MainApplication) getApplication()).getGlobalField().setFirstDay(
						mResultJsonObject.getString("firstDate"));
			}
			if (mResultJsonObject.has("latestDate"))
			{
				((MainApplication) getApplication()).getGlobalField().setLatestDay(
						mResultJsonObject.getString("latestDate"));
			}
			if (TextUtils.isEmpty(statDate))
			{
				statDate = ((MainApplication) getApplication()).getGlobalField().getLatestDay();
			}
		} else
		{
			subIndex = 0;
		}
		initSelectView();
		dateUi.setText(statDate);
		drawDevel(mResultJsonObject);
	}

	/** ********************************渲染发展数据*************************************** */
	private void drawDevel(JSONObject DeveObject) throws JSONException
	{
		// Clearing first keeps a reload from stacking a second chart and table under the old ones.
		top10Layput.removeAllViews();
		String kpihead = "";
		intiDeveLayout(top10Layput, DeveObject, kpihead);
	}

	private void intiDeveLayout(LinearLayout linearLayout, JSONObject deveObject, String explanation)
			throws JSONException
	{
		// The RelativeLayout lets the transparent overlay added below sit on top of the inflated
		// chart layout.
		RelativeLayout relativeLayout = new RelativeLayout(this);
		linearLayout.addView(relativeLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_flow_stream, null);
		relativeLayout.addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		if (deveObject.has("lineBarArray") && deveObject.getJSONArray("lineBarArray").length() > 0)
		{
			// 组织lineBar数据格式
			JSONArray array = deveObject.getJSONArray("lineBarArray");
			if (array != null && array.length() > 0)
			{
				int length = array.length();
				// Every element's barArray is flattened into one series that keeps only dimName
				// and dayValue, read as strings. For example, elements with 3 and 2 bars yield one
				// barArray of 5, wrapped as lineBarArray:[{barArray:[...]}].
				JSONObject detailObject = new JSONObject();
				JSONArray lineBarArray = new JSONArray();
				JSONArray barArray = new JSONArray();
				for (int i = 0; i < length; i++)
				{
					JSONObject oldObject = array.getJSONObject(i);
					// Each element must carry barArray, and each bar must have both dimName and
					// dayValue, or getJSONArray or getString throws JSONException.
					JSONArray array3 = oldObject.getJSONArray("barArray");
					for (int j = 0; j < array3.length(); j++)
					{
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
				lineBarArray.put(barObject);
				detailObject.put("lineBarArray", lineBarArray);
				LinearLayout detaiLayout = (LinearLayout) layout.findViewById(R.id.detail);
				LinearLayout tempLayout = new LinearLayout(this);
				if (detailObject == null || !detailObject.has("lineBarArray"))
				{
					detailObject = new JSONObject("{\"lineBarArray\":[{}]}");
				}
				if (detailObject.getJSONArray("lineBarArray").length() > 0)
				{
					LineBarChart line = new LineBarChart(this);
					ChartBean chartBean = new ChartBean();
					chartBean.setTextColor("#000000");
					// Axis labels use 11 and the legend 15, given in sp units to
					// ResourceUtils.getRawSize.
					chartBean.setxFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP,
							11.0F));
					chartBean.setyFontSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP,
							11.0F));
					chartBean.setLegendSize(ResourceUtils.getRawSize(this, TypedValue.COMPLEX_UNIT_SP,
							15.0F));
					chartBean.setxLableFormat(null);
					chartBean.setHasGrid(true); // 设置生成网格线
					chartBean.setAdaptive(true); // 设置纵向自适应标识
					chartBean.setxLableAngle(60);
					// The chart draws into tempLayout, which is then placed in the inflated detail
					// view.
					line.setChartInfo(detailObject, tempLayout, chartBean);
					line.create();
				}
				// 设置图表高度为设备高度的1/3
				detaiLayout.addView(tempLayout, LayoutParams.MATCH_PARENT, Utils.getDeviceHeight(this) / 3);
			}
			// 在RelativeLayout上覆盖一层透明的LinearLayout
			LinearLayout clickLayout = new LinearLayout(this);
			clickLayout.setBackgroundColor(Color.parseColor("#00000000"));
			// The overlay is added only when lineBarArray has entries, and its fixed 200dp height
			// does not follow the chart. The chart is a third of the device height, so a 1920px
			// screen gives a 640px chart.
			relativeLayout.addView(clickLayout, LayoutParams.MATCH_PARENT, ResourceUtils.dip2px(this, 200));

		}
		// A table is drawn only if tableHead exists, and then tableArray is required too. Both
		// arrays are copied into a new object, so initTableLayout sees only these two.
		if (deveObject.has("tableHead"))
		{
			JSONObject newObject = new JSONObject();
			newObject.put("tableHead", deveObject.getJSONArray("tableHead"));
			newObject.put("tableArray", deveObject.getJSONArray("tableArray"));
			LinearLayout tableLayout = new LinearLayout(this);
			tableLayout.setOrientation(LinearLayout.VERTICAL);
			initTableLayout(tableLayout, newObject, "deve");
			// The table is added to linearLayout after the RelativeLayout, so it sits below the
			// chart.
			linearLayout.addView(tableLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * 绘制列表
	 * 
	 * @param lay
	 * @param js
	 * @param visitType
	 * @throws JSONException
	 */
	public void initTableLayout(LinearLayout lay, JSONObject js, String visitType) throws JSONException
	{
		// Emptying the target first lets the same layout be redrawn without duplicate tables.
		if (lay.getChildCount() > 0)
			lay.removeAllViews();
		ScrollListView sv = new ScrollListView(this, LayoutParams.MATCH_PARENT);
		sv.setInfoPhone(null, js.getJSONArray("tableHead"), js.getJSONArray("tableArray"));
		sv.setMethodName(null);
		// The value -1 disables the fixed column; rows get no listener and sorting is turned off.
		sv.setFixColumnIndex(-1);
		sv.setRowListener(null);
		sv.setSortFlag(false);
		// Columns 1 to 4 get the split styling with the grey shade set below.
		sv.setSplitClos("1,2,3,4");
		sv.setSplitColBgColor("#d9d9d9");
		sv.setSplitLineColor("#d9d9d9");
		sv.setHeadBgImage(R.drawable.ic_kpi_rank_top_bg);
		sv.setNameSize(14);
		sv.setValueSize(12);
		sv.setTitleTextColor("#636466");
		sv.setBodyTextColor("#636466");
		sv.create();
		lay.addView(sv, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/** 初始化筛选条件 */
	private void initSelectView() throws JSONException
	{

		// Both slots are emptied because initAllLayout calls this on every redraw; the city picker
		// goes in the first slot and the date picker in the second.
		mDeveConditionview.getLayout1().removeAllViews();
		mDeveConditionview.getLayout2().removeAllViews();
		dateUi = new DateUI(this, "left", dateType, statDate);
		mDeveConditionview.getLayout2().addView(dateUi, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		JSONArray mailArray = ((MainApplication) getApplication()).getGlobalField().getCityList();
		// The picker starts with the single current city_code selected. The city list comes from
		// the global field and is read with provCode and provName as keys and areaArray for the
		// children.
		String[] initSelect = new String[] { city_code };
		cityUi1 = new MultiSelectUI(this, "地市选择", mailArray, "left", initSelect, "provCode", "provName",
				"areaArray");
		mDeveConditionview.getLayout1().addView(cityUi1, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	public void left()
	{
		if (dateUi != null)
		{
			statDate = dateUi.getText();
		}
		if (cityUi1 != null)
		{
			// Only the first selected value is used; it is trimmed and passed to querAreaCode
			// before the reload.
			city_code = cityUi1.getSelectValue()[0].trim();
			querAreaCode(city_code);
		}
		initKpiData(visity, pathCode);
	}
}
