// Stands in for TeeChart's ChartFont: name, size in pixels, weight and colour of text, as an
// Android text Paint.
package com.talverex.teechart.drawing;

import android.graphics.Paint;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TeeBase;

public class ChartFont extends TeeBase {
	private String name = "";
	private int size = 12;
	private boolean bold;
	private Color color = Color.BLACK;
	private Shadow shadow;

	public ChartFont(IBaseChart chart) {
		super(chart);
	}

	public String getName() {
		return name;
	}

	/** Kept only: the stand-in writes every font with the device's face. */
	public void setName(String value) {
		name = value;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int value) {
		size = setIntegerProperty(size, value);
	}

	public boolean getBold() {
		return bold;
	}

	public void setBold(boolean value) {
		bold = setBooleanProperty(bold, value);
	}

	/**
	 * Always false here, with no setters; TeeChart's font reports its italic, underline and
	 * strikeout settings.
	 */
	public boolean getItalic() {
		return false;
	}

	public boolean getUnderline() {
		return false;
	}

	public boolean getStrikeout() {
		return false;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color value) {
		color = setColorProperty(color, value);
	}

	public Shadow getShadow() {
		if (shadow == null)
			shadow = new Shadow(chart);
		return shadow;
	}

	public boolean shouldDrawShadow() {
		return shadow != null && shadow.getVisible() && (shadow.getWidth() != 0 || shadow.getHeight() != 0);
	}

	/** zoom scales the size: 1 is the size as set. */
	public Paint getPaint(float zoom) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTextSize(size * zoom);
		p.setColor(color.getRGB());
		p.setFakeBoldText(bold);
		return p;
	}
}
