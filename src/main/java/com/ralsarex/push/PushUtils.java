/*
 * Static helpers around push messaging. The bind flag is stored and read through PreferenceUtils,
 * and getMetaValue reads one string from the application's manifest meta-data.
 */
package com.ralsarex.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ralsarex.utils.PreferenceUtils;

/**
 * 消息推送工具类：绑定状态与manifest中的meta-data（如百度推送的api_key）
 */
public class PushUtils {

	/**
	 * 是否已绑定消息推送
	 */
	public static boolean hasBind(Context context) {
		return PreferenceUtils.instance.getIsBindMessage(context);
	}

	public static void setBind(Context context, boolean flag) {
		PreferenceUtils.instance.setIsBindMessage(context, flag);
	}

	/**
	 * 读取application节点下的meta-data，没有时返回null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			// Returns null when the application has no meta-data at all or lacks the key.
			// Bundle.getString also gives null when the stored value is not a String.
			return metaData != null ? metaData.getString(metaKey) : null;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
