/*
 * Base for detail screens that request report data from the service and lay it out. initData
 * copies role fields from the application's global state and then calls getBundles; initView
 * inflates a shared layout with a title, a back button and a more button. initKpiData starts one
 * ServiceThread whose reply reaches handler, which filters errors, may set the title and calls
 * initAllLayout. initKpiDatas starts one thread per visit type, and handlerMultiy waits for all
 * replies before merging them keyed by visitType. Subclasses add request parameters through
 * addParamObject and build the view through initAllLayout.
 */
package com.ralsarex.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.remote.ServiceThread;
import com.ralsarex.ui.function.dialog.MoreDialog;
import com.ralsarex.utils.PromptUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseDetailPageActivity extends BaseActivity {
	
	public LinearLayout mContainerLayout;
    public TextView mTitleTv;
    private ImageView mBackIv;
    public ImageView mSpecialIv;
    public ImageView mMoreIv;
    public RelativeLayout mTitleLayout;
 
    /**
     * Threads started for single and multi requests; onDestroy walks both lists.
     */
    private List<Thread> mThreadArray=new ArrayList<Thread>();
    private List<Thread> mThreadMultiyArray=new ArrayList<Thread>();
    /**
     * threadNum is set to the number of visit types in initKpiDatas; curr counts replies seen by
     * handlerMultiy and returns to 0 after the last one.
     */
    private int threadNum = 0;//线程数量
    private int curr = 0;
    private MoreDialog moreDilog;
    /**
     * Set in onDestroy; both handlers drop messages once it is true.
     */
    private boolean mDestroyed = false;
    //保存访问数据
  	protected ArrayList<String> jsonObjStrs;
  	protected String[] visitTypes;
  	
    protected JSONObject mResultJsonObject;
    protected String visitType = "";
    /**
     * When false, requests start without the loading dialog; the handlers still call
     * dismissLoadingDialog, which does nothing when none is held.
     */
    protected boolean isShowTipDialog=true;
    protected String rptCode="";
    protected String subRptCode="";
    protected String prov_code="";
    protected String city_code="";
    /**
     * city_code and county_code are filled by querAreaCode and sent with every request by
     * setCommonParam.
     */
    protected String county_code="";
    protected String village_code="";
    protected String jobId="";
    protected String staffId="";
    protected String rangeDate="";
    protected String pathCode="";
    protected String topicCode = "";
    protected String range_id="";
    protected String dateType="";
    protected String statDate="";
    protected String kpiId="";
    protected String kpiTypeId="";
    protected String indCode="";
    protected String indName="";
    protected String startDate="";
    protected String endDate="";
    public String title;
    
	@Override
	protected void initView(Bundle savedInstanceState) {
		// Runs after initData, so getBundles has already filled the fields before any view exists.
		setContentView(R.layout.activity_base_detail_page);
		
		mTitleTv =(TextView)findViewById(R.id.title);
		mTitleLayout=(RelativeLayout)findViewById(R.id.titleLayout);
		mContainerLayout=(LinearLayout)findViewById(R.id.container);
	
		mBackIv=(ImageView) findViewById(R.id.back);
		mBackIv.setOnClickListener(mOnClickListener);
		
		mSpecialIv=(ImageView) findViewById(R.id.specialIv);
		mMoreIv=(ImageView) findViewById(R.id.more);
		mMoreIv.setOnClickListener(mOnClickListener);
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		// Read before getBundles so that a subclass's getBundles can still replace these values.
		range_id = ((MainApplication) getApplication()).getGlobalField().getRange_id();
		staffId = ((MainApplication) getApplication()).getGlobalField().getStaffid();
		jobId = ((MainApplication) getApplication()).getGlobalField().getJobId();
		getBundles();
	}

	@Override
	protected void setListener(Bundle savedInstanceState) {

	}
	
	private View.OnClickListener mOnClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		    
			int i=v.getId();
			
			switch (i) {
				case R.id.back:
					back();
					break;
				case R.id.more:
					Bundle bundle = new Bundle();
					// The title is read from the screen, so it reflects a title the server may
					// have sent in an earlier reply.
					bundle.putString("title", mTitleTv.getText().toString());
					bundle.putString("rptCode", rptCode);
					bundle.putString("subRptCode", subRptCode);
					bundle.putString("kpiTypeId", kpiTypeId);
					bundle.putString("indCode", indCode);
					bundle.putString("indName", indName);
					moreDilog = new MoreDialog(BaseDetailPageActivity.this, R.style.other_dialog_style,bundle);
					moreDilog.showPopup();
					break;
			}
		}
	};
	
	/**
	 * Bound to the main looper so it can touch views; the reply text arrives in the state extra of
	 * the message data.
	 */
	protected final Handler handler=new Handler(Looper.getMainLooper()){
		
		@Override
		public void handleMessage(Message msg) {
			
			if (mDestroyed) {
				return;
			}
			String state= msg.getData().getString("state");
			// Null here covers a failed request, an unparsable reply and a reply whose flag is
			// false; filterError has already shown the matching toast.
			mResultJsonObject=filterError(msg, state);
			
			try{
				if(mResultJsonObject==null){
					dismissLoadingDialog();
					return;
				}
				
				// A title in the reply replaces the one shown in the title bar.
				if(mResultJsonObject.has("title")){
					mTitleTv.setText(mResultJsonObject.getString("title"));
				}
				
				initAllLayout();
			}catch (JSONException e) {
				// Exceptions from initAllLayout land here: JSON errors show the jsonError toast,
				// anything else clientError, and the finally block dismisses the dialog either
				// way.
				e.printStackTrace();
				PromptUtils.instance.displayToastId(BaseDetailPageActivity.this, false, R.string.jsonError);
			}catch (Exception e) {
				e.printStackTrace();
				PromptUtils.instance.displayToastId(BaseDetailPageActivity.this, false, R.string.clientError);
			}finally{
				dismissLoadingDialog();
			}
		}
	}; 
	
	protected final Handler handlerMultiy = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
        	
        	if (mDestroyed) {
        		return;
        	}
        	String state= msg.getData().getString("state");
        	
            // 如果线程执行完了，则开始解析数据
        	curr++;
            if (curr < threadNum) {
				// 如果当前返回的数据不为空，并且不是异常返回时，则将数据拼装到jsonObjStrs中
            	if (msg.what != 1) {
					if (filterError(msg, state) != null) {
						jsonObjStrs.add(state);
					}
				}
            	return;
			}
            
            curr = 0;

            // 如果当前返回的数据不为空，并且不是异常返回时，则将数据拼装到jsonObjStrs中
        	if (msg.what != 1) {
				if (filterError(msg, state) != null) {
					jsonObjStrs.add(state);
				}
			}
            
            try{
				// 判断如果数据不全，则进行错误提示并返回
				if(jsonObjStrs.size() != threadNum){
					filterError(msg, state);
					return;
				}
				
				// 将数据转换为json字符串
				mResultJsonObject = new JSONObject();
				for (int i = 0; i < jsonObjStrs.size(); i++) {
				    JSONObject jsonObjTemp = new JSONObject(jsonObjStrs.get(i));
				    mResultJsonObject.put(jsonObjTemp.getString("visitType"), jsonObjTemp);
				}
				
				initAllLayout();
			} catch (JSONException e) {
				PromptUtils.instance.displayToastId(getApplicationContext(), false, R.string.jsonError);
			} catch (Exception e) {
				PromptUtils.instance.displayToastId(getApplicationContext(), false, R.string.clientError);
			} finally {
				dismissLoadingDialog();
			}
        }
    };
	
	/**
	 * 根据areaCode查询查询省、市、县级区域CODE
	 * @param areaCode
	 */
	protected void querAreaCode(String areaCode) {
		String provCd = ((MainApplication) getApplication()).getGlobalField().getProv_code();
		String cityCd = ((MainApplication) getApplication()).getGlobalField().getCity_code();
		String countyCd = ((MainApplication) getApplication()).getGlobalField().getCounty_code();
		// Also refreshes the range_id field from the global state.
		range_id = ((MainApplication) getApplication()).getGlobalField().getRange_id();
		
		// Range 1 with the province's own code clears city and county, so the whole province is
		// queried; any other code is taken as a city.
		if (range_id.equals("1")) {     //省级角色 
			if (areaCode.equals(provCd)) {   //省区域
				city_code="";       
				county_code="";
			} else {					//市区域
				city_code=areaCode;
				county_code="";
			}
		} else if (range_id.equals("2")) {
			if (areaCode.equals(cityCd)) {
				city_code=areaCode;
				county_code="";
			} else {
				city_code=cityCd;
				county_code=areaCode;
			}
		} else if (range_id.equals("3")) {
			city_code=cityCd;
			county_code=countyCd;
		}
	}
	
  /**
   * Called at the end of initData, after range_id, staffId and jobId are set and before initView
   * runs.
   */
  public abstract void getBundles();
	
  /**
   * Called after visitType is put and before setCommonParam, so a common key that the subclass
   * also sets is overwritten by the common value.
   */
  public abstract void addParamObject(JSONObject jsonObject) throws JSONException;
  
  /**
   * Called on the main thread once mResultJsonObject holds the single reply or the merged map of
   * replies.
   */
  public abstract void initAllLayout() throws Exception;
  
	/**
	 * 
	 * @Title: setCommonParam
	 * @Description: 设置通用的参数
	 * @return void
	 */
	private void setCommonParam(JSONObject jsonObj ) throws JSONException {
	
		jsonObj.put("rptCode", rptCode);
		// The province code comes from the global state, not from the prov_code field.
		jsonObj.put("prov_code", ((MainApplication) getApplication()).getGlobalField().getProv_code());
		jsonObj.put("city_code", city_code);
		jsonObj.put("county_code", county_code);
		jsonObj.put("village_code", village_code);
		jsonObj.put("dateType", dateType);
		// put with a null value removes the key, so null becomes an empty string to keep statDate
		// in the request.
		if (statDate == null) {
			statDate="";
		}
		jsonObj.put("statDate", statDate);
		jsonObj.put("range_id", range_id);
		jsonObj.put("staffId", staffId);
		jsonObj.put("staffName", ((MainApplication) getApplication()).getGlobalField().getStaffname());
		jsonObj.put("jobId", jobId);
		jsonObj.put("rptCode", rptCode);
		jsonObj.put("subRptCode", subRptCode);
		jsonObj.put("topicCode", topicCode);
		jsonObj.put("startDate", startDate); 
		jsonObj.put("endDate", endDate);     
	}
	
	/**
	 * 根据指标视图类型调用指标详情服务
	 * @param visitType
	 * @param pathCode
	 */
	public void initKpiData(String visitType, String pathCode) {
		
		if (isShowTipDialog) {
			showLoadingDialog(null, R.string.loading);
		}
		
		JSONObject jsonObj = new JSONObject();
		
		try {
			jsonObj.put("visitType", visitType);
			
			// A JSONException here shows a toast, but the request is still sent with whatever keys
			// were put before the failure.
			addParamObject(jsonObj);
			
			setCommonParam(jsonObj);
			
		} catch (JSONException e) {
			PromptUtils.instance.displayToastId(this, false,R.string.clientjsonerror);
		}
		
		// An empty or null pathCode falls back to topicCode; the URL is the servicePath and
		// serviceUrl resources followed by pathCode.
		if(TextUtils.isEmpty(pathCode)){
			pathCode=topicCode;
		}
		Thread thread=new ServiceThread(getString(R.string.servicePath)+getString(R.string.serviceUrl)+pathCode, jsonObj, this, handler);
		thread.start();
		
		mThreadArray.add(thread);
	}

	/**
	 * 根据指标视图类型调用指标详情服务
	 * @param visitType
	 * @param pathCode
	 */
	public void initKpiDataNew(String visitType, String pathCode) {

		// Same steps as initKpiData; the only difference is the fixed base address in the URL, and
		// the reply also goes to handler.
		if (isShowTipDialog) {
			showLoadingDialog(null, R.string.loading);
		}

		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put("visitType", visitType);

			addParamObject(jsonObj);

			setCommonParam(jsonObj);

		} catch (JSONException e) {
			PromptUtils.instance.displayToastId(this, false,R.string.clientjsonerror);
		}

		if(TextUtils.isEmpty(pathCode)){
			pathCode=topicCode;
		}

		Thread thread=new ServiceThread("http://192.168.1.132:8080/"+pathCode, jsonObj, this, handler);
		thread.start();

		mThreadArray.add(thread);
	}


	public void initKpiDatas(String[] visitTypes, String pathCode) {
		
		if (isShowTipDialog) {
			showLoadingDialog(null, R.string.loading);
		}
		
		this.visitTypes = visitTypes;
	    // Resetting the count and the list starts a new batch that handlerMultiy measures against.
	    threadNum = visitTypes.length;
	    jsonObjStrs = new ArrayList<String>();
		
		for (int i = 0; i < visitTypes.length; i++) {
			
			JSONObject jsonObj = new JSONObject();
			
			try {
				// After the loop the visitType field holds the last type in the array.
				visitType=visitTypes[i];
				jsonObj.put("visitType", visitTypes[i]);
				addParamObject(jsonObj);
				setCommonParam(jsonObj);
			} catch (JSONException e) {
				PromptUtils.instance.displayToastId(getApplicationContext(), false, R.string.jsonError);
			}
			
			if(TextUtils.isEmpty(pathCode)){
				pathCode=topicCode;
			}
			
			// Replies go to handlerMultiy, which counts them against threadNum.
			Thread thread=new ServiceThread(getString(R.string.servicePath)+getString(R.string.serviceUrl)+pathCode, jsonObj, this, handlerMultiy);
			thread.start();
			mThreadMultiyArray.add(thread);
			
		}
	}
	  
	/**
	 * 
	 * @Title: filterError
	 * @Description:过滤服务端的错误
	 * @param msg
	 * @param state
	 * @return JSONObject
	 */
	private JSONObject filterError(Message msg,String state){
		// A message with what equal to 1 means the request failed: state is shown as toast text
		// and null is returned. Otherwise state is parsed, and a flag of false shows the reason,
		// or the serivceError string when the reason is empty or absent, then returns null.
		JSONObject jsonObj=null;

		if(msg.what==1){
			PromptUtils.instance.displayToastString(getApplicationContext(), false, state);
		}else{
			try {
				jsonObj=new JSONObject(state);

				if("false".equals(jsonObj.getString("flag"))){
					String serviceError=getString(R.string.serivceError);
					
					if(jsonObj.has("reason")&&!"".equals(jsonObj.getString("reason"))){
						serviceError=jsonObj.getString("reason");
					}
					
					PromptUtils.instance.displayToastString(getApplicationContext(), false,serviceError);
					jsonObj = null;
				}
			} catch (JSONException e) {
				PromptUtils.instance.displayToastId(this, false, R.string.jsonError);
			}
		}

		return jsonObj;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Routes the back key through back so it gets the same slide animation; returning true
			// consumes the event.
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		
		// Replies that arrive after destroy are ignored; the threads themselves keep
		// running.
		super.onDestroy();
		// Both handlers run on the main looper, like onDestroy, so every message handled after
		// this point sees the flag.
		mDestroyed = true;
		
		if (mThreadArray.size() > 0 && handler != null) {
			for (int i = 0; i < mThreadArray.size(); i++) {
				handler.removeCallbacks(mThreadArray.get(i));
			}
		}
		
		if (mThreadMultiyArray.size() > 0 && handlerMultiy != null) {
			for (int i = 0; i < mThreadMultiyArray.size(); i++) {
				handlerMultiy.removeCallbacks(mThreadMultiyArray.get(i));
			}
		}
	}
	
	
}
