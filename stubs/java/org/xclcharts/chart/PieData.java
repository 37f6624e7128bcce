/*
 * Stand-in for XCL-Charts' PieData: one slice, its key, the label drawn beside it (the key when
 * none is given), its value and colour.
 */
package org.xclcharts.chart;

public class PieData {
	private final String mKey;
	final String mLabel;
	final double mPercentage;
	final int mSliceColor;

	public PieData(String key, double percentage, int color) {
		this(key, key, percentage, color);
	}

	public PieData(String key, String label, double percentage, int color) {
		mKey = key;
		mLabel = label;
		mPercentage = percentage;
		mSliceColor = color;
	}

	public String getKey() {
		return mKey;
	}
}
