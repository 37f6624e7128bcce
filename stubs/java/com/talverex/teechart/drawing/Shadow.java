// Stands in for TeeChart's Shadow: offset and colour of a shape's or a font's shadow.
package com.talverex.teechart.drawing;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TeeBase;

public class Shadow extends TeeBase {
	private boolean visible;
	private int width, height;
	private Color color = Color.GRAY;

	public Shadow(IBaseChart chart) {
		super(chart);
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean value) {
		visible = setBooleanProperty(visible, value);
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int value) {
		width = setIntegerProperty(width, value);
	}

	public int getHeight() {
		return height;
	}

	/** Sets the offset both ways. */
	public void setSize(int value) {
		width = value;
		height = value;
		invalidate();
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color value) {
		color = setColorProperty(color, value);
	}
}
