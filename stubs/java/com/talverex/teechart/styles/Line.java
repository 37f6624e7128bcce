// Stands in for TeeChart's Line: the points joined by a line in the series' pen, each point shown
// as a dot unless the pointer is hidden.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;

public class Line extends Series {
	private boolean pointerVisible = true;

	public Line(IBaseChart chart) {
		super(chart);
		getPen().setWidth(2);
	}

	/** The line takes the series' colour too. */
	@Override
	public void setColor(Color value) {
		super.setColor(value);
		getPen().setColor(value);
	}

	public void setPointerVisible(boolean value) {
		pointerVisible = setBooleanProperty(pointerVisible, value);
	}

	protected Point[] points() {
		Point[] p = new Point[getLastVisible() - getFirstVisible() + 1];
		for (int i = 0; i < p.length; i++)
			p[i] = new Point(calcXPos(getFirstVisible() + i), calcYPos(getFirstVisible() + i));
		return p;
	}

	@Override
	protected void draw() {
		Point[] p = points();
		IGraphics3D g = chart.getGraphics3D();
		g.setPen(getPen());
		if (p.length > 1)
			g.polyLine(p);
		if (pointerVisible)
			for (int i = 0; i < p.length; i++) {
				getBrush().setColor(getValueColor(getFirstVisible() + i));
				g.setBrush(getBrush());
				g.ellipse(new Rectangle(p[i].x - 3, p[i].y - 3, 6, 6));
			}
	}
}
