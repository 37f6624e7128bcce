/*
 * Runs one HTTP download through HttpDownloadUtil on whatever thread executes it. The handler and
 * notification go straight to the download call, and the handler then gets one final message.
 */
package com.ralsarex.utils;

import android.os.Handler;
import android.os.Message;

/**
 * HTTP下载线程：进度以 what=2、"pros" 发给handler，结束时 what 为 0（成功）或 -1（失败）
 */
public class DownloadThread implements Runnable {

	private String url = null;
	private String localPath = null;
	private String fileName = null;
	private Handler handler = null;
	private NotificationUtil notice = null;

	/**
	 * localPath 为SD卡根目录下的相对路径，如 "/MobileBI_RC/Download/"
	 */
	public DownloadThread(String url, String localPath, String fileName,
			Handler handler, NotificationUtil notice) {
		this.url = url;
		this.localPath = localPath;
		this.fileName = fileName;
		this.handler = handler;
		this.notice = notice;
	}

	@Override
	public void run() {
		int result = new HttpDownloadUtil().httpDownFileRe(url, localPath,
				fileName, true, handler, notice);
		Message message = handler.obtainMessage();
		// The download call's int result becomes the final message's what, so the handler can tell
		// the outcome from progress messages by that code alone.
		message.what = result;
		handler.sendMessage(message);
	}

}
