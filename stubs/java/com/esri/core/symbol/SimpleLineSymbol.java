// Stand-in for the ArcGIS Runtime line symbol (no vendor code): strokes an outline in one colour and width.
package com.esri.core.symbol;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class SimpleLineSymbol extends Symbol {

	private final int color;
	private final float width;

	public SimpleLineSymbol(int color, float width) {
		this.color = color;
		this.width = width;
	}

	@Override
	public void draw(Canvas canvas, Path path, float x, float y) {
		if (path != null) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(color);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(width);
			canvas.drawPath(path, paint);
		}
	}
}
