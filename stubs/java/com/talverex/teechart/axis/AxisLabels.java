// Stands in for TeeChart's AxisLabels: font, style, angle, value format and spacing of an axis's
// labels.
package com.talverex.teechart.axis;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TextShape;

public class AxisLabels extends TextShape {
	private AxisLabelStyle style = AxisLabelStyle.AUTO;
	private int angle, step = 1;
	private String valueFormat = "#,##0.##";

	public AxisLabels(IBaseChart chart) {
		super(chart);
		setTransparent(true);
	}

	public AxisLabelStyle getStyle() {
		return style;
	}

	public void setStyle(AxisLabelStyle value) {
		if (style != value) {
			style = value;
			invalidate();
		}
	}

	public int getAngle() {
		return angle;
	}

	/** Degrees counter-clockwise; the labels of a horizontal axis are turned by it. */
	public void setAngle(int value) {
		angle = setIntegerProperty(angle, value);
	}

	public int getStep() {
		return step;
	}

	/** Shows the label of every step-th point only; 1 shows all. */
	public void setStep(int value) {
		step = setIntegerProperty(step, Math.max(1, value));
	}

	public String getValueFormat() {
		return valueFormat;
	}

	/** A DecimalFormat pattern for value labels. */
	public void setValueFormat(String value) {
		valueFormat = value;
		invalidate();
	}
}
