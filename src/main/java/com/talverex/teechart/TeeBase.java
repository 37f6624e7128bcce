/*
 * Base for chart parts that hold a transient link to their owning chart and route property changes
 * through the setXProperty helpers. Each helper returns the value to store and calls invalidate
 * only when it differs from the old value. invalidate forwards to chart.doBaseInvalidate when a
 * chart is attached and does nothing otherwise.
 */
package com.talverex.teechart;

import com.talverex.teechart.drawing.Color;

import java.io.Serializable;

public class TeeBase implements Serializable {
	private static final long serialVersionUID = 75565439472837495L;
	/**
	 * Transient, so it is null after deserialization until setChart is called; invalidate then
	 * does nothing.
	 */
	public transient IBaseChart chart;

	public TeeBase(IBaseChart chart) {
		super();
		this.chart = chart;
	}

	public IBaseChart getChart() {
		return chart;
	}
	
	public void setChart(IBaseChart chart){
		this.chart = chart;
	}

	protected Color setColorProperty(Color oldValue, Color newValue) {
		// Compares Color references, so a different object with the same color still invalidates.
		if (oldValue != newValue) {
			invalidate();
		} else {
			// Either branch returns a value equal to newValue; only the invalidate call differs.
			newValue = oldValue;
		}
		return newValue;
	}

	protected int setIntegerProperty(int oldValue, int newValue) {
		if (oldValue != newValue) {
			invalidate();
		} else {
			newValue = oldValue;
		}
		return newValue;
	}

	protected double setDoubleProperty(double oldValue, double newValue) {
		// Uses !=, so NaN replaced by NaN counts as a change, because NaN != NaN is true.
		if (oldValue != newValue) {
			invalidate();
		} else {
			newValue = oldValue;
		}
		return newValue;
	}

	protected boolean setBooleanProperty(boolean oldValue, boolean newValue) {
		if (oldValue != newValue) {
			invalidate();
		} else {
			newValue = oldValue;
		}
		return newValue;
	}

	protected String setStringProperty(String oldValue, String newValue) {
		// Calls equals on oldValue, so oldValue must not be null or a NullPointerException is
		// thrown.
		if (!oldValue.equals(newValue)) {
			invalidate();
		} else {
			newValue = oldValue;
		}
		return newValue;
	}
	
	public void invalidate() {
		if(chart != null){
			chart.doBaseInvalidate();
		}
	}
}
