/*
 * Device, package and keyboard helpers. getDeviceParams and getDeviceDensity store the screen size
 * and density in static fields, and getDeviceParams also pushes the size to FusionField and
 * TableUI. getDeviceType reads those stored values, so it depends on both having run first.
 * getDeviceWidth and getDeviceHeight read the system display metrics directly instead.
 */
package com.ralsarex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralsarex.fusion.FusionField;
import com.ralsarex.ui.widget.table.TableUI;

/**
 * 设备、版本及输入法相关的工具类
 */
public class Utils {

	/** 屏幕宽高(像素)及密度，由getDeviceParams、getDeviceDensity记录 */
	private static int deviceWidth = 0;
	private static int deviceHeight = 0;
	/**
	 * Because this starts at 1, a getDeviceType call made before getDeviceDensity treats pixels as
	 * dp.
	 */
	private static float deviceDensity = 1.0f;

	/**
	 * 记录手机分辨率，表格等按它排布
	 */
	public static void getDeviceParams(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		deviceWidth = dm.widthPixels;
		deviceHeight = dm.heightPixels;
		FusionField.mActualWidth = deviceWidth;
		FusionField.mActualHeight = deviceHeight;
		TableUI.actualWidth = deviceWidth;
	}

	/**
	 * 记录并返回屏幕密度
	 */
	public static float getDeviceDensity(Activity activity) {
		deviceDensity = activity.getResources().getDisplayMetrics().density;
		return deviceDensity;
	}

	/**
	 * 屏幕宽度(像素)；取系统的显示参数，页面的字段初始化时(尚未attach)也可调用
	 */
	public static int getDeviceWidth(Context context) {
		// Resources.getSystem() is read instead of the context's resources; it reports the system
		// display metrics.
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int getDeviceHeight(Context context) {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	/**
	 * 是否为手机：屏幕较短一边不足600dp时为手机，否则为平板
	 */
	public static boolean getDeviceType() {
		// A 1080 by 1920 screen at density 3 has a short side of 360dp, so it counts as a phone;
		// 1600 by 2560 at density 2 gives 800dp, a tablet. With both sizes still 0 the result is a
		// phone.
		return Math.min(deviceWidth, deviceHeight) / deviceDensity < 600;
	}

	/**
	 * 把给定单位的尺寸换算成像素
	 */
	public static int getRawSize(Context context, int unit, float size) {
		return ResourceUtils.getRawSize(context, unit, size);
	}

	/**
	 * 状态栏高度
	 */
	public static int getStatusBarHeight(Context context) {
		// The platform's status_bar_height dimension is looked up by name; when it is absent the
		// id is 0 and 25dp is used instead.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0) {
			return context.getResources().getDimensionPixelSize(id);
		}
		return getRawSize(context, TypedValue.COMPLEX_UNIT_DIP, 25);
	}

	/**
	 * 应用标题栏高度
	 */
	public static int getTitleBarHeight(Context context) {
		return getRawSize(context, TypedValue.COMPLEX_UNIT_DIP, 48);
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// A package that cannot be found gives 0 here and an empty name in getVersionName, rather
		// than an exception.
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 隐藏当前页面的软键盘
	 */
	public static void hideInput(Activity activity) {
		View focus = activity.getCurrentFocus();
		// Without a focused view there is no window token to pass, so nothing is hidden.
		if (focus != null) {
			hideInput(activity, focus);
		}
	}

	/**
	 * 显示软键盘
	 */
	public static void showInput(Context context, View view) {
		// Focus is requested first because the input method opens only for the view that holds
		// focus.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}
}
