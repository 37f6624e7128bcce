// Stands in for TeeChart's Area: a line whose underside is filled in the series' colour down to
// 0, or to the edge of the axis when 0 is out of its range.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;

public class Area extends Line {

	public Area(IBaseChart chart) {
		super(chart);
	}

	@Override
	protected void draw() {
		Point[] line = points();
		Axis a = getVertAxis();
		int base = a.calcYPosValue(Math.max(a.getMinimum(), Math.min(0, a.getMaximum())));
		Point[] p = new Point[line.length + 2];
		System.arraycopy(line, 0, p, 0, line.length);
		p[line.length] = new Point(line[line.length - 1].x, base);
		p[line.length + 1] = new Point(line[0].x, base);
		IGraphics3D g = chart.getGraphics3D();
		getBrush().setColor(getColor());
		g.setBrush(getBrush());
		g.setPen(new ChartPen(null, getColor(), false));
		g.polygon(p);
		super.draw();
	}
}
