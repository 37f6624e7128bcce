/*
 * Lets the user choose which indicators to follow, listing every indicator in groups with the
 * followed ones marked. Input and output go through static FusionField fields rather than intent
 * extras: the indicator data is read from mFourPenetrateObject, and the tick button writes the
 * selected codes to mCustomeFourPenetrateResultArray. Every exit goes through closeActivity, which
 * records whether the caller should refresh.
 */
package com.ralsarex.ui.subject.fourPenetrate;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.ralsarex.R;
import com.ralsarex.fusion.FusionField;
import com.ralsarex.ui.base.BaseNormalPageActivity;
import com.ralsarex.ui.subject.fourPenetrate.adapter.FourPenetrateCustomerAdapter;
import com.ralsarex.ui.widget.ExpandableMenu;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指标定制页面
 * 
 */
public class FourPenetrateCustomerActivity extends BaseNormalPageActivity{
	
	private FourPenetrateCustomerAdapter mCustomerAdapter;
	private List<String> mMyAttentList;
	private ExpandableMenu mExpandableMenu;    
	private JSONObject mKpiObject = null;
	private LinearLayout mListLayout;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_four_penetrate_customer, null);
		mContainerLayout.addView(view, -1, -1);
		mTitleTv.setText("指标定制");
		
		mBackIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeActivity(false);
			}
		});

		mSpecialIv.setBackgroundResource(R.drawable.ic_tick);
		mSpecialIv.setVisibility(View.VISIBLE);
		mSpecialIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mCustomerAdapter == null){
					return;
				}
				// A fresh array each time, so the result holds exactly the adapter's current
				// selection; an empty selection gives an empty array and still requests a refresh.
				FusionField.mCustomeFourPenetrateResultArray = new JSONArray();
				mMyAttentList = mCustomerAdapter.getIndCodeArray();
				int len = mMyAttentList.size();
				for(int i=0; i<len; i++){
					String indCode = mMyAttentList.get(i);
					FusionField.mCustomeFourPenetrateResultArray.put(indCode);
				}
				closeActivity(true);
			}
		});
		
		mListLayout = (LinearLayout)this.findViewById(R.id.lv_layout);
		// mKpiObject comes from shared FusionField state in getBundles; when that is null the page
		// stays empty and the tick button does nothing because no adapter exists.
		if(mKpiObject != null){
			JSONArray myAttentionArray;
			JSONArray allKpiArray;
			try {
				// Both keys are required; a missing one throws, is caught below and leaves the
				// page empty. An empty kpiArray also builds nothing.
				myAttentionArray = mKpiObject.getJSONArray("myCustomArray");
				allKpiArray = mKpiObject.getJSONArray("kpiArray");
				if(allKpiArray.length() != 0){
					mCustomerAdapter = new FourPenetrateCustomerAdapter(this,allKpiArray,myAttentionArray);
					mExpandableMenu = new ExpandableMenu(this, mCustomerAdapter);
					mExpandableMenu.expandGroup(0);
					mListLayout.addView(mExpandableMenu, -1, -1);
					mListLayout.addView(new View(this), 0, 1000);
					mExpandableMenu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
						@Override
						public boolean onChildClick(ExpandableListView parent,View v, int groupPosition, int childPosition,long id) {
							// Returning true marks child clicks as handled, so the list does no
							// default processing for them.
							return true;
						}
					});
					// 展开一组时收起其余各组
					mExpandableMenu.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() { 
		                   @Override
		                   public void onGroupExpand(int groupPosition){
		                	   mCustomerAdapter.getChildrenCount(groupPosition);
		                       int groupCount = mCustomerAdapter.getGroupCount();
		                       for (int i = 0; i < groupCount; i++) 
		                       {
		                           // Groups without children are skipped because there is nothing
		                           // in them to collapse.
		                           if (groupPosition != i && mCustomerAdapter.getChildrenCount(i) > 0)
		                           {
		                        	   mExpandableMenu.collapseGroup(i);
		                           }
		                       }  
		                   }  
		             }); 
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void initAllLayout() throws Exception {
		
	}

	@Override
	public void addParamObject(JSONObject obj) throws JSONException {
	}

	@Override
	public void getBundles() {
		if(FusionField.mFourPenetrateObject != null){
			this.mKpiObject = FusionField.mFourPenetrateObject;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event closes the page, without refresh; auto-repeats while the
		// key is held and all other keys go to the superclass.
		boolean isKeyConsume = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			this.closeActivity(false);
			isKeyConsume = true;
        }else{
        	isKeyConsume = super.onKeyDown(keyCode, event);
        }
		return isKeyConsume;
	}
	
	/**
	 * isRefresh is true only from the tick button, while the back icon and back key pass false;
	 * mIsFromFourPenetrateCustomer is set on every exit, before back() is called.
	 */
	private void closeActivity(boolean isRefresh){
		FusionField.mNeedRefreshFourPenetrate = isRefresh;
		FusionField.mIsFromFourPenetrateCustomer = true;
		this.back();
	}
}
