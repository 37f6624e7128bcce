/*
 * Shows a list of function visit records fetched from the server and lets a tap open the page for
 * that record. getBundles fixes the request codes, initView starts the query through initKpiData,
 * and initAllLayout turns the "funcLog" array of the result into list rows. A tap looks up the
 * target activity class from the row's rptCode, then shows a wait toast, closes this page, or
 * forwards to the target and closes.
 */
package com.ralsarex.ui.broadside;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralsarex.R;
import com.ralsarex.ui.base.BaseNormalPageActivity;
import com.ralsarex.ui.broadside.adapter.FuncVisitOrderAdapter;
import com.ralsarex.utils.MainPageUtil;
import com.ralsarex.utils.PromptUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class FuncVisitOrderActivity extends BaseNormalPageActivity{
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_func_visit_order, null);
		mContainerLayout.addView(view, -1, -1);
		listView = (ListView) findViewById(R.id.listView);
		mTitleTv.setText(R.string.visit_order);
		
		initKpiData(visitType, pathCode);
	}

	
	@Override
	public void initAllLayout() throws Exception {
	    // The array is final because the click listener reads rows from it, and a row's list
	    // position is used directly as its index here.
	    final JSONArray jsonArray = mResultJsonObject.getJSONArray("funcLog");
	    FuncVisitOrderAdapter adapter =new FuncVisitOrderAdapter(FuncVisitOrderActivity.this,jsonArray);
	    listView.setAdapter(adapter);
	    
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	    	@Override
	    	public void onItemClick(AdapterView<?> parent,View view, int position,long id){
	    		// If a row lacks rptCode, topicCode or dateType, getString throws and the catch
	    		// ends the tap with nothing shown.
	    		try {
	    			JSONObject itemObj = jsonArray.getJSONObject(position);
		    		String rptCode = itemObj.getString("rptCode");
		    		String topicCode = itemObj.getString("topicCode");
		    		String dateType = itemObj.getString("dateType");
		    		
		    		// Only the "class" entry of the lookup result is used, and a null there means
		    		// no page is mapped to this rptCode.
		    		Class<Activity> c = (Class<Activity>) MainPageUtil.getActuralClass(FuncVisitOrderActivity.this, rptCode, "").get("class");
		    		if(c == null) {
		    			PromptUtils.instance.displayToastId(FuncVisitOrderActivity.this, false, R.string.wait_moment);
		    		}else if(rptCode.equals("DZ010") || rptCode.equals("KPI01") || rptCode.equals("GN001")){
		    			finish();
		    			return;
		    		}else {
		    			Bundle bundle = new Bundle();
		    			bundle.putString("topicCode", topicCode);
		    			bundle.putString("dateType", dateType);
		    			bundle.putString("rptCode", rptCode);
		    			forward(FuncVisitOrderActivity.this,bundle,c,true,true);
						finish();
		    		}
				} catch (Exception ex) {
				}
	    	}
	    });
	}
	
	private ListView listView;
	@Override
	public void addParamObject(JSONObject param) throws JSONException {
	}
	@Override
	public void getBundles() {
		pathCode ="Other";
		topicCode ="Other";
		visitType="queryFuncVisitOrder";
	}
}
