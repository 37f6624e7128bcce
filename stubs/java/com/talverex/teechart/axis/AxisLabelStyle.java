// Stands in for TeeChart's AxisLabelStyle: AUTO shows the points' labels where the axis has them
// and values elsewhere; VALUE always shows values.
package com.talverex.teechart.axis;

public enum AxisLabelStyle {
	AUTO, VALUE
}
