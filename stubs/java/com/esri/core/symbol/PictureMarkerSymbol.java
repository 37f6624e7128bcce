// Stand-in for the ArcGIS Runtime picture marker (no vendor code): draws the given picture centred on the shape.
package com.esri.core.symbol;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

public class PictureMarkerSymbol extends Symbol {

	private final Drawable drawable;

	public PictureMarkerSymbol(Drawable drawable) {
		this.drawable = drawable;
	}

	@Override
	public void draw(Canvas canvas, Path path, float x, float y) {
		int w = drawable.getIntrinsicWidth() / 2, h = drawable.getIntrinsicHeight() / 2;
		drawable.setBounds((int) x - w, (int) y - h, (int) x + w, (int) y + h);
		drawable.draw(canvas);
	}
}
