// Stands in for TeeChart's Dimension: a width and a height in pixels.
package com.talverex.teechart;

public class Dimension {
	public int width, height;

	public Dimension(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
