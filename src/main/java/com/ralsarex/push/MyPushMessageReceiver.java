/*
 * Receives push-service callbacks and links the push registration to the app's server account. On
 * a successful bind it stores the push user id. initData then starts a ServiceThread that posts
 * the stored sim value and that id to the server, and the result comes back to the handler field,
 * which only logs it. A notification click opens LoadActivity when the app has no activity on its
 * stack, and a successful unbind clears the stored user id.
 */
package com.ralsarex.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.remote.ServiceThread;
import com.ralsarex.ui.load.LoadActivity;
import com.ralsarex.utils.LogManager;
import com.ralsarex.utils.PreferenceUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends FrontiaPushMessageReceiver {
	/**
	 * This handler is bound to the main looper, so results from the worker thread are handled on
	 * the UI thread. ServiceThread puts either the response body or an error message into "state".
	 * An error message is not JSON, so it ends up in the catch below and is never logged.
	 */
	protected final Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			
            String state = msg.getData().getString("state");
            try {
				JSONObject js=new JSONObject(state);
				String flag=js.getString("flag");
				// Both flag and register must be the string "true". A missing key makes getString
				// throw, which is caught below.
				if(flag !=null && "true".equals(flag)){
					String register=js.getString("register");
					if(register !=null && register.equals("true")){
						LogManager.showLog("pushlog", "消息推送绑定用户号成功！", LogManager.INFO);
					}else {
						LogManager.showLog("pushlog", "消息推送绑定用户号失败！", LogManager.INFO);
					}
				}else{
					LogManager.showLog("pushlog", "消息推送绑定用户号请求数据失败！", LogManager.INFO);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
            
        };
    };
	
	
	
	
	

	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		if (errorCode == 0) {
			PushUtils.setBind(context,true);
			PreferenceUtils.instance.setUserId(context, userId);
		}
		// This call runs even when errorCode is non-zero, with whatever userId the callback
		// passed. initData sends nothing if userId or the stored sim is null.
		initData(context,userId);
	}

	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {

	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {

	}

	@Override
	public void onMessage(Context context, String message,
			String customContentString) {

	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		MainApplication application = (MainApplication) context.getApplicationContext();
		
		// The launch screen starts only when the app has no live activities. Otherwise the click
		// leaves the current task as it is.
		if(application.getActivityManager().getStack().isEmpty()){
			Intent intent = new Intent();
			intent.setClass(context, LoadActivity.class);  
			// This flag is required because the activity is started from a non-activity context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.getApplicationContext().startActivity(intent);
		
		}
	}

	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {

	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		if (errorCode == 0) {
			// The stored id is cleared only when the unbind succeeded. On an error code the
			// previous id stays.
			PreferenceUtils.instance.setUserId(context, null);
		}

	}
	//开启新线程，将sim与推送用户号绑定
	public void initData(Context context,String userId) {
		// The sim value must already be saved under "sim". Without it no registration request is
		// sent.
		String sim = PreferenceUtils.instance.getAppStringInfo(context, "sim");
		if (sim != null && userId != null) {
			JSONObject param = new JSONObject();
			try {
				param.put("visitType", "registerToken");
				param.put("tmlIdfCd", sim);
				param.put("deviceToken", userId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The target is servicePath + serviceUrl + "UserinfoService". The thread posts param
			// and reports back through the handler field.
			ServiceThread service = new ServiceThread(
					context.getString(R.string.servicePath)
							+ context.getString(R.string.serviceUrl)
							+ "UserinfoService", param, context, handler);
			service.start();
		}
	}

}
