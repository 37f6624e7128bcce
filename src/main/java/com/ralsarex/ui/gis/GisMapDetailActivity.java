/*
 * Shows the indicator values of one map grid as a list by filling the hooks of
 * BaseNormalPageActivity. getBundles reads the grid and query fields from the intent,
 * addParamObject adds gridId to the request, initView builds the list and calls initKpiData, and
 * initAllLayout turns the response in mResultJsonObject into list rows.
 */
package com.ralsarex.ui.gis;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ralsarex.R;
import com.ralsarex.entity.GisDetailEntity;
import com.ralsarex.ui.base.BaseNormalPageActivity;
import com.ralsarex.ui.gis.adapter.GisMapDetailAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GisMapDetailActivity extends BaseNormalPageActivity {
	private ListView listView;
	private GisMapDetailAdapter adapter;

	/**
	 * Filled by getBundles; the title in initView and the request in addParamObject read these
	 * values.
	 */
	private String gridId = "";
	private String gridName = "";
	
	private List<GisDetailEntity> entities = new ArrayList<GisDetailEntity>();

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_gis_map_detail, null);
		mContainerLayout.addView(view, -1, -1);
		// 页面标题
		mTitleTv.setText(gridName);

		listView = (ListView) findViewById(R.id.listView);
		adapter = new GisMapDetailAdapter(this, entities);
		listView.setAdapter(adapter);
		initKpiData(visitType, pathCode);
	}

	@Override
	public void initAllLayout() throws Exception {
		parseDate();
	}
	
	/**
	 * Every gridArray element must have kpiName, value1 and kpiUnitId. A missing key throws
	 * JSONException, which leaves the list holding only the rows parsed so far and skips the
	 * refresh.
	 */
	private void parseDate() throws JSONException{
		entities.clear();
		JSONArray gridArray = mResultJsonObject.getJSONArray("gridArray");
		for (int i = 0; i < gridArray.length(); i++) {
			JSONObject gridObj = gridArray.getJSONObject(i);
			GisDetailEntity entity = new GisDetailEntity();
			entity.setKpiName(gridObj.getString("kpiName"));
			entity.setValue(gridObj.getString("value1"));
			entity.setUnitId(gridObj.getString("kpiUnitId"));
			entities.add(entity);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void addParamObject(JSONObject paramObject) throws JSONException {
		paramObject.put("gridId", gridId);
	}

	@Override
	public void getBundles() {
		Bundle bundle = getIntent().getExtras();
		gridId = bundle.getString("gridId");
		gridName = bundle.getString("gridName");
		statDate = bundle.getString("statDate");
		topicCode = bundle.getString("topicCode");
		visitType = "fourPenetrate_gis_kpi";
	}
}
