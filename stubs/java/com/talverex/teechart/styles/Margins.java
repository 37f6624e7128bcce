// Stands in for TeeChart's Margins: room in pixels a series asks for at both ends of an axis.
package com.talverex.teechart.styles;

public class Margins {
	public int min, max;
}
