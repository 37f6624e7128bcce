// Stands in for TeeChart's ChartPen: colour, width and dashes of lines, as an Android stroke Paint.
package com.talverex.teechart.drawing;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TeeBase;

public class ChartPen extends TeeBase {
	public Color color;
	private boolean visible;
	private int width = 1;
	private DashStyle style = DashStyle.SOLID;
	private LineCap endCap;
	private transient Paint paint;

	public ChartPen(IBaseChart chart) {
		this(chart, Color.BLACK);
	}

	public ChartPen(Color color) {
		this(null, color);
	}

	public ChartPen(IBaseChart chart, Color color) {
		this(chart, color, true);
	}

	public ChartPen(IBaseChart chart, Color color, boolean visible) {
		super(chart);
		this.color = color;
		this.visible = visible;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean value) {
		visible = setBooleanProperty(visible, value);
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color value) {
		color = setColorProperty(color, value);
	}

	public void setDefaultColor(Color value) {
		color = value;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int value) {
		width = setIntegerProperty(width, value);
	}

	public DashStyle getStyle() {
		return style;
	}

	public void setStyle(DashStyle value) {
		if (style != value) {
			style = value;
			invalidate();
		}
	}

	public void setDefaultStyle(DashStyle value) {
		style = value;
	}

	/** Null: the stand-in draws every line end the same way. */
	public LineCap getEndCap() {
		return endCap;
	}

	public Paint getPaint() {
		if (paint == null)
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color.getRGB());
		paint.setStrokeWidth(width);
		// In this stub, every style except SOLID gets the same dash of 6 on and 4 off, so DOT and
		// the dash-dot styles look like DASH. TeeChart draws a different pattern for each style.
		paint.setPathEffect(style == DashStyle.SOLID ? null : new DashPathEffect(new float[] { 6, 4 }, 0));
		return paint;
	}
}
