/*
 * Converts sizes to pixels by unit, by screen density, by screen width, or as a percentage of a
 * width.
 */
package com.ralsarex.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * 尺寸换算
 */
public class ResourceUtils {

	/**
	 * 把给定单位(TypedValue.COMPLEX_UNIT_*)的尺寸换算成像素
	 */
	public static int getRawSize(Context context, int unit, float size) {
		return (int) TypedValue.applyDimension(unit, size, context.getResources().getDisplayMetrics());
	}

	/**
	 * dp换算成像素(按屏幕密度)
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds positive values to the nearest pixel: 11dp at
		// density 1.5 is 16.5, plus 0.5 gives 17.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * dp换算成像素(按屏幕宽度，以320像素宽为基准)
	 */
	public static int dip2px2(Context context, float dpValue) {
		// A 360-pixel-wide screen scales by 1.125, so 16dp becomes 18.0, plus 0.5, which truncates
		// to 18.
		return (int) (dpValue * context.getResources().getDisplayMetrics().widthPixels / 320f + 0.5f);
	}

	/**
	 * 按百分比取宽度：percent为占displayWidth的百分数
	 */
	public static int widthPercent(int percent, int displayWidth) {
		// The multiplication comes first so integer division keeps precision: 33 percent of 1080
		// is 35640 / 100, which is 356.
		return displayWidth * percent / 100;
	}
}
