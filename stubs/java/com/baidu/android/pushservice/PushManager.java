// Stand-in for Baidu push's PushManager (com.baidu.android.pushservice.PushManager). startWork binds the
// app: the answer goes back as a broadcast to the app's push receiver (FrontiaPushMessageReceiver), with
// ids derived from the api key and the package; an empty key is refused with an error code. No network.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

public class PushManager {
	/** 绑定失败：api key 无效 */
	public static final int ERROR_INVALID_KEY = 30602;

	private static boolean lbsEnabled = false;

	public static void startWork(Context context, int loginType, String apiKey) {
		String pkg = context.getPackageName();
		Intent intent = new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE);
		intent.setPackage(pkg);
		intent.putExtra("method", "method_bind");
		intent.putExtra("request_id", String.valueOf(System.currentTimeMillis()));
		if (TextUtils.isEmpty(apiKey)) {
			intent.putExtra("error_msg", ERROR_INVALID_KEY);
		} else {
			intent.putExtra("error_msg", 0);
			intent.putExtra("appid", String.valueOf(Math.abs((long) apiKey.hashCode())));
			intent.putExtra("user_id", String.valueOf(Math.abs((long) (apiKey + "/" + pkg).hashCode())));
			intent.putExtra("channel_id", String.valueOf(Math.abs((long) pkg.hashCode())));
		}
		context.sendBroadcast(intent);
	}

	public static void enableLbs(Context context) {
		lbsEnabled = true;
	}
}
