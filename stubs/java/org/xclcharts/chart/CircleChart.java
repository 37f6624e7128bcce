/*
 * Stand-in for XCL-Charts' CircleChart: one percentage as an arc over a grey ring (a half ring
 * across the top for CircleType.HALF), with the slice's key and the attribute text at the centre.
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

public class CircleChart extends XChart {
	private List<PieData> mDataSet = new ArrayList<PieData>();
	private String mAttributeInfo;
	private XEnum.CircleType mCircleType;

	/** 圆心处显示的说明文字 */
	public void setAttributeInfo(String info) {
		mAttributeInfo = info;
	}

	public void setCircleType(XEnum.CircleType type) {
		mCircleType = type;
	}

	public void setDataSource(List<PieData> dataSet) {
		mDataSet = dataSet;
	}

	@Override
	protected void renderPlot(Canvas canvas) {
		float cx = (plotArea.getLeft() + plotArea.getRight()) / 2;
		float cy = (plotArea.getTop() + plotArea.getBottom()) / 2;
		float radius = Math.min(plotArea.getRight() - plotArea.getLeft(), plotArea.getBottom() - plotArea.getTop()) / 2;
		boolean half = mCircleType == XEnum.CircleType.HALF;
		float start = half ? 180 : 270;
		float span = half ? 180 : 360;
		float width = radius / 5;
		RectF oval = new RectF(cx - radius + width / 2, cy - radius + width / 2, cx + radius - width / 2, cy + radius - width / 2);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(width);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, start, span, false, paint);
		Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
		text.setTextAlign(Paint.Align.CENTER);
		text.setTextSize(radius / 4);
		float y = half ? cy - radius / 4 : cy;
		for (PieData d : mDataSet) {
			paint.setColor(d.mSliceColor);
			canvas.drawArc(oval, start, (float) (span * d.mPercentage / 100), false, paint);
			text.setColor(d.mSliceColor);
			canvas.drawText(d.getKey(), cx, y, text);
		}
		if (mAttributeInfo != null) {
			text.setColor(Color.DKGRAY);
			text.setTextSize(radius / 6);
			canvas.drawText(mAttributeInfo, cx, y + radius / 5, text);
		}
	}
}
