// Stands in for TeeChart's MarksItem: the look of one point's mark.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TextShape;

public class MarksItem extends TextShape {
	public MarksItem(IBaseChart chart) {
		super(chart);
	}
}
