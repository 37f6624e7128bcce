// Stands in for TeeChart's ToolSeries: a tool that works on one series.
package com.talverex.teechart.tools;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.styles.Series;

public class ToolSeries extends Tool {
	protected Series iSeries;

	public ToolSeries(IBaseChart chart) {
		super(chart);
	}
}
