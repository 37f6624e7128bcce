/*
 * Stand-in for XCL-Charts' AreaChart: each series as a filled polygon down to the plot's bottom,
 * its line as a polyline, its points as rings and value text; category r sits r + 1 steps from the
 * left as in a bar chart.
 */
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

import org.xclcharts.renderer.AxesChart;
import org.xclcharts.renderer.XEnum;

public class AreaChart extends AxesChart {
	private List<AreaData> mDataSet = new ArrayList<AreaData>();
	private boolean mTopAxisVisible = true;
	private boolean mRightAxisVisible = true;
	private boolean mLeftAxisVisible = true;
	private boolean mBottomAxisVisible = true;

	public void setDataSource(List<AreaData> dataSet) {
		mDataSet = dataSet;
	}

	public void setTopAxisVisible(boolean visible) {
		mTopAxisVisible = visible;
	}

	public void setRightAxisVisible(boolean visible) {
		mRightAxisVisible = visible;
	}

	public void setLeftAxisVisible(boolean visible) {
		mLeftAxisVisible = visible;
	}

	public void setBottomAxisVisible(boolean visible) {
		mBottomAxisVisible = visible;
	}

	@Override
	protected void renderPlot(Canvas canvas) {
		renderVerticalBarDataAxis(canvas);
		renderVerticalBarCategoryAxis(canvas);
		float left = plotArea.getLeft(), top = plotArea.getTop(), right = plotArea.getRight(), bottom = plotArea.getBottom();
		double range = dataAxis.getAxisRange();
		float step = getVerticalXSteps(categoryAxis.getDataSet().size() + 1);
		List<String> keys = new ArrayList<String>();
		List<Integer> colors = new ArrayList<Integer>();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		for (AreaData data : mDataSet) {
			keys.add(data.mKey);
			colors.add(data.mLineColor);
			int count = data.mDataSet.size();
			if (count == 0 || !(range > 0)) {
				continue;
			}
			float[] xs = new float[count];
			float[] ys = new float[count];
			Path line = new Path();
			for (int i = 0; i < count; i++) {
				xs[i] = left + (i + 1) * step;
				ys[i] = bottom - (float) ((data.mDataSet.get(i) - dataAxis.getAxisMin()) / range) * getAxisScreenHeight();
				if (i == 0) {
					line.moveTo(xs[i], ys[i]);
				} else {
					line.lineTo(xs[i], ys[i]);
				}
			}
			Path area = new Path(line);
			area.lineTo(xs[count - 1], bottom);
			area.lineTo(xs[0], bottom);
			area.close();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(data.mAreaFillColor);
			canvas.drawPath(area, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			paint.setColor(data.mLineColor);
			canvas.drawPath(line, paint);
			for (int i = 0; i < count; i++) {
				if (data.mDotStyle == XEnum.DotStyle.RING) {
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(Color.WHITE);
					canvas.drawCircle(xs[i], ys[i], data.mDotRadius, paint);
					paint.setStyle(Paint.Style.STROKE);
					paint.setColor(data.mLineColor);
					canvas.drawCircle(xs[i], ys[i], data.mDotRadius, paint);
				}
				if (data.mLabelVisible) {
					canvas.drawText(String.valueOf(data.mDataSet.get(i)), xs[i], ys[i] - data.mDotRadius - 2,
							data.getDotLabelPaint());
				}
			}
		}
		if (mLeftAxisVisible) {
			dataAxis.renderAxis(canvas, left, bottom, left, top);
		}
		if (mBottomAxisVisible) {
			categoryAxis.renderAxis(canvas, left, bottom, right, bottom);
		}
		if (mTopAxisVisible) {
			categoryAxis.renderAxis(canvas, left, top, right, top);
		}
		if (mRightAxisVisible) {
			dataAxis.renderAxis(canvas, right, bottom, right, top);
		}
		renderKeys(canvas, keys, colors);
	}
}
