/*
 * Opens the system share chooser for a title and a text, and attaches an image through an
 * SDCardFileProvider link when the path names an existing regular file.
 */
package com.ralsarex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * 转发：通过系统的分享功能发送标题、文字和图片
 */
public class TransmitUtil {

	/**
	 * @param msgTitle 标题
	 * @param msgText  内容
	 * @param imgPath  图片路径（SD卡 /MobileBI_RC/ 下），为空时只发文字
	 */
	public static void shareMsg(Context context, String msgTitle, String msgText, String imgPath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		File file = imgPath == null ? null : new File(imgPath);
		// A null, empty or missing path, or a directory, falls back to a text-only share.
		if (file != null && file.isFile()) {
			intent.setType("image/png");
			intent.putExtra(Intent.EXTRA_STREAM, SDCardFileProvider.getUri(file));
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			intent.setType("text/plain");
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
		intent.putExtra(Intent.EXTRA_TEXT, msgText);
		// The title serves both as the subject extra and as the chooser's heading.
		Intent chooser = Intent.createChooser(intent, msgTitle);
		// Starting an activity from a context that is not an Activity needs NEW_TASK.
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
