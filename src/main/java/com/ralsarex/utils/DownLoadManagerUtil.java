/*
 * Queues one download with the system DownloadManager as soon as it is constructed, building the
 * request from a DownloadEntity; the id the manager returns is kept in downloadId.
 */
package com.ralsarex.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.ralsarex.entity.DownloadEntity;
import com.ralsarex.fusion.FusionCode;

import java.io.File;

/**
 * 交给系统DownloadManager下载，文件存到SD卡根目录下的pathName中
 */
public class DownLoadManagerUtil {

	public long downloadId;

	public DownLoadManagerUtil(Context context, DownloadEntity entity) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(entity.getUri()));
		request.setTitle(entity.getTitle());
		request.setDescription(entity.getDescription());
		request.setDestinationUri(Uri.fromFile(new File(FusionCode.SD_ROOTPATH + entity.getPathName(),
				entity.getFileName())));
		// A hidden entity gets no notification; otherwise the notification shows during the
		// download and stays after it completes.
		request.setNotificationVisibility(entity.isVisiblityHidden()
				? DownloadManager.Request.VISIBILITY_HIDDEN
				: DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		downloadId = manager.enqueue(request);
	}
}
