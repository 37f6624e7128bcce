/*
 * Stand-in for XCL-Charts' pie charts (the base of DountChart and RoseChart): slices as arcs round
 * the centre of the plot area, from the initial angle clockwise, each labelled with text inside or
 * outside. A pie slice's angle is its share of the total; a rose petal has an equal angle and a
 * radius in proportion to its value.
 */
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

public abstract class PieChart extends XChart {
	private List<PieData> mDataSet = new ArrayList<PieData>();
	private float mInitialAngle = 0;
	private XEnum.ArcLabelLocation mLabelLocation;
	private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 内圈半径占外圈的比例，0 为实心饼图 */
	float mInnerSize = 0;
	boolean mRose = false;

	public PieChart() {
		mLabelPaint.setColor(Color.BLACK);
	}

	public void setDataSource(List<PieData> dataSet) {
		mDataSet = dataSet;
	}

	public void setInitialAngle(float angle) {
		mInitialAngle = angle;
	}

	public void setLabelLocation(XEnum.ArcLabelLocation location) {
		mLabelLocation = location;
	}

	public Paint getLabelPaint() {
		return mLabelPaint;
	}

	@Override
	protected void renderPlot(Canvas canvas) {
		float cx = (plotArea.getLeft() + plotArea.getRight()) / 2;
		float cy = (plotArea.getTop() + plotArea.getBottom()) / 2;
		float radius = Math.min(plotArea.getRight() - plotArea.getLeft(), plotArea.getBottom() - plotArea.getTop()) / 2;
		double total = 0, max = 0;
		List<String> keys = new ArrayList<String>();
		List<Integer> colors = new ArrayList<Integer>();
		for (PieData d : mDataSet) {
			total += d.mPercentage;
			max = Math.max(max, d.mPercentage);
			keys.add(d.getKey());
			colors.add(d.mSliceColor);
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		float angle = mInitialAngle;
		for (PieData d : mDataSet) {
			float sweep = mRose ? 360f / mDataSet.size() : total > 0 ? (float) (360 * d.mPercentage / total) : 0;
			float r = mRose ? (max > 0 ? (float) (radius * d.mPercentage / max) : 0) : radius;
			// 扇区画成一段粗弧，从内圈到外圈
			float inner = r * mInnerSize;
			float mid = (r + inner) / 2;
			paint.setColor(d.mSliceColor);
			paint.setStrokeWidth(r - inner);
			canvas.drawArc(new RectF(cx - mid, cy - mid, cx + mid, cy + mid), angle, sweep, false, paint);
			double rad = Math.toRadians(angle + sweep / 2);
			boolean outside = mLabelLocation == XEnum.ArcLabelLocation.OUTSIDE;
			float at = outside ? r + mLabelPaint.getTextSize() / 2 : mid;
			float x = cx + (float) Math.cos(rad) * at;
			mLabelPaint.setTextAlign(!outside ? Paint.Align.CENTER : x < cx ? Paint.Align.RIGHT : Paint.Align.LEFT);
			if (d.mLabel != null) {
				canvas.drawText(d.mLabel, x, cy + (float) Math.sin(rad) * at + mLabelPaint.getTextSize() / 3, mLabelPaint);
			}
			angle += sweep;
		}
		renderKeys(canvas, keys, colors);
	}
}
