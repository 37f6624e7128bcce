/*
 * Sorts a JSONArray of JSONObjects in place by one or more fields, all ascending or all
 * descending. The public orderBy methods check for null and pass the field list to the multi-key
 * sort. That sort orders the whole array by the first field, then for each later field finds runs
 * where all earlier fields are equal and re-sorts only those runs. Each run sort copies the array
 * and runs a stable top-down merge sort between the copy and the original, with compareTo deciding
 * order numerically or as text.
 */
package com.ralsarex.utils;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataOperate {
	/**
	 * Compares as BigDecimal when StringTools.CheckNum accepts both string forms, so "10" sorts
	 * after "9"; otherwise compares the strings by character codes, where "10" comes before "9".
	 */
	private int compareTo(Object obj1, Object obj2) {
		int result;
		String s1 = obj1.toString();
		String s2 = obj2.toString();
		if(StringTools.CheckNum(s1) && StringTools.CheckNum(s2)) {
			BigDecimal bd1 = new BigDecimal(s1);
			BigDecimal bd2 = new BigDecimal(s2);
			result = bd1.compareTo(bd2);
		} else {
			result = s1.compareTo(s2);
		}
		return result;
	}
	
	/** 
	 * 获取从开始索引起首个与下一条记录的排序字段取值相同的索引值
	 * @param dataArrary 待排序的数组
	 * @param orderByStr 排序字段
	 * @param beginIndex 原始开始索引值
	 * @return
	 * @throws Exception
	 */
	private int getSameValueIndex(JSONArray dataArrary, String orderByStr, int beginIndex) throws Exception {
		// Returns the first index from beginIndex whose field equals the next record's, or
		// length-1 when none does; for values a,b,b from 0 it returns 1.
		int index;
		for(index = beginIndex;index < dataArrary.length()-1;index++) {
			Object str1 = dataArrary.getJSONObject(index).get(orderByStr);
			Object str2 = dataArrary.getJSONObject(index+1).get(orderByStr);
			if(compareTo(str1, str2)==0) {
				break;
			}
		}
		return index;
	}
	
	/**
	 * 获取从开始索引起首个与下一条记录的排序字段取值不同的索引值
	 * @param dataArrary 待排序的数组
	 * @param orderByStr 排序字段
	 * @param beginIndex 原始开始索引值
	 * @return
	 * @throws Exception
	 */
	private int getDiffValueIndex(JSONArray dataArrary, String orderByStr, int beginIndex) throws Exception {
		// Returns the last index of the equal-value run starting at beginIndex, or length-1 when
		// the run reaches the end; for a,a,a,b from 0 it returns 2.
		int index;
		for(index = beginIndex;index < dataArrary.length()-1;index++) {
			Object str1 = dataArrary.getJSONObject(index).get(orderByStr);
			Object str2 = dataArrary.getJSONObject(index+1).get(orderByStr);
			if(compareTo(str1, str2)!=0) {
				break;
			}
		}
		return index;
	}
	
	/**
	 * Works on the half-open range [low, high): both arrays must hold the same records there, the
	 * recursive calls swap their roles so each half ends sorted in srcArray, and the merge writes
	 * into deskArray. Ties take the left record, keeping equal values in their earlier order.
	 */
	private void mergeSort(JSONArray srcArray, JSONArray deskArray, String orderByStr, int low, int high, boolean desc) throws Exception {
		int length = high - low;
		// 数组长度小于2
		if (length < 2) {
			for (int i = low; i < high; i++)
				for (int j = i; j > low; j--)
				{
					Object str1 = deskArray.getJSONObject(j-1).get(orderByStr);
					Object str2 = deskArray.getJSONObject(j).get(orderByStr);
					if ((!desc && compareTo(str1, str2)>0)
							|| (desc && compareTo(str1, str2)<0)) {
						JSONObject obj = deskArray.getJSONObject(j);
						deskArray.put(j, deskArray.getJSONObject(j - 1));
						deskArray.put(j - 1, obj);
					}
				}
			return;
		}
		
		// 数组长度不小于2，继续递归
		int destLow = low;
		int destHigh = high;
		// For low 0 and high 5, mid is 2, giving halves [0,2) and [2,5).
		int mid = (low + high) >> 1;
		mergeSort(deskArray, srcArray, orderByStr, low, mid, desc); // 递归，直至数组长度小于2
		mergeSort(deskArray, srcArray, orderByStr, mid, high, desc);
		
		// If the left half's last record already comes no later than the right half's first, both
		// halves are copied across as one block instead of merged.
		Object str1 = srcArray.getJSONObject(mid-1).get(orderByStr);
		Object str2 = srcArray.getJSONObject(mid).get(orderByStr);
		// (No need to merge if already sorted.)
		if ((!desc && compareTo(str1, str2)<=0)
				|| (desc && compareTo(str1, str2)>=0)) {
			int i = low;
			for (int j = 0; j < length; j++) {
				deskArray.put(destLow + j, srcArray.getJSONObject(i++));
			}
		} else {
			for (int i = destLow, p = low, q = mid; i < destHigh; i++) {
				// Once one half is used up, the remaining records come from the other half.
				if (q >= high)
				{
					deskArray.put(i, srcArray.getJSONObject(p++));
				} else if (p >= mid)
				{
					deskArray.put(i, srcArray.getJSONObject(q++));
				} else
				{
					Object str11 = srcArray.getJSONObject(p).get(orderByStr);
					Object str22 = srcArray.getJSONObject(q).get(orderByStr);
					if ((!desc && compareTo(str11, str22)<=0)
							|| (desc && compareTo(str11, str22)>=0)) {
						deskArray.put(i, srcArray.getJSONObject(p++));
					} else
					{
						deskArray.put(i, srcArray.getJSONObject(q++));
					}
				}
			}
		}
	}
	
	private void sort(JSONArray dataArray,
			String orderByStr, int low, int high, boolean desc) throws Exception {
		// The copy holds the same JSONObject references so mergeSort can read one array while
		// writing the other; high is inclusive here, hence high + 1 as the exclusive bound.
		JSONArray srcCopy = new JSONArray();
		for(int i=0;i<dataArray.length();i++) {
			srcCopy.put(dataArray.getJSONObject(i));
		}
		mergeSort(srcCopy, dataArray, orderByStr, low, high + 1, desc);
	}
	
	private void sort(JSONArray dataArray,
			String[] orderByArray, boolean desc) throws Exception {
		for (int i = 0; i < orderByArray.length; i++) {
			if (i != 0) {// 获取与第一列相同的索引位置后，进入下一列的索引
				// These mark the inclusive run handed to the next sort call, and each search
				// resumes at the previous run's end; for first-field values a,a,b,b,b the runs are
				// 0–1, then 2–4.
				int lastBeginIndex = 0, lastEndIndex = 0;
				segments:
				while(lastBeginIndex < dataArray.length()-1) {
					for(int j=0;j<i;j++) { // 对前一个字段域进行排序后决定本列重新排序的开始与结束索引
						if(j>0) {
							lastBeginIndex = getSameValueIndex(dataArray, orderByArray[j], lastBeginIndex);
							if(lastBeginIndex >= lastEndIndex) { // 本段内无相同取值，从本段末尾继续查找下一段
								continue segments;
							}
						} else {
							lastBeginIndex = getSameValueIndex(dataArray, orderByArray[j], lastEndIndex);
						}
						// 超过索引范围，则只使用前面所获取的排序字段的值取相应的段值进行排序
						if(lastBeginIndex >= dataArray.length()-1) {
							break;
						}
						int diffIndex = getDiffValueIndex(dataArray, orderByArray[j], lastBeginIndex);
						// A further earlier field can only shrink the run found so far, never
						// extend it.
						lastEndIndex = j>0 ? Math.min(lastEndIndex, diffIndex) : diffIndex;
					}
					if(lastBeginIndex >= dataArray.length()-1) { // 防止死循环
						break;
					}
					sort(dataArray, orderByArray[i], lastBeginIndex, lastEndIndex, desc);
				}
			} else { // 首次排序，对第一列进行排序
				sort(dataArray, orderByArray[i], 0, dataArray.length() - 1, desc);
			}
		}
	}
	
	private void orderBy(JSONArray dataList, String tempStrings[],
			boolean desc) throws Exception {
		JSONArray temp = new JSONArray();
		// Sorting happens on dataList itself, so callers read the result from the array they
		// passed.
		sort(dataList, tempStrings, desc);
		for (int j = 0; j < dataList.length(); j++) {
			temp.put(j, dataList.get(j));
		}
	}

	public void orderByAsc(JSONArray dataList, String tempStrings[])
			throws Exception {
		// Records read while sorting must be JSONObjects holding the listed fields, otherwise
		// org.json throws a JSONException.
		if (dataList == null || tempStrings == null) {
			throw new NullPointerException("传入的参数为空。");
		}
		orderBy(dataList, tempStrings, false);
	}

	public void orderByDesc(JSONArray dataList, String tempStrings[])
			throws Exception {
		if (dataList == null || tempStrings == null) {
			throw new NullPointerException("传入的参数为空。");
		}
		orderBy(dataList, tempStrings, true);
	}

	public void orderByDesc(JSONArray dataList, String orderBy)
			throws Exception {
		if (dataList == null || orderBy == null) {
			throw new NullPointerException("传入的参数为空。");
		}
		// "name,age" gives two keys; split does not trim, so spaces around commas stay in the
		// field names.
		String[] orderByArray = orderBy.split(",");
		orderBy(dataList, orderByArray, true);
	}

	/**
	 * Returns a new array with dataList's elements in reverse order, comparing no fields and
	 * leaving dataList as is; x,y,z becomes z,y,x.
	 */
	public JSONArray orderByDesc(JSONArray dataList) throws Exception {
		JSONArray temp = new JSONArray();
		for (int j = dataList.length() - 1; j >= 0; j--) {
			temp.put(dataList.length() - 1 - j, dataList.get(j));
		}
		return temp;
	}

	public void orderByAsc(JSONArray dataList, String orderBy)
			throws Exception {
		if (dataList == null || orderBy == null) {
			throw new NullPointerException("传入的参数为空。");
		}
		String[] orderByArray = orderBy.split(",");
		orderBy(dataList, orderByArray, false);
	}
}
