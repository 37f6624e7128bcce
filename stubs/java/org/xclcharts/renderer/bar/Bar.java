/*
 * Stand-in for XCL-Charts' Bar: the paints of a bar chart's bars and of their value labels, and
 * whether the labels show.
 */
package org.xclcharts.renderer.bar;

import android.graphics.Color;
import android.graphics.Paint;

public class Bar {
	private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mItemLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	boolean mItemLabelVisible = false;

	public Bar() {
		mItemLabelPaint.setColor(Color.BLACK);
		mItemLabelPaint.setTextAlign(Paint.Align.CENTER);
	}

	public Paint getBarPaint() {
		return mBarPaint;
	}

	public Paint getItemLabelPaint() {
		return mItemLabelPaint;
	}

	public void setItemLabelVisible(boolean visible) {
		mItemLabelVisible = visible;
	}
}
