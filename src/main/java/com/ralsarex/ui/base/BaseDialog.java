/*
 * Base for dialogs that fetch report data themselves. initKpiData builds a request from the user's
 * range and staff id, the report codes, the visit type and subclass parameters, then starts a
 * ServiceThread whose reply reaches handler on the main thread. The handler filters errors and,
 * with mResultJsonObject set, calls disposeResult. The context must be an Activity whose
 * application is a MainApplication, because it is cast to both.
 */
package com.ralsarex.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.remote.ServiceThread;
import com.ralsarex.utils.LogManager;
import com.ralsarex.utils.PromptUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: BaseDialog
 * @Description:调用指标服务并处理返回数据的对话框基类
 */
public abstract class BaseDialog extends Dialog {

	protected Dialog mLoadingDialog=null; 
	protected JSONObject mResultJsonObject;
	protected String rptCode = "";
	protected String subRptCode = "";
	/**
	 * Used for resources, toasts and the loading dialog; every constructor stores it.
	 */
	private Context context;
	
	public BaseDialog(Context context) {
		super(context);
		this.context=context;
	}
	
	public BaseDialog(Context context, int theme) {
		super(context, theme);
		this.context=context;
	}
	
	public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context=context;
	}
	
	public void initKpiData(String visitType, String pathCode) {
		JSONObject jsonObj = new JSONObject();
		try {
			// If building the JSON throws, the request is never started, whereas
			// BaseDetailPageActivity sends it anyway.
			jsonObj.put("range_id", ((MainApplication) ((Activity) context).getApplication()).getGlobalField().getRange_id());
			jsonObj.put("staffId", ((MainApplication) ((Activity) context).getApplication()).getGlobalField().getStaffid());
			jsonObj.put("subRptCode", subRptCode);
			jsonObj.put("rptCode", rptCode);
			jsonObj.put("visitType", visitType);
			
			// Called after the fixed keys, so the subclass can replace any of them, since put
			// overwrites an existing key.
			addParamObject(jsonObj);
			
			// pathCode is used as given, with no fallback when it is empty; this method never
			// shows the loading dialog, though the handler always dismisses it.
			new ServiceThread(context.getString(R.string.servicePath) + context.getString(R.string.serviceUrl) + pathCode, jsonObj, context, handler).start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public abstract void addParamObject(JSONObject jsonObject) throws JSONException;
	
	/**
	 * Called on the main thread only when filterError returned a non-null result; JSON errors give
	 * the jsonError toast, others clientError.
	 */
	public abstract void disposeResult() throws Exception;
	
	protected final Handler handler=new Handler(Looper.getMainLooper()){
		
		@Override
		public void handleMessage(Message msg) {
			
			String state= msg.getData().getString("state");
			
			mResultJsonObject = filterError(msg, state);
			
			try{
				if(mResultJsonObject == null){
					dismissLoadingDialog();
					return;
				}
				
				disposeResult();
			}catch (JSONException e) {
				PromptUtils.instance.displayToastId(context, false, R.string.jsonError);
			}catch (Exception e) {
				PromptUtils.instance.displayToastId(context, false, R.string.clientError);
			}finally{
				dismissLoadingDialog();
			}
		}
	}; 
	
	/**
	 * Built on the stored context; each call replaces the previous dialog, as in BaseActivity.
	 */
	public void showLoadingDialog(String message, int tipId) {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}

		if (mLoadingDialog == null) {
			mLoadingDialog = PromptUtils.instance.initLoadingDialog(context, message, tipId, true);
		}

		try {
			mLoadingDialog.show();
		} catch (WindowManager.BadTokenException e) {
			LogManager.showLog(getClass().getSimpleName(), "photomodule exp："+ e.getMessage(), LogManager.DEBUG);
		}
	}
	
	public void dismissLoadingDialog(){
		if(mLoadingDialog != null){
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}
	
	/**
	 * mContext is cast to Activity, so it must be one; with isFinish true it is finished right
	 * after the new activity starts.
	 */
	public void forward(Context mContext, Bundle mBundle, Class<?> targetClass, boolean isFinish, boolean leftToright) {
		Intent intent = new Intent(mContext, targetClass);

		if (mBundle != null) {
			intent.putExtras(mBundle);
		}

		mContext.startActivity(intent);

		if (isFinish) {
			((Activity) mContext).finish();
		}

		if (leftToright) {
			((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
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
		JSONObject jsonObj=null;

		// Same rules as the activity version: what equal to 1 shows state as toast text, and a
		// false flag shows the reason or the default error string; both return null.
		if(msg.what==1){
			PromptUtils.instance.displayToastString(context, false, state);
		}else{
			try {
				jsonObj=new JSONObject(state);

				if("false".equals(jsonObj.getString("flag"))){
					String serviceError=context.getString(R.string.serivceError);
					
					if(jsonObj.has("reason")&&!"".equals(jsonObj.getString("reason"))){
						serviceError=jsonObj.getString("reason");
					}
					
					PromptUtils.instance.displayToastString(context, false, serviceError);
					jsonObj = null;
				}
			} catch (JSONException e) {
				PromptUtils.instance.displayToastId(context, false, R.string.jsonError);
			}
		}

		return jsonObj;
	}
}
