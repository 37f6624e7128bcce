// Stands in for TeeChart's HorizBar: bars lying along the horizontal axis, one above the other; the
// values run along the bottom axis and the points' index (and labels) up the left one.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;

public class HorizBar extends Bar {

	public HorizBar(IBaseChart chart) {
		super(chart);
		yMandatory = false;
		mandatory = vxValues;
	}
}
