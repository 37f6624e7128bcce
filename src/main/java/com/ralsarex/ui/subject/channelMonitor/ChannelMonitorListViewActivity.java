/*
 * Lists channel-monitor measures as groups of name/value pairs with city and date filters, and
 * forwards a tapped group to a drill-down screen. onCreate builds a vertical container holding the
 * inflated list layout and a two-slot ChooseConditionView, then requests data with visity.
 * initAllLayout stores date bounds on the global field, rebuilds the city and date selectors, and
 * fills the ListView from dataArray through toListViewData. left() reads both selectors and
 * requests again. qlist is shared by the parser, the adapter and the click handler, which uses the
 * clicked position as an index into it.
 */
package com.ralsarex.ui.subject.channelMonitor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.entity.ChannelMonitorEntity;
import com.ralsarex.entity.SubjectSubEntity;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.subject.channelMonitor.adapter.ChannelNewMonitorListViewAdapter;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.MultiSelectUI;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;
import com.ralsarex.utils.MainPageUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道监控
 */
public class ChannelMonitorListViewActivity extends BaseDetailPageActivity {
	private ChooseConditionView mDeveConditionview;

	/**
	 * Each inner list is one dataArray entry: its entities share the entry's name and measure_cd
	 * and differ only by one showArray name/value pair each.
	 */
	private List<List<ChannelMonitorEntity>> qlist = new ArrayList<List<ChannelMonitorEntity>>();
	View deveView;
	private ChannelNewMonitorListViewAdapter adapter;
	/**
	 * Query name for every request from this screen, both the first load and each filter change in
	 * left().
	 */
	private String visity = "queryAllTotalData";
	/**
	 * initAllLayout stores the response's date bounds only when this is not -1; getInt returns 0
	 * for a missing extra, so after getBundles the bounds are stored unless the caller passed -1.
	 */
	private int subIndex = -1;
	String areaName = "";
	private MultiSelectUI cityUi1;
	private DateUI dateUi;
	Integer typeCode = 0;
	SubjectSubEntity subjectSubEntity = null;
	String measure_cd="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topicCode = "StoreDevelop";
		initParams();
		initKpiData(visity, pathCode);
	}

	private void initParams() {

		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		mContainerLayout.addView(layout, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		deveView = LayoutInflater.from(this).inflate(
				R.layout.layout_channel_monitor_list_view, null);
		layout.addView(deveView, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout conLayoutTopLayout = (LinearLayout) deveView
				.findViewById(R.id.topLayout);
		// The first slot later gets the city selector and the second the date picker; both are
		// emptied and rebuilt on every load in initSelectView.
		mDeveConditionview = new ChooseConditionView(this, 2);
		conLayoutTopLayout.addView(mDeveConditionview,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

	}

	@Override
	public void getBundles() {
		Bundle bundle = this.getIntent().getExtras();
		subIndex = bundle.getInt("subIndex");
		rptCode = bundle.getString("rptCode");
		city_code = bundle.getString("cityCode");
		statDate = bundle.getString("statDate");
		subjectSubEntity = (SubjectSubEntity) bundle.getSerializable("data");
		if (subjectSubEntity != null) {
			topicCode = subjectSubEntity.getModuleCode();
			subRptCode = subjectSubEntity.getSubRptCode();
			dateType = subjectSubEntity.getDateType();
		} else {
			topicCode = bundle.getString("topicCode");
			dateType = bundle.getString("dateType");
			subRptCode = bundle.getString("subRptCode");
		}

		kpiId = bundle.getString("kpiId");
		pathCode = topicCode;
		// typeCode is the Integer stored under "typeCode" in what MainPageUtil.getActuralClass
		// returns for rptCode and subRptCode; a value of another type fails the cast.
		typeCode = (Integer) MainPageUtil.getActuralClass(this, rptCode,
				subRptCode).get("typeCode");
	}

	@Override
	public void addParamObject(JSONObject param) throws JSONException {
		param.put("kpiId", kpiId);
		// A null city_code becomes an empty string both in the request and in the field itself, so
		// later selector setup also sees the empty value.
		if (city_code == null) {
			city_code = "";
		}
		param.put("city_code", city_code);
		param.put("subRptCode", subRptCode);
	}

	@Override
	public void initAllLayout() throws JSONException {
		// With subIndex -1 the bounds are skipped on this load, but subIndex becomes 0, so every
		// later load takes this branch.
		if (subIndex != -1) {
			if (mResultJsonObject.has("firstDate")) {
				((MainApplication) getApplication()).getGlobalField()
						.setFirstDay(mResultJsonObject.getString("firstDate"));
			}
			if (mResultJsonObject.has("lastDate")) {
				((MainApplication) getApplication()).getGlobalField()
						.setLatestDay(
								mResultJsonObject.getString("lastDate"));
			}
			// Only when no date arrived with the intent does statDate fall back to the latest day,
			// which was just stored if the response had lastDate.
			if (TextUtils.isEmpty(statDate)) {
				statDate = ((MainApplication) getApplication()).getGlobalField()
						.getLatestDay();
			}

		} else {
			subIndex = 0;

		}
		initSelectView();

		dateUi.setText(statDate);
		drawView1();
	}

	private void initSelectView() throws JSONException {
		mDeveConditionview.getLayout1().removeAllViews();
		mDeveConditionview.getLayout2().removeAllViews();
		// The "left" argument matches the name of this activity's left() method, which rereads
		// both selectors and reloads.
		dateUi = new DateUI(this, "left", dateType, statDate);
		mDeveConditionview.getLayout2().addView(dateUi,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		JSONArray mailArray = ((MainApplication) getApplication())
				.getGlobalField().getCityList();
		// The city selector starts with the current city_code selected, for example "" when
		// addParamObject replaced a null.
		String[] initSelect = new String[] { city_code };
		cityUi1 = new MultiSelectUI(this, "地市选择",
				mailArray, "left", initSelect, "provCode", "provName",
				"areaArray");
		mDeveConditionview.getLayout1().addView(cityUi1,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);

	}

	public void left() {

		if (dateUi != null) {
			statDate = dateUi.getText();
		}
		if (cityUi1 != null) {
			// Only the first selected value is used, trimmed; getSelectValue must return at least
			// one element or this line throws.
			city_code = cityUi1.getSelectValue()[0].trim();
			querAreaCode(city_code);
		}
		// Runs even if neither selector exists yet, in which case it repeats the previous request
		// with unchanged parameters.
		initKpiData(visity, pathCode);
	}

	private void drawView1() throws JSONException {
		ListView listView = (ListView) deveView.findViewById(R.id.list);
		toListViewData(qlist);
		adapter = new ChannelNewMonitorListViewAdapter(
				ChannelMonitorListViewActivity.this, qlist);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Bundle bundle = new Bundle();
				Class<?> c;
				// Position 2 opens the terminal daily screen and every other position opens
				// ChannelMonitorActivity; measure_cd is taken from the group's first entity, since
				// all entities in a group share it.
				if (arg2 == 2) {
					c = ChannelMonitotTerminalDailyActivity.class;
				} else {
					c = ChannelMonitorActivity.class;
				}
				List<ChannelMonitorEntity> value = qlist.get(arg2);
				measure_cd=value.get(0).getMeasure_cd();
				// City is passed under "cityCode", the same key getBundles reads here, together
				// with the current filters and the original SubjectSubEntity.
				bundle.putString("cityCode", city_code);
				bundle.putString("topicCode", topicCode);
				bundle.putString("statDate", statDate);
				bundle.putString("dateType", dateType);
				bundle.putString("rptCode", rptCode);
				bundle.putSerializable("data", subjectSubEntity);
				bundle.putString("subRptCode", subRptCode);

				bundle.putString("subRptCode", subRptCode);
				bundle.putString("measure_cd", measure_cd);
				forward(ChannelMonitorListViewActivity.this, bundle, c, false,
						true);
			}

		});

	}

	private void toListViewData(List<List<ChannelMonitorEntity>> list)
			throws JSONException {
		// Cleared first so each reload replaces the groups instead of appending to them; drawView1
		// hands this same list object to each new adapter.
		list.clear();
		// With no response yet the list stays empty and the ListView shows no rows.
		if (mResultJsonObject != null) {
			JSONArray dataArray = mResultJsonObject.getJSONArray("dataArray");
			if (dataArray.length() > 0) {
				for (int i = 0; i < dataArray.length(); i++) {
					List<ChannelMonitorEntity> valueList =new ArrayList<ChannelMonitorEntity>();
					ChannelMonitorEntity deveEntity = new ChannelMonitorEntity();
					JSONObject daObject =dataArray.getJSONObject(i);
					String name =daObject.getString("name");
					String id = daObject.getString("measure_cd");
					JSONArray showArray = daObject.getJSONArray("showArray");
					
					// An entry with an empty showArray adds no group, so qlist positions can
					// shift: if dataArray[1] has no pairs, dataArray[2] becomes qlist[1], and
					// position 2 then refers to dataArray[3].
					if (showArray.length() > 0) {
						for (int j = 0; j < showArray.length(); j++) {
							ChannelMonitorEntity entity = new ChannelMonitorEntity();
							JSONObject showoObject=showArray.getJSONObject(j);
							entity.setThb(showoObject.getString("name"));
							entity.setThbVlaue(showoObject.getString("value"));
							entity.setTitle(name);
							entity.setMeasure_cd(id);
							valueList.add(entity);
						}
						list.add(valueList);
					}
				}
			}
		}
	}
}
