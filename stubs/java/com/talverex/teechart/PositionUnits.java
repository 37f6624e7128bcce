// Stands in for TeeChart's PositionUnits: custom positions in pixels or in percent of the chart.
package com.talverex.teechart;

public enum PositionUnits {
	PIXELS, PERCENT
}
