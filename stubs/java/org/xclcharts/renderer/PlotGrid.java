/*
 * Stand-in for XCL-Charts' plot grid: the vertical grid lines of an axis chart, solid or dotted.
 */
package org.xclcharts.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

/**
 * Vertical grid lines are drawn only after showVerticalLines is called; the DOT style draws them
 * with 3-on, 3-off dashes.
 */
public class PlotGrid {
	private boolean mVerticalLinesVisible = false;
	private final Paint mVerticalLinePaint = new Paint();

	public PlotGrid() {
		mVerticalLinePaint.setColor(Color.LTGRAY);
		mVerticalLinePaint.setStyle(Paint.Style.STROKE);
	}

	public void showVerticalLines() {
		mVerticalLinesVisible = true;
	}

	public void setVerticalLineStyle(XEnum.LineStyle style) {
		mVerticalLinePaint.setPathEffect(style == XEnum.LineStyle.DOT ? new DashPathEffect(new float[] { 3, 3 }, 0) : null);
	}

	void renderVerticalLine(Canvas canvas, float x, float top, float bottom) {
		if (mVerticalLinesVisible) {
			canvas.drawLine(x, top, x, bottom, mVerticalLinePaint);
		}
	}
}
