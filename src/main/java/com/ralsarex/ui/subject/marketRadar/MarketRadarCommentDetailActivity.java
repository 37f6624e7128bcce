/*
 * Shows one market radar check's comment detail: a summary card, the processing result as a list
 * header, and the list of comments below it, and lets the user submit a processing result or a
 * comment. initView inflates the layout, binds the views and requests data with the
 * "kpiCommDeatil" visit type set in getBundles. initAllLayout branches on the response's own
 * visitType, filling the card and list for a detail load or reporting a save for "saveCommRes" or
 * "saveCommProc". Both buttons open the same input dialog with different confirm listeners; each
 * listener stores the trimmed text in commTxt and requests a save. addParamObject adds kpiId,
 * chkId and commTxt to the parameter object it is given, and a successful save reloads the detail
 * so the page refreshes in place.
 */
package com.ralsarex.ui.subject.marketRadar;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.entity.MarketRadarCommentEntity;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.subject.marketRadar.adapter.MarketRadarCommentDetailAdapter;
import com.ralsarex.utils.PromptUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketRadarCommentDetailActivity extends BaseDetailPageActivity {
	
	private LinearLayout mTopLayout ;
	private ImageView mIconIv ;
	private TextView mLabText ;
	private TextView mStatText ;
	private TextView mKpiNameText ;
	private TextView mChkNameText ;
	private TextView mChkValueText ;
	private ImageView mMarkImage ;
	private TextView mDateText ;
	private ListView mListView ;
	private MarketRadarCommentDetailAdapter mAdapter ;
	private TextView mButton1 ;
	private TextView mButton2 ;
	private View mHeadView ;
	
	/**
	 * The adapter holds this same list, and parseDate clears and refills it rather than replacing
	 * it, so notifyDataSetChanged is enough for new rows to appear.
	 */
	private List<MarketRadarCommentEntity> mCommentEntities = new ArrayList<MarketRadarCommentEntity>();
	
	/**
	 * Both are rebuilt by showDialog on every button press, so mInputText always points at the
	 * input of the most recent dialog, which is the one the confirm listeners read.
	 */
	private Dialog mDialog ;
	private EditText mInputText ;
	
	/**
	 * chkId comes from the extras. commTxt is null until the first confirm and is never cleared
	 * afterwards. qLev is null until the first detail response arrives.
	 */
	private String chkId ;
	private String commTxt ;
	private String qLev ;
	
	/**
	 * "1" means the check has been processed. The "0" default makes parseDate skip the result
	 * header until a response says otherwise.
	 */
	private String resStat = "0" ;
	
		@Override
		protected void initView(Bundle savedInstanceState) {
			super.initView(savedInstanceState);
			View view = View.inflate(this,R.layout.activity_market_radar_comment_detail,null);
			mContainerLayout.addView(view, -1, -1);
			initParam();
			// The response to this request is handled by the "kpiCommDeatil" branch of
			// initAllLayout.
			initKpiData(visitType, pathCode);
		}
		
		private void initParam(){
			mTopLayout = (LinearLayout) findViewById(R.id.layout);
			mTopLayout.setOnClickListener(mOnClickListener);
			mIconIv = (ImageView) findViewById(R.id.icon);
			mLabText = (TextView) findViewById(R.id.labText);
			mStatText = (TextView) findViewById(R.id.statText);
			mKpiNameText = (TextView) findViewById(R.id.kpiName);
			mChkNameText = (TextView) findViewById(R.id.chkName);
			mChkValueText = (TextView) findViewById(R.id.chkValue);
			mMarkImage = (ImageView) findViewById(R.id.markImage);
			mDateText = (TextView) findViewById(R.id.dateText); 
			mListView = (ListView) findViewById(R.id.listView);
			mAdapter = new MarketRadarCommentDetailAdapter(this, mCommentEntities);
			mListView.setAdapter(mAdapter);
			mButton1 = (TextView) findViewById(R.id.button1);
			mButton1.setOnClickListener(mOnClickListener);
			mButton2 = (TextView) findViewById(R.id.button2);
			mButton2.setOnClickListener(mOnClickListener);
		}
		
		/**
		 * One listener serves the card and both buttons, telling them apart by comparing the
		 * clicked view.
		 */
		private OnClickListener mOnClickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v.equals(mTopLayout)){
					Bundle bundle = new Bundle();
					// The card opens the problem detail page with the ids, the date and qLev as
					// "level"; before the detail has loaded, qLev is still null.
					bundle.putString("kpiId", kpiId);
					bundle.putString("chkId", chkId);
					bundle.putString("rptCode", rptCode);
					bundle.putString("level", qLev);
					bundle.putString("statDate", statDate);
					forward(MarketRadarCommentDetailActivity.this, bundle,MarketRadarProblemDetailActivity.class,false,true);
				}else if(v.equals(mButton1)){
					// showDialog replaces mDialog with a new instance, so it has to run before
					// show() for the right title and confirm listener to appear.
					showDialog(R.string.radar_process, mConfirmListener1);
					mDialog.show();
				}else if(v.equals(mButton2)){
					showDialog(R.string.radar_comment, mConfirmListener2);
					mDialog.show();
				}
			}
		};
		
	    private void showDialog(int titleId,OnClickListener confirmListener){
	    	OnClickListener cancelListener = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			};
	    	View view = View.inflate(this, R.layout.view_market_radar_comment_detail, null);
	    	mInputText = (EditText) view.findViewById(R.id.text);
	    	mDialog = PromptUtils.instance.initTwoButtonDialogWithView(this, titleId, view, titleId, R.string.cancel, confirmListener, cancelListener);
			// With both flags off, back presses and outside taps leave the dialog open, and the
			// cancel listener's dismiss is the shown way to close it.
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setCancelable(false);
	    }
	    
	    private OnClickListener mConfirmListener1 = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Because the text is trimmed, input made only of spaces counts as empty and is
				// rejected with a toast. Other text stays in commTxt for addParamObject and is
				// saved under "saveCommRes".
				commTxt = mInputText.getText().toString().trim();
				if(TextUtils.isEmpty(commTxt)){
					PromptUtils.instance.displayToastString(MarketRadarCommentDetailActivity.this, false, "处理内容不能为空！");
				}else{
					initKpiData("saveCommRes", pathCode);
				}
			}
		};
		
		private OnClickListener mConfirmListener2 = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same check as the process dialog, except that the text is saved under
				// "saveCommProc".
				commTxt = mInputText.getText().toString().trim();
				if(TextUtils.isEmpty(commTxt)){
					PromptUtils.instance.displayToastString(MarketRadarCommentDetailActivity.this, false, "点评内容不能为空！");
				}else{
					initKpiData("saveCommProc", pathCode);
				}
			}
		};

		@Override
		public void initAllLayout() throws Exception {
			// The response carries the visit type it was made for. That value picks the branch:
			// the detail load, one of the two saves, or anything else, which changes nothing.
			String vt = mResultJsonObject.getString("visitType");
			if(vt.equals("kpiCommDeatil")){
				resStat = mResultJsonObject.getString("resStat");
				JSONObject topObj = mResultJsonObject.getJSONObject("topObj");
				mLabText.setText(topObj.getString("kpiQesLabel"));
				mStatText.setText(topObj.getString("resStat"));
				mKpiNameText.setText(topObj.getString("kpiName"));
				mChkNameText.setText(topObj.getString("chkName"));
				mChkValueText.setText(topObj.getString("desc"));
				mDateText.setText(topObj.getString("areaName") + " " + topObj.getString("dateShow"));
				qLev = topObj.getString("qLev");
				// The values "0" to "3" each pick one of four icon backgrounds, and any other
				// value leaves the current background as it was.
				if(qLev.equals("0")){
					mIconIv.setBackgroundResource(R.drawable.ic_radar_normal);
				}else if(qLev.equals("1")){
					mIconIv.setBackgroundResource(R.drawable.ic_radar_lower);
				}else if(qLev.equals("2")){
					mIconIv.setBackgroundResource(R.drawable.ic_radar_mid);
				}else if(qLev.equals("3")){
					mIconIv.setBackgroundResource(R.drawable.ic_radar_high);
				}
				// The process button is hidden for managers (isManage "1") and once the check is
				// processed. INVISIBLE keeps its space, so the comment button does not shift.
				if(mResultJsonObject.getString("isManage").equals("1") || resStat.equals("1")){
					mButton1.setVisibility(View.INVISIBLE);
				}
				// A processed check swaps the card background and shows the mark image in place of
				// the level icon.
				if(resStat.equals("1")){
					mTopLayout.setBackgroundResource(R.drawable.ic_radar_process);
					mIconIv.setVisibility(View.INVISIBLE);
					mMarkImage.setVisibility(View.VISIBLE);
				}else{
					mTopLayout.setBackgroundResource(R.drawable.ic_radar_process_no);
					mMarkImage.setVisibility(View.GONE);
				}
				// Reads the comment list and, when resStat is not "0", the result header from the
				// same response.
				parseDate();
			}else if(vt.equals("saveCommRes") || vt.equals("saveCommProc")){
				String successStr = "";
				String failStr = "";
				if(vt.equals("saveCommRes")){
					successStr = "处理成功！";
					failStr = "处理失败！";
				}else if(vt.equals("saveCommProc")){
					successStr = "点评成功！";
					failStr = "点评失败！";
				}
				// A missing saveFlag, or any value other than the string "true", is reported as a
				// failure.
				if(mResultJsonObject.has("saveFlag")){
					if(mResultJsonObject.getString("saveFlag").equals("true")){
						PromptUtils.instance.displayToastString(this, false, successStr);
						// Reloads with visitType, which is still "kpiCommDeatil", so the new entry
						// shows up. commTxt still holds the saved text and is sent with this
						// request as well.
						initKpiData(visitType, pathCode);
					}else{
						PromptUtils.instance.displayToastString(this, false, failStr);	
					}
				}else{
					PromptUtils.instance.displayToastString(this, false, failStr);	
				}
			}
		}
		
		private void parseDate() throws JSONException{
			mCommentEntities.clear();
			JSONObject commObj = mResultJsonObject.getJSONObject("commObj");
			JSONArray commProcArray = commObj.getJSONArray("commProcArray");
			for(int i=0;i<commProcArray.length();i++){
				JSONObject commProcObj = commProcArray.getJSONObject(i);
				MarketRadarCommentEntity commentEntity = new MarketRadarCommentEntity();
				commentEntity.setStaffId(commProcObj.getString("staffId"));
				commentEntity.setStaffName(commProcObj.getString("staffName"));
				commentEntity.setCommText(commProcObj.getString("commTxt"));
				commentEntity.setCommTime(commProcObj.getString("commTime"));
				mCommentEntities.add(commentEntity);
			}
			mAdapter.notifyDataSetChanged();
			// Any resStat other than "0" shows the result from commResObj as a list header;
			// getJSONObject throws JSONException if that object is absent.
			if(!resStat.equals("0")){
				JSONObject commResObj = commObj.getJSONObject("commResObj");
				// the page is reloaded after each save, so drop the previous head first
				if(mHeadView != null){
					mListView.removeHeaderView(mHeadView);
				}
				View headView =View.inflate(this, R.layout.adapter_market_radar_comment_detail_head, null);
				mListView.addHeaderView(headView);
				// Kept so that the next reload can remove this header before adding its own.
				mHeadView = headView;
				TextView stafNameText = (TextView) headView.findViewById(R.id.stafName);
				TextView dateText = (TextView) headView.findViewById(R.id.dateText);
				TextView contentText = (TextView) headView.findViewById(R.id.desc);
				stafNameText.setText(commResObj.getString("staffName"));
				dateText.setText(commResObj.getString("commTime"));
				contentText.setText(commResObj.getString("commTxt"));
			}
		}

		@Override
		public void addParamObject(JSONObject param) throws JSONException {
			param.put("kpiId", kpiId);
			param.put("chkId", chkId);
			// commTxt is null on the first detail load and holds the last submitted text after
			// that.
			param.put("commTxt", commTxt);
		}

		@Override
		public void getBundles() {
			Bundle bundle = getIntent().getExtras();
			rptCode = bundle.getString("rptCode");
			kpiId = bundle.getString("kpiId");
			chkId = bundle.getString("chkId");
			statDate = bundle.getString("statDate");
			// Turns a missing or empty date into "", so the statDate passed on to the problem page
			// is never null.
			if(TextUtils.isEmpty(statDate)){
				statDate = "";
			}
			// Fixed here so that initView and the reload after a successful save both request the
			// detail branch.
			visitType = "kpiCommDeatil";
			topicCode = "MarketRadar";
		}
	
}
