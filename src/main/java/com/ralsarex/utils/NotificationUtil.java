/*
 * Builds and posts one status-bar notification per instance: callers set the title, text and tap
 * intent, then call start. Each later start with the same id replaces the notification already
 * shown, so progress updates appear in place.
 */
package com.ralsarex.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

/**
 * 下载进度等的通知栏提示：设好标题、内容后start显示或更新
 */
public class NotificationUtil {

	private static final String CHANNEL_ID = "download";
	private Context context;
	private int id;
	private String title;
	private String desc;
	private PendingIntent intent;

	public NotificationUtil(Context context, int id) {
		this.context = context;
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setIntent(PendingIntent intent) {
		this.intent = intent;
	}

	public void start() {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The system accepts creating a channel that already exists and keeps the importance it
		// was first given; the channel's name is taken from the current title.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_LOW));
		Notification notification = new Notification.Builder(context, CHANNEL_ID)
				.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(title).setContentText(desc)
				.setContentIntent(intent).build();
		manager.notify(id, notification);
	}
}
