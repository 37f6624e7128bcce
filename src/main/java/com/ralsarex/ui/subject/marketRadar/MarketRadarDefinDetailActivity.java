/*
 * Shows the checks of one KPI as an accordion, with each check's name as a group and its detail
 * object as that group's child. initAllLayout reshapes the response's chkArray into a menu array
 * of chkName and subArray objects and hands it to the adapter inside an ExpandableMenu. It then
 * opens the first group and adds the menu to the body layout. Opening any group collapses every
 * other group that reports children, so only the most recently opened group stays expanded.
 */
package com.ralsarex.ui.subject.marketRadar;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.subject.marketRadar.adapter.MarketRadarDefinDetailAdapter;
import com.ralsarex.ui.widget.ExpandableMenu;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketRadarDefinDetailActivity extends BaseDetailPageActivity {
	
	private TextView mLabText ;
	private LinearLayout mBodyLayout ;
	private MarketRadarDefinDetailAdapter mAdapter ;
	private ExpandableMenu mExpandableMenu ;
	
		@Override
		protected void initView(Bundle savedInstanceState) {
			super.initView(savedInstanceState);
			View view = View.inflate(this,R.layout.activity_market_radar_defin_detail,null);
			mContainerLayout.addView(view, -1, -1);
			initParam();
			initKpiData(visitType, pathCode);
		}
		
		private void initParam(){
			mLabText = (TextView) findViewById(R.id.labText);
			mBodyLayout = (LinearLayout) findViewById(R.id.bodyLayout);
		}

		@Override
		public void initAllLayout() throws Exception {
			String defQesLbl = mResultJsonObject.getString("defQesLbl");
			mLabText.setText(defQesLbl);
			JSONArray chkArray = mResultJsonObject.getJSONArray("chkArray");
			JSONArray menuArray = new JSONArray();
			for(int i=0;i<chkArray.length();i++){
				JSONObject chkObj = chkArray.getJSONObject(i);
				// Each check becomes one group: its name plus a one-element subArray wrapping
				// detailObj. For example, three checks give three groups, each with a single
				// child.
				JSONObject menuObj = new JSONObject();
				menuObj.put("chkName", chkObj.getString("chkName"));
				JSONArray subArray = new JSONArray();
				subArray.put(chkObj.getJSONObject("detailObj"));
				menuObj.put("subArray", subArray);
				menuArray.put(menuObj);
			}
			// With no checks nothing is built or added, so expandGroup(0) never runs on an empty
			// menu.
			if(menuArray.length() != 0){
				mAdapter = new MarketRadarDefinDetailAdapter(this, menuArray);
				mExpandableMenu = new ExpandableMenu(this, mAdapter);
				// This runs before the expand listener is attached, so the first expansion
				// collapses nothing.
				mExpandableMenu.expandGroup(0);
				mBodyLayout.addView(mExpandableMenu, -1, -1);
				mExpandableMenu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent, View v,
							int groupPosition, int childPosition, long id) {
						// Returning true marks the click as handled, so tapping a detail does
						// nothing further.
						return true;
					}
				});
				mExpandableMenu.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

					@Override
					public void onGroupExpand(int groupPosition) {
						int total = mAdapter.getChildrenCount(groupPosition);
						int groupCount = mAdapter.getGroupCount();
						// Collapses every other group that reports children. For example,
						// expanding group 2 of 4 collapses groups 0, 1 and 3.
						for(int i=0;i<groupCount;i++){
							if(groupPosition != i){
								total = mAdapter.getChildrenCount(i);
								if(total >0){
									mExpandableMenu.collapseGroup(i);
								}
							}
						}
					}
				});
			}
			
		}
		

		@Override
		public void addParamObject(JSONObject param) throws JSONException {
			// Only the KPI id from the extras is needed to fetch its checks.
			param.put("kpiId", kpiId);
		}

		@Override
		public void getBundles() {
			Bundle bundle = getIntent().getExtras();
			rptCode = bundle.getString("rptCode");
			kpiId = bundle.getString("kpiId");
			// The rptCode and kpiId extras come from the row tapped on the definition list.
			visitType = "definitionDetail";
			topicCode = "MarketRadar";
		}
	
}
