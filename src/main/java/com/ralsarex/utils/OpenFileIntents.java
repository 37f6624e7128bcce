package com.ralsarex.utils;

import android.content.Intent;

import com.ralsarex.fusion.FusionCode;

import java.io.File;
import java.util.Locale;

/**
 * 按文件后缀生成打开本地文件的Intent
 */
public class OpenFileIntents {

	/**
	 * Suffix and MIME type pairs, checked in order. No suffix here is the ending of another, so
	 * the order never changes the match.
	 */
	private static final String[][] TYPES = {
		{ ".pdf", "application/pdf" },
		{ ".doc", "application/msword" },
		{ ".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document" },
		{ ".xls", "application/vnd.ms-excel" },
		{ ".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" },
		{ ".ppt", "application/vnd.ms-powerpoint" },
		{ ".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation" },
		{ ".csv", "text/csv" },
		{ ".txt", "text/plain" } };

	/**
	 * @param dir SD卡根目录下的相对目录，如 "/MobileBI_RC/Download/"
	 * @param fileName 文件名
	 */
	public static Intent openFile(String dir, String fileName) {
		File file = new File(FusionCode.SD_ROOTPATH + dir + fileName);
		String type = "*/*";
		// The name is lower-cased so that "REPORT.PDF" matches ".pdf" and gets "application/pdf".
		String name = fileName.toLowerCase(Locale.getDefault());
		for (String[] t : TYPES) {
			if (name.endsWith(t[0])) {
				type = t[1];
				break;
			}
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// NEW_TASK lets a non-Activity context start the intent. The grant lets the receiving
		// viewer read the link.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(SDCardFileProvider.getUri(file), type);
		return intent;
	}

}
