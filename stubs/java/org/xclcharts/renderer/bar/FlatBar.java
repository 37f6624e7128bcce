/*
 * Stand-in for XCL-Charts' FlatBar: a bar drawn as a filled rectangle, its label as text.
 */
package org.xclcharts.renderer.bar;

import android.graphics.Canvas;

public class FlatBar extends Bar {

	public void renderBar(float left, float top, float right, float bottom, Canvas canvas) {
		canvas.drawRect(Math.min(left, right), Math.min(top, bottom), Math.max(left, right), Math.max(top, bottom),
				getBarPaint());
	}

	/** 标签以 (x, y) 为基线中点，标签不显示时不画 */
	public void renderBarItemLabel(String text, float x, float y, Canvas canvas) {
		if (mItemLabelVisible) {
			canvas.drawText(text, x, y, getItemLabelPaint());
		}
	}
}
