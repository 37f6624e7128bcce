// Stands in for TeeChart's SeriesEventStyle: what happened to a series, as the chart announces it.
package com.talverex.teechart.styles;

public enum SeriesEventStyle {
	ADD, REMOVE
}
