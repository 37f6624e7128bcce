// Stands in for TeeChart's ChartBrush: colour, transparency and gradient of fills, as an Android
// fill Paint.
package com.talverex.teechart.drawing;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.PointDouble;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TeeBase;

public class ChartBrush extends TeeBase {
	private Color color = Color.WHITE;
	private boolean visible;
	private int transparency;
	Gradient gradient;
	private transient Paint paint;

	public ChartBrush(IBaseChart chart) {
		this(chart, true);
	}

	public ChartBrush(IBaseChart chart, boolean visible) {
		super(chart);
		this.visible = visible;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color value) {
		color = setColorProperty(color, value);
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean value) {
		visible = setBooleanProperty(visible, value);
	}

	/** Percent: 0 is opaque, 100 invisible. */
	public int getTransparency() {
		return transparency;
	}

	public void setTransparency(int value) {
		transparency = setIntegerProperty(transparency, value);
	}

	public Gradient getGradient() {
		if (gradient == null)
			gradient = new Gradient(chart);
		return gradient;
	}

	/** The stand-in fills with colours only, never with a picture. */
	public Image getImage() {
		return null;
	}

	public Paint getPaint() {
		if (paint == null)
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setShader(null);
		paint.setColor(color.getRGB());
		paint.setAlpha((color.getRGB() >>> 24) * (100 - transparency) / 100);
		return paint;
	}

	public Paint getPaint(Rectangle r) {
		Paint p = getPaint();
		// Only startColor and endColor reach the shader, always from top to bottom. The middle
		// colour and the direction are ignored here, while TeeChart's gradient can blend through a
		// middle colour and run other ways.
		if (gradient != null && gradient.getVisible())
			p.setShader(new LinearGradient(r.x, r.y, r.x, r.getBottom(), gradient.startColor.getRGB(),
					gradient.endColor.getRGB(), Shader.TileMode.CLAMP));
		return p;
	}

	public Paint getPaint(Point[] points) {
		return getPaint();
	}

	public Paint getPaint(PointDouble[] points) {
		return getPaint();
	}
}
