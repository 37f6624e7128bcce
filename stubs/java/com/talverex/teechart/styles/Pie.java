// Stands in for TeeChart's Pie: slices in proportion to the values' sizes, each in its own colour,
// from the rotation angle (degrees clockwise from 3 o'clock) across the total angle. A total angle
// of 180 or less is drawn as the upper half: the centre sits at the bottom of the chart. A hole
// width leaves only a ring of that width, the inside filled with the hole colour.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;

public class Pie extends Series {
	private int rotationAngle, totalAngle = 360, holeWidth;
	private Color holeColor = Color.WHITE;

	public Pie(IBaseChart chart) {
		super(chart);
		setColorEach(true);
		getPen().setColor(Color.WHITE);
	}

	public int getRotationAngle() {
		return rotationAngle;
	}

	public void setRotationAngle(int value) {
		rotationAngle = setIntegerProperty(rotationAngle, value);
	}

	public void setTotalAngle(int value) {
		totalAngle = setIntegerProperty(totalAngle, value);
	}

	/** width 0: no hole. */
	public void setHole(int width, Color color) {
		holeWidth = width;
		holeColor = color;
		invalidate();
	}

	@Override
	public boolean getUseAxis() {
		return false;
	}

	@Override
	protected void draw() {
		Rectangle r = chart.getChartRect();
		boolean half = totalAngle <= 180;
		int radius = half ? Math.min(r.width / 2, r.height) : Math.min(r.width, r.height) / 2;
		int cx = r.x + r.width / 2, cy = half ? r.getBottom() : r.y + r.height / 2;
		double total = 0, angle = rotationAngle;
		for (int i = 0; i < getCount(); i++)
			total += Math.abs(mandatory.value[i]);
		IGraphics3D g = chart.getGraphics3D();
		g.setPen(getPen());
		g.setBrush(getBrush());
		for (int i = 0; total > 0 && i < getCount(); i++) {
			double sweep = Math.abs(mandatory.value[i]) / total * totalAngle;
			getBrush().setColor(getValueColor(i));
			g.pie(cx - radius, cy - radius, cx + radius, cy + radius, angle, angle + sweep);
			angle += sweep;
		}
		int inner = radius - holeWidth;
		if (holeWidth > 0 && inner > 0) {
			getBrush().setColor(holeColor);
			g.pie(cx - inner, cy - inner, cx + inner, cy + inner, rotationAngle, rotationAngle + totalAngle);
		}
	}
}
