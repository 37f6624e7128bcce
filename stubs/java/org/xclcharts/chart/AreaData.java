/*
 * Stand-in for XCL-Charts' AreaData: one area series, its key, values, line and fill colours, and
 * how its points are marked.
 */
package org.xclcharts.chart;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

import org.xclcharts.renderer.XEnum;

public class AreaData {
	final String mKey;
	final List<Double> mDataSet;
	final int mLineColor;
	final int mAreaFillColor;
	private final Paint mDotLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	boolean mLabelVisible = true;
	XEnum.DotStyle mDotStyle;
	float mDotRadius = 3;

	public AreaData(String key, List<Double> dataSet, int lineColor, int areaFillColor) {
		mKey = key;
		mDataSet = dataSet;
		mLineColor = lineColor;
		mAreaFillColor = areaFillColor;
		mDotLabelPaint.setColor(Color.BLACK);
		mDotLabelPaint.setTextAlign(Paint.Align.CENTER);
	}

	public Paint getDotLabelPaint() {
		return mDotLabelPaint;
	}

	/** 节点上是否标出数值 */
	public void setLabelVisible(boolean visible) {
		mLabelVisible = visible;
	}

	public void setDotStyle(XEnum.DotStyle style) {
		mDotStyle = style;
	}

	public void setDotRadius(float radius) {
		mDotRadius = radius;
	}
}
