/*
 * Lists the real-time reports on the home page. getBundles fixes the identifiers, initView binds
 * the list and requests data, and initAllLayout sets the title before parseData rebuilds
 * realTimeEntities from realTimeArray. The inner adapter and the click handler read the same list,
 * so a clicked position maps to the entity shown in that row. A tap looks up the target activity
 * for the report's rptCode and forwards the entity under "data".
 */
package com.ralsarex.ui.realtime;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.entity.RealTimeEntity;
import com.ralsarex.ui.base.BaseMainPageActivity;
import com.ralsarex.utils.MainPageUtil;
import com.ralsarex.utils.PromptUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实时监控：实时报表列表，点击按报表编码打开对应页面
 */
public class RealTimeActivity extends BaseMainPageActivity {
	/**
	 * The adapter is created with the activity and reads this list directly. The list is refilled
	 * in place and never replaced.
	 */
	private List<RealTimeEntity> realTimeEntities = new ArrayList<RealTimeEntity>();
	private RealTimeAdapter adapter = new RealTimeAdapter();

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_realtime, null);
		mContainerLayout.addView(view);

		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RealTimeEntity entity = realTimeEntities.get(position);
				// The lookup returns a map whose "class" entry is the page to open. A null entry
				// means no page is mapped for that report code, so a wait-a-moment toast is shown
				// instead.
				Class<?> clazz = (Class<?>) MainPageUtil.getActuralClass(RealTimeActivity.this,
						entity.getRptCode(), "").get("class");
				if (clazz == null) {
					PromptUtils.instance.displayToastId(RealTimeActivity.this, false, R.string.wait_moment);
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", entity);
					forward(RealTimeActivity.this, bundle, clazz, false, true);
				}
			}
		});

		initKpiData(visitType, pathCode);
	}

	@Override
	public void getBundles() {
		// These values are constants, not intent extras, so this page always asks for the same
		// home-page data.
		topicCode = "realTime";
		pathCode = "RealTime";
		visitType = "homePage";
	}

	@Override
	public void initAllLayout() throws Exception {
		mTitleTv.setText(mResultJsonObject.getString("title"));
		parseData();
	}

	private void parseData() throws JSONException {
		// Clearing first keeps a reload from appending duplicates. A missing key throws partway
		// through the loop, before the adapter is notified.
		realTimeEntities.clear();
		JSONArray rptArray = mResultJsonObject.getJSONArray("realTimeArray");
		for (int i = 0; i < rptArray.length(); i++) {
			JSONObject rptObj = rptArray.getJSONObject(i);
			realTimeEntities.add(new RealTimeEntity(rptObj.getString("picCode"),
					rptObj.getString("rptName"), rptObj.getString("briefInfo"),
					rptObj.getString("rptCd"), rptObj.getString("moduleCode"),
					rptObj.getString("dateType")));
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void addParamObject(JSONObject param) throws JSONException {
	}

	private class RealTimeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return realTimeEntities.size();
		}

		@Override
		public Object getItem(int position) {
			return realTimeEntities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and both text fields are rebound on every call so no stale
			// values remain.
			if (convertView == null) {
				convertView = View.inflate(RealTimeActivity.this, R.layout.adapter_realtime, null);
			}
			RealTimeEntity entity = realTimeEntities.get(position);
			((TextView) convertView.findViewById(R.id.titleTv)).setText(entity.getTitle());
			((TextView) convertView.findViewById(R.id.briefTv)).setText(entity.getBrief());
			return convertView;
		}
	}
}
