// Stand-in for Baidu push's receiver base (com.baidu.frontia.api.FrontiaPushMessageReceiver). It takes
// the broadcasts of the push stand-in (PushManager) and of a pushed message, and calls the app's
// methods: a bind answer goes to onBind, a pass-through message to onMessage, a notification is shown
// (as the push service would) and its click comes back here as onNotificationClicked. No network.
package com.baidu.frontia.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.List;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {
	/** 推送服务的方法结果，extra "method" 为 "method_bind" */
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	/** 透传消息：extra "message_string"、"custom_content" */
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	/** 通知消息：extra "title"、"description"、"custom_content" */
	public static final String ACTION_NOTIFICATION = "com.baidu.android.pushservice.action.NOTIFICATION";
	/** 点击通知 */
	public static final String ACTION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";
	private static final String CHANNEL_ID = "push";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String custom = intent.getStringExtra("custom_content");
		if (ACTION_RECEIVE.equals(action)) {
			if ("method_bind".equals(intent.getStringExtra("method"))) {
				onBind(context, intent.getIntExtra("error_msg", 0), intent.getStringExtra("appid"),
						intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"),
						intent.getStringExtra("request_id"));
			}
		} else if (ACTION_MESSAGE.equals(action)) {
			onMessage(context, intent.getStringExtra("message_string"), custom);
		} else if (ACTION_NOTIFICATION.equals(action)) {
			showNotification(context, intent);
		} else if (ACTION_CLICK.equals(action)) {
			onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"), custom);
		}
	}

	/** 显示通知，点击时发回 ACTION_CLICK */
	private void showNotification(Context context, Intent message) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		int id = (int) (System.currentTimeMillis() & 0xffffff);
		Intent click = new Intent(ACTION_CLICK);
		click.setPackage(context.getPackageName());
		click.putExtras(message);
		int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
		PendingIntent pi = PendingIntent.getBroadcast(context, id, click, flags);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		int icon = context.getApplicationInfo().icon;
		builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
				.setContentTitle(message.getStringExtra("title"))
				.setContentText(message.getStringExtra("description"))
				.setContentIntent(pi)
				.setAutoCancel(true);
		nm.notify(id, builder.build());
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
			String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
			String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description,
			String customContentString);
}
