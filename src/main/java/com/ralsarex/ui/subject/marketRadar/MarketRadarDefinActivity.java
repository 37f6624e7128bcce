/*
 * Shows a market radar definition as a label and its detail text above a list of KPIs, each with
 * its check count, and opens a KPI's definition detail when a row is tapped. initView binds the
 * views and requests data with the "definition" visit type set in getBundles. initAllLayout fills
 * both labels from the response, and parseData rebuilds the rows from tableArray.
 */
package com.ralsarex.ui.subject.marketRadar;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.entity.MarketRadarDefinEntity;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.subject.marketRadar.adapter.MarketRadarDefinAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 雷达定义
 */
public class MarketRadarDefinActivity extends BaseDetailPageActivity {

	private TextView mLabText ;
	private TextView mLabDetailText ;
	private ListView mListView ;
	private MarketRadarDefinAdapter mAdapter ;
	
	/**
	 * The adapter holds this same list, so parseData clears and refills it in place and then
	 * notifies the adapter.
	 */
	private List<MarketRadarDefinEntity> mEntities = new ArrayList<MarketRadarDefinEntity>();
	
		@Override
		protected void initView(Bundle savedInstanceState) {
			super.initView(savedInstanceState);
			View view = View.inflate(this,R.layout.activity_market_radar_defin,null);
			mContainerLayout.addView(view, -1, -1);
			initParam();
			initKpiData(visitType, pathCode);
		}
		
		private void initParam(){
			mLabText = (TextView) findViewById(R.id.labText);
			mLabDetailText = (TextView) findViewById(R.id.labDetailText);
			mListView = (ListView) findViewById(R.id.listView);
			mAdapter = new MarketRadarDefinAdapter(this, mEntities);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Bundle bundle = new Bundle();
					bundle.putString("rptCode", rptCode);
					// The list has no header views, so position indexes mEntities directly. Only
					// rptCode and the tapped row's kpiId are passed on.
					bundle.putString("kpiId", mEntities.get(position).getKpiId());
					forward(MarketRadarDefinActivity.this, bundle,MarketRadarDefinDetailActivity.class,false,true);
				}
			});
		}

		@Override
		public void initAllLayout() throws Exception {
			// getString throws JSONException if either label key is missing, and initAllLayout
			// passes that exception on.
			String qesLbl = mResultJsonObject.getString("qesLbl");
			String qesLblDetail = mResultJsonObject.getString("qesLblDetail");
			mLabText.setText(qesLbl);
			mLabDetailText.setText(qesLblDetail);
			parseData();
		}
		
		private void parseData() throws JSONException{
			mEntities.clear();
			JSONArray tableArray = mResultJsonObject.getJSONArray("tableArray");
			for(int i=0;i<tableArray.length();i++){
				JSONObject obj = tableArray.getJSONObject(i);
				MarketRadarDefinEntity entity = new MarketRadarDefinEntity();
				entity.setKpiId(obj.getString("kpiId"));
				entity.setKpiName(obj.getString("kpiName"));
				// chkIdNums is stored as the entity's check count, read as a string.
				entity.setChkNum(obj.getString("chkIdNums"));
				mEntities.add(entity);
			}
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void addParamObject(JSONObject param) throws JSONException {

		}

		@Override
		public void getBundles() {
			// getExtras returns null when the activity is started without extras, which would make
			// this line throw.
			rptCode = getIntent().getExtras().getString("rptCode");
			visitType = "definition";
			topicCode = "MarketRadar";
		}
	
}
