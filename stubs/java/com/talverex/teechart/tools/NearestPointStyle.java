// Stands in for TeeChart's NearestPointStyle: the shape marking the point nearest the mouse.
package com.talverex.teechart.tools;

public enum NearestPointStyle {
	NONE, CIRCLE, RECTANGLE, DIAMOND
}
