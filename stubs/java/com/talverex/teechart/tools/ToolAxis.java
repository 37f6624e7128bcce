// Stands in for TeeChart's ToolAxis: a tool that works on one axis, drawn with a pen.
package com.talverex.teechart.tools;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.ChartPen;

public class ToolAxis extends Tool {
	protected Axis iAxis;

	public ToolAxis(IBaseChart chart) {
		super(chart);
	}

	public void setAxis(Axis value) {
		iAxis = value;
		invalidate();
	}

	public ChartPen getPen() {
		if (pPen == null)
			pPen = new ChartPen(chart);
		return pPen;
	}
}
