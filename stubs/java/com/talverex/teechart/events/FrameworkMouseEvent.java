// Stands in for TeeChart's FrameworkMouseEvent: a mouse or touch event at a point of the chart.
// The tools read ids 3 (pressed), 4 (released) and 5 (moved).
package com.talverex.teechart.events;

import com.talverex.teechart.drawing.Point;

public class FrameworkMouseEvent extends TeeEvent {
	public Object widget;
	private final int id, x, y, button;

	public FrameworkMouseEvent(Object source, int id, int x, int y, int button) {
		setSource(source);
		widget = source;
		this.id = id;
		this.x = x;
		this.y = y;
		this.button = button;
	}

	public int getID() {
		return id;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public Point getPoint() {
		return new Point(x, y);
	}

	public int getButton() {
		return button;
	}
}
