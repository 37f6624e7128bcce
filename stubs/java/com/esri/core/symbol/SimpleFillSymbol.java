// Stand-in for the ArcGIS Runtime fill symbol (no vendor code): fills an area in one colour at the alpha given.
package com.esri.core.symbol;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class SimpleFillSymbol extends Symbol {

	private final int color;
	private int alpha = 255;

	public SimpleFillSymbol(int color) {
		this.color = color;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	@Override
	public void draw(Canvas canvas, Path path, float x, float y) {
		if (path != null) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(color);
			paint.setAlpha(alpha);
			canvas.drawPath(path, paint);
		}
	}
}
