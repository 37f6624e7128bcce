// Stands in for TeeChart's GradientDirection: the way a gradient runs (named by Graphics3DSVG only).
package com.talverex.teechart.drawing;

public enum GradientDirection {
	VERTICAL, HORIZONTAL
}
