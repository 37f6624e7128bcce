/*
 * Stand-in for XCL-Charts' BarData: one bar series, its name (the key), values and colour.
 */
package org.xclcharts.chart;

import java.util.List;

public class BarData {
	private final String mKey;
	private final List<Double> mDataSet;
	private final int mColor;

	public BarData(String key, List<Double> dataSet, int color) {
		mKey = key;
		mDataSet = dataSet;
		mColor = color;
	}

	String getKey() {
		return mKey;
	}

	public List<Double> getDataSet() {
		return mDataSet;
	}

	public int getColor() {
		return mColor;
	}
}
