// Stands in for TeeChart's Contour: a grid series drawn as lines of equal value (its levels). The
// stand-in keeps the grid and its settings but draws no levels.
package com.talverex.teechart.styles;

import com.talverex.teechart.axis.Axis;

public class Contour extends Custom3DGrid {
	/** True while the series itself rebuilds its levels. */
	boolean iModifyingLevels;
	private boolean automaticLevels = true;

	public void setAutomaticLevels(boolean value) {
		automaticLevels = setBooleanProperty(automaticLevels, value);
	}

	public Axis getZAxis() {
		return chart.getAxes().getDepth();
	}
}
