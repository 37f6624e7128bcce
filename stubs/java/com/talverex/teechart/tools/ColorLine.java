// Stands in for TeeChart's ColorLine: a line across the chart at a value of its axis, which the
// user may drag.
package com.talverex.teechart.tools;

import com.talverex.teechart.IBaseChart;

public class ColorLine extends ToolAxis {
	private double value;
	private boolean dragRepaint, draw3D = true, drawBehind;

	public ColorLine() {
		super((IBaseChart) null);
	}

	public void setValue(double v) {
		value = setDoubleProperty(value, v);
	}

	public void setDragRepaint(boolean v) {
		dragRepaint = v;
	}

	public void setDraw3D(boolean v) {
		draw3D = setBooleanProperty(draw3D, v);
	}

	public void setDrawBehind(boolean v) {
		drawBehind = setBooleanProperty(drawBehind, v);
	}
}
