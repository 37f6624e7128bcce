/*
 * Stand-in for XCL-Charts' chart axes: a data axis (min, max, step) or a category axis (the label
 * list), with its tick label paint, rotation and formatter, drawn as a line and text.
 */
package org.xclcharts.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import org.xclcharts.common.IFormatterTextCallBack;

/**
 * Holds a data axis's min, max and step, or a category axis's label list. renderTickLabel passes
 * each label through the formatter when one is set, then draws it rotated about its anchor point.
 */
public class Axis {
	private double mAxisMax, mAxisMin;
	double mAxisSteps;
	private float mTickLabelRotateAgent;
	private IFormatterTextCallBack mLabelFormatter;
	private final Paint mTickLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint();
	List<String> mDataSet = new ArrayList<String>();

	public Axis() {
		mLinePaint.setColor(Color.GRAY);
	}

	public void setAxisMax(double max) {
		mAxisMax = max;
	}

	public void setAxisMin(double min) {
		mAxisMin = min;
	}

	public void setAxisSteps(double steps) {
		mAxisSteps = steps;
	}

	public double getAxisMin() {
		return mAxisMin;
	}

	public double getAxisRange() {
		return mAxisMax - mAxisMin;
	}

	public void setTickLabelRotateAgent(float angle) {
		mTickLabelRotateAgent = angle;
	}

	public void setLabelFormatter(IFormatterTextCallBack formatter) {
		mLabelFormatter = formatter;
	}

	public Paint getAxisTickLabelPaint() {
		return mTickLabelPaint;
	}

	/** 类别轴的标签 */
	public List<String> getDataSet() {
		return mDataSet;
	}

	public void renderAxis(Canvas canvas, float startX, float startY, float stopX, float stopY) {
		canvas.drawLine(startX, startY, stopX, stopY, mLinePaint);
	}

	void renderTickLabel(Canvas canvas, String value, float x, float y, Paint.Align align) {
		String text = mLabelFormatter == null ? value : mLabelFormatter.textFormatter(value);
		mTickLabelPaint.setTextAlign(align);
		canvas.save();
		canvas.rotate(mTickLabelRotateAgent, x, y);
		canvas.drawText(text, x, y, mTickLabelPaint);
		canvas.restore();
	}
}
