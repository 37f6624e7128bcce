// Stands in for TeeChart's TChart: the Android view that shows a Chart. It draws the chart through
// Graphics3DAndroidNew onto its canvas (or first into a picture, when the graphics use a buffer)
// and keeps where it was last touched, for finding the point under a tap.
package com.talverex.teechart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.talverex.teechart.android.Graphics3DAndroidNew;

public class TChart extends View {
	private final Chart chart = new Chart();
	private final Graphics3DAndroidNew graphics;
	private int touchX, touchY;

	public TChart(Context context) {
		super(context);
		graphics = new Graphics3DAndroidNew(chart);
		chart.setGraphics3D(graphics);
		chart.view = this;
	}

	public Chart getChart() {
		return chart;
	}

	public int getTouchX() {
		return touchX;
	}

	public int getTouchY() {
		return touchY;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		chart.setWidth(getWidth());
		chart.setHeight(getHeight());
		if (getWidth() <= 0 || getHeight() <= 0)
			return;
		if (graphics.getUseBuffer()) {
			Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			graphics.setGraphics(new Canvas(b));
			chart.paint(graphics);
			canvas.drawBitmap(b, 0, 0, null);
		} else {
			graphics.setGraphics(canvas);
			chart.paint(graphics);
		}
	}

	/**
	 * Only records the touch position; TeeChart's view also zooms and scrolls on touch.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		touchX = (int) e.getX();
		touchY = (int) e.getY();
		return super.onTouchEvent(e);
	}
}
