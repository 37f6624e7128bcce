// Stands in for TeeChart's MarksStyle: what a series' marks show for each point.
package com.talverex.teechart.styles;

public enum MarksStyle {
	VALUE, LABEL
}
