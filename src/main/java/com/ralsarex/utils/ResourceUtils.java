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
	 * 按百分比取宽度：percent为占displayWidth的百分数
	 */
	public static int widthPercent(int percent, int displayWidth) {
		return displayWidth * percent / 100;
	}
}
