/*
 * Process-wide static caches: selected nodes in a list, and drawables and chart JSON in
 * string-keyed maps of SoftReferences, whose get() can return null once memory is reclaimed.
 * clearCache empties both maps but keeps the selected-node list.
 */
package com.ralsarex.fusion;

import android.graphics.drawable.BitmapDrawable;

import com.ralsarex.entity.NodeEntity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CacheField {

	public static List<NodeEntity> mSelectedStaff = new ArrayList<NodeEntity>();// 当前选中的人

	public static Map<String, SoftReference<BitmapDrawable>> mAdvPicCache = new HashMap<String, SoftReference<BitmapDrawable>>();

	public static Map<String, SoftReference<JSONObject>> mKpiChartCache = new HashMap<String, SoftReference<JSONObject>>();

	public static void clearCache(){
		if(mAdvPicCache != null){
			mAdvPicCache.clear();
		}

		if(mKpiChartCache != null){
			mKpiChartCache.clear();
		}
	}

}
