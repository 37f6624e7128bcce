// Stands in for TeeChart's Gradient: a fill that runs from a start colour at the top to an end
// colour at the bottom.
package com.talverex.teechart.drawing;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TeeBase;

public class Gradient extends TeeBase {
	private boolean visible;
	Color startColor = Color.WHITE, middleColor = Color.EMPTY, endColor = Color.GRAY;

	public Gradient(IBaseChart chart) {
		super(chart);
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean value) {
		visible = setBooleanProperty(visible, value);
	}

	public void setStartColor(Color value) {
		startColor = setColorProperty(startColor, value);
	}

	/**
	 * Stored only: this stub's fill skips it; TeeChart's uses it.
	 */
	public void setMiddleColor(Color value) {
		middleColor = setColorProperty(middleColor, value);
	}

	public void setEndColor(Color value) {
		endColor = setColorProperty(endColor, value);
	}

	public void draw(IGraphics3D g, Rectangle r) {
		ChartBrush b = new ChartBrush(chart);
		b.gradient = this;
		g.rectangle(b, r);
	}
}
