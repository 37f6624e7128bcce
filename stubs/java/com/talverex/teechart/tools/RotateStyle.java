// Stands in for TeeChart's RotateStyle: which angles the rotate tool changes.
package com.talverex.teechart.tools;

public enum RotateStyle {
	ALL, ROTATION, ELEVATION
}
