// Stands in for TeeChart's Wall: a side of the chart's 3D box (pen and gradient); the flat
// stand-in keeps walls but does not draw them.
package com.talverex.teechart;

public class Wall extends TextShape {
	public Wall(IBaseChart chart) {
		super(chart);
	}
}
