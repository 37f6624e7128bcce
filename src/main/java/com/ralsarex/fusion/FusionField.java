/*
 * Static mutable globals shared across the app: a header string, cached JSON results, menu
 * dimensions, scroll flags, and refresh/origin flags for the KPI and four-penetrate custom views.
 * Each starts as empty, null, false or zero and changes only by direct assignment.
 */
package com.ralsarex.fusion;

import org.json.JSONArray;
import org.json.JSONObject;

public class FusionField {
	public static String mHeader = "";

	public static JSONObject mUnifiedResult = null;

	public static boolean scrollToLeft = false;

	public static boolean scrollToRight = false;
	// 取最新版本
	public static JSONObject mCheckVersionResult = null;
	// 签约排行
	public static JSONObject mVisitRankResult = null;

	/**
	 * Stays 0 until some caller assigns it; nothing here measures the menu.
	 */
	public static int mActualWidth = 0; // 菜单的实际宽度
	public static int mActualHeight = 0;
	// Kpi图标的结果JSONObject
	public static JSONObject mKpiObject = null;

	public static JSONArray mCustomeKpiResultArray = null;

	public static boolean mNeedRefreshKpi = false;

	public static boolean mIsFromKpiCustomer = false;

	public static JSONObject mFourPenetrateObject = null;

	public static JSONArray mCustomeFourPenetrateResultArray = null;

	public static boolean mNeedRefreshFourPenetrate = false;

	public static boolean mIsFromFourPenetrateCustomer = false;

}
