// Stand-in for the ArcGIS Runtime symbol base (no vendor code): draws a shape on the map's canvas.
package com.esri.core.symbol;

import android.graphics.Canvas;
import android.graphics.Path;

public abstract class Symbol {

	/**
	 * @param path the shape's outline on screen, null for a point
	 * @param x,y  the shape's centre on screen
	 */
	public abstract void draw(Canvas canvas, Path path, float x, float y);
}
