// Stands in for TeeChart's TextShape: a text in a box, with font, frame pen, fill brush and shadow.
package com.talverex.teechart;

import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartFont;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Gradient;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Shadow;
import com.talverex.teechart.drawing.StringAlignment;

/**
 * Creates its font, pen, brush and shadow on first use. paint draws the box unless the shape is
 * transparent, then the text centred at its top. The shadow is kept but never drawn in this stub,
 * unlike the library, which paints it.
 */
public class TextShape extends TeeBase {
	private ChartFont font;
	private ChartPen pen;
	private ChartBrush brush;
	private Shadow shadow;
	private String text = "";
	private boolean visible = true, transparent, drawText = true;

	public TextShape(IBaseChart chart) {
		super(chart);
	}

	public ChartFont getFont() {
		if (font == null)
			font = new ChartFont(chart);
		return font;
	}

	public ChartPen getPen() {
		if (pen == null)
			pen = new ChartPen(chart);
		return pen;
	}

	public ChartBrush getBrush() {
		if (brush == null)
			brush = new ChartBrush(chart);
		return brush;
	}

	public Gradient getGradient() {
		return getBrush().getGradient();
	}

	public Shadow getShadow() {
		if (shadow == null)
			shadow = new Shadow(chart);
		return shadow;
	}

	public void setColor(Color value) {
		getBrush().setColor(value);
	}

	public String getText() {
		return text;
	}

	public void setText(String value) {
		text = value == null ? "" : value;
		invalidate();
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean value) {
		visible = setBooleanProperty(visible, value);
	}

	/** True: no fill and no frame, only the text. */
	public void setTransparent(boolean value) {
		transparent = setBooleanProperty(transparent, value);
	}

	public void setDrawText(boolean value) {
		drawText = value;
	}

	public void paint(IGraphics3D g, Rectangle r) {
		paint(g, r, text);
	}

	/** The box (unless transparent), then the given text centred at its top. */
	public void paint(IGraphics3D g, Rectangle r, String text) {
		if (!transparent) {
			g.setBrush(getBrush());
			g.setPen(getPen());
			g.rectangle(r);
		}
		if (drawText && text.length() > 0) {
			g.setFont(getFont());
			g.setTextAlign(StringAlignment.CENTER);
			g.textOut(r.x + r.width / 2, r.y + 2, text);
		}
	}
}
