/*
 * Lists the map grids found for a grid name and returns the one the user taps to the calling
 * screen. getBundles supplies the name, city and topic, addParamObject sends gridName with the
 * request, and initAllLayout turns gridArray in the response into result entries. A tap ends the
 * activity with that entry's gridId and gridName as its result.
 */
package com.ralsarex.ui.gis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralsarex.R;
import com.ralsarex.entity.GisSearchResultEntity;
import com.ralsarex.ui.base.BaseNormalPageActivity;
import com.ralsarex.ui.gis.adapter.GisMapSearchAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GisMapSearchActivity extends BaseNormalPageActivity {
	private ListView listView;
	private GisMapSearchAdapter adapter;

	private String gridName = "";
	/**
	 * The same list object is handed to the adapter, so parseData fills it in place and then
	 * notifies the adapter.
	 */
	private List<GisSearchResultEntity> resultEntities = new ArrayList<GisSearchResultEntity>();

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_gis_map_search, null);
		mContainerLayout.addView(view, -1, -1);
		// 页面标题
		mTitleTv.setText("搜索结果");

		listView = (ListView) findViewById(R.id.listView);
		adapter = new GisMapSearchAdapter(this, resultEntities);
		listView.setAdapter(adapter);
		initKpiData(visitType, topicCode);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes resultEntities directly, which holds because the adapter was
				// built over this list.
				GisSearchResultEntity entity = resultEntities.get(position);
				Intent intent = new Intent(GisMapSearchActivity.this, GisMapActivity.class);
				intent.putExtra("gridId", entity.getGridId());
				intent.putExtra("gridName", entity.getGridName());
				// The intent is not started; it only carries the result back through setResult, so
				// the caller receives gridId and gridName in its result callback.
				setResult(RESULT_OK, intent);
				finish();
				// Called after finish so that the closing activity uses the slide animation
				// instead of the default one.
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}

	@Override
	public void initAllLayout() throws Exception {
		parseData();
	}

	private void parseData() throws JSONException {
		resultEntities.clear();
		JSONArray gridArray = mResultJsonObject.getJSONArray("gridArray");
		for (int i = 0; i < gridArray.length(); i++) {
			JSONObject gridObj = gridArray.getJSONObject(i);
			String gridId = gridObj.getString("gridId");
			String gridName = gridObj.getString("gridName");
			GisSearchResultEntity entity = new GisSearchResultEntity(gridId, gridName);
			resultEntities.add(entity);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void addParamObject(JSONObject paramObject) throws JSONException {
		paramObject.put("gridName", gridName);
	}

	@Override
	public void getBundles() {
		Bundle bundle = getIntent().getExtras();
		gridName = bundle.getString("gridName");
		city_code = bundle.getString("city_code");
		topicCode = bundle.getString("topicCode");
		visitType = "fourPenetrate_gis";
	}
}
