/*
 * Serves an array's elements as strings to a wheel picker. A null array counts as empty, and an
 * out-of-range index or a null element gives null.
 */
package com.ralsarex.ui.widget.adapter;

import com.ralsarex.ui.widget.util.WheelAdapter;

/**
 * 滚动选择器的数组数据源
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			// Length is measured on String.valueOf, so each element's toString decides the widest
			// entry.
			max = Math.max(max, String.valueOf(items[i]).length());
		}
		return max;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount() || items[index] == null) {
			return null;
		}
		return items[index].toString();
	}
}
