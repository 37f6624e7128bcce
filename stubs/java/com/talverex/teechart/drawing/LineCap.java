// Stands in for TeeChart's LineCap: the shape of a pen's line ends.
package com.talverex.teechart.drawing;

public enum LineCap {
	BEVEL, MITER
}
