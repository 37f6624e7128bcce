// Stands in for TeeChart's DashStyle: how a pen's line is broken.
package com.talverex.teechart.drawing;

public enum DashStyle {
	SOLID, DASH, DOT, DASHDOT, DASHDOTDOT
}
