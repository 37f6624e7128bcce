// Stand-in for the ArcGIS Runtime marker symbol (no vendor code): a square of the given colour and size at the shape's centre.
package com.esri.core.symbol;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class SimpleMarkerSymbol extends Symbol {

	public enum STYLE {
		SQUARE
	}

	private final int color;
	private final int size;

	public SimpleMarkerSymbol(int color, int size, STYLE style) {
		this.color = color;
		this.size = size;
	}

	@Override
	public void draw(Canvas canvas, Path path, float x, float y) {
		Paint paint = new Paint();
		paint.setColor(color);
		canvas.drawRect(x - size / 2f, y - size / 2f, x + size / 2f, y + size / 2f, paint);
	}
}
