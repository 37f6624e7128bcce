// Stands in for TeeChart's SeriesMarksPosition: where a point's mark is drawn (top left and size).
package com.talverex.teechart.styles;

import com.talverex.teechart.drawing.Point;

public class SeriesMarksPosition {
	public Point leftTop = new Point();
	public int width, height;
}
