/*
 * Maps wheel index i to the text of minValue + i, e.g. a range of 1 to 12 gives 12 items with
 * index 0 as "1".
 */
package com.ralsarex.ui.widget.adapter;

import com.ralsarex.ui.widget.util.WheelAdapter;

/**
 * 滚动选择器的数字数据源：从minValue到maxValue（含）的整数
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// A minus sign counts too, e.g. -5..10 gives 2 from both ends.
		return Math.max(String.valueOf(minValue).length(), String.valueOf(maxValue).length());
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		return String.valueOf(minValue + index);
	}
}
