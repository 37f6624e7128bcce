/*
 * Stores app settings in one private SharedPreferences file, reached through the single enum
 * constant instance. Each setter/getter pair reads or writes one fixed key, while the generic
 * string pair takes its key from the caller. Every accessor is synchronized. A null Context turns
 * a write into a no-op and makes a read return the default. Writes use commit, so they finish
 * synchronously before the setter returns.
 */
package com.ralsarex.utils;

import android.content.Context;
import android.content.SharedPreferences;

public enum PreferenceUtils {

	/**
	 * The only enum constant serves as a process-wide singleton. It holds no mutable fields, so
	 * synchronization only serializes calls made through it.
	 */
	instance;

	/**
	 * Name of the preferences file that every accessor here opens. It is public, so other code can
	 * open the same file.
	 */
	public final static String PREFERENCE_CONFIG = "com.ralsarex.preference_config";
	// 保存手势密码
	private final static String PREFERENCE_CONFIG_GESTURE_CODE = "com.ralsarex.preference_config_gesture_code";
	// 是否设置了手势密码
	private final static String PREFERENCE_CONFIG_GESTURE_ISSET = "com.ralsarex.preference_config_gesture_isset";
	// application是否是第一次启动
	private final static String PREFERENCE_CONFIG_ISFIRST = "com.ralsarex.preference_config_isfirst";
	// 是否为全屏状态
	private final static String PREFERENCE_CONFIG_ISFULLSCREEN = "com.ralsarex.preference_config_isfullscreen";
	// 是否绑定消息到手机上
	private final static String PREFERENCE_CONFIG_IS_BIND_MESSAGE = "com.ralsarex.preference_config_is_bind_message";
	// 记录用户ID号
	private final static String PREFERENCE_CONFIG_USER_ID = "com.ralsarex.preference_config_usreId";

	/**
	 * Returns null for a null context so that each caller falls back to its default instead of
	 * failing. MODE_PRIVATE limits the file to this app.
	 */
	private SharedPreferences getPreference(Context context, String preferenceName) {
		if (context == null)
			return null;
		return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
	}

	/**
	 * 设置Application是否是第一次启动
	 *
	 * @param context
	 * @param isFirst
	 */
	public synchronized void setIsFirst(Context context, boolean isFirst, String versionName) {
		// The key is the base key with versionName appended, so each distinct versionName gets its
		// own flag. A name never written starts over at the default.
		SharedPreferences sharePreferences = getPreference(context, PREFERENCE_CONFIG);
		if (sharePreferences != null)
			sharePreferences.edit().putBoolean(PREFERENCE_CONFIG_ISFIRST + versionName, isFirst).commit();
	}
	/**
	 * 判断Application是否是第一次启动
	 *
	 * @param context
	 * @param versionName
	 * @return true 新近的版本  false 老版本
	 */
	public synchronized boolean getIsFirst(Context context, String versionName) {
		SharedPreferences sharePreferences = getPreference(context, PREFERENCE_CONFIG);
		// Defaults to true when nothing is stored for this versionName or no context is given, so
		// an unseen versionName reads as a first launch.
		return sharePreferences != null ? sharePreferences.getBoolean(PREFERENCE_CONFIG_ISFIRST + versionName, true) : true;
	}

	/**
	 * 设置是否设置了手势
	 *
	 * @param context
	 * @param isSetGesture
	 */
	public synchronized void setIsSetGesture(Context context, boolean isSetGesture) {
		SharedPreferences sharePreferences = getPreference(context, PREFERENCE_CONFIG);
		if (sharePreferences != null)
			sharePreferences.edit().putBoolean(PREFERENCE_CONFIG_GESTURE_ISSET, isSetGesture)
					.commit();
	}
	/**
	 * 是否设置了手势
	 *
	 * @param context
	 * @return
	 */
	public synchronized boolean getIsSetGesture(Context context) {
		SharedPreferences sharePreferences = getPreference(context, PREFERENCE_CONFIG);
		// Defaults to false, so a missing entry or a null context reads as no gesture set.
		return sharePreferences != null ? sharePreferences.getBoolean(PREFERENCE_CONFIG_GESTURE_ISSET, false) : false;
	}

	/**
	 * 设置手势密码
	 *
	 * @param context
	 * @param gestureCode
	 */
	public synchronized void setGestureCode(Context context, String gestureCode) {
		SharedPreferences sharePreferences = getPreference(context, PREFERENCE_CONFIG);
		if (sharePreferences != null)
			sharePreferences.edit().putString(PREFERENCE_CONFIG_GESTURE_CODE, gestureCode).commit();
	}
	/**
	 * 获取手势密码
	 *
	 * @param context
	 * @return
	 */
	public synchronized String getGestureCode(Context context) {
		SharedPreferences sharePreferences = getPreference(context, PREFERENCE_CONFIG);
		// Returns null both when no code is stored and when no context is given, so callers can't
		// tell those cases apart.
		return sharePreferences != null ? sharePreferences.getString(PREFERENCE_CONFIG_GESTURE_CODE, null) : null;
	}

	/**
	 * 设置是否为全屏状态
	 *
	 * @param context
	 * @param isFullScreen
	 */
	public synchronized void setIsFullScreen(Context context, boolean isFullScreen) {
		SharedPreferences sharePreferences = getPreference(context, PREFERENCE_CONFIG);
		if (sharePreferences != null)
			sharePreferences.edit().putBoolean(PREFERENCE_CONFIG_ISFULLSCREEN, isFullScreen)
					.commit();
	}
	/**
	 * 获取是否为全屏状态
	 *
	 * @param context
	 * @return
	 */
	public synchronized boolean getIsFullScreen(Context context) {
		SharedPreferences sharePreferences = getPreference(context, PREFERENCE_CONFIG);
		return sharePreferences != null ? sharePreferences.getBoolean(PREFERENCE_CONFIG_ISFULLSCREEN, false) : false;
	}

	/**
	 * 设置是否绑定消息到手机上
	 *
	 * @param context
	 * @param isBindMessage
	 */
	public synchronized void setIsBindMessage(Context context, boolean isBindMessage) {
		SharedPreferences sharePreferences = getPreference(context, PREFERENCE_CONFIG);
		if (sharePreferences != null)
			sharePreferences.edit().putBoolean(PREFERENCE_CONFIG_IS_BIND_MESSAGE, isBindMessage)
					.commit();
	}
	/**
	 * 得到是否绑定消息到手机上接口
	 *
	 * @param context
	 * @return
	 */
	public synchronized boolean getIsBindMessage(Context context) {
		SharedPreferences sharePreferences = getPreference(context, PREFERENCE_CONFIG);
		return sharePreferences != null ? sharePreferences.getBoolean(PREFERENCE_CONFIG_IS_BIND_MESSAGE, false) : false;
	}

	/**
	 * 设置用户编号
	 *
	 * @param context
	 * @param userId
	 */
	public synchronized void setUserId(Context context, String userId) {
		SharedPreferences sharePreferences = getPreference(context, PREFERENCE_CONFIG);
		if (sharePreferences != null){
			sharePreferences.edit().putString(PREFERENCE_CONFIG_USER_ID, userId).commit();
		}
	}
	/**
	 * 得到用户编号
	 *
	 * @param context
	 * @return
	 */
	public synchronized String getUserId(Context context) {
		SharedPreferences sharePreferences = getPreference(context, PREFERENCE_CONFIG);
		// Returns null when no id is stored or no context is given.
		return sharePreferences != null ? sharePreferences.getString(PREFERENCE_CONFIG_USER_ID, null) : null;
	}
	
	/**
	 * 设置string 信息
	 * @param context
	 * @param key
	 * @param value
	 */
	public synchronized void setAppStringInfo(Context context,String key,String value){
		// The caller's key is used unprefixed in the same file as the fixed keys above, so a key
		// equal to one of them overwrites that setting.
		SharedPreferences sharePreferences = getPreference(context, PREFERENCE_CONFIG);
		if (sharePreferences != null){
			sharePreferences.edit().putString(key, value).commit();
		}
	}
	/**
	 * 得到string 信息
	 * @param context
	 * @param key
	 */
	public synchronized String getAppStringInfo(Context context,String key){
		SharedPreferences sharePreferences=getPreference(context, PREFERENCE_CONFIG);
		// Returns null for a missing key or a null context. SharedPreferences throws
		// ClassCastException if the key holds a non-string value, such as one of the boolean
		// flags.
		return sharePreferences!=null?sharePreferences.getString(key, null):null;
	}
}
