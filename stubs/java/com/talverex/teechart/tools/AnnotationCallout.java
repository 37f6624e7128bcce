// Stands in for TeeChart's AnnotationCallout: a line (with its arrow pen) from an annotation's box
// to a point of the chart, hidden until made visible.
package com.talverex.teechart.tools;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TeeBase;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;

public class AnnotationCallout extends TeeBase {
	private boolean visible;
	private int xPosition, yPosition, zPosition, distance;
	private ChartPen arrow;

	public AnnotationCallout(IBaseChart chart) {
		super(chart);
	}

	public boolean getVisible() {
		return visible;
	}

	public ChartPen getArrow() {
		if (arrow == null)
			arrow = new ChartPen(chart, Color.BLACK, false);
		return arrow;
	}

	public int getXPosition() {
		return xPosition;
	}

	public int getYPosition() {
		return yPosition;
	}

	public int getZPosition() {
		return zPosition;
	}

	public int getDistance() {
		return distance;
	}

	/** The point of the box's edge nearest p. */
	public Point closerPoint(Rectangle r, Point p) {
		return new Point(Math.max(r.getLeft(), Math.min(r.getRight(), p.x)),
				Math.max(r.getTop(), Math.min(r.getBottom(), p.y)));
	}

	/** The line from p0 to p1 in the arrow's pen (or colour c, unless EMPTY). */
	public void draw(Color c, Point p0, Point p1, int z) {
		IGraphics3D g = chart.getGraphics3D();
		ChartPen p = new ChartPen(null, c.equals(Color.EMPTY) ? getArrow().getColor() : c);
		p.setWidth(getArrow().getWidth());
		g.setPen(p);
		g.line(p0, p1);
	}
}
